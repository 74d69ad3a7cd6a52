/*
 * Exercises parking on a space lock through the test server: choosing a space on the lock screen,
 * leaving and paying, the deferred raise panel on home, the Bluetooth fallback, refusals and
 * scanned codes. lockScreenFromHome, parkOn and dropAgain chain the screens, and each test then
 * checks the server State's spaces, records and orders. Tests change server state and the clock
 * directly (advanceClock, isDeferred, needDeposit, black) to choose the branch the app takes.
 * Within a test the order of these changes and their resets matters, because later steps run under
 * whatever was last set.
 */
package dorvoto.dorvoto_tinghuasuan.findcarport.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;

import java.time.Duration;


import dorvoto.dorvoto_tinghuasuan.JobTestBase;
import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.Start;
import dorvoto.dorvoto_tinghuasuan.carportmarket.activity.ParkingOverLeaveActivity;
import dorvoto.dorvoto_tinghuasuan.carportmarket.activity.ScanCodeParkingActivity;
import dorvoto.dorvoto_tinghuasuan.order.activity.PayBookCarportActivity;
import dorvoto.dorvoto_tinghuasuan.order.activity.PaySuccessActivity;
import standin.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Park now by space number, leave, and the deferred raise. */
public class ParkingJobsTest extends JobTestBase {

    /**
     * Every login here uses this mobile, and userByMobile finds that same server user by it.
     */
    private static final String MOBILE = "13900000006";

    /** Home "立即停车" on the recommended park: the lock screen for that park. */
    private Activity lockScreenFromHome() throws Exception {
        loggedIn(MOBILE);
        Activity main = home();
        Start.idleUntil(main, "tv_park_name", 20000);
        // On the home card, state_tv is the park-now button, which opens the lock screen for park
        // 101.
        click(main, R.id.state_tv);
        Activity lock = follow(main);
        assertTrue(lock instanceof DownLockActivity);
        return lock;
    }

    private Activity parkOn(Activity lock, String spaceNo) throws Exception {
        // The space number is typed first, because tv_drop acts on the text already in
        // et_carport_no.
        type(lock, R.id.et_carport_no, spaceNo);
        click(lock, R.id.tv_drop);
        Activity leave = follow(lock);
        assertTrue(leave instanceof ParkingOverLeaveActivity);
        return leave;
    }

    @Test
    public void parkNowThenLeaveGoesOnToPayment() throws Exception {
        Activity lock = lockScreenFromHome();
        State.Park park = server.state().park(101);
        assertEquals(park.name, text(lock, R.id.tv_park_name));

        Activity leave = parkOn(lock, "002");
        State.Space space = server.state().spaceIn(park, "002");
        // Dropping marks the space's lock as down and links the space to a new record through
        // recordId.
        assertTrue(space.lockDown);
        State.CarRecord record = server.state().records.get(space.recordId);
        assertEquals(park.name, text(leave, R.id.tv_park_name));
        assertEquals("002", text(leave, R.id.tv_discount));

        // Eighty minutes later the user leaves: the lock goes up and the fee is due.
        server.advanceClock(80);
        click(leave, R.id.iv_up_carlock_leave);
        // Leaving asks for confirmation; tv_sure raises the lock and ends the record.
        clickDialog(R.id.tv_sure);
        Intent next = started(leave);
        assertEquals(PayBookCarportActivity.class.getName(), next.getComponent().getClassName());
        // The payment screen is started with the orderRecord action and carries the order number
        // as orderNo.
        assertEquals("orderRecord", next.getAction());
        State.Order order = server.state().orders.get(next.getStringExtra("orderNo"));
        assertNotNull(order);
        assertEquals(700, order.payable);
        assertFalse(order.paid);
        assertFalse(space.lockDown);
        // The record's status becomes 2 once the lock is raised for payment.
        assertEquals(2, record.status);
    }

    /** Parks and leaves a park whose lock goes up a few minutes later, then goes back home. */
    private Activity homeAfterLeavingDeferred() throws Exception {
        // With isDeferred set to 1, leaving keeps the lock down and home then offers a timed
        // raise.
        server.state().park(101).isDeferred = 1;
        Activity leave = parkOn(lockScreenFromHome(), "002");
        click(leave, R.id.iv_up_carlock_leave);
        clickDialog(R.id.tv_sure);
        // left within the free time: nothing to pay, on to the free result
        Intent next = started(leave);
        assertEquals(PaySuccessActivity.class.getName(), next.getComponent().getClassName());
        // On this path the order number comes in the extra named on, not orderNo.
        State.Order order = server.state().orders.get(next.getStringExtra("on"));
        assertTrue(order.paid);
        assertEquals(0, order.payable);
        Activity main = home();
        // A fresh home screen shows the raise panel for the pending raise; it is polled for up to
        // 5000 ms.
        waitFor("the raise panel", 5000, () -> main.findViewById(R.id.up_lock_rl).isShown());
        return main;
    }

