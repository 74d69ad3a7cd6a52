/*
 * Holds an integer completion code and one nested DataBean with a remark, an integer audit status,
 * the park name and address, an integer ascription code and two contact strings. There is no
 * message field beside the code, so the only free text sits inside data. That text is out of reach
 * whenever getData() returns null.
 */
package dorvoto.dorvoto_tinghuasuan.carport.entity;

public class ParkAuitDetBean {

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

        private String remark;
        /**
         * Same name and int type as RowsBean.auditingStatus in ParkAuitBean, so a list row and
         * this record can be compared directly.
         */
        private int auditingStatus;
        private String parkName;
        private String parkAddress;
        /**
         * An int with no allowed set defined here, so a 0 from an unset field looks the same as a
         * real 0.
         */
        private int carspaceAscription;
        /**
         * Stored exactly as given, with no format check.
         */
        private String carspaceMobile;
        private String carspaceName;

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getAuditingStatus() {
            return auditingStatus;
        }

        public void setAuditingStatus(int auditingStatus) {
            this.auditingStatus = auditingStatus;
        }

        public String getParkName() {
            return parkName;
        }

        public void setParkName(String parkName) {
            this.parkName = parkName;
        }

        public String getParkAddress() {
            return parkAddress;
        }

        public void setParkAddress(String parkAddress) {
            this.parkAddress = parkAddress;
        }

        public int getCarspaceAscription() {
            return carspaceAscription;
        }

        public void setCarspaceAscription(int carspaceAscription) {
            this.carspaceAscription = carspaceAscription;
        }

        public String getCarspaceMobile() {
            return carspaceMobile;
        }

        public void setCarspaceMobile(String carspaceMobile) {
            this.carspaceMobile = carspaceMobile;
        }

        public String getCarspaceName() {
            return carspaceName;
        }

        public void setCarspaceName(String carspaceName) {
            this.carspaceName = carspaceName;
        }
    }
}
