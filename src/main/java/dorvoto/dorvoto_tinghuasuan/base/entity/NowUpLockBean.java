package dorvoto.dorvoto_tinghuasuan.base.entity;

/**
 * Reply of raising or cancelling the raise of a lock: its completion code and reason, and the
 * parking record code.
 */
public class NowUpLockBean {

    private int completeCode;
    private String reasonMessage;
    private DataBean data;

    public int getCompleteCode() {
        return completeCode;
    }

    public String getReasonMessage() {
        return reasonMessage;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String recordcode;

        public String getRecordcode() {
            return recordcode;
        }
    }
}
