/*
 * Holds a completion code, a message and a list of nested DataBean entries. Each entry describes a
 * park with a text name, address and price, double coordinates and distance, integer flags and
 * counts, and a reserve price. Each entry also carries two map fields: a big flag and a Marker
 * from the AMap 2D map library. Because these map fields live in the same object as the other
 * values, replacing an entry with a fresh one drops them until they are set again.
 */
package dorvoto.dorvoto_tinghuasuan.carport.entity;

import com.amap.api.maps2d.model.Marker;

import java.io.Serializable;
import java.util.List;

/**
 * The outer class does not implement Serializable; only DataBean does, so single entries can pass
 * through Java serialization but the whole holder cannot.
 */
public class ParkListBean {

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

    /**
     * Serializing an entry writes big but skips marker, so a copy that is read back has a null
     * marker until setMarker is called again.
     */
    public static class DataBean implements Serializable {

        private int parkId;
        private String name;
        private String address;
        /**
         * The price is a String here, unlike the double reservePrice below, so any arithmetic on
         * it needs parsing first.
         */
        private String price;
        /**
         * latitude and longitude are separate doubles; an unset entry gives 0 and 0, which still
         * looks like a usable position.
         */
        private double latitude;
        private double longitude;
        private double distance;
        private int emptySpace;
        private int lotGate;
        /**
         * lotGate, carLock, isReserve, reserveType, isNear and isFrugal are plain ints; no allowed
         * values are defined here, and unset ones read 0.
         */
        private int carLock;
        private int isReserve;
        private int reserveType;
        private double reservePrice;
        private int isNear;
        private int isFrugal;
        // Whether the map draws this park's marker enlarged; set by the map screens.
        private boolean big;
        // The map marker drawn for this park. Transient: it is not part of the JSON and is not
        // Serializable.
        private transient Marker marker;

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

        public int getLotGate() {
            return lotGate;
        }

        public void setLotGate(int lotGate) {
            this.lotGate = lotGate;
        }

        public int getCarLock() {
            return carLock;
        }

        public void setCarLock(int carLock) {
            this.carLock = carLock;
        }

        public int getIsReserve() {
            return isReserve;
        }

        public void setIsReserve(int isReserve) {
            this.isReserve = isReserve;
        }

        public int getReserveType() {
            return reserveType;
        }

        public void setReserveType(int reserveType) {
            this.reserveType = reserveType;
        }

        public double getReservePrice() {
            return reservePrice;
        }

        public void setReservePrice(double reservePrice) {
            this.reservePrice = reservePrice;
        }

        public int getIsNear() {
            return isNear;
        }

        public void setIsNear(int isNear) {
            this.isNear = isNear;
        }

        public int getIsFrugal() {
            return isFrugal;
        }

        public void setIsFrugal(int isFrugal) {
            this.isFrugal = isFrugal;
        }

        public boolean isBig() {
            return big;
        }

        public void setBig(boolean big) {
            this.big = big;
        }

        /**
         * Returns null until setMarker is called, and again on any copy read back from Java
         * serialization, so check it before use.
         */
        public Marker getMarker() {
            return marker;
        }

        public void setMarker(Marker marker) {
            this.marker = marker;
        }
    }
}
