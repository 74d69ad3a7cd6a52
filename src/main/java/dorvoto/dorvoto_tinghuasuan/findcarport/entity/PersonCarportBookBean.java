/*
 * Carries the reply of HttpUtil.getNewCarportBookPersonalDetailList as a tree that Gson fills from
 * matching keys. data holds one personalPark, which lists its reservationSpace entries, and each
 * entry holds its own reservations with their prices. Reaching a price means walking data,
 * personalPark, reservationSpace, one entry, reservations and one entry again, and any of these
 * can be null when its key is missing. None of the nested types is Serializable, unlike the data
 * types of ParkDetLongBean and ReservationDetBean.
 */
package dorvoto.dorvoto_tinghuasuan.findcarport.entity;

import java.util.List;

public class PersonCarportBookBean {

    /**
     * completeCode and reasonMessage sit beside data at the top level, the same shape as the other
     * park replies.
     */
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

    /**
     * Wraps a single personalPark object; a reply without that key leaves it null.
     */
    public static class DataBean {

        private PersonalParkBean personalPark;

        public PersonalParkBean getPersonalPark() {
            return personalPark;
        }

        public void setPersonalPark(PersonalParkBean personalPark) {
            this.personalPark = personalPark;
        }

        /**
         * distance is a double here while FindNearlyParkListBean reads it as an int, so a
         * fractional value that parses here would fail there.
         */
        public static class PersonalParkBean {

            private String name;
            private String address;
            private double distance;
            private double latitude;
            private double longitude;
            /**
             * One entry per space: an empty array gives an empty list and an absent key gives
             * null.
             */
            private List<ReservationSpaceBean> reservationSpace;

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

            public double getDistance() {
                return distance;
            }

            public void setDistance(double distance) {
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

            public List<ReservationSpaceBean> getReservationSpace() {
                return reservationSpace;
            }

            public void setReservationSpace(List<ReservationSpaceBean> reservationSpace) {
                this.reservationSpace = reservationSpace;
            }

            /**
             * spaceNo and endTime are kept as text and are not parsed into numbers or times, so
             * whatever format the reply sends is stored unchanged.
             */
            public static class ReservationSpaceBean {

                private int id;
                private String spaceNo;
                private String endTime;
                /**
                 * perPrice is text while each reservation's price is a double; nothing here
                 * derives one from the other.
                 */
                private String perPrice;
                private List<String> spacePics;
                private List<ReservationsBean> reservations;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getSpaceNo() {
                    return spaceNo;
                }

                public void setSpaceNo(String spaceNo) {
                    this.spaceNo = spaceNo;
                }

                public String getEndTime() {
                    return endTime;
                }

                public void setEndTime(String endTime) {
                    this.endTime = endTime;
                }

                public String getPerPrice() {
                    return perPrice;
                }

                public void setPerPrice(String perPrice) {
                    this.perPrice = perPrice;
                }

                public List<String> getSpacePics() {
                    return spacePics;
                }

                public void setSpacePics(List<String> spacePics) {
                    this.spacePics = spacePics;
                }

                public List<ReservationsBean> getReservations() {
                    return reservations;
                }

                public void setReservations(List<ReservationsBean> reservations) {
                    this.reservations = reservations;
                }

                /**
                 * Only the price of each reservation is read; Gson ignores every other key in a
                 * reservation object.
                 */
                public static class ReservationsBean {

                    private double price;

                    public double getPrice() {
                        return price;
                    }

                    public void setPrice(double price) {
                        this.price = price;
                    }
                }
            }
        }
    }
}
