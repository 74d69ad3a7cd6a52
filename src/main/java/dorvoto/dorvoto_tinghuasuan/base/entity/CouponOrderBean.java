/*
 * Holds the result of a coupon purchase as plain mutable objects. The outer class carries an int
 * completion code, an untyped reason code and message, a responseOk flag and one DataBean payload.
 * DataBean holds the coupon's scalar properties plus three lists: of Strings, of ListCouponBean
 * and of ListSortMoneyAndSheetBean. No method computes anything: every getter returns its field as
 * stored and every setter overwrites it without checks or copies, so no call order is needed. Any
 * field never set keeps its Java default of 0, 0.0, false or null, and instances shared between
 * threads need outside locking because nothing here synchronizes.
 */
package dorvoto.dorvoto_tinghuasuan.base.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 卡卷购买
 */

public class CouponOrderBean {


    /**
     * An int, so a response that never sets it reads 0, and that cannot be told apart from an
     * explicit 0 when it is compared with any expected code.
     */
    private int completeCode;
    /**
     * Typed Object, so it may hold a String, a number or any other value. Check it with instanceof
     * before casting, because a wrong cast throws ClassCastException in the caller, not here.
     */
    private Object reasonCode;
    /**
     * Also Object, unlike the String reasonMessage in OrderingBean. Printing it uses the stored
     * value's own toString, and a null shows as null in string concatenation.
     */
    private Object reasonMessage;
    /**
     * Stays null until setData is called, so a chain such as getData().getOrderNo() throws
     * NullPointerException when no payload was set. The outer class does not implement
     * Serializable, so ObjectOutputStream can write this DataBean but throws
     * NotSerializableException for the whole CouponOrderBean.
     */
    private DataBean data;
    /**
     * A primitive flag that defaults to false. Nothing here keeps it in step with completeCode;
     * the two are set independently and can disagree.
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
     * Returns the stored reference itself, so changes made through it, such as calling
     * setListCoupon on the result, are seen by every holder of this CouponOrderBean.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Keeps the given reference without copying. Passing null clears the payload, and later
     * changes to the passed DataBean show through getData.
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
     * This class is Serializable, and so are the element classes of listCoupon and
     * listSortMoneyAndSheet. Each Object field, here and in those elements, must hold a
     * Serializable value when a DataBean is written. No serialVersionUID is declared, so the
     * runtime derives one from the class shape. Adding, removing or retyping a field can make
     * copies written earlier fail to read back with InvalidClassException.
     */
    public static class DataBean implements Serializable {

