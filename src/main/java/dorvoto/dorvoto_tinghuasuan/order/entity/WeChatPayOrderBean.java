/*
 * Same shape as the Alipay order reply: an outer status with completeCode, reasonCode and
 * reasonMessage, plus data holding the order number, pay info string and needPay. Gson sets each
 * field by reflection.
 */
package dorvoto.dorvoto_tinghuasuan.order.entity;

/**
 * WeChat order of a parking, booking or card payment.
 */
public class WeChatPayOrderBean {

    private int completeCode;
    private String reasonCode;
    private String reasonMessage;
    private DataBean data;

    public int getCompleteCode() {
        return completeCode;
    }

    public String getReasonCode() {
        return reasonCode;
    }

    public String getReasonMessage() {
        return reasonMessage;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Null when the reply lacks a data object, so check getData() before reading payInfo or
     * needPay.
     */
    public static class DataBean {

        private String orderNo;
        private String payInfo;
        private boolean needPay;

        public String getOrderNo() {
            return orderNo;
        }

        public String getPayInfo() {
            return payInfo;
        }

        public boolean isNeedPay() {
            return needPay;
        }
    }
}
