/*
 * Holds a reply with a completion code, a reason message and a single coupon entry made of a
 * numeric type and a title.
 */
package dorvoto.dorvoto_tinghuasuan.carport.entity;

public class UserGetCouponBean {

    private int completeCode;
    private String reasonMessage;
    /**
     * A single object rather than a list; it stays null until setData is called, so callers read
     * getData().getTitle() only after a null check.
     */
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private int type;
        private String title;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
