/*
 * Holds a boolean result flag, a message and one nested AskRentDetailData with the park name and
 * address, a publish time, a double price, contact name and phone text, and a remark. Like
 * LongRentCarportDetailBean, it reports status through isResult(), which is false until set,
 * rather than through an integer code. Its nested type has its own name instead of DataBean, so
 * references to it must use AskRentDetailData.
 */
package dorvoto.dorvoto_tinghuasuan.carport.entity;

public class RequireCarportRentDetailBean {

    private boolean result;
    private String msg;
    private AskRentDetailData data;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public AskRentDetailData getData() {
        return data;
    }

    public void setData(AskRentDetailData data) {
        this.data = data;
    }

    public static class AskRentDetailData {

        private String parkName;
        private String address;
        /**
         * publishTime is text, so sorting or comparing by it needs parsing first.
         */
        private String publishTime;
        /**
         * A double, so round before display or before adding amounts together.
         */
        private double price;
        private String linkmen;
        /**
         * Stored exactly as given, with no format check on the contact number.
         */
        private String linkmobile;
        private String remark;

        public String getParkName() {
            return parkName;
        }

        public void setParkName(String parkName) {
            this.parkName = parkName;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPublishTime() {
            return publishTime;
        }

        public void setPublishTime(String publishTime) {
            this.publishTime = publishTime;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public String getLinkmen() {
            return linkmen;
        }

        public void setLinkmen(String linkmen) {
            this.linkmen = linkmen;
        }

        public String getLinkmobile() {
            return linkmobile;
        }

        public void setLinkmobile(String linkmobile) {
            this.linkmobile = linkmobile;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
