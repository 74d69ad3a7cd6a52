/*
 * Serializable data classes for a park detail response: a completion code, a reason code and a
 * reason message around a DataBean. The DataBean carries charging rules, a park record and a
 * favorite flag. ParkBean holds a list of ReservationSpaceBean entries, and each entry holds its
 * own list of ReservationsBean. Every class only stores fields behind getters and setters, with no
 * validation or conversion, so unset objects and lists stay null and unset numbers and flags stay
 * 0 or false. Every nested class implements Serializable, so serializing the root can reach the
 * whole tree; a non-null member of a type that did not implement it would make Java serialization
 * throw NotSerializableException.
 */
package dorvoto.dorvoto_tinghuasuan.findcarport.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The outer wrapper. The status fields sit beside data, and nothing here ties a particular
 * completeCode to data being present, so data stays null until setData is called.
 */
public class ParkDetailBean implements Serializable {

    /**
     * An int status kept as given. No value of it is interpreted anywhere in this class.
     */
    private int completeCode;
    private DataBean data;
    /**
     * The reason code and message are kept as strings exactly as set, and either may be null.
     */
    private String reasonCode;
    private String reasonMessage;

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

    /**
     * Returns the same DataBean instance that was set, so changes made through it are visible from
     * this object as well.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created and deserialized without an enclosing ParkDetailBean
     * instance.
     */
    public static class DataBean implements Serializable{

        private ChargingRulesBean chargingRules;
        private ParkBean park;
        /**
         * Because the accessors are named isIsFavorite and setIsFavorite, JavaBeans introspection
         * reports a property named isFavorite, which matches this field name.
         */
        private boolean isFavorite;

        public ChargingRulesBean getChargingRules() {
            return chargingRules;
        }

        public void setChargingRules(ChargingRulesBean chargingRules) {
            this.chargingRules = chargingRules;
        }

        public boolean isIsFavorite() {
            return isFavorite;
        }

        /**
         * The parameter name differs from the field, so the assignment needs no this qualifier.
         */
        public void setIsFavorite(boolean favorite) {
            isFavorite = favorite;
        }

        public ParkBean getPark() {
            return park;
        }

        public void setPark(ParkBean park) {
            this.park = park;
        }

        /**
         * A flat charging rule. Its day and night groups each have start, end and first-time
         * strings, a first-time price, a remaining-time price, a maximum amount and a times price.
         * Times stay strings, so no parsing, format check or start-before-end ordering happens
         * here.
         */
        public static class ChargingRulesBean implements Serializable{

            /**
             * Held separately from dayMaximumAmount and nightMaximumAmount. This class neither
             * computes it from them nor checks it against them.
             */
            private double alldayMaximumAmount;
            private int carType;
            private int chargeType;
            private int cycleTime;
            private String dayEndTime;
            private String dayFirstTime;
            private double dayFirstTimePrice;
            private double dayMaximumAmount;
            private double dayRemainTimePrice;
            private String dayStartTime;
            /**
             * dayTimesPrice and nightTimesPrice are int while the other prices are double, so
             * these two cannot hold fractional amounts.
             */
            private int dayTimesPrice;
            /**
             * A double, so fractional free time is possible. The class gives it no unit.
             */
            private double freeTime;
            /**
             * id belongs to the rule itself and parkId to the park it applies to. Both are int
             * here, unlike ParkBean.parkId, which is a String.
             */
            private int id;
            private String name;
            private String nightEndTime;
            private String nightFirstTime;
            private double nightFirstTimePrice;
            private double nightMaximumAmount;
            private double nightRemainTimePrice;
            private String nightStartTime;
            private int nightTimesPrice;
            private String no;
            private int parkId;
            private int ruleType;
            private int timeType;

