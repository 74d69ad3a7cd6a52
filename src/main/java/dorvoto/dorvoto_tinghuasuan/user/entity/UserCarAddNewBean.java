/*
 * Completion code plus an untyped data payload that callers must cast themselves.
 */
package dorvoto.dorvoto_tinghuasuan.user.entity;

public class UserCarAddNewBean {

    private int completeCode;
    private Object data;

    public int getCompleteCode() {
        return completeCode;
    }

    public Object getData() {
        return data;
    }
}
