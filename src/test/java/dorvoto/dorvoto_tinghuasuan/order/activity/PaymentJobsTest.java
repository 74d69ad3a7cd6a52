/*
 * These tests pay for parking orders and check the result pages and coupon choice. Each test logs
 * in a fresh user and creates orders through the server's own park open and close endpoints. It
 * then clicks through the pay, arrears, coupon and WeChat result screens, checking both the shown
 * texts and what the server's `State` recorded. No payment app can finish here: every
 * `payByAlipay` call waits for the failure toast, and WeChat reports it is not installed. A paid
 * order therefore comes only from a coupon covering the fee, a free gate stay, or
 * `server.markPaid`. The helpers at the end fix the order of steps: open a screen, wait for its
 * price, then pick a coupon or pay.
 */
package dorvoto.dorvoto_tinghuasuan.order.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dorvoto.dorvoto_tinghuasuan.JobTestBase;
import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.NewMainActivity;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.MemberShipCardInfoBean;
import dorvoto.dorvoto_tinghuasuan.user.activity.UserCarInfoActivity;
import dorvoto.dorvoto_tinghuasuan.user.activity.UserCouponActivity;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import dorvoto.dorvoto_tinghuasuan.wxapi.WXPayEntryActivity;
import standin.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Paying for parking, the result pages and choosing a coupon. Orders come from
 * the stand-in's own parking calls (lower a lock at park 101, leave later); Alipay and WeChat end
 * unpaid here, only server.markPaid confirms such a payment.
 */
public class PaymentJobsTest extends JobTestBase {

    /**
     * This is the plate every `parkedOrder` parks with, so the pay, result and arrears screens
     * show it.
     */
    private static final String PLATE = "浙A88888";
    /**
     * This is the server-side record of the logged-in user. Tests add coupons and plates to its
     * lists directly, changing what the app receives.
     */
    private State.User user;

    @Before
    public void login() {
        user = loggedIn("13900001111");
    }

    /** A whole-amount coupon, as coupon activities hand out, added to the user's two welcome coupons. */
    private void freeParkingCoupon() {
        State.Coupon c = new State.Coupon();
        // Drawing the id from the server's counter keeps it distinct from the welcome coupons'
        // ids.
        c.couponId = server.state().nextId();
        c.type = 1;
        // `Long.MAX_VALUE` means the coupon never expires during a test.
        c.endTime = Long.MAX_VALUE;
        // This coupon is appended after the two welcome coupons, so it is item 2 in the chooser
        // list.
        user.coupons.add(c);
    }

    // ---- carport / shared-lock order ----

