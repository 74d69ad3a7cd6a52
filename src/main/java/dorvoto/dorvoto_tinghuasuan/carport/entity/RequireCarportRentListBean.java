/*
 * Holds a reply made of a success flag, a message and a list of rent-request entries, each giving
 * a parking place's id, name, address, publish time and price; it only stores what its setters
 * receive.
 */
package dorvoto.dorvoto_tinghuasuan.carport.entity;

import java.util.List;

public class RequireCarportRentListBean {

    private boolean result;
    private String msg;
    /**
     * Null until setData is called; getData hands back this same list, so changes a caller makes
     * to it show here too.
     */
    private List<AskRentListData> data;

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

    public List<AskRentListData> getData() {
        return data;
    }

    public void setData(List<AskRentListData> data) {
        this.data = data;
    }

    public static class AskRentListData {

        private int id;
        private String parkName;
        private String address;
        private String publishTime;
        /**
         * A double, unlike the String prices in some other beans here, so it reads back as a
         * number such as 12.5 without parsing.
         */
        private double price;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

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
    }
}
