/*
 * Holds a completion code, a message and a list of nested DataBean records, each with an id, two
 * integer codes, an amount and a long time value. The accessors pass values straight through, so
 * the list given to setData is the same object getData returns. Changes made through either
 * reference show in the other, and a list that was never set reads null rather than empty.
 */
package dorvoto.dorvoto_tinghuasuan.carport.entity;

import java.util.List;

public class DeposiListBean {

    private int completeCode;
    private String reasonMessage;
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private int id;
        private int orderType;
        private int orderStatus;
        /**
         * Stored as a double, so adding amounts can carry binary rounding error; round or format
         * before display.
         */
        private double rechargeAmount;
        /**
         * A long time value; no unit is fixed here, so callers must agree on one when they convert
         * it.
         */
        private long createtime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getOrderType() {
            return orderType;
        }

        public void setOrderType(int orderType) {
            this.orderType = orderType;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }

        public double getRechargeAmount() {
            return rechargeAmount;
        }

        public void setRechargeAmount(double rechargeAmount) {
            this.rechargeAmount = rechargeAmount;
        }

        public long getCreatetime() {
            return createtime;
        }

        public void setCreatetime(long createtime) {
            this.createtime = createtime;
        }
    }
}
