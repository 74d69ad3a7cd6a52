/*
 * Robolectric tests that drive the app from its launch through the privacy dialog, the home card,
 * the map tab, destination search, the park list, park detail with navigation, the charging rules
 * and the more-services screen. They run against an in-process server whose State each test seeds
 * or changes first. Each test taps views with click, follows the activity a screen started with
 * follow, and polls with waitFor, because the screens load their data asynchronously. The expected
 * values are recomputed from the same server park data: parksByDistance gives the distance order,
 * and rows and marked read back what the map tab shows. AMap POI searches are answered by calling
 * the screen's onPoiSearched directly.
 */
package dorvoto.dorvoto_tinghuasuan.base.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.amap.api.interfaces.IAMap;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.navi.AMapNavi;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Collections;
import java.util.List;

import dorvoto.dorvoto_tinghuasuan.JobTestBase;
import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.Start;
import dorvoto.dorvoto_tinghuasuan.base.fragment.CopyParksFragment;
import dorvoto.dorvoto_tinghuasuan.share.CarportRegisterActivty;
import dorvoto.dorvoto_tinghuasuan.carport.activity.NewParkListActivity;
import dorvoto.dorvoto_tinghuasuan.carport.entity.ParkListBean;
import dorvoto.dorvoto_tinghuasuan.carport.activity.ParkAuditActivity;
import dorvoto.dorvoto_tinghuasuan.carportmarket.activity.BookCarportSuccessActivity;
import dorvoto.dorvoto_tinghuasuan.carportmarket.activity.ParkingOverLeaveActivity;
import dorvoto.dorvoto_tinghuasuan.findcarport.activity.BasicNaviActivity;
import dorvoto.dorvoto_tinghuasuan.findcarport.activity.DownLockActivity;
import dorvoto.dorvoto_tinghuasuan.findcarport.activity.NewParkInfoActivity;
import dorvoto.dorvoto_tinghuasuan.findcarport.activity.SearchMapInfoActivity;
import dorvoto.dorvoto_tinghuasuan.order.activity.PayBookCarportActivity;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import standin.server.ParkRoutes;
import standin.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home, map and finding a park. The home screen's park card is covered by NewMainActivityTest.
 * AMap's POI search has no network here: a test answers it through the screen's listener, as the
 * service would.
 */
public class HomeAndMapJobsTest extends JobTestBase {

    /**
     * Login number used by the tests that need a logged-in user; it is passed to loggedIn before
     * the launch.
     */
    private static final String MOBILE = "13900000011";

    // ---- privacy policy ----

    @Test
    public void privacyPolicyLinkOpensPageAndAgreeIsStored() throws Exception {
        loggedIn(MOBILE);
        // Clearing PRO_STATE before the launch is what makes the start screen show the privacy
        // dialog that this test inspects.
        ShareUtil.putBoolean(ShareUtil.PRO_STATE, false, app);
        Activity main = Start.launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        TextView content = (TextView) dialog.findViewById(R.id.tv_dialog_make_sure_content);
        Spanned text = (Spanned) content.getText();
        // The dialog text is a Spanned, and the first ClickableSpan in it must cover exactly the
        // policy title.
        ClickableSpan[] link = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("《隐私权保护政策》", text.subSequence(text.getSpanStart(link[0]), text.getSpanEnd(link[0])).toString());
        // Calling onClick on the span does what a tap on the link does, so the WebViewActivity it
        // starts can be followed.
        link[0].onClick(content);
        Activity page = follow(main);
        assertTrue(page instanceof WebViewActivity);
        assertEquals("隐私政策", text(page, R.id.tv_title));
        // Only the suffix of the URL extra is checked, so the host part of the policy URL may
        // change without breaking the test.
        assertTrue(page.getIntent().getStringExtra(WebViewActivity.URL).endsWith("protectPolicy"));

        click(dialog.findViewById(R.id.tv_sure));
        assertFalse(dialog.isShowing());
        // Reading with a default of false proves that true was actually stored, not just that the
        // key is missing.
        assertTrue(ShareUtil.getBoolean(ShareUtil.PRO_STATE, false, app));
        assertFalse(main.isFinishing());
    }

