/*
 * Gson target for the user's unpaid parking record: a result flag, the payment order with car,
 * amount and two time stamps, and the record with its id and park. paymentOrder and
 * noPaymentRecord are separate objects, and either can be null when its key is missing. result
 * reads false on a missing key.
 */
package dorvoto.dorvoto_tinghuasuan.order.entity;

/**
 * The user's unpaid parking record and its payment order.
 */
public class ParkingOrderBean {

    private boolean result;
    private PaymentOrderBean paymentOrder;
    private NoPaymentRecordBean noPaymentRecord;

    public boolean isResult() {
        return result;
    }

    public PaymentOrderBean getPaymentOrder() {
        return paymentOrder;
    }

    public NoPaymentRecordBean getNoPaymentRecord() {
        return noPaymentRecord;
    }

    public static class PaymentOrderBean {

        private String orderNo;
        private String carNo;
        /**
         * A double, so fractional amounts such as 12.5 parse; an int field would reject them.
         */
        private double value;
        private InTimeBean inTime;
        private OrderTimeBean orderTime;

        public String getOrderNo() {
            return orderNo;
        }

        public String getCarNo() {
            return carNo;
        }

        public double getValue() {
            return value;
        }

        public InTimeBean getInTime() {
            return inTime;
        }

        public OrderTimeBean getOrderTime() {
            return orderTime;
        }

        /**
         * Times arrive as nested objects with a time field rather than as plain numbers, so they
         * are read as getInTime().getTime(). A missing inTime gives null, not 0.
         */
        public static class InTimeBean {

            private long time;

            public long getTime() {
                return time;
            }
        }

        public static class OrderTimeBean {

            private long time;

            public long getTime() {
                return time;
            }
        }
    }

    public static class NoPaymentRecordBean {

        /**
         * Kept as a String, unlike the int ids in other replies, so a numeric JSON id is read as
         * its text.
         */
        private String id;
        private ParkBean park;

        public String getId() {
            return id;
        }

        public ParkBean getPark() {
            return park;
        }

        public static class ParkBean {

            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
