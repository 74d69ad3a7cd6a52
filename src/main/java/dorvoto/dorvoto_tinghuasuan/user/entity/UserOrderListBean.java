/*
 * Order list reply with a result flag and msg text, each DataBean giving an order's subject,
 * parkExpense amount, updatetime text and orderStatus code.
 */
package dorvoto.dorvoto_tinghuasuan.user.entity;

import java.util.List;

public class UserOrderListBean {

    private boolean result;
    private String msg;
    private List<DataBean> data;

    public boolean isResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String subject;
        private double parkExpense;
        /**
         * updatetime is a String here, unlike the long update times in WaitPayDetBean's
         * OrderRecordBean.
         */
        private String updatetime;
        private int orderStatus;

        public String getSubject() {
            return subject;
        }

        public double getParkExpense() {
            return parkExpense;
        }

        public String getUpdatetime() {
            return updatetime;
        }

        public int getOrderStatus() {
            return orderStatus;
        }
    }
}
