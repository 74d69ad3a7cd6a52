/*
 * Holds a boolean result flag, false until set, and a data value that is a bare string rather than
 * a nested object.
 */
package dorvoto.dorvoto_tinghuasuan.carport.entity;

public class LongRentCarportRepaySignBean {

    private boolean result;
    private String data;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
