/*
 * Holds the reply for a discount card activity: a completion code and a data block with two card
 * counts, a value and three park lists. The top-level classes have only getters, so their fields
 * are filled from outside the class code. ParksBean is Serializable, so a park can be put in an
 * Intent or Bundle. UsedParksBean and OtherParksBean carry a check flag that setCheck can change.
 */
package dorvoto.dorvoto_tinghuasuan.base.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Detail of a discount card activity and the parks it can be used in.
 */
public class ActiveDetBean {

    private int completeCode;
    private DataBean data;

    public int getCompleteCode() {
        return completeCode;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Nothing here derives one count from the other or checks that they agree.
     */
    public static class DataBean {

        private int totalNumber;
        private int sendNumber;
        private double value;
        /**
         * None of the three lists is initialised here, so a caller must allow for any of them
         * being null.
         */
        private List<ParksBean> parks;
        private List<UsedParksBean> usedParks;
        private List<OtherParksBean> otherParks;

        public int getTotalNumber() {
            return totalNumber;
        }

        public int getSendNumber() {
            return sendNumber;
        }

        public double getValue() {
            return value;
        }

        public List<ParksBean> getParks() {
            return parks;
        }

        public List<UsedParksBean> getUsedParks() {
            return usedParks;
        }

        public List<OtherParksBean> getOtherParks() {
            return otherParks;
        }

        /**
         * Unlike the other two park types, it has a setter for every field and no check flag.
         */
        public static class ParksBean implements Serializable {

            private int parkId;
            private String parkName;
            private String address;
            private String charge;
            private int line;
            private double longitude;
            private double latitude;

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

            public int getLine() {
                return line;
            }

            public void setLine(int line) {
                this.line = line;
            }

            public double getLongitude() {
                return longitude;
            }

            public void setLongitude(double longitude) {
                this.longitude = longitude;
            }

            public double getLatitude() {
                return latitude;
            }

            public void setLatitude(double latitude) {
                this.latitude = latitude;
            }
        }

        /**
         * Its fields other than check can only be read; only the check flag can be changed after
         * the object is filled.
         */
        public static class UsedParksBean {

            private int parkId;
            private String parkName;
            private String address;
            private String charge;
            private int line;
            private double longitude;
            private double latitude;
            /**
             * False until setCheck is called, since the field starts at Java's default.
             */
            private boolean check;

            public int getParkId() {
                return parkId;
            }

            public String getParkName() {
                return parkName;
            }

            public String getAddress() {
                return address;
            }

            public String getCharge() {
                return charge;
            }

            public int getLine() {
                return line;
            }

            public double getLongitude() {
                return longitude;
            }

            public double getLatitude() {
                return latitude;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }
        }

        /** The same fields as UsedParksBean; the answer and its callers name the two lists apart. */
        public static class OtherParksBean extends UsedParksBean {
        }
    }
}
