/*
 * Carries a list-shaped response: the same four status fields, with the same types, as
 * CouponDetBean's envelope, but data is a List of this class's own DataBean records instead of one
 * record. This DataBean has the same field names and types as CouponDetBean.DataBean, except that
 * listCoupon and listSortMoneyAndSheet are untyped Object. It also does not implement
 * Serializable. The two DataBean classes are unrelated types, so a record from this list cannot be
 * assigned or cast to CouponDetBean.DataBean and must be copied field by field.
 */
package dorvoto.dorvoto_tinghuasuan.base.entity;

import java.util.List;

/**
 * Neither this class nor its DataBean implements Serializable, so ObjectOutputStream.writeObject
 * throws NotSerializableException for either.
 */
public class CouponListBean {

    private int completeCode;
    private Object reasonCode;
    private Object reasonMessage;
    /**
     * false on a new instance, so an unset bean reads as a not-OK response.
     */
    private boolean responseOk;
    /**
     * null until setData runs; a missing list and an empty list are different states, so code
     * looping over data needs a null check first.
     */
    private List<DataBean> data;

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

    public boolean isResponseOk() {
        return responseOk;
    }

    public void setResponseOk(boolean responseOk) {
        this.responseOk = responseOk;
    }

    /**
     * Returns the stored list itself; adding, removing or sorting through it changes the records
     * every other holder of the same list sees.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Keeps the caller's list reference rather than a copy; passing null clears the records.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Unlike CouponDetBean.DataBean it is not Serializable, so it cannot go where a Serializable
     * is required without first copying its values into that class.
     */
    public static class DataBean {

        private int activeType;
        private Object address;
        private int allowpark;
        private Object couponNum;
        private int couponValue;
        private Object createTime;
        private int discountValue;
        private long endTime;
        private Object eventKey;
        private int id;
        private Object isSpace;
        private List<String> listCount;
        /**
         * Object here rather than a typed list; if it holds a List, its elements carry no declared
         * type and each must be checked before being treated as ListCouponBean or any other class.
         */
        private Object listCoupon;
        private Object listSortMoneyAndSheet;
        private Object mediaId;
        private Object mobile;
        private String name;
        private String numberGruop;
        private int orDiscount;
        private int orDiscountMoney;
        private int orMoney;
        private Object orderNo;
        private Object otherParks;
        private Object parks;
        /**
         * int while startTime and endTime are long; a long value above 2,147,483,647 cannot be
         * stored here without a cast that wraps it.
         */
        private int payEndTime;
        private int permissions;
        private Object price;
        private Object qrCodeUrl;
        private String remark;
        private int sendNumber;
        private Object sheets;
        private int sortMoney;
        /**
         * spikeMoney and value are double while couponValue and discountValue are int, so only the
         * double fields keep fractions such as 0.5.
         */
        private double spikeMoney;
        private long startTime;
        private int status;
        private int totalNumber;
        private int type;
        private Object updateTime;
        private Object usedParks;
        private int validityDays;
        private double value;

        public int getActiveType() {
            return activeType;
        }

        public void setActiveType(int activeType) {
            this.activeType = activeType;
        }

        public Object getAddress() {
            return address;
        }

        public void setAddress(Object address) {
            this.address = address;
        }

        public int getAllowpark() {
            return allowpark;
        }

        public void setAllowpark(int allowpark) {
            this.allowpark = allowpark;
        }

        public Object getCouponNum() {
            return couponNum;
        }

        public void setCouponNum(Object couponNum) {
            this.couponNum = couponNum;
        }

        public int getCouponValue() {
            return couponValue;
        }

        public void setCouponValue(int couponValue) {
            this.couponValue = couponValue;
        }

        public Object getCreateTime() {
            return createTime;
        }

        public void setCreateTime(Object createTime) {
            this.createTime = createTime;
        }

        public int getDiscountValue() {
            return discountValue;
        }

