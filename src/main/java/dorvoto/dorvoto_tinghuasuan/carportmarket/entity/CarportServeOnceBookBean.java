/*
 * Holds a success flag, an int data value and a message; unlike sibling beans, data here is a
 * single int, which reads 0 when never set.
 */
package dorvoto.dorvoto_tinghuasuan.carportmarket.entity;

public class CarportServeOnceBookBean {

    private boolean result;
    private int data;
    private String msg;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
