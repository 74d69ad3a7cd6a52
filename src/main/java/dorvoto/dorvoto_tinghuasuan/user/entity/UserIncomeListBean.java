/*
 * Income entries under a completion code and reason message, each pairing title and time text with
 * an int type and a double money amount.
 */
package dorvoto.dorvoto_tinghuasuan.user.entity;

import java.util.List;

public class UserIncomeListBean {

    private int completeCode;
    private String reasonMessage;
    private List<DataBean> data;

    public int getCompleteCode() {
        return completeCode;
    }

    public String getReasonMessage() {
        return reasonMessage;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String title;
        /**
         * time is a String here, not a long timestamp, so it cannot be compared numerically
         * without parsing.
         */
        private String time;
        private int type;
        private double money;

        public String getTitle() {
            return title;
        }

        public String getTime() {
            return time;
        }

        public int getType() {
            return type;
        }

        public double getMoney() {
            return money;
        }
    }
}
