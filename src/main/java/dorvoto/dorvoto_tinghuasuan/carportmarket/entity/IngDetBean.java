/*
 * Holds a detail result: an int completeCode and two Object reasons wrap a single DataBean. That
 * DataBean carries many numeric amount, count and time fields plus a list of ParksBean entries,
 * each with a park id, name, address, coordinates and a selected flag. Fields are filled and read
 * only through accessors that store and return values as given, with no validation or cross-field
 * logic, so any relation between fields is left to callers. Until they are set, primitive fields
 * read 0, 0.0 or false and reference fields read null.
 */
package dorvoto.dorvoto_tinghuasuan.carportmarket.entity;

import java.util.List;

public class IngDetBean {

    private int completeCode;
    /**
     * A single object rather than a list. It stays null until setData runs, so calling
     * getData().getId() on an unset bean throws NullPointerException.
     */
    private DataBean data;
    private Object reasonCode;
    private Object reasonMessage;

    public int getCompleteCode() {
        return completeCode;
    }

    public void setCompleteCode(int completeCode) {
        this.completeCode = completeCode;
    }

    public Object getReasonCode() {
        return reasonCode;
    }

    public void setReasonCode(Object reasonCode) {
        this.reasonCode = reasonCode;
    }

    public Object getReasonMessage() {
        return reasonMessage;
    }

