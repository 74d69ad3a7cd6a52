/*
 * Carries a completion code, a reason message and a data block holding the payInfo string. Nothing
 * here sets data, so it is null unless filled from outside and must be checked before payInfo is
 * read.
 */
package dorvoto.dorvoto_tinghuasuan.base.entity;

/**
 * WeChat pay info for a deposit or booking order.
 */
public class WeChatSignBean {

    private int completeCode;
    private String reasonMessage;
    private DataBean data;

    public int getCompleteCode() {
        return completeCode;
    }

    public String getReasonMessage() {
        return reasonMessage;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String payInfo;

        public String getPayInfo() {
            return payInfo;
        }
    }
}
