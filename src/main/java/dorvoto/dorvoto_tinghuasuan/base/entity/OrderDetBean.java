/*
 * Carries a completion code and an order's park, start and end time strings, paid amount as text,
 * pay-way code and car number. The class has only getters; nothing here parses the times or the
 * amount.
 */
package dorvoto.dorvoto_tinghuasuan.base.entity;

/**
 * Detail of a paid membership card order.
 */
public class OrderDetBean {

    private int completeCode;
    private DataBean data;

    public int getCompleteCode() {
        return completeCode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String parkName;
        private String startTime;
        private String endTime;
        private String relMoney;
        private int payWay;
        private String carNo;

        public String getParkName() {
            return parkName;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getRelMoney() {
            return relMoney;
        }

        public int getPayWay() {
            return payWay;
        }

        public String getCarNo() {
            return carNo;
        }
    }
}
