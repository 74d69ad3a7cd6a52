/*
 * Gson target of one parking record's details: a code, a coupon discount as text, the park, the
 * car record with its lock open and close times, and a list of order records with cent amounts.
 * Every nested object or list can be null when its key is missing. ToPay sits beside DataBean and
 * is not one of its fields, so Gson fills it only when a caller parses into ToPay itself.
 */
package dorvoto.dorvoto_tinghuasuan.user.entity;

import java.util.List;

public class ParkingRecordDetailsBean {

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

        private String code;
        /**
         * A String, not a number, so any arithmetic on it needs parsing first, and a non-numeric
         * value fails there.
         */
        private String couponDiscount;
        private ParkBean park;
        private CarRecordBean carRecord;
        /**
         * Null when the key is missing and empty for an empty JSON array; check both before
         * summing or indexing.
         */
        private List<OrderRecordsBean> orderRecords;

        public String getCode() {
            return code;
        }

        public String getCouponDiscount() {
            return couponDiscount;
        }

        public ParkBean getPark() {
            return park;
        }

        public CarRecordBean getCarRecord() {
            return carRecord;
        }

        public List<OrderRecordsBean> getOrderRecords() {
            return orderRecords;
        }

        public static class ParkBean {

            private String name;

            public String getName() {
                return name;
            }
        }

        public static class CarRecordBean {

            private String carNo;
            private String recordcode;
            /**
             * The lock open and close times are longs that read 0 when absent, so a record with no
             * close time gives 0 rather than null.
             */
            private long carLockOpenTime;
            private long carLockCloseTime;

            public String getCarNo() {
                return carNo;
            }

            public String getRecordcode() {
                return recordcode;
            }

            public long getCarLockOpenTime() {
                return carLockOpenTime;
            }

            public long getCarLockCloseTime() {
                return carLockCloseTime;
            }
        }

        /**
         * Amounts are in cents.
         */
        public static class OrderRecordsBean {

            /**
             * The three amounts are kept separately and nothing here nets them. For example,
             * receivable 1000 with park discount 200 and platform discount 100 are three cent
             * values, 10.00, 2.00 and 1.00.
             */
            private int receivableAmount;
            private int parkDiscountAmount;
            private int platformDiscountAmount;

            public int getReceivableAmount() {
                return receivableAmount;
            }

            public int getParkDiscountAmount() {
                return parkDiscountAmount;
            }

            public int getPlatformDiscountAmount() {
                return platformDiscountAmount;
            }
        }
    }

    /**
     * One payment of a record.
     */
    public static class ToPay {

        private String payType;
        /**
         * A double, unlike the int cent amounts of OrderRecordsBean, so fractional values such as
         * 3.5 parse here.
         */
        private double parkExpense;

        public String getPayType() {
            return payType;
        }

        public double getParkExpense() {
            return parkExpense;
        }
    }
}
