/*
 * Carries a completion code, a reason message and a data block with an order number and the
 * payInfo string for WeChat Pay. The class has only getters, and data is null unless filled from
 * outside.
 */
package dorvoto.dorvoto_tinghuasuan.base.entity;

/**
 * WeChat order of a coupon purchase.
 */
public class CouponWechaBean {

    private int completeCode;
    private String reasonMessage;
    private DataBean data;

    public int getCompleteCode() {
        return completeCode;
    }

    public String getReasonMessage() {
        return reasonMessage;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String orderNo;
        private String payInfo;

        public String getOrderNo() {
            return orderNo;
        }

        public String getPayInfo() {
            return payInfo;
        }
    }
}
