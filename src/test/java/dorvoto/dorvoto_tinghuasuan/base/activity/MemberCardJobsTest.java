/*
 * Robolectric tests of park membership cards against the test server: listing nearby parks' cards,
 * buying a card by Alipay or WeChat, the plate a barrier-gate park requires, the user's own cards
 * with renewal, error answers, and limited-time cards. In these tests Alipay ends with a failure
 * toast and WeChat reports that it is not installed. So each purchase is checked through the order
 * the server recorded, and that order is then marked paid with server.markPaid. Card records sit
 * in the server's "coupon.memberships" extension list: cards reads it, and addCard seeds it with
 * cards that already exist.
 */
package dorvoto.dorvoto_tinghuasuan.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.carportmarket.activity.LimitShipDetActivity;
import dorvoto.dorvoto_tinghuasuan.carportmarket.activity.MemberShipCardInfoActivity;
import dorvoto.dorvoto_tinghuasuan.carportmarket.activity.PurchaseMembershipCardSuccessActivity;
import dorvoto.dorvoto_tinghuasuan.user.activity.MemberShipCardActivity;
import dorvoto.dorvoto_tinghuasuan.user.activity.UserAddCarNoKeyActivity;
import dorvoto.dorvoto_tinghuasuan.user.activity.UserCarInfoActivity;
import dorvoto.dorvoto_tinghuasuan.wxapi.WXPayEntryActivity;
import standin.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Park memberships near me, buying or renewing a card, my cards and limited-time cards. */
public class MemberCardJobsTest extends CardJobsBase {

    private static final String MOBILE = "13900000063";
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 86400000L;

    /** Nearby parks by distance, the nearest one's quarter card by Alipay (ends unpaid), then paid. */
    @Test
    public void buyingAParkMembershipCard() throws Exception {
        Activity main = home(MOBILE);
        click(main, R.id.re_monthly);
        Activity list = follow(main);
        assertTrue(list instanceof CarportLongActivity);
        List<View> shown = rows(list, R.id.rv_show);
        assertEquals(3, shown.size());
        assertEquals("文化广场停车场", text(shown.get(0), R.id.tv_park_name));
        // The list shows the card's base price as the plain number 300, while the card screen
        // shows the same amount as ¥300.
        assertEquals("300", text(shown.get(0), R.id.tv_price));
        assertEquals("武林路地下停车场", text(shown.get(1), R.id.tv_park_name));

        click(shown.get(0).findViewById(R.id.ll_carport_long_layout));
        Activity card = follow(list);
        assertTrue(card instanceof MemberShipCardInfoActivity);
        assertEquals("文化广场停车场", text(card, R.id.tv_park_name));
        assertEquals("¥300", text(card, R.id.tv_money));
        // Choosing the quarter card changes the price from ¥300 to ¥850.
        click(card, R.id.btn_quarter);
        assertEquals("¥850", text(card, R.id.tv_money));
        click(card, R.id.tv_pay);
        clickDialog(R.id.iv_alipay);
        waitForToast("支付失败");

        State.Order order = order("memberCard");
        assertFalse(order.paid);
        // receivable is in cents: ¥850 × 100 = 85000. recentType 1 records the quarter choice.
        assertEquals(85000, order.receivable);
        assertEquals(1, order.info.get("recentType"));
        // Marking the order paid is what makes the server add one card, for park 101.
        server.markPaid(order.orderNo);
        assertEquals(1, cards().size());
        assertEquals(101, cards().get(0).get("parkId"));
    }

    /** Buying check: a barrier-gate park asks for a plate first; the plate picked goes on the WeChat order and the success page. */
    @Test
    public void gateParkNeedsAPlate() throws Exception {
        State.User user = loggedIn(MOBILE);
        Intent sent = new Intent().putExtra("id", 103);
        Activity card = open(MemberShipCardInfoActivity.class, sent);
        click(card, R.id.tv_pay);
        // With no plate on the account, paying at a gate park first opens the add-plate screen
        // instead of the payment dialog.
        assertEquals(UserAddCarNoKeyActivity.class.getName(),
                shadowOf(card).getNextStartedActivity().getComponent().getClassName());

        State.Plate plate = new State.Plate();
        plate.id = 1;
        plate.carNo = "浙A12345";
        user.plates.add(plate);
        card = open(MemberShipCardInfoActivity.class, sent);
        click(card, R.id.tv_pay);
        Intent pick = shadowOf(card).getNextStartedActivity();
        assertEquals(UserCarInfoActivity.class.getName(), pick.getComponent().getClassName());
        // The plate picker's answer is handed back as the result_no extra, the way the picker
        // screen returns it.
        shadowOf(card).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("result_no", "浙A12345"));
        clickDialog(R.id.iv_wechat_pay);
        assertEquals("未安装微信，无法支付", toast());

