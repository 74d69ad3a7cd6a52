/*
 * Holds an order's details as a tree of plain beans: a completion code and one data object, which
 * carries the order number, status and lock value plus a reservation record and a car record.
 * Nothing here checks or derives values, and each getter returns what its setter stored. Int
 * fields read 0 and object fields null until set, so a chain like
 * getData().getCarRecord().getRecordcode() needs a null check at each step.
 */
package dorvoto.dorvoto_tinghuasuan.carportmarket.entity;

public class MsgDetBean {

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

    /**
     * Order payload; its two nested records stay null unless set, whatever orderStatus holds.
     */
    public static class DataBean {

        private String orderNo;
        private int orderStatus;
        /**
         * dzCarLock is a plain int, not a boolean, so any value can be stored; 0 is the unset
         * default.
         */
        private int dzCarLock;
        private ThsReservationRecordBean thsReservationRecord;
        private CarRecordBean carRecord;

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }

        public int getDzCarLock() {
            return dzCarLock;
        }

        public void setDzCarLock(int dzCarLock) {
            this.dzCarLock = dzCarLock;
        }

        public ThsReservationRecordBean getThsReservationRecord() {
            return thsReservationRecord;
        }

        public void setThsReservationRecord(ThsReservationRecordBean thsReservationRecord) {
            this.thsReservationRecord = thsReservationRecord;
        }

        public CarRecordBean getCarRecord() {
            return carRecord;
        }

        public void setCarRecord(CarRecordBean carRecord) {
            this.carRecord = carRecord;
        }

        public static class ThsReservationRecordBean {

            private int status;

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }

        /**
         * Car record; recordcode is a String here, with the same name and type as in XxBean's
         * data.
         */
        public static class CarRecordBean {

            private int parkStatus;
            private String recordcode;

            public int getParkStatus() {
                return parkStatus;
            }

            public void setParkStatus(int parkStatus) {
                this.parkStatus = parkStatus;
            }

            public String getRecordcode() {
                return recordcode;
            }

            public void setRecordcode(String recordcode) {
                this.recordcode = recordcode;
            }
        }
    }
}
