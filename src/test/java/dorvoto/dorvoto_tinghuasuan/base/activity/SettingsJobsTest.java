/*
 * Checks the screens reached from the person tab. The two push switches write booleans into
 * ShareUtil, and NewMessageActivity reads them back when opened again. The settings row and the
 * about screen both show the package's versionName. The official account row opens a WebView on a
 * fixed URL. Every test logs in first and starts on the person tab.
 */
package dorvoto.dorvoto_tinghuasuan.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.suke.widget.SwitchButton;

import org.junit.Test;

import dorvoto.dorvoto_tinghuasuan.JobTestBase;
import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.Start;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push sound and vibration switches, about us and the official account article. */
public class SettingsJobsTest extends JobTestBase {

    /**
     * This is the shared path into SetUsActivity. The instanceof check fails the test early if the
     * setup row opens some other screen.
     */
    private Activity settings() throws Exception {
        loggedIn("13912345678");
        Activity main = launchTab(R.id.re_person);
        click(main, R.id.rl_setup);
        Activity set = follow(main);
        assertTrue(set instanceof SetUsActivity);
        return set;
    }

    /** A finger tap on the view's centre. */
    private static void tap(View v) throws Exception {
        // Both events share the down time t, and the up event is stamped 50 ms later, so the pair
        // forms one short gesture.
        long t = SystemClock.uptimeMillis();
        // The centre is given in the view's own coordinates, which is what dispatchTouchEvent
        // takes.
        float x = v.getWidth() / 2f;
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling after the up event lets posted work run before the caller reads the switch state
        // or ShareUtil.
        Start.idle(500);
    }

    private static boolean checked(Activity a, int id) {
        // Throws ClassCastException if the id is not a SwitchButton.
        return ((SwitchButton) a.findViewById(id)).isChecked();
    }

    @Test
    public void switchesStoreSoundAndVibration() throws Exception {
        Activity set = settings();
        click(set, R.id.new_message);
        Activity message = follow(set);
        assertFalse(checked(message, R.id.switch_button_1));
        assertFalse(checked(message, R.id.switch_button_2));

        // switch_button_2 stores PUSH_VOICE and switch_button_1 stores PUSH_SHOCK. The later
        // checks show this: a second tap on 1 clears only PUSH_SHOCK, and on reopening only 2
        // stays checked.
        tap(message.findViewById(R.id.switch_button_2));
        tap(message.findViewById(R.id.switch_button_1));
        // These reads default to false, so they pass only if the taps really stored true.
        assertTrue(ShareUtil.getBoolean(ShareUtil.PUSH_VOICE, false, app));
        assertTrue(ShareUtil.getBoolean(ShareUtil.PUSH_SHOCK, false, app));
        tap(message.findViewById(R.id.switch_button_1));
        // The default here is true, so a false result proves that false was stored rather than the
        // key being missing.
        assertFalse(ShareUtil.getBoolean(ShareUtil.PUSH_SHOCK, true, app));

        // Opened again, the screen shows what is stored.
        Activity again = open(NewMessageActivity.class, new Intent());
        assertTrue(checked(again, R.id.switch_button_2));
        assertFalse(checked(again, R.id.switch_button_1));
    }

    @Test
    public void aboutUsShowsTheVersion() throws Exception {
        Activity set = settings();
        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        // The expected text is built from the real versionName, so it follows whatever the build
        // sets.
        assertEquals("当前版本" + version, text(set, R.id.set_edition));
        click(set, R.id.set_about);
        Activity about = follow(set);
        assertEquals("关于我们", text(about, R.id.tv_title));
        assertEquals("版本号：" + version, text(about, R.id.tv_version));
    }

    @Test
    public void officialAccountArticle() throws Exception {
        loggedIn("13912345678");
        Activity main = launchTab(R.id.re_person);
        click(main, R.id.rl_official);
        Activity official = follow(main);
        assertEquals("停划算", text(official, R.id.tv_title));
        WebView web = (WebView) official.findViewById(R.id.web);
        assertEquals("https://mp.weixin.qq.com/s/ImNNLPgikYtwCzKJqcnnRA", shadowOf(web).getLastLoadedUrl());
    }
}