        /**
         * The Object-typed fields in this class may hold values of different runtime types from
         * one instance to the next. Numeric use of price or couponNum, for example, needs an
         * instanceof Number check and a call such as doubleValue() first.
         */
        private Object eventKey;
        /**
         * The name numberGruop is used exactly as spelled by this field, its accessors and the
         * same-named Object field in ListSortMoneyAndSheetBean. Renaming it here alone leaves the
         * two classes out of step.
         */
        private String numberGruop;
        private int activeType;
        /**
         * An int here and in ListCouponBean, so those copy directly, but it is Object in
         * ListSortMoneyAndSheetBean. A value of 0 is both the default and a possible set value.
         */
        private int validityDays;
        /**
         * A String here but Object in ListSortMoneyAndSheetBean. A value read from an element must
         * be checked with instanceof String before it is assigned back here.
         */
        private String orderNo;
        private Object otherParks;
        private Object price;
        private int allowpark;
        private Object isSpace;
        private Object mobile;
        private Object address;
        private Object updateTime;
        private Object qrCodeUrl;
        private String name;
        private int type;
        /**
         * A double, so a fractional amount is kept. Copying it into ListCouponBean's int value
         * needs a cast that drops the fraction toward zero; for example (int) 9.9 gives 9 and
         * (int) -9.9 gives -9.
         */
        private double value;
        /**
         * startTime and endTime are long here but Object in ListSortMoneyAndSheetBean. Moving a
         * value between the two needs an instanceof Number check and longValue(), not a direct
         * assignment.
         */
        private long startTime;
        private long endTime;
        /**
         * A long here but an int in ListSortMoneyAndSheetBean. Copying it there needs a narrowing
         * cast that wraps large values; for example (int) 2147483648L gives -2147483648.
         */
        private long payEndTime;
        private int permissions;
        private Object couponNum;
        private int id;
        private int totalNumber;
        private int sendNumber;
        private int status;
        /**
         * orDiscount, orMoney, orDiscountMoney and sortMoney are int both here and in
         * ListSortMoneyAndSheetBean, as is allowpark, so these five copy between the classes with
         * no conversion.
         */
        private int orDiscount;
        private int orMoney;
        private int orDiscountMoney;
        private int sortMoney;
        private int couponValue;
        /**
         * A double while orMoney, orDiscountMoney and sortMoney are int. Arithmetic mixing them
         * widens to double; for example sortMoney 3 plus spikeMoney 0.5 gives 3.5, which needs a
         * cast to go back into an int field.
         */
        private double spikeMoney;
        private Object mediaId;
        /**
         * A String here but Object in ListSortMoneyAndSheetBean, so an element's remark must be
         * checked before it is assigned here.
         */
        private String remark;
        private Object createTime;
        private Object usedParks;
        /**
         * An int that reads 0 when unset; the element class holds the same name as Object.
         */
        private int discountValue;
        private Object parks;
        /**
         * Object here but String in ListSortMoneyAndSheetBean, so an element's sheets can always
         * be stored here, but the reverse needs an instanceof String check.
         */
        private Object sheets;
        /**
         * All three lists stay null until set, and null is distinct from an empty list. Iterating
         * any of them without a null check throws NullPointerException when the payload omitted
         * it.
         */
        private List<String> listCount;
        private List<ListCouponBean> listCoupon;
        private List<ListSortMoneyAndSheetBean> listSortMoneyAndSheet;

        public Object getEventKey() {
            return eventKey;
        }