    @Test
    public void deferredRaiseCountsDownAndRaisesNow() throws Exception {
        Activity main = homeAfterLeavingDeferred();
        State.User user = server.state().userByMobile(MOBILE);
        State.Space space = server.state().spaceIn(server.state().park(101), "002");
        assertNotNull(user.raiseRecordId);
        assertTrue(space.lockDown);
        // The countdown reads mm:ss between 00:00 and 03:59, and the lock stays down while it
        // runs.
        assertTrue(text(main, R.id.uplock_time_tv).matches("0[0-3]:[0-5][0-9]"));

        click(main, R.id.uplock_now_bt);
        // Raising now is confirmed in a dialog; the panel then hides, the lock goes up and
        // raiseRecordId is cleared.
        clickDialog(R.id.tv_sure);
        assertFalse(main.findViewById(R.id.up_lock_rl).isShown());
        assertFalse(space.lockDown);
        assertEquals(null, user.raiseRecordId);
    }

    @Test
    public void cancellingTheDeferredRaiseGoesBackToParking() throws Exception {
        Activity main = homeAfterLeavingDeferred();
        State.User user = server.state().userByMobile(MOBILE);
        // The record is taken from raiseRecordId before cancelling, because cancelling the raise
        // clears the panel.
        State.CarRecord record = server.state().records.get(user.raiseRecordId);
        click(main, R.id.uplock_cencle_bt);
        assertFalse(main.findViewById(R.id.up_lock_rl).isShown());
        Activity leave = follow(main);
        assertTrue(leave instanceof ParkingOverLeaveActivity);
        // The parking screen is reopened with the record's recordcode as its orderNo.
        assertEquals(record.recordcode, leave.getIntent().getStringExtra("orderNo"));
        assertEquals("002", text(leave, R.id.tv_discount));
        // Cancelling returns the record to status 0 and keeps the lock down, so parking simply
        // goes on.
        assertEquals(0, record.status);
        assertTrue(server.state().space(record.spaceId).lockDown);
    }

    @Test
    public void leavingSoonAfterParkingWarnsOfAbnormalUse() throws Exception {
        Activity leave = parkOn(lockScreenFromHome(), "001");
        // a minute on the leave screen's clock
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        click(leave, R.id.iv_up_carlock_leave);
        assertEquals("重要提示", dialogText(R.id.tv_msg));
        // tv_yes in the warning leads on to the usual raise confirmation, and then to the free
        // result.
        clickDialog(R.id.tv_yes);
        assertEquals("点击确认后车位锁将升起，请确认车辆已驶离车位", dialogText(R.id.tv_dialog_make_sure_content));
        clickDialog(R.id.tv_sure);
        assertEquals(PaySuccessActivity.class.getName(),
                started(leave).getComponent().getClassName());
    }

    @Test
    public void emptySpaceNumberIsRefused() throws Exception {
        Activity lock = lockScreenFromHome();
        // "00" is refused just like an empty number: tv_drop stays unselected, a toast shows and
        // no record is made.
        type(lock, R.id.et_carport_no, "00");
        click(lock, R.id.tv_drop);
        assertFalse(lock.findViewById(R.id.tv_drop).isSelected());
        assertEquals("请输入正确的车位号", toast());
        assertTrue(server.state().records.isEmpty());
    }

    @Test
    public void bluetoothLockFallsBackToThePhoneAndReportsAFailedConnection() throws Exception {
        // Declares BLE support and turns the adapter on, so the lock screen tries Bluetooth for
        // space 003.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Activity lock = lockScreenFromHome();
        type(lock, R.id.et_carport_no, "003");
        click(lock, R.id.tv_drop);
        // three tries to reach the lock, then the retry with blu=1 asks the phone to write
        waitFor("the connection to fail", 15000, () -> "连接失败，请确认降锁距离为8-10米内".equals(toast()));
        State.Space space = server.state().spaceIn(server.state().park(101), "003");
        // After the failed tries, the server holds a pending open request for this lock, keyed by
        // lockNo and naming the user.
        assertEquals("open:" + server.state().userByMobile(MOBILE).id + ":", server.state().pendingLockOps.get(space.lockNo));
        assertFalse(space.lockDown);
        assertTrue(server.state().records.isEmpty());
        assertNull(shadowOf(lock).getNextStartedActivity());
    }

