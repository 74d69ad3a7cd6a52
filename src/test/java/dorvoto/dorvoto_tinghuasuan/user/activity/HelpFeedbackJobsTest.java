/*
 * Goes through the help and contact screens: the message list with its unread marks, the
 * usage-help topics, the customer-service feedback form with its photo, and the suggestion form.
 * Each test logs a user in and reaches its screen through the person tab. After submitting, it
 * reads what the server stored under keys such as "message.feedback" and "message.complaints" to
 * check the fields sent. feedbackForm and proposal only open a form, so the checks made while
 * filling it in stay with each test.
 */
package dorvoto.dorvoto_tinghuasuan.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dorvoto.dorvoto_tinghuasuan.JobTestBase;
import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.ProposalUsActivity;
import dorvoto.dorvoto_tinghuasuan.base.activity.SetUsActivity;
import dorvoto.dorvoto_tinghuasuan.carportmarket.activity.BookCarportSuccessActivity;
import dorvoto.dorvoto_tinghuasuan.carportmarket.activity.ParkingOverLeaveActivity;
import dorvoto.dorvoto_tinghuasuan.feedback.activity.CustomerServiceFeedbackActivity;
import standin.server.State;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages, usage help, customer-service feedback and suggestions. */
public class HelpFeedbackJobsTest extends JobTestBase {

    private static final String MOBILE = "13900000111";

    /**
     * Counts rows whose read mark is visible, so a row without the mark counts as read; only the
     * children laid out at the time are counted.
     */
    private int unreadRows(RecyclerView list) {
        int n = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View mark = list.getChildAt(i).findViewById(R.id.tv_read_state);
            n += mark != null && mark.getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return n;
    }

    /** Messages: a holding reservation and a running parking record; each message opens its item, then all read. */
    @Test
    public void messagesOpenTheirItemAndAllGetRead() throws Exception {
        State.User u = loggedIn(MOBILE);
        State st = server.state();
        State.Reservation r = new State.Reservation();
        r.id = st.nextId();
        r.userId = u.id;
        r.parkId = 101;
        // Created and started a minute ago, held for 30 minutes: endTime is startTime + 1,800,000
        // ms.
        r.createTime = r.startTime = st.now() - 60000;
        r.period = 30;
        r.endTime = r.startTime + 30 * 60000;
        st.reservations.put(r.id, r);
        State.CarRecord rec = new State.CarRecord();
        rec.id = st.nextId();
        rec.recordcode = st.nextCode("R");
        rec.userId = u.id;
        rec.parkId = 102;
        rec.spaceId = st.park(102).spaces.get(0).id;
        // An open time with no end makes this a parking still running.
        rec.openTime = st.now();
        st.records.put(rec.id, rec);

        Activity main = home();
        // The red dot on home appears once unread messages are found.
        waitFor("the red dot", 5000, () -> main.findViewById(R.id.view_red_marker).getVisibility() == View.VISIBLE);
        click(main, R.id.re_message);
        Activity msgs = follow(main);
        assertTrue(msgs instanceof UserMsgActivity);
        RecyclerView list = (RecyclerView) msgs.findViewById(R.id.rv_show);
        String parking = st.park(102).name + " 车位锁已降下，开始计费";
        String booking = st.park(101).name + " 预约成功，车位将为您保留";
        // The parking message comes first and the booking second, and both start unread.
        assertEquals(Arrays.asList(parking, booking), rowTexts(list, R.id.tv_content));
        assertEquals(2, unreadRows(list));

        // Opening a message starts its item's screen and marks only that message read.
        click(row(list, R.id.tv_content, booking));
        assertEquals(BookCarportSuccessActivity.class.getName(), started(msgs).getComponent().getClassName());
        waitFor("the message read", 3000, () -> unreadRows(list) == 1);

        click(row(list, R.id.tv_content, parking));
        Intent leave = started(msgs);
        assertEquals(ParkingOverLeaveActivity.class.getName(), leave.getComponent().getClassName());
        // The parking message passes the record's code to the leave screen as orderNo.
        assertEquals(rec.recordcode, leave.getStringExtra("orderNo"));

        // The reservation is cancelled since: a new unread message, which "全部已读" marks read.
        r.status = 1;
        click(msgs, R.id.tv_progress_query);
        // The reload has three rows, the new cancel message among them, and none left unread.
        waitFor("all read", 3000, () -> list.getChildCount() == 3 && unreadRows(list) == 0);
        click(main, R.id.re_park);
        click(main, R.id.re_server);
        // After two other tabs are visited, the home red dot is hidden because nothing is unread.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.view_red_marker).getVisibility());
    }

    private Activity help() throws Exception {
        loggedIn(MOBILE);
        Activity main = launchTab(R.id.re_person);
        click(main, R.id.rl_help);
        Activity help = follow(main);
        assertTrue(help instanceof UsingHelpActivity);
        return help;
    }

    /** Usage help: each topic opens its page. */
    @Test
    public void helpTopicsOpenTheirPages() throws Exception {
        Activity help = help();
        // The first two topics are checked by the title on their page, the last two by the screen
        // type they open.
        click(help, R.id.parking_time);
        Activity page = follow(help);
        assertEquals("停车时长不符？", text(page, R.id.tv_name));
        click(help, R.id.double_rl);
        assertEquals("二次计费问题", text(follow(help), R.id.tv_name));
        click(help, R.id.how_to_use_rl);
        assertTrue(follow(help) instanceof HowToUseCouponActivity);
        click(help, R.id.faild_down);
        assertTrue(follow(help) instanceof FailedDownActivity);
    }

