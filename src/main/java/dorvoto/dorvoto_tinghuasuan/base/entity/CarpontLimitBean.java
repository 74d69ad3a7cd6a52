/*
 * Carries a completion code and a list of parks. Each entry has its position, a monthly price, a
 * car count, start and end times kept as text, an active flag and a data type, and offers only
 * getters.
 */
package dorvoto.dorvoto_tinghuasuan.base.entity;

import java.util.List;

/**
 * Nearby parks with a time-limited card offer.
 */
public class CarpontLimitBean {

    private int completeCode;
    private List<DataBean> data;

    public int getCompleteCode() {
        return completeCode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int parkId;
        private String parkName;
        private String address;
        private double latitude;
        private double longitude;
        /**
         * Its getter is named getPMonth, with a capital P.
         */
        private double pMonth;
        private int carTimes;
        /**
         * Both times are plain strings; nothing here parses or compares them.
         */
        private String startTimes;
        private String endTimes;
        private boolean hasActive;
        private int dataType;

        public int getParkId() {
            return parkId;
        }

        public String getParkName() {
            return parkName;
        }

        public String getAddress() {
            return address;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public double getPMonth() {
            return pMonth;
        }

        public int getCarTimes() {
            return carTimes;
        }

        public String getStartTimes() {
            return startTimes;
        }

        public String getEndTimes() {
            return endTimes;
        }

        public boolean isHasActive() {
            return hasActive;
        }

        public int getDataType() {
            return dataType;
        }
    }
}