            /**
             * Prints every field in declaration order. String values sit in single quotes, so a
             * null string prints as 'null' inside the quotes while unset numbers print as 0 or
             * 0.0.
             */
            @Override
            public String toString() {
                return "ChargingRulesBean{" +
                        "alldayMaximumAmount=" + alldayMaximumAmount +
                        ", carType=" + carType +
                        ", chargeType=" + chargeType +
                        ", cycleTime=" + cycleTime +
                        ", dayEndTime='" + dayEndTime + '\'' +
                        ", dayFirstTime='" + dayFirstTime + '\'' +
                        ", dayFirstTimePrice=" + dayFirstTimePrice +
                        ", dayMaximumAmount=" + dayMaximumAmount +
                        ", dayRemainTimePrice=" + dayRemainTimePrice +
                        ", dayStartTime='" + dayStartTime + '\'' +
                        ", dayTimesPrice=" + dayTimesPrice +
                        ", freeTime=" + freeTime +
                        ", id=" + id +
                        ", name='" + name + '\'' +
                        ", nightEndTime='" + nightEndTime + '\'' +
                        ", nightFirstTime='" + nightFirstTime + '\'' +
                        ", nightFirstTimePrice=" + nightFirstTimePrice +
                        ", nightMaximumAmount=" + nightMaximumAmount +
                        ", nightRemainTimePrice=" + nightRemainTimePrice +
                        ", nightStartTime='" + nightStartTime + '\'' +
                        ", nightTimesPrice=" + nightTimesPrice +
                        ", no='" + no + '\'' +
                        ", parkId=" + parkId +
                        ", ruleType=" + ruleType +
                        ", timeType=" + timeType +
                        '}';
            }

            /**
             * The accessors below return and store values unchanged, with no clamping, rounding or
             * null checks.
             */
            public double getAlldayMaximumAmount() {
                return alldayMaximumAmount;
            }

            public void setAlldayMaximumAmount(double alldayMaximumAmount) {
                this.alldayMaximumAmount = alldayMaximumAmount;
            }

            public int getCarType() {
                return carType;
            }

            public void setCarType(int carType) {
                this.carType = carType;
            }

            public int getChargeType() {
                return chargeType;
            }

            public void setChargeType(int chargeType) {
                this.chargeType = chargeType;
            }

            public int getCycleTime() {
                return cycleTime;
            }

            public void setCycleTime(int cycleTime) {
                this.cycleTime = cycleTime;
            }

            public String getDayEndTime() {
                return dayEndTime;
            }

            public void setDayEndTime(String dayEndTime) {
                this.dayEndTime = dayEndTime;
            }

            public String getDayFirstTime() {
                return dayFirstTime;
            }

            public void setDayFirstTime(String dayFirstTime) {
                this.dayFirstTime = dayFirstTime;
            }

            /**
             * Prices are doubles, so sums of them can carry binary rounding error.
             */
            public double getDayFirstTimePrice() {
                return dayFirstTimePrice;
            }

            public void setDayFirstTimePrice(double dayFirstTimePrice) {
                this.dayFirstTimePrice = dayFirstTimePrice;
            }

            public double getDayMaximumAmount() {
                return dayMaximumAmount;
            }

            public void setDayMaximumAmount(double dayMaximumAmount) {
                this.dayMaximumAmount = dayMaximumAmount;
            }

            public double getDayRemainTimePrice() {
                return dayRemainTimePrice;
            }

            public void setDayRemainTimePrice(double dayRemainTimePrice) {
                this.dayRemainTimePrice = dayRemainTimePrice;
            }

            public String getDayStartTime() {
                return dayStartTime;
            }

            public void setDayStartTime(String dayStartTime) {
                this.dayStartTime = dayStartTime;
            }

            /**
             * Returns the whole-number times price. A setter caller with a fractional figure has
             * to round it first.
             */
            public int getDayTimesPrice() {
                return dayTimesPrice;
            }

            public void setDayTimesPrice(int dayTimesPrice) {
                this.dayTimesPrice = dayTimesPrice;
            }

            public double getFreeTime() {
                return freeTime;
            }

            public void setFreeTime(double freeTime) {
                this.freeTime = freeTime;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getNightEndTime() {
                return nightEndTime;
            }

            public void setNightEndTime(String nightEndTime) {
                this.nightEndTime = nightEndTime;
            }

            public String getNightFirstTime() {
                return nightFirstTime;
            }

            public void setNightFirstTime(String nightFirstTime) {
                this.nightFirstTime = nightFirstTime;
            }

            public double getNightFirstTimePrice() {
                return nightFirstTimePrice;
            }

            public void setNightFirstTimePrice(double nightFirstTimePrice) {
                this.nightFirstTimePrice = nightFirstTimePrice;
            }

            public double getNightMaximumAmount() {
                return nightMaximumAmount;
            }

            public void setNightMaximumAmount(double nightMaximumAmount) {
                this.nightMaximumAmount = nightMaximumAmount;
            }

            public double getNightRemainTimePrice() {
                return nightRemainTimePrice;
            }

            public void setNightRemainTimePrice(double nightRemainTimePrice) {
                this.nightRemainTimePrice = nightRemainTimePrice;
            }

            public String getNightStartTime() {
                return nightStartTime;
            }

            public void setNightStartTime(String nightStartTime) {
                this.nightStartTime = nightStartTime;
            }

            public int getNightTimesPrice() {
                return nightTimesPrice;
            }

            public void setNightTimesPrice(int nightTimesPrice) {
                this.nightTimesPrice = nightTimesPrice;
            }

            public String getNo() {
                return no;
            }

            public void setNo(String no) {
                this.no = no;
            }

            /**
             * Kept as a plain int link. Nothing here checks that it matches any ParkBean id.
             */
            public int getParkId() {
                return parkId;
            }

            public void setParkId(int parkId) {
                this.parkId = parkId;
            }

            public int getRuleType() {
                return ruleType;
            }

            public void setRuleType(int ruleType) {
                this.ruleType = ruleType;
            }

            public int getTimeType() {
                return timeType;
            }

            public void setTimeType(int timeType) {
                this.timeType = timeType;
            }
        }

