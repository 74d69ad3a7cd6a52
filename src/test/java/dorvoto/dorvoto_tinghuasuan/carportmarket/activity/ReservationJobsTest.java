/*
 * Drives the reservation flows against the test server's state, starting from a logged-in home
 * screen and following each screen the app opens. The helpers chain together: parkDetails and
 * freeHold log in and fill the shared user and main fields, reserve picks a rule in the booking
 * popup, and cancel turns a hold screen into the cancelled-reservation screen. After the UI steps,
 * the tests read the server State's reservations, spaces and orders to see what each step
 * produced. Only parkDetails and freeHold set main, so any test that uses main must call one of
 * them first.
 */
package dorvoto.dorvoto_tinghuasuan.carportmarket.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.Arrays;

import dorvoto.dorvoto_tinghuasuan.JobTestBase;
import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.Start;
import dorvoto.dorvoto_tinghuasuan.base.activity.NewMainActivity;
import dorvoto.dorvoto_tinghuasuan.base.fragment.CopyParksFragment;
import dorvoto.dorvoto_tinghuasuan.findcarport.activity.BasicNaviActivity;
import dorvoto.dorvoto_tinghuasuan.findcarport.activity.BookCarportListActivity;
import dorvoto.dorvoto_tinghuasuan.findcarport.activity.NewParkInfoActivity;
import dorvoto.dorvoto_tinghuasuan.user.activity.UserParkingRecordActivity;
import standin.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reserving a park or a space, and the reservation's own screens. */
public class ReservationJobsTest extends JobTestBase {

    /**
     * Every login in this class uses this mobile, so reservationOf(user) finds the reservation the
     * test itself just made.
     */
    private static final String MOBILE = "13900000001";

    /**
     * Filled by loggedIn, either in a helper or in a test; reservationOf reads its id.
     */
    private State.User user;
    /**
     * The running home screen, kept because bookingAgain hands its new intent to this very
     * instance.
     */
    private Activity main;

    /** Home card "details" on the recommended park (101, reservable by park). */
    private Activity parkDetails() throws Exception {
        user = loggedIn(MOBILE);
        main = home();
        // Waits, with a 20000 ms limit, until tv_park_name is filled, so the card's buttons act on
        // a loaded park.
        Start.idleUntil(main, "tv_park_name", 20000);
        click(main, R.id.park_det);
        Activity details = follow(main);
        assertTrue(details instanceof NewParkInfoActivity);
        return details;
    }

    /** Opens the rule picker, turns the wheel to the rule and confirms it. */
    private void reserve(Activity details, int rule) throws Exception {
        click(details, R.id.rl_book);
        // The rule picker is a PopupWindow, not a dialog, so it is taken from the application
        // shadow's latest popup window.
        PopupWindow picker = shadowOf(app).getLatestPopupWindow();
        assertTrue(picker != null && picker.isShowing());
        // Rule 0 leaves the wheel where it opens, so only a nonzero rule turns it; the paid test
        // passes 1.
        if (rule != 0) {
            NumberPicker wheel = (NumberPicker) picker.getContentView().findViewById(R.id.rule_wheel);
            // what a turn of the wheel ends in
            Method set = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
            // setValueInternal is not public, so reflection opens it; its true second argument
            // makes NumberPicker notify its value listener, as a real scroll would.
            set.setAccessible(true);
            set.invoke(wheel, rule, true);
        }
        // Confirming reads whatever value the wheel now holds.
        click(picker.getContentView().findViewById(R.id.tv_sure));
    }

