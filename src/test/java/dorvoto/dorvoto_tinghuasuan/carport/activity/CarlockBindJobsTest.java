/*
 * Tests the ways a user binds a carport lock, checking each by how many spaces the server lists
 * for the user. Network locks are bound from a scanned link, whose lock number fills the bind
 * form, or by typing the number and bind code. Bluetooth locks are bound from a link scanned on
 * the main screen, after which the user's carport list opens. Input checks keep the screen open
 * and bind nothing. The install guide test replays the result chain by hand: the scanner forwards
 * its result, so the bind outcome passes through the guide's second step and then its first, and
 * both close.
 */
package dorvoto.dorvoto_tinghuasuan.carport.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import dorvoto.dorvoto_tinghuasuan.JobTestBase;
import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.Start;
import dorvoto.dorvoto_tinghuasuan.scancode.ScanCodeBindCarportActivity;
import standin.server.State;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Binding a network lock by scan or by typing, binding a Bluetooth lock from its QR, and the install guide. */
public class CarlockBindJobsTest extends JobTestBase {

    private static final String MOBILE = "13912340066";

    /** The camera of a scanner screen seeing this code. */
    private static void see(Activity scanner, String code) throws Exception {
        ((QRCodeView) scanner.findViewById(R.id.zbarview)).onDecoded(code);
        // Decoding is driven by calling onDecoded directly. The idle lets the screen act on the
        // code before the test looks for the next activity.
        Start.idle(300);
    }

    @Test
    public void bindOneLockByScanAndOneByTyping() throws Exception {
        State.User u = loggedIn(MOBILE);
        Activity main = launchTab(R.id.re_mypark);
        click(main, R.id.iv_add_carport);
        Activity scanner = follow(main);
        assertTrue(scanner instanceof ScanCodeBindCarportActivity);
        // The scanned link carries the lock number and bind code, as the et_carport assertion
        // shows, so the form needs no typing.
        see(scanner, "https://lock.example/b?biz=005&code=LK300000001A&bind=123456");
        Activity bind = follow(scanner);
        assertEquals("LK300000001A", text(bind, R.id.et_carport));
        click(bind, R.id.tv_ok);
        // Binding ends with the form finishing. The server's ownSpaces list for the user then
        // counts the bound locks.
        waitFor("bound", 5000, bind::isFinishing);
        assertEquals(1, u.ownSpaces.size());

        // Back on the tab, the add button of the toolbar, bind by typing the lock number and code.
        Start.idle(300);
        // The toolbar button opens a PopupWindow, not an activity, so the popup is read from the
        // application shadow.
        click(main, R.id.iv_filter);
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        click(pop.getContentView().findViewById(R.id.park_bind));
        Activity scanner2 = follow(main);
        click(scanner2, R.id.ll_input);
        Activity typed = follow(scanner2);
        type(typed, R.id.et_carport, "LK300000003C");
        type(typed, R.id.et_carport_code, "112233");
        click(typed, R.id.tv_ok);
        waitFor("bound", 5000, typed::isFinishing);
        assertEquals(2, u.ownSpaces.size());
        // The typed lock LK300000003C is placed by the server at park 101.
        assertEquals(101, server.state().spaceByLock("LK300000003C").parkId);
    }

    @Test
    public void wrongLengthsAreRefused() throws Exception {
        State.User u = loggedIn(MOBILE);
        Activity typed = open(BindNetCarlockActivity.class, new Intent());
        type(typed, R.id.et_carport, "LK30000001A");
        type(typed, R.id.et_carport_code, "123456");
        // The lock number is eleven characters, one short of LK300000001A's twelve, so the button
        // stays unclickable and nothing is bound.
        assertFalse("an 11-char lock number leaves the button off", typed.findViewById(R.id.tv_ok).isClickable());
        // A scanned code with a short bind code fills the fields and leaves the button on.
        Activity scanned = open(BindNetCarlockActivity.class,
                new Intent().putExtra("carport_code", "LK300000001A").putExtra("bind", "1234"));
        // Extras skip the typing checks, so the four-digit bind code reaches the click, which
        // refuses it with a toast.
        click(scanned, R.id.tv_ok);
        assertEquals("请填写绑定码", toast());
        assertTrue(u.ownSpaces.isEmpty());
    }