        /**
         * The park record: coordinates as double latitude and longitude, counts and type codes as
         * ints, text fields as strings, and the list of reservable space groups.
         */
        public static class ParkBean implements Serializable{

            private String address;
            /**
             * empty and emptySpace are two separate int counts. Each ReservationSpaceBean also has
             * its own emptySpace, and nothing sums or checks one against another.
             */
            private int empty;
            private int emptySpace;
            /**
             * The int id and the String parkId below are independent fields, and neither is
             * derived from the other.
             */
            private int id;
            private double latitude;
            private double longitude;
            private String name;
            private int parkLockType;
            private int parkType;
            private String picture;
            /**
             * price is a String and prices is a double. The setters keep them separate, so they
             * can disagree.
             */
            private String price;
            private double prices;
            private String tel;
            private int type;
            private int parkPublishType;
            private int bookSupport;
            private String parkId;
            private int spaceNum;
            /**
             * Stays null until it is set. toString prints it through the list's own toString,
             * which shows each element by Object.toString because ReservationSpaceBean does not
             * override it.
             */
            private List<ReservationSpaceBean> reservationSpace;

            /**
             * Leaves out parkPublishType, parkId and spaceNum, so logs built from this text do not
             * show those three values.
             */
            @Override
            public String toString() {
                return "ParkBean{" +
                        "address='" + address + '\'' +
                        ", empty=" + empty +
                        ", emptySpace=" + emptySpace +
                        ", id=" + id +
                        ", latitude=" + latitude +
                        ", longitude=" + longitude +
                        ", name='" + name + '\'' +
                        ", parkLockType=" + parkLockType +
                        ", parkType=" + parkType +
                        ", picture='" + picture + '\'' +
                        ", price='" + price + '\'' +
                        ", prices=" + prices +
                        ", tel='" + tel + '\'' +
                        ", type=" + type +
                        ", bookSupport=" + bookSupport +
                        ", reservationSpace=" + reservationSpace +
                        '}';
            }

            /**
             * The String park id, as distinct from the int returned by getId.
             */
            public String getParkId() {
                return parkId;
            }

            public void setParkId(String parkId) {
                this.parkId = parkId;
            }

            /**
             * An int space count stored beside empty and emptySpace, with no link kept to them.
             */
            public int getSpaceNum() {
                return spaceNum;
            }

            public void setSpaceNum(int spaceNum) {
                this.spaceNum = spaceNum;
            }

            /**
             * Stored as an int code rather than a boolean, so values other than 0 and 1 are
             * possible.
             */
            public int getBookSupport() {
                return bookSupport;
            }

            public void setBookSupport(int bookSupport) {
                this.bookSupport = bookSupport;
            }

            /**
             * An int type code, returned as stored.
             */
            public int getParkPublishType() {
                return parkPublishType;
            }

