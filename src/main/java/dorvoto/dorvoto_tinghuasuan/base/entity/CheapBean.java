/*
 * Wraps the list of discount cards. Each card implements MultiItemEntity, so a multi-type list
 * adapter picks the row layout from getItemType. That method returns itemType, not the type field,
 * so the screen must set itemType before the list is shown; until then it is 0, the layout used
 * for type 5.
 */
package dorvoto.dorvoto_tinghuasuan.base.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Discount cards on offer.
 */
public class CheapBean {

    private int completeCode;
    private List<DataBean> data;

    public int getCompleteCode() {
        return completeCode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements MultiItemEntity {

        private int id;
        private int type;
        private int totalNumber;
        private int sendNumber;
        // Set by the screen from type: 0 for type 5, 1 otherwise.
        public int itemType;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public int getTotalNumber() {
            return totalNumber;
        }

        public int getSendNumber() {
            return sendNumber;
        }

        @Override
        public int getItemType() {
            return itemType;
        }
    }
}
