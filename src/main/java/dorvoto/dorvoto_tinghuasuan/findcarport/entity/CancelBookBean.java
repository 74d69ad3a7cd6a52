/*
 * Stores a completion code and a reason message with no payload; each getter returns exactly the
 * value last given to its setter.
 */
package dorvoto.dorvoto_tinghuasuan.findcarport.entity;

public class CancelBookBean {

    private int completeCode;
    private String reasonMessage;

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
}