            public void setParkPublishType(int parkPublishType) {
                this.parkPublishType = parkPublishType;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public int getEmpty() {
                return empty;
            }

            public void setEmpty(int empty) {
                this.empty = empty;
            }

            public int getEmptySpace() {
                return emptySpace;
            }

            public void setEmptySpace(int emptySpace) {
                this.emptySpace = emptySpace;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            /**
             * Latitude and longitude stay unset at 0.0 until they are assigned, so a zero pair
             * cannot be told apart from a missing location here.
             */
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

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getParkLockType() {
                return parkLockType;
            }

            public void setParkLockType(int parkLockType) {
                this.parkLockType = parkLockType;
            }

            public int getParkType() {
                return parkType;
            }

            public void setParkType(int parkType) {
                this.parkType = parkType;
            }

            public String getPicture() {
                return picture;
            }

            public void setPicture(String picture) {
                this.picture = picture;
            }

            /**
             * Returns the string form, which may be null or non-numeric. Callers that need a
             * number can use getPrices.
             */
            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            /**
             * The numeric price, 0.0 until it is set.
             */
            public double getPrices() {
                return prices;
            }

            public void setPrices(double prices) {
                this.prices = prices;
            }

            /**
             * The phone string as stored, with no format check.
             */
            public String getTel() {
                return tel;
            }

            public void setTel(String tel) {
                this.tel = tel;
            }

            /**
             * An int code that this class does not interpret.
             */
            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            /**
             * Returns the stored list itself rather than a copy, so adding or removing entries
             * through it changes this bean.
             */
            public List<ReservationSpaceBean> getReservationSpace() {
                return reservationSpace;
            }

            /**
             * Stores the given list by reference. Later changes to the caller's list show up here.
             */
            public void setReservationSpace(List<ReservationSpaceBean> reservationSpace) {
                this.reservationSpace = reservationSpace;
            }

            /**
             * One group of reservable space: a per-price string, a type code, an empty-space
             * count, space number and picture strings, an end time string and a list of
             * reservation options.
             */
            public static class ReservationSpaceBean implements Serializable{

                private String perPrice;
                private int spaceType;
                private int emptySpace;
                private String spaceNo;
                private String spacePic;
                private String endTime;
                private List<ReservationsBean> reservations;

                /**
                 * An int code returned as stored.
                 */
                public int getSpaceType() {
                    return spaceType;
                }

                public void setSpaceType(int spaceType) {
                    this.spaceType = spaceType;
                }

                /**
                 * The space number is a String, so leading zeros or letters are kept.
                 */
                public String getSpaceNo() {
                    return spaceNo;
                }

                public void setSpaceNo(String spaceNo) {
                    this.spaceNo = spaceNo;
                }

                /**
                 * The end time stays a string and is never parsed here.
                 */
                public String getEndTime() {
                    return endTime;
                }

                public void setEndTime(String endTime) {
                    this.endTime = endTime;
                }

                /**
                 * The per-unit price is a String, unlike the double price in ReservationsBean.
                 */
                public String getPerPrice() {
                    return perPrice;
                }

                public void setPerPrice(String perPrice) {
                    this.perPrice = perPrice;
                }

                /**
                 * The empty-space count for this group alone, separate from the park-level counts.
                 */
                public int getEmptySpace() {
                    return emptySpace;
                }

                public void setEmptySpace(int emptySpace) {
                    this.emptySpace = emptySpace;
                }

                /**
                 * The picture reference is kept as a plain string.
                 */
                public String getSpacePic() {
                    return spacePic;
                }

                public void setSpacePic(String spacePic) {
                    this.spacePic = spacePic;
                }

                /**
                 * Returns the live list, so changes made through it change this bean and its
                 * serialized form.
                 */
                public List<ReservationsBean> getReservations() {
                    return reservations;
                }

                /**
                 * Stores the list by reference. A null argument leaves reservations unset.
                 */
                public void setReservations(List<ReservationsBean> reservations) {
                    this.reservations = reservations;
                }

                /**
                 * One reservation option: an int id, the type as a String, the price as a double,
                 * an intro text and a pay-type flag.
                 */
                public static class ReservationsBean implements Serializable {

                    private int id;
                    private String type;
                    private double price;
                    private String intro;
                    private boolean isPayType;

                    /**
                     * An int id, 0 when it has not been set.
                     */
                    public int getId() {
                        return id;
                    }

                    public void setId(int id) {
                        this.id = id;
                    }

                    /**
                     * The type is free text here, not an enum or code.
                     */
                    public String getType() {
                        return type;
                    }

                    public void setType(String type) {
                        this.type = type;
                    }

                    /**
                     * A double price, so sums can carry rounding error.
                     */
                    public double getPrice() {
                        return price;
                    }

                    public void setPrice(double price) {
                        this.price = price;
                    }

                    /**
                     * The intro text as stored, possibly null.
                     */
                    public String getIntro() {
                        return intro;
                    }

                    public void setIntro(String intro) {
                        this.intro = intro;
                    }

                    /**
                     * With the accessors named isIsPayType and setIsPayType, JavaBeans
                     * introspection reports a property named isPayType, which matches the field.
                     */
                    public boolean isIsPayType() {
                        return isPayType;
                    }

                    /**
                     * Assigns the flag directly, with no other field affected.
                     */
                    public void setIsPayType(boolean isPayType) {
                        this.isPayType = isPayType;
                    }
                }
            }
        }
    }
}
