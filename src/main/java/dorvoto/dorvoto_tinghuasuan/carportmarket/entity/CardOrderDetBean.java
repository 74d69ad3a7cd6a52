/*
 * Holds a completion code and one detail object made of int fields, a long payEndTime and a list
 * of parks. Each park carries an id, name, address, a charge text, a line value, latitude and
 * longitude. Values are stored as given and read back unchanged.
 */
package dorvoto.dorvoto_tinghuasuan.carportmarket.entity;

import java.util.List;

public class CardOrderDetBean {

    private int completeCode;
    /**
     * Null until setData is called; there is no reason message field here, unlike several sibling
     * beans.
     */
    private DataBean data;

    public int getCompleteCode() {
        return completeCode;
    }

    public void setCompleteCode(int completeCode) {
        this.completeCode = completeCode;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private int id;
        private int type;
        private int isSpace;
        /**
         * totalNumber and sendNumber are separate ints with no check tying them, so sendNumber may
         * exceed totalNumber if it is set that way.
         */
        private int totalNumber;
        private int sendNumber;
        /**
         * An int, so a fractional amount cannot be held here; 9.5 would have to be rounded before
         * setSpikeMoney.
         */
        private int spikeMoney;
        /**
         * A long, so it can hold values beyond the int range, such as 1500000000000.
         */
        private long payEndTime;
        /**
         * Null until setParks runs; getParks returns this list, not a copy, so callers iterate it
         * after a null check.
         */
        private List<ParksBean> parks;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getIsSpace() {
            return isSpace;
        }

        public void setIsSpace(int isSpace) {
            this.isSpace = isSpace;
        }

        public int getTotalNumber() {
            return totalNumber;
        }

        public void setTotalNumber(int totalNumber) {
            this.totalNumber = totalNumber;
        }

        public int getSendNumber() {
            return sendNumber;
        }

        public void setSendNumber(int sendNumber) {
            this.sendNumber = sendNumber;
        }

        public int getSpikeMoney() {
            return spikeMoney;
        }

        public void setSpikeMoney(int spikeMoney) {
            this.spikeMoney = spikeMoney;
        }

        public long getPayEndTime() {
            return payEndTime;
        }

        public void setPayEndTime(long payEndTime) {
            this.payEndTime = payEndTime;
        }

        public List<ParksBean> getParks() {
            return parks;
        }

        public void setParks(List<ParksBean> parks) {
            this.parks = parks;
        }

        public static class ParksBean {

            private int parkId;
            private String parkName;
            private String address;
            /**
             * charge is a String while line, latitude and longitude are doubles, so only charge
             * needs parsing before arithmetic.
             */
            private String charge;
            private double line;
            /**
             * Latitude and longitude are separate doubles that default to 0.0, so a park whose
             * coordinates were never set reads as 0.0, 0.0.
             */
            private double latitude;
            private double longitude;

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

            public String getCharge() {
                return charge;
            }

            public void setCharge(String charge) {
                this.charge = charge;
            }

            public double getLine() {
                return line;
            }

            public void setLine(double line) {
                this.line = line;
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
        }
    }
}
