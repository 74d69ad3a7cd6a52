/*
 * Read-only reply to a message send, carrying a completion code, a reason text and a userId
 * string.
 */
package dorvoto.dorvoto_tinghuasuan.user.entity;

public class SendMsgBean {

    private int completeCode;
    private String reasonMessage;
    private String userId;

    public int getCompleteCode() {
        return completeCode;
    }

    public String getReasonMessage() {
        return reasonMessage;
    }

    public String getUserId() {
        return userId;
    }
}
