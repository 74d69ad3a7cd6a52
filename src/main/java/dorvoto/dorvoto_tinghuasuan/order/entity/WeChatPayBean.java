/*
 * Flat Gson target with a boolean result, a message, and the pay info and order number strings;
 * result reads false whenever the JSON omits it.
 */
package dorvoto.dorvoto_tinghuasuan.order.entity;

/**
 * WeChat pay reply for an unpaid parking record.
 */
public class WeChatPayBean {

    private boolean result;
    private String msg;
    private String payInfo;
    private String orderNo;

    public boolean isResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public String getOrderNo() {
        return orderNo;
    }
}
