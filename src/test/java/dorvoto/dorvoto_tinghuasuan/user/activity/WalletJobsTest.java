/*
 * Exercises the wallet screens end to end against the test server. Each test logs a user in and
 * seeds the server state with a balance, owned spaces or paid parkings. It then opens a screen
 * from the person tab or directly with intent extras and clicks through it. It checks the shown
 * texts and toasts, and also the server's orders, balance and stored withdrawals. Amounts in the
 * state are in fen and the screens show yuan, so a balance of 5000 reads as 50.0. The withdraw()
 * helper fills and submits the withdraw form for the three withdrawal tests.
 */
package dorvoto.dorvoto_tinghuasuan.user.activity;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import dorvoto.dorvoto_tinghuasuan.R;
import standin.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Wallet balance, recharge, withdrawals, bills and records, income, points. */
public class WalletJobsTest extends MoneyJobsBase {

    /** Fills the withdraw form and submits it. */
    private void withdraw(Activity form, String money, String account, String name) throws Exception {
        // Fills the amount, account and name and then taps submit, so each refusal case can leave
        // one field empty or wrong while the others stay valid.
        type(form, R.id.money_num, money);
        type(form, R.id.ali_name, account);
        type(form, R.id.ali_nick, name);
        click(form, R.id.withdraw);
    }

    @Test
    public void walletShowsBalancePlusIncome() throws Exception {
        State.User u = loggedIn(MOBILE);
        // A balance of 1250 plus the 300 another user pays on the user's own space gives 1550,
        // shown as "15.50", so the wallet figure includes income.
        u.balance = 1250;
        u.ownSpaces.add(SPACE_A);
        paidParking(server.state().newUser(OTHER), SPACE_A, 300);

        Activity wallet = fromPersonTab(R.id.rl_wallet);

        assertEquals("我的钱包", text(wallet, R.id.tv_title));
        assertEquals("15.50", text(wallet, R.id.tv_balance));
    }

    @Test
    public void rechargeByAlipayEndsUnpaid() throws Exception {
        State.User u = loggedIn(MOBILE);
        Activity wallet = fromPersonTab(R.id.rl_wallet);
        click(wallet, R.id.tv_charge);
        Activity charge = follow(wallet);

        // Picking 10 and then 30 leaves only 30 selected, so the amount buttons act as one choice;
        // the order checked below is for 3000 fen, that is 30 yuan.
        click(charge, R.id.tv_ten);
        click(charge, R.id.tv_thirty);
        assertTrue(charge.findViewById(R.id.tv_thirty).isSelected());
        assertFalse(charge.findViewById(R.id.tv_ten).isSelected());
        click(charge, R.id.tv_pay);
        clickDialog(R.id.iv_alipay);
        // The Alipay result comes back asynchronously, so the test polls for up to 15 s until a
        // toast appears.
        waitFor("the Alipay result", 15000, () -> toast() != null);

        assertEquals(app.getString(R.string.pay_failure), toast());
        assertFalse(charge.isFinishing());
        // The order exists as soon as payment starts but stays unpaid, and the balance stays 0
        // until the server marks it paid.
        List<State.Order> recharges = orders(u, "recharge");
        assertEquals(1, recharges.size());
        assertEquals(3000, recharges.get(0).receivable);
        assertFalse(recharges.get(0).paid);
        assertEquals(0, u.balance);

        // Only a confirmed payment tops the balance up; the wallet shows it when opened again.
        server.markPaid(recharges.get(0).orderNo);
        assertEquals("30.00", text(reopen(R.id.rl_wallet), R.id.tv_balance));
    }

    @Test
    public void rechargeNeedsAnAmountAndOnlyAlipayIsOpen() throws Exception {
        State.User u = loggedIn(MOBILE);
        Activity charge = open(UserChargeActivity.class, new Intent());

        click(charge, R.id.tv_pay);
        assertNull("no pay dialog without an amount", ShadowDialog.getLatestDialog());

        click(charge, R.id.tv_fifty);
        click(charge, R.id.tv_pay);
        // WeChat and the third payment option only toast that they open later, and neither creates
        // a recharge order, as the last check confirms.
        clickDialog(R.id.iv_wechat_pay);
        assertEquals("后续开通", toast());
        ShadowToast.reset();
        click(charge, R.id.tv_pay);
        clickDialog(R.id.iv_dorvoto_pay);
        assertEquals("后续开通", toast());
        assertTrue(orders(u, "recharge").isEmpty());
    }

