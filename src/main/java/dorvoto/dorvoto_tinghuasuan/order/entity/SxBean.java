package dorvoto.dorvoto_tinghuasuan.order.entity;

/**
 * Body of a reply with reasonCode 1002: the deposit the user must pay.
 */
public class SxBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String depositLimit;

        public String getDepositLimit() {
            return depositLimit;
        }
    }
}
