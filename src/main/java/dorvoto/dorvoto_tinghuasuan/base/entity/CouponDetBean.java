/*
 * Carries one response-shaped record: four status fields (completeCode, reasonCode, reasonMessage,
 * responseOk) around a single DataBean payload. DataBean holds scalar fields plus three lists, two
 * of whose element types are the nested ListCouponBean and ListSortMoneyAndSheetBean. No method
 * computes anything: every getter returns its stored field and every setter overwrites it. Values
 * come in through setters and go out through getters. The nested classes implement Serializable
 * and the outer class does not, so only the payload and the types below it can go through Java
 * serialization.
 */
package dorvoto.dorvoto_tinghuasuan.base.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Outer envelope; it does not implement Serializable, so passing a CouponDetBean itself to
 * ObjectOutputStream.writeObject throws NotSerializableException even though its payload type is
 * serializable.
 */
public class CouponDetBean {

    /**
     * Plain int, so it reads 0 until a setter runs; nothing in this class links its value to
     * responseOk, so each caller decides which of the two it relies on.
     */
    private int completeCode;
    private DataBean data;
    /**
     * reasonCode and reasonMessage are typed Object, so any value can be stored and a reader must
     * check the runtime type before casting; both are null on a new instance.
     */
    private Object reasonCode;
    private Object reasonMessage;
    /**
     * Defaults to false, so a bean on which no setter has run reports a not-OK response.
     */
    private boolean responseOk;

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

    /**
     * Returns the stored DataBean itself, not a copy, so edits made through the result change this
     * envelope's payload; null if setData was never called.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Keeps the reference passed in, so later changes to that DataBean show up here; passing null
     * clears the payload.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    public boolean isResponseOk() {
        return responseOk;
    }

    public void setResponseOk(boolean responseOk) {
        this.responseOk = responseOk;
    }

    /**
     * Payload record. Serializing it succeeds only if every value held in its Object fields and
     * lists is itself serializable; otherwise NotSerializableException is thrown. No
     * serialVersionUID is declared, so the runtime derives one from the class shape, and adding or
     * removing a field stops previously serialized forms from being read back.
     */
    public static class DataBean implements Serializable{

        /**
         * Int and double fields start at 0, Object, String and List fields at null; no setter
         * checks range or null, so whatever value arrives is kept as is.
         */
        private int activeType;
        private Object address;
        private int allowpark;
        private Object couponNum;
        private int couponValue;
        private Object createTime;
        private int discountValue;
        /**
         * endTime and startTime are long, so a value such as 3,000,000,000, above the int maximum
         * of 2,147,483,647, fits here; cast to int for payEndTime it would wrap to -1,294,967,296.
         */
        private long endTime;
        private Object eventKey;
        private int id;
        private Object isSpace;
        /**
         * The only list in this class whose elements are plain Strings; the field of the same name
         * in ListSortMoneyAndSheetBean is untyped Object.
         */
        private List<String> listCount;
        /**
         * Elements are ListCouponBean, which is Serializable, so this list does not stop DataBean
         * from serializing as long as the List implementation stored here is serializable too.
         */
        private List<ListCouponBean> listCoupon;
        /**
         * Elements are ListSortMoneyAndSheetBean, whose fields repeat most of DataBean's names but
         * are mostly typed Object.
         */
        private List<ListSortMoneyAndSheetBean> listSortMoneyAndSheet;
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
         * An int, unlike startTime and endTime; assigning either of those long values here needs
         * an explicit cast that keeps only the low 32 bits.
         */
        private int payEndTime;
        private int permissions;
        private Object price;
        private Object qrCodeUrl;
        private String remark;
        private int sendNumber;
        /**
         * Object here but String in ListSortMoneyAndSheetBean, so a value read from an entry can
         * be stored here directly while the reverse direction needs a type check.
         */
        private Object sheets;
        private int sortMoney;
        /**
         * spikeMoney and value are double and keep fractions such as 9.9, while couponValue,
         * discountValue, orMoney, orDiscountMoney and sortMoney are int and hold whole numbers
         * only. Doubles are binary, so 0.1 + 0.2 gives 0.30000000000000004 and equality checks on
         * computed sums can fail.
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

        /**
         * Returns the double unrounded; String.valueOf on a whole value 5 yields "5.0", so a
         * caller that wants "5" must format it.
         */
        public double getValue() {
            return value;
        }

        public void setValue(double value) {
            this.value = value;
        }

        public int getCouponValue() {
            return couponValue;
        }

        public void setCouponValue(int couponValue) {
            this.couponValue = couponValue;
        }

        /**
         * Returns 0 when never set, which a caller cannot tell apart from a stored 0.
         */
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

        public double getSpikeMoney() {
            return spikeMoney;
        }

