/*
 * Holds a success flag, a total count and a list of market entries. Each entry has an id, name,
 * address, a picture string, coordinates, start and end times, two price texts, a type and an
 * empty count. Both classes implement Serializable, so an instance can be written to a Java object
 * stream or passed where Serializable is required.
 */
package dorvoto.dorvoto_tinghuasuan.carportmarket.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding or renaming a
 * field makes older serialized copies fail to read back.
 */
public class CarportServePackageListBean implements Serializable {

    private boolean result;
    /**
     * total is a separate int and is not derived from marketTypes, so it can differ from
     * getMarketTypes().size().
     */
    private int total;
    /**
     * Serializing succeeds only if the list object stored here is itself serializable, as
     * java.util.ArrayList is.
     */
    private List<CarMarketBean> marketTypes;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<CarMarketBean> getMarketTypes() {
        return marketTypes;
    }

    public void setMarketTypes(List<CarMarketBean> marketTypes) {
        this.marketTypes = marketTypes;
    }

    public static class CarMarketBean implements Serializable {

        private int id;
        private String name;
        private String address;
        private String picture;
        private double latitude;
        private double longitude;
        private String startTime;
        private String endTime;
        /**
         * tempPrice and price are both Strings kept as received, so "3" and "3.0" stay distinct
         * until parsed.
         */
        private String tempPrice;
        private String price;
        private int type;
        /**
         * An int count that reads 0 when never set.
         */
        private int empty;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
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

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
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

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getTempPrice() {
            return tempPrice;
        }

        public void setTempPrice(String tempPrice) {
            this.tempPrice = tempPrice;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getEmpty() {
            return empty;
        }

        public void setEmpty(int empty) {
            this.empty = empty;
        }
    }
}
