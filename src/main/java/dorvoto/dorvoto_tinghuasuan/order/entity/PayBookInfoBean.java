package dorvoto.dorvoto_tinghuasuan.order.entity;

/**
 * Reply of getPayOrderInfoDetail; PayBookCarportActivity keeps a DataBean field it never reads.
 */
public class PayBookInfoBean {

    public static class DataBean {
    }
}
