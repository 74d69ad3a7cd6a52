/*
 * Carries the reply of HttpUtil.getNearParkList. Gson fills the fields from the JSON body by
 * matching each field name to a key, and it writes the fields directly rather than calling the
 * setters. completeCode and reasonMessage describe the outcome, and data holds one DataBean per
 * park in the order the reply lists them. Any key absent from the reply leaves its field at the
 * Java default, so data may be null and numbers read 0.
 */
package dorvoto.dorvoto_tinghuasuan.findcarport.entity;

import java.util.List;

public class FindNearlyParkListBean {

    /**
     * Gson leaves this 0 when the key is absent, so callers cannot tell a missing code from a sent
     * 0.
     */
    private int completeCode;
    private String reasonMessage;
    /**
     * Null when the reply has no data key or sends null, and empty when it sends an empty array;
     * callers have to tell these apart before iterating.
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

    /**
     * Returns the list object itself, so a change one caller makes to it is seen by every other
     * holder of this bean.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private int id;
        private String name;
        private String address;
        /**
         * price is text and prices is a number; they come from two separate keys, and nothing here
         * keeps them consistent.
         */
        private String price;
        private double prices;
        /**
         * Read as a whole number, so a fractional value such as 12.5 in the reply makes the Gson
         * parse fail instead of rounding.
         */
        private int distance;
        private double latitude;
        private double longitude;
        private int emptySpace;
        private int spaceNum;
        private int bookSupport;
        private int payWay;
        /**
         * The three isMost values are ints, so the reply must send numbers for them; a JSON true
         * or false here fails the parse.
         */
        private int isMostCheap;
        private int isMostClose;
        private int isMostSpaceNum;
        // Whether the map draws this park's marker enlarged; set by the map screens.
        private boolean big;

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

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public double getPrices() {
            return prices;
        }

        public void setPrices(double prices) {
            this.prices = prices;
        }

        public int getDistance() {
            return distance;
        }

        public void setDistance(int distance) {
            this.distance = distance;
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

        public int getEmptySpace() {
            return emptySpace;
        }

        public void setEmptySpace(int emptySpace) {
            this.emptySpace = emptySpace;
        }

        public int getSpaceNum() {
            return spaceNum;
        }

        public void setSpaceNum(int spaceNum) {
            this.spaceNum = spaceNum;
        }

        public int getBookSupport() {
            return bookSupport;
        }

        public void setBookSupport(int bookSupport) {
            this.bookSupport = bookSupport;
        }

        public int getPayWay() {
            return payWay;
        }

        public void setPayWay(int payWay) {
            this.payWay = payWay;
        }

        public int getIsMostCheap() {
            return isMostCheap;
        }

        public void setIsMostCheap(int isMostCheap) {
            this.isMostCheap = isMostCheap;
        }

        public int getIsMostClose() {
            return isMostClose;
        }

        public void setIsMostClose(int isMostClose) {
            this.isMostClose = isMostClose;
        }

        public int getIsMostSpaceNum() {
            return isMostSpaceNum;
        }

        public void setIsMostSpaceNum(int isMostSpaceNum) {
            this.isMostSpaceNum = isMostSpaceNum;
        }

        public boolean isBig() {
            return big;
        }

        public void setBig(boolean big) {
            this.big = big;
        }
    }
}
