/*
 * Invoice view reply with a completion code and reason message around a DataBean holding the
 * invoice amount text and the sjName, sjMobile and sjAddress strings.
 */
package dorvoto.dorvoto_tinghuasuan.user.entity;

public class UserInvoiceViewBean {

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

        /**
         * invoiceMoney is kept as text, and this class states no unit for it and does no
         * conversion.
         */
        private String invoiceMoney;
        private String sjName;
        private String sjMobile;
        private String sjAddress;

        public String getInvoiceMoney() {
            return invoiceMoney;
        }

        public String getSjName() {
            return sjName;
        }

        public String getSjMobile() {
            return sjMobile;
        }

        public String getSjAddress() {
            return sjAddress;
        }
    }
}