    @Test
    public void withdrawWithinTheBalance() throws Exception {
        State.User u = loggedIn(MOBILE);
        u.balance = 5000;
        Activity wallet = fromPersonTab(R.id.rl_wallet);
        click(wallet, R.id.withdraw);
        Activity form = follow(wallet);
        // The form shows the 5000 fen balance as 50.0 yuan, together with the 20 yuan minimum.
        assertEquals("可用余额50.0元（提现金额不能小于20元）", text(form, R.id.money_msg));

        withdraw(form, "30", "zhang@example.com", "张三");

        assertEquals("提现成功", toast());
        assertTrue(form.isFinishing());
        // Withdrawing 30 yuan takes 3000 off the 5000 balance at once, leaving 2000, before any
        // review.
        assertEquals(2000, u.balance);
        Map<String, Object> w = stored("wallet.withdrawals").get(0);
        assertEquals("zhang@example.com", w.get("account"));
        assertEquals("张三", w.get("name"));
    }

    @Test
    public void withdrawRefusals() throws Exception {
        State.User u = loggedIn(MOBILE);
        u.balance = 5000;
        // The form is opened directly with the money extra 50.0, while the server balance is 5000
        // fen.
        Activity form = open(WithDrawActivity.class, new Intent().putExtra("money", 50.0));

        // An empty amount and a lone "." both give no toast, unlike the later refusals.
        withdraw(form, "", "zhang@example.com", "张三");
        assertNull("an empty amount is ignored", toast());
        withdraw(form, ".", "zhang@example.com", "张三");
        assertNull("a lone point is ignored", toast());
        withdraw(form, "60", "zhang@example.com", "张三");
        assertEquals("提现金额不能大于余额", toast());
        withdraw(form, "30", "", "张三");
        assertEquals("收款账户不能为空", toast());
        withdraw(form, "30", "zhang@example.com", "");
        assertEquals("收款名称不能为空", toast());
        // The server's refusal is shown as it words it.
        withdraw(form, "10", "zhang@example.com", "张三");
        assertEquals("提现金额不能小于20元", toast());

        // None of the six attempts closed the form, changed the balance or stored a withdrawal.
        assertFalse(form.isFinishing());
        assertEquals(5000, u.balance);
        assertTrue(stored("wallet.withdrawals").isEmpty());
    }

    @Test
    public void withdrawalRecords() throws Exception {
        State.User u = loggedIn(MOBILE);
        u.balance = 6000;
        Activity wallet = fromPersonTab(R.id.rl_wallet);
        click(wallet, R.id.withdraw);
        Activity form = follow(wallet);
        click(form, R.id.tv_progress_query);
        Activity none = follow(form);
        // The records load after the screen opens, so the test waits up to 3 s for the empty view,
        // which shows while no withdrawal exists yet.
        waitFor("the empty records view", 3000, () -> none.findViewById(R.id.empty).isShown());

        withdraw(form, "20", "zhang@example.com", "张三");
        // A successful withdrawal finishes its form, so the second withdrawal starts from a new
        // form opened from the wallet.
        click(wallet, R.id.withdraw);
        form = follow(wallet);
        withdraw(form, "25", "li@example.com", "李四");
        click(form, R.id.tv_progress_query);
        Activity records = follow(form);

        // Records list newest first, so 25 comes before 20, and both are under review; 6000 minus
        // 2000 minus 2500 leaves the 1500 checked below.
        assertEquals(Arrays.asList("25", "20"), rows(records, R.id.rv_show, R.id.money));
        assertEquals(Arrays.asList("审核中", "审核中"), rows(records, R.id.rv_show, R.id.status));
        assertEquals(Arrays.asList("li@example.com", "zhang@example.com"), rows(records, R.id.rv_show, R.id.name));
        assertEquals(1500, u.balance);
    }

