package dorvoto.dorvoto_tinghuasuan.user.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dorvoto.dorvoto_tinghuasuan.JobTestBase;
import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.Start;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import standin.server.Reply;
import standin.server.State;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The personal centre, editing the profile and changing the bound phone number. */
public class ProfileJobsTest extends JobTestBase {

    /**
     * Shown masked as 139****5678: the first three and last four digits are kept.
     */
    private static final String MOBILE = "13912345678";

    /** The start's "我的" tab once the user's data has come in. */
    private Activity personCentre() throws Exception {
        Activity main = launchTab(R.id.re_person);
        waitFor("person centre", 5000, () -> text(main, R.id.tv_user_mobile).equals("139****5678"));
        return main;
    }

    private Activity profileScreen() throws Exception {
        Activity main = personCentre();
        click(main, R.id.person_all);
        Activity info = follow(main);
        assertTrue(info instanceof UserInfoActivity);
        return info;
    }

    /**
     * Builds a plate with a fresh id; the caller adds it to a user.
     */
    private static State.Plate plate(State st, String carNo) {
        State.Plate p = new State.Plate();
        p.id = st.nextId();
        p.carNo = carNo;
        return p;
    }

    @Test
    public void personalCentreShowsTheUsersData() throws Exception {
        State.User u = loggedIn(MOBILE);
        State st = server.state();
        u.plates.add(plate(st, "浙A11111"));
        u.plates.add(plate(st, "浙B22222"));
        u.depositPaid = true;
        u.depositValue = 99;
        st.<List<Map<String, Object>>>ext("coupon.memberships", ArrayList::new)
                .add(Reply.obj("userId", u.id, "parkId", 101));

        Activity main = personCentre();
        // The deposit row fills in separately from the phone number, so it gets its own wait.
        waitFor("deposit state", 3000, () -> text(main, R.id.tv_hasdeposit).equals("已交"));
        assertEquals("ID：" + u.id, text(main, R.id.tv_user_id));
        assertEquals("2", text(main, R.id.my_car));
        assertEquals("1", text(main, R.id.vip_card));
        assertEquals(String.valueOf(u.coupons.size()), text(main, R.id.card));
        // The centre stores the first plate and its id in ShareUtil.
        assertEquals("浙A11111", ShareUtil.getString(ShareUtil.CAR_NO, "", app));
        assertEquals(u.plates.get(0).id, ShareUtil.getInt(ShareUtil.CAR_NO_ID, 0, app));

        // Not paid: the same row says so.
        u.depositPaid = false;
        // Switching to another tab and back makes the centre load again, which picks up the unpaid
        // deposit.
        click(main, R.id.re_server);
        click(main, R.id.re_person);
        waitFor("unpaid deposit", 3000, () -> text(main, R.id.tv_hasdeposit).equals("未交"));
    }

    @Test
    public void editAvatarNicknameSexAndBirthday() throws Exception {
        State.User u = loggedIn(MOBILE);
        // Runs the avatar flow with external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity info = profileScreen();
        assertEquals(u.nickname, text(info, R.id.et_nick_name));
        assertEquals("139****5678", text(info, R.id.tv_mobile));

        // Avatar from the gallery: the run provides the picture, the system crop screen cuts it.
        File picture = picture();
        click(info, R.id.tv_user_icon);
        pickPicture(info, picture);

        type(info, R.id.et_nick_name, "小王");
        click(info, R.id.tv_sex);
        // In this dialog tv_cancel is the button that sets 女, which is saved as gender 2.
        clickDialog(R.id.tv_cancel);
        assertEquals("女", text(info, R.id.tv_sex));
        // DatePickerDialog months start at zero, so month 4 is May and the label reads 1990-5-20
        // without padding.
        pickBirthday(info, 1990, 4, 20);
        assertEquals("1990-5-20", text(info, R.id.tv_birthday));

        click(info, R.id.tv_update_info);
        waitFor("saved", 5000, () -> app.getString(R.string.update_success).equals(toast()));
        assertTrue(info.isFinishing());
        assertEquals("小王", u.nickname);
        assertEquals(2, u.gender);
        assertEquals("1990-5-20", u.age);
        Map<String, byte[]> files = server.state().ext("user.portraits", HashMap::new);
        assertArrayEquals(Files.readAllBytes(picture.toPath()), files.get(u.picture));
    }

    /** Saving with no birthday chosen sends the default date, not the prompt. */
    @Test
    public void savingWithoutABirthdaySendsTheDefault() throws Exception {
        State.User u = loggedIn(MOBILE);
        // An empty age makes the screen show the prompt; saving then stores 1990-01-01, which is
        // padded, unlike a picked date.
        u.age = "";
        Activity info = profileScreen();
        assertEquals("请选择生日", text(info, R.id.tv_birthday));
        click(info, R.id.tv_update_info);
        waitFor("saved", 5000, () -> app.getString(R.string.update_success).equals(toast()));
        assertEquals("1990-01-01", u.age);
    }

    @Test
    public void refusesABirthdayAfterToday() throws Exception {
        State.User u = loggedIn(MOBILE);
        u.age = "1985-1-2";
        Activity info = profileScreen();
        // Any date next year is after today, so the screen shows a toast and keeps the old
        // birthday text.
        pickBirthday(info, Calendar.getInstance().get(Calendar.YEAR) + 1, 0, 1);
        assertEquals(app.getString(R.string.update_birthday), toast());
        assertEquals("1985-1-2", text(info, R.id.tv_birthday));
    }

    @Test
    public void sendsACodeToTheNewNumber() throws Exception {
        loggedIn(MOBILE);
        Activity info = profileScreen();
        click(info, R.id.updata_mob);
        Activity change = follow(info);
        assertEquals("更换手机号", text(change, R.id.tv_title));
        type(change, R.id.input_num, "13700001111");
        click(change, R.id.get_msg);
        waitFor("sms toast", 5000, () -> "短信发送成功".equals(toast()));
        assertNotNull(server.issuedCode("13700001111"));
        assertFalse(change.findViewById(R.id.get_msg).isClickable());
        assertTrue(change.findViewById(R.id.code_lin).isShown());
    }

    @Test
    public void refusesAMalformedOrTakenNumber() throws Exception {
        loggedIn(MOBILE);
        server.state().newUser("13700002222");
        Activity change = open(UpdataMobActivity.class, new Intent());
        // Empty and ten-digit numbers are refused locally, so both toasts are read at once with no
        // wait.
        click(change, R.id.get_msg);
        assertEquals("请输入手机号", toast());
        type(change, R.id.input_num, "1370000222");
        click(change, R.id.get_msg);
        assertEquals("请输入正确手机号", toast());

        type(change, R.id.input_num, "13700002222");
        click(change, R.id.get_msg);
        waitFor("refusal", 5000, () -> "该手机号已被使用".equals(toast()));
        // No code is issued for the refused number, and get_msg is clickable again.
        assertNull(server.issuedCode("13700002222"));
        assertTrue(change.findViewById(R.id.get_msg).isClickable());
    }

    /**
     * Clicks through the real dialog so the screen's own date listener runs; the month is
     * zero-based, and the idle lets the result settle.
     */
    private static void pickBirthday(Activity info, int year, int month, int day) throws Exception {
        info.findViewById(R.id.tv_birthday).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Start.idle(200);
    }
}
