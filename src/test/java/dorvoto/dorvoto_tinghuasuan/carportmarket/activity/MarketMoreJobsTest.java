/*
 * Covers the remaining market screens: the market tabs, free and paid park holds, a personal-space
 * hold, service packages, a pending long-rent order and the old find-carport map. Where the app
 * would pass a parsed server answer, a test builds it from a field map with bean(), a Gson round
 * trip. Several tests also seed the server's State directly, with a reservation or an order,
 * before opening a screen. The old map is given Start's location through its listener callback,
 * and its scanner is driven by feeding decoded text to the CaptureFragment. The scanner's result
 * then goes back to the map.
 */
package dorvoto.dorvoto_tinghuasuan.carportmarket.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.uuzuche.lib_zxing.activity.CaptureFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import standin.server.State;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import dorvoto.dorvoto_tinghuasuan.JobTestBase;
import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.Start;
import dorvoto.dorvoto_tinghuasuan.findcarport.entity.CarportBookBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.CarportServePackageListBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.LongRentMarketDetailBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.fragment.CarportBookMarketFragment;
import dorvoto.dorvoto_tinghuasuan.carportmarket.fragment.LongRentMarketFragment;
import dorvoto.dorvoto_tinghuasuan.findcarport.activity.FindCarportActivity;
import dorvoto.dorvoto_tinghuasuan.findcarport.activity.SearchMapInfoActivity;
import dorvoto.dorvoto_tinghuasuan.scancode.MyScanCodeActivity;
import dorvoto.dorvoto_tinghuasuan.user.activity.UserCouponActivity;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Long rent and carport market: the remaining screens no other screen opens (started with the
 * extras their code reads).
 */
public class MarketMoreJobsTest extends JobTestBase {

    /** The carport market shows its two tabs: the reservable parks, and on the long-rent tab the parks that rent by the month. */
    @Test
    public void carportMarketShowsTwoTabsAndLongRentParks() throws Exception {
        // The market's lists measure distance from the location stored in ShareUtil.
        ShareUtil.putFloat(ShareUtil.CURRENT_LAT, (float) Start.LAT, app);
        ShareUtil.putFloat(ShareUtil.CURRENT_LON, (float) Start.LON, app);
        Activity market = open(CarportMarketActivity.class, new Intent());
        TabLayout tabs = (TabLayout) market.findViewById(R.id.tl_title);
        assertEquals(2, tabs.getTabCount());
        assertEquals("预约车位", tabs.getTabAt(0).getText().toString());
        assertEquals("长租车位", tabs.getTabAt(1).getText().toString());
        // The first tab's fragment lists the reservable parks.
        CarportBookMarketFragment book = shownFragment(market, CarportBookMarketFragment.class);
        assertEquals(Arrays.asList("文化广场停车场", "武林路地下停车场"),
                rowTexts((RecyclerView) book.getView().findViewById(R.id.rv_show), R.id.tv_park_name));

        // Selecting the second tab loads the long-rent list, and awaitCalls lets that call finish.
        tabs.getTabAt(1).select();
        awaitCalls();
        LongRentMarketFragment longRent = shownFragment(market, LongRentMarketFragment.class);
        RecyclerView rows = (RecyclerView) longRent.getView().findViewById(R.id.rv_show);
        assertEquals(Arrays.asList("文化广场停车场", "武林路地下停车场"), rowTexts(rows, R.id.tv_park_name).subList(0, 2));
        // A row's price is the park's month rate plus "元/月".
        assertEquals(server.state().park(101).month + "元/月", rowTexts(rows, R.id.tv_price).get(0));
    }

