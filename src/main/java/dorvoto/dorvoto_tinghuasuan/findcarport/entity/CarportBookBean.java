/*
 * Holds a booking reply: a completion code, a reason code and message, and one data object with
 * the order, park location, price, timing, car and discount details. The outer bean and both
 * nested beans implement Serializable, so the whole tree can go through Java serialization. Any
 * new reference field must also be serializable, or writing it fails with
 * NotSerializableException. No serialVersionUID is declared, so the JVM derives one from the class
 * shape, and changing the fields makes copies serialized earlier unreadable.
 */
package dorvoto.dorvoto_tinghuasuan.findcarport.entity;

import java.io.Serializable;

public class CarportBookBean implements Serializable {

    private int completeCode;
    /**
     * reasonCode is a String here, while DownLockNewBean keeps its reason code as an Integer.
     */
    private String reasonCode;
    private String reasonMessage;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Must stay Serializable along with its outer class, since the outer bean holds it in a
     * non-transient field.
     */
    public static class DataBean implements Serializable {

        private String orderNo;
        private int reserveFlag;
        private int status;
        /**
         * money is a double while price is a String, so the two are not kept in one form, and no
         * link between them is checked here.
         */
        private double money;
        private String name;
        private String parkAddress;
        private String parkCode;
        /**
         * Latitude and longitude read 0.0 when absent, which is also a valid coordinate, so
         * absence can't be told from the values alone.
         */
        private double latitude;
        private double longitude;
        private String price;
        /**
         * keepTime is the only long field; its unit is not fixed by this code, and it reads 0
         * until set.
         */
        private long keepTime;
        /**
         * Stored as a boolean here, unlike the int lotGate in DownLockNewBean's park type; the
         * getter uses the is prefix, so the bean property is still lotGate.
         */
        private boolean lotGate;
        private String carNo;
        private String carSpaceName;
        /**
         * Start and end times are kept as Strings, not parsed into times, so any ordering or
         * duration must be computed by the caller.
         */
        private String startTime;
        private String endTime;
        private String mapUrl;
        private DiscountDetailBean discountDetail;

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public int getReserveFlag() {
            return reserveFlag;
        }

        public void setReserveFlag(int reserveFlag) {
            this.reserveFlag = reserveFlag;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public double getMoney() {
            return money;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getParkAddress() {
            return parkAddress;
        }

        public void setParkAddress(String parkAddress) {
            this.parkAddress = parkAddress;
        }

        public String getParkCode() {
            return parkCode;
        }

        public void setParkCode(String parkCode) {
            this.parkCode = parkCode;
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

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public long getKeepTime() {
            return keepTime;
        }

        public void setKeepTime(long keepTime) {
            this.keepTime = keepTime;
        }

        public boolean isLotGate() {
            return lotGate;
        }

        public void setLotGate(boolean lotGate) {
            this.lotGate = lotGate;
        }

        public String getCarNo() {
            return carNo;
        }

        public void setCarNo(String carNo) {
            this.carNo = carNo;
        }

        public String getCarSpaceName() {
            return carSpaceName;
        }

        public void setCarSpaceName(String carSpaceName) {
            this.carSpaceName = carSpaceName;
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

        public String getMapUrl() {
            return mapUrl;
        }

        public void setMapUrl(String mapUrl) {
            this.mapUrl = mapUrl;
        }

        public DiscountDetailBean getDiscountDetail() {
            return discountDetail;
        }

        public void setDiscountDetail(DiscountDetailBean discountDetail) {
            this.discountDetail = discountDetail;
        }

        /**
         * Also Serializable, as the outer data object needs in order to serialize; its status is
         * an int with no meaning fixed here.
         */
        public static class DiscountDetailBean implements Serializable {

            private int status;
            private String discountTitle;

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getDiscountTitle() {
                return discountTitle;
            }

            public void setDiscountTitle(String discountTitle) {
                this.discountTitle = discountTitle;
            }
        }
    }
}
