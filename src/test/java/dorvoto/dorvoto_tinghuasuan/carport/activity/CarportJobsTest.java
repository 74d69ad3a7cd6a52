/*
 * Exercises the my-carports screens against the test server. Each test logs one user in, binds
 * seed locks through a direct HTTP call, and opens a screen. It then acts on views found by their
 * shown text and checks both the UI (tabs, toasts, dialogs) and the server's State objects
 * afterward. The card helpers climb from a label to the card root, so later clicks land on that
 * card's own buttons. The tests rely on which space and park each seed lock and bind code lead to,
 * and on JobTestBase helpers such as loggedIn, waitFor, click and clickDialog.
 */
package dorvoto.dorvoto_tinghuasuan.carport.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import dorvoto.dorvoto_tinghuasuan.JobTestBase;
import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.MyParkingActivity;
import dorvoto.dorvoto_tinghuasuan.order.activity.PayBookCarportActivity;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import standin.server.State;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My carports (tabs, raise/lower, rename, unbind, use a long-rent carport) and the legacy screen. */
public class CarportJobsTest extends JobTestBase {

    /**
     * Every test logs in with this one number, so all spaces it binds belong to the same user.
     */
    private static final String MOBILE = "13912340088";

    /** Binds a seed owner lock to the user through the stand-in (what binding a lock leaves). */
    private State.Space bound(State.User u, String lockNo, String code) throws Exception {
        // The body is built by concatenation: lockNo and code go in unescaped between quotes, and
        // userId goes in bare because it is a number.
        String json = "{\"lockCode\":\"" + lockNo + "\",\"bindCode\":\"" + code + "\",\"userId\":" + u.id + "}";
        // A fresh client with NO_PROXY posts straight to the server's base URL, outside the app's
        // own stack; try-with-resources closes the response.
        try (Response r = new OkHttpClient.Builder().proxy(java.net.Proxy.NO_PROXY).build().newCall(new Request.Builder()
                .url(server.baseUrl() + "ths-api/myCarSpace/bind")
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build()).execute()) {
            // A reply without "completeCode":1 fails the test here, at the bind, rather than later
            // at a missing tab.
            assertTrue(r.body().string().contains("\"completeCode\":1"));
        }
        // Returns the server's live Space for the lock, so a test can read fields such as lockDown
        // after the app has acted.
        return server.state().spaceByLock(lockNo);
    }

