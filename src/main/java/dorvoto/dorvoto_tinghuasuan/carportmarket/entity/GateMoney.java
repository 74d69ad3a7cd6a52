/*
 * Holds a result code, a reason message and a payload naming a park with its total cost.
 */
package dorvoto.dorvoto_tinghuasuan.carportmarket.entity;

public class GateMoney {

    private int completeCode;
    private String reasonMessage;
    private DataBean data;

    public int getCompleteCode() {
        return completeCode;
    }

    public void setCompleteCode(int completeCode) {
        this.completeCode = completeCode;
    }

    public String getReasonMessage() {
        return reasonMessage;
    }

    public void setReasonMessage(String reasonMessage) {
        this.reasonMessage = reasonMessage;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String parkName;
        /**
         * totalCost is an int here, while GateOrderBean keeps a field of the same name as a
         * String, so a value moved between the two needs an explicit conversion.
         */
        private int totalCost;

        public String getParkName() {
            return parkName;
        }

        public void setParkName(String parkName) {
            this.parkName = parkName;
        }

        public int getTotalCost() {
            return totalCost;
        }

        public void setTotalCost(int totalCost) {
            this.totalCost = totalCost;
        }
    }
}
