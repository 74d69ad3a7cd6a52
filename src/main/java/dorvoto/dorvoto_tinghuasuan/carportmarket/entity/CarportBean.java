/*
 * Models a nested result: an int completeCode and two String reasons wrap a list of DataBean
 * groups, and each group carries its own list of AllSpaces entries plus a name, a count, a type
 * and two flags. Accessors store and return references as given, so the lists handed out by
 * getData and getAllSpaces are the bean's own lists, and edits made through them change the bean.
 * Only AllSpaces implements Serializable, so among these classes only its instances can go through
 * Java object streams.
 */
package dorvoto.dorvoto_tinghuasuan.carportmarket.entity;

import java.io.Serializable;
import java.util.List;

public class CarportBean {

    private int completeCode;
    /**
     * Unlike the sibling result holders, both reasons here are String, so only text or null fits.
     */
    private String reasonCode;
    private String reasonMessage;
    /**
     * Null until setData runs, so callers that iterate it must handle null; an empty list simply
     * means no groups.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private List<AllSpaces> allSpaces;
        private String name;
        private boolean change;
        /**
         * Object here, while AllSpaces.parkId is an int, so matching a group to its entries needs
         * a cast or conversion before the two can be compared.
         */
        private Object parkId;
        /**
         * Stored apart from allSpaces; nothing here keeps count equal to the list size, so setting
         * one leaves the other unchanged.
         */
        private int count;
        private int type;
        /**
         * The field is named isAdd, but its accessors are isAdd() and setAdd(), so tools that take
         * property names from JavaBeans accessors see a property called add, not isAdd.
         */
        private boolean isAdd;


        public boolean isAdd() {
            return isAdd;
        }

        public void setAdd(boolean add) {
            this.isAdd = add;
        }

        public boolean isChange() {
            return change;
        }