    /** The card of the space with this number among the shown tabs. */
    private View card(Activity main, String spaceName) throws Exception {
        // A one-element array carries the match out of the lambda, which can only capture
        // effectively final locals.
        View[] found = new View[1];
        // Polls for up to 5000 ms, because the cards appear only after the list has loaded.
        waitFor("the card of " + spaceName, 5000, () -> {
            ArrayList<View> nums = new ArrayList<>();
            // FIND_VIEWS_WITH_TEXT matches views whose text contains the label plus the number,
            // ignoring case, and appends them to nums.
            main.getWindow().getDecorView().findViewsWithText(nums, "车位号 " + spaceName, View.FIND_VIEWS_WITH_TEXT);
            for (View v : nums) {
                // Climbs parents until one contains the state button, which is taken as the root
                // of the card.
                while (v.findViewById(R.id.iv_carport_state) == null) {
                    v = (View) v.getParent();
                }
                // When several labels match, the last one wins. A match found on an earlier poll
                // stays in found[0] even though nums starts empty on each poll.
                found[0] = v;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Opens the main screen on the my-parking tab and waits until the tab layout exists and holds
     * at least one tab, meaning the space list has come back.
     */
    private Activity myCarports() throws Exception {
        Activity main = launchTab(R.id.re_mypark);
        waitFor("carport tabs", 5000, () -> main.findViewById(R.id.tl_my_car_parking) != null
                && !tabTexts(main, R.id.tl_my_car_parking).isEmpty());
        return main;
    }

    @Test
    public void myCarportsShowOneTabPerSpace() throws Exception {
        State.User u = loggedIn(MOBILE);
        bound(u, "LK300000001A", "123456");
        bound(u, "LK300000003C", "112233");
        Activity main = myCarports();
        // Tabs follow the binding order: the first lock bound (LK300000001A) gives B-018 and the
        // second (LK300000003C) gives A-088.
        assertEquals(asList("B-018", "A-088"), tabTexts(main, R.id.tl_my_car_parking));
        View card = card(main, "A-088");
        assertEquals("车位锁编号：LK300000003C", ((TextView) card.findViewById(R.id.tv_carport_code)).getText().toString());
        assertEquals("文化广场停车场", ((TextView) card.findViewById(R.id.tv_carport_name)).getText().toString());
    }

    @Test
    public void lowerThenRaiseMyNetworkLock() throws Exception {
        State.User u = loggedIn(MOBILE);
        bound(u, "LK300000001A", "123456");
        State.Space sp = bound(u, "LK300000003C", "112233");
        View card = card(myCarports(), "A-088");
        // The first tap lowers the raised lock, and the second raises it again. Each tap flips the
        // server's lockDown on this space only.
        click(card.findViewById(R.id.iv_carport_state));
        waitFor("lowered", 3000, () -> "控制成功".equals(toast()));
        assertTrue(sp.lockDown);
        // Clears the first "控制成功" so the next wait sees only the reply to the second tap.
        ShadowToast.reset();
        click(card.findViewById(R.id.iv_carport_state));
        waitFor("raised", 3000, () -> "控制成功".equals(toast()));
        assertFalse(sp.lockDown);
        // The other bound lock was never touched, which shows that control goes by card.
        assertFalse(server.state().spaceByLock("LK300000001A").lockDown);
    }

    @Test
    public void smartLockFailsOverBluetoothAndStaysUp() throws Exception {
        State.User u = loggedIn(MOBILE);
        State.Space sp = bound(u, "LK300000002B", "654321");
        View card = card(myCarports(), "A-066");
        // Lowering this lock ends in a dialog that asks for Bluetooth, and the server's space
        // stays raised.
        click(card.findViewById(R.id.iv_carport_state));
        // Also waits for tv_msg, because getLatestDialog may still be null or a dialog without
        // that view at first.
        waitFor("the failure dialog", 5000, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg) != null);
        assertEquals("请打开蓝牙,再驶离升锁", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg2)).getText().toString());
        assertFalse(sp.lockDown);
    }

    @Test
    public void renameMyLock() throws Exception {
        State.User u = loggedIn(MOBILE);
        bound(u, "LK300000001A", "123456");
        State.Space sp = bound(u, "LK300000003C", "112233");
        View card = card(myCarports(), "A-088");
        click(card.findViewById(R.id.ll_up_name));
        // Taking the latest dialog right after the click expects the rename dialog to open
        // synchronously.
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.et_input)).setText("家门口");
        clickDialog(R.id.tv_ensure);
        waitFor("renamed", 3000, () -> "修改成功".equals(toast()));
        // The card's name changes in place, without a reload of the tabs.
        assertEquals("家门口", ((TextView) card.findViewById(R.id.tv_carport_name)).getText().toString());
        // The server keeps nicknames in the "carport.own" extension map, keyed by space id.
        Map<Integer, Map<String, Object>> own = server.state().ext("carport.own", LinkedHashMap::new);
        assertEquals("家门口", own.get(sp.id).get("nickName"));
    }

    @Test
    public void unbindMyCarportReloadsTheTabs() throws Exception {
        State.User u = loggedIn(MOBILE);
        bound(u, "LK300000001A", "123456");
        State.Space sp = bound(u, "LK300000003C", "112233");
        Activity main = myCarports();
        // The unbind button of the A-088 card, then tv_sure confirms it.
        click(card(main, "A-088").findViewById(R.id.iv_battery_unbind));
        clickDialog(R.id.tv_sure);
        waitFor("unbound", 3000, () -> "注销成功".equals(toast()));
        // The tabs reload from the server, so only B-018 is left.
        waitFor("one tab left", 5000, () -> tabTexts(main, R.id.tl_my_car_parking).equals(asList("B-018")));
        assertEquals(1, u.ownSpaces.size());
        // Once unbound, the lock no longer resolves to any space.
        assertTrue(server.state().spaceByLock("LK300000003C") == null);
    }

    /** Rename rule: a name the stand-in refuses (over 10 characters) shows its reason and keeps the old one. */
    @Test
    public void tooLongANameIsRefused() throws Exception {
        State.User u = loggedIn(MOBILE);
        bound(u, "LK300000001A", "123456");
        View card = card(myCarports(), "B-018");
        click(card.findViewById(R.id.ll_up_name));
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_input)).setText("我家楼下东边第三个车位");
        clickDialog(R.id.tv_ensure);
        waitFor("refused", 3000, () -> "名称为1-10个字".equals(toast()));
        // The card still shows the park name it had before the refused rename.
        assertEquals("武林路地下停车场", ((TextView) card.findViewById(R.id.tv_carport_name)).getText().toString());
    }

    @Test
    public void useMyLongRentCarport() throws Exception {
        State.User u = loggedIn(MOBILE);
        // Seeds a long-rent membership of cardType 0 at park 101, running from the server's now
        // for 30 days.
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", 8001);
        m.put("userId", u.id);
        m.put("parkId", 101);
        m.put("cardType", 0);
        m.put("startTime", server.state().now());
        // The L suffix keeps the sum in long: 30 × 86400000 = 2,592,000,000 ms, above int's
        // maximum of 2,147,483,647.
        m.put("endTime", server.state().now() + 30 * 86400000L);
        server.state().ext("coupon.memberships", ArrayList::new).add(m);
        Activity main = myCarports();
        // The membership adds a "个人车位" tab and a tab named after park 101.
        assertEquals(asList("个人车位", "文化广场停车场"), tabTexts(main, R.id.tl_my_car_parking));
        View card = longCard(main);
        ((TextView) card.findViewById(R.id.et_carport_no_long)).setText("002");
        click(card.findViewById(R.id.iv_carport_state));
        // Lowering opens a parking record on that space, which sets recordId.
        waitFor("lowered", 5000, () -> server.state().spaceByLock("LK10102").recordId != null);
        assertEquals("操作成功", toast());
        // Moves the server clock forward before raising, so the stay spans some time.
        server.advanceClock(90);
        click(card.findViewById(R.id.iv_carport_state));
        // Raising asks for confirmation. Confirming closes the record and leads to the pay screen
        // for the order.
        clickDialog(R.id.tv_sure);
        Activity pay = follow(main);
        assertTrue(pay instanceof PayBookCarportActivity);
        assertNull(server.state().spaceByLock("LK10102").recordId);
        // The pay screen's "orderNo" extra ties it to the order the server created.
        State.Order order = server.state().orders.get(pay.getIntent().getStringExtra("orderNo"));
        assertEquals(u.id, order.userId);
        assertEquals(101, order.parkId);
    }

    /** The legacy carport screen lists the same tabs, opens its add menu again after closing, and reloads after an unbind. */
    @Test
    public void legacyCarportScreen() throws Exception {
        State.User u = loggedIn(MOBILE);
        bound(u, "LK300000001A", "123456");
        bound(u, "LK300000003C", "112233");
        // The legacy screen is opened directly with an empty intent.
        Activity legacy = open(MyParkingActivity.class, new Intent());
        waitFor("two tabs", 5000, () -> tabTexts(legacy, R.id.tl_my_car_parking).size() == 2);
        click(legacy, R.id.iv_filter);
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        pop.dismiss();   // closed by a tap outside, the add menu opens on the next tap
        click(legacy, R.id.iv_filter);
        // The same PopupWindow instance shows again, so the menu is reused rather than built anew.
        assertTrue(pop.isShowing());
        pop.dismiss();
        click(card(legacy, "B-018").findViewById(R.id.iv_battery_unbind));
        clickDialog(R.id.tv_sure);
        // Unbinding B-018 leaves only A-088, and the legacy screen reloads its tabs on its own.
        waitFor("one tab left", 5000, () -> tabTexts(legacy, R.id.tl_my_car_parking).equals(asList("A-088")));
        assertEquals(1, u.ownSpaces.size());
    }

    /** My carports come back when the system rebuilds the screen; a list that comes after the screen closed is dropped. */
    @Test
    public void myCarportsSurviveARebuildAndALateList() throws Exception {
        State.User u = loggedIn(MOBILE);
        bound(u, "LK300000003C", "112233");
        Intent intent = new Intent(app, UserCarportActivity.class);
        // setup() takes the screen through create, start and resume.
        ActivityController<UserCarportActivity> screen = Robolectric.buildActivity(UserCarportActivity.class, intent).setup();
        // Lets the list call finish before the card is looked up.
        awaitCalls();
        card(screen.get(), "A-088");
        // recreate() destroys the screen and builds a new instance from its saved state;
        // screen.get() then returns that new instance.
        screen.recreate();
        awaitCalls();
        assertEquals("文化广场停车场", ((TextView) card(screen.get(), "A-088").findViewById(R.id.tv_carport_name)).getText().toString());

        // The app's main thread dies of what its Rx replies throw; here that is recorded.
        Throwable[] crash = new Throwable[1];
        // The old handler is kept so the finally block can restore it for later tests on this
        // thread.
        Thread.UncaughtExceptionHandler before = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crash[0] = e);
        try {
            synchronized (server.state()) {   // the list waits until the screen is gone
                // The whole lifecycle, up to destroy, runs while the server's state is locked, so
                // this screen's list arrives only after it has been destroyed.
                Robolectric.buildActivity(UserCarportActivity.class, intent).setup().pause().stop().destroy();
            }
            // Once the lock is released, the late list is delivered to the destroyed screen.
            awaitCalls();
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(before);
        }
        // Nothing reached the recording handler, so the late list caused no crash.
        assertNull(crash[0]);
    }

    /**
     * Finds the long-rent card by its "去支付" text. found is not cleared between polls, so get(0) is
     * the first view matched.
     */
    private View longCard(Activity main) throws Exception {
        ArrayList<View> found = new ArrayList<>();
        waitFor("the long-rent card", 5000, () -> {
            main.getWindow().getDecorView().findViewsWithText(found, "去支付", View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        View v = found.get(0);
        // Climbs to the card root, as card() does.
        while (v.findViewById(R.id.iv_carport_state) == null) {
            v = (View) v.getParent();
        }
        return v;
    }


}
