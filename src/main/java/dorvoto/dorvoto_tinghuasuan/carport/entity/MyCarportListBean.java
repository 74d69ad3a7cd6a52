/*
 * Holds an integer completion code and a list of nested DataBean entries. Each entry describes one
 * space with device readings, several integer status codes, park details and an optional
 * CarSpacePublishBean with text ids and dates. All three classes implement Serializable, so a
 * whole list can be written with Java serialization, but the Object-typed fields serialize only if
 * the values stored in them do. The accessors pass values through unchanged, so unset numbers read
 * 0 and unset references read null.
 */
package dorvoto.dorvoto_tinghuasuan.carport.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime derives one from the shape of the class. Adding,
 * removing or retyping fields changes that value, and bytes written under an older shape then fail
 * to read back.
 */
public class MyCarportListBean implements Serializable {

    private int completeCode;
    /**
     * The List interface is not itself Serializable, so writing this holder works only when the
     * list object actually stored is serializable, as an ArrayList is.
     */
    private List<DataBean> data;

    public int getCompleteCode() {
        return completeCode;
    }

    public void setCompleteCode(int completeCode) {
        this.completeCode = completeCode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * It is a static nested class, so serializing an entry does not pull in an outer
     * MyCarportListBean instance.
     */
    public static class DataBean implements Serializable {

        private int id;
        private int type;
        private String name;
        private String nickName;
        private String slaveId;
        private String mac;
        /**
         * Typed Object, like cardType, picture and price, so any value is accepted. Callers must
         * check the runtime type before casting, and a stored value that is not Serializable makes
         * writing the whole list throw NotSerializableException.
         */
        private Object password;
        private int equiId;
        private int bitId;
        /**
         * voltage and electric are doubles passed through as stored, with no unit or range applied
         * here.
         */
        private double voltage;
        private double electric;
        /**
         * switchStatus, runStatus, status, shareStatus, useStatus, spaceType, isConfig and
         * unshelve are all plain ints with no allowed set defined here, so a 0 from an unset field
         * cannot be told apart from a real 0.
         */
        private int switchStatus;
        private int runStatus;
        private int status;
        /**
         * shareStatus is an int here but a String in CheckCarportDetailBean.DataBean, so copying
         * between the two needs a conversion.
         */
        private int shareStatus;
        private int useStatus;
        private int spaceType;
        private int isConfig;
        private int unshelve;
        private String spaceCode;
        /**
         * The field and its accessors keep the spelling spaceAdress; renaming any of them changes
         * the names that callers depend on.
         */
        private String spaceAdress;
        private int parkId;
        private int parkType;
        private String parkName;
        private String parkAddress;
        private String address;
        private Object cardType;
        private Object picture;
        /**
         * The price is an Object here, a double in LongRentCarportBean.DataBean and a String in
         * ParkListBean.DataBean, so each use needs its own conversion.
         */
        private Object price;
        private String endTime;
        private int emptySpace;
        /**
         * May be null; check it before reading its id, number or dates.
         */
        private CarSpacePublishBean carSpacePublish;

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

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getSlaveId() {
            return slaveId;
        }

        public void setSlaveId(String slaveId) {
            this.slaveId = slaveId;
        }

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public Object getPassword() {
            return password;
        }

        public void setPassword(Object password) {
            this.password = password;
        }

        public int getEquiId() {
            return equiId;
        }

        public void setEquiId(int equiId) {
            this.equiId = equiId;
        }

        public int getBitId() {
            return bitId;
        }

        public void setBitId(int bitId) {
            this.bitId = bitId;
        }

        public double getVoltage() {
            return voltage;
        }

        public void setVoltage(double voltage) {
            this.voltage = voltage;
        }

        public double getElectric() {
            return electric;
        }

        public void setElectric(double electric) {
            this.electric = electric;
        }

        public int getSwitchStatus() {
            return switchStatus;
        }

        public void setSwitchStatus(int switchStatus) {
            this.switchStatus = switchStatus;
        }

        public int getRunStatus() {
            return runStatus;
        }

        public void setRunStatus(int runStatus) {
            this.runStatus = runStatus;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getShareStatus() {
            return shareStatus;
        }

        public void setShareStatus(int shareStatus) {
            this.shareStatus = shareStatus;
        }

        public int getUseStatus() {
            return useStatus;
        }

        public void setUseStatus(int useStatus) {
            this.useStatus = useStatus;
        }

        public int getSpaceType() {
            return spaceType;
        }

        public void setSpaceType(int spaceType) {
            this.spaceType = spaceType;
        }

        public int getIsConfig() {
            return isConfig;
        }

        public void setIsConfig(int isConfig) {
            this.isConfig = isConfig;
        }

        public int getUnshelve() {
            return unshelve;
        }

        public void setUnshelve(int unshelve) {
            this.unshelve = unshelve;
        }

        public String getSpaceCode() {
            return spaceCode;
        }

        public void setSpaceCode(String spaceCode) {
            this.spaceCode = spaceCode;
        }

        public String getSpaceAdress() {
            return spaceAdress;
        }

        public void setSpaceAdress(String spaceAdress) {
            this.spaceAdress = spaceAdress;
        }

        public int getParkId() {
            return parkId;
        }

        public void setParkId(int parkId) {
            this.parkId = parkId;
        }

        public int getParkType() {
            return parkType;
        }

        public void setParkType(int parkType) {
            this.parkType = parkType;
        }

        public String getParkName() {
            return parkName;
        }

        public void setParkName(String parkName) {
            this.parkName = parkName;
        }

        public String getParkAddress() {
            return parkAddress;
        }

        public void setParkAddress(String parkAddress) {
            this.parkAddress = parkAddress;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public Object getCardType() {
            return cardType;
        }

        public void setCardType(Object cardType) {
            this.cardType = cardType;
        }

        public Object getPicture() {
            return picture;
        }

        public void setPicture(Object picture) {
            this.picture = picture;
        }

        public Object getPrice() {
            return price;
        }

        public void setPrice(Object price) {
            this.price = price;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public int getEmptySpace() {
            return emptySpace;
        }

        public void setEmptySpace(int emptySpace) {
            this.emptySpace = emptySpace;
        }

        public CarSpacePublishBean getCarSpacePublish() {
            return carSpacePublish;
        }

        public void setCarSpacePublish(CarSpacePublishBean carSpacePublish) {
            this.carSpacePublish = carSpacePublish;
        }

        /**
         * Its id is a String while DataBean.id is an int, so the two cannot be compared directly.
         * It implements Serializable, which a non-null carSpacePublish needs for the enclosing
         * DataBean to serialize.
         */
        public static class CarSpacePublishBean implements Serializable {

            private String id;
            private String number;
            /**
             * startDate and endDate are plain text, so nothing here checks their order.
             */
            private String startDate;
            private String endDate;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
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