    /** A free hold opens its detail (drop the lock, cancel); a paid hold ends unpaid at Alipay and stays pending. */
    @Test
    public void bookMarketCarportCancelDropLockAndPaidHoldUnpaid() throws Exception {
        State.User u = loggedIn("13900000013");
        // PARK_ID is passed as a String here.
        Intent park = new Intent().putExtra(CarportBookDetailActivity.PARK_ID, "101");
        Activity book = open(CarportBookDetailActivity.class, park);
        assertEquals("文化广场停车场", text(book, R.id.tv_park_name));
        ViewGroup kinds = (ViewGroup) book.findViewById(R.id.cctl);
        // Two kinds of hold are offered.
        assertEquals(2, kinds.getChildCount());

        click(kinds.getChildAt(0));   // 免费预约30分钟
        click(book, R.id.iv_book);
        assertEquals("预约成功", toast());
        Activity held = follow(book);
        assertTrue(held instanceof BookCarportDetailActivity);
        assertEquals("文化广场停车场", text(held, R.id.tv_park_name));
        // A 30-minute hold shows "29分" and "0时" soon after it starts.
        waitFor("the countdown", 3000, () -> "29分".equals(text(held, R.id.time_m)));
        assertEquals("0时", text(held, R.id.time_h));
        State.Reservation r = server.state().pendingReservationOf(u.id);
        // The server's pending hold has a period of 30.
        assertEquals(30, r.period);

        click(held, R.id.tv_drop_carlock);
        assertEquals("文化广场停车场", text(follow(held), R.id.tv_park_name));   // the parking screen of the park
        click(held, R.id.tv_cancel);
        clickDialog(R.id.tv_sure);
        waitFor("the screen to close", 5000, held::isFinishing);
        assertEquals("取消成功", toast());
        // After the cancel, the hold's status on the server is 1.
        assertEquals(1, r.status);

        // A fresh detail screen for the second, paid hold.
        book = open(CarportBookDetailActivity.class, park);
        click(((ViewGroup) book.findViewById(R.id.cctl)).getChildAt(1));   // 付费预约120分钟
        click(book, R.id.iv_book);
        clickDialog(R.id.iv_alipay);
        awaitCalls();
        State.Reservation paid = server.state().pendingReservationOf(u.id);
        // The paid hold waits at status 4, and its order stays unpaid after the Alipay failure.
        assertEquals(4, paid.status);
        assertFalse(server.state().orders.get(paid.orderNo).paid);
        assertFalse(book.isFinishing());
    }

    /** The personal-space reservation shows its hold; arriving opens the parking screen on the held space, cancelling shows the cancelled screen. */
    @Test
    public void personalReservationArriveAndCancel() throws Exception {
        State.User u = loggedIn("13900000014");
        State.Reservation r = new State.Reservation();   // the hold the WeChat-paid booking left
        r.id = server.state().nextId();
        r.userId = u.id;
        r.parkId = 102;
        r.spaceId = 10202;   // the personal space 002
        // Links the space to the hold, so the server treats space 10202 as held.
        server.state().space(10202).reservationId = r.id;
        r.period = 30;
        r.startTime = server.state().now();
        // 30 minutes: 30 × 60000 = 1,800,000 ms.
        r.endTime = r.startTime + 30 * 60000L;
        server.state().reservations.put(r.id, r);
        Map<String, Object> d = new HashMap<>();   // the stored booking answer WXPayEntryActivity sends
        d.put("name", "武林路地下停车场");
        d.put("parkAddress", "杭州市下城区武林路100号");
        d.put("parkCode", "P102");
        d.put("carNo", "浙A12345");
        d.put("carSpaceName", "002");
        // 1800 matches the same 30 minutes, counted in seconds.
        d.put("keepTime", 1800);
        d.put("endTime", "12:30");
        Map<String, Object> answer = new HashMap<>();
        answer.put("completeCode", 1);
        answer.put("data", d);
        Activity held = open(BookPersonalCarportDetailActivity.class,
                new Intent().putExtra(BookPersonalCarportDetailActivity.BEAN, bean(answer, CarportBookBean.class)));
        assertEquals("武林路地下停车场", text(held, R.id.tv_parking_name));
        assertEquals("浙A12345", text(held, R.id.tv_plate_number));
        assertEquals("请在12:30之前降锁停车", text(held, R.id.tv_count_down_end));

        click(held, R.id.tv_book_arrive);
        Activity lower = follow(held);
        // Arriving opens the parking screen with the held space's number and price filled in.
        assertTrue(lower instanceof ScanCodeParkingActivity);
        assertEquals("002", text(lower, R.id.et_carport_no));
        assertEquals("3元/小时", text(lower, R.id.tv_price));

        click(held, R.id.tv_book_cancel);
        clickDialog(R.id.tv_sure);
        Activity cancelled = follow(held);
        assertEquals("取消成功", toast());
        assertTrue(cancelled instanceof CanceBookActivity);
        assertEquals("您已取消预约", text(cancelled, R.id.tv_count_down));
        // The cancelled hold is at status 1, as after the free hold's cancel.
        assertEquals(1, r.status);
    }