        public void setChange(boolean change) {
            this.change = change;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Object getParkId() {
            return parkId;
        }

        public void setParkId(Object parkId) {
            this.parkId = parkId;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Returns the held list itself, or null if it was never set; adding or removing entries
         * through it changes this group.
         */
        public List<AllSpaces> getAllSpaces() {
            return allSpaces;
        }

        public void setAllSpaces(List<AllSpaces> allSpaces) {
            this.allSpaces = allSpaces;
        }

        /**
         * Serializable, so instances can be written with Java object streams. No serialVersionUID
         * is declared, so the runtime computes one from the class shape, and adding, removing or
         * retyping a field changes it, after which earlier written instances no longer read back.
         * The Object fields must hold serializable values when an instance is written, or writing
         * throws NotSerializableException.
         */
        public static class AllSpaces implements Serializable {

            private int type;
            private String slaveId;
            private String mac;
            private Object password;
            /**
             * A double, so fractional readings fit; an unset entry reads 0.0, the same as a stored
             * zero.
             */
            private double voltage;
            private int electric;
            private int equiId;
            private int id;
            private String name;
            private String parkAddress;
            private int parkType;
            private int runStatus;
            private int shareStatus;
            /**
             * spaceAdress, address and parkAddress are three separate strings; none is derived
             * from another, so each must be set on its own.
             */
            private String spaceAdress;
            private int spaceType;
            private int status;
            private int switchStatus;
            private String address;
            /**
             * The Object fields here (password, cardType, picture, price, spaceBeType, emptySpace)
             * accept any value kind and need a cast before use.
             */
            private Object cardType;
            private String parkName;
            private Object picture;
            private Object price;
            private String nickName;
            private Object spaceBeType;
            private int order;
            private String spaceCode;
            private int parkId;
            /**
             * Kept as a String with no parsing or format check on set, so any text is stored as
             * given.
             */
            private String endTime;
            private int bitId;
            private Object emptySpace;
            private int useStatus;
            /**
             * Defaults to false and is written only by setClick within this class; it is the last
             * item in toString output.
             */
            private boolean click;
            private int isConfig;

            /**
             * Builds one line of text from all 33 fields, in an order that differs from the
             * declarations: order comes before spaceBeType, endTime before spaceCode, and isConfig
             * before click. Every String field except address is wrapped in single quotes, so a
             * null name prints as name='null' while a null address prints as address=null. Object
             * fields print through their own toString, or as null. For example, type=2 and
             * slaveId="S1" make the text begin AllSpaces{type=2, slaveId='S1'. A new field appears
             * here only if it is added to this method by hand.
             */
            @Override
            public String toString() {
                return "AllSpaces{" +
                        "type=" + type +
                        ", slaveId='" + slaveId + '\'' +
                        ", mac='" + mac + '\'' +
                        ", password=" + password +
                        ", voltage=" + voltage +
                        ", electric=" + electric +
                        ", equiId=" + equiId +
                        ", id=" + id +
                        ", name='" + name + '\'' +
                        ", parkAddress='" + parkAddress + '\'' +
                        ", parkType=" + parkType +
                        ", runStatus=" + runStatus +
                        ", shareStatus=" + shareStatus +
                        ", spaceAdress='" + spaceAdress + '\'' +
                        ", spaceType=" + spaceType +
                        ", status=" + status +
                        ", switchStatus=" + switchStatus +
                        ", address=" + address +
                        ", cardType=" + cardType +
                        ", parkName='" + parkName + '\'' +
                        ", picture=" + picture +
                        ", price=" + price +
                        ", nickName='" + nickName + '\'' +
                        ", order=" + order +
                        ", spaceBeType=" + spaceBeType +
                        ", endTime='" + endTime + '\'' +
                        ", spaceCode='" + spaceCode + '\'' +
                        ", parkId=" + parkId +
                        ", bitId=" + bitId +
                        ", emptySpace=" + emptySpace +
                        ", useStatus=" + useStatus +
                        ", isConfig=" + isConfig +
                        ", click=" + click +
                        '}';
            }

            public Object getSpaceBeType() {
                return spaceBeType;
            }

            public void setSpaceBeType(Object spaceBeType) {
                this.spaceBeType = spaceBeType;
            }

            public boolean isClick() {
                return click;
            }

            public void setClick(boolean click) {
                this.click = click;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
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

            public double getVoltage() {
                return voltage;
            }

            public void setVoltage(double voltage) {
                this.voltage = voltage;
            }

            public int getElectric() {
                return electric;
            }

            public void setElectric(int electric) {
                this.electric = electric;
            }

            public int getEquiId() {
                return equiId;
            }

            public void setEquiId(int equiId) {
                this.equiId = equiId;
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

            public String getParkAddress() {
                return parkAddress;
            }

            public void setParkAddress(String parkAddress) {
                this.parkAddress = parkAddress;
            }

            public int getParkType() {
                return parkType;
            }

            public void setParkType(int parkType) {
                this.parkType = parkType;
            }

            public int getRunStatus() {
                return runStatus;
            }

            public void setRunStatus(int runStatus) {
                this.runStatus = runStatus;
            }

            public int getShareStatus() {
                return shareStatus;
            }

            public void setShareStatus(int shareStatus) {
                this.shareStatus = shareStatus;
            }

            public String getSpaceAdress() {
                return spaceAdress;
            }

            public void setSpaceAdress(String spaceAdress) {
                this.spaceAdress = spaceAdress;
            }

            public int getSpaceType() {
                return spaceType;
            }

            public void setSpaceType(int spaceType) {
                this.spaceType = spaceType;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getSwitchStatus() {
                return switchStatus;
            }

            public void setSwitchStatus(int switchStatus) {
                this.switchStatus = switchStatus;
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

            public String getParkName() {
                return parkName;
            }

            public void setParkName(String parkName) {
                this.parkName = parkName;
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

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public int getOrder() {
                return order;
            }

            public void setOrder(int order) {
                this.order = order;
            }

            public String getSpaceCode() {
                return spaceCode;
            }

            public void setSpaceCode(String spaceCode) {
                this.spaceCode = spaceCode;
            }

            /**
             * A primitive int, unlike the group-level parkId, so an unset entry reads 0 and cannot
             * be told apart from a stored 0.
             */
            public int getParkId() {
                return parkId;
            }

            public void setParkId(int parkId) {
                this.parkId = parkId;
            }

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public int getBitId() {
                return bitId;
            }

            public void setBitId(int bitId) {
                this.bitId = bitId;
            }

            public Object getEmptySpace() {
                return emptySpace;
            }

            public void setEmptySpace(Object emptySpace) {
                this.emptySpace = emptySpace;
            }

            public int getUseStatus() {
                return useStatus;
            }

            public void setUseStatus(int useStatus) {
                this.useStatus = useStatus;
            }

            /**
             * The int field isConfig gets the getter getIsConfig, so accessor-based tools name
             * this property isConfig. Because it is an int rather than a boolean, any int value is
             * held, not just two states.
             */
            public int getIsConfig() {
                return isConfig;
            }

            public void setIsConfig(int isConfig) {
                this.isConfig = isConfig;
            }
        }
    }
}
