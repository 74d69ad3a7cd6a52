/*
 * Payment history reply with a result flag and type beside a list of entries, each giving a park
 * name, a picture, a pay date and a price.
 */
package dorvoto.dorvoto_tinghuasuan.user.entity;

import java.util.List;

public class UserPayRecordBean {

    private boolean result;
    private int type;
    private List<PaymentOrdersBean> paymentOrders;

    public boolean isResult() {
        return result;
    }

    public int getType() {
        return type;
    }

    public List<PaymentOrdersBean> getPaymentOrders() {
        return paymentOrders;
    }

    public static class PaymentOrdersBean {

        private String parkName;
        private String picture;
        private String payDate;
        /**
         * price and payDate are both strings, so sorting or totalling them requires parsing first.
         */
        private String price;

        public String getParkName() {
            return parkName;
        }

        public String getPicture() {
            return picture;
        }

        public String getPayDate() {
            return payDate;
        }

        public String getPrice() {
            return price;
        }
    }
}