    /** A service package bought by the month for two months ends unpaid at Alipay; a one-time one books a space. */
    @Test
    public void servicePackageMonthlyEndsUnpaidAndOnceBooks() throws Exception {
        State.User u = loggedIn("13900000015");
        ShareUtil.putString(ShareUtil.CAR_NO, "浙A12345", app);
        Map<String, Object> p = new HashMap<>();   // a row of the package list (market/getList)
        p.put("id", 101);
        p.put("name", "文化广场停车场");
        p.put("address", "杭州市下城区环城北路1号");
        p.put("startTime", "00:00");
        p.put("endTime", "24:00");
        p.put("tempPrice", "5元/小时");
        p.put("price", "300元/月");
        p.put("type", 2);
        Intent withBean = new Intent().putExtra(CarportServePackageDetailActivity.BEAN,
                bean(p, CarportServePackageListBean.CarMarketBean.class));
        Activity detail = open(CarportServePackageDetailActivity.class, withBean);
        assertEquals("文化广场停车场", text(detail, R.id.tv_park_name));
        assertEquals("00:00至24:00", text(detail, R.id.tv_time));

        // The monthly option opens its own booking screen, which shows the car number stored in
        // ShareUtil.
        click(detail, R.id.rb_month);
        click(detail, R.id.tv_book);
        Activity month = follow(detail);
        assertTrue(month instanceof MonthBookDetailActivity);
        assertEquals("浙A12345", text(month, R.id.tv_car_no));
        click(month, R.id.iv_add);
        click(month, R.id.iv_add);
        // Two taps on add give two months at 300 each, 600.0.
        assertEquals("600.0元", text(month, R.id.tv_result_price));
        click(month, R.id.tv_pay);
        clickDialog(R.id.iv_alipay);
        waitFor("the pay answer", 15000, () -> toast() != null);
        assertEquals(app.getString(R.string.pay_failure), toast());
        State.Order rent = server.state().orders.values().stream()
                .filter(o -> "rent".equals(o.kind) && o.userId == u.id).findFirst().get();
        assertEquals("浙A12345", rent.info.get("carNo"));
        assertFalse(rent.paid);

        // Back on the package detail, the one-time option opens a different screen.
        click(detail, R.id.rb_once);
        click(detail, R.id.tv_book);
        Activity once = follow(detail);
        assertTrue(once instanceof OnceBookDetailActivity);
        click(once, R.id.tv_ensure);
        awaitCalls();
        // Confirming leaves a pending reservation at park 101.
        assertEquals(101, server.state().pendingReservationOf(u.id).parkId);
    }

    /** A pending long-rent order shows its details; Alipay ends unpaid, and cancelling drops the order. */
    @Test
    public void payThenCancelAPendingLongRentOrder() throws Exception {
        State.User u = loggedIn("13900000017");
        // The server creates the pending rent order directly at park 101, so the screen has a real
        // order number to pay and cancel.
        State.Order o = server.state().newOrder("rent", u, 101, "", 30000, "长租");
        Map<String, Object> d = new HashMap<>();   // the "parkDetail" the rent-park detail answers with
        d.put("orderNo", o.orderNo);
        // The record code is set to the order number as well.
        d.put("rentRecordCode", o.orderNo);
        d.put("parkName", "文化广场停车场");
        d.put("cardType", "month");
        d.put("cardAmount", 300.0);
        d.put("startTime", "2026-12-16");
        d.put("endTime", "2027-01-16");
        d.put("remainTime", 900);
        LongRentMarketDetailBean.ParkDetail detail = bean(d, LongRentMarketDetailBean.ParkDetail.class);
        Activity order = open(LongCarOrderActivity.class, new Intent().putExtra("ParkDetail", detail));
        assertEquals(o.orderNo, text(order, R.id.tv_order));
        assertEquals("文化广场停车场", text(order, R.id.tv_park_name));
        // cardAmount 300.0 is shown as "300.0".
        assertEquals("300.0", text(order, R.id.tv_long_order_card_math));

        click(order, R.id.tv_order_go_pay);
        clickDialog(R.id.iv_alipay);
        waitFor("the pay answer", 15000, () -> toast() != null);
        assertEquals(app.getString(R.string.pay_failure), toast());
        assertFalse(o.paid);

        // This button cancels the order; the screen closes and the server drops the order.
        click(order, R.id.tv_progress_query);
        waitFor("the screen to close", 5000, order::isFinishing);
        assertFalse(server.state().orders.containsKey(o.orderNo));
    }

