/*
 * Holds a list reply: a completion code, a reason message and a list of parks, each with id, name,
 * address, price text, distance, free-space count and coordinates. The setter stores the list
 * reference and the getter returns that same reference, so changes made through getData() show in
 * the bean. data is null until setData runs, which differs from an empty list, so callers that
 * iterate must handle both cases.
 */
package dorvoto.dorvoto_tinghuasuan.carportmarket.entity;

import java.util.List;

public class ParkIntimeBean {

    private int completeCode;
    private String reasonMessage;
    /**
     * A List rather than one object, unlike most beans in this package; it may be null or empty.
     */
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
        private String parkAddress;
        /**
         * Price kept as display text, not a number, so it can't be summed or compared numerically
         * without parsing.
         */
        private String priceDesc;
        private double distance;
        private int emptySpace;
        /**
         * Latitude and longitude are doubles that read 0.0 when unset, which is also a valid
         * point, so absence can't be detected from them.
         */
        private double latitude;
        private double longitude;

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

        public String getParkAddress() {
            return parkAddress;
        }

        public void setParkAddress(String parkAddress) {
            this.parkAddress = parkAddress;
        }

        public String getPriceDesc() {
            return priceDesc;
        }

        public void setPriceDesc(String priceDesc) {
            this.priceDesc = priceDesc;
        }

        public double getDistance() {
            return distance;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }

        public int getEmptySpace() {
            return emptySpace;
        }

        public void setEmptySpace(int emptySpace) {
            this.emptySpace = emptySpace;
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
    }
}
