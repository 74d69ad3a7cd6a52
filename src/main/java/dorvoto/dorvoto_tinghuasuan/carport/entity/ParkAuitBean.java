/*
 * Holds an integer completion code and one nested DataBean that wraps a list of RowsBean entries.
 * Each entry has an id, a park name, a long time value and an integer audit status. Reading the
 * rows takes two null checks, first on getData() and then on getRows(), because either one reads
 * null until it is set.
 */
package dorvoto.dorvoto_tinghuasuan.carport.entity;

import java.util.List;

public class ParkAuitBean {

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

        /**
         * The list passed to setRows is stored as is, so later changes to that list show through
         * getRows.
         */
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        public static class RowsBean {

            private int id;
            private String parkName;
            private long createtime;
            /**
             * A plain int with no allowed set defined here; it shares its name and type with
             * ParkAuitDetBean.DataBean.auditingStatus.
             */
            private int auditingStatus;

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

            public long getCreatetime() {
                return createtime;
            }

            public void setCreatetime(long createtime) {
                this.createtime = createtime;
            }

            public int getAuditingStatus() {
                return auditingStatus;
            }

            public void setAuditingStatus(int auditingStatus) {
                this.auditingStatus = auditingStatus;
            }
        }
    }
}
