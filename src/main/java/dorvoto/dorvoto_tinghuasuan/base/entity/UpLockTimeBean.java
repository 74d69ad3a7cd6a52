package dorvoto.dorvoto_tinghuasuan.base.entity;

/**
 * When the pending lock raise starts; 0 or no data means none.
 */
public class UpLockTimeBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private long startdelivertime;

        public long getStartdelivertime() {
            return startdelivertime;
        }
    }
}
