/*
 * Carries a completion code and a list of parks, each with its id, name, address, position,
 * free-space count and monthly price, readable only through getters.
 */
package dorvoto.dorvoto_tinghuasuan.base.entity;

import java.util.List;

/**
 * Nearby parks that rent spaces by the month.
 */
public class LongRentBean {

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
        private int emptyNum;
        /**
         * The price is a double; nothing here rounds or formats it.
         */
        private double month;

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

        public int getEmptyNum() {
            return emptyNum;
        }

        public double getMonth() {
            return month;
        }
    }
}
