/*
 * Models a nested result object as plain mutable beans: an outer status part (a completion code
 * plus a reason code and message) wraps a DataBean, which in turn carries one CouponBean alongside
 * a count, a title, a type and a user id. Every field is private with a matching public getter and
 * setter and no other logic, so the classes only hold whatever values a caller or a
 * bean-populating library writes into them. No method checks ranges or relations between fields.
 * The nested classes are static, so a DataBean or CouponBean can be built and filled on its own
 * without an outer instance.
 */
package dorvoto.dorvoto_tinghuasuan.carportmarket.entity;

/**
 * Holds the top of the structure; a new instance has completeCode 0 and null data, reason code and
 * reason message until the setters run.
 */
public class NewUserCardGetBean {

    /**
     * Kept as a primitive int, so a value that is never set reads back as 0 and cannot be told
     * apart from an explicit 0.
     */
    private int completeCode;
    private DataBean data;
    /**
     * Both reason fields are typed as Object, so they accept any value, including null, and
     * callers must check the runtime type before using them as text or a number.
     */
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
     * Static nested payload; only coupon and the two String fields can be null, while couponNum,
     * type and userId default to 0.
     */
    public static class DataBean {

        private int couponNum;
        private CouponBean coupon;
        /**
         * Stored as one String exactly as given; nothing here splits it into separate ids or
         * checks its format.
         */
        private String parkIds;
        private String title;
        private int type;
        private int userId;

        public int getCouponNum() {
            return couponNum;
        }

        public void setCouponNum(int couponNum) {
            this.couponNum = couponNum;
        }

        public CouponBean getCoupon() {
            return coupon;
        }

        public void setCoupon(CouponBean coupon) {
            this.coupon = coupon;
        }

        public String getParkIds() {
            return parkIds;
        }

        public void setParkIds(String parkIds) {
            this.parkIds = parkIds;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        /**
         * Static nested record of a single coupon with thirty fields, each reachable only through
         * its own getter and setter pair; the accessors appear in a different order from the field
         * declarations but map one to one by name.
         */
        public static class CouponBean {

            /**
             * This field, businessId and redEnvelopeId are declared as Object, so they take values
             * of any type and stay null until set.
             */
            private Object mediaId;
            private Object businessId;
            /**
             * createtime, startTime and endTime are longs, so values beyond the int range, up to
             * 2^63 - 1, fit without overflow; all three start at 0.
             */
            private long createtime;
            private int id;
            private int userId;
            private int status;
            private int type;
            private String name;
            private String description;
            private int sendnumber;
            private int couponType;
            /**
             * Stored as a whole int, so a fractional value cannot be represented here, unlike
             * settlementPrice.
             */
            private int couponDiscount;
            private int usenumber;
            private String parks;
            /**
             * couponNumber, companyNo, dateNo and parks are Strings kept verbatim, so a
             * number-like value keeps any leading zeros it had.
             */
            private String couponNumber;
            private String companyNo;
            private long startTime;
            private long endTime;
            private String dateNo;
            private int companyBussiness;
            private int permissions;
            private Object redEnvelopeId;
            private int number;
            private int coupConditions;
            private int permissionsDay;
            /**
             * settlementPrice and permissionsDayEveryone are doubles, so fractional values like
             * 12.5 are kept, subject to the usual binary floating-point rounding.
             */
            private double settlementPrice;
            private double permissionsDayEveryone;
            private int ifToBuy;
            private int automaticFree;
            private int actomaticSend;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public long getStartTime() {
                return startTime;
            }

            /**
             * No check ties startTime to endTime, so a caller can store an end earlier than the
             * start, and both are kept unchanged.
             */
            public void setStartTime(long startTime) {
                this.startTime = startTime;
            }

            public long getEndTime() {
                return endTime;
            }

            public void setEndTime(long endTime) {
                this.endTime = endTime;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public int getSendnumber() {
                return sendnumber;
            }

            public void setSendnumber(int sendnumber) {
                this.sendnumber = sendnumber;
            }

            public int getCompanyBussiness() {
                return companyBussiness;
            }

            public void setCompanyBussiness(int companyBussiness) {
                this.companyBussiness = companyBussiness;
            }

            public int getCouponType() {
                return couponType;
            }

            public void setCouponType(int couponType) {
                this.couponType = couponType;
            }

            public int getNumber() {
                return number;
            }

            public void setNumber(int number) {
                this.number = number;
            }

            public int getCouponDiscount() {
                return couponDiscount;
            }

            public void setCouponDiscount(int couponDiscount) {
                this.couponDiscount = couponDiscount;
            }

            public int getCoupConditions() {
                return coupConditions;
            }

            public void setCoupConditions(int coupConditions) {
                this.coupConditions = coupConditions;
            }

            public int getUsenumber() {
                return usenumber;
            }

            public void setUsenumber(int usenumber) {
                this.usenumber = usenumber;
            }

            public String getParks() {
                return parks;
            }

            public void setParks(String parks) {
                this.parks = parks;
            }

            public String getCouponNumber() {
                return couponNumber;
            }

            public void setCouponNumber(String couponNumber) {
                this.couponNumber = couponNumber;
            }

            public String getDateNo() {
                return dateNo;
            }

            public void setDateNo(String dateNo) {
                this.dateNo = dateNo;
            }

            public int getPermissions() {
                return permissions;
            }

            public void setPermissions(int permissions) {
                this.permissions = permissions;
            }

            public int getPermissionsDay() {
                return permissionsDay;
            }

            public void setPermissionsDay(int permissionsDay) {
                this.permissionsDay = permissionsDay;
            }

            public String getCompanyNo() {
                return companyNo;
            }

            public void setCompanyNo(String companyNo) {
                this.companyNo = companyNo;
            }

            public Object getRedEnvelopeId() {
                return redEnvelopeId;
            }

            public void setRedEnvelopeId(Object redEnvelopeId) {
                this.redEnvelopeId = redEnvelopeId;
            }

            public Object getMediaId() {
                return mediaId;
            }

            public void setMediaId(Object mediaId) {
                this.mediaId = mediaId;
            }

            public Object getBusinessId() {
                return businessId;
            }

            public void setBusinessId(Object businessId) {
                this.businessId = businessId;
            }

            public long getCreatetime() {
                return createtime;
            }

            public void setCreatetime(long createtime) {
                this.createtime = createtime;
            }

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public double getSettlementPrice() {
                return settlementPrice;
            }

            public void setSettlementPrice(double settlementPrice) {
                this.settlementPrice = settlementPrice;
            }

            public double getPermissionsDayEveryone() {
                return permissionsDayEveryone;
            }

            public void setPermissionsDayEveryone(double permissionsDayEveryone) {
                this.permissionsDayEveryone = permissionsDayEveryone;
            }

            public int getIfToBuy() {
                return ifToBuy;
            }

            public void setIfToBuy(int ifToBuy) {
                this.ifToBuy = ifToBuy;
            }

            public int getAutomaticFree() {
                return automaticFree;
            }

            public void setAutomaticFree(int automaticFree) {
                this.automaticFree = automaticFree;
            }

            public int getActomaticSend() {
                return actomaticSend;
            }

            public void setActomaticSend(int actomaticSend) {
                this.actomaticSend = actomaticSend;
            }
        }
    }
}