        public void setEventKey(Object eventKey) {
            this.eventKey = eventKey;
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

        public int getValidityDays() {
            return validityDays;
        }

        public void setValidityDays(int validityDays) {
            this.validityDays = validityDays;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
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

        public Object getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(Object updateTime) {
            this.updateTime = updateTime;
        }

        public Object getQrCodeUrl() {
            return qrCodeUrl;
        }

        public void setQrCodeUrl(Object qrCodeUrl) {
            this.qrCodeUrl = qrCodeUrl;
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

        public double getValue() {
            return value;
        }

        public void setValue(double value) {
            this.value = value;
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

        public long getPayEndTime() {
            return payEndTime;
        }

        public void setPayEndTime(long payEndTime) {
            this.payEndTime = payEndTime;
        }

        public int getPermissions() {
            return permissions;
        }

        public void setPermissions(int permissions) {
            this.permissions = permissions;
        }

        public Object getCouponNum() {
            return couponNum;
        }

        public void setCouponNum(Object couponNum) {
            this.couponNum = couponNum;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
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

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getOrDiscount() {
            return orDiscount;
        }

        public void setOrDiscount(int orDiscount) {
            this.orDiscount = orDiscount;
        }

        public int getOrMoney() {
            return orMoney;
        }

        public void setOrMoney(int orMoney) {
            this.orMoney = orMoney;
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

        public int getCouponValue() {
            return couponValue;
        }

        public void setCouponValue(int couponValue) {
            this.couponValue = couponValue;
        }

        public double getSpikeMoney() {
            return spikeMoney;
        }

        public void setSpikeMoney(double spikeMoney) {
            this.spikeMoney = spikeMoney;
        }

        public Object getMediaId() {
            return mediaId;
        }

        public void setMediaId(Object mediaId) {
            this.mediaId = mediaId;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public Object getCreateTime() {
            return createTime;
        }

        public void setCreateTime(Object createTime) {
            this.createTime = createTime;
        }

        public Object getUsedParks() {
            return usedParks;
        }

        public void setUsedParks(Object usedParks) {
            this.usedParks = usedParks;
        }

        public int getDiscountValue() {
            return discountValue;
        }

        public void setDiscountValue(int discountValue) {
            this.discountValue = discountValue;
        }

        public Object getParks() {
            return parks;
        }

        public void setParks(Object parks) {
            this.parks = parks;
        }

        public Object getSheets() {
            return sheets;
        }

        public void setSheets(Object sheets) {
            this.sheets = sheets;
        }

        public List<String> getListCount() {
            return listCount;
        }

        public void setListCount(List<String> listCount) {
            this.listCount = listCount;
        }

        /**
         * Returns the list itself, so adding or removing elements through the result changes this
         * DataBean's contents.
         */
        public List<ListCouponBean> getListCoupon() {
            return listCoupon;
        }

        /**
         * Stores the caller's list without copying, so later changes the caller makes to that list
         * show here. Passing null puts the field back to its unset state.
         */
        public void setListCoupon(List<ListCouponBean> listCoupon) {
            this.listCoupon = listCoupon;
        }

        public List<ListSortMoneyAndSheetBean> getListSortMoneyAndSheet() {
            return listSortMoneyAndSheet;
        }

        /**
         * Stores the reference as given, with the same sharing as setListCoupon.
         */
        public void setListSortMoneyAndSheet(List<ListSortMoneyAndSheetBean> listSortMoneyAndSheet) {
            this.listSortMoneyAndSheet = listSortMoneyAndSheet;
        }
        /**
         * This class carries nearly the same property names as DataBean, but almost all of them
         * are typed Object. Only allowpark, payEndTime, orMoney, orDiscount, orDiscountMoney and
         * sortMoney are int, and sheets is a String. Code reading any Object field must check its
         * runtime type before casting. This class implements Serializable so that DataBean can be
         * written with it.
         */
        public static class ListSortMoneyAndSheetBean implements Serializable {

            /**
             * Object here although DataBean types totalNumber and sendNumber as int, so any count
             * read from an element must be unboxed after an instanceof Number check.
             */
            private Object totalNumber;
            private Object price;
            private Object createTime;
            private int allowpark;
            private Object sendNumber;
            private Object isSpace;
            private Object qrCodeUrl;
            private Object numberGruop;
            private Object mobile;
            private Object address;
            private Object updateTime;
            private Object remark;
            private Object parks;
            /**
             * startTime and endTime are Object here and long in DataBean. A boxed Long and a boxed
             * Integer are different runtime types, so a cast to Long fails when an Integer was
             * stored.
             */
            private Object startTime;
            private Object name;
            private Object endTime;
            private Object eventKey;
            private Object mediaId;
            private Object type;
            private Object value;
            /**
             * An int here while DataBean's payEndTime is long. Comparing the two promotes this one
             * to long, so the comparison itself cannot overflow.
             */
            private int payEndTime;
            private Object permissions;
            private Object couponNum;
            private Object couponValue;
            private Object id;
            private Object status;
            private Object activeType;
            private Object spikeMoney;
            private int orMoney;
            private int orDiscount;
            private int orDiscountMoney;
            private int sortMoney;
            /**
             * The only String field in this class, while DataBean types sheets as Object.
             */
            private String sheets;
            private Object orderNo;
            private Object usedParks;
            private Object otherParks;
            private Object discountValue;
            /**
             * These three list-named fields are Object here, unlike DataBean's typed lists. A cast
             * to List<ListCouponBean> compiles only with an unchecked warning, and a wrong element
             * type surfaces later as ClassCastException when an element is read.
             */
            private Object listSortMoneyAndSheet;
            private Object listCoupon;
            private Object listCount;
            /**
             * Object here but int in DataBean and ListCouponBean, so an element's value needs an
             * instanceof Number check and intValue() before it is copied across.
             */
            private Object validityDays;

            public Object getTotalNumber() {
                return totalNumber;
            }

            public void setTotalNumber(Object totalNumber) {
                this.totalNumber = totalNumber;
            }

            public Object getPrice() {
                return price;
            }

            public void setPrice(Object price) {
                this.price = price;
            }

            public Object getCreateTime() {
                return createTime;
            }

            public void setCreateTime(Object createTime) {
                this.createTime = createTime;
            }

            public int getAllowpark() {
                return allowpark;
            }

            public void setAllowpark(int allowpark) {
                this.allowpark = allowpark;
            }

            public Object getSendNumber() {
                return sendNumber;
            }

            public void setSendNumber(Object sendNumber) {
                this.sendNumber = sendNumber;
            }

            public Object getIsSpace() {
                return isSpace;
            }

            public void setIsSpace(Object isSpace) {
                this.isSpace = isSpace;
            }

            public Object getQrCodeUrl() {
                return qrCodeUrl;
            }

            public void setQrCodeUrl(Object qrCodeUrl) {
                this.qrCodeUrl = qrCodeUrl;
            }

            public Object getNumberGruop() {
                return numberGruop;
            }

            public void setNumberGruop(Object numberGruop) {
                this.numberGruop = numberGruop;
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

            public Object getParks() {
                return parks;
            }

            public void setParks(Object parks) {
                this.parks = parks;
            }

            public Object getStartTime() {
                return startTime;
            }

            public void setStartTime(Object startTime) {
                this.startTime = startTime;
            }

            public Object getName() {
                return name;
            }

            public void setName(Object name) {
                this.name = name;
            }

            public Object getEndTime() {
                return endTime;
            }

            public void setEndTime(Object endTime) {
                this.endTime = endTime;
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

            /**
             * Returns an int, so assigning it to DataBean's long payEndTime widens without loss,
             * while the reverse direction needs a cast.
             */
            public int getPayEndTime() {
                return payEndTime;
            }

            public void setPayEndTime(int payEndTime) {
                this.payEndTime = payEndTime;
            }

            public Object getPermissions() {
                return permissions;
            }

            public void setPermissions(Object permissions) {
                this.permissions = permissions;
            }

            public Object getCouponNum() {
                return couponNum;
            }

            public void setCouponNum(Object couponNum) {
                this.couponNum = couponNum;
            }

            public Object getCouponValue() {
                return couponValue;
            }

            public void setCouponValue(Object couponValue) {
                this.couponValue = couponValue;
            }

            public Object getId() {
                return id;
            }

            public void setId(Object id) {
                this.id = id;
            }

            public Object getStatus() {
                return status;
            }

            public void setStatus(Object status) {
                this.status = status;
            }

            public Object getActiveType() {
                return activeType;
            }

            public void setActiveType(Object activeType) {
                this.activeType = activeType;
            }

            public Object getSpikeMoney() {
                return spikeMoney;
            }

            public void setSpikeMoney(Object spikeMoney) {
                this.spikeMoney = spikeMoney;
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
             * Can be assigned straight to DataBean's Object sheets; the reverse needs a check that
             * the Object is a String.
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

            public Object getListSortMoneyAndSheet() {
                return listSortMoneyAndSheet;
            }

            /**
             * Accepts any value, including a nested list, with no element type checked, so
             * whatever is stored comes back from the getter unchanged and untyped.
             */
            public void setListSortMoneyAndSheet(Object listSortMoneyAndSheet) {
                this.listSortMoneyAndSheet = listSortMoneyAndSheet;
            }

            public Object getListCoupon() {
                return listCoupon;
            }

            public void setListCoupon(Object listCoupon) {
                this.listCoupon = listCoupon;
            }

            public Object getListCount() {
                return listCount;
            }

            public void setListCount(Object listCount) {
                this.listCount = listCount;
            }

            public Object getValidityDays() {
                return validityDays;
            }

            public void setValidityDays(Object validityDays) {
                this.validityDays = validityDays;
            }
        }

        /**
         * All fields in this class are primitive or String, and each int reads 0 when unset. value
         * is an int, unlike the double of the same name in DataBean. This class implements
         * Serializable, so the enclosing DataBean can be serialized with it.
         */
        public static class ListCouponBean implements Serializable {

            private int id;
            /**
             * An int, so an amount with a fraction cannot be held here.
             */
            private int value;
            private int type;
            private String name;
            /**
             * Reads 0 when never set, the same as an explicit zero amount.
             */
            private int amount;
            /**
             * An int here and in DataBean, so these copy directly. ListSortMoneyAndSheetBean holds
             * the same name as Object.
             */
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

            /**
             * Accepts null, and getName then returns null, so callers formatting the name must
             * check it first.
             */
            public void setName(String name) {
                this.name = name;
            }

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
    }
}
