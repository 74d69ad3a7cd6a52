/*
 * Gson target of the user's deposit state split by pay channel: data holds one DepositBean each
 * for app, mini and wechat, all of the same type. A channel missing from the JSON gives null from
 * its getter, so each must be checked before isHasPaid or getValue.
 */
package dorvoto.dorvoto_tinghuasuan.user.entity;

public class DepositInfoBean {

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

    public static class DataBean {

        private DepositBean app;
        private DepositBean mini;
        private DepositBean wechat;

        public DepositBean getApp() {
            return app;
        }

        public DepositBean getMini() {
            return mini;
        }

        public DepositBean getWechat() {
            return wechat;
        }
    }

    /**
     * Deposit state of one pay channel.
     */
    public static class DepositBean {

        /**
         * hasPaid reads false and value 0.0 when the keys are absent, so a missing channel record
         * looks like an unpaid zero deposit.
         */
        private boolean hasPaid;
        private double value;

        public boolean isHasPaid() {
            return hasPaid;
        }

        public double getValue() {
            return value;
        }
    }
}
