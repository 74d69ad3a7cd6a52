/*
 * Holds a reply with a completion code, a reason message and one data object that groups five
 * parts: a car record, a park, a car space, a park type and a personal car space. Each part is its
 * own nested class with plain getters and setters. Any part the setters never receive stays null,
 * so a caller walks from getData() down to a part only after checking each step. Nothing here
 * computes or checks values; every getter returns what its setter stored.
 */
package dorvoto.dorvoto_tinghuasuan.carportmarket.entity;

public class CarCodeBean {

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
     * Groups the five parts as independent fields, so one being null says nothing about the
     * others.
     */
    public static class DataBean {

        private CarRecordBean carRecord;
        private ParkBean park;
        private CarSpaceBean carSpace;
        private ParkTypeBean parkType;
        private PersonalCarSpaceBean personalCarSpace;

        public CarRecordBean getCarRecord() {
            return carRecord;
        }

        public void setCarRecord(CarRecordBean carRecord) {
            this.carRecord = carRecord;
        }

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

        public ParkTypeBean getParkType() {
            return parkType;
        }

        public void setParkType(ParkTypeBean parkType) {
            this.parkType = parkType;
        }

        public PersonalCarSpaceBean getPersonalCarSpace() {
            return personalCarSpace;
        }

        public void setPersonalCarSpace(PersonalCarSpaceBean personalCarSpace) {
            this.personalCarSpace = personalCarSpace;
        }

        /**
         * Describes one record by its id, a record code, a car number, a lock-open time, a status
         * and an expense.
         */
        public static class CarRecordBean {

            private int id;
            private String recordcode;
            private String carNo;
            /**
             * A long, so a large value such as 1500000000000 is stored without the overflow an int
             * would suffer.
             */
            private long carLockOpenTime;
            /**
             * An int code; the class attaches no meaning to its values and does not limit their
             * range.
             */
            private int parkStatus;
            /**
             * A double, unlike the String price in PersonalCarSpaceBean below, so the two prices
             * need different handling when shown side by side.
             */
            private double parkExpense;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getRecordcode() {
                return recordcode;
            }

            public void setRecordcode(String recordcode) {
                this.recordcode = recordcode;
            }

            public String getCarNo() {
                return carNo;
            }

            public void setCarNo(String carNo) {
                this.carNo = carNo;
            }

            public long getCarLockOpenTime() {
                return carLockOpenTime;
            }

            public void setCarLockOpenTime(long carLockOpenTime) {
                this.carLockOpenTime = carLockOpenTime;
            }

            public int getParkStatus() {
                return parkStatus;
            }

            public void setParkStatus(int parkStatus) {
                this.parkStatus = parkStatus;
            }

            public double getParkExpense() {
                return parkExpense;
            }

            public void setParkExpense(double parkExpense) {
                this.parkExpense = parkExpense;
            }
        }

        /**
         * Describes the park by id and name plus an int field isDeferred, which is 0 when never
         * set.
         */
        public static class ParkBean {

            private int id;
            private String name;
            private int isDeferred;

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

            public int getIsDeferred() {
                return isDeferred;
            }

            public void setIsDeferred(int isDeferred) {
                this.isDeferred = isDeferred;
            }
        }

        /**
         * Describes the space by a name, a numeric type and a numeric booking status, which
         * default to null, 0 and 0.
         */
        public static class CarSpaceBean {

            private String name;
            private int type;
            private int bookStatus;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getBookStatus() {
                return bookStatus;
            }

            public void setBookStatus(int bookStatus) {
                this.bookStatus = bookStatus;
            }
        }

        /**
         * Wraps a single int, sendLocal, that reads 0 until set.
         */
        public static class ParkTypeBean {

            private int sendLocal;

            public int getSendLocal() {
                return sendLocal;
            }

            public void setSendLocal(int sendLocal) {
                this.sendLocal = sendLocal;
            }
        }

        /**
         * All three values here are Strings, so a price such as "5.00" is kept as text and must be
         * parsed before any sum; dayUnit and parkTime are kept as text too.
         */
        public static class PersonalCarSpaceBean {

            private String price;
            private String dayUnit;
            private String parkTime;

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

            public String getParkTime() {
                return parkTime;
            }

            public void setParkTime(String parkTime) {
                this.parkTime = parkTime;
            }
        }
    }
}