    @Test
    public void couponCoveringTheFeeSettlesWithoutAppAndShowsReceipt() throws Exception {
        // A 59-minute stay costs 5.00. The preselected coupon takes off 5.0, leaving 0.00 to pay.
        String orderNo = parkedOrder(59);
        Activity pay = payScreen(orderNo);
        assertEquals("文化广场停车场", text(pay, R.id.tv_park_name));
        assertEquals("5.00元", text(pay, R.id.tv_price_ori));
        assertEquals("-5.0元", text(pay, R.id.tv_price_coupon));
        assertEquals("0.00元", text(pay, R.id.tv_pay_price));
        assertFalse("no deferred raise waits", pay.findViewById(R.id.uplock_now_bt).isShown());

        // With nothing to pay, the click settles the order without opening Alipay or WeChat.
        click(pay, R.id.tv_pay);
        waitFor("pay screen closed", 3000, pay::isFinishing);
        Activity result = follow(pay);
        waitFor("receipt", 3000, () -> text(result, R.id.pay_parking).length() > 0);
        assertTrue(result instanceof PaySuccessActivity);
        assertEquals("文化广场停车场", text(result, R.id.pay_parking));
        assertEquals("001", text(result, R.id.pay_parking_num));
        assertEquals(PLATE, text(result, R.id.tv_car_num));
        assertEquals("0.00元", text(result, R.id.pay_parking_money));
        assertFalse(result.findViewById(R.id.uplock_now_bt).isShown());
        State.Order o = server.state().orders.get(orderNo);
        assertTrue(o.paid);
        // The server recorded payWay 4 for this settlement, which used no payment app.
        assertEquals(4, o.payWay);
        assertTrue(server.state().coupon(user, o.couponId).used);

        click(result, R.id.tv_finish);
        // The receipt's finish button leads back to the main screen.
        assertEquals(NewMainActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void alipayPaymentEndsUnpaid() throws Exception {
        String orderNo = parkedOrder(89);
        Activity pay = payScreen(orderNo);
        // An 89-minute stay costs 7.00, and 2.00 is left after the preselected coupon. The stay is
        // 88.5 minutes (see `parkedOrder`); this screen shows it as 1小时29分钟, while the WeChat
        // result and arrears pages show 1小时28分钟.
        assertEquals("7.00元", text(pay, R.id.tv_price_ori));
        assertEquals("2.00", text(pay, R.id.tv_pay_price));
        assertEquals("1小时29分钟", text(pay, R.id.tv_park_time));

        click(pay, R.id.tv_pay);
        // The Dorvoto pay option only answers with a "后续开通" toast and pays nothing.
        clickDialog(R.id.iv_dorvoto_pay);
        assertEquals("后续开通", toast());
        // Pay is clicked again to bring up the method dialog for the Alipay attempt.
        click(pay, R.id.tv_pay);
        payByAlipay();
        assertFalse(pay.isFinishing());
        State.Order o = server.state().orders.get(orderNo);
        assertFalse(o.paid);
        // Alipay leaves pendingWay 1 (WeChat leaves 2, as below). The payable 200 is the 2.00
        // shown, in cents.
        assertEquals(1, o.pendingWay);
        assertEquals(200, o.payable);
    }

    @Test
    public void unknownOrderShowsTheServersReason() throws Exception {
        // "O404" is not a known order number, so the screen can only show the server's reason as a
        // toast.
        open(PayBookCarportActivity.class, new Intent().setAction("orderRecord")
                .putExtra("orderNo", "O404").putExtra("order_type", "1").putExtra("uptype", "auto"));
        waitFor("the reason", 3000, () -> "订单不存在".equals(toast()));
    }

    // ---- the WeChat result page ----

    @Test
    public void weChatResultShowsTheOrderOnceMarkedPaid() throws Exception {
        String orderNo = parkedOrder(89);
        Activity pay = payScreen(orderNo);
        click(pay, R.id.tv_pay);
        clickDialog(R.id.iv_wechat_pay);
        assertEquals("未安装微信，无法支付", toast());
        // WeChat fails before paying, yet the server already holds pendingWay 2 for the order.
        assertEquals(2, server.state().orders.get(orderNo).pendingWay);

        // Only this call marks the order paid, so the result page that WeChat's return opens finds
        // it settled.
        assertTrue(server.markPaid(orderNo));
        Activity result = weChatReturns(0);
        waitFor("result", 3000, () -> text(result, R.id.pay_parking).length() > 0);
        assertEquals("文化广场停车场", text(result, R.id.pay_parking));
        assertEquals("001", text(result, R.id.pay_parking_num));
        assertEquals("1小时28分钟", text(result, R.id.pay_parking_time));
        assertEquals("7.00元", text(result, R.id.pay_parking_money));
        click(result, R.id.tv_finish);
        // Finishing the result page sends a "refresh" broadcast, the first one this test sees.
        assertEquals("refresh", shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertTrue(server.state().orders.get(orderNo).paid);
    }

    @Test
    public void weChatResultRoutesByTag() throws Exception {
        // cancelled in WeChat: the page closes with a notice
        ShareUtil.putString(ShareUtil.WE_CHAT_PAY_ORDER_NO, "O1", app);
        Activity cancelled = weChatReturns(-2);
        assertTrue(cancelled.isFinishing());
        assertEquals("取消支付或支付失败,请稍后重试", toast());

        // deposit: the paying screen's listener hears of it
        final boolean[] heard = new boolean[1];
        final boolean[] failed = new boolean[1];
        // The listener is static, so it must be set before the deposit return and cleared at the
        // end, or later tests would still call into these arrays.
        WXPayEntryActivity.setResultListen(new WXPayEntryActivity.weiChatResult() {
            @Override
            public void sucess() {
                heard[0] = true;
            }

            @Override
            public void failed() {
                failed[0] = true;
            }
        });
        ShareUtil.putString(ShareUtil.WE_CHAT_PAY_ORDER_NO, ShareUtil.WE_CHAT_PAY_DEPOSIT, app);
        assertTrue(weChatReturns(0).isFinishing());
        assertTrue(heard[0]);

        // member or discount card bought: the buying screen's listener hears of a failure too
        ShareUtil.putString(ShareUtil.WE_CHAT_PAY_ORDER_NO, ShareUtil.WE_CHAT_BUYCARD_BACK, app);
        // errCode -1 with the card-buying tag reaches the listener's `failed()`, not `sucess()`.
        weChatReturns(-1);
        assertTrue(failed[0]);

        // membership card: its success page once, not again for a later long-rent payment
        WXPayEntryActivity.setBean(new MemberShipCardInfoBean.DataBean());
        ShareUtil.putString(ShareUtil.WE_CHAT_PAY_ORDER_NO, ShareUtil.WE_CHAT_PAY_BACK, app);
        Activity card = weChatReturns(0);
        assertEquals("PurchaseMembershipCardSuccessActivity",
                shadowOf(card).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", ""));
        Activity longRent = weChatReturns(0);
        assertTrue(longRent.isFinishing());
        assertEquals(null, shadowOf(longRent).getNextStartedActivity());
        // Clearing the static listener keeps this test's callbacks out of the others.
        WXPayEntryActivity.setResultListen(null);
    }

    // ---- choosing a coupon ----

    @Test
    public void chosenCouponOrNoneRepricesAndIsPaidWith() throws Exception {
        String orderNo = parkedOrder(149);
        Activity pay = payScreen(orderNo);
        // A 149-minute stay costs 11.00, and 6.00 is left after the preselected 5.00 coupon.
        assertEquals("11.00元", text(pay, R.id.tv_price_ori));
        assertEquals("6.00", text(pay, R.id.tv_pay_price));

        Activity coupons = chooser(pay);
        RecyclerView list = (RecyclerView) coupons.findViewById(R.id.rv_show);
        // Only the user's two welcome coupons are listed, because `freeParkingCoupon` is not
        // called in this test.
        assertEquals(2, list.getAdapter().getItemCount());
        click(list.getChildAt(1).findViewById(R.id.ll_coupon));
        returnResult(pay, coupons);
        assertEquals("2.0折", text(pay, R.id.tv_price_coupon));
        // With the second coupon, 11.00 less 20% gives 8.80, and the server records 880 cents.
        assertEquals("8.80", text(pay, R.id.tv_pay_price));
        click(pay, R.id.tv_pay);
        payByAlipay();
        State.Order o = server.state().orders.get(orderNo);
        assertEquals(user.coupons.get(1).couponId, o.couponId);
        assertEquals(880, o.payable);

        Activity again = chooser(pay);
        // "ll_uncheck" is the no-coupon choice. The full 11.00 is then payable, and the order's
        // couponId goes back to 0.
        click(again, R.id.ll_uncheck);
        returnResult(pay, again);
        assertEquals("不使用优惠券", text(pay, R.id.tv_price_coupon));
        assertEquals("11.00", text(pay, R.id.tv_pay_price));
        click(pay, R.id.tv_pay);
        payByAlipay();
        // `o` is the `State.Order` object read before, checked again without a new lookup. This
        // only works because the second payment attempt updates that same object on the server.
        assertEquals(0, o.couponId);
        assertEquals(1100, o.payable);
    }

    // ---- barrier-gate order ----

    @Test
    public void gateOrderFromHomeCardPaysWithCouponOrNone() throws Exception {
        // This adds a third coupon, which the chooser lists as item 2 below.
        freeParkingCoupon();
        // The first seeded gate record is used: a car already inside the gate park.
        State.GateRecord g = server.state().gates.values().iterator().next();
        Activity pay = gateScreen(g.bizCode);
        waitFor("gate fee", 3000, () -> text(pay, R.id.tv_pay_price).length() > 0);
        assertEquals("体育中心停车场", text(pay, R.id.tv_park_name));
        assertEquals("浙A12345", text(pay, R.id.tv_car_num));
        // The stay clock keeps running, so only the hour and minute part is awaited, not the
        // seconds.
        waitFor("the stay since entry 95 min ago", 3000, () -> text(pay, R.id.tv_park_time).startsWith("01:35:"));
        assertEquals("¥10元", text(pay, R.id.tv_price_ori));
        assertEquals("0.00元", text(pay, R.id.tv_pay_price));

        Activity coupons = chooser(pay);
        // Item 2 is the coupon added by `freeParkingCoupon`, which covers the whole 10.00 fee.
        click(((RecyclerView) coupons.findViewById(R.id.rv_show)).getChildAt(2).findViewById(R.id.ll_coupon));
        returnResult(pay, coupons);
        assertEquals("-10.0元", text(pay, R.id.tv_price_coupon));
        assertEquals("0.00元", text(pay, R.id.tv_pay_price));

        Activity none = chooser(pay);
        click(none, R.id.ll_uncheck);
        returnResult(pay, none);
        assertEquals("10.00", text(pay, R.id.tv_pay_price));
        click(pay, R.id.tv_pay);
        payByAlipay();
        State.Order o = server.state().orders.get(g.orderNo);
        // With no coupon, the whole fee of 1000 cents stays payable. The Alipay attempt failed, so
        // the order is still unpaid.
        assertEquals(1000, o.payable);
        assertFalse(o.paid);
    }

    @Test
    public void gateFeeKeepsItsCents() throws Exception {
        // This changes a price in rule 3 of the server's rules to 650 before the fee is asked for.
        server.state().rules.get(3).firstPrice = 650;
        State.GateRecord g = server.state().gates.values().iterator().next();
        Activity pay = gateScreen(g.bizCode);
        waitFor("gate fee", 3000, () -> text(pay, R.id.tv_pay_price).length() > 0);
        Activity none = chooser(pay);
        click(none, R.id.ll_uncheck);
        returnResult(pay, none);
        // With no coupon, the full fee is shown as 10.50, cents kept.
        assertEquals("10.50", text(pay, R.id.tv_pay_price));
    }

    @Test
    public void freeGateStaySettlesWithoutApp() throws Exception {
        user.plates.add(plate("浙B00001"));
        // The car enters gate park 103 just now, so the stay costs nothing, and the user has no
        // coupon that applies.
        String bizCode = server.enterGate(103, "浙B00001");
        Activity pay = gateScreen(bizCode);
        waitFor("gate fee", 3000, () -> text(pay, R.id.tv_pay_price).length() > 0);
        assertEquals("无可用优惠券", text(pay, R.id.tv_price_coupon));
        assertEquals("0.00", text(pay, R.id.tv_pay_price));

        // A zero fee settles on this click without a payment app. The server's gate record then
        // has status 1.
        click(pay, R.id.tv_pay);
        Activity result = follow(pay);
        assertEquals("体育中心停车场", text(result, R.id.pay_parking));
        assertEquals("浙B00001", text(result, R.id.tv_car_num));
        assertEquals("0元", text(result, R.id.pay_parking_money));
        assertEquals("refresh", shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertEquals(1, server.state().gate(bizCode).status);
    }

    @Test
    public void gateCarNotFoundSendsDriverToTheExit() throws Exception {
        user.plates.add(plate("浙A12345"));
        State.GateRecord g = server.state().gates.values().iterator().next();
        // Status 1, the value a settled stay ends with above, makes the server find no open entry
        // for this car.
        g.status = 1;
        Activity pay = payScreen(g.bizCode);
        click(pay, R.id.tv_pay);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("该车辆找不到入场记录,请确认 \n车牌号是否正确", text(ask, R.id.tv_dialog_make_sure_content));
        // Confirming the plate leads to the notice to settle at the exit.
        ask.findViewById(R.id.tv_sure).performClick();
        waitFor("exit notice", 3000, () -> "请去出口结算".equals(toast()));

        click(pay, R.id.tv_pay);
        // Cancelling instead opens the plate list for a result, with mode 3 in
        // "choice_car_number".
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        Intent plates = shadowOf(pay).getNextStartedActivityForResult().intent;
        assertEquals(UserCarInfoActivity.class.getName(), plates.getComponent().getClassName());
        assertEquals(3, plates.getIntExtra("choice_car_number", 0));
    }

    // ---- arrears ----

    @Test
    public void arrearsShowAndPayByEitherAppUnpaid() throws Exception {
        String orderNo = parkedOrder(89);
        // The arrears screen looks up unpaid orders for the plate saved here.
        ShareUtil.putString(ShareUtil.CAR_NO, PLATE, app);
        Activity arrears = open(WaitingPayOrderActivity.class, new Intent());
        waitFor("arrears", 3000, () -> text(arrears, R.id.tv_park_name).length() > 0);
        assertEquals("文化广场停车场", text(arrears, R.id.tv_park_name));
        assertEquals(PLATE, text(arrears, R.id.tv_car_no));
        // The arrears screen shows the 7.00 fee as "7.0", without the coupon the pay screen
        // applies.
        assertEquals("7.0", text(arrears, R.id.tv_order_cost));
        assertEquals("1小时28分钟", text(arrears, R.id.tv_park_time));

        click(arrears, R.id.tv_pay);
        payByAlipay();
        assertEquals(1, server.state().orders.get(orderNo).pendingWay);

        click(arrears, R.id.tv_pay);
        clickDialog(R.id.iv_wechat_pay);
        assertEquals("未安装微信，无法支付", toast());
        // Choosing WeChat stores the order number as the routing tag before the install check
        // fails.
        assertEquals(orderNo, ShareUtil.getString(ShareUtil.WE_CHAT_PAY_ORDER_NO, "", app));
        assertFalse(server.state().orders.get(orderNo).paid);
    }

    // ---- scan-parking pay success page ----

    @Test
    public void scanParkingSuccessPageShowsItsLayout() throws Exception {
        ScanParkingPaySuccessActivity page = open(ScanParkingPaySuccessActivity.class, new Intent());
        assertTrue(page.getSupportActionBar() != null);
        assertTrue(page.findViewById(R.id.toolbar).isShown());
        // The title is read as the third child of the toolbar's parent view.
        assertEquals(page.getString(R.string.activity_scan_parking_pay_success_t2),
                ((TextView) ((ViewGroup) page.findViewById(R.id.toolbar).getParent()).getChildAt(2)).getText().toString());
    }

    // ---- helpers ----

    /** Parks at space 001 of park 101 for the minutes given and leaves: the order to pay. */
    private String parkedOrder(int minutes) throws Exception {
        // This lowers the lock at space 001 of park 101 for the user's plate; "blu" is sent as
        // "0".
        JsonObject open = JsonParser.parseString(post("park-service/park/101/space/001/open",
                "carUserId", "" + user.id, "blu", "0", "carNo", PLATE)).getAsJsonObject();
        int recordId = open.getAsJsonObject("data").getAsJsonObject("carRecord").get("id").getAsInt();
        // For 89 minutes, the clock moves on by 5,310,000 ms, which is 88.5 minutes.
        server.state().clockOffset += minutes * 60000L - 30000;   // the stay ends within its last minute
        // Closing the record through the proxy path ends the stay and creates the order to pay.
        JsonObject close = JsonParser.parseString(post("ths_proxy/park-service/park/carRecord/" + recordId + "/close",
                "carUserId", "" + user.id, "blu", "0")).getAsJsonObject();
        return close.getAsJsonObject("data").get("orderNo").getAsString();
    }

    private static State.Plate plate(String carNo) {
        State.Plate p = new State.Plate();
        p.carNo = carNo;
        return p;
    }

    /** The pay screen as the leave screen opens it after the lock rises. */
    private Activity payScreen(String orderNo) throws Exception {
        // This uses the same action and extras as the leave screen: order type "1" and uptype
        // "auto".
        Activity pay = open(PayBookCarportActivity.class, new Intent().setAction("orderRecord")
                .putExtra("orderNo", orderNo).putExtra("order_type", "1").putExtra("uptype", "auto"));
        // The wait ends when either price field fills, since a screen may fill only one of them.
        waitFor("order", 3000, () -> text(pay, R.id.tv_pay_price).length() > 0 || text(pay, R.id.tv_price_ori).length() > 0);
        return pay;
    }

    /** The pay screen as the home card (jumpType 3) opens it for a gate order. */
    private Activity gateScreen(String bizCode) throws Exception {
        // Unlike `payScreen`, this does not wait: callers wait for the gate fee themselves.
        return open(PayBookCarportActivity.class, new Intent().setAction("orderRecord")
                .putExtra("type", "gate").putExtra("orderNo", bizCode).putExtra("order_type", "2"));
    }

    /** Pays by Alipay, whose SDK can't reach its app here: the payment fails. */
    private void payByAlipay() throws Exception {
        // Resetting first stops a "支付失败" toast left from an earlier attempt from ending the wait
        // at once.
        ShadowToast.reset();
        clickDialog(R.id.iv_alipay);
        // The Alipay SDK's failure can take a while to arrive, hence the 10-second limit.
        waitFor("Alipay result", 10000, () -> "支付失败".equals(toast()));
    }

    private Activity chooser(Activity pay) throws Exception {
        // Tapping the coupon line opens `UserCouponActivity`, and `follow` picks up that started
        // activity.
        click(pay, R.id.tv_price_coupon);
        Activity coupons = follow(pay);
        assertTrue(coupons instanceof UserCouponActivity);
        return coupons;
    }

    /** WeChat's app returning to the pay entry with a pay result, as its SDK builds the intent. */
    private Activity weChatReturns(int errCode) throws Exception {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        // `PayResp` writes its fields into the bundle as the SDK does, so the entry page can read
        // errCode back.
        resp.toBundle(extras);
        String content = "weixin://sendresp";
        String pkg = "com.tencent.mm";
        Intent intent = new Intent().putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.VERSION.SDK_INT)
                .putExtra("_mmessage_appPackage", pkg)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.VERSION.SDK_INT, pkg));
        return open(WXPayEntryActivity.class, intent);
    }

    /**
     * This reads a text view inside a dialog, such as the missing-entry prompt.
     */
    private String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
