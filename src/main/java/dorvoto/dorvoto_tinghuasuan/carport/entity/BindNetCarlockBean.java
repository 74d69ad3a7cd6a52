/*
 * Reports its outcome as a boolean result with a message, instead of the completion code that most
 * other replies here use; every field has a setter.
 */
package dorvoto.dorvoto_tinghuasuan.carport.entity;

public class BindNetCarlockBean {

    private boolean result;
    private String msg;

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
}
