/*
 * Wallet reply with a completion code and reason around a DataBean that nests one account holding
 * balance and income doubles.
 */
package dorvoto.dorvoto_tinghuasuan.user.entity;

import java.io.Serializable;

public class WalletInfoBean {

    private int completeCode;
    private String reasonMessage;
    private DataBean data;

    public int getCompleteCode() {
        return completeCode;
    }

    public String getReasonMessage() {
        return reasonMessage;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private CarUserAccountBean carUserAccount;

        public CarUserAccountBean getCarUserAccount() {
            return carUserAccount;
        }

        public static class CarUserAccountBean implements Serializable {

            /**
             * balance and income are separate values, income is not added into balance here, and
             * both read 0.0 if absent.
             */
            private double balance;
            private double income;

            public double getBalance() {
                return balance;
            }

            public double getIncome() {
                return income;
            }
        }
    }
}
