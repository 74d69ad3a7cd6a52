/*
 * Carries only a completion code and a reason message, readable through getters; no data part
 * comes with it.
 */
package dorvoto.dorvoto_tinghuasuan.base.entity;

/**
 * Reply of a complaint or proposal.
 */
public class SetUserBean {

    private int completeCode;
    private String reasonMessage;

    public int getCompleteCode() {
        return completeCode;
    }

    public String getReasonMessage() {
        return reasonMessage;
    }
}
