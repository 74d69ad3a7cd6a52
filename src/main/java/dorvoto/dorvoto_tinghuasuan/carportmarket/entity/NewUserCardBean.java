/*
 * Holds a completion code and one data object with a coupon's money amount, date and coupon
 * number. The date is kept as the String it was set with, not parsed, and money is a double that
 * reads 0.0 until set.
 */
package dorvoto.dorvoto_tinghuasuan.carportmarket.entity;

public class NewUserCardBean {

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
     * Null until setData is called; its getters then return 0.0 or null until their setters run.
     */
    public static class DataBean {

        private double money;
        private String date;
        private String couponNumber;

        public double getMoney() {
            return money;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getCouponNumber() {
            return couponNumber;
        }

        public void setCouponNumber(String couponNumber) {
            this.couponNumber = couponNumber;
        }
    }
}
