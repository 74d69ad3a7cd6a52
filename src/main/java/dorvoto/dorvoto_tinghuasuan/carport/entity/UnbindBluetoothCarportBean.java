/*
 * Holds one success flag, which reads false until setResult stores true.
 */
package dorvoto.dorvoto_tinghuasuan.carport.entity;

public class UnbindBluetoothCarportBean {

    private boolean result;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
