/*
 * Holds a reply with a completion code, an optional reason code and message, and one data object.
 * The data object groups the park, the car space, a personal car-space block, the park type flags,
 * a discount value and the car number. completeCode is a primitive int that reads 0 when never
 * set, while reasonCode is a boxed Integer that stays null, so a missing reason code can be told
 * apart from a code of 0. Each nested bean is null until its setter runs, so reading
 * getData().getParkType().getLotGate() needs a null check at each level. Unlike CarportBookBean,
 * none of these classes is Serializable.
 */
package dorvoto.dorvoto_tinghuasuan.findcarport.entity;

public class DownLockNewBean {

    private int completeCode;
    /**
     * Integer, not int: getReasonCode() can return null, and unboxing that into an int throws
     * NullPointerException.
     */
    private Integer reasonCode;
    private String reasonMessage;
    private DataBean data;

    public int getCompleteCode() {
        return completeCode;
    }

    public void setCompleteCode(int completeCode) {
        this.completeCode = completeCode;
    }

    public Integer getReasonCode() {
        return reasonCode;
    }

    public void setReasonCode(Integer reasonCode) {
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

    public static class DataBean {

        private ParkBean park;
        private CarSpaceBean carSpace;
        private PersonalCarSpaceBean personalCarSpace;
        private ParkTypeBean parkType;
        /**
         * discountValue is a double that reads 0.0 when unset, so no discount and an unset value
         * look the same.
         */
        private double discountValue;
        private String carNo;

        public ParkBean getPark() {
            return park;
        }

        public void setPark(ParkBean park) {
            this.park = park;
        }

        public CarSpaceBean getCarSpace() {
            return carSpace;
        }

        public void setCarSpace(CarSpaceBean carSpace) {
            this.carSpace = carSpace;
        }

        public PersonalCarSpaceBean getPersonalCarSpace() {
            return personalCarSpace;
        }

        public void setPersonalCarSpace(PersonalCarSpaceBean personalCarSpace) {
            this.personalCarSpace = personalCarSpace;
        }

        public ParkTypeBean getParkType() {
            return parkType;
        }

        public void setParkType(ParkTypeBean parkType) {
            this.parkType = parkType;
        }

        public double getDiscountValue() {
            return discountValue;
        }

        public void setDiscountValue(double discountValue) {
            this.discountValue = discountValue;
        }

        public String getCarNo() {
            return carNo;
        }

        public void setCarNo(String carNo) {
            this.carNo = carNo;
        }

        public static class ParkBean {

            private int id;
            private String name;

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
        }

        /**
         * Car space with an int type and a name; the type has no meaning fixed in this class.
         */
        public static class CarSpaceBean {

            private int type;
            private String name;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * Personal car-space details: viewFlag is an int, and park time, price and day unit are
         * all kept as Strings exactly as set.
         */
        public static class PersonalCarSpaceBean {

            private int viewFlag;
            private String parkTime;
            /**
             * price is a String here, as in CarportBookBean, so no arithmetic can be done on it
             * without parsing.
             */
            private String price;
            private String dayUnit;

            public int getViewFlag() {
                return viewFlag;
            }

            public void setViewFlag(int viewFlag) {
                this.viewFlag = viewFlag;
            }

            public String getParkTime() {
                return parkTime;
            }

            public void setParkTime(String parkTime) {
                this.parkTime = parkTime;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getDayUnit() {
                return dayUnit;
            }

            public void setDayUnit(String dayUnit) {
                this.dayUnit = dayUnit;
            }
        }

        /**
         * Three int flags; lotGate is an int here but a boolean in CarportBookBean.DataBean, so
         * values can't be copied between them without a conversion.
         */
        public static class ParkTypeBean {

            private int reserveType;
            private int lotGate;
            private int directDown;

            public int getReserveType() {
                return reserveType;
            }

            public void setReserveType(int reserveType) {
                this.reserveType = reserveType;
            }

            public int getLotGate() {
                return lotGate;
            }

            public void setLotGate(int lotGate) {
                this.lotGate = lotGate;
            }

            public int getDirectDown() {
                return directDown;
            }

            public void setDirectDown(int directDown) {
                this.directDown = directDown;
            }
        }
    }
}
