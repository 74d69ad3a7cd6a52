/*
 * Shared string constants: advertising slot IDs for the leave, main-screen, pay-success and lock
 * up and down placements, and the action strings that tag charge-amount and charge-finished
 * broadcasts.
 */
package dorvoto.dorvoto_tinghuasuan.util;

public class ConstantUtil {

    /**
     * 广告位 ID
     */
    public static final String AD_LEAVE ="7115821";//离开车位插屏广告
    public static final String AD_MAIN_ACTIVITY = "7116026";//主页顶部图片广告
    public static final String AD_PAY_SUCESS = "7116030";//支付成功插屏广告
    public static final String AD_DOWN_LOCK = "7116027";//车锁下降主页弹窗广告
    public static final String AD_UP_LOCK = "7116029";//车锁上升主页弹窗广告

    /**
     * 广播 标识
     */
    public static final String BROADCAST_CHARGE_MONEY = "charge_money";
    public static final String BROADCAST_CHARGE_FINISH = "charge_finish";
}
