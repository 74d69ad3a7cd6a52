/*
 * Has the same status-and-reasons shape as the other result holders, but the payload data is a
 * bare int rather than a nested object, so an unset value reads as 0 and cannot be told apart from
 * a stored 0.
 */
package dorvoto.dorvoto_tinghuasuan.carportmarket.entity;

public class CheckNewBean {

    private int completeCode;
    private int data;
    private Object reasonCode;
    private Object reasonMessage;

    public int getCompleteCode() {
        return completeCode;
    }

    public void setCompleteCode(int completeCode) {
        this.completeCode = completeCode;
    }

    public Object getReasonCode() {
        return reasonCode;
    }

    public void setReasonCode(Object reasonCode) {
        this.reasonCode = reasonCode;
    }

    public Object getReasonMessage() {
        return reasonMessage;
    }

    public void setReasonMessage(Object reasonMessage) {
        this.reasonMessage = reasonMessage;
    }

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
