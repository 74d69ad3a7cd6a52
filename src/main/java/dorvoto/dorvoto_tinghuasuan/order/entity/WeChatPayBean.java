package dorvoto.dorvoto_tinghuasuan.order.entity;

/**
 * WeChat pay reply for an unpaid parking record.
 */
public class WeChatPayBean {

    private boolean result;
    private String msg;

    public boolean isResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
