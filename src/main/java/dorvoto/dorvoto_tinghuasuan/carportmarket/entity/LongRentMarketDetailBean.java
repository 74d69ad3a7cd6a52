/*
 * Holds a result code, a reason message and a payload that wraps one ParkDetail, which gathers a
 * park's identity, location, free count, four period prices and the fields of one order and card.
 * The payload and detail types are named LongRentOrderData and ParkDetail rather than DataBean,
 * and ParkDetail sits directly in the outer class, not inside LongRentOrderData. All three
 * implement Serializable, so the outer bean can be written with Java object serialization; with no
 * serialVersionUID declared, changing fields changes the derived id.
 */
package dorvoto.dorvoto_tinghuasuan.carportmarket.entity;

import java.io.Serializable;

public class LongRentMarketDetailBean implements Serializable {

    private int completeCode;
    private String reasonMessage;
    private LongRentOrderData data;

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

    public LongRentOrderData getData() {
        return data;
    }

    public void setData(LongRentOrderData data) {
        this.data = data;
    }

    /**
     * Adds one level between the outer bean and ParkDetail, so reaching it takes
     * getData().getParkDetail(), and either step returns null if never set.
     */
    public static class LongRentOrderData implements Serializable {

        private ParkDetail parkDetail;

        public ParkDetail getParkDetail() {
            return parkDetail;
        }

        public void setParkDetail(ParkDetail parkDetail) {
            this.parkDetail = parkDetail;
        }
    }

    /**
     * Declared as a sibling of LongRentOrderData, so it is referenced as
     * LongRentMarketDetailBean.ParkDetail without going through the payload type.
     */
    public static class ParkDetail implements Serializable {

        private int parkId;
        private String parkName;
        private String address;
        private String picture;
        /**
         * latitude and longitude are doubles that default to 0.0 when unset, which is itself a
         * valid coordinate, so an unset location cannot be told apart from one at that point.
         */
        private double latitude;
        private double longitude;
        private int emptyNum;
        private String beginTime;
        /**
         * month, quarter, halfyear and year are four independent doubles; none is computed from
         * another, so quarter need not equal three times month.
         */
        private double month;
        private double quarter;
        private double halfyear;
        private double year;
        private String orderNo;
        private String rentRecordCode;
        /**
         * cardType is a String here but an int in MemberShipCardInfoBean, so copying between them
         * needs conversion.
         */
        private String cardType;
        private double cardAmount;
        /**
         * startTime and endTime, like beginTime, are Strings that are not parsed here, while
         * remainTime is a long; nothing recomputes remainTime when the two strings change.
         */
        private String startTime;
        private String endTime;
        private long remainTime;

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

        public int getEmptyNum() {
            return emptyNum;
        }

        public void setEmptyNum(int emptyNum) {
            this.emptyNum = emptyNum;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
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

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getRentRecordCode() {
            return rentRecordCode;
        }

        public void setRentRecordCode(String rentRecordCode) {
            this.rentRecordCode = rentRecordCode;
        }

        public String getCardType() {
            return cardType;
        }

        public void setCardType(String cardType) {
            this.cardType = cardType;
        }

        public double getCardAmount() {
            return cardAmount;
        }

        public void setCardAmount(double cardAmount) {
            this.cardAmount = cardAmount;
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

        public long getRemainTime() {
            return remainTime;
        }

        public void setRemainTime(long remainTime) {
            this.remainTime = remainTime;
        }
    }
}