    /** A list laid out as on the screen, so its rows exist. */
    private RecyclerView laidOut(Activity screen, int id) {
        RecyclerView list = (RecyclerView) screen.findViewById(id);
        // Measuring and laying out into a 1080 by 4000 box makes RecyclerView create its row
        // views; without this, rowTexts and row would find no rows.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /**
     * From the map: home "预约" opens the map on reservations, the nearest park's "去预约" books
     * it with the free rule; then the hold's screen.
     */
    private Activity freeHold() throws Exception {
        user = loggedIn(MOBILE);
        main = home();
        Start.idleUntil(main, "tv_park_name", 20000);
        click(main, R.id.re_reservation);
        // The list loads asynchronously, so each poll lays it out again until some row's state_tv
        // carries the booking label.
        waitFor("the park list", 5000, () -> rowTexts(laidOut(main, R.id.rv_list), R.id.state_tv).contains("去预约"));
        assertEquals("免费预约30分钟", text(main, R.id.free_tv));
        RecyclerView list = laidOut(main, R.id.rv_list);
        // Exactly one row is expected, and it is park 101.
        assertEquals(Arrays.asList(server.state().park(101).name), rowTexts(list, R.id.tv_park_name));
        click(row(list, R.id.state_tv, "去预约").findViewById(R.id.state_tv));
        Activity hold = follow(main);
        assertEquals("预约成功", toast());
        assertTrue(hold instanceof BookCarportSuccessActivity);
        // The hold screen fills in after a request, so this polls until the shown name equals park
        // 101's name.
        waitFor("the hold's details", 5000,
                () -> server.state().park(101).name.equals(text(hold, R.id.tv_parking_name)));
        return hold;
    }

    /** The hold's "cancel" confirmed, then the cancelled reservation. */
    private Activity cancel(Activity hold) throws Exception {
        click(hold, R.id.tv_book_cancel);
        // Cancelling asks for confirmation first; tv_sure in that dialog sends the cancel.
        clickDialog(R.id.tv_sure);
        Activity cancelled = follow(hold);
        assertEquals("取消成功", toast());
        assertTrue(cancelled instanceof CanceBookActivity);
        return cancelled;
    }

    /**
     * Returns the live server object, and tests read its fields again after later steps, so they
     * see changes that the server makes to that same object.
     */
    private State.Reservation reservationOf(State.User u) {
        return server.state().pendingReservationOf(u.id);
    }

    @Test
    public void freeReservationHoldsASpaceForThirtyMinutes() throws Exception {
        Activity hold = freeHold();
        State.Reservation r = reservationOf(user);
        assertNotNull(r);
        assertEquals(101, r.parkId);
        // Period is in minutes, as the countdown shows: the free rule gives 30.
        assertEquals(30, r.period);
        assertEquals(0, r.status);
        // The space points back at the reservation through its id, which is how the hold occupies
        // it.
        assertEquals(r.id, (int) server.state().space(r.spaceId).reservationId);

        // The hold's screen shows the park, the space and the countdown.
        State.Park park = server.state().park(101);
        assertEquals(park.name, text(hold, R.id.tv_parking_name));
        assertEquals(server.state().space(r.spaceId).name, text(hold, R.id.tv_parking_num));
        // With 30 minutes held, the minutes field reads 29 once the countdown has begun, and the
        // hours field reads 00.
        waitFor("countdown", 3000, () -> "29".equals(text(hold, R.id.tv_time_m)));
        assertEquals("00", text(hold, R.id.tv_time_h));
        click(hold, R.id.iv_nav);
        Intent nav = started(hold);
        assertEquals(BasicNaviActivity.class.getName(), nav.getComponent().getClassName());
        // The navigation intent carries the park's latitude, compared within 1e-9.
        assertEquals(park.lat, nav.getDoubleExtra("lat", 0), 1e-9);
    }

    @Test
    public void paidReservationStopsUnpaidAtThePayStep() throws Exception {
        Activity details = parkDetails();
        // Rule 1 is the paid rule; below, it gives a 120-minute period and a payable of 500.
        reserve(details, 1);
        // Picks Alipay in the payment dialog; in this setup the payment ends in the failure toast,
        // which is polled for up to 10000 ms.
        clickDialog(R.id.iv_alipay);
        waitFor("the pay result", 10000, () -> toast() != null);
        assertEquals("支付失败", toast());
        State.Reservation r = reservationOf(user);
        assertEquals(120, r.period);
        assertEquals(4, r.status);
        State.Order order = server.state().orders.get(r.orderNo);
        assertEquals(500, order.payable);
        assertFalse(order.paid);
        // No screen is opened after the failed payment.
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void cancellingTheHoldShowsTheCancelledReservation() throws Exception {
        Activity hold = freeHold();
        State.Reservation r = reservationOf(user);
        // Saved before cancelling, because the space is looked up by this id afterwards.
        int space = r.spaceId;
        Activity cancelled = cancel(hold);
        // r is the object read before cancelling, so this status comes from the server changing it
        // in place.
        assertEquals(1, r.status);
        // Cancelling frees the space by clearing its reservationId.
        assertNull(server.state().space(space).reservationId);

        // The cancelled reservation.
        assertEquals("您已取消预约", text(cancelled, R.id.tv_count_down));
        assertEquals(server.state().park(101).name, text(cancelled, R.id.tv_parking_name));
        assertEquals(server.state().space(space).name, text(cancelled, R.id.tv_parking_num));
    }

    @Test
    public void arrivingAtTheParkOpensTheParkingScreenForIt() throws Exception {
        Activity hold = freeHold();
        click(hold, R.id.tv_book_arrive);
        Intent next = started(hold);
        assertEquals(ScanCodeParkingActivity.class.getName(), next.getComponent().getClassName());
        // Arriving passes biz code 002 and park code P101, the same form that ParkingJobsTest's
        // scanned park codes use.
        assertEquals("002", next.getStringExtra("bizCode"));
        assertEquals("P101", next.getStringExtra("code"));
        // started only records the intent, so the parking screen is opened by hand with it.
        Activity parking = open(ScanCodeParkingActivity.class, next);
        assertEquals(server.state().park(101).name, text(parking, R.id.tv_park_name));
    }

    @Test
    public void reservingASpaceFromAParksSpaceList() throws Exception {
        user = loggedIn(MOBILE);
        // The deposit flag is set on the server's user object before any screen asks for it.
        user.depositPaid = true;
        State.Park park = server.state().park(102);
        // the park's details as the map list row opens them
        Activity details = open(NewParkInfoActivity.class, new Intent("parkAction").putExtra("id", park.id)
                .putExtra("type", park.reserveType).putExtra("lat", Start.LAT).putExtra("lon", Start.LON)
                .putExtra("isReserve", park.isReserve));
        // For park 102, rl_book opens a list of spaces instead of the rule popup used for park
        // 101.
        click(details, R.id.rl_book);
        Activity spaces = follow(details);
        assertTrue(spaces instanceof BookCarportListActivity);
        assertEquals(park.name, text(spaces, R.id.park_name));
        RecyclerView list = laidOut(spaces, R.id.rv_show);
        // Rows are space numbers, in the server's order for park 102.
        assertEquals(Arrays.asList("001", "002"), rowTexts(list, R.id.tv_carport_no));

        // A row is chosen by clicking its ll_content; the row is found by its space number.
        click(row(list, R.id.tv_carport_no, "002").findViewById(R.id.ll_content));
        // Choosing a space shows an AlertDialog; its positive button books with the default period
        // of 30 checked below.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(BookCarportSuccessActivity.class.getName(),
                started(spaces).getComponent().getClassName());
        assertEquals("预约成功", toast());
        State.Reservation r = reservationOf(user);
        // The booked space is space 002 of park 102, matched by id.
        assertEquals(server.state().spaceIn(park, "002").id, (int) r.spaceId);
        assertEquals(30, r.period);
    }

    @Test
    public void bookingAgainFromTheCancelledReservationOpensTheMapOnReservations() throws Exception {
        // held from the park's details, so the home tab is what the main screen shows
        Activity details = parkDetails();
        // Rule 0 books the default rule; follow(details) is the hold screen, which cancel turns
        // into the cancelled one.
        reserve(details, 0);
        Activity cancelled = cancel(follow(details));
        // On the cancelled screen, tv_book_arrive is the book-again button and starts the main
        // screen.
        click(cancelled, R.id.tv_book_arrive);
        Intent again = started(cancelled);
        assertEquals(NewMainActivity.class.getName(), again.getComponent().getClassName());
        // the main screen is single-task: the running one gets the intent
        Method onNewIntent = NewMainActivity.class.getDeclaredMethod("onNewIntent", Intent.class);
        onNewIntent.setAccessible(true);
        // Invoked on main, the instance parkDetails opened, so the intent reaches the screen that
        // is already running.
        onNewIntent.invoke(main, again);
        waitFor("the map tab", 5000, () -> shownFragment(main, CopyParksFragment.class) != null);
        // The reservation panel inside the map tab shows only once the intent has been handled.
        waitFor("the map on reservations", 5000, () -> main.findViewById(R.id.rl_reservation).isShown());
    }

    @Test
    public void bookingRefusalsLeadToRecordsBlacklistOrDeposit() throws Exception {
        Activity details = parkDetails();
        // an unfinished parking record
        State.CarRecord open = new State.CarRecord();
        open.id = server.state().nextId();
        open.userId = user.id;
        server.state().records.put(open.id, open);
        reserve(details, 0);
        // Confirming this refusal opens the parking records screen.
        clickDialog(R.id.tv_sure);
        assertEquals(UserParkingRecordActivity.class.getName(),
                started(details).getComponent().getClassName());
        // Cleared so that only the next cause, the blacklist, refuses the booking.
        server.state().records.clear();

        // a blacklisted user is offered the service line
        user.black = true;
        // Each refusal is tried again from the same details screen.
        reserve(details, 0);
        // In the blacklist dialog, tv_no is the button that dials the service line.
        clickDialog(R.id.tv_no);
        Intent dial = started(details);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());

        // a park that asks for a deposit first
        user.black = false;
        // Park 101 now needs a deposit, so the deposit dialog appears instead of any booking.
        server.state().park(101).needDeposit = true;
        reserve(details, 0);
        TextView depositMsg = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg);
        assertEquals("使用共享车位需交纳99.0元押金", depositMsg.getText().toString());
        // No reservation is created while the deposit is unpaid.
        assertTrue(server.state().reservations.isEmpty());

        // a park that takes no reservations
        Activity other = open(NewParkInfoActivity.class, new Intent("parkAction").putExtra("id", 104)
                .putExtra("lat", Start.LAT).putExtra("lon", Start.LON));
        click(other, R.id.rl_book);
        assertEquals("该车场不支持预约", toast());
    }
}
