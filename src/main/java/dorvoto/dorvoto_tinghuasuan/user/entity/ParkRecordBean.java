/*
 * Gson target of the user's parking records: completeCode, reasonMessage and a list of entries.
 * DataBean is Serializable, so a whole entry can be passed in a Bundle. Most fields have setters
 * for building or changing an entry in code, but spaceType and carNo are getters only.
 */
package dorvoto.dorvoto_tinghuasuan.user.entity;

import java.io.Serializable;
import java.util.List;

public class ParkRecordBean {

    private int completeCode;
    private String reasonMessage;
    /**
     * Null when the key is missing and empty for an empty JSON array; check both before binding a
     * list.
     */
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
     * fee is in cents.
     */
    public static class DataBean implements Serializable {

        /**
         * type and status are ints that read 0 when absent, the same as a real 0.
         */
        private int type;
        private int status;
        /**
         * bizcode and orderNo are separate strings; the getters don't fall back from one to the
         * other, so either can be null while the other is set.
         */
        private String bizcode;
        private String orderNo;
        private String parkName;
        private String spaceNo;
        /**
         * spaceType and carNo have no setters, so an entry built in code through setters leaves
         * them at 0 and null; only Gson fills them.
         */
        private int spaceType;
        private String carNo;
        private long dateTime;
        /**
         * A double although it holds cents; for example, 350.0 divided by 100 shows as 3.50.
         */
        private double fee;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getBizcode() {
            return bizcode;
        }

        public void setBizcode(String bizcode) {
            this.bizcode = bizcode;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getParkName() {
            return parkName;
        }

        public void setParkName(String parkName) {
            this.parkName = parkName;
        }

        public String getSpaceNo() {
            return spaceNo;
        }

        public void setSpaceNo(String spaceNo) {
            this.spaceNo = spaceNo;
        }

        public int getSpaceType() {
            return spaceType;
        }

        public String getCarNo() {
            return carNo;
        }

        public long getDateTime() {
            return dateTime;
        }

        public void setDateTime(long dateTime) {
            this.dateTime = dateTime;
        }

        public double getFee() {
            return fee;
        }

        public void setFee(double fee) {
            this.fee = fee;
        }
    }
}
