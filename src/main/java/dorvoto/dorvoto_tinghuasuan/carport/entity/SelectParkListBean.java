/*
 * Carries a list of parks as id and name pairs, together with a numeric completion code and a
 * reason message; the outer class and its nested entry only store and return values.
 */
package dorvoto.dorvoto_tinghuasuan.carport.entity;

import java.util.List;

public class SelectParkListBean {

    /**
     * An int that is 0 until set, so a reply that never sets it cannot be told apart from one that
     * sets 0.
     */
    private int completeCode;
    private String reasonMessage;
    private List<DataBean> data;

    public int getCompleteCode() {
        return completeCode;
    }

    public void setCompleteCode(int completeCode) {
        this.completeCode = completeCode;
    }

    public String getReasonMessage() {
        return reasonMessage;
    }

    public void setReasonMessage(String reasonMessage) {
        this.reasonMessage = reasonMessage;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private int parkId;
        private String parkName;

        public int getParkId() {
            return parkId;
        }

        public void setParkId(int parkId) {
            this.parkId = parkId;
        }

        public String getParkName() {
            return parkName;
        }

        public void setParkName(String parkName) {
            this.parkName = parkName;
        }
    }
}
