/*
 * Holds a result code, a reason code and message, and a payload with a needPay flag, order number,
 * slaveid and mac. The payload starts with the same two fields as EasyBean's, yet the types are
 * distinct, so neither can stand in for the other.
 */
package dorvoto.dorvoto_tinghuasuan.carportmarket.entity;

public class LeaveUpCarlockBean {

    private int completeCode;
    /**
     * reasonCode is a String, separate from the int completeCode; both are stored as given and
     * neither is derived from the other.
     */
    private String reasonCode;
    private String reasonMessage;
    private DataBean data;

    public int getCompleteCode() {
        return completeCode;
    }

    public void setCompleteCode(int completeCode) {
        this.completeCode = completeCode;
    }

    public String getReasonCode() {
        return reasonCode;
    }

    public void setReasonCode(String reasonCode) {
        this.reasonCode = reasonCode;
    }

    public String getReasonMessage() {
        return reasonMessage;
    }

    public void setReasonMessage(String reasonMessage) {
        this.reasonMessage = reasonMessage;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private boolean needPay;
        private String orderNo;
        private String slaveid;
        private String mac;

        public boolean isNeedPay() {
            return needPay;
        }

        public void setNeedPay(boolean needPay) {
            this.needPay = needPay;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getSlaveid() {
            return slaveid;
        }

        public void setSlaveid(String slaveid) {
            this.slaveid = slaveid;
        }

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }
    }
}
