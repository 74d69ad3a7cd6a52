/*
 * Holds a boolean result flag, a message and one nested DataBean with two ids, park name and
 * address, a type, a double price, a car number and start and end times. It reports status through
 * the boolean result, which is false until set, rather than the integer completion code most
 * sibling holders use. Code that checks for success must therefore read isResult().
 */
package dorvoto.dorvoto_tinghuasuan.carport.entity;

public class LongRentCarportDetailBean {

    private boolean result;
    private String msg;
    private DataBean data;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private int id;
        private int parkId;
        private String parkName;
        private String address;
        private String cardType;
        /**
         * A double, so round before display or before adding amounts together.
         */
        private double price;
        /**
         * The car number is free text, stored as given with no format check.
         */
        private String carNo;
        /**
         * The start and end times are kept as text, so nothing checks their order, and comparing
         * them needs parsing first.
         */
        private String startTime;
        private String endTime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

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

        public String getCardType() {
            return cardType;
        }

        public void setCardType(String cardType) {
            this.cardType = cardType;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public String getCarNo() {
            return carNo;
        }

        public void setCarNo(String carNo) {
            this.carNo = carNo;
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
    }
}
