/*
 * Holds a result code and a list of park entries, each with an id, name, address, coordinates,
 * free count and a month price. The list stays null until setData is called, and getData returns
 * that same list, so callers edit it in place.
 */
package dorvoto.dorvoto_tinghuasuan.carportmarket.entity;

import java.util.List;

public class LongRentMarketListBean {

    private int completeCode;
    private List<LongRentListData> data;

    public int getCompleteCode() {
        return completeCode;
    }

    public void setCompleteCode(int completeCode) {
        this.completeCode = completeCode;
    }

    public List<LongRentListData> getData() {
        return data;
    }

    public void setData(List<LongRentListData> data) {
        this.data = data;
    }

    public static class LongRentListData {

        private int id;
        private String parkName;
        private String address;
        /**
         * Coordinates are doubles with no range check and read 0.0 when unset.
         */
        private double latitude;
        private double longitude;
        /**
         * emptyNum is an int and month a double, both 0 when unset; unlike ParkDetail, this entry
         * has no quarter, halfyear or year prices.
         */
        private int emptyNum;
        private double month;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getParkName() {
            return parkName;
        }

        public void setParkName(String parkName) {
            this.parkName = parkName;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public int getEmptyNum() {
            return emptyNum;
        }

        public void setEmptyNum(int emptyNum) {
            this.emptyNum = emptyNum;
        }

        public double getMonth() {
            return month;
        }

        public void setMonth(double month) {
            this.month = month;
        }
    }
}
