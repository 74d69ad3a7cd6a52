package dorvoto.dorvoto_tinghuasuan.base.entity;

/**
 * Reply of a carport registration: data is the new shared carport id.
 */
public class ResultBea {

    private int completeCode;
    private String reasonMessage;
    private int data;

    public int getCompleteCode() {
        return completeCode;
    }

    public String getReasonMessage() {
        return reasonMessage;
    }

    public int getData() {
        return data;
    }
}
