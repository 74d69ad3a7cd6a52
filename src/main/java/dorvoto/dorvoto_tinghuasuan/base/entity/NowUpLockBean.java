package dorvoto.dorvoto_tinghuasuan.base.entity;

/**
 * Reply of raising or cancelling the raise of a lock: the parking record code.
 */
public class NowUpLockBean {

    private DataBean data;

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
