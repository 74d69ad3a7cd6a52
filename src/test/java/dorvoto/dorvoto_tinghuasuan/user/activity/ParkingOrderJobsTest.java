package dorvoto.dorvoto_tinghuasuan.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;

import dorvoto.dorvoto_tinghuasuan.JobTestBase;
import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.Start;
import dorvoto.dorvoto_tinghuasuan.base.activity.ProcessingOrderActivity;
import dorvoto.dorvoto_tinghuasuan.base.entity.OrderingBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.activity.CanceBookActivity;
import dorvoto.dorvoto_tinghuasuan.carportmarket.activity.ParkingOverLeaveActivity;
import dorvoto.dorvoto_tinghuasuan.carportmarket.activity.PurchaseMembershipCardSuccessActivity;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.MemberShipCardInfoBean;
import dorvoto.dorvoto_tinghuasuan.order.activity.PayBookCarportActivity;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The parking orders, one order's detail, other orders and the older order screens. */
public class ParkingOrderJobsTest extends JobTestBase {

    private static final String MOBILE = "13900000010";

    /**
     * Set by loggedIn at the start of each test and read by history and the server lookups, so
     * history must run after it is set.
     */
    private State.User user;

    /** A cancelled hold, a paid 80-minute stay at 101 and an unpaid one at 104, oldest first. */
    private void history() throws Exception {
        String uid = String.valueOf(user.id);
        post("ths_proxy/ths-park/park/reservation/reserve", "parkId", "101", "carUserId", uid, "period", "30");
        post("ths_proxy/ths-park/park/reservation/reserve/cancel",
                "recid", String.valueOf(server.state().reservations.keySet().iterator().next()));
        server.advanceClock(1);
        post("park-service/park/101/space/002/open", "carUserId", uid, "blu", "0");
        // Only one stay is open at this point, so this is the record the open request just made.
        State.CarRecord paid = server.state().openRecordOf(user.id);
        // This clock advance is the stay's length, which the detail test later checks as text
        // beginning 1小时2.
        server.advanceClock(80);
        post("ths_proxy/park-service/park/carRecord/" + paid.id + "/close", "carUserId", uid, "blu", "0");
        server.markPaid(paid.orderNo);
        // The first stay is closed before this second open, so openRecordOf on the next line
        // returns the new record.
        post("park-service/park/104/space/001/open", "carUserId", uid, "blu", "0");
        State.CarRecord unpaid = server.state().openRecordOf(user.id);
        server.advanceClock(80);
        // Closed and left unpaid; as the newest order, it is row 0 of the newer list.
        post("ths_proxy/park-service/park/carRecord/" + unpaid.id + "/close", "carUserId", uid, "blu", "0");
    }

    /**
     * Reaches the order list the way a user does, through the person tab's order row, and fails at
     * once if another screen opened.
     */
    private Activity myOrders() throws Exception {
        Activity main = Start.launch();
        click(main, R.id.re_person);
        click(main, R.id.rl_order);
        Activity orders = follow(main);
        assertTrue(orders instanceof UserParkingRecordActivity);
        return orders;
    }

    private View rowAt(Activity orders, int position) {
        return rowAt(orders, R.id.rv_listview, position);
    }

