/*
 * Gson target of the user's membership cards: completeCode, reasonMessage and a list of cards with
 * park, plate, card type, validity times and int flags. DataBean implements MultiItemEntity, so a
 * multi-type list adapter picks each row's layout from getItemType(). Every field but itemType
 * comes only from the JSON.
 */
package dorvoto.dorvoto_tinghuasuan.user.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class MemberShipCardBean {

    private int completeCode;
    private String reasonMessage;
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

    /**
     * An entry whose itemType is never set reports 0, which matches neither 3 nor 7.
     */
    public static class DataBean implements MultiItemEntity {

        private int parkId;
        private String parkingName;
        private String openCarNo;
        private int cardType;
        private long startTime;
        private long endTime;
        /**
         * isSpace, isSale and available are ints, not booleans, so numeric JSON such as 0 or 1
         * parses; a JSON true or false here makes Gson throw JsonSyntaxException.
         */
        private int isSpace;
        private int isSale;
        private int available;

        // Set by the screen: 3 for a valid card, 7 for an expired one.
        public int itemType;

        @Override
        public int getItemType() {
            return itemType;
        }

        public int getParkId() {
            return parkId;
        }

        public String getParkingName() {
            return parkingName;
        }

        public String getOpenCarNo() {
            return openCarNo;
        }

        public int getCardType() {
            return cardType;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public int getIsSpace() {
            return isSpace;
        }

        public int getIsSale() {
            return isSale;
        }

        public int getAvailable() {
            return available;
        }
    }
}
