/*
 * Holds a success flag and a payInfo string that stays null until setPayInfo runs; nothing here
 * checks or changes it.
 */
package dorvoto.dorvoto_tinghuasuan.carportmarket.entity;

public class CarportServeAliSignBean {

    private boolean result;
    private String payInfo;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }
}