    @Test
    public void lockRefusalsLeadToTheBlacklistDepositOrOpenOrder() throws Exception {
        Activity first = lockScreenFromHome();
        State.User user = server.state().userByMobile(MOBILE);
        // a blacklisted user is offered the service line
        user.black = true;
        // dropAgain opens a fresh lock screen with the first screen's intent, so each refusal
        // starts from the same park.
        Activity lock = dropAgain(first, "002");
        // In the blacklist dialog, tv_no dials the service line.
        clickDialog(R.id.tv_no);
        Intent dial = started(lock);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        // Reset so that only the next cause, the deposit, refuses the drop.
        user.black = false;

        // a park that asks for a deposit first
        server.state().park(101).needDeposit = true;
        dropAgain(first, "002");
        assertEquals("使用共享车位需交纳99.0元押金", dialogText(R.id.tv_msg));
        assertTrue(server.state().records.isEmpty());
        // Reset so that the open-record case runs with no deposit needed.
        server.state().park(101).needDeposit = false;

        // an open parking record: a second drop leads back to it
        Activity leave = parkOn(first, "001");
        lock = dropAgain(first, "002");
        assertEquals("有未结束的订单", dialogText(R.id.tv_msg2));
        // tv_yes in this dialog goes back to the open record's parking screen.
        clickDialog(R.id.tv_yes);
        Activity back = follow(lock);
        assertTrue(back instanceof ParkingOverLeaveActivity);
        // Both parking screens carry the same orderNo, so the second drop led back to the first
        // record.
        assertEquals(leave.getIntent().getStringExtra("orderNo"), back.getIntent().getStringExtra("orderNo"));
    }

    /** The same lock screen opened again, dropping this space. */
    private Activity dropAgain(Activity first, String spaceNo) throws Exception {
        // Copying the first screen's intent reopens the same park's lock screen.
        Activity lock = open(DownLockActivity.class, new Intent(first.getIntent()));
        type(lock, R.id.et_carport_no, spaceNo);
        click(lock, R.id.tv_drop);
        return lock;
    }

    @Test
    public void scanningASpaceCodeDropsItsLockAtOnce() throws Exception {
        loggedIn(MOBILE);
        // A space code with biz=003 drops that space's lock straight away, with no space number
        // typed.
        Activity scanner = scan(home(), "https://m.example/park?biz=003&code=S10102");
        Activity parking = follow(scanner);
        assertTrue(parking instanceof ScanCodeParkingActivity);
        assertEquals(server.state().park(101).name, text(parking, R.id.tv_park_name));
        // The scan-code screen opens the parking screen by itself, without any click.
        Activity leave = follow(parking);
        assertTrue(leave instanceof ParkingOverLeaveActivity);
        assertEquals("002", text(leave, R.id.tv_discount));
        State.Space space = server.state().spaceByCode("S10102");
        assertTrue(space.lockDown);
        // The parking screen's orderNo is the recordcode of the record the drop created.
        assertEquals(leave.getIntent().getStringExtra("orderNo"), server.state().records.get(space.recordId).recordcode);
    }

    @Test
    public void scanningAStoreCodeHandedBackToHomeOpensItsPark() throws Exception {
        loggedIn(MOBILE);
        Activity main = home();
        // A store code given back to home opens the park it names.
        scan(main, "https://m.example/s?code=P104");
        assertEquals(server.state().park(104).name, text(follow(main), R.id.tv_park_name));
    }

    @Test
    public void scanningAParkCodeHandedBackToHomeOpensTheParkToParkIn() throws Exception {
        loggedIn(MOBILE);
        Activity main = home();
        // a park whose spaces are reserved one by one, with none held there: the server's reason
        scan(main, "https://m.example/pay?blz=002&code=P102");
        // The scan-code screen still opens for park 102, but the server's reason comes back as a
        // toast.
        assertTrue(follow(main) instanceof ScanCodeParkingActivity);
        assertEquals("请先预约车位", toast());
        scan(main, "https://m.example/pay?blz=002&code=P104");
        Activity parking = follow(main);
        assertTrue(parking instanceof ScanCodeParkingActivity);
        assertEquals(server.state().park(104).name, text(parking, R.id.tv_park_name));
        // Park 104 takes a typed space number on the scan-code screen, in the same way as the lock
        // screen.
        type(parking, R.id.et_carport_no, "001");
        click(parking, R.id.tv_drop);
        Activity leave = follow(parking);
        assertTrue(leave instanceof ParkingOverLeaveActivity);
        assertEquals(server.state().park(104).name, text(leave, R.id.tv_park_name));
        assertTrue(server.state().spaceIn(server.state().park(104), "001").lockDown);
    }
}
