/*
 * Holds a completion code, a message and one nested DataBean for a single record with two integer
 * codes, three text fields and two long time values. Unlike DeposiListBean, whose nested fields
 * use camelCase, these fields and their accessors use underscored names such as order_type, so
 * code that handles both types cannot share field names. The accessors do no checks, and getData()
 * returns null until it is set.
 */
package dorvoto.dorvoto_tinghuasuan.carport.entity;

public class DepositDetBean {

    private int completeCode;
    private String reasonMessage;
    private DataBean data;

    public int getCompleteCode() {
        return completeCode;
    }

    public void setCompleteCode(int completeCode) {
        this.completeCode = completeCode;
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

        /**
         * The field and its getter and setter all keep the underscored form; renaming any of them
         * changes the accessor names that callers use.
         */
        private int order_type;
        private int order_status;
        private String payway;
        private String bizcode;
        private String trade_no;
        /**
         * createtime and updatetime are separate longs; nothing here requires the update value to
         * be equal to or later than the creation value.
         */
        private long createtime;
        private long updatetime;

        public int getOrder_type() {
            return order_type;
        }

        public void setOrder_type(int order_type) {
            this.order_type = order_type;
        }

        public int getOrder_status() {
            return order_status;
        }

        public void setOrder_status(int order_status) {
            this.order_status = order_status;
        }

        public String getPayway() {
            return payway;
        }

        public void setPayway(String payway) {
            this.payway = payway;
        }

        public String getBizcode() {
            return bizcode;
        }

        public void setBizcode(String bizcode) {
            this.bizcode = bizcode;
        }

        public String getTrade_no() {
            return trade_no;
        }

        public void setTrade_no(String trade_no) {
            this.trade_no = trade_no;
        }

        public long getCreatetime() {
            return createtime;
        }

        public void setCreatetime(long createtime) {
            this.createtime = createtime;
        }

        public long getUpdatetime() {
            return updatetime;
        }

        public void setUpdatetime(long updatetime) {
            this.updatetime = updatetime;
        }
    }
}
