/*
 * Holds a result code and one detailed payload: a car number, entry time, client type, a park, a
 * zhOrderBiz record, a single coupon and a list of coupons. The outer class and every nested class
 * implement Serializable, so the whole graph can be written with Java object serialization. None
 * declares serialVersionUID, so the JVM derives one from each class's shape; adding, removing or
 * retyping a field changes it, and earlier serialized copies then fail to read back.
 */
package dorvoto.dorvoto_tinghuasuan.carportmarket.entity;

import java.io.Serializable;
import java.util.List;

public class GateOrderDetBean implements Serializable {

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

    public static class DataBean implements Serializable {

        private String carNo;
        /**
         * inTime is a long here and again in the nested zhOrderBiz record; the two are stored
         * separately and nothing keeps them equal.
         */
        private long inTime;
        private int clientType;
        private ParkBean park;
        private ZhOrderBizBean zhOrderBiz;
        /**
         * coupon and coupons are independent fields: setting one neither fills nor checks the
         * other, and CouponBean carries only couponId, type and value, a subset of CouponsBean's
         * fields.
         */
        private CouponBean coupon;
        /**
         * Serializing the bean succeeds only if the runtime List object is itself serializable,
         * since the List interface is not; ArrayList, for example, is. The same holds for
         * parkNames in CouponsBean.
         */
        private List<CouponsBean> coupons;

        public String getCarNo() {
            return carNo;
        }

        public void setCarNo(String carNo) {
            this.carNo = carNo;
        }

        public long getInTime() {
            return inTime;
        }

        public void setInTime(long inTime) {
            this.inTime = inTime;
        }

        public int getClientType() {
            return clientType;
        }

        public void setClientType(int clientType) {
            this.clientType = clientType;
        }

        public ParkBean getPark() {
            return park;
        }

        public void setPark(ParkBean park) {
            this.park = park;
        }

        public ZhOrderBizBean getZhOrderBiz() {
            return zhOrderBiz;
        }

        public void setZhOrderBiz(ZhOrderBizBean zhOrderBiz) {
            this.zhOrderBiz = zhOrderBiz;
        }

        public CouponBean getCoupon() {
            return coupon;
        }

        public void setCoupon(CouponBean coupon) {
            this.coupon = coupon;
        }

        public List<CouponsBean> getCoupons() {
            return coupons;
        }

        public void setCoupons(List<CouponsBean> coupons) {
            this.coupons = coupons;
        }

        public static class ParkBean implements Serializable {

            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * Distinct from DDbean's nested class of the same name; this one adds parkId, and each
         * must be filled through its own setters.
         */
        public static class ZhOrderBizBean implements Serializable {

            private int parkId;
            private long inTime;
            private String bizCode;

            public int getParkId() {
                return parkId;
            }

            public void setParkId(int parkId) {
                this.parkId = parkId;
            }

            public long getInTime() {
                return inTime;
            }

            public void setInTime(long inTime) {
                this.inTime = inTime;
            }

            public String getBizCode() {
                return bizCode;
            }

            public void setBizCode(String bizCode) {
                this.bizCode = bizCode;
            }
        }

        public static class CouponBean implements Serializable {

            private int couponId;
            private int type;
            private double value;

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
        }

        /**
         * Fields type, value, available, dateType, startTime and endTime match CheckCardBean's
         * entry class in name and type, but the two classes are unrelated, so values must be
         * copied field by field.
         */
        public static class CouponsBean implements Serializable {

            private int couponId;
            private int type;
            private double value;
            /**
             * available, issale and dateType are plain ints with no range check; an unset one
             * reads 0.
             */
            private int available;
            private int dateType;
            private long startTime;
            private long endTime;
            private int issale;
            /**
             * limitValue and value are doubles, so any comparison between them is subject to
             * floating-point rounding.
             */
            private double limitValue;
            /**
             * parkIds is a single String while parkNames is a list; this class neither splits the
             * one nor keeps it matching the other.
             */
            private String parkIds;
            private List<String> parkNames;
            /**
             * sortValue is only stored; no ordering in this class reads it.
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
