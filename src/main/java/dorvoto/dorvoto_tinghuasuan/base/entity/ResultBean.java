/*
 * Carries only a completion code and a reason message, with no data part, for calls that report
 * just an outcome.
 */
package dorvoto.dorvoto_tinghuasuan.base.entity;

/**
 * Plain success or failure reply.
 */
public class ResultBean {

    private int completeCode;
    private String reasonMessage;

    public int getCompleteCode() {
        return completeCode;
    }

    public String getReasonMessage() {
        return reasonMessage;
    }
}
