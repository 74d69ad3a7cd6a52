/*
 * Gson target for the body of an unsuccessful reply: a reason text plus data carrying a record
 * code and an int flag. openCarLockFlag reads 0 when the JSON omits it, and data is null when
 * absent.
 */
package dorvoto.dorvoto_tinghuasuan.order.entity;

/**
 * Body of a failed reply, read by MyGsonResponseBodyConverter.
 */
public class ExceptionBean {

    private String reasonMessage;
    private DataBean data;

    public String getReasonMessage() {
        return reasonMessage;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String recordcode;
        private int openCarLockFlag;

        public String getRecordcode() {
            return recordcode;
        }

        public int getOpenCarLockFlag() {
            return openCarLockFlag;
        }
    }
}
