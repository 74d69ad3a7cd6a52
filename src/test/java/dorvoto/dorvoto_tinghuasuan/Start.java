package dorvoto.dorvoto_tinghuasuan;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import standin.server.ParkingServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the server stand-in on 127.0.0.1, launches the manifest's launcher under
 * Robolectric (the host) and prints what the screen shows, the home tab first.
 * Run with: mvn -B -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /** The device's position: one fix near the stand-in's parks (Robolectric has no GPS). */
    public static final double LAT = 30.2745;
    public static final double LON = 120.1600;

    @Test
    public void start() throws Exception {
        ParkingServer server = new ParkingServer().start(0);
        useServer(server);
        try {
            Activity main = launch();
            idleUntil(main, "tv_park_name", 20000);
            System.out.println("== " + main.getClass().getName() + " (server " + server.baseUrl() + ")");
            print(main.getWindow().getDecorView(), "");
        } finally {
            server.stop();
        }
    }

    /** Points the app's HttpUtil at the server (its instance reads the address when built). */
    public static void useServer(ParkingServer server) throws Exception {
        System.setProperty(ParkingServer.APP_URL_PROPERTY, server.baseUrl());
        Field instance = HttpUtil.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Starts the launcher Activity the manifest names, its permissions granted as a user would. */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String[] perms = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(perms);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        String name = found.get(0).activityInfo.name;
        launcher.setClassName(app, name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, launcher).setup();
        Activity activity = controller.get();
        idle(200);
        // The location fix a device would deliver to the screens listening for one.
        AMapLocation fix = fix();
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof AMapLocationListener) {
                ((AMapLocationListener) f).onLocationChanged(fix);
            }
        }
        return activity;
    }

    /** The fix the device delivers: its position at LAT, LON, as AMap's location client hands it over. */
    public static AMapLocation fix() {
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(LAT);
        fix.setLongitude(LON);
        return fix;
    }

    /**
     * Runs the main looper (and its clock) for about ms milliseconds, letting Rx threads answer.
     * At most 1000 tasks run per 50 ms step, so a view that posts itself again at once (a
     * scroller waiting for the clock) cannot keep the clock still forever.
     */
    public static void idle(long ms) throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (long t = 0; t < ms; t += 50) {
            long end = SystemClock.uptimeMillis() + 50;
            for (int n = 0; n < 1000; n++) {
                Duration next = main.getNextScheduledTaskTime();
                if (next.isZero() || next.toMillis() > end) {
                    break;
                }
                main.runOneTask();
            }
            if (SystemClock.uptimeMillis() < end) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(end - SystemClock.uptimeMillis()));
            }
            Thread.sleep(20);
        }
    }

    /** Idles until the view with this id shows a text, or at most ms milliseconds of real time. */
    public static void idleUntil(Activity activity, String idName, long ms) throws InterruptedException {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            idle(100);
            View v = activity.findViewById(id);
            if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
                return;
            }
        }
    }

    /** Prints each shown view that has an id or a text, depth first. */
    static void print(View v, String indent) {
        if (!v.isShown()) {
            return;
        }
        String id = "";
        if (v.getId() != View.NO_ID) {
            try {
                id = "#" + v.getResources().getResourceEntryName(v.getId());
            } catch (Exception e) {
                id = "";
            }
        }
        String text = v instanceof TextView ? ((TextView) v).getText().toString() : "";
        if (text.isEmpty() && v instanceof TextView && ((TextView) v).getHint() != null) {
            text = "(" + ((TextView) v).getHint() + ")";
        }
        boolean line = !id.isEmpty() || !text.isEmpty();
        if (line) {
            System.out.println(indent + v.getClass().getSimpleName() + " " + id + (text.isEmpty() ? "" : " \"" + text + "\""));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                print(g.getChildAt(i), line ? indent + "  " : indent);
            }
        }
    }
}
