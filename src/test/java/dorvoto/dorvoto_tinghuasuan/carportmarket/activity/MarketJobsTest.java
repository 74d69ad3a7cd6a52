/*
 * Opens the market and long-rent screens directly with the extras they read. Each test then checks
 * the rows they list, the screens their taps open, and the server's orders. Some screens take the
 * position from intent extras and others from ShareUtil's stored latitude and longitude, so those
 * tests store Start's coordinates first. The payment tests choose Alipay and wait up to 15 s for
 * the failure toast, then check that the order stays unpaid. The last test stops the server to
 * reach the lists' error path.
 */
package dorvoto.dorvoto_tinghuasuan.carportmarket.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.server.State;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dorvoto.dorvoto_tinghuasuan.JobTestBase;
import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.Start;
import dorvoto.dorvoto_tinghuasuan.carport.activity.LongRentRepayActivity;
import dorvoto.dorvoto_tinghuasuan.carport.activity.RequireCarportRentDetailActivity;
import dorvoto.dorvoto_tinghuasuan.findcarport.activity.BasicNaviActivity;
import dorvoto.dorvoto_tinghuasuan.findcarport.activity.BookCarportListActivity;
import dorvoto.dorvoto_tinghuasuan.util.DateUtil;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import dorvoto.dorvoto_tinghuasuan.carport.activity.RequireCarportRentListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Long rent and carport market (screens no other screen opens, started with the extras their
 * code reads).
 */
public class MarketJobsTest extends JobTestBase {

    /** The instant-parking list shows the parks near the given point, nearest first; a tap opens the park. */
    @Test
    public void instantParkingListsNearParksAndOpensOne() throws Exception {
        // The list is centred on the point given in the extras.
        Activity list = open(ParkInTimeActivity.class,
                new Intent().putExtra("lat", Start.LAT).putExtra("lon", Start.LON));
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv_show);
        // Only the first two rows are checked, nearest first; the list may hold more parks.
        assertEquals(Arrays.asList("文化广场停车场", "武林路地下停车场"), rowTexts(rows, R.id.tv_park_name).subList(0, 2));

        click(row(rows, R.id.tv_park_name, "武林路地下停车场"));
        Intent park = started(list);
        // The greedy ".*\\." removes everything up to the last dot, so ".x.NewParkInfoActivity"
        // becomes "NewParkInfoActivity".
        assertEquals("NewParkInfoActivity", park.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertEquals(102, park.getIntExtra("id", 0));
    }

    /** The reservation market lists the reservable parks; a space-list park and a whole-park one open their screens. */
    @Test
    public void reservationMarketOpensSpaceListOrParkDetail() throws Exception {
        // The list and the space screen measure distance from the location stored in ShareUtil.
        ShareUtil.putFloat(ShareUtil.CURRENT_LAT, (float) Start.LAT, app);
        ShareUtil.putFloat(ShareUtil.CURRENT_LON, (float) Start.LON, app);
        Activity list = open(CarportBookMarketActivity.class,
                new Intent().putExtra("lat", Start.LAT).putExtra("lon", Start.LON));
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv_show);
        assertEquals(Arrays.asList("文化广场停车场", "武林路地下停车场"), rowTexts(rows, R.id.tv_park_name));

        click(row(rows, R.id.tv_park_name, "武林路地下停车场").findViewById(R.id.ll_content));
        Intent spaces = started(list);
        assertEquals(BookCarportListActivity.class.getName(), spaces.getComponent().getClassName());
        assertEquals(102, spaces.getIntExtra("parkId", 0));
        // The space list shows a distance of 0.39 km from the stored location.
        assertEquals("0.39km", text(open(BookCarportListActivity.class, spaces), R.id.distance));   // from here

