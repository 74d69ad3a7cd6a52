/*
 * Carries a completion code and a data block with a new-message flag, a personal space count and a
 * park's name and address. The class has only getters, and data is null unless filled from
 * outside.
 */
package dorvoto.dorvoto_tinghuasuan.base.entity;

/**
 * Home card: unread messages and the user's own carport.
 */
public class MainInfoFirstBean {

    private int completeCode;
    private DataBean data;

    public int getCompleteCode() {
        return completeCode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private boolean hasNewMessage;
        private int personCarSpaceNum;
        private String parkName;
        private String parkAddress;

        public boolean isHasNewMessage() {
            return hasNewMessage;
        }

        public int getPersonCarSpaceNum() {
            return personCarSpaceNum;
        }

        public String getParkName() {
            return parkName;
        }

        public String getParkAddress() {
            return parkAddress;
        }
    }
}
