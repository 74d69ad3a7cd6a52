/*
 * Drives the carport-sharing screens against the test server. Helpers from ShareJobsBase bind lock
 * LK300000003C to the user, and can publish or cancel a share directly on the server. The carport
 * tab's share button then opens a different screen depending on that state: NewShareCarporActivity
 * when nothing was shared, DoublePublicActivity after a cancelled share, and PublishDetActivity
 * while a share is running. Dates are compared as day(n) strings, and publishOf reads the last
 * publish the server recorded for the space.
 */
package dorvoto.dorvoto_tinghuasuan.base.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;
import java.util.Map;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.findcarport.activity.SearchMapInfoActivity;
import standin.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Share my carport for a window, share it again, see the share and cancel it. */
public class ShareCarportJobsTest extends ShareJobsBase {

    /** Tab "我的车位" showing the carport card, then its share button. */
    private Activity shareButton() throws Exception {
        // Polls for up to 10000 ms because the card appears only after the carport data loads. The
        // null test comes first, because findViewById returns null until the card is inflated.
        Activity main = launchTab(R.id.re_mypark);
        waitFor("the carport card", 10000, () -> main.findViewById(R.id.tv_share_parking) != null
                && main.findViewById(R.id.tv_share_parking).isShown());
        click(main, R.id.tv_share_parking);
        return follow(main);
    }

    /** Taps a date field and picks the day in the picker dialog. */
    private void pickDay(Activity screen, int field, int daysFromToday) throws Exception {
        // Clicking the field is what opens the picker, so the latest AlertDialog read next is
        // taken to be that picker.
        click(screen, field);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        Calendar c = Calendar.getInstance();
        // Calendar.add rolls over into the next month and year, so 8 days from the 28th lands in
        // the following month. Negative values go back in time.
        c.add(Calendar.DAY_OF_MONTH, daysFromToday);
        DatePicker date = findDatePicker(picker.getWindow().getDecorView());
        // Calendar.MONTH is zero-based, which is what DatePicker.updateDate expects, so it is
        // passed through unchanged.
        date.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * A depth-first search that returns the first DatePicker met, or null if the tree has none. A
     * null result makes pickDay fail with a NullPointerException at updateDate.
     */
    private static DatePicker findDatePicker(View v) {
        if (v instanceof DatePicker) {
            return (DatePicker) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                DatePicker d = findDatePicker(g.getChildAt(i));
                if (d != null) {
                    return d;
                }
            }
        }
        return null;
    }

    /** "选择车位位置": types the place, presses Search, AMap answers with it, the pick returns. */
    private void choosePlace(Activity share, String place) throws Exception {
        click(share, R.id.chose_park);
        SearchMapInfoActivity search = (SearchMapInfoActivity) follow(share);
        EditText et = (EditText) search.findViewById(R.id.et_search);
        et.setText(place);
        shadowOf(search).setCurrentFocus(et);
        // After the text is set and focused, the search action fires. The POI answer is then fed
        // straight into onPoiSearched with code 1000 instead of waiting for a real map search,
        // after which the screen must be finishing.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        search.onPoiSearched(poiResult(place, poi(place, 30.2741, 120.1551)), 1000);
        assertTrue(search.isFinishing());
        // returnResult hands the search screen's result back to the share form, which then shows
        // the place name.
        returnResult(share, search);
    }

    @Test
    public void shareMyCarportForAWindow() throws Exception {
        State.Space sp = ownSpace(LOCK, "112233");
        Activity share = shareButton();
        assertTrue(share instanceof NewShareCarporActivity);
        assertEquals("分享设置", text(share, R.id.tv_title));
        // Before any pick, the start date defaults to today.
        assertEquals(day(0), text(share, R.id.start_time));

        choosePlace(share, "西湖文化广场");
        assertEquals("西湖文化广场", text(share, R.id.chose_park));
        // The start is tomorrow and the end a week later. The publish recorded on the server must
        // carry exactly these two days.
        pickDay(share, R.id.start_time, 1);
        pickDay(share, R.id.end_time, 8);
        click(share, R.id.tv_share);

        // Sharing goes through a confirm dialog. Only after tv_yes does the screen finish and the
        // publish reach the server.
        clickDialog(R.id.tv_yes);
        assertTrue(share.isFinishing());
        Map<String, Object> pub = publishOf(sp);
        assertEquals(day(1), pub.get("startDate"));
        assertEquals(day(8), pub.get("endDate"));
        assertEquals("西湖文化广场", pub.get("address"));
    }

