/*
 * Drives the deposit screens against the test server's State: paying the deposit, the status shown
 * for it, the refund flow with its coupon step, and the deposit records with their detail pages.
 * The helpers set up the user in State before a screen opens (paidDeposit, coupons) and drive the
 * shared dialogs (payByAlipay, askRefund). Each test then checks both the views and the same State
 * objects, so a field read after a click shows how the server handled it. Here a pay attempt
 * leaves its order unpaid until server.markPaid is called, and that change only shows once the
 * deposit screen is reopened.
 */
package dorvoto.dorvoto_tinghuasuan.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;

import java.util.Arrays;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.NewMainActivity;
import dorvoto.dorvoto_tinghuasuan.carport.activity.NewParkListActivity;
import standin.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Pay the deposit, its status, refund (with the coupon offer), its records. */
public class DepositJobsTest extends MoneyJobsBase {

    /**
     * The whole toast is compared verbatim after the last refund confirmation.
     */
    private static final String REFUND_SUBMITTED = "退押金申请提交成功，预计1-7个工作日到帐，点击【明细】查看退款进度";

    /** Confirms the deposit dialog and picks Alipay; waits for its answer. */
    private void payByAlipay(Activity deposit) throws Exception {
        click(deposit, R.id.tv_pay_deposit);
        clickDialog(R.id.tv_yes);
        clickDialog(R.id.iv_alipay);
        // The toast is the only sign here that the pay call has answered, so the wait is bounded
        // at 15000 ms and the caller checks which toast came back.
        waitFor("the pay answer", 15000, () -> toast() != null);
    }

    /**
     * Marks the deposit paid directly in State, with the server's own depositLimit as its value,
     * so the screen opens in the paid state without any payment; it returns the same user so it
     * can wrap loggedIn.
     */
    private State.User paidDeposit(State.User u) {
        u.depositPaid = true;
        u.depositValue = server.state().depositLimit;
        return u;
    }

    /**
     * Replaces the user's coupons with one per value, each with a fresh id, valid from the
     * server's now to 7 × 86400000 ms (seven days) later; with no values it only empties the list.
     */
    private void coupons(State.User u, double... values) {
        u.coupons.clear();
        for (double v : values) {
            State.Coupon c = new State.Coupon();
            c.couponId = server.state().nextId();
            c.value = v;
            c.dateType = 1;
            c.days = 7;
            c.startTime = server.state().now();
            c.endTime = c.startTime + 7 * 86400000L;
            u.coupons.add(c);
        }
    }

    /** "退还" in the first refund dialog, as the deposit screen shows it. */
    private void askRefund(Activity deposit) throws Exception {
        click(deposit, R.id.tv_return_deposit);
        assertEquals("退还", dialogText(R.id.tv_cancel));
        clickDialog(R.id.tv_cancel);
    }

    @Test
    public void payDepositEndsUnpaidUntilMarked() throws Exception {
        State.User u = loggedIn(MOBILE);
        Activity deposit = fromPersonTab(R.id.rl_deposit);
        click(deposit, R.id.tv_pay_deposit);
        assertEquals("使用共享车位需交纳99.0元押金", dialogText(R.id.tv_msg));
        clickDialog(R.id.tv_yes);
        clickDialog(R.id.iv_alipay);
        waitFor("the pay answer", 15000, () -> toast() != null);

        // The attempt fails, yet the order already exists: the 99.0 deposit is stored as 9900, in
        // hundredths, still unpaid, and the user still owes the deposit.
        assertEquals(app.getString(R.string.pay_failure), toast());
        assertEquals(1, orders(u, "deposit").size());
        State.Order order = orders(u, "deposit").get(0);
        assertEquals(9900, order.receivable);
        assertFalse(order.paid);
        assertFalse(u.depositPaid);

        // Marking the order paid on the server shows only after the screen is reopened; then the
        // refund button replaces the pay button.
        server.markPaid(order.orderNo);
        Activity again = reopen(R.id.rl_deposit);
        assertTrue(u.depositPaid);
        assertTrue(again.findViewById(R.id.tv_return_deposit).isShown());
        assertFalse(again.findViewById(R.id.tv_pay_deposit).isShown());
    }