    @Test
    public void billsPaymentRecordsAndTransactions() throws Exception {
        State.User u = loggedIn(MOBILE);
        paidParking(u, SPACE_A, 500);
        // Moving the server clock between the two parkings orders them, so the 1230 one is newest
        // and comes first in every list below.
        server.advanceClock(30);
        paidParking(u, SPACE_B, 1230);
        Activity wallet = fromPersonTab(R.id.rl_wallet);

        click(wallet, R.id.tv_nearly_bill);
        Activity bills = follow(wallet);
        assertEquals(Arrays.asList("停车费", "停车费"), rows(bills, R.id.rv_show, R.id.tv_name));
        // Each list formats amounts its own way: bills show "-12.3", payment records "12.3" and
        // "5", and transactions "-12.30".
        assertEquals(Arrays.asList("-12.3", "-5.0"), rows(bills, R.id.rv_show, R.id.tv_money));

        click(wallet, R.id.tv_pay_record);
        Activity payments = follow(wallet);
        String park = server.state().park(101).name;
        assertEquals(Arrays.asList(park, park), rows(payments, R.id.rv_show, R.id.tv_park_name));
        assertEquals(Arrays.asList("12.3", "5"), rows(payments, R.id.rv_show, R.id.tv_money));

        click(wallet, R.id.tv_transaction_details);
        Activity trades = follow(wallet);
        assertEquals(Arrays.asList("-12.30", "-5.00"), rows(trades, R.id.rv_listview, R.id.tv_money));
    }

    @Test
    public void incomeAndItsList() throws Exception {
        State.User u = loggedIn(MOBILE);
        u.ownSpaces.add(SPACE_A);
        State.User driver = server.state().newUser(OTHER);
        paidParking(driver, SPACE_A, 800);
        paidParking(driver, SPACE_A, 450);
        // The PRICE extra 12.5 equals the 800 + 450 fen paid on the user's space, and DRAWING
        // false lets the withdraw button open the form.
        Activity income = open(UserIncomeActivity.class, new Intent()
                .putExtra(UserIncomeActivity.PRICE, 12.5f).putExtra(UserIncomeActivity.DRAWING, false));
        assertEquals("¥12.50", text(income, R.id.tv_total_income));

        click(income, R.id.tv_income_detail);
        Activity list = follow(income);
        // Income rows are newest first, 450 before 800, and each amount carries a leading space.
        assertEquals(Arrays.asList(" 4.5", " 8.0"), rows(list, R.id.rv_show, R.id.tv_money));

        click(income, R.id.tv_draw_money);
        assertEquals("可用余额12.5元（提现金额不能小于20元）", text(follow(income), R.id.money_msg));
    }

    @Test
    public void noSecondWithdrawalWhileOneIsPending() throws Exception {
        loggedIn(MOBILE);
        // With DRAWING true a withdrawal counts as pending, so tapping withdraw starts no screen.
        Activity income = open(UserIncomeActivity.class, new Intent().putExtra(UserIncomeActivity.DRAWING, true));
        click(income, R.id.tv_draw_money);
        assertNull(shadowOf(income).getNextStartedActivity());
    }

    @Test
    public void pointsForPaidParking() throws Exception {
        State.User u = loggedIn(MOBILE);
        paidParking(u, SPACE_A, 500);
        paidParking(u, SPACE_B, 1230);
        Activity points = open(UserPointActivity.class, new Intent());

        // Points follow whole yuan paid: 5.00 gives 5 and 12.30 gives 12, which is 17 in all. The
        // order of the two rows is not checked, only the first row's name.
        assertEquals("17", text(points, R.id.tv_total_point));
        assertEquals(2, rows(points, R.id.rv_show, R.id.tv_point).size());
        assertTrue(rows(points, R.id.rv_show, R.id.tv_point).containsAll(Arrays.asList("5", "12")));
        assertEquals(app.getString(R.string.point_time_out_parking), rows(points, R.id.rv_show, R.id.tv_name).get(0));
    }
}
