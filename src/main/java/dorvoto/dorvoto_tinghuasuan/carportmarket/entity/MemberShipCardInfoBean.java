/*
 * Holds a result code, a reason message and a payload describing one member card at a parking
 * site: member and car identifiers, site name, address and coordinates, space and gate ints, four
 * period prices, card and pay types, a start and end time and a total amount. Both the outer class
 * and its DataBean implement Serializable and hold only Strings and primitives, so Java object
 * serialization can write the whole bean. No serialVersionUID is declared, so the derived id
 * shifts whenever fields change.
 */
package dorvoto.dorvoto_tinghuasuan.carportmarket.entity;

import java.io.Serializable;

public class MemberShipCardInfoBean implements Serializable {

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

    public static class DataBean implements Serializable {

        /**
         * memberId is a String, unlike the int ids in the other holders, so it keeps any
         * non-numeric characters.
         */
        private String memberId;
        private String parkingName;
        private String address;
        private double latitude;
        private double longitude;
        /**
         * isSpace is an int, not a boolean, so its getter is getIsSpace, and any int value is
         * stored, not just 0 and 1.
         */
        private int isSpace;
        private int emptyNum;
        private int logGate;
        /**
         * The four period prices are doubles while totalMoney is a String, so totalMoney is not
         * derived from them here, and comparing the two needs parsing.
         */
        private double month;
        private double quarter;
        private double halfyear;
        private double year;
        /**
         * cardType and payType are ints with no range check; cardType is a String in
         * LongRentMarketDetailBean's ParkDetail.
         */
        private int cardType;
        private int payType;
        /**
         * paramStartTime and paramEndTime are Strings stored unparsed, so nothing checks that the
         * start comes before the end.
         */
        private String paramStartTime;
        private String paramEndTime;
        private String totalMoney;
        private String carNo;

        public String getMemberId() {
            return memberId;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }

        public String getParkingName() {
            return parkingName;
        }

        public void setParkingName(String parkingName) {
            this.parkingName = parkingName;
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

        public int getIsSpace() {
            return isSpace;
        }

        public void setIsSpace(int isSpace) {
            this.isSpace = isSpace;
        }

        public int getEmptyNum() {
            return emptyNum;
        }

        public void setEmptyNum(int emptyNum) {
            this.emptyNum = emptyNum;
        }

        public int getLogGate() {
            return logGate;
        }

        public void setLogGate(int logGate) {
            this.logGate = logGate;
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

        public int getCardType() {
            return cardType;
        }

        public void setCardType(int cardType) {
            this.cardType = cardType;
        }

        public int getPayType() {
            return payType;
        }

        public void setPayType(int payType) {
            this.payType = payType;
        }

        public String getParamStartTime() {
            return paramStartTime;
        }

        public void setParamStartTime(String paramStartTime) {
            this.paramStartTime = paramStartTime;
        }

        public String getParamEndTime() {
            return paramEndTime;
        }

        public void setParamEndTime(String paramEndTime) {
            this.paramEndTime = paramEndTime;
        }

        public String getTotalMoney() {
            return totalMoney;
        }

        public void setTotalMoney(String totalMoney) {
            this.totalMoney = totalMoney;
        }

        public String getCarNo() {
            return carNo;
        }

        public void setCarNo(String carNo) {
            this.carNo = carNo;
        }
    }
}