        click(row(rows, R.id.tv_park_name, "文化广场停车场").findViewById(R.id.ll_content));
        // The park without a space list opens its detail inside the app, which follow() picks up.
        Activity detail = follow(list);
        assertTrue(detail instanceof CarportBookDetailActivity);
        assertEquals("文化广场停车场", text(detail, R.id.tv_park_name));
        assertEquals("杭州市下城区环城北路1号", text(detail, R.id.tv_address));
    }

    /** The long-rent market lists the parks that rent by the month; a row opens its park. */
    @Test
    public void longRentMarketListsParksAndOpensOne() throws Exception {
        loggedIn("13900000006");
        ShareUtil.putFloat(ShareUtil.CURRENT_LAT, (float) Start.LAT, app);
        ShareUtil.putFloat(ShareUtil.CURRENT_LON, (float) Start.LON, app);
        Activity list = open(CarportLongRentActivity.class, new Intent());
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv_show);
        List<String> names = rowTexts(rows, R.id.tv_park_name);
        assertTrue(names.toString(), names.size() >= 2);

        click(row(rows, R.id.tv_park_name, names.get(1)).findViewById(R.id.ll_carport_long_layout));
        Intent park = started(list);
        assertEquals("NewParkInfoActivity", park.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        // Finds the tapped park's id by name among the server's parks; findFirst().get() throws if
        // no park has that name.
        assertEquals(server.state().parks.values().stream().filter(p -> p.name.equals(names.get(1))).findFirst().get().id,
                park.getIntExtra("id", 0));
    }

    /** Detail: two quarters of a park's long rent price and end as they should; Alipay ends unpaid, and nav opens the park. */
    @Test
    public void longRentTwoQuartersPaysUnpaidAndNavigates() throws Exception {
        State.User u = loggedIn("13900000016");
        ShareUtil.putString(ShareUtil.CAR_NO, "浙A66666", app);
        Activity detail = open(LongRentCarportDetailActivity.class,
                new Intent().putExtra(LongRentCarportDetailActivity.ID, 101).putExtra(LongRentCarportDetailActivity.LONG_ID, 0));
        assertEquals("文化广场停车场", text(detail, R.id.tv_park_name));
        // The price first shown is 300.00.
        assertEquals("300.00", text(detail, R.id.tv_result_price));

        // The second option, with its count raised to 2, gives 1700.00.
        click(detail, R.id.rl_second);
        click(detail, R.id.iv_add);
        assertEquals("2", text(detail, R.id.tv_count));
        assertEquals("1700.00", text(detail, R.id.tv_result_price));
        // The end date is the start plus 6 months minus one day; a start on the 10th of one month
        // ends on the 9th six months later.
        Calendar end = Calendar.getInstance();
        end.setTime(DateUtil.stringToDate(text(detail, R.id.tv_start_time), 0));
        end.add(Calendar.MONTH, 6);
        end.add(Calendar.DATE, -1);
        assertEquals(DateUtil.getTime(end.getTime()), text(detail, R.id.tv_end_time));

        click(detail, R.id.tv_pay);
        clickDialog(R.id.iv_alipay);
        // Alipay cannot complete here, so the answer is the pay_failure toast.
        waitFor("the pay answer", 15000, () -> toast() != null);
        assertEquals(app.getString(R.string.pay_failure), toast());
        State.Order rent = server.state().orders.values().stream()
                .filter(o -> "rent".equals(o.kind) && o.userId == u.id).findFirst().get();
        // receivable is held in hundredths: 1700.00 shown means 170000.
        assertEquals(170000, rent.receivable);
        // The car number comes from the value stored in ShareUtil earlier.
        assertEquals("浙A66666", rent.info.get("carNo"));
        assertFalse(rent.paid);

        click(detail, R.id.tv_navigation);
        Intent nav = started(detail);
        assertEquals(BasicNaviActivity.class.getName(), nav.getComponent().getClassName());
        // Navigation gets the park's latitude, compared within 1e-6.
        assertEquals(30.2760, nav.getDoubleExtra("lat", 0), 1e-6);
    }

    /** A park that does not rent by the month: the detail tells the server's reason. */
    @Test
    public void longRentDetailOfAParkWithoutRentTellsWhy() throws Exception {
        loggedIn("13900000026");
        // Park 104 does not rent by the month, so the server's reason comes up as a toast and the
        // name stays empty.
        Activity detail = open(LongRentCarportDetailActivity.class, new Intent().putExtra(LongRentCarportDetailActivity.ID, 104));
        assertEquals("车场不支持长租", toast());
        assertEquals("", text(detail, R.id.tv_park_name));
    }

    /** Renewing my long-rent card shows it and asks Alipay for one more period, which ends unpaid here. */
    @Test
    public void renewMyLongRentCardEndsUnpaid() throws Exception {
        State.User u = loggedIn("13900000008");
        long now = server.state().now();
        // cardType 1 shows as "季度卡". endTime lies 30 days ahead: 30 × 24 × 3600 × 1000 =
        // 2,592,000,000 ms, with long math kept by 30L.
        Map<String, Object> card = new HashMap<>();   // the card a paid rent order leaves
        card.put("id", 9001);
        card.put("userId", u.id);
        card.put("parkId", 101);
        card.put("openCarNo", "浙A88888");
        card.put("cardType", 1);
        card.put("startTime", now);
        card.put("endTime", now + 30L * 24 * 3600 * 1000);
        List<Map<String, Object>> cards = server.state().ext("coupon.memberships", ArrayList::new);
        cards.add(card);
        Activity repay = open(LongRentRepayActivity.class, new Intent().putExtra("id", 9001));
        assertEquals("文化广场停车场", text(repay, R.id.tv_park_name));
        assertEquals("浙A88888", text(repay, R.id.tv_car_no));
        assertEquals("季度卡", text(repay, R.id.tv_card_type));
        // Loading a known card raises no toast.
        assertEquals(null, toast());

        click(repay, R.id.tv_pay);
        clickDialog(R.id.iv_alipay);
        waitFor("the pay answer", 15000, () -> toast() != null);
        assertEquals(app.getString(R.string.pay_failure), toast());
        State.Order rent = server.state().orders.values().stream()
                .filter(o -> "rent".equals(o.kind) && o.userId == u.id).findFirst().get();
        assertFalse(rent.paid);

        // a card the server doesn't know: paying says so and asks for no order
        ShadowToast.reset();
        int orders = server.state().orders.size();
        Activity unknown = open(LongRentRepayActivity.class, new Intent().putExtra("id", 9002));
        click(unknown, R.id.tv_pay);
        clickDialog(R.id.iv_alipay);
        // Card 9002 is not on the server, so paying shows service_error_notice and the order count
        // stays the same.
        assertEquals(app.getString(R.string.service_error_notice), toast());
        assertEquals(orders, server.state().orders.size());
    }

    /** The "want to rent" requests list (the seed's: no app call adds one) and one request's detail. */
    @Test
    public void wantToRentListAndOneDetail() throws Exception {
        Activity list = open(RequireCarportRentListActivity.class, new Intent());
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv_show);
        // Prices show with one decimal and "元".
        assertEquals(Arrays.asList("300.0元", "450.0元"), rowTexts(rows, R.id.tv_price));

        click(row(rows, R.id.tv_park_name, "武林路地下停车场"));
        Activity detail = follow(list);
        assertTrue(detail instanceof RequireCarportRentDetailActivity);
        assertEquals("武林路地下停车场", text(detail, R.id.tv_park_name));
        assertEquals("李女士", text(detail, R.id.tv_content_person));
        assertEquals("450.0", text(detail, R.id.tv_price));
    }

    /** The lists' error path: with the server out of reach they tell of the network and show no rows. */
    @Test
    public void unreachableServerShowsTheNetworkNoticeOnTheLists() throws Exception {
        // With the server stopped, every list call fails.
        server.stop();
        Activity instant = open(ParkInTimeActivity.class,
                new Intent().putExtra("lat", Start.LAT).putExtra("lon", Start.LON));
        waitFor("the network notice", 5000, () -> instant.getString(R.string.service_error_notice).equals(toast()));
        // A failed load leaves the list with no child views.
        assertEquals(0, ((RecyclerView) instant.findViewById(R.id.rv_show)).getChildCount());

        // Clears the first notice so the second wait must see a new one.
        ShadowToast.reset();
        Activity needs = open(RequireCarportRentListActivity.class, new Intent());
        waitFor("the network notice", 5000, () -> needs.getString(R.string.service_error_notice).equals(toast()));
        assertEquals(0, ((RecyclerView) needs.findViewById(R.id.rv_show)).getChildCount());
    }
}