    /** The feedback form reached from help without an order. */
    private Activity feedbackForm() throws Exception {
        Activity help = help();
        click(help, R.id.custom_rl);
        // The customer-service entry opens a popup; its checkbox has to be ticked before next
        // leads on to the form.
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        View content = pop.getContentView();
        click(content.findViewById(R.id.checkbox));
        click(content.findViewById(R.id.next));
        Activity form = follow(help);
        assertTrue(form instanceof CustomerServiceFeedbackActivity);
        return form;
    }

    /** Feedback: a fault type, phone, remark and photo; the stand-in keeps the feedback with its photo. */
    @Test
    public void feedbackWithTypePhoneRemarkAndPhoto() throws Exception {
        // Storage is set as mounted before the form opens, for the photo step.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity form = feedbackForm();
        // The phone field starts out filled with the logged-in mobile.
        assertEquals(MOBILE, text(form, R.id.et_feedback_phone));
        click(form, R.id.rb_fault_btn2);
        type(form, R.id.et_feedback_phone, "13800001234");
        type(form, R.id.et_feedback_remarks, "车位锁升不起来");
        File picture = picture();
        click(form, R.id.iv_feedback_img);
        pickPicture(form, picture);
        // The delete button shows once a photo is attached.
        assertTrue(form.findViewById(R.id.iv_feedback_del).isShown());

        click(form, R.id.tv_submit);
        // An accepted submit closes the form.
        waitFor("the form closes " + toast(), 5000, form::isFinishing);
        List<Map<String, Object>> all = stored("message.feedback");
        assertEquals(1, all.size());
        Map<String, Object> f = all.get(0);
        // The second fault choice is stored as type 5.
        assertEquals(5, ((Number) f.get("feedbackType")).intValue());
        assertEquals("13800001234", f.get("phone"));
        assertEquals("车位锁升不起来", f.get("feedbackRemark"));
        Map<String, byte[]> photos = server.state().ext("message.photos", HashMap::new);
        // The photo field of the stored feedback is the key to the uploaded bytes, which must
        // equal the picked file byte for byte.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), photos.get((String) f.get("photo")));
    }

    /** Feedback checks: no type keeps submit off; a number of the wrong pattern is refused; then it is sent. */
    @Test
    public void feedbackNeedsATypeAndAValidPhone() throws Exception {
        Activity form = feedbackForm();
        // With no type chosen, submitting sends nothing.
        click(form, R.id.tv_submit);
        type(form, R.id.et_feedback_phone, "12345678901");
        assertEquals("请输入正确手机号", toast());
        click(form, R.id.rb_billing_btn2);
        // The reset makes the next toast read come from this submit, not the earlier one.
        ShadowToast.reset();
        click(form, R.id.tv_submit);
        assertEquals("请输入正确手机号", toast());
        assertTrue(stored("message.feedback").isEmpty());

        type(form, R.id.et_feedback_phone, "13800001234");
        click(form, R.id.tv_submit);
        waitFor("sent", 5000, () -> "提交成功".equals(toast()));
        // The second billing choice is stored as type 2.
        assertEquals(2, ((Number) stored("message.feedback").get(0).get("feedbackType")).intValue());
    }

    private Activity proposal() throws Exception {
        loggedIn(MOBILE);
        Activity main = launchTab(R.id.re_person);
        click(main, R.id.rl_setup);
        Activity set = follow(main);
        assertTrue(set instanceof SetUsActivity);
        click(set, R.id.set_proposal);
        Activity proposal = follow(set);
        assertTrue(proposal instanceof ProposalUsActivity);
        return proposal;
    }

    /** The suggestion is sent with the user's mobile; "知道了" closes the form. */
    @Test
    public void suggestionIsSent() throws Exception {
        Activity proposal = proposal();
        type(proposal, R.id.et_proposal, "希望增加夜间包月");
        // The counter shows the typed length against a 200 limit: 8 characters give 8/200.
        assertEquals("8/200", text(proposal, R.id.tv_math));
        click(proposal, R.id.tv_submit);
        // The check for tv_msg2 keeps the wait from taking an earlier dialog for the thanks
        // dialog.
        waitFor("the thanks dialog", 5000, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg2) != null);
        assertEquals("提交成功", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg)).getText().toString());
        clickDialog(R.id.tv_yes);
        assertTrue(proposal.isFinishing());
        Map<String, Object> c = stored("message.complaints").get(0);
        assertEquals(MOBILE, c.get("mobile"));
        // A suggestion is stored as type 2, with the mobile of the logged-in user.
        assertEquals(2, ((Number) c.get("type")).intValue());
        assertEquals("希望增加夜间包月", c.get("content"));
    }

    /** Suggestion check: blank text is refused before anything is sent. */
    @Test
    public void blankSuggestionIsRefused() throws Exception {
        Activity proposal = proposal();
        // Text made only of spaces counts as blank: it is refused on the device and nothing is
        // stored.
        type(proposal, R.id.et_proposal, "   ");
        click(proposal, R.id.tv_submit);
        assertEquals("请输入反馈建议", toast());
        assertTrue(stored("message.complaints").isEmpty());
    }
}
