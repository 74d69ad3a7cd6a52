/*
 * Gson target for the list of parks a carport can be registered in, each with an int id, a name
 * and an address, plus the outer completeCode and reasonMessage.
 */
package dorvoto.dorvoto_tinghuasuan.share.enity;

import java.util.List;

/**
 * Parks a carport can be registered in.
 */
public class CarportNameBean {

    private int completeCode;
    private String reasonMessage;
    /**
     * Null when the key is missing and empty for an empty JSON array, so callers must handle both
     * before indexing.
     */
    private List<DataBean> data;

    public int getCompleteCode() {
        return completeCode;
    }

    public String getReasonMessage() {
        return reasonMessage;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int parkId;
        private String parkName;
        private String parkAddress;

        public int getParkId() {
            return parkId;
        }

        public String getParkName() {
            return parkName;
        }

        public String getParkAddress() {
            return parkAddress;
        }
    }
}
