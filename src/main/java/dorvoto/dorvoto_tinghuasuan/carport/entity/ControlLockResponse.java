/*
 * Carries the result of a lock control command: an execution result code, plus the lock state,
 * space state and charge level reported with it.
 */
package dorvoto.dorvoto_tinghuasuan.carport.entity;

public class ControlLockResponse {
    /**
     * 操作结果
     */
    private int executeResult;
    /**
     *当前车位锁状态
     */
    private int lockState;
    /**
     *  车位状态
     */
    private int carportState;
    /**
     * 电量
     */
    private int electric;



    public int getExecuteResult() {
        return executeResult;
    }

    public void setExecuteResult(int executeResult) {
        this.executeResult = executeResult;
    }

    /**
     * Two setElectric overloads exist. A call with an int argument picks this exact match, while a
     * double goes to the truncating overload below.
     */
    public void setElectric(int electric) {
        this.electric = electric;
    }

    public int getLockState() {
        return lockState;
    }

    public void setLockState(int lockState) {
        this.lockState = lockState;
    }

    public int getCarportState() {
        return carportState;
    }

    public void setCarportState(int carportState) {
        this.carportState = carportState;
    }

    public int getElectric() {
        return electric;
    }

    /**
     * Truncates toward zero, so 55.6 becomes 55.
     */
    public void setElectric(double electric) {
        this.electric = (int)electric;
    }
}
