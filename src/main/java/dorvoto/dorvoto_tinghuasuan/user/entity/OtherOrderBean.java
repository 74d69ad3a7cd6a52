/*
 * Gson target of the user's other orders: completeCode, reasonMessage and a list of entries with
 * order number, two int types, an activity name, an update time and a received amount. Fields are
 * read only by getters.
 */
package dorvoto.dorvoto_tinghuasuan.user.entity;

import java.util.List;

public class OtherOrderBean {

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

    /**
     * receiveAmount is in cents.
     */
    public static class DataBean {

        private String orderNo;
        private int type;
        private int recentType;
        private String activeName;
        /**
         * A long, so time values above 2,147,483,647 parse; a missing key reads 0.
         */
        private long updatetime;
        /**
         * For example, 1250 is 12.50. Integer division 1250 / 100 gives 12, so dividing by 100.0
         * keeps the fraction.
         */
        private int receiveAmount;

        public String getOrderNo() {
            return orderNo;
        }

        public int getType() {
            return type;
        }

        public int getRecentType() {
            return recentType;
        }

        public String getActiveName() {
            return activeName;
        }

        public long getUpdatetime() {
            return updatetime;
        }

        public int getReceiveAmount() {
            return receiveAmount;
        }
    }
}
