/*
 * Holds a list of orders in which each DataBean carries parking details such as car number, park
 * name and address, entry and exit, price and times, wrapped with an int completion code, an
 * untyped reason code and a String reason message. Both classes implement Serializable and expose
 * plain getters and setters that store and return fields without checks or copies. Both override
 * toString to render every field for logging. The outer toString prints data through the list's
 * own toString, which for standard collections calls each DataBean's toString in turn.
 */
package dorvoto.dorvoto_tinghuasuan.base.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Description:待结算订单
 */

public class OrderingBean implements Serializable {


    /**
     * Reads 0 when never set, and that cannot be told apart from an explicit 0.
     */
    private int completeCode;
    /**
     * Typed Object, so when this bean is written with ObjectOutputStream the stored value must
     * itself be Serializable. No serialVersionUID is declared, so the runtime derives one from the
     * class shape.
     */
    private Object reasonCode;
    /**
     * A String here, unlike the Object reasonMessage in CouponOrderBean.
     */
    private String reasonMessage;
    /**
     * Null until setData is called. In that case toString prints data=null, and iterating
     * getData() throws NullPointerException.
     */
    private List<DataBean> data;


    @Override
    public String toString() {
        // String concatenation turns null fields into the text null. A null reasonMessage prints
        // as reasonMessage='null', which looks the same as the four-letter string "null".
        return "OrderingBean{" +
                "completeCode=" + completeCode +
                ", reasonCode=" + reasonCode +
                ", reasonMessage='" + reasonMessage + '\'' +
                ", data=" + data +
                '}';
    }

    public int getCompleteCode() {
        return completeCode;
    }

    public void setCompleteCode(int completeCode) {
        this.completeCode = completeCode;
    }

    public Object getReasonCode() {
        return reasonCode;
    }

    public void setReasonCode(Object reasonCode) {
        this.reasonCode = reasonCode;
    }

    public String getReasonMessage() {
        return reasonMessage;
    }

    public void setReasonMessage(String reasonMessage) {
        this.reasonMessage = reasonMessage;
    }

    /**
     * Returns the list itself, so changes through the result alter this bean.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }


    /**
     * parkOut is the one Object field, so it is the value that must be Serializable when an order
     * is written. Like the outer class, this class declares no serialVersionUID.
     */
    public static class DataBean implements Serializable{

        private String carNo;
        private int carCode;
        private double parkPrice;
        private String parkName;
        private String parkAddress;
        /**
         * parkIn is a String while parkOut is Object, so code handling the two must check
         * parkOut's runtime type before treating it like parkIn.
         */
        private String parkIn;
        private Object parkOut;
        private String orderNo;
        private String spaceCode;
        private String title;
        /**
         * parkingTime is a String, while parkTime is an int that reads 0 when unset. The two are
         * set independently, and nothing here keeps them consistent.
         */
        private String parkingTime;
        private int orderType;
        private int parkPay;
        private int parkStatus;
        private int parkTime;
        private long parkInTime;
        private String firstPageShow;
        private int keepTime;
        private String bizCode;
        private int reservationType;
        /**
         * float keeps about seven significant digits. Above 100, adjacent float values are about
         * 0.0000076 apart, so a sixth decimal place is not kept exactly.
         */
        private float longitude;
        private float latitude;
        private int isLotGate;
        /**
         * A long, but toString wraps it in quotes as it does the String fields; for example an
         * endTime of 42 prints as endTime='42'.
         */
        private long endTime;


        public int getReservationType() {
            return reservationType;
        }

        public void setReservationType(int reservationType) {
            this.reservationType = reservationType;
        }

        public float getLongitude() {
            return longitude;
        }

        public void setLongitude(float longitude) {
            this.longitude = longitude;
        }

        public float getLatitude() {
            return latitude;
        }

        public void setLatitude(float latitude) {
            this.latitude = latitude;
        }

        public int getIsLotGate() {
            return isLotGate;
        }

        public void setIsLotGate(int isLotGate) {
            this.isLotGate = isLotGate;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public String getCarNo() {
            return carNo;
        }

        public void setCarNo(String carNo) {
            this.carNo = carNo;
        }

        public int getCarCode() {
            return carCode;
        }

        public void setCarCode(int carCode) {
            this.carCode = carCode;
        }

        public double getParkPrice() {
            return parkPrice;
        }

        public void setParkPrice(double parkPrice) {
            this.parkPrice = parkPrice;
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

        public String getParkIn() {
            return parkIn;
        }

        public void setParkIn(String parkIn) {
            this.parkIn = parkIn;
        }

        public Object getParkOut() {
            return parkOut;
        }

        public void setParkOut(Object parkOut) {
            this.parkOut = parkOut;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getSpaceCode() {
            return spaceCode;
        }

        public void setSpaceCode(String spaceCode) {
            this.spaceCode = spaceCode;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getParkingTime() {
            return parkingTime;
        }

        public void setParkingTime(String parkingTime) {
            this.parkingTime = parkingTime;
        }

        public int getOrderType() {
            return orderType;
        }

        public void setOrderType(int orderType) {
            this.orderType = orderType;
        }

        public int getParkPay() {
            return parkPay;
        }

        public void setParkPay(int parkPay) {
            this.parkPay = parkPay;
        }

        public int getParkStatus() {
            return parkStatus;
        }

        public void setParkStatus(int parkStatus) {
            this.parkStatus = parkStatus;
        }

        public int getParkTime() {
            return parkTime;
        }

        public void setParkTime(int parkTime) {
            this.parkTime = parkTime;
        }

        public long getParkInTime() {
            return parkInTime;
        }

        public void setParkInTime(long parkInTime) {
            this.parkInTime = parkInTime;
        }

        public String getFirstPageShow() {
            return firstPageShow;
        }

        public void setFirstPageShow(String firstPageShow) {
            this.firstPageShow = firstPageShow;
        }

        public int getKeepTime() {
            return keepTime;
        }

        public void setKeepTime(int keepTime) {
            this.keepTime = keepTime;
        }

        @Override
        public String toString() {
            // Builds the text by concatenation, so a null String field prints as 'null'. longitude
            // and latitude print through Float.toString; for example 116.4f prints as 116.4.
            return "DataBean{" +
                    "carNo='" + carNo + '\'' +
                    ", carCode=" + carCode +
                    ", parkPrice=" + parkPrice +
                    ", parkName='" + parkName + '\'' +
                    ", parkAddress='" + parkAddress + '\'' +
                    ", parkIn='" + parkIn + '\'' +
                    ", parkOut=" + parkOut +
                    ", orderNo='" + orderNo + '\'' +
                    ", spaceCode='" + spaceCode + '\'' +
                    ", title='" + title + '\'' +
                    ", parkingTime='" + parkingTime + '\'' +
                    ", orderType=" + orderType +
                    ", parkPay=" + parkPay +
                    ", parkStatus=" + parkStatus +
                    ", parkTime=" + parkTime +
                    ", parkInTime=" + parkInTime +
                    ", firstPageShow='" + firstPageShow + '\'' +
                    ", keepTime=" + keepTime +
                    ", bizCode='" + bizCode + '\'' +
                    ", reservationType=" + reservationType +
                    ", longitude=" + longitude +
                    ", latitude=" + latitude +
                    ", isLotGate=" + isLotGate +
                    ", endTime='" + endTime + '\'' +
                    '}';
        }

        public String getBizCode() {
            return bizCode;
        }

        /**
         * Stores the value as given, including null, which toString then shows as bizCode='null'.
         */
        public void setBizCode(String bizCode) {
            this.bizCode = bizCode;
        }
    }
}
