/*
 * Logs in with a mobile number and an SMS code, and logs out from settings, through the real
 * screens against the test server. loginScreen reaches the login screen the way a logged-out user
 * does, from the start screen's person tab. The tests read the code the server issued, check the
 * values ShareUtil keeps for the session, and check the refusals made on the device and by the
 * server. Logout is checked to clear each stored value, including the plates saved earlier.
 */
package dorvoto.dorvoto_tinghuasuan.user.activity;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;

import dorvoto.dorvoto_tinghuasuan.JobTestBase;
import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.Start;
import dorvoto.dorvoto_tinghuasuan.base.activity.NewMainActivity;
import dorvoto.dorvoto_tinghuasuan.base.fragment.PersonFragment;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import standin.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging in with phone and SMS code, and logging out. */
public class LoginJobsTest extends JobTestBase {

    private static final String MOBILE = "13912345678";

    /** From the start, the person tab sends a logged-out user to the login screen. */
    private UserLoginActivity loginScreen() throws Exception {
        Activity main = Start.launch();
        click(main, R.id.re_person);
        return (UserLoginActivity) follow(main);
    }

    @Test
    public void logInWithSmsCode() throws Exception {
        UserLoginActivity login = loginScreen();
        type(login, R.id.et_mobile, MOBILE);
        click(login, R.id.cb_agree);
        click(login, R.id.tv_get_validate_code);
        waitFor("sms toast", 5000, () -> "短信发送成功".equals(toast()));
        // issuedCode gives the code the server issued for that mobile.
        String code = server.issuedCode(MOBILE);
        // Once a code is sent, the button turns into a countdown.
        assertTrue(text(login, R.id.tv_get_validate_code).endsWith("s后重新获取"));

        type(login, R.id.et_validate_code, code);
        click(login, R.id.tv_login);
        waitFor("login toast", 5000, () -> "登录成功".equals(toast()));

        State.User user = server.state().userByMobile(MOBILE);
        // A successful login stores the mobile, phone, user id and login state in ShareUtil.
        assertEquals(MOBILE, ShareUtil.getString(ShareUtil.MOBILE, "", app));
        assertEquals(MOBILE, ShareUtil.getString(ShareUtil.PHONE, "", app));
        assertEquals(user.id, ShareUtil.getInt(ShareUtil.USERID, 0, app));
        assertTrue(ShareUtil.getBoolean(ShareUtil.LOGIN_STATE, false, app));
        assertTrue(login.isFinishing());
        // The code is used up: the same code no longer logs in.
        assertNull(server.issuedCode(MOBILE));
        // The next screen is the start, where the gated tabs now open.
        Activity home = follow(login);
        assertTrue(home instanceof NewMainActivity);
        click(home, R.id.re_person);
        assertNotNull(shownFragment(home, PersonFragment.class));
        // The person centre shows the user's id once it has loaded.
        waitFor("person centre", 5000, () -> text(home, R.id.tv_user_id).equals("ID：" + user.id));
    }

    @Test
    public void logOutFromSettings() throws Exception {
        State.User user = loggedIn(MOBILE);
        State.Plate plate = new State.Plate();
        plate.id = server.state().nextId();
        plate.carNo = "浙A12345";
        user.plates.add(plate);
        // A plate the long-rent screen keeps between visits.
        ShareUtil.putString(ShareUtil.TEM_PLATE_NO, "浙A12345", app);
        Activity main = launchTab(R.id.re_person);
        // The personal centre stores the user's first plate.
        waitFor("stored plate", 5000, () -> ShareUtil.getInt(ShareUtil.CAR_NO_ID, 0, app) == plate.id);
        click(main, R.id.rl_setup);
        Activity settings = follow(main);
        click(settings, R.id.set_out_login);
        clickDialog(R.id.tv_dialog_sure);

        // Logout clears every session value, including both stored plates.
        assertEquals("", ShareUtil.getString(ShareUtil.MOBILE, "", app));
        assertEquals(0, ShareUtil.getInt(ShareUtil.USERID, 0, app));
        assertFalse(ShareUtil.getBoolean(ShareUtil.LOGIN_STATE, true, app));
        assertEquals("", ShareUtil.getString(ShareUtil.CAR_NO, "", app));
        assertEquals(0, ShareUtil.getInt(ShareUtil.CAR_NO_ID, 0, app));
        assertEquals("", ShareUtil.getString(ShareUtil.TEM_PLATE_NO, "", app));
        assertTrue(settings.isFinishing());
        Activity login = follow(settings);
        assertTrue(login instanceof UserLoginActivity);
        // The login screen keeps the mobile filled in.
        assertEquals(MOBILE, text(login, R.id.et_mobile));
        // Back from this login screen returns to the start.
        click(login, R.id.iv_back);
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("out", home.getStringExtra("type"));
    }

    @Test
    public void refusesBadInputBeforeAnyCall() throws Exception {
        UserLoginActivity login = loginScreen();
        type(login, R.id.et_mobile, MOBILE);
        click(login, R.id.tv_get_validate_code);
        // Without the agreement ticked, the code request is refused.
        assertEquals("请勾选同意按钮", toast());
        click(login, R.id.cb_agree);
        type(login, R.id.et_mobile, "12345678901");
        click(login, R.id.tv_get_validate_code);
        assertEquals("请输入正确手机号", toast());
        type(login, R.id.et_mobile, MOBILE);
        click(login, R.id.tv_login);
        assertEquals("请输入验证码", toast());
        click(login, R.id.tv_go_read_rule);
        assertEquals("用户协议", text(follow(login), R.id.tv_title));
        // None of the refusals reached the server: no code was issued and nothing was stored.
        assertNull(server.issuedCode(MOBILE));
        assertEquals("", ShareUtil.getString(ShareUtil.MOBILE, "", app));
    }

    @Test
    public void unreachableServerGivesTheCodeButtonBack() throws Exception {
        UserLoginActivity login = loginScreen();
        // The server is stopped before the request, so the code call fails.
        server.stop();
        type(login, R.id.et_mobile, MOBILE);
        click(login, R.id.cb_agree);
        click(login, R.id.tv_get_validate_code);
        waitFor("error toast", 5000, () -> app.getString(R.string.service_error_notice).equals(toast()));
        // After the failure the button gets back its first text and can be clicked again.
        assertEquals("获取验证码", text(login, R.id.tv_get_validate_code));
        assertTrue(login.findViewById(R.id.tv_get_validate_code).isClickable());
    }

    @Test
    public void wrongCodeIsRefusedByTheServer() throws Exception {
        UserLoginActivity login = loginScreen();
        type(login, R.id.et_mobile, MOBILE);
        click(login, R.id.cb_agree);
        click(login, R.id.tv_get_validate_code);
        waitFor("sms toast", 5000, () -> "短信发送成功".equals(toast()));
        String code = server.issuedCode(MOBILE);
        // Picks whichever of two codes differs from the issued one, so the typed code is always
        // wrong.
        type(login, R.id.et_validate_code, code.equals("000000") ? "111111" : "000000");
        click(login, R.id.tv_login);
        waitFor("refusal", 5000, () -> "验证码错误".equals(toast()));
        assertFalse(login.isFinishing());
        // After the refusal the button is back to its first text and nothing is stored.
        assertEquals("获取验证码", text(login, R.id.tv_get_validate_code));
        assertEquals("", ShareUtil.getString(ShareUtil.MOBILE, "", app));
    }
}