    @Test
    public void shareChecksTheWindowBeforeSending() throws Exception {
        State.Space sp = ownSpace(LOCK, "112233");
        Activity share = shareButton();
        choosePlace(share, "西湖文化广场");

        // The end is set two days out, before a start three days out, so the end-before-start
        // toast comes first.
        pickDay(share, R.id.start_time, 3);
        pickDay(share, R.id.end_time, 2);
        click(share, R.id.tv_share);
        assertEquals("结束时间不能小于开始时间", toast());

        // Moving the start to yesterday, with the end still two days out, leaves only the
        // start-before-now check to trip.
        pickDay(share, R.id.start_time, -1);
        click(share, R.id.tv_share);
        assertEquals("开始时间不能小于当前时间", toast());
        assertFalse(share.isFinishing());
        // No publish is recorded for the space, which shows that both refusals stopped before any
        // request was sent.
        assertEquals(null, publishOf(sp));
    }

    @Test
    public void shareAgainAfterACancelledShare() throws Exception {
        State.Space sp = ownSpace(LOCK, "112233");
        // A five-day share from today is cancelled on the server. The tab then opens the
        // share-again screen, prefilled from the old share.
        publish(sp, day(0), day(5));
        call("ths-miniprogram/personallyCarSpace/cancelCarSpacePublish", "{\"carSpaceId\":\"" + sp.id + "\"}");
        Activity again = shareButton();
        assertTrue(again instanceof DoublePublicActivity);
        assertEquals(server.state().park(101).name, text(again, R.id.chose_park));
        // Here the code has no leading space, while the details screen's park_code does. Both are
        // asserted exactly.
        assertEquals("A-088", text(again, R.id.park_code));
        assertEquals(day(5), text(again, R.id.end_time));

        // Only the end is changed, to ten days out. publishOf returns the latest record for the
        // space, which must carry the new end and must not be cancelled.
        pickDay(again, R.id.end_time, 10);
        click(again, R.id.tv_share);
        clickDialog(R.id.tv_sure);
        assertEquals("分享成功", toast());
        assertTrue(again.isFinishing());
        assertEquals(day(10), publishOf(sp).get("endDate"));
        assertEquals(false, publishOf(sp).get("cancelled"));
    }

    /** Opens the details of the space's share, published to run from tomorrow to day five. */
    private Activity details(State.Space sp) throws Exception {
        // The share runs from tomorrow to day five. The wait polls for up to 5000 ms because the
        // state text is filled in after the screen opens.
        publish(sp, day(1), day(5));
        Activity det = shareButton();
        assertTrue(det instanceof PublishDetActivity);
        waitFor("the share details", 5000, () -> text(det, R.id.park_state).equals("分享中"));
        return det;
    }

    @Test
    public void shareDetailsThenCancelTheShare() throws Exception {
        State.Space sp = ownSpace(LOCK, "112233");
        Activity det = details(sp);
        assertEquals(server.state().park(101).name, text(det, R.id.chose_park));
        assertEquals(" A-088", text(det, R.id.park_code));
        assertEquals(day(1), text(det, R.id.start_time));
        assertEquals(day(5), text(det, R.id.end_time));
        // Nothing has been earned yet, so the money field shows zero with two decimals.
        assertEquals("0.00", text(det, R.id.get_money));

        click(det, R.id.cencel_share);
        assertEquals("撤销成功", toast());
        assertTrue(det.isFinishing());
        assertEquals(true, publishOf(sp).get("cancelled"));
    }

    @Test
    public void cancelIsRefusedWhileADriverUsesTheSpace() throws Exception {
        State.Space sp = ownSpace(LOCK, "112233");
        Activity det = details(sp);
        // Setting recordId on the server's space object puts the space in use by a driver. The
        // cancel must then be refused, leaving the screen open and the publish not cancelled.
        sp.recordId = 1;
        click(det, R.id.cencel_share);
        assertEquals("车位正在被使用，暂不能收回", toast());
        assertFalse(det.isFinishing());
        assertEquals(false, publishOf(sp).get("cancelled"));
    }
}
