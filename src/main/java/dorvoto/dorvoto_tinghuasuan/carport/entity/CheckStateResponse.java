/*
 * Carries the result of a parking space status check: the space state, the lock state and a charge
 * level stored as an int.
 */
package dorvoto.dorvoto_tinghuasuan.carport.entity;

public class CheckStateResponse {
    /**
     *  车位状态
     */
    private int carportState;
    /**
     * 电量, 以浮点数传入后取整
     */
    private int electric;

    /**
     *当前车位锁状态
     */
    private int lockState;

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
     * The cast truncates toward zero, so 87.9 is stored as 87 and -0.5 as 0, and the fraction is
     * gone before getElectric returns it.
     */
    public void setElectric(double electric) {
        this.electric = (int)electric;
    }
}
