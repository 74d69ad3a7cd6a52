/*
 * Despite its name, this is a result holder and not an enum: it carries a completion code, a
 * message and one nested DataBean with an integer lock type and two address strings. The type is a
 * plain int with no fixed set of allowed values.
 */
package dorvoto.dorvoto_tinghuasuan.carport.entity;

public class LockType {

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

        /**
         * Any int is accepted, and an unset value reads 0, so code that branches on it must handle
         * values it does not expect.
         */
        private int carlockType;
        private String sensorMac;
        private String bluetoothMac;

        public int getCarlockType() {
            return carlockType;
        }

        public void setCarlockType(int carlockType) {
            this.carlockType = carlockType;
        }

        public String getSensorMac() {
            return sensorMac;
        }

        public void setSensorMac(String sensorMac) {
            this.sensorMac = sensorMac;
        }

        public String getBluetoothMac() {
            return bluetoothMac;
        }

        public void setBluetoothMac(String bluetoothMac) {
            this.bluetoothMac = bluetoothMac;
        }
    }
}
