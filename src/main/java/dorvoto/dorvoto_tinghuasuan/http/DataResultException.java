package dorvoto.dorvoto_tinghuasuan.http;

/**
 * Thrown by MyGsonResponseBodyConverter when the reply's completeCode is 1: carries the record
 * code, the complete code and the open-car-lock flag of the reply's data.
 */
public class DataResultException extends RuntimeException {
    private String recordcode;
    private int completeCode;
    private String isOpenCarLockFlag;

    public DataResultException(String recordcode, int completeCode, String isOpenCarLockFlag) {
        super(recordcode);
        this.recordcode = recordcode;
        this.completeCode = completeCode;
        this.isOpenCarLockFlag = isOpenCarLockFlag;
    }

    public String getMsg() {
        return recordcode;
    }

    public int getCode() {
        return completeCode;
    }

    public String getStateCode() {
        return isOpenCarLockFlag;
    }
}