    @Test
    public void privacyPolicyDisagreeClosesApp() throws Exception {
        loggedIn(MOBILE);
        ShareUtil.putBoolean(ShareUtil.PRO_STATE, false, app);
        Activity main = Start.launch();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel));
        assertTrue(main.isFinishing());
        // Reading with a default of true proves that false was actually written when the user
        // disagreed.
        assertFalse(ShareUtil.getBoolean(ShareUtil.PRO_STATE, true, app));
    }

    // ---- resume the in-progress order from the home card ----

    @Test
    public void homeCardResumesEachKindOfOrder() throws Exception {
        State st = server.state();
        State.User user = loggedIn(MOBILE);

        // jumpType 0: a held reservation counts down and opens the booking screen.
        State.Reservation res = new State.Reservation();
        // The reservation ends 30 × 60000 = 1,800,000 ms after now, so the card shows a running
        // countdown rather than an expired hold.
        res.id = st.nextId();
        res.userId = user.id;
        res.parkId = 101;
        res.createTime = st.now();
        res.startTime = st.now();
        res.endTime = st.now() + 30 * 60000L;
        st.reservations.put(res.id, res);
        Activity main = Start.launch();
        waitForText(main, R.id.state, "车位保留倒计时");
        assertEquals("进行中", text(main, R.id.tittle_state));
        assertEquals(st.park(101).name, text(main, R.id.park_name));
        assertTrue(main.findViewById(R.id.style_2).isShown());
        // tapCard only returns the started intent, so the class is compared by name and no booking
        // screen is launched.
        assertEquals(BookCarportSuccessActivity.class.getName(), tapCard(main).getComponent().getClassName());

        // jumpType 1: a car parked at a lock counts up and opens the leave screen.
        res.status = 3;
        // With the reservation set to status 3, the card is expected to follow this car record
        // instead.
        State.CarRecord rec = new State.CarRecord();
        rec.id = st.nextId();
        rec.recordcode = "R" + rec.id;
        rec.userId = user.id;
        rec.parkId = 102;
        rec.spaceId = 10201;
        rec.carNo = "浙A00001";
        // openTime is 90 × 60000 = 5,400,000 ms in the past, so the parked state counts up from an
        // hour and a half.
        rec.openTime = st.now() - 90 * 60000L;
        st.records.put(rec.id, rec);
        // The home card reloads only when its tab is shown again, so every state change in this
        // test is followed by refreshHome.
        refreshHome(main);
        waitForText(main, R.id.state, "已停放");
        assertEquals("浙A00001", text(main, R.id.little_state));
        Intent leave = tapCard(main);
        assertEquals(ParkingOverLeaveActivity.class.getName(), leave.getComponent().getClassName());
        assertEquals(rec.recordcode, leave.getStringExtra("orderNo"));

        // jumpType 2: the closed record waits for its payment.
        rec.status = 2;
        rec.closeTime = st.now();
        // The amount 600 is in cents: it shows as ¥6.0 below, since 600 / 100 = 6.0.
        rec.orderNo = st.newOrder("parking", user, 102, rec.recordcode, 600, "停车费").orderNo;
        refreshHome(main);
        waitForText(main, R.id.state, "待支付");
        assertEquals("¥6.0", text(main, R.id.tv_time_h));
        Intent pay = tapCard(main);
        assertEquals(PayBookCarportActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(rec.orderNo, pay.getStringExtra("orderNo"));

        // jumpType 3: a gate park's record shows the fee the gate asks and opens gate payment.
        st.orders.get(rec.orderNo).paid = true;
        rec.status = 1;
        State.Plate plate = new State.Plate();
        plate.carNo = "浙A00002";
        // The plate must belong to the user, so that the gate entry under the same number is
        // matched to them.
        user.plates.add(plate);
        // bizCode is the gate's own order number, and it comes back as the orderNo extra of the
        // gate payment.
        String bizCode = server.enterGate(103, "浙A00002");
        // The server clock is advanced so that a gate fee has accrued before the home card
        // reloads.
        server.advanceClock(90);
        refreshHome(main);
        // The fee is computed by the gate, so only the unit suffix is waited for, not an exact
        // amount.
        waitFor("gate fee", 10000, () -> text(main, R.id.tv_time_h).endsWith("元"));
        assertEquals("浙A00002", text(main, R.id.little_state));
        Intent gate = tapCard(main);
        assertEquals(PayBookCarportActivity.class.getName(), gate.getComponent().getClassName());
        assertEquals("gate", gate.getStringExtra("type"));
        assertEquals(bizCode, gate.getStringExtra("orderNo"));
    }

    // ---- nearby parks on the map ----

    @Test
    public void mapTabListsNearbyParksAllOrReservable() throws Exception {
        Activity main = homeCard();
        CopyParksFragment parks = mapTab(main);
        // Radius 5000 m around the start position, in ascending distance, matches what the map
        // tab's sheet is expected to list.
        List<State.Park> near = parksByDistance(Start.LAT, Start.LON, 5000);
        waitFor("park sheet", 10000, () -> !rows(main).isEmpty());
        assertEquals(near.get(0).name, rows(main).get(0));
        // The parks in view carry markers; the nearest is labelled "最近".
        List<String> marked = marked(parks);
        for (String m : marked) {
            assertTrue(m, names(near).contains(m.replace("/最近", "")));
        }
        assertTrue(marked.toString(), marked.size() > 1 && marked.contains(near.get(0).name + "/最近"));

        // The list title toggles the sheet to parks with isReserve == 1, still in distance order,
        // so the expected list filters near without re-sorting.
        click(parks.getView().findViewById(R.id.tv_list_title));
        List<String> reservable = new ArrayList<>();
        for (State.Park p : near) {
            if (p.isReserve == 1) {
                reservable.add(p.name);
            }
        }
        assertEquals(reservable, rows(main));
        click(parks.getView().findViewById(R.id.park));
        assertEquals(names(near), rows(main));

        // Closing the top message must hide it and store IS_SHOW_MSG as false. The default of true
        // in the read proves the write.
        click(parks.getView().findViewById(R.id.top_msg_close));
        assertFalse(parks.getView().findViewById(R.id.top_msg).isShown());
        assertFalse(ShareUtil.getBoolean(ShareUtil.IS_SHOW_MSG, true, app));

        // Back to the user's place with the locate button, then the user pans the map far away: the
        // parks around the new centre load. The phone has reported its place twice by then, which
        // ends the map's start-up phase.
        parks.onLocationChanged(Start.fix());
        parks.onLocationChanged(Start.fix());
        click(parks.getView().findViewById(R.id.iv_location));
        // The camera first settles on the user's place, then pans to a far point. Each settle
        // reports the end of a move, so the fragment loads the parks around each centre.
        settle(parks, Start.LAT, Start.LON);
        settle(parks, 30.23, 120.43);
        // Around the far centre, only one park in the server data is in range, so it is both the
        // only marker and the nearest.
        waitFor("the parks there", 10000, () -> marked(parks).equals(Collections.singletonList("机场东停车场/最近")));
    }

    /** The parks marked on the map tab, the nearest with "/最近". */
    private static List<String> marked(CopyParksFragment parks) {
        List<String> marked = new ArrayList<>();
        // Only on-screen markers are read. A marker whose object is not a park bean (getObject
        // returns null) is skipped.
        for (Marker m : ((MapView) parks.getView().findViewById(R.id.map_view)).getMap().getMapScreenMarkers()) {
            ParkListBean.DataBean bean = (ParkListBean.DataBean) m.getObject();
            if (bean != null) {
                // isNear == 1 marks the nearest park, the same flag the app uses for its label.
                marked.add(bean.getName() + (bean.getIsNear() == 1 ? "/最近" : ""));
            }
        }
        return marked;
    }

    /** The map's camera comes to rest at a point, and the map reports the end of the move or pan. */
    private static void settle(CopyParksFragment parks, double lat, double lon) throws Exception {
        AMap map = ((MapView) parks.getView().findViewById(R.id.map_view)).getMap();
        // moveCamera only changes the camera. The finish callback is fired by hand below, so the
        // fragment sees the pan end.
        map.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(lat, lon)));
        // AMap keeps its IAMap delegate in a private field named a, which is read by reflection to
        // reach the registered camera-change listener.
        Field delegate = AMap.class.getDeclaredField("a");
        delegate.setAccessible(true);
        ((IAMap) delegate.get(map)).getOnCameraChangeListener()
                .onCameraChangeFinish(new CameraPosition(new LatLng(lat, lon), 14, 0, 0));
        // Letting the main looper run for 300 ms gives the park load started by the callback a
        // chance to run before the caller checks markers.
        Start.idle(300);
    }

    // ---- search a destination ----

    @Test
    public void searchFromHomeShowsParksNearThePickedPlace() throws Exception {
        Activity main = homeCard();
        SearchMapInfoActivity search = searchSports(main);
        RecyclerView suggestions = (RecyclerView) search.findViewById(R.id.rv_show);
        // The two suggestions come back in the order given by the POI answer that searchSports
        // supplies.
        assertEquals(Arrays.asList("体育中心", "体育馆"), texts(suggestions, R.id.tv_address));

        // Picking a suggestion must finish the search screen and put that place at the head of the
        // stored search history.
        click(suggestions.getChildAt(0));
        assertTrue(search.isFinishing());
        assertEquals("体育中心", ShareUtil.getMapSearchHistory(app).getItem().get(0).getName());

        // returnResult hands the finished screen's result to the home activity, which switches to
        // the map tab around the picked place.
        returnResult(main, search);
        assertNotNull(shownFragment(main, CopyParksFragment.class));
        waitFor("parks near the place", 10000, () -> !rows(main).isEmpty());
        // 30.2685, 120.1455 is the picked place, so the sheet lists the parks within 5000 m of it
        // in distance order.
        assertEquals(names(parksByDistance(30.2685, 120.1455, 5000)), rows(main));
    }

    /** The keyboard's search key returns the first hit for the typed text; the map shows the parks near it. */
    @Test
    public void keyboardSearchFromHomeShowsParksNearTheFirstHit() throws Exception {
        Activity main = homeCard();
        click(main, R.id.tv_find_search);
        SearchMapInfoActivity search = (SearchMapInfoActivity) follow(main);
        TextView field = (TextView) search.findViewById(R.id.et_search);
        field.setText("体育");
        // Without focus on the field, the editor action would not be treated as the user's search.
        shadowOf(search).setCurrentFocus(field);   // the user is typing in it
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The POI answer is fed straight to the screen's listener. The search key returns the
        // first hit at once, so the screen finishes without a list tap.
        search.onPoiSearched(poiResult("体育", poi("体育中心", 30.2685, 120.1455), poi("体育馆", 30.2700, 120.1500)), 1000);
        assertTrue(search.isFinishing());

        returnResult(main, search);
        assertNotNull(shownFragment(main, CopyParksFragment.class));
        waitFor("parks near the place", 10000, () -> !rows(main).isEmpty());
        assertEquals(names(parksByDistance(30.2685, 120.1455, 5000)), rows(main));
    }

    @Test
    public void voiceSearchFromMapTabMovesToThePlace() throws Exception {
        // The phone has a speech recogniser.
        ServiceInfo recogniser = new ServiceInfo();
        recogniser.packageName = "com.example.speech";
        recogniser.name = "com.example.speech.Recogniser";
        shadowOf(app.getPackageManager()).addOrUpdateService(recogniser);
        shadowOf(app.getPackageManager()).addIntentFilterForService(
                new ComponentName(recogniser.packageName, recogniser.name),
                new android.content.IntentFilter(RecognitionService.SERVICE_INTERFACE));

        Activity main = homeCard();
        click(mapTab(main).getView().findViewById(R.id.iv_refresh1));
        SearchActivity search = (SearchActivity) follow(main);
        // Confirming before any place is found does nothing.
        click(search.findViewById(R.id.tv_progress_query));
        assertFalse(search.isFinishing());
        Bundle heard = new Bundle();
        // The heard text ends with a full stop; the assertion below expects the field to show it
        // without one.
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Collections.singletonList("体育中心。")));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
        assertEquals("体育中心", text(search, R.id.tv_find_search));
        search.onPoiSearched(poiResult("体育中心", poi("体育中心", 30.2685, 120.1455), poi("体育场", 30.2600, 120.1400)), 1000);
        // The POI answer is applied on the main looper, so it idles before confirming.
        Start.idle(300);
        click(search.findViewById(R.id.tv_progress_query));
        assertTrue(search.isFinishing());

        returnResult(main, search);
        // Only the first row is compared, since the voice path may list a different count than the
        // 5000 m filter while still centring on the place.
        waitFor("parks near the place", 10000, () -> !rows(main).isEmpty()
                && rows(main).get(0).equals(parksByDistance(30.2685, 120.1455, 5000).get(0).name));
    }

    // ---- list nearby parks by distance or price ----

    @Test
    public void parkListSortsByDistanceOrPriceAndReturnsThePick() throws Exception {
        Activity main = homeCard();
        CopyParksFragment parks = mapTab(main);
        waitFor("park sheet", 10000, () -> !rows(main).isEmpty());
        // re_list opens the full park list, which covers a 50000 m radius rather than the sheet's
        // 5000 m.
        click(parks.getView().findViewById(R.id.re_list));
        Activity list = follow(main);
        assertTrue(list instanceof NewParkListActivity);
        List<State.Park> near = parksByDistance(Start.LAT, Start.LON, 50000);
        waitFor("park list", 10000, () -> names(near).equals(listRows(list)));

        click(list, R.id.rb_price);
        List<State.Park> cheap = new ArrayList<>(near);
        // List.sort is stable, so parks with equal hourly prices keep their distance order, which
        // the price view is expected to match.
        cheap.sort((a, b) -> Double.compare(server.state().hourPrice(a), server.state().hourPrice(b)));
        waitFor("by price", 10000, () -> names(cheap).equals(listRows(list)));

        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv_show);
        // Picking the second row by price must finish the list, and the home sheet then shows only
        // that park.
        click(rv.getChildAt(1));
        assertTrue(list.isFinishing());
        returnResult(main, list);
        waitFor("picked park", 10000, () -> rows(main).equals(Collections.singletonList(cheap.get(1).name)));
    }

    @Test
    public void parkListOfflineAsksToCheckTheNetwork() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the list screen cannot reach the server and must show its
        // network toast instead of loading.
        shadowOf(cm).setActiveNetworkInfo(null);
        open(NewParkListActivity.class, new Intent().putExtra("type", "search")
                .putExtra("lat", Start.LAT).putExtra("lon", Start.LON));
        assertEquals("连接服务器失败，请检查您的网络", toast());
    }

    // ---- park detail, navigation ----

    @Test
    public void parkDetailShowsRatesAndFreeSpacesAndNavigatesOnceLocated() throws Exception {
        Activity main = homeCard();
        // park_det on the home card shows the nearest park within 5000 m, so this park is the one
        // the detail screen must describe.
        State.Park park = parksByDistance(Start.LAT, Start.LON, 5000).get(0);
        click(main, R.id.park_det);
        Activity detail = follow(main);
        assertTrue(detail instanceof NewParkInfoActivity);
        waitForText(detail, R.id.tv_free_time, "15分钟");
        assertEquals(park.name, text(detail, R.id.tv_park_name));
        // The detail screen shows the distance it was given from the home card, so the two texts
        // match exactly.
        assertEquals(text(main, R.id.tv_distance), text(detail, R.id.tv_distance));
        assertEquals(String.valueOf(park.emptySpaces()), text(detail, R.id.all_cars_free_tv));
        assertEquals(String.valueOf(park.totalSpaces()), text(detail, R.id.all_cars_num_tv));
        assertEquals("按时收费", text(detail, R.id.tv_charge_type));
        assertEquals("30元", text(detail, R.id.tv_limit));
        assertEquals("立即停车", text(detail, R.id.reservation));
        assertFalse(detail.findViewById(R.id.buy_rent).isShown());

        // AMapNavi is a process-wide singleton. Destroying it first means the naviType checked
        // below can only come from this screen.
        AMapNavi.getInstance(app).destroy();   // none left guiding by an earlier screen
        click(detail, R.id.iv_nav);
        Activity nav = follow(detail);
        assertTrue(nav instanceof BasicNaviActivity);
        assertEquals(park.lat, nav.getIntent().getDoubleExtra(BasicNaviActivity.NAV_LAT, 0), 1e-6);
        assertEquals(park.lon, nav.getIntent().getDoubleExtra(BasicNaviActivity.NAV_LON, 0), 1e-6);

        // Once a location fix comes, the screen routes from it to the park and starts guidance. The phone's
        // GPS reports one until the location client hears it (it starts listening on its own thread; the
        // client may also answer first with its own network-location error, from which the screen routes too).
        Location fix = new Location(LocationManager.GPS_PROVIDER);   // as a phone reports it (AMap drops a mock without satellites)
        fix.setLatitude(Start.LAT);
        fix.setLongitude(Start.LON);
        fix.setAltitude(12);
        fix.setAccuracy(5);
        Bundle satellites = new Bundle();
        satellites.putInt("satellites", 8);
        fix.setExtras(satellites);
        // naviType is private in AMapNavi, so it is read by reflection to see when guidance has
        // started.
        Field naviType = AMapNavi.class.getDeclaredField("naviType");
        naviType.setAccessible(true);
        // Each poll re-stamps the fix with the current time and re-sends it until the location
        // client, listening on its own thread, hears one and guidance enters GPS mode, within 15
        // s.
        waitFor("guidance", 15000, () -> {
            fix.setTime(System.currentTimeMillis());
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
            return naviType.getInt(AMapNavi.getInstance(app)) == AMapNavi.GPSNaviMode;
        });
    }

    @Test
    public void parkDetailOfUnknownParkShowsServerReason() throws Exception {
        // Park id 999 is not in the server data, so the detail request fails and the server's
        // reason is shown as a toast.
        open(NewParkInfoActivity.class, new Intent().putExtra(NewParkInfoActivity.ID, 999));
        waitFor("reason toast", 10000, () -> "车场不存在".equals(toast()));
    }

    // ---- charging rules dialog ----

    @Test
    public void chargingRulesDialogShowsTheParkRulesOrTheReason() throws Exception {
        Activity main = homeCard();
        // homeCard launches logged out, so the user is logged in afterwards for the lock screen's
        // requests.
        loggedIn(MOBILE);
        click(main, R.id.state_tv);
        Activity lock = follow(main);
        assertTrue(lock instanceof DownLockActivity);
        click(lock, R.id.tv_rules);
        // The latest dialog may be another one, so the wait is for a dialog that has the free-time
        // view.
        waitFor("rules dialog", 10000, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_freeTime) != null);
        Dialog rules = ShadowDialog.getLatestDialog();
        assertEquals("15分钟", ((TextView) rules.findViewById(R.id.tv_freeTime)).getText().toString());
        assertEquals("30元", ((TextView) rules.findViewById(R.id.tv_max)).getText().toString());

        // Removing park 101's rule makes the next rules request fail with the server's reason, so
        // the lock screen is expected to be for park 101.
        server.state().rules.remove(server.state().park(101).ruleId);
        click(lock, R.id.tv_rules);
        waitFor("reason toast", 10000, () -> "未找到收费规则".equals(toast()));
    }

    // ---- more services ----

    @Test
    public void moreServicesTilesOpenTheirScreens() throws Exception {
        State.User user = loggedIn(MOBILE);
        Activity main = Start.launch();
        click(main, R.id.re_more);
        Activity more = follow(main);
        assertTrue(more instanceof MoreActivity);
        assertEquals(GetCheapActivity.class.getName(), startedBy(more, R.id.re_cheap));
        assertEquals(CarportLongActivity.class.getName(), startedBy(more, R.id.re_monthly));
        // With no audit records, the register tile opens the registration screen.
        assertEquals(CarportRegisterActivty.class.getName(), startedBy(more, R.id.re_regest));
        Map<String, Object> audit = new HashMap<>();
        audit.put("id", 1);
        audit.put("userId", user.id);
        audit.put("parkName", "文化广场停车场");
        audit.put("createtime", server.state().now());
        audit.put("auditingStatus", 0);
        // The audit list lives in the server's extension store under ParkRoutes.AUDITS. A pending
        // record (auditingStatus 0) for this user turns the same tile toward the audit screen.
        List<Map<String, Object>> audits = server.state().ext(ParkRoutes.AUDITS, ArrayList::new);
        audits.add(audit);
        assertEquals(ParkAuditActivity.class.getName(), startedBy(more, R.id.re_regest));

        click(more, R.id.re_reservation);
        // The reservation tile sends the user back to main with type "more" and finishes the more
        // screen.
        Intent back = shadowOf(more).getNextStartedActivity();
        assertEquals("more", back.getStringExtra("type"));
        assertTrue(more.isFinishing());
        ((NewMainActivity) main).onNewIntent(back);
        Start.idle(300);
        assertNotNull(shownFragment(main, CopyParksFragment.class));
        waitFor("reservable park", 10000, () -> !rows(main).isEmpty());
    }

    // ---- helpers ----

    /** The start as a logged-out user, once its park card has loaded. */
    private Activity homeCard() throws Exception {
        // Start.launch opens the app as a logged-out user unless a test logged in first.
        Activity main = Start.launch();
        // The card has loaded once tv_park_name is filled, so callers can read or tap it straight
        // away.
        Start.idleUntil(main, "tv_park_name", 10000);
        return main;
    }

    private CopyParksFragment mapTab(Activity main) throws Exception {
        click(main, R.id.re_park);
        CopyParksFragment parks = shownFragment(main, CopyParksFragment.class);
        assertNotNull(parks);
        return parks;
    }

    private void waitForText(Activity a, int id, String expected) throws Exception {
        waitFor(expected, 10000, () -> expected.equals(text(a, id)));
    }

    /** Shows another tab and the home tab again, which reloads the home card. */
    private void refreshHome(Activity main) throws Exception {
        // Switching to the park tab and back to re_server shows the home tab again, which triggers
        // its reload.
        click(main, R.id.re_park);
        click(main, R.id.re_server);
    }

    private Intent tapCard(Activity main) throws Exception {
        click(main, R.id.style_1);
        // getNextStartedActivity consumes the intent, so each tapCard call sees only the activity
        // that tap started.
        return shadowOf(main).getNextStartedActivity();
    }

    private String startedBy(Activity a, int id) throws Exception {
        click(a, id);
        // A 500 ms idle lets the tile's handler run, including any server check, before the
        // started intent is read.
        Start.idle(500);
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private List<State.Park> parksByDistance(double lat, double lon, double radius) {
        List<State.Park> list = new ArrayList<>();
        for (State.Park p : server.state().parks.values()) {
            // State.metres gives the distance in metres, so radius is in metres as well; parks
            // exactly on the edge are included.
            if (State.metres(lat, lon, p.lat, p.lon) <= radius) {
                list.add(p);
            }
        }
        // The sort is ascending by distance from the same point, matching the nearest-first order
        // the app shows.
        list.sort((a, b) -> Double.compare(State.metres(lat, lon, a.lat, a.lon), State.metres(lat, lon, b.lat, b.lon)));
        return list;
    }

    private static List<String> names(List<State.Park> parks) {
        List<String> list = new ArrayList<>();
        for (State.Park p : parks) {
            list.add(p.name);
        }
        return list;
    }

    /** Park names in the map tab's bottom sheet. */
    private List<String> rows(Activity main) {
        CopyParksFragment parks = shownFragment(main, CopyParksFragment.class);
        View sheet = parks.getView().findViewById(R.id.rl_list_window_main);
        // A hidden sheet counts as empty, so waits on a non-empty result also wait for the sheet
        // to appear.
        if (sheet.getVisibility() != View.VISIBLE) {
            return new ArrayList<>();
        }
        // Bound row by row: the sheet's rows fill its height, so only one is laid out at a time.
        RecyclerView rv = (RecyclerView) parks.getView().findViewById(R.id.rv_list);
        RecyclerView.Adapter adapter = rv.getAdapter();
        List<String> list = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position gets a fresh holder bound by the adapter, which reads every item
            // whether or not it is on screen.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            list.add(((TextView) holder.itemView.findViewById(R.id.tv_park_name)).getText().toString());
        }
        return list;
    }

    private List<String> listRows(Activity list) {
        return texts((RecyclerView) list.findViewById(R.id.rv_show), R.id.tv_park_name);
    }

    /** The texts of one view in each laid-out row of the list. */
    private static List<String> texts(RecyclerView rv, int id) {
        // An exact 1080 × 4000 layout gives the list enough height to lay out its rows. Only
        // laid-out children are read, and rows without the view are skipped.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        List<String> list = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = (TextView) rv.getChildAt(i).findViewById(id);
            if (t != null) {
                list.add(t.getText().toString());
            }
        }
        return list;
    }
}