    public void setReasonMessage(Object reasonMessage) {
        this.reasonMessage = reasonMessage;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without an IngDetBean; it is attached only through
     * setData.
     */
    public static class DataBean {
        private int id;
        private String name;
        private int type;
        /**
         * value and couponValue are separate ints; nothing here derives one from the other.
         */
        private int value;
        private int couponValue;
        /**
         * startTime, endTime and payEndTime are long, so values above int's 2,147,483,647 fit. No
         * ordering between them is enforced, so endTime may be set earlier than startTime.
         */
        private long startTime;
        private long endTime;
        /**
         * The fields named spikeMoney, orMoney, orDiscountMoney and sortMoney are int, so they
         * hold whole numbers only, with no sign or range check.
         */
        private int spikeMoney;
        private int status;
        private int permissions;
        private int allowpark;
        /**
         * totalNumber and sendNumber are independent ints; nothing here caps sendNumber at
         * totalNumber or updates either one when the other changes.
         */
        private int totalNumber;
        private int sendNumber;
        private Object qrCodeUrl;
        private Object eventKey;
        private Object mediaId;
        /**
         * createTime and updateTime are Object, while the other times are long, so they accept any
         * value kind and need a cast before use.
         */
        private Object createTime;
        private Object updateTime;
        private String remark;
        private int activeType;
        private int discountValue;
        private Object couponNum;
        private int orMoney;
        private long payEndTime;
        /**
         * An int with no range check; zero or negative values are stored as given.
         */
        private int validityDays;
        private Object listCount;
        private Object numberGruop;
        /**
         * A String rather than a number, so leading zeros and non-digit characters are kept
         * exactly as set.
         */
        private String orderNo;
        private Object isSpace;
        private Object sheets;
        private Object usedParks;
        private Object otherParks;
        private Object listSortMoneyAndSheet;
        private Object listCoupon;
        /**
         * The only typed list in DataBean. The other list-like fields (listCount, listCoupon,
         * listSortMoneyAndSheet, usedParks, otherParks, sheets) are plain Object and must be cast
         * before use.
         */
        private List<ParksBean> parks;
        private Object price;
        private int orDiscount;
        private int orDiscountMoney;
        private int sortMoney;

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

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public int getCouponValue() {
            return couponValue;
        }

        public void setCouponValue(int couponValue) {
            this.couponValue = couponValue;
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

        public int getSpikeMoney() {
            return spikeMoney;
        }

        public void setSpikeMoney(int spikeMoney) {
            this.spikeMoney = spikeMoney;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getPermissions() {
            return permissions;
        }

        public void setPermissions(int permissions) {
            this.permissions = permissions;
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

        public Object getQrCodeUrl() {
            return qrCodeUrl;
        }

        public void setQrCodeUrl(Object qrCodeUrl) {
            this.qrCodeUrl = qrCodeUrl;
        }

        public Object getEventKey() {
            return eventKey;
        }

        public void setEventKey(Object eventKey) {
            this.eventKey = eventKey;
        }

        public Object getMediaId() {
            return mediaId;
        }

        public void setMediaId(Object mediaId) {
            this.mediaId = mediaId;
        }

        public Object getCreateTime() {
            return createTime;
        }

        public void setCreateTime(Object createTime) {
            this.createTime = createTime;
        }

        public Object getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(Object updateTime) {
            this.updateTime = updateTime;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public Object getCouponNum() {
            return couponNum;
        }

        public void setCouponNum(Object couponNum) {
            this.couponNum = couponNum;
        }

        /**
         * The getter sits apart from setPayEndTime below, but both read and write the same long
         * field.
         */
        public long getPayEndTime() {
            return payEndTime;
        }

        public int getActiveType() {
            return activeType;
        }

        public void setActiveType(int activeType) {
            this.activeType = activeType;
        }

        public void setPayEndTime(long payEndTime) {
            this.payEndTime = payEndTime;
        }

        public int getValidityDays() {
            return validityDays;
        }

        public void setValidityDays(int validityDays) {
            this.validityDays = validityDays;
        }

        public Object getListCount() {
            return listCount;
        }

        public void setListCount(Object listCount) {
            this.listCount = listCount;
        }

        public Object getNumberGruop() {
            return numberGruop;
        }

        public void setNumberGruop(Object numberGruop) {
            this.numberGruop = numberGruop;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public Object getSheets() {
            return sheets;
        }

        public void setSheets(Object sheets) {
            this.sheets = sheets;
        }

        public Object getUsedParks() {
            return usedParks;
        }

        public void setUsedParks(Object usedParks) {
            this.usedParks = usedParks;
        }

        public Object getOtherParks() {
            return otherParks;
        }

        public void setOtherParks(Object otherParks) {
            this.otherParks = otherParks;
        }

        public Object getPrice() {
            return price;
        }

        public void setPrice(Object price) {
            this.price = price;
        }

        /**
         * Returns the held list itself, or null if it was never set; adding or removing entries
         * through it changes this bean's list.
         */
        public List<ParksBean> getParks() {
            return parks;
        }

        public void setParks(List<ParksBean> parks) {
            this.parks = parks;
        }

        /**
         * Static nested entry for one park in the parks list; it holds no reference back to its
         * DataBean.
         */
        public static class ParksBean {

            private int parkId;
            private String parkName;
            private String address;
            /**
             * charge is a String, so it holds text as given rather than a number that could be
             * used in arithmetic.
             */
            private String charge;
            private int line;
            /**
             * longitude and latitude are doubles that default to 0.0, so an unset entry reads as
             * the point 0.0, 0.0 rather than as missing.
             */
            private double longitude;
            private double latitude;
            /**
             * Defaults to false and is written only by setSelected within this class. It lives on
             * each entry, so nothing here limits how many entries in parks are selected at once.
             */
            private boolean selected;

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

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }

        public int getOrMoney() {
            return orMoney;
        }

        public void setOrMoney(int orMoney) {
            this.orMoney = orMoney;
        }

        /**
         * The Object field isSpace gets the getter getIsSpace, so accessor-based tools name this
         * property isSpace; it accepts any value kind, not only a boolean.
         */
        public Object getIsSpace() {
            return isSpace;
        }

        public void setIsSpace(Object isSpace) {
            this.isSpace = isSpace;
        }

        /**
         * orDiscount and orDiscountMoney are separate ints; neither is computed from the other or
         * from orMoney here.
         */
        public int getOrDiscount() {
            return orDiscount;
        }

        public void setOrDiscount(int orDiscount) {
            this.orDiscount = orDiscount;
        }

        public int getOrDiscountMoney() {
            return orDiscountMoney;
        }

        public void setOrDiscountMoney(int orDiscountMoney) {
            this.orDiscountMoney = orDiscountMoney;
        }

        public int getSortMoney() {
            return sortMoney;
        }

        public void setSortMoney(int sortMoney) {
            this.sortMoney = sortMoney;
        }

        public Object getListCoupon() {
            return listCoupon;
        }

        public void setListCoupon(Object listCoupon) {
            this.listCoupon = listCoupon;
        }

        public Object getListSortMoneyAndSheet() {
            return listSortMoneyAndSheet;
        }

        public void setListSortMoneyAndSheet(Object listSortMoneyAndSheet) {
            this.listSortMoneyAndSheet = listSortMoneyAndSheet;
        }

        public int getDiscountValue() {
            return discountValue;
        }

        public void setDiscountValue(int discountValue) {
            this.discountValue = discountValue;
        }

        /**
         * An int with no range check, so any whole value, including zero or negative, is stored as
         * given.
         */
        public int getAllowpark() {
            return allowpark;
        }

        public void setAllowpark(int allowpark) {
            this.allowpark = allowpark;
        }
    }
}
