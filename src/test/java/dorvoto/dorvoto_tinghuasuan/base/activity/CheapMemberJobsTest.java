package dorvoto.dorvoto_tinghuasuan.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.Start;
import dorvoto.dorvoto_tinghuasuan.wxapi.WXPayEntryActivity;
import standin.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Buying a discount membership for one or two parks, and paying or cancelling its pending order. */
public class CheapMemberJobsTest extends CardJobsBase {

    /**
     * The account every test logs in with through home(); the server's user record is later looked
     * up by the same number.
     */
    private static final String MOBILE = "13900000062";

    /** The two-park activity, both parks ticked, Alipay ends unpaid and the order waits on BuyCheapActivity. */
    @Test
    public void buyingAMembershipForTwoParks() throws Exception {
        Activity pending = orderTwoParkMembership(home(MOBILE));

        State.Order order = order("memberActive");
        assertFalse(order.paid);
        // The receivable 3000 shows as "30.0元" on the pending screen, a factor of 100 between the
        // two.
        assertEquals(3000, order.receivable);
        // Both ticked parks are joined by a comma, in the order the detail screen lists them.
        assertEquals("101,102", order.info.get("parkIds"));
        assertEquals("30.0元", text(pending, R.id.money));
        assertEquals("文化广场停车场", text(pending, R.id.tv_park_name));
        assertEquals("武林路地下停车场", text(pending, R.id.tv_park_name_1));
    }

    /** The one-park activity takes the one park ticked of the two shown; Alipay ends unpaid. */
    @Test
    public void buyingAMembershipForOnePark() throws Exception {
        Activity list = cheapList(home(MOBILE));
        // The second row is the one-park activity; only checkbox_1 is ticked, so the order should
        // carry park 102 alone.
        click(rows(list, R.id.recycleview).get(1));
        Activity det = follow(list);
        click(det, R.id.checkbox_1);
        click(det, R.id.buy_now);
        clickDialog(R.id.iv_alipay);
        // The detail screen finishes once Alipay's answer arrives, so follow() only has a started
        // activity to return after this wait.
        waitFor("Alipay's answer", 10000, det::isFinishing);
        assertTrue(follow(det) instanceof BuyCheapActivity);
        assertEquals("102", order("memberActive").info.get("parkIds"));
    }

    /** The two-park activity wants both parks ticked; then WeChat pays (marked paid here) and the card shows. */
    @Test
    public void parksMustBeTickedThenWeChatPays() throws Exception {
        Activity det = detail(home(MOBILE));
        click(det, R.id.buy_now);
        // With no park ticked, the toast asks for a park; with one ticked, the two-park activity
        // asks for two. Neither attempt posts an order, which the empty order map confirms.
        assertEquals("请选择车场", toast());
        click(det, R.id.checkbox);
        click(det, R.id.buy_now);
        assertEquals("请选择两个车场", toast());
        assertTrue(server.state().orders.isEmpty());

        click(det, R.id.checkbox_1);
        click(det, R.id.buy_now);
        clickDialog(R.id.iv_wechat_pay);
        // The order is marked paid on the server before WXPayEntryActivity gets its response, so
        // the card can read "已开通" when the next screen loads.
        assertTrue(server.markPaid(order("memberActive").orderNo));
        open(WXPayEntryActivity.class, new android.content.Intent()).onResp(new PayResp());
        Activity done = follow(det);
        // The card text appears only after the looper has run, so the test polls for up to 3 s.
        waitFor("the card", 3000, () -> "已开通".equals(text(done, R.id.tv_isOpen)));
        assertEquals("武林路地下停车场", text(done, R.id.tv_park_name_1));
    }

    /** The list reopens the pending order; WeChat pays it (marked paid here) and the success page shows the card. */
    @Test
    public void payingThePendingOrder() throws Exception {
        Activity main = home(MOBILE);
        orderTwoParkMembership(main);
        State.Order order = order("memberActive");

        Activity list = cheapList(main);
        // With an unpaid order on the server, the first row now reopens it as a "待支付"
        // BuyCheapActivity.
        click(rows(list, R.id.recycleview).get(0));
        Activity buy = follow(list);
        assertTrue(buy instanceof BuyCheapActivity);
        assertEquals("待支付", text(buy, R.id.tv_title));

        click(buy, R.id.buy_now);
        clickDialog(R.id.iv_wechat_pay);
        // WeChat is not installed under Robolectric, so the payment is simulated by marking the
        // order paid and sending the response by hand.
        assertEquals("未安装微信，无法支付", toast());
        assertTrue(server.markPaid(order.orderNo));
        WXPayEntryActivity wx = open(WXPayEntryActivity.class, new android.content.Intent());
        wx.onResp(new PayResp());
        Activity done = follow(buy);
        assertTrue(done instanceof BuySucessActivity);
        assertEquals("已开通", text(done, R.id.tv_isOpen));
        assertEquals("文化广场停车场", text(done, R.id.tv_park_name));
        assertEquals("武林路地下停车场", text(done, R.id.tv_park_name_1));
        assertEquals(3, server.state().userByMobile(MOBILE).coupons.size());
    }

