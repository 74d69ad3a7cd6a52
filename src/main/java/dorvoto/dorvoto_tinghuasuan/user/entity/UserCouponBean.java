/*
 * Coupon listing reply in which DataBean splits ParkCoupon items into two lists, coupons and
 * outTimeCoupons, of the same element type. Amounts and dates arrive as preformatted strings, so
 * nothing here parses, compares or sums them.
 */
package dorvoto.dorvoto_tinghuasuan.user.entity;

import java.util.List;

public class UserCouponBean {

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

        private List<ParkCoupon> coupons;
        /**
         * Either list is null when absent, so a missing list and an empty one are different cases
         * for callers.
         */
        private List<ParkCoupon> outTimeCoupons;

        public List<ParkCoupon> getCoupons() {
            return coupons;
        }

        public List<ParkCoupon> getOutTimeCoupons() {
            return outTimeCoupons;
        }
    }

    public static class ParkCoupon {

        private int couponType;
        /**
         * useForParkType is an int kept beside both a single useForParkName and a useForParkList,
         * and this class does not decide which of them applies.
         */
        private int useForParkType;
        private String couponName;
        private String couponValueStr;
        private String enoughPriceStr;
        private String payWay;
        private String useForParkName;
        private List<String> useForParkList;
        /**
         * endTime is a String, unlike the long timestamps in other beans of this package, so parse
         * it before comparing.
         */
        private String endTime;

        public int getCouponType() {
            return couponType;
        }

        public int getUseForParkType() {
            return useForParkType;
        }

        public String getCouponName() {
            return couponName;
        }

        public String getCouponValueStr() {
            return couponValueStr;
        }

        public String getEnoughPriceStr() {
            return enoughPriceStr;
        }

        public String getPayWay() {
            return payWay;
        }

        public String getUseForParkName() {
            return useForParkName;
        }

        public List<String> getUseForParkList() {
            return useForParkList;
        }

        public String getEndTime() {
            return endTime;
        }
    }
}
