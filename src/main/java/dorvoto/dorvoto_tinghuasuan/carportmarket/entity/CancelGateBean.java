/*
 * Holds a result made of an int completeCode, a nested DataBean payload and two reason fields.
 * Every field is set and read only through plain accessors with no checks, so the class keeps no
 * rule between its fields.
 */
package dorvoto.dorvoto_tinghuasuan.carportmarket.entity;

public class CancelGateBean {

    private int completeCode;
    private DataBean data;
    /**
     * Typed as Object, so whatever a setter receives, of any class or null, is stored and returned
     * unchanged; callers need a cast to use it.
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
     * Static nested, so it needs no outer instance. receivable and userId read 0 and recordCode
     * reads null until they are set.
     */
    public static class DataBean {

        private int receivable;
        private int userId;
        private String recordCode;

        public String getRecordCode() {
            return recordCode;
        }

        public void setRecordCode(String recordCode) {
            this.recordCode = recordCode;
        }

        public int getReceivable() {
            return receivable;
        }

        public void setReceivable(int receivable) {
            this.receivable = receivable;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }
}
