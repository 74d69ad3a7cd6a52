/*
 * Reports its outcome as a boolean result with a list of entries. Each entry pairs an int type
 * with a temp block that holds a picture, a park's name, address and position, a booking time and
 * a start and end date. Every field has a getter and a setter. Nothing here initialises the list
 * or temp, so each may be null.
 */
package dorvoto.dorvoto_tinghuasuan.carport.entity;

import java.util.List;

public class CarportPackageListBean {

    private boolean result;
    private List<DataBean> data;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * The type is kept as a bare int; nothing in this class ties it to the contents of temp.
         */
        private int type;
        private TempBean temp;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public TempBean getTemp() {
            return temp;
        }

        public void setTemp(TempBean temp) {
            this.temp = temp;
        }

        /**
         * The three times are plain strings, so nothing here checks their format or that the start
         * comes before the end.
         */
        public static class TempBean {

            private String picture;
            private String parkName;
            private String address;
            /**
             * Latitude and longitude default to 0.0 when unset, which is a real point on the map,
             * not an empty marker.
             */
            private double latitude;
            private double longitude;
            private String bookTime;
            private String startDate;
            private String endDate;

            public String getPicture() {
                return picture;
            }

            public void setPicture(String picture) {
                this.picture = picture;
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

            public String getBookTime() {
                return bookTime;
            }

            public void setBookTime(String bookTime) {
                this.bookTime = bookTime;
            }

            public String getStartDate() {
                return startDate;
            }

            public void setStartDate(String startDate) {
                this.startDate = startDate;
            }

            public String getEndDate() {
                return endDate;
            }

            public void setEndDate(String endDate) {
                this.endDate = endDate;
            }
        }
    }
}
