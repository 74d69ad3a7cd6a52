package dorvoto.dorvoto_tinghuasuan.http;

/**
 * Common head of every reply, read first by MyGsonResponseBodyConverter.
 */
public class BaseBean {

    private int completeCode;
    private String reasonCode;

    public int getCompleteCode() {
        return completeCode;
    }

    public String getReasonCode() {
        return reasonCode;
    }
}
