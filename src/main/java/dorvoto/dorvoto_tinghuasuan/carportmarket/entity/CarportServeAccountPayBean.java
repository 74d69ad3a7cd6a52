/*
 * Holds a success flag and an int type, which read false and 0 until their setters run.
 */
package dorvoto.dorvoto_tinghuasuan.carportmarket.entity;

public class CarportServeAccountPayBean {

    private boolean result;
    private int type;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
