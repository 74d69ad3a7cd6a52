/*
 * Holds one result as an int completion code, a reason code of any type, a reason message and an
 * int data value, each read and written only through its own getter and setter.
 */
package dorvoto.dorvoto_tinghuasuan.feedback.entity;

public class NewCustomerBean {
    private int completeCode;

    public int getCompleteCode() {
        return completeCode;
    }

    public void setCompleteCode(int completeCode) {
        this.completeCode = completeCode;
    }

    /**
     * Typed as Object, so readers must check or cast whatever type was stored.
     */
    private Object reasonCode;
    private String reasonMessage;

    public Object getReasonCode() {
        return reasonCode;
    }

    public void setReasonCode(Object reasonCode) {
        this.reasonCode = reasonCode;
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

    private int data;
}
