/*
 * Models the reply for one published parking space: a completion code, a reason code and message
 * of any type, and a DataBean that pairs an income figure with the publish record. All nested
 * classes are static, so each can be built on its own without an enclosing instance. Every
 * accessor stores or returns its field as given.
 */
package dorvoto.dorvoto_tinghuasuan.carport.entity;

public class PublishDetBean {


    /**
     * If completeCode is never set it stays 0, the int default.
     */
    private int completeCode;
    /**
     * Both reason fields are typed Object, so callers must check the runtime type before casting.
     * Either may also be null when unset.
     */
    private Object reasonCode;
    private Object reasonMessage;
    /**
     * data stays null until setData is called, so getData().getIncome() needs a null check first.
     */
    private DataBean data;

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

    public static class DataBean {

        /**
         * No rounding is applied to income here. publishDetail may be null until it is set.
         */
        private double income;
        private PublishDetailBean publishDetail;

        public double getIncome() {
            return income;
        }

        public void setIncome(double income) {
            this.income = income;
        }

        public PublishDetailBean getPublishDetail() {
            return publishDetail;
        }

        public void setPublishDetail(PublishDetailBean publishDetail) {
            this.publishDetail = publishDetail;
        }

        /**
         * Holds the publish record itself, nested two levels deep and reached through
         * getData().getPublishDetail().
         */
        public static class PublishDetailBean {

            /**
             * id and userId are ints while parkId, number and carSpaceId are Strings, so matching
             * an id from here against another source may need a conversion.
             */
            private int id;
            private String publishNo;
            private String parkId;
            private String number;
            /**
             * The start, end and sharing window fields are kept as raw Strings. This class does no
             * parsing and does not check that a start comes before its end.
             */
            private String startDate;
            private String endDate;
            private String shareStart;
            private String shareEnd;
            /**
             * chargeType and publishStatus are raw int codes whose meanings are not defined in
             * this class.
             */
            private int chargeType;
            private int publishStatus;
            private int userId;
            private String carSpaceId;
            /**
             * createTime, updateTime and context are typed Object, so whatever value is set comes
             * back unchanged and the caller must cast it.
             */
            private Object createTime;
            private Object updateTime;
            private String address;
            private Object context;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getPublishNo() {
                return publishNo;
            }

            public void setPublishNo(String publishNo) {
                this.publishNo = publishNo;
            }

            public String getParkId() {
                return parkId;
            }

            public void setParkId(String parkId) {
                this.parkId = parkId;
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

            public String getShareStart() {
                return shareStart;
            }

            public void setShareStart(String shareStart) {
                this.shareStart = shareStart;
            }

            public String getShareEnd() {
                return shareEnd;
            }

            public void setShareEnd(String shareEnd) {
                this.shareEnd = shareEnd;
            }

            public int getChargeType() {
                return chargeType;
            }

            public void setChargeType(int chargeType) {
                this.chargeType = chargeType;
            }

            public int getPublishStatus() {
                return publishStatus;
            }

            public void setPublishStatus(int publishStatus) {
                this.publishStatus = publishStatus;
            }

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public String getCarSpaceId() {
                return carSpaceId;
            }

            public void setCarSpaceId(String carSpaceId) {
                this.carSpaceId = carSpaceId;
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

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public Object getContext() {
                return context;
            }

            public void setContext(Object context) {
                this.context = context;
            }
        }
    }
}
