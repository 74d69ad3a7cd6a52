/*
 * Invoice history reply in which the completion code wraps a DataBean whose single list holds
 * invoice records with status, amount, creation time, contact details and express tracking fields.
 */
package dorvoto.dorvoto_tinghuasuan.user.entity;

import java.util.List;

public class UserInvoiceRecordBean {

    private int completeCode;
    private DataBean data;

    public int getCompleteCode() {
        return completeCode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ThsInvoiceRecordsBean> thsInvoiceRecords;

        public List<ThsInvoiceRecordsBean> getThsInvoiceRecords() {
            return thsInvoiceRecords;
        }

        /**
         * money is in cents.
         */
        public static class ThsInvoiceRecordsBean {

            /**
             * status is a plain int with no meaning defined in this class.
             */
            private int status;
            /**
             * money is a String of cents, so converting it means parsing it and dividing by 100,
             * for example "1250" gives 12.50.
             */
            private String money;
            private long createtime;
            private String name;
            private String mobile;
            private String address;
            /**
             * expressCompany and expressNumber are null until set, so display code must handle
             * records without them.
             */
            private String expressCompany;
            private String expressNumber;
            private String remark;

            public int getStatus() {
                return status;
            }

            public String getMoney() {
                return money;
            }

            public long getCreatetime() {
                return createtime;
            }

            public String getName() {
                return name;
            }

            public String getMobile() {
                return mobile;
            }

            public String getAddress() {
                return address;
            }

            public String getExpressCompany() {
                return expressCompany;
            }

            public String getExpressNumber() {
                return expressNumber;
            }

            public String getRemark() {
                return remark;
            }
        }
    }
}
