package dorvoto.dorvoto_tinghuasuan.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;

import java.util.List;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.user.activity.UserCouponActivity;
import dorvoto.dorvoto_tinghuasuan.wxapi.WXPayEntryActivity;
import standin.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My coupons, claiming a coupon by its QR code and buying e-coupons. */
public class CouponJobsTest extends CardJobsBase {

    private static final String MOBILE = "13900000061";

    /** Person tab, coupons; usable ones first, expired ones on the second tab. */
    @Test
    public void myCouponsSplitIntoAvailableAndUnavailable() throws Exception {
        Activity main = home(MOBILE);
        State.User user = server.state().userByMobile(MOBILE);
        State.Coupon old = new State.Coupon();
        old.couponId = 90001;
        old.type = 1;
        old.dateType = 1;
        old.startTime = server.state().now() - 10 * 86400000L;
        old.endTime = server.state().now() - 86400000L;
        user.coupons.add(old);

        click(main, R.id.re_person);
        click(main, R.id.re_card);
        Activity coupons = follow(main);
        assertTrue(coupons instanceof UserCouponActivity);

        List<View> shown = rows(coupons, R.id.rv_show);
        assertTrue(coupons.findViewById(R.id.rv_show).isShown());
        assertFalse(coupons.findViewById(R.id.ll_no_parking).isShown());
        assertEquals(2, shown.size());
        assertEquals("5", text(shown.get(0), R.id.tv_money));
        assertEquals("全部车场", text(shown.get(0), R.id.tv_name));
        assertEquals("文化广场停车场", text(shown.get(1), R.id.tv_name));

        click(coupons, R.id.tv_unavailable);
        shown = rows(coupons, R.id.rv_show);
        assertEquals(1, shown.size());
        assertEquals("免停券", text(shown.get(0), R.id.tv_money));
    }

    /** Centre scan of a biz=006 code; the coupon is the user's and "去看看" lists it. */
    @Test
    public void scanningACouponCodeClaimsIt() throws Exception {
        Activity main = home(MOBILE);
        Activity scan = scan(main, "https://service.example/c?biz=006&code=PARK5");
        returnResult(main, scan);

        State.User user = server.state().userByMobile(MOBILE);
        assertEquals(3, user.coupons.size());
        assertEquals(5.0, user.coupons.get(2).value, 0.001);
        clickDialog(R.id.tv_go_see);
        Activity coupons = follow(main);
        assertTrue(coupons instanceof UserCouponActivity);
        assertEquals(3, rows(coupons, R.id.rv_show).size());
    }

    /** Claim rules: a second scan of the same code gets "claimed before"; an unknown code shows the reason. */
    @Test
    public void claimedBeforeAndUnknownCodes() throws Exception {
        Activity main = home(MOBILE);
        returnResult(main, scan(main, "https://service.example/c?biz=006&code=PARK5"));
        returnResult(main, scan(main, "https://service.example/c?biz=006&code=PARK5"));
        assertEquals("您已领取过5元停车券", dialogText(R.id.tv_msg));
        assertEquals(3, server.state().userByMobile(MOBILE).coupons.size());

        Activity bad = scan(main, "https://service.example/c?biz=006&code=NOSUCH");
        waitFor("scanner closes", 5000, bad::isFinishing);
        assertEquals("优惠券不存在", toast());
    }

    /** Banner, activities, detail, Alipay (ends unpaid); back later, the pending order is paid by WeChat (marked paid here). */
    @Test
    public void buyingECoupons() throws Exception {
        Activity main = home(MOBILE);
        click(main, R.id.banner1);
        Activity list = follow(main);
        assertTrue(list instanceof CouponListActivity);
        List<View> shown = rows(list, R.id.rv_show);
        assertEquals(2, shown.size());
        assertEquals("停车5元券", text(shown.get(0), R.id.tittle));
        assertEquals("免费停车券", text(shown.get(1), R.id.tittle));

        Activity det = detail(list, 0);
        assertEquals("停车5元券", text(det, R.id.tittle));
        assertEquals("4", text(det, R.id.old_prise));
        Activity buy = buy(det, R.id.iv_alipay);
        assertEquals("购买", text(buy, R.id.tv_title));
        assertEquals("4.0元", text(buy, R.id.money));
        waitForToast("支付失败");
        State.Order order = order("couponActive");
        assertFalse(order.paid);
        assertEquals(400, order.receivable);

        // Back on the screen later: the unpaid order waits with its countdown.
        Activity again = buy(det, R.id.iv_wechat_pay);
        assertEquals("待支付", text(again, R.id.tv_title));
        assertEquals("未安装微信，无法支付", toast());
        assertEquals(1, server.state().orders.size());
        assertTrue(server.markPaid(order.orderNo));
        open(WXPayEntryActivity.class, new Intent()).onResp(new PayResp());
        Activity done = follow(again);
        assertTrue(done instanceof BuyCouponSucessActivity);
        assertEquals("停车5元券", text(done, R.id.tittle));
        assertEquals(3, server.state().userByMobile(MOBILE).coupons.size());
    }

    /** A first purchase paid by WeChat shows the order bought; the activity's limit of one refuses a second. */
    @Test
    public void purchaseLimit() throws Exception {
        Activity main = home(MOBILE);
        click(main, R.id.banner1);
        Activity det = detail(follow(main), 1);
        assertEquals("限购: 1张", text(det, R.id.limit));
        Activity first = buy(det, R.id.iv_wechat_pay);
        server.markPaid(order("couponActive").orderNo);
        open(WXPayEntryActivity.class, new Intent()).onResp(new PayResp());
        assertEquals("免费停车券", text(follow(first), R.id.tittle));   // the order just bought
        buy(det, R.id.iv_alipay);
        waitForToast("已达到限购数量");
        assertEquals(1, server.state().orders.size());
    }

    private Activity detail(Activity list, int row) throws Exception {
        click(rows(list, R.id.rv_show).get(row));
        Activity det = follow(list);
        assertTrue(det instanceof CouponDetActivity);
        return det;
    }

    /** "Buy now" on the detail, then the pay method on BuyCouponActivity. */
    private Activity buy(Activity det, int payMethod) throws Exception {
        click(det, R.id.buy_now);
        Activity buy = follow(det);
        assertTrue(buy instanceof BuyCouponActivity);
        click(buy, R.id.buy_now);
        clickDialog(payMethod);
        return buy;
    }
}
