/*
 * Reply to a car delete call, holding a completion code and a reason message.
 */
package dorvoto.dorvoto_tinghuasuan.user.entity;

public class UserCarDeleteBean {

    private int completeCode;
    private String reasonMessage;

    public int getCompleteCode() {
        return completeCode;
    }

    public String getReasonMessage() {
        return reasonMessage;
    }
}
