/*
 * Gson fills both fields by reflection, so they need no setters; a missing JSON field leaves 0 or
 * null.
 */
package dorvoto.dorvoto_tinghuasuan.http;

/**
 * Plain success or failure reply.
 */
public class NewEasyBean {

    private int completeCode;
    private String reasonMessage;

    public int getCompleteCode() {
        return completeCode;
    }

    public String getReasonMessage() {
        return reasonMessage;
    }
}
