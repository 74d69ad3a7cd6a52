/*
 * Holds the reply to a Bluetooth car lock bind request: a message, a success flag and one
 * CarportBean with the lock's details. Every accessor stores or returns its field as given, with
 * no checks or conversions.
 */
package dorvoto.dorvoto_tinghuasuan.carport.entity;

public class BindBluetoothCarlockBean {


    private String msg;
    private boolean result;
    private CarportBean data;




    /**
     * CarportBean is an inner, non-static class, so code that builds one needs an enclosing
     * instance, as in outer.new CarportBean(). It is a distinct type from the same-named class in
     * UserBluetoothCarportBean.
     */
    public class CarportBean {

        private String mac;
        private int lock_state;
        private String slaveId;
        /**
         * Voltage is kept as a double with no rounding, unlike the electric fields of the response
         * classes, which truncate to int.
         */
        private double voltage;
        private String password;

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public double getVoltage() {
            return voltage;
        }

        public void setVoltage(double voltage) {
            this.voltage = voltage;
        }

        public int getLock_state() {
            return lock_state;
        }

        public void setLock_state(int lock_state) {
            this.lock_state = lock_state;
        }

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public String getSlaveId() {
            return slaveId;
        }

        public void setSlaveId(String slaveId) {
            this.slaveId = slaveId;
        }
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public CarportBean getData() {
        return data;
    }

    public void setData(CarportBean data) {
        this.data = data;
    }
}
