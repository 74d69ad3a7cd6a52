package dorvoto.dorvoto_tinghuasuan.feedback.entity;

/**
 * Reply of a feedback, an upload or a monitor call.
 */
public class FeedbackBean {

    private int completeCode;
    private String reasonMessage;

    public int getCompleteCode() {
        return completeCode;
    }

    public String getReasonMessage() {
        return reasonMessage;
    }
}