        public void setDiscountValue(int discountValue) {
            this.discountValue = discountValue;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public Object getEventKey() {
            return eventKey;
        }

        public void setEventKey(Object eventKey) {
            this.eventKey = eventKey;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public Object getIsSpace() {
            return isSpace;
        }

        public void setIsSpace(Object isSpace) {
            this.isSpace = isSpace;
        }

        /**
         * Typed List<String> exactly as in CouponDetBean.DataBean, so this list can be handed to
         * that class's setter directly.
         */
        public List<String> getListCount() {
            return listCount;
        }

        public void setListCount(List<String> listCount) {
            this.listCount = listCount;
        }

        /**
         * Returns Object; casting it to List<ListCouponBean> compiles only as an unchecked cast,
         * throws ClassCastException at once only if the value is not a List, and otherwise fails
         * later when an element of another type is used.
         */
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

        public Object getMediaId() {
            return mediaId;
        }

        public void setMediaId(Object mediaId) {
            this.mediaId = mediaId;
        }

        public Object getMobile() {
            return mobile;
        }

        public void setMobile(Object mobile) {
            this.mobile = mobile;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNumberGruop() {
            return numberGruop;
        }

        public void setNumberGruop(String numberGruop) {
            this.numberGruop = numberGruop;
        }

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

        public int getOrMoney() {
            return orMoney;
        }

        public void setOrMoney(int orMoney) {
            this.orMoney = orMoney;
        }

        public Object getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(Object orderNo) {
            this.orderNo = orderNo;
        }

        public Object getOtherParks() {
            return otherParks;
        }

        public void setOtherParks(Object otherParks) {
            this.otherParks = otherParks;
        }

        public Object getParks() {
            return parks;
        }

        public void setParks(Object parks) {
            this.parks = parks;
        }

        public int getPayEndTime() {
            return payEndTime;
        }

        public void setPayEndTime(int payEndTime) {
            this.payEndTime = payEndTime;
        }

        public int getPermissions() {
            return permissions;
        }

        public void setPermissions(int permissions) {
            this.permissions = permissions;
        }

        public Object getPrice() {
            return price;
        }

        public void setPrice(Object price) {
            this.price = price;
        }

        public Object getQrCodeUrl() {
            return qrCodeUrl;
        }

        public void setQrCodeUrl(Object qrCodeUrl) {
            this.qrCodeUrl = qrCodeUrl;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getSendNumber() {
            return sendNumber;
        }

        public void setSendNumber(int sendNumber) {
            this.sendNumber = sendNumber;
        }

        public Object getSheets() {
            return sheets;
        }

        public void setSheets(Object sheets) {
            this.sheets = sheets;
        }

        public int getSortMoney() {
            return sortMoney;
        }

        public void setSortMoney(int sortMoney) {
            this.sortMoney = sortMoney;
        }

        /**
         * A double, so converting it to an int field truncates toward zero: 9.9 becomes 9.
         */
        public double getSpikeMoney() {
            return spikeMoney;
        }

        public void setSpikeMoney(double spikeMoney) {
            this.spikeMoney = spikeMoney;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getTotalNumber() {
            return totalNumber;
        }

        public void setTotalNumber(int totalNumber) {
            this.totalNumber = totalNumber;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public Object getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(Object updateTime) {
            this.updateTime = updateTime;
        }

        public Object getUsedParks() {
            return usedParks;
        }

        public void setUsedParks(Object usedParks) {
            this.usedParks = usedParks;
        }

        public int getValidityDays() {
            return validityDays;
        }

        public void setValidityDays(int validityDays) {
            this.validityDays = validityDays;
        }

        /**
         * A cast into ListCouponBean's int value truncates toward zero, so 2.9 becomes 2 and -2.9
         * becomes -2.
         */
        public double getValue() {
            return value;
        }

        public void setValue(double value) {
            this.value = value;
        }
    }
}
