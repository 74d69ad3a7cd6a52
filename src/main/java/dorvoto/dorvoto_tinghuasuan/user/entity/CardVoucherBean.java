/*
 * Gson target of a coupon list: completeCode plus a list of coupon entries. DataBean is
 * Serializable, so whole entries, including their List<String> of park names, can be put into a
 * Bundle. Its setters let entries be built by property copy as well as by Gson, which sets the
 * fields directly and never calls the setters.
 */
package dorvoto.dorvoto_tinghuasuan.user.entity;

import java.io.Serializable;
import java.util.List;

public class CardVoucherBean {

    private int completeCode;
    /**
     * Null when the key is missing and empty for an empty JSON array; check both before showing
     * the list.
     */
    private List<DataBean> data;

    public int getCompleteCode() {
        return completeCode;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Setters are filled from WaitPayDetBean.DataBean.CouponsBean by BeanPropertiesUtil,
     * so names and types match that class.
     */
    public static class DataBean implements Serializable {

        private int couponId;
        private int type;
        /**
         * value and limitValue are doubles, so fractional amounts such as 5.5 parse; an int field
         * would make Gson throw JsonSyntaxException on them.
         */
        private double value;
        /**
         * available and dateType are plain ints, so a missing key reads 0, the same as a real 0.
         */
        private int available;
        private int dateType;
        /**
         * startTime and endTime are longs, so values above 2,147,483,647 parse without overflow.
         */
        private long startTime;
        private long endTime;
        private double limitValue;
        private List<String> parkNames;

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

        public double getLimitValue() {
            return limitValue;
        }

        public void setLimitValue(double limitValue) {
            this.limitValue = limitValue;
        }

        public List<String> getParkNames() {
            return parkNames;
        }

        /**
         * Stores the list it is given rather than a copy, so later changes to the caller's list
         * show through this entry.
         */
        public void setParkNames(List<String> parkNames) {
            this.parkNames = parkNames;
        }
    }
}
