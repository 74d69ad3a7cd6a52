/*
 * Carries a completion code, a reason message and an int data value, all with getters and setters.
 * The int is 0 unless set, so a missing value cannot be told apart from a real 0.
 */
package dorvoto.dorvoto_tinghuasuan.carport.entity;

public class CancelShareCarportBean {

    private int completeCode;
    private String reasonMessage;
    private int data;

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

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
