package dorvoto.dorvoto_tinghuasuan.order.entity;

/**
 * Reply of settling a gate order that needs no payment.
 */
public class AliFkBean {

    private int completeCode;

    public int getCompleteCode() {
        return completeCode;
    }
}