    /** Cancelling removes the order and returns to the list. */
    @Test
    public void cancellingThePendingOrder() throws Exception {
        Activity pending = orderTwoParkMembership(home(MOBILE));
        String orderNo = order("memberActive").orderNo;
        click(pending, R.id.cancel_order);
        assertEquals("取消成功", toast());
        // Cancelling removes the order from the server's map and finishes back to the list.
        assertTrue(follow(pending) instanceof GetCheapActivity);
        assertNull(server.state().orders.get(orderNo));
    }

    /** More parks: a search that finds no used park any more empties that list; confirming with none ticked asks for one, also before any list came. */
    @Test
    public void moreParksShowTheLatestListAndWantOneTicked() throws Exception {
        Activity main = home(MOBILE);
        // A status-1 car record at park 101 makes the More parks screen list exactly one used
        // park.
        State.CarRecord used = new State.CarRecord();
        used.id = server.state().nextId();
        used.userId = server.state().userByMobile(MOBILE).id;
        used.parkId = 101;
        used.status = 1;
        server.state().records.put(used.id, used);
        Activity det = detail(main);
        click(det, R.id.more_park);
        Activity more = follow(det);
        assertTrue(more instanceof MoreParkActivity);
        assertEquals(1, rows(more, R.id.recycleview).size());

        // Once the record is removed, a search result at the device's own position makes the
        // screen fetch its list again, which now comes back empty.
        server.state().records.remove(used.id);
        click(more, R.id.tv_find_search);
        // The search screen is started for a result, and the test answers it with RESULT_OK and
        // the search coordinates.
        ShadowActivity.IntentForResult search = startedForResult(more);
        shadowOf(more).receiveResult(search.intent, Activity.RESULT_OK,
                new Intent().putExtra("searchLat", Start.LAT).putExtra("searchLon", Start.LON));
        waitFor("the used list emptied", 5000, () -> rows(more, R.id.recycleview).isEmpty());
        click(more, R.id.buy_now);
        assertEquals("请选择一个车场", toast());

        // Opened directly with these extras, the screen still refuses to confirm before any list
        // has arrived.
        Activity none = open(MoreParkActivity.class, new Intent().putExtra("activeId", "999").putExtra("type", "5"));
        click(none, R.id.buy_now);
        assertEquals("请选择一个车场", toast());
    }

    /**
     * Clicks the cheap entry on home and returns the GetCheapActivity it starts.
     */
    private Activity cheapList(Activity main) throws Exception {
        click(main, R.id.re_cheap);
        Activity list = follow(main);
        assertTrue(list instanceof GetCheapActivity);
        return list;
    }

    /**
     * Expects the list's two activities, the first reading "剩余100张", and opens the first into
     * CheapDetActivity with both park names shown.
     */
    private Activity detail(Activity main) throws Exception {
        Activity list = cheapList(main);
        List<View> shown = rows(list, R.id.recycleview);
        assertEquals(2, shown.size());
        assertEquals("剩余100张", text(shown.get(0), R.id.tv_isOpen));
        click(shown.get(0));
        Activity det = follow(list);
        assertTrue(det instanceof CheapDetActivity);
        assertEquals("文化广场停车场", text(det, R.id.tv_park_name));
        assertEquals("武林路地下停车场", text(det, R.id.tv_park_name_1));
        return det;
    }

    /** Buying up to the unpaid order: both parks, Alipay; returns the BuyCheapActivity it hands over to. */
    private Activity orderTwoParkMembership(Activity main) throws Exception {
        Activity det = detail(main);
        click(det, R.id.checkbox);
        click(det, R.id.checkbox_1);
        click(det, R.id.buy_now);
        clickDialog(R.id.iv_alipay);
        // Alipay always leaves the order unpaid here, and the detail screen then hands over to
        // BuyCheapActivity.
        waitFor("Alipay's answer", 10000, det::isFinishing);
        Activity pending = follow(det);
        assertTrue(pending instanceof BuyCheapActivity);
        return pending;
    }
}
