/*
 * Wraps a result code around a two-level payload: data holds a zhOrderBiz record, which carries an
 * inTime long and a bizCode string. Reaching bizCode takes getData().getZhOrderBiz().getBizCode(),
 * and either step returns null until its setter has run.
 */
package dorvoto.dorvoto_tinghuasuan.carportmarket.entity;

public class DDbean {

    private int completeCode;
    private DataBean data;

    public int getCompleteCode() {
        return completeCode;
    }

    public void setCompleteCode(int completeCode) {
        this.completeCode = completeCode;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private ZhOrderBizBean zhOrderBiz;

        public ZhOrderBizBean getZhOrderBiz() {
            return zhOrderBiz;
        }

        public void setZhOrderBiz(ZhOrderBizBean zhOrderBiz) {
            this.zhOrderBiz = zhOrderBiz;
        }

        /**
         * A separate type from GateOrderDetBean's nested class of the same name, which also has
         * parkId; an instance of one is not assignable to the other.
         */
        public static class ZhOrderBizBean {

            private long inTime;
            private String bizCode;

            public long getInTime() {
                return inTime;
            }

            public void setInTime(long inTime) {
                this.inTime = inTime;
            }

            public String getBizCode() {
                return bizCode;
            }

            public void setBizCode(String bizCode) {
                this.bizCode = bizCode;
            }
        }
    }
}
