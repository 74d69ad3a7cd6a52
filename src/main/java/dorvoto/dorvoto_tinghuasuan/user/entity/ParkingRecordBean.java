/*
 * Models a parking-record response: a completion code with reason code and message, plus data, a
 * list of titled groups. Each group holds a list of DataList records describing one parking or
 * reservation entry: park, location, car, times, prices and status codes. All members are plain
 * fields with getters and setters that store and return values unchanged, with no validation.
 * Unset object fields stay null and numeric fields stay 0.
 */
package dorvoto.dorvoto_tinghuasuan.user.entity;

import java.util.List;

public class ParkingRecordBean {

    private int completeCode;
    private String reasonCode;
    private String reasonMessage;
    /**
     * Null until set; getData returns the stored list itself, not a copy.
     */
    private List<DataBean> data;

    public int getCompleteCode() {
        return completeCode;
    }

    public void setCompleteCode(int completeCode) {
        this.completeCode = completeCode;
    }

    public String getReasonCode() {
        return reasonCode;
    }

    public void setReasonCode(String reasonCode) {
        this.reasonCode = reasonCode;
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
     * Static nested, so a group can be created without a ParkingRecordBean instance; it pairs a
     * title with its records.
     */
    public static class DataBean {

        private String title;
        /**
         * Null until set; callers iterating it should handle that.
         */
        private List<DataList> list;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<DataList> getList() {
            return list;
        }

        public void setList(List<DataList> list) {
            this.list = list;
        }

    }

    /**
     * Not static, so each DataList belongs to an enclosing ParkingRecordBean and must be created
     * as outer.new DataList().
     */
    public class DataList {

        private String firstPageShow;
        private String title;
        /**
         * keepTime and parkTime are plain ints; their units are not set by this class.
         */
        private int keepTime;
        private String parkAddress;
        private int parkTime;
        /**
         * Stored as float, which near 116 degrees has a step of about 0.0000076 degrees, so a
         * value such as 116.397128 is kept only to about five decimal places.
         */
        private float longitude;
        /**
         * Typed Object, like spaceCode, so callers must check the runtime type before casting.
         */
        private Object parkOut;
        private int parkStatus;
        private String carSpaceName;
        /**
         * Independent of parkPrice: one is a String and the other a double, and neither setter
         * updates the other.
         */
        private String price;
        private float latitude;
        private int parkPay;
        private String carNo;
        /**
         * parkingTime, parkInTime and the reservation times are kept as strings exactly as set,
         * with no parsing or format check.
         */
        private String parkingTime;
        private String parkName;
        private Object spaceCode;
        private int carCode;
        private int cardType;
        private double parkPrice;
        private String orderNo;
        private String parkIn;
        private int orderType;
        private String parkInTime;
        private String reservationStartTime;
        private String reservationEndTime;
        /**
         * reservationType, orderType, parkStatus, parkPay and cardType are int codes, and no
         * mapping to meanings is defined here.
         */
        private int reservationType;
        private String mapUrl;

        public String getMapUrl() {
            return mapUrl;
        }

        public void setMapUrl(String mapUrl) {
            this.mapUrl = mapUrl;
        }

        public int getCardType() {
            return cardType;
        }

        public void setCardType(int cardType) {
            this.cardType = cardType;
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

        /**
         * Returns whatever object was stored, possibly null, with no conversion.
         */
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

        /**
         * Returns the stored Object as is; unlike carSpaceName it has no fixed type.
         */
        public Object getSpaceCode() {
            return spaceCode;
        }

        public void setSpaceCode(Object spaceCode) {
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

        public int getKeepTime() {
            return keepTime;
        }

        public void setKeepTime(int keepTime) {
            this.keepTime = keepTime;
        }

        public int getParkTime() {
            return parkTime;
        }

        public void setParkTime(int parkTime) {
            this.parkTime = parkTime;
        }

        public String getCarSpaceName() {
            return carSpaceName;
        }

        public void setCarSpaceName(String carSpaceName) {
            this.carSpaceName = carSpaceName;
        }

        public String getFirstPageShow() {
            return firstPageShow;
        }

        public void setFirstPageShow(String firstPageShow) {
            this.firstPageShow = firstPageShow;
        }

        /**
         * Getters return the float as stored; widening to double later does not restore the digits
         * lost when it was stored.
         */
        public float getLatitude() {
            return latitude;
        }

        public void setLatitude(float latitude) {
            this.latitude = latitude;
        }

        public float getLongitude() {
            return longitude;
        }

        public void setLongitude(float longitude) {
            this.longitude = longitude;
        }

        public String getParkInTime() {
            return parkInTime;
        }

        public void setParkInTime(String parkInTime) {
            this.parkInTime = parkInTime;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getReservationEndTime() {
            return reservationEndTime;
        }

        public void setReservationEndTime(String reservationEndTime) {
            this.reservationEndTime = reservationEndTime;
        }

        public String getReservationStartTime() {
            return reservationStartTime;
        }

        public void setReservationStartTime(String reservationStartTime) {
            this.reservationStartTime = reservationStartTime;
        }

        public int getReservationType() {
            return reservationType;
        }

        public void setReservationType(int reservationType) {
            this.reservationType = reservationType;
        }
    }
}
