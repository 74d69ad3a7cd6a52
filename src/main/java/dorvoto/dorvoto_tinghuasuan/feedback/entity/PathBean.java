/*
 * Collects feedback details through setters only; no code here reads them back.
 */
package dorvoto.dorvoto_tinghuasuan.feedback.entity;

/**
 * Body of a feedback submission, sent as JSON.
 */
public class PathBean {

    /**
     * Int ids default to 0, so an id that was never set can't be told apart from an id of 0.
     */
    private int userId;
    private int parkId;
    private String bizCode;
    private int carSpaceId;
    private int feedbackType;
    /**
     * String fields stay null until set; fileName and phone are stored exactly as given, with no
     * checks.
     */
    private String feedbackRemark;
    private String phone;
    private String fileName;
    /**
     * productFlag is an int like feedbackType; neither has values fixed in this class.
     */
    private int productFlag;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setParkId(int parkId) {
        this.parkId = parkId;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public void setCarSpaceId(int carSpaceId) {
        this.carSpaceId = carSpaceId;
    }

    public void setFeedbackType(int feedbackType) {
        this.feedbackType = feedbackType;
    }

    public void setFeedbackRemark(String feedbackRemark) {
        this.feedbackRemark = feedbackRemark;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setProductFlag(int productFlag) {
        this.productFlag = productFlag;
    }
}
