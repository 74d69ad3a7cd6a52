/*
 * Holds a completion code and a list of records, each with a status, an amount, a record code, a
 * creation time, an account, a name and a text field.
 */
package dorvoto.dorvoto_tinghuasuan.carport.entity;

import java.util.List;

public class WithDrawProgessBean {

    private int completeCode;
    /**
     * Null until setData runs; getData returns this list itself, not a copy.
     */
    private List<DataBean> data;

    public int getCompleteCode() {
        return completeCode;
    }

    public void setCompleteCode(int completeCode) {
        this.completeCode = completeCode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private int status;
        /**
         * Kept as a String, so an amount such as "10.50" comes back unchanged and must be parsed
         * before any arithmetic.
         */
        private String money;
        private String recordCode;
        /**
         * A long, so values past the int range, such as 1500000000000, fit without overflow.
         */
        private long createTime;
        private String account;
        private String name;
        /**
         * Separate from name and account; all three are Strings that stay null when never set.
         */
        private String context;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getRecordCode() {
            return recordCode;
        }

        public void setRecordCode(String recordCode) {
            this.recordCode = recordCode;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getContext() {
            return context;
        }

        public void setContext(String context) {
            this.context = context;
        }
    }
}
