/*
 * Carries the reply of HttpUtil.getNewParkInfo, which Gson fills from keys that match the field
 * names: an outcome code and message, plus one DataBean that describes the requested park. Only
 * DataBean is Serializable, so the park details can be written with Java serialization while the
 * wrapper cannot. A key missing from the reply leaves its field at the Java default, and data
 * stays null when the reply has none.
 */
package dorvoto.dorvoto_tinghuasuan.findcarport.entity;

import java.io.Serializable;

public class ParkDetLongBean {

    private int completeCode;
    private String reasonMessage;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Every field is a primitive or a String, which is what lets Java serialization write it; a
     * field of a non-serializable type would break that. No serialVersionUID is declared, so the
     * JVM derives one from the class shape, and any field change makes earlier serialized copies
     * unreadable.
     */
    public static class DataBean implements Serializable {

        private int parkId;
        private String parkName;
        private String address;
        /**
         * The coordinates are named lat and lon here, unlike latitude and longitude in the other
         * park beans, and Gson only fills a field whose name equals its reply key.
         */
        private double lat;
        private double lon;
        /**
         * distance is read as an int and relDistance as a double, from separate keys; nothing here
         * derives one from the other, and a fractional distance value fails the parse.
         */
        private int distance;
        private double relDistance;
        private int lotGate;
        private int isReserve;
        private int reserveType;
        private double reservePrice;
        private double discountValue;
        /**
         * empty, total and emptyRent are independent counts; nothing here checks that empty stays
         * within total.
         */
        private int empty;
        private int total;
        private int emptyRent;
        /**
         * month, quarter, halfyear and year are separate doubles, and none is computed from
         * another, so a missing key reads 0.0 even when the others are set.
         */
        private double month;
        private double quarter;
        private double halfyear;
        private double year;
        /**
         * A long, so the reply must send a whole number that fits in 64 bits; a fractional value
         * fails the parse.
         */
        private long rentStartTime;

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

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLon() {
            return lon;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }

        public int getDistance() {
            return distance;
        }

        public void setDistance(int distance) {
            this.distance = distance;
        }

        public double getRelDistance() {
            return relDistance;
        }

        public void setRelDistance(double relDistance) {
            this.relDistance = relDistance;
        }

        public int getLotGate() {
            return lotGate;
        }

        public void setLotGate(int lotGate) {
            this.lotGate = lotGate;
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

        public double getDiscountValue() {
            return discountValue;
        }

        public void setDiscountValue(double discountValue) {
            this.discountValue = discountValue;
        }

        public int getEmpty() {
            return empty;
        }

        public void setEmpty(int empty) {
            this.empty = empty;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getEmptyRent() {
            return emptyRent;
        }

        public void setEmptyRent(int emptyRent) {
            this.emptyRent = emptyRent;
        }

        public double getMonth() {
            return month;
        }

        public void setMonth(double month) {
            this.month = month;
        }

        public double getQuarter() {
            return quarter;
        }

        public void setQuarter(double quarter) {
            this.quarter = quarter;
        }

        public double getHalfyear() {
            return halfyear;
        }

        public void setHalfyear(double halfyear) {
            this.halfyear = halfyear;
        }

        public double getYear() {
            return year;
        }

        public void setYear(double year) {
            this.year = year;
        }

        public long getRentStartTime() {
            return rentStartTime;
        }

        public void setRentStartTime(long rentStartTime) {
            this.rentStartTime = rentStartTime;
        }
    }
}