    @Test
    public void refusedPaymentShowsTheReason() throws Exception {
        State.User u = loggedIn(MOBILE);
        Activity deposit = open(DepositInfoActivity.class, new Intent().putExtra("depost", 99.0));
        // The user becomes paid only after the screen has loaded as unpaid, so the pay button is
        // still there to press.
        paidDeposit(u); // paid meanwhile elsewhere

        payByAlipay(deposit);

        // The server refuses to charge an already-paid user, its reason comes back as the toast,
        // and no deposit order is made.
        assertEquals("您已缴纳押金", toast());
        assertTrue(orders(u, "deposit").isEmpty());
    }

    @Test
    public void depositStatus() throws Exception {
        paidDeposit(loggedIn(MOBILE));
        Activity deposit = fromPersonTab(R.id.rl_deposit);

        assertEquals("已交", text(main, R.id.tv_hasdeposit));
        assertEquals("我的押金", text(deposit, R.id.tv_title));
        assertEquals("您已交纳押金，可享受以下权益", text(deposit, R.id.tv_issue_content));
        assertEquals("99.0", text(deposit, R.id.money));
        assertTrue(deposit.findViewById(R.id.tv_return_deposit).isShown());
    }

    @Test
    public void refundAfterTheCouponReminder() throws Exception {
        State.User u = paidDeposit(loggedIn(MOBILE));
        // Coupons of 3 and 4 make the reminder show their sum, 7, before the refund can go on.
        coupons(u, 3, 4);
        Activity deposit = fromPersonTab(R.id.rl_deposit);

        askRefund(deposit);
        assertEquals("7", dialogText(R.id.tv_card_money));
        assertTrue(dialogText(R.id.tv_card_date).contains("6天"));
        // tv_reback gets past the coupon reminder to the last confirmation, whose button then
        // reads differently.
        clickDialog(R.id.tv_reback);
        assertEquals("确认退还", dialogText(R.id.tv_cancel));
        clickDialog(R.id.tv_cancel);

        assertEquals(REFUND_SUBMITTED, toast());
        // The refund clears the deposit in State and the open screen switches to its unpaid look
        // without being reopened.
        assertFalse(u.depositPaid);
        assertTrue(deposit.findViewById(R.id.tv_pay_deposit).isShown());
        assertEquals("您未交纳押金，不能享受以下权益", text(deposit, R.id.tv_issue_content));
    }

    @Test
    public void newUserTakesTheOfferedCouponInstead() throws Exception {
        State.User u = paidDeposit(loggedIn(MOBILE));
        // No coupons and, unlike the old-user tests, no paid parking: the refund offers a coupon,
        // and taking it opens the coupon list, closes this screen, grants coupons and keeps the
        // deposit paid.
        u.coupons.clear();
        Activity deposit = fromPersonTab(R.id.rl_deposit);

        askRefund(deposit);
        clickDialog(R.id.tv_look);

        assertEquals(UserCouponActivity.class.getName(), started(deposit).getComponent().getClassName());
        assertTrue(deposit.isFinishing());
        assertFalse(u.coupons.isEmpty());
        assertTrue(u.depositPaid);
    }

