/*
 * Read-only list of transaction rows under a completion code, each row giving a subject, a paytime
 * long, an int type and a double totalFee.
 */
package dorvoto.dorvoto_tinghuasuan.user.entity;

import java.util.List;

public class TransactionDetails {

    private int completeCode;
    private List<DataBean> data;

    public int getCompleteCode() {
        return completeCode;
    }

    /**
     * Returns null, not an empty list, when no data was set.
     */
    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String subject;
        private long paytime;
        private int type;
        private double totalFee;

        public String getSubject() {
            return subject;
        }

        public long getPaytime() {
            return paytime;
        }

        public int getType() {
            return type;
        }

        public double getTotalFee() {
            return totalFee;
        }
    }
}
