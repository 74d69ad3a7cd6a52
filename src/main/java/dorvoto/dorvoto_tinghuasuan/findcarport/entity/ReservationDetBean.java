/*
 * Carries the reply of HttpUtil.getReservationDet, which Gson fills from keys that match the field
 * names: a completeCode and one DataBean that combines park, car space and reservation record.
 * Unlike its sibling replies it has no reasonMessage, so any message key in the reply is dropped.
 * DataBean and all three of its nested types are Serializable, so the whole data tree can be
 * written with Java serialization, but the outer wrapper cannot.
 */
package dorvoto.dorvoto_tinghuasuan.findcarport.entity;

import java.io.Serializable;

public class ReservationDetBean {

    private int completeCode;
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

    /**
     * Serialization writes park, carSpace and reservationRecord along with this object, so each
     * nested type has to stay Serializable; a non-null member of a non-serializable type makes
     * writing throw NotSerializableException.
     */
    public static class DataBean implements Serializable {

        private int reserveType;
        /**
         * Gson leaves black false when the key is missing, the same value as an explicit false.
         */
        private boolean black;
        private ParkBean park;
        private CarSpaceBean carSpace;
        private ReservationRecordBean reservationRecord;

        public int getReserveType() {
            return reserveType;
        }

        public void setReserveType(int reserveType) {
            this.reserveType = reserveType;
        }

        public boolean isBlack() {
            return black;
        }

        public void setBlack(boolean black) {
            this.black = black;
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

        public ReservationRecordBean getReservationRecord() {
            return reservationRecord;
        }

        public void setReservationRecord(ReservationRecordBean reservationRecord) {
            this.reservationRecord = reservationRecord;
        }

        /**
         * Besides the park's id, name, address and coordinates, it carries num and plateNumber as
         * strings exactly as the reply sends them.
         */
        public static class ParkBean implements Serializable {

            private int id;
            private String num;
            private String name;
            private String address;
            private String plateNumber;
            private double latitude;
            private double longitude;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }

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

            public String getPlateNumber() {
                return plateNumber;
            }

            public void setPlateNumber(String plateNumber) {
                this.plateNumber = plateNumber;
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

        /**
         * No serialVersionUID is declared here or in the other Serializable types, so the JVM
         * computes one from each class shape, and changing fields stops older serialized copies
         * from being read.
         */
        public static class CarSpaceBean implements Serializable {

            private String name;
            private String code;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }
        }

        /**
         * startTime and endTime are longs taken as sent; nothing here checks that endTime comes
         * after startTime, and a missing key reads 0.
         */
        public static class ReservationRecordBean implements Serializable {

            private int id;
            private String carNo;
            private long startTime;
            private long endTime;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getCarNo() {
                return carNo;
            }

            public void setCarNo(String carNo) {
                this.carNo = carNo;
            }

            public long getStartTime() {
                return startTime;
            }

            public void setStartTime(long startTime) {
                this.startTime = startTime;
            }

            public long getEndTime() {
                return endTime;
            }

            public void setEndTime(long endTime) {
                this.endTime = endTime;
            }
        }
    }
}