    @Test
    public void bindABluetoothLockFromItsCodeShowsItInMyCarports() throws Exception {
        State.User u = loggedIn(MOBILE);
        Activity main = Start.launch();
        // scan feeds the link to the main screen. The screen it opens binds without any tap, so
        // the test only waits for it to finish.
        scan(main, "https://lock.example/b?bindNo=654321&slaveId=LK300000002B");
        Activity bind = follow(main);
        assertTrue(bind instanceof BindBluetoothCarlockActivity);
        waitFor("bound", 5000, bind::isFinishing);
        assertEquals("绑定成功", toast());
        assertEquals(1, u.ownSpaces.size());
        // After binding, UserCarportActivity is started, and its three tab titles are checked in
        // order.
        Activity carports = follow(bind);
        assertTrue(carports instanceof UserCarportActivity);
        assertEquals("我的车位,车位包,长租车位", String.join(",", tabTexts(carports, R.id.tl_title)));
        // Polls for up to 5000 ms until a row shows the bound lock's number.
        waitFor("the bound carport", 5000, () -> shows(carports, "车位锁编号：LK300000002B"));
    }

    /** Bluetooth-lock rules: an empty field is refused on the screen; a wrong bind code shows the stand-in's reason and stays. */
    @Test
    public void emptyOrWrongInputKeepsTheScreen() throws Exception {
        State.User u = loggedIn(MOBILE);
        Activity bind = open(BindBluetoothCarlockActivity.class, new Intent());
        type(bind, R.id.et_carlock_num, "LK300000002B");
        // Only the lock number is typed, so the empty bind code is refused on the screen before
        // any request.
        click(bind, R.id.tv_ensure);
        assertTrue(shows(bind, "请检查输入的信息"));
        type(bind, R.id.et_bind_num, "111111");
        click(bind, R.id.tv_ensure);
        // 111111 is not the lock's bind code. The server's reason comes back as a toast, which is
        // polled for up to 3000 ms.
        waitFor("the reason", 3000, () -> "绑定码错误".equals(toast()));
        assertFalse(bind.isFinishing());
        assertTrue(u.ownSpaces.isEmpty());
    }

    @Test
    public void installGuideThenBindClosesTheGuide() throws Exception {
        State.User u = loggedIn(MOBILE);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);   // the user allows the camera
        Activity guide = open(ParkingLotInstallAndUsingActivity.class, new Intent());
        click(guide, R.id.tv_installed);
        // Each hop is started for a result and then opened by hand from the recorded intent,
        // because Robolectric does not launch started activities itself.
        ShadowActivity.IntentForResult toTwo = shadowOf(guide).getNextStartedActivityForResult();
        Activity two = open(ParkingLotInstallAndUsingActivityTwo.class, toTwo.intent);
        click(two, R.id.tv_bind);
        ShadowActivity.IntentForResult toScan = startedForResult(two);
        Activity scanner = open(ScanCodeBindCarportActivity.class, new Intent(toScan.intent));
        see(scanner, "https://lock.example/b?biz=005&code=LK300000003C&bind=112233");
        Intent toBind = started(scanner);
        // FLAG_ACTIVITY_FORWARD_RESULT makes the bind screen's result skip the scanner and go to
        // the scanner's caller, the guide's second step.
        assertTrue("the bind result goes to the guide", (toBind.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        Activity bind = open(BindNetCarlockActivity.class, toBind);
        click(bind, R.id.tv_ok);
        waitFor("bound", 5000, bind::isFinishing);
        assertEquals(1, u.ownSpaces.size());

        // The system hands the forwarded result to the guide's second step, then to its first.
        shadowOf(two).receiveResult(toScan.intent, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        // Given the bind result, step two finishes. Its own result code and intent are then handed
        // to the guide, which finishes as well.
        assertTrue(two.isFinishing());
        shadowOf(guide).receiveResult(toTwo.intent, shadowOf(two).getResultCode(), shadowOf(two).getResultIntent());
        assertTrue(guide.isFinishing());
    }
}