        State.Order order = order("memberCard");
        assertEquals("浙A12345", order.info.get("carNo"));
        server.markPaid(order.orderNo);
        // The order is marked paid before WeChat's callback arrives with a PayResp left at its
        // defaults, and the card screen then opens the success page.
        open(WXPayEntryActivity.class, new Intent()).onResp(new PayResp());
        Activity done = follow(card);
        assertTrue(done instanceof PurchaseMembershipCardSuccessActivity);
    }

    /** My cards, valid one first and expired one after; renewing the valid one starts where it ends. */
    @Test
    public void myCardsAndRenewal() throws Exception {
        State.User user = loggedIn(MOBILE);
        long now = server.state().now();
        // The first card runs from a day ago to 10 days ahead, so it is valid. The second ended 10
        // days ago, so it is expired. The list must show the valid one first.
        addCard(user, 101, now - DAY, now + 10 * DAY);
        addCard(user, 102, now - 40 * DAY, now - 10 * DAY);

        Activity main = home(MOBILE);
        click(main, R.id.re_person);
        click(main, R.id.re_vip_card);
        Activity mine = follow(main);
        assertTrue(mine instanceof MemberShipCardActivity);
        List<View> shown = rows(mine, R.id.rv_show);
        assertEquals(2, shown.size());
        assertEquals("文化广场停车场", text(shown.get(0), R.id.tv_carport_name));
        assertEquals("已开通", text(shown.get(0), R.id.tv_isOpen));
        assertEquals("武林路地下停车场", text(shown.get(1), R.id.tv_carport_name));
        assertEquals("已过期", text(shown.get(1), R.id.tv_isOpen));

        click(shown.get(0).findViewById(R.id.tv_pay_money));
        Activity card = follow(mine);
        assertTrue(card instanceof MemberShipCardInfoActivity);
        assertEquals("文化广场停车场", text(card, R.id.tv_park_name));
        click(card, R.id.tv_pay);
        clickDialog(R.id.iv_alipay);
        waitForToast("支付失败");
        // The renewal starts where the valid card ends, at now + 10 × DAY, not at now.
        assertEquals(now + 10 * DAY, ((Number) order("memberCard").info.get("startMs")).longValue());
    }

    /** Card error answers: no cards shows the empty view; a park that sells no cards shows the server's reason. */
    @Test
    public void noCardsAndAParkWithoutCards() throws Exception {
        loggedIn(MOBILE);
        Activity mine = open(MemberShipCardActivity.class, new Intent());
        assertTrue(mine.findViewById(R.id.ll_no_parking).isShown());
        assertFalse(mine.findViewById(R.id.srl_show).isShown());
        // Park id 999 has no cards, so the card screen shows the server's reason as a toast.
        open(MemberShipCardInfoActivity.class, new Intent().putExtra("id", 999));
        waitForToast("该车场暂无会员卡");
    }

    /** Limited-time cards near me; the night card of the second park ordered by Alipay. */
    @Test
    public void limitedTimeMemberships() throws Exception {
        home(MOBILE);
        Activity list = open(CarportLimitActivity.class, new Intent());
        List<View> shown = rows(list, R.id.rv_show);
        assertEquals(2, shown.size());
        assertEquals("150", text(shown.get(0), R.id.tv_price));
        assertEquals("武林路地下停车场", text(shown.get(1), R.id.tv_park_name));
        // On a limited-time card, the tv_distance view holds the card's daily time window, not a
        // distance.
        assertEquals("21:00 - 06:00", text(shown.get(1), R.id.tv_distance));

        click(shown.get(1).findViewById(R.id.ll_carport_long_layout));
        Activity card = follow(list);
        assertTrue(card instanceof LimitShipDetActivity);
        assertEquals("¥200", text(card, R.id.tv_money));
        click(card, R.id.tv_pay);
        clickDialog(R.id.iv_alipay);
        waitForToast("支付失败");
        assertEquals(102, order("memberCard").parkId);
    }

    private List<Map<String, Object>> cards() {
        // The same list that addCard writes to and that server.markPaid adds bought cards to, as
        // the count in the buying test shows.
        return server.state().ext("coupon.memberships", ArrayList::new);
    }

    private void addCard(State.User user, int parkId, long start, long end) {
        // Keys match the fields the card screens read. openCarNo is empty, and isSpace and isSale
        // are 0, for a plain card with no plate bound.
        Map<String, Object> card = new java.util.LinkedHashMap<>();
        card.put("id", server.state().nextId());
        card.put("userId", user.id);
        card.put("parkId", parkId);
        card.put("parkingName", server.state().park(parkId).name);
        card.put("openCarNo", "");
        card.put("cardType", 0);
        card.put("startTime", start);
        card.put("endTime", end);
        card.put("isSpace", 0);
        card.put("isSale", 0);
        cards().add(card);
    }
}
