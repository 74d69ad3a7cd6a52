/*
 * Holds one parking record reply, read-only, with a status code and message on the outside and the
 * record nested in DataBean, which nests the park and a ZhOrderBizBean holding the car number and
 * in and out times. No class here has setters, so from outside they can only be filled
 * reflectively. Any value missing from the source stays at 0, false or null.
 */
package dorvoto.dorvoto_tinghuasuan.user.entity;

public class ParkingRecordDetailsBeanFk {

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

    /**
     * Gate parking record; money is in yuan.
     */
    public static class DataBean {

        private double money;
        /**
         * span is stored as ready-made text, and nothing here derives it from inTime and outTime.
         */
        private String span;
        private String couponDiscount;
        /**
         * park and zhOrderBiz stay null when absent, so check them before calling getName or
         * getCarNo.
         */
        private ParkBean park;
        private ZhOrderBizBean zhOrderBiz;

        public double getMoney() {
            return money;
        }

        public String getSpan() {
            return span;
        }

        public String getCouponDiscount() {
            return couponDiscount;
        }

        public ParkBean getPark() {
            return park;
        }

        public ZhOrderBizBean getZhOrderBiz() {
            return zhOrderBiz;
        }

        public static class ParkBean {

            private String name;

            public String getName() {
                return name;
            }
        }

        public static class ZhOrderBizBean {

            private String bizCode;
            private String carNo;
            private long inTime;
            private long outTime;

            public String getBizCode() {
                return bizCode;
            }

            public String getCarNo() {
                return carNo;
            }

            public long getInTime() {
                return inTime;
            }

            public long getOutTime() {
                return outTime;
            }
        }
    }
}
