/*
 * A plain data holder that pairs an integer completion code and a message string with one nested
 * DataBean of seven text fields. Each accessor only reads or writes its own field, with no checks
 * or conversion. Ints left unset read 0 and references read null, so callers must test getData()
 * for null before reading the nested values. The nested class is static, so it can be built and
 * filled without an outer instance.
 */
package dorvoto.dorvoto_tinghuasuan.carport.entity;

public class CheckCarportDetailBean {

    /**
     * Starts at 0 until it is set, and nothing in this class gives meaning to any particular
     * value.
     */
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
     * Every field here is text, including price, date, time and day. Any parsing into numbers or
     * dates happens in the caller, and a field left unset reads null rather than an empty string.
     */
    public static class DataBean {

        private String shareStatus;
        private String parkName;
        private String carSpaceCode;
        private String shareEndDate;
        private String sharetime;
        private String shareday;
        private String sharePrice;

        public String getShareStatus() {
            return shareStatus;
        }

        public void setShareStatus(String shareStatus) {
            this.shareStatus = shareStatus;
        }

        public String getParkName() {
            return parkName;
        }

        public void setParkName(String parkName) {
            this.parkName = parkName;
        }

        public String getCarSpaceCode() {
            return carSpaceCode;
        }

        public void setCarSpaceCode(String carSpaceCode) {
            this.carSpaceCode = carSpaceCode;
        }

        public String getShareEndDate() {
            return shareEndDate;
        }

        public void setShareEndDate(String shareEndDate) {
            this.shareEndDate = shareEndDate;
        }

        public String getSharetime() {
            return sharetime;
        }

        public void setSharetime(String sharetime) {
            this.sharetime = sharetime;
        }

        public String getShareday() {
            return shareday;
        }

        public void setShareday(String shareday) {
            this.shareday = shareday;
        }

        public String getSharePrice() {
            return sharePrice;
        }

        public void setSharePrice(String sharePrice) {
            this.sharePrice = sharePrice;
        }
    }
}