    @Test
    public void keepTheDepositOrLookNearby() throws Exception {
        paidDeposit(loggedIn(MOBILE));
        // Both other choices in the first refund dialog keep the deposit and start another screen;
        // a fresh deposit screen is opened for the second choice.
        Activity deposit = open(DepositInfoActivity.class, new Intent());
        click(deposit, R.id.tv_return_deposit);
        clickDialog(R.id.tv_sure);
        Intent next = started(deposit);
        assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("out", next.getStringExtra("type"));

        deposit = open(DepositInfoActivity.class, new Intent());
        click(deposit, R.id.tv_return_deposit);
        clickDialog(R.id.look_near);
        next = started(deposit);
        assertEquals(NewParkListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("deposit", next.getStringExtra("type"));
    }

    @Test
    public void oldUserWithoutCouponsIsRefusedWhileParking() throws Exception {
        State.User u = paidDeposit(loggedIn(MOBILE));
        u.coupons.clear();
        // The earlier paid parking makes this an old user; the extra record below, with no other
        // fields set, is the unfinished parking that blocks the refund.
        paidParking(u, SPACE_A, 500);
        State.CarRecord parked = new State.CarRecord();
        parked.id = server.state().nextId();
        parked.userId = u.id;
        parked.parkId = 101;
        parked.spaceId = SPACE_B;
        server.state().records.put(parked.id, parked);
        Activity deposit = fromPersonTab(R.id.rl_deposit);

        askRefund(deposit);
        // No coupon step for an old user without coupons: straight to the last confirmation.
        assertEquals("提交申请后,您无法使用共享车位\n是否退还?", dialogText(R.id.tv_dialog_make_sure_content));
        clickDialog(R.id.tv_cancel);

        assertEquals("您有未完成的停车订单，暂不能退押金", toast());
        // The server refuses and the deposit stays paid.
        assertTrue(u.depositPaid);
    }

    @Test
    public void depositRecordsAndTheirDetail() throws Exception {
        State.User u = loggedIn(MOBILE);
        // An old user without coupons: the refund goes straight to its confirmation.
        u.coupons.clear();
        paidParking(u, SPACE_A, 500);
        Activity deposit = fromPersonTab(R.id.rl_deposit);
        // This attempt leaves an unpaid order, which must not show among the records.
        payByAlipay(deposit);
        click(deposit, R.id.pledge_detail_tv);
        Activity none = follow(deposit);
        // Waiting for the adapter keeps the emptiness check from running before the list is
        // filled.
        waitFor("the records", 3000, () -> ((RecyclerView) none.findViewById(R.id.det_recycle)).getAdapter() != null);
        assertTrue("an unpaid attempt is no record", rows(none, R.id.det_recycle, R.id.money_type).isEmpty());

        // Paying that order and then refunding it gives two records, newest first: the refund at
        // -99.0元 still in progress, then the payment at +99.0元.
        server.markPaid(orders(u, "deposit").get(0).orderNo);
        deposit = reopen(R.id.rl_deposit);
        askRefund(deposit);
        clickDialog(R.id.tv_cancel);
        click(deposit, R.id.pledge_detail_tv);
        Activity list = follow(deposit);

        assertEquals(Arrays.asList("押金退款", "押金支付"), rows(list, R.id.det_recycle, R.id.money_type));
        assertEquals(Arrays.asList("-99.0元", "+99.0元"), rows(list, R.id.det_recycle, R.id.money_num));
        assertEquals(Arrays.asList("退款中", "支付成功"), rows(list, R.id.det_recycle, R.id.status));
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.det_recycle);
        // Each row opens its own detail page, which repeats the row's amount and status and adds
        // how it was paid or refunded.
        click(row(rows, R.id.money_type, "押金退款"));
        Activity refund = follow(list);
        assertEquals("-99.0元", text(refund, R.id.money_num));
        assertEquals("退款中", text(refund, R.id.pay_status));
        assertEquals("退款方式:退回到支付宝", text(refund, R.id.pay_way));
        click(row(rows, R.id.money_type, "押金支付"));
        Activity paid = follow(list);
        assertEquals("+99.0元", text(paid, R.id.money_num));
        assertEquals("支付成功", text(paid, R.id.pay_status));
        assertEquals("支付方式:支付宝", text(paid, R.id.pay_way));
    }

    @Test
    public void depositDetailPage() throws Exception {
        // Opened with no extras; it only has to stay open and show its content.
        Activity page = open(DepositDetailActivity.class, new Intent());
        assertFalse(page.isFinishing());
        assertTrue(page.findViewById(android.R.id.content).isShown());
    }
}
