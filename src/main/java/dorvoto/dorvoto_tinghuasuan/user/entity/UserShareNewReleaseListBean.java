/*
 * Shared parking-space listing that holds a completion code and reason around DataBean items
 * describing a space, its share status, dates, times, charge type and price. DataBean implements
 * Serializable, so one item can be serialized on its own, while the outer reply class does not.
 */
package dorvoto.dorvoto_tinghuasuan.user.entity;

import java.io.Serializable;
import java.util.List;

public class UserShareNewReleaseListBean {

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
     * No serialVersionUID is declared, so the runtime computes one from the class shape, and
     * adding or removing a field stops earlier serialized items from being read back.
     */
    public static class DataBean implements Serializable {

        private int id;
        private String parkName;
        private String carSpaceCode;
        private String photo;
        private String shareStatus;
        private String shareStartDate;
        private String shareEndDate;
        private String sharetime;
        private String shareday;
        /**
         * chargeType is an int code while sharePrice is text.
         */
        private int chargeType;
        private String sharePrice;

        public int getId() {
            return id;
        }

        public String getParkName() {
            return parkName;
        }

        public String getCarSpaceCode() {
            return carSpaceCode;
        }

        public String getPhoto() {
            return photo;
        }

        public String getShareStatus() {
            return shareStatus;
        }

        public String getShareStartDate() {
            return shareStartDate;
        }

        public String getShareEndDate() {
            return shareEndDate;
        }

        public String getSharetime() {
            return sharetime;
        }

        public String getShareday() {
            return shareday;
        }

        public int getChargeType() {
            return chargeType;
        }

        public String getSharePrice() {
            return sharePrice;
        }
    }
}
