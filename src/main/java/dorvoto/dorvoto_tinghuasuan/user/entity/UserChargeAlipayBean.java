/*
 * Holds a payment-info string and a boolean result flag, null and false until set.
 */
package dorvoto.dorvoto_tinghuasuan.user.entity;

public class UserChargeAlipayBean  {

    private String payInfo;
    private boolean result;

    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
