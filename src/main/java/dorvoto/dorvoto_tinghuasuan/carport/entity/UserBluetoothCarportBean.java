/*
 * Holds the reply that lists a user's Bluetooth parking locks: a message, a success flag and a
 * list of CarportBean entries. Each entry has a password, voltage, lock state, MAC and slave id.
 */
package dorvoto.dorvoto_tinghuasuan.carport.entity;

import java.util.List;

public class UserBluetoothCarportBean {

    private String msg;
    private boolean result;
    /**
     * data is null until setData is called, so iterating getData() without a check fails in that
     * case.
     */
    private List<CarportBean> data;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public List<CarportBean> getData() {
        return data;
    }

    public void setData(List<CarportBean> data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * This CarportBean is a separate inner class from BindBluetoothCarlockBean.CarportBean despite
     * the matching fields, so an object of one cannot be passed where the other is expected.
     * Because it is non-static, it also needs an enclosing instance to construct.
     */
    public class CarportBean {

        private String password;
        private double voltage;
        private int lock_state;
        private String mac;
        private String slaveId;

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
}