    /**
     * Gives these short lists a tall fixed box so every row gets a view. findViewByPosition
     * returns null for a position that was not laid out, and rowText would then throw a
     * NullPointerException.
     */
    private View rowAt(Activity screen, int listId, int position) {
        RecyclerView list = (RecyclerView) screen.findViewById(listId);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Throws if the row has no view with this id or if that view is not a TextView.
     */
    private String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Checks the newer list's order and that each status opens its own screen: unpaid goes to
     * payment, cancelled to the hold screen and paid to the stay's detail.
     */
    @Test
    public void myOrdersListEachStayAndOpenTheRightScreen() throws Exception {
        user = loggedIn(MOBILE);
        history();
        Activity orders = myOrders();

        // newest first: unpaid at 104, paid at 101, the cancelled hold
        View unpaid = rowAt(orders, 0);
        assertEquals("待支付", rowText(unpaid, R.id.tv_status));
        assertEquals("7.00", rowText(unpaid, R.id.tv_money));
        View paid = rowAt(orders, 1);
        assertEquals("已完成", rowText(paid, R.id.tv_status));
        assertEquals("7.00", rowText(paid, R.id.tv_money));
        View cancelled = rowAt(orders, 2);
        assertEquals("已取消", rowText(cancelled, R.id.tv_status));

        // Only the started intent is checked, so the payment screen is never created here.
        click(unpaid.findViewById(R.id.ll_content));
        Intent pay = started(orders);
        assertEquals(PayBookCarportActivity.class.getName(), pay.getComponent().getClassName());
        // The orderNo extra must be the unpaid record's order number, not its record code.
        assertEquals(server.state().unpaidRecordOf(user.id).orderNo, pay.getStringExtra("orderNo"));

        click(cancelled.findViewById(R.id.ll_content));
        Activity hold = follow(orders);
        assertTrue(hold instanceof CanceBookActivity);
        // The cancelled hold was made at park 101, so its screen names that park.
        assertEquals(server.state().park(101).name, text(hold, R.id.tv_parking_name));

        // The paid stay's detail
        click(paid.findViewById(R.id.ll_content));
        Activity detail = follow(orders);
        assertTrue(detail instanceof UserParkingRecordDetailsActivity);
        assertEquals("¥7.00", text(detail, R.id.tv_details_title));
        assertEquals("¥7.00", text(detail, R.id.tv_details_pay));
        assertTrue(text(detail, R.id.tv_details_time).startsWith("1小时2"));
        // 002 is the space the paid stay was opened on in history.
        assertEquals("002", text(detail, R.id.tv_details_code));
        // tv_details_call starts the help screen; only the intent is checked.
        click(detail, R.id.tv_details_call);
        assertEquals(UsingHelpActivity.class.getName(), started(detail).getComponent().getClassName());
    }

    /**
     * Card and coupon purchases are listed on the other-orders screen, newest first, with cents
     * shown as yuan: 400 becomes 4.00 and 30000 becomes 300.00.
     */
    @Test
    public void otherOrdersListCardAndCouponPurchases() throws Exception {
        user = loggedIn(MOBILE);
        State.Order card = server.state().newOrder("member", user, 101, "m1", 30000, "月卡");
        // These info entries travel with the order and come back in the bean that the card-success
        // screen receives.
        card.info.put("recentType", 0);
        card.info.put("startTime", "2026-12-01");
        card.info.put("endTime", "2026-12-31");
        card.info.put("carNo", "浙A12345");
        server.markPaid(card.orderNo);
        // The coupon is made one clock step later, so it is the newer order and sits in row 0.
        server.advanceClock(1);
        State.Order coupon = server.state().newOrder("coupon", user, 101, "c1", 400, "停车5元券");
        coupon.info.put("activeName", "停车5元券");
        server.markPaid(coupon.orderNo);

        Activity orders = myOrders();
        click(orders, R.id.look_other);
        Activity other = follow(orders);
        assertTrue(other instanceof OtherOrderActivity);
        // For these kinds, tv_plate_no carries the order's title rather than a plate.
        assertEquals("停车5元券", rowText(rowAt(other, 0), R.id.tv_plate_no));
        assertEquals("4.00", rowText(rowAt(other, 0), R.id.tv_money));
        assertEquals("月卡", rowText(rowAt(other, 1), R.id.tv_plate_no));
        assertEquals("300.00", rowText(rowAt(other, 1), R.id.tv_money));

        click(rowAt(other, 1).findViewById(R.id.ll_content));
        Intent shown = started(other);
        assertEquals(PurchaseMembershipCardSuccessActivity.class.getName(), shown.getComponent().getClassName());
        MemberShipCardInfoBean.DataBean bean = (MemberShipCardInfoBean.DataBean) shown.getSerializableExtra("memberBean");
        assertEquals(server.state().park(101).name, bean.getParkingName());
        assertEquals("浙A12345", bean.getCarNo());
    }

    /**
     * The in-progress hub picks the next screen from each item's orderType.
     */
    @Test
    public void inProgressHubRoutesEachOrder() throws Exception {
        user = loggedIn(MOBILE);
        State.Plate plate = new State.Plate();
        plate.carNo = "浙A12345";
        user.plates.add(plate);
        post("park-service/park/101/space/001/open", "carUserId", String.valueOf(user.id), "blu", "0");
        // Gets the in-progress items as the app would, through a plain GET parsed into
        // OrderingBean, and the hub below receives that same bean as its data extra.
        OrderingBean going = new Gson().fromJson(get("miniprogram-service/index/getUserBiz/" + user.id), OrderingBean.class);
        // One open stay yields two items here: the loop expects one to be the stay (orderType 1)
        // and the other to match the first gate from gatesOf.
        assertEquals(2, going.getData().size());

        Activity hub = open(ProcessingOrderActivity.class, new Intent().putExtra("data", going));
        State.CarRecord parked = server.state().openRecordOf(user.id);
        // Walks the items in the reply's order instead of assuming which comes first, so both rows
        // of rv_show must be laid out.
        for (int i = 0; i < 2; i++) {
            OrderingBean.DataBean item = going.getData().get(i);
            click(rowAt(hub, R.id.rv_show, i));
            Intent next = started(hub);
            if (item.getOrderType() == 1) {
                assertEquals(ParkingOverLeaveActivity.class.getName(), next.getComponent().getClassName());
                Activity leave = open(ParkingOverLeaveActivity.class, next);
                assertEquals(server.state().park(101).name, text(leave, R.id.tv_park_name));
                // For a stay, the orderNo extra holds the record code, not an order number.
                assertEquals(parked.recordcode, next.getStringExtra("orderNo"));
            } else {
                assertEquals(PayBookCarportActivity.class.getName(), next.getComponent().getClassName());
                // Any other type goes to payment, with the gate's bizCode as orderNo.
                assertEquals(server.state().gatesOf(user).get(0).bizCode, next.getStringExtra("orderNo"));
            }
        }
    }

    /**
     * The older order screen lists only the two stays and leaves out the cancelled hold. It shows
     * the paid one first and prints the fee with one decimal and a 元 suffix.
     */
    @Test
    public void oldOrderListShowsTheUsersParkingOrders() throws Exception {
        user = loggedIn(MOBILE);
        history();
        Activity old = open(UserOrderActivity.class, new Intent());
        RecyclerView list = (RecyclerView) old.findViewById(R.id.rv_show);
        // Uses the same forced layout as rowAt, so rowTexts sees every row.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        assertEquals(java.util.Arrays.asList("已支付", "待付款"), rowTexts(list, R.id.tv_state));
        assertEquals(java.util.Arrays.asList("7.0元", "7.0元"), rowTexts(list, R.id.tv_price));
    }

    private String get(String path) throws Exception {
        Request request = new Request.Builder().url(server.baseUrl() + path).build();
        try (Response r = new OkHttpClient().newCall(request).execute()) {
            return r.body().string();
        }
    }
}
