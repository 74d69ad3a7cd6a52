/*
 * Holds a result code and a list of entries, each with a type, an availability flag, a numeric
 * value, a date type and a start/end time pair. The object is filled through its setters and read
 * through its getters, with no checks in between.
 */
package dorvoto.dorvoto_tinghuasuan.carportmarket.entity;

import java.util.List;

public class CheckCardBean {

    private int completeCode;
    /**
     * Stays null until setData is called; getData hands back that same list instance, so changes
     * made through it show up in this bean.
     */
    private List<DataBean> data;

    public int getCompleteCode() {
        return completeCode;
    }

    public void setCompleteCode(int completeCode) {
        this.completeCode = completeCode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private int type;
        private int available;
        private double value;
        private int dateType;
        /**
         * Unset numeric fields read back as 0, so a stored 0 cannot be told apart from a value
         * that was never set.
         */
        private long startTime;
        private long endTime;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getAvailable() {
            return available;
        }

        public void setAvailable(int available) {
            this.available = available;
        }

        public double getValue() {
            return value;
        }

        public void setValue(double value) {
            this.value = value;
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
    }
}
