/*
 * Holds a completion code and a list of parks to book, each with an id, name, address, a price
 * text, a distance, a count of empty spaces and a reserve type.
 */
package dorvoto.dorvoto_tinghuasuan.carportmarket.entity;

import java.util.List;

public class CarportBookBeann {

    private int completeCode;
    /**
     * Null until setData runs; getData returns the same list object that was set.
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

        private int parkId;
        private String name;
        private String address;
        /**
         * price is a String and distance a double, so price needs parsing before comparison while
         * distance can be sorted directly.
         */
        private String price;
        private double distance;
        /**
         * An int count that defaults to 0, so a park never given a value shows 0 empty spaces.
         */
        private int emptySpace;
        private int reserveType;

        public int getParkId() {
            return parkId;
        }

        public void setParkId(int parkId) {
            this.parkId = parkId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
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

        public int getReserveType() {
            return reserveType;
        }

        public void setReserveType(int reserveType) {
            this.reserveType = reserveType;
        }
    }
}
