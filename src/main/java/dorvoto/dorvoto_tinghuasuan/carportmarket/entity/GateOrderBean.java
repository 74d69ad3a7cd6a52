/*
 * Holds a result code and one payload that joins an entry time, a cost, three boolean flags, a car
 * record and an order record. Each nested type is its own static class reached through a getter on
 * DataBean, so reading the car number takes getData().getCarRecord().getCarNo(), and any step is
 * null if its setter never ran. Nothing here validates the values or links one to another.
 */
package dorvoto.dorvoto_tinghuasuan.carportmarket.entity;

public class GateOrderBean {

    private int completeCode;
    private DataBean data;

    public int getCompleteCode() {
        return completeCode;
    }

    public void setCompleteCode(int completeCode) {
        this.completeCode = completeCode;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private long inTime;
        /**
         * totalCost is a String, unlike the int totalCost in GateMoney and the double parkExpense
         * in the nested car record; any arithmetic on it needs parsing first.
         */
        private String totalCost;
        private boolean sendLocal;
        private boolean synResult;
        /**
         * The is-prefixed getter makes the bean property hasGotLocalDate; all three flags default
         * to false.
         */
        private boolean hasGotLocalDate;
        private CarRecordBean carRecord;
        private OrderRecordBean orderRecord;

        public long getInTime() {
            return inTime;
        }

        public void setInTime(long inTime) {
            this.inTime = inTime;
        }

        public String getTotalCost() {
            return totalCost;
        }

        public void setTotalCost(String totalCost) {
            this.totalCost = totalCost;
        }

        public boolean isSendLocal() {
            return sendLocal;
        }

        public void setSendLocal(boolean sendLocal) {
            this.sendLocal = sendLocal;
        }

        public boolean isSynResult() {
            return synResult;
        }

        public void setSynResult(boolean synResult) {
            this.synResult = synResult;
        }

        public boolean isHasGotLocalDate() {
            return hasGotLocalDate;
        }

        public void setHasGotLocalDate(boolean hasGotLocalDate) {
            this.hasGotLocalDate = hasGotLocalDate;
        }

        public CarRecordBean getCarRecord() {
            return carRecord;
        }

        public void setCarRecord(CarRecordBean carRecord) {
            this.carRecord = carRecord;
        }

        public OrderRecordBean getOrderRecord() {
            return orderRecord;
        }

        public void setOrderRecord(OrderRecordBean orderRecord) {
            this.orderRecord = orderRecord;
        }

        /**
         * Holds identifiers as ints (userId, parkId) and as text (carNo, recordcode); recordcode
         * keeps its lower-case c, so its accessors are getRecordcode and setRecordcode.
         */
        public static class CarRecordBean {

            private int userId;
            private int parkId;
            private String carNo;
            private String recordcode;
            /**
             * parkExpense is a double, so sums of it can carry binary rounding; for example, 0.1 +
             * 0.2 gives 0.30000000000000004.
             */
            private double parkExpense;

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public int getParkId() {
                return parkId;
            }

            public void setParkId(int parkId) {
                this.parkId = parkId;
            }

            public String getCarNo() {
                return carNo;
            }

            public void setCarNo(String carNo) {
                this.carNo = carNo;
            }

            public String getRecordcode() {
                return recordcode;
            }

            public void setRecordcode(String recordcode) {
                this.recordcode = recordcode;
            }

            public double getParkExpense() {
                return parkExpense;
            }

            public void setParkExpense(double parkExpense) {
                this.parkExpense = parkExpense;
            }
        }

        /**
         * orderType is the only field; an unset value reads 0.
         */
        public static class OrderRecordBean {

            private int orderType;

            public int getOrderType() {
                return orderType;
            }

            public void setOrderType(int orderType) {
                this.orderType = orderType;
            }
        }
    }
}
