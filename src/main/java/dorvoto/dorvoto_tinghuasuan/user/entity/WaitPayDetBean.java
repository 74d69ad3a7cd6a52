/*
 * Holds the details of an order awaiting payment, with a completion code and reason around a
 * DataBean that gathers the park, car space, car record, order record, the applied coupon, the
 * available coupons and the amounts. DataBean has setters for park and coupons, ParkBean has one
 * for name and CouponsBean has one for every field, so callers can patch a received record in
 * place. DataBean and all six nested beans implement Serializable, so a whole DataBean graph can
 * be written out, while the outer reply class does not.
 */
package dorvoto.dorvoto_tinghuasuan.user.entity;

import java.io.Serializable;
import java.util.List;

public class WaitPayDetBean {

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
     * paid is in cents; discount and needPay are in yuan.
     */
    public static class DataBean implements Serializable {

        private boolean sendLocal;
        private long inTime;
        /**
         * paid is an int of cents while needPay is a double of yuan, so convert before comparing,
         * for example paid 1500 is 15.00 yuan.
         */
        private int paid;
        /**
         * discount and needPay are stored independently, and nothing here derives needPay from the
         * order amount and discount, so they may disagree.
         */
        private double discount;
        private double needPay;
        /**
         * isCoupon is an int rather than a boolean, and this class does not say which values mean
         * yes.
         */
        private int isCoupon;
        private ParkBean park;
        private CarSpaceBean carSpace;
        private CarRecordBean carRecord;
        private OrderRecordBean orderRecord;
        /**
         * coupon holds a single CouponBean while coupons holds CouponsBean items, which are
         * separate types not linked in this class.
         */
        private CouponBean coupon;
        /**
         * Serializing a DataBean also writes this list, so its runtime List class must be
         * Serializable, as ArrayList is, or writing fails with NotSerializableException.
         */
        private List<CouponsBean> coupons;

        public boolean isSendLocal() {
            return sendLocal;
        }

        public long getInTime() {
            return inTime;
        }

        public int getPaid() {
            return paid;
        }

        public double getDiscount() {
            return discount;
        }

        public double getNeedPay() {
            return needPay;
        }

        public int getIsCoupon() {
            return isCoupon;
        }

        public ParkBean getPark() {
            return park;
        }

        /**
         * Stores the given reference as is, so later changes to that ParkBean show through this
         * bean.
         */
        public void setPark(ParkBean park) {
            this.park = park;
        }

        public CarSpaceBean getCarSpace() {
            return carSpace;
        }

        public CarRecordBean getCarRecord() {
            return carRecord;
        }

        public OrderRecordBean getOrderRecord() {
            return orderRecord;
        }

        public CouponBean getCoupon() {
            return coupon;
        }

        public List<CouponsBean> getCoupons() {
            return coupons;
        }

        /**
         * Stores the given list itself, not a copy, so later edits to that list change this bean's
         * coupons.
         */
        public void setCoupons(List<CouponsBean> coupons) {
            this.coupons = coupons;
        }

        public static class ParkBean implements Serializable {

            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            /**
             * Only name is writable on ParkBean, and id stays as received.
             */
            public void setName(String name) {
                this.name = name;
            }
        }

        public static class CarSpaceBean implements Serializable {

            private String name;
            private int type;
            /**
             * type and chargeType are separate int codes whose meanings this class does not
             * define.
             */
            private int chargeType;

            public String getName() {
                return name;
            }

            public int getType() {
                return type;
            }

            public int getChargeType() {
                return chargeType;
            }
        }

        public static class CarRecordBean implements Serializable {

            private String carNo;
            private String recordcode;
            /**
             * carLockOpenTime and carLockCloseTime are raw longs, and 0 is also what an absent
             * value reads as.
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
         * receivableAmount is in cents, parkExpense in yuan.
         */
        public static class OrderRecordBean implements Serializable {

            /**
             * receivableAmount and parkExpense use different units, so 2500 here matches 25.0 in
             * parkExpense.
             */
            private int receivableAmount;
            private double parkExpense;
            private long createtime;
            private long updatetime;

            public int getReceivableAmount() {
                return receivableAmount;
            }

            public double getParkExpense() {
                return parkExpense;
            }

            public long getCreatetime() {
                return createtime;
            }

            public long getUpdatetime() {
                return updatetime;
            }
        }

        public static class CouponBean implements Serializable {

            /**
             * CouponBean shares couponId, type and value with CouponsBean but is a different
             * class, so neither can be assigned to the other.
             */
            private int couponId;
            private int type;
            private double value;

            public int getCouponId() {
                return couponId;
            }

            public int getType() {
                return type;
            }

            public double getValue() {
                return value;
            }
        }

        public static class CouponsBean implements Serializable {

            private int couponId;
            private int type;
            private double value;
            private int available;
            private int dateType;
            /**
             * startTime and endTime are kept apart from dateType, and nothing here checks that
             * startTime comes before endTime.
             */
            private long startTime;
            private long endTime;
            private int issale;
            /**
             * limitValue is stored beside value, and nothing in this class compares either against
             * needPay.
             */
            private double limitValue;
            /**
             * parkIds is one String while parkNames is a list, and this class neither splits
             * parkIds nor keeps the two in step.
             */
            private String parkIds;
            /**
             * Like coupons, this list must be of a Serializable List class for a CouponsBean to
             * serialize.
             */
            private List<String> parkNames;
            /**
             * sortValue is only stored, and no coupons are ordered in this class.
             */
            private int sortValue;

            public int getCouponId() {
                return couponId;
            }

            public void setCouponId(int couponId) {
                this.couponId = couponId;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public double getValue() {
                return value;
            }

            public void setValue(double value) {
                this.value = value;
            }

            public int getAvailable() {
                return available;
            }

            public void setAvailable(int available) {
                this.available = available;
            }

            public int getDateType() {
                return dateType;
            }

            public void setDateType(int dateType) {
                this.dateType = dateType;
            }

            public long getStartTime() {
                return startTime;
            }

            public void setStartTime(long startTime) {
                this.startTime = startTime;
            }

            public long getEndTime() {
                return endTime;
            }

            public void setEndTime(long endTime) {
                this.endTime = endTime;
            }

            public int getIssale() {
                return issale;
            }

            public void setIssale(int issale) {
                this.issale = issale;
            }

            public double getLimitValue() {
                return limitValue;
            }

            public void setLimitValue(double limitValue) {
                this.limitValue = limitValue;
            }

            public String getParkIds() {
                return parkIds;
            }

            public void setParkIds(String parkIds) {
                this.parkIds = parkIds;
            }

            public List<String> getParkNames() {
                return parkNames;
            }

            public void setParkNames(List<String> parkNames) {
                this.parkNames = parkNames;
            }

            public int getSortValue() {
                return sortValue;
            }

            public void setSortValue(int sortValue) {
                this.sortValue = sortValue;
            }
        }
    }
}