    /** The old find-carport map loads the parks near the fix and lists them in its popup; a row opens
     *  its park. Its scanner claims a coupon code and tells of it; a code it cannot read is told too. */
    @Test
    public void oldFindCarportMapPopupAndScanner() throws Exception {
        State.User u = loggedIn("13900000011");
        Activity map = oldFindCarportMap();
        // Load more opens a popup with the nearby parks.
        click(map, R.id.ll_load_more);
        RecyclerView rows = popupRows();
        assertEquals(Arrays.asList("文化广场停车场", "武林路地下停车场", "体育中心停车场"), rowTexts(rows, R.id.tv_park_name));
        click(row(rows, R.id.tv_park_name, "武林路地下停车场"));
        Intent park = started(map);
        assertEquals("NewParkInfoActivity", park.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertEquals(102, park.getIntExtra("id", 0));

        // The scanner needs the camera permission.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        int coupons = u.coupons.size();
        // scanner() taps the button and checks that MyScanCodeActivity was started for a result.
        ShadowActivity.IntentForResult request = scanner(map, R.id.tv_scanner_top);
        Activity scanner = open(MyScanCodeActivity.class, request.intent);
        ((CaptureFragment) ((FragmentActivity) scanner).getSupportFragmentManager()
                .findFragmentById(R.id.fl_my_container)).onDecoded("https://m.example/c?biz=006&code=PARK5");
        awaitCalls();
        // The scanner's result goes back to the map, which claims the coupon.
        returnResult(map, scanner);
        assertEquals(coupons + 1, u.coupons.size());
        // The dialog's tv_go_see button opens the coupon screen.
        clickDialog(R.id.tv_go_see);
        assertEquals(UserCouponActivity.class.getName(), started(map).getComponent().getClassName());

        scanner = open(MyScanCodeActivity.class, scanner(map, R.id.tv_scanner_top).intent);
        ((CaptureFragment) ((FragmentActivity) scanner).getSupportFragmentManager()
                .findFragmentById(R.id.fl_my_container)).onDecoded("https://m.example/p?biz=003&code=S10201");
        // A space code opens its park's screen from the scanner itself.
        assertEquals("武林路地下停车场", text(follow(scanner), R.id.tv_park_name));   // a space code opens its park

        request = scanner(map, R.id.tv_scanner_top);
        // A result with result_type 2 is delivered straight to the map; it stands for a code that
        // could not be read.
        shadowOf(map).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("result_type", 2));
        assertEquals("解析二维码失败", toast());
    }

    /** Search: a suggestion picked on the old map moves it there and lists the parks near the place first. */
    @Test
    public void searchOnTheOldMapListsParksNearThePickedPlace() throws Exception {
        Activity map = oldFindCarportMap();
        SearchMapInfoActivity search = searchSports(map);
        // Picks the first suggestion and returns it to the map.
        click(((RecyclerView) search.findViewById(R.id.rv_show)).getChildAt(0));
        returnResult(map, search);
        awaitCalls();
        assertEquals("体育中心", text(map, R.id.tv_find_search));
        assertEquals("体育中心停车场", rowTexts(popupRows(), R.id.tv_park_name).get(0));
    }

    /** The old find-carport map, given the fix the device delivers, once it has loaded the parks near it. */
    private Activity oldFindCarportMap() throws Exception {
        // Neither search mode nor load-more mode is set when the map opens.
        Activity map = open(FindCarportActivity.class,
                new Intent().putExtra("isSearch", false).putExtra("isLoadMore", false));
        ((AMapLocationListener) map).onLocationChanged(Start.fix());
        // "点击展开更多" appears once the park list has loaded.
        waitFor("the park list", 5000, () -> "点击展开更多".equals(text(map, R.id.tv_load_text)));
        return map;
    }

    private RecyclerView popupRows() throws Exception {
        // The latest popup must be showing, and the idle lets its list lay out its rows.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        Start.idle(300);
        return (RecyclerView) popup.getContentView().findViewById(R.id.rv_list);
    }

    private ShadowActivity.IntentForResult scanner(Activity map, int button) throws Exception {
        click(map, button);
        ShadowActivity.IntentForResult request = startedForResult(map);
        assertEquals(MyScanCodeActivity.class.getName(), request.intent.getComponent().getClassName());
        return request;
    }

    /** The bean the app would parse from these answer fields. */
    private static <T> T bean(Map<String, Object> fields, Class<T> type) {
        // Serialising the map and parsing it back yields the object Gson would build from the same
        // answer fields.
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(fields), type);
    }
}
