/*
 * Holds a completion code and a data object with a recordcode string and an int openCarLockFlag.
 * Values are stored and returned unchanged; data stays null until setData, and the flag reads 0
 * until set.
 */
package dorvoto.dorvoto_tinghuasuan.carportmarket.entity;

public class XxBean {

    private int completeCode;
    private DataBean data;

    public int getCompleteCode() {
        return completeCode;
    }

    public void setCompleteCode(int completeCode) {
        this.completeCode = completeCode;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String recordcode;
        /**
         * An int, not a boolean, so values other than 0 and 1 are stored as given.
         */
        private int openCarLockFlag;

        public String getRecordcode() {
            return recordcode;
        }

        public void setRecordcode(String recordcode) {
            this.recordcode = recordcode;
        }

        public int getOpenCarLockFlag() {
            return openCarLockFlag;
        }

        public void setOpenCarLockFlag(int openCarLockFlag) {
            this.openCarLockFlag = openCarLockFlag;
        }
    }
}
