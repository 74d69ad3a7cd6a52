package dorvoto.dorvoto_tinghuasuan.order.entity;

/**
 * Alipay order string for an unpaid parking record.
 */
public class ParkingOrderAlipayBean {

    private boolean result;
    private String payInfo;

    public boolean isResult() {
        return result;
    }

    public String getPayInfo() {
        return payInfo;
    }
}
