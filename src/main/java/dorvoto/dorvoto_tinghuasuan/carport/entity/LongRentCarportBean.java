/*
 * Wraps only a list of nested DataBean entries, each with an id, a name, an address, type text, a
 * double price and a picture string. Unlike most holders in this package, it has no completion
 * code or message field. The only things a caller can check are whether the list is null or empty.
 */
package dorvoto.dorvoto_tinghuasuan.carport.entity;

import java.util.List;

public class LongRentCarportBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private int id;
        private String parkName;
        private String address;
        private String cardType;
        /**
         * The price is a double here but a String in ParkListBean.DataBean, so moving values
         * between the two needs a conversion.
         */
        private double price;
        private String picture;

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

        public String getCardType() {
            return cardType;
        }

        public void setCardType(String cardType) {
            this.cardType = cardType;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }
    }
}