        public void setSpikeMoney(double spikeMoney) {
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

        /**
         * Object-typed, so a caller expecting text must check instanceof String; null until set,
         * and calling toString on null throws NullPointerException while String.valueOf gives
         * "null".
         */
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

        public int getPayEndTime() {
            return payEndTime;
        }

        public void setPayEndTime(int payEndTime) {
            this.payEndTime = payEndTime;
        }

        public int getValidityDays() {
            return validityDays;
        }

        public void setValidityDays(int validityDays) {
            this.validityDays = validityDays;
        }

        public String getNumberGruop() {
            return numberGruop;
        }

        public void setNumberGruop(String numberGruop) {
            this.numberGruop = numberGruop;
        }

        public int getActiveType() {
            return activeType;
        }

        public void setActiveType(int activeType) {
            this.activeType = activeType;
        }

        public int getOrMoney() {
            return orMoney;
        }

        public void setOrMoney(int orMoney) {
            this.orMoney = orMoney;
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

        public int getSortMoney() {
            return sortMoney;
        }

        public void setSortMoney(int sortMoney) {
            this.sortMoney = sortMoney;
        }

        public Object getSheets() {
            return sheets;
        }

        public void setSheets(Object sheets) {
            this.sheets = sheets;
        }

        public Object getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(Object orderNo) {
            this.orderNo = orderNo;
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

        public int getDiscountValue() {
            return discountValue;
        }

        public void setDiscountValue(int discountValue) {
            this.discountValue = discountValue;
        }

        public Object getPrice() {
            return price;
        }

        public void setPrice(Object price) {
            this.price = price;
        }

        public int getAllowpark() {
            return allowpark;
        }

        public void setAllowpark(int allowpark) {
            this.allowpark = allowpark;
        }

        public Object getIsSpace() {
            return isSpace;
        }

        public void setIsSpace(Object isSpace) {
            this.isSpace = isSpace;
        }

        public Object getMobile() {
            return mobile;
        }

        public void setMobile(Object mobile) {
            this.mobile = mobile;
        }

        public Object getAddress() {
            return address;
        }

        public void setAddress(Object address) {
            this.address = address;
        }

        public Object getParks() {
            return parks;
        }

        public void setParks(Object parks) {
            this.parks = parks;
        }

        /**
         * Returns the stored list or null; a caller iterating it needs a null check first, and
         * changes made through the returned list alter this bean.
         */
        public List<String> getListCount() {
            return listCount;
        }

        public void setListCount(List<String> listCount) {
            this.listCount = listCount;
        }

        /**
         * Same live-reference rule as listCount: the returned list is the one held here, or null
         * if never set.
         */
        public List<ListCouponBean> getListCoupon() {
            return listCoupon;
        }

        /**
         * Stores the caller's list without copying, so the caller's later add or remove calls on
         * that list show through this getter.
         */
        public void setListCoupon(List<ListCouponBean> listCoupon) {
            this.listCoupon = listCoupon;
        }

        public List<ListSortMoneyAndSheetBean> getListSortMoneyAndSheet() {
            return listSortMoneyAndSheet;
        }

        public void setListSortMoneyAndSheet(List<ListSortMoneyAndSheetBean> listSortMoneyAndSheet) {
            this.listSortMoneyAndSheet = listSortMoneyAndSheet;
        }
        /**
         * Entry type for listCoupon, with five int fields and a String name; Serializable with no
         * declared serialVersionUID, under the same rule as DataBean.
         */
        public static class ListCouponBean implements Serializable{

            private int id;
            /**
             * int here, while DataBean.value is double, so moving a DataBean value of 2.5 into
             * this field needs a cast that drops the fraction to 2.
             */
            private int value;
            private int type;
            private String name;
            private int amount;
            private int validityDays;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getValue() {
                return value;
            }

            public void setValue(int value) {
                this.value = value;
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

            /**
             * 0 until set; no check rejects negative values.
             */
            public int getAmount() {
                return amount;
            }

            public void setAmount(int amount) {
                this.amount = amount;
            }

            public int getValidityDays() {
                return validityDays;
            }

            public void setValidityDays(int validityDays) {
                this.validityDays = validityDays;
            }
        }

        /**
         * Entry type for listSortMoneyAndSheet. It repeats most DataBean field names but types
         * nearly all of them as Object; only payEndTime, orMoney, orDiscount, orDiscountMoney,
         * sortMoney and allowpark are int, and sheets is String. Code moving values between this
         * class and DataBean must convert by hand, for example turning a Number held in id into
         * the int DataBean.id expects.
         */
        public static class ListSortMoneyAndSheetBean implements Serializable {

            /**
             * Object fields accept any boxed value, so id could hold an Integer, Long or Double
             * depending on what set it; casting straight to Integer throws ClassCastException for
             * a Double, while ((Number) id).intValue() works for any Number.
             */
            private Object id;
            private Object name;
            private Object type;
            private Object value;
            private Object couponValue;
            private Object startTime;
            private Object endTime;
            private Object spikeMoney;
            private Object status;
            private Object permissions;
            private Object totalNumber;
            private Object sendNumber;
            private Object qrCodeUrl;
            private Object eventKey;
            private Object mediaId;
            private Object createTime;
            private Object updateTime;
            private Object remark;
            private Object couponNum;
            private int payEndTime;
            private Object validityDays;
            private Object listCount;
            private Object numberGruop;
            private Object activeType;
            private int orMoney;
            private int orDiscount;
            private int orDiscountMoney;
            private int sortMoney;
            /**
             * String here but Object in DataBean; it is the one field whose type is narrower in
             * this entry than in the parent record.
             */
            private String sheets;
            private Object orderNo;
            /**
             * listCoupon and listSortMoneyAndSheet are Object here, so an entry can hold any value
             * in them, including another list.
             */
            private Object listCoupon;
            private Object listSortMoneyAndSheet;
            private Object usedParks;
            private Object otherParks;
            private Object discountValue;
            private Object price;
            private int allowpark;
            private Object isSpace;
            private Object mobile;
            private Object address;
            private Object parks;

            public Object getId() {
                return id;
            }

            public void setId(Object id) {
                this.id = id;
            }

            public Object getName() {
                return name;
            }

            public void setName(Object name) {
                this.name = name;
            }

            public Object getType() {
                return type;
            }

            public void setType(Object type) {
                this.type = type;
            }

            public Object getValue() {
                return value;
            }

            public void setValue(Object value) {
                this.value = value;
            }

            public Object getCouponValue() {
                return couponValue;
            }

            public void setCouponValue(Object couponValue) {
                this.couponValue = couponValue;
            }

            /**
             * Returns Object, unlike DataBean's long; unboxing a null through (Long) throws
             * NullPointerException, so check for null first.
             */
            public Object getStartTime() {
                return startTime;
            }

            public void setStartTime(Object startTime) {
                this.startTime = startTime;
            }

            public Object getEndTime() {
                return endTime;
            }

            public void setEndTime(Object endTime) {
                this.endTime = endTime;
            }

            public Object getSpikeMoney() {
                return spikeMoney;
            }

            public void setSpikeMoney(Object spikeMoney) {
                this.spikeMoney = spikeMoney;
            }

            public Object getStatus() {
                return status;
            }

            public void setStatus(Object status) {
                this.status = status;
            }

            public Object getPermissions() {
                return permissions;
            }

            public void setPermissions(Object permissions) {
                this.permissions = permissions;
            }

            public Object getTotalNumber() {
                return totalNumber;
            }

            public void setTotalNumber(Object totalNumber) {
                this.totalNumber = totalNumber;
            }

            public Object getSendNumber() {
                return sendNumber;
            }

            public void setSendNumber(Object sendNumber) {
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

            public Object getRemark() {
                return remark;
            }

            public void setRemark(Object remark) {
                this.remark = remark;
            }

            public Object getCouponNum() {
                return couponNum;
            }

            public void setCouponNum(Object couponNum) {
                this.couponNum = couponNum;
            }

            /**
             * One of the few int accessors in this class: it never returns null and yields 0 when
             * unset.
             */
            public int getPayEndTime() {
                return payEndTime;
            }

            public void setPayEndTime(int payEndTime) {
                this.payEndTime = payEndTime;
            }

            public Object getValidityDays() {
                return validityDays;
            }

            public void setValidityDays(Object validityDays) {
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

            public Object getActiveType() {
                return activeType;
            }

            public void setActiveType(Object activeType) {
                this.activeType = activeType;
            }

            public int getOrMoney() {
                return orMoney;
            }

            public void setOrMoney(int orMoney) {
                this.orMoney = orMoney;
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

            public int getSortMoney() {
                return sortMoney;
            }

            public void setSortMoney(int sortMoney) {
                this.sortMoney = sortMoney;
            }

            /**
             * Returns the stored String or null, with no trimming or parsing.
             */
            public String getSheets() {
                return sheets;
            }

            public void setSheets(String sheets) {
                this.sheets = sheets;
            }

            public Object getOrderNo() {
                return orderNo;
            }

            public void setOrderNo(Object orderNo) {
                this.orderNo = orderNo;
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

            public Object getDiscountValue() {
                return discountValue;
            }

            public void setDiscountValue(Object discountValue) {
                this.discountValue = discountValue;
            }

            public Object getPrice() {
                return price;
            }

            public void setPrice(Object price) {
                this.price = price;
            }

            public int getAllowpark() {
                return allowpark;
            }

            public void setAllowpark(int allowpark) {
                this.allowpark = allowpark;
            }

            public Object getIsSpace() {
                return isSpace;
            }

            public void setIsSpace(Object isSpace) {
                this.isSpace = isSpace;
            }

            public Object getMobile() {
                return mobile;
            }

            public void setMobile(Object mobile) {
                this.mobile = mobile;
            }

            public Object getAddress() {
                return address;
            }

            public void setAddress(Object address) {
                this.address = address;
            }

            /**
             * parks is Object in both this class and DataBean, as are address, mobile and isSpace,
             * so these values can move between the two with no conversion.
             */
            public Object getParks() {
                return parks;
            }

            public void setParks(Object parks) {
                this.parks = parks;
            }
        }
    }
}
