package dorvoto.dorvoto_tinghuasuan;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import dorvoto.dorvoto_tinghuasuan.findcarport.activity.SearchMapInfoActivity;
import dorvoto.dorvoto_tinghuasuan.user.activity.NewMyScanActivity;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.plugins.RxJavaHooks;
import standin.server.ParkingServer;
import standin.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the server stand-in runs on 127.0.0.1 for each test, HttpUtil points at
 * it, and the helpers drive screens as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {

    protected ParkingServer server;
    protected Application app;

    /** Rx work scheduled off the main thread (the app's server calls) and not finished yet. */
    private static final AtomicInteger BACKGROUND = new AtomicInteger();

    static {
        RxJavaHooks.setOnScheduleAction(new Func1<Action0, Action0>() {
            @Override
            public Action0 call(final Action0 action) {
                BACKGROUND.incrementAndGet();
                return new Action0() {
                    @Override
                    public void call() {
                        try {
                            action.call();
                        } finally {
                            BACKGROUND.decrementAndGet();
                        }
                    }
                };
            }
        });
    }

    /**
     * Runs the main looper until the server calls have answered and their results are shown:
     * no background work left and the main looper idle a few times in a row (at most 5 s).
     */
    protected void awaitCalls() throws Exception {
        int quiet = 0;
        for (long t = 0; t < 5000 && quiet < 3; t += 50) {
            Start.idle(50);
            quiet = BACKGROUND.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
        }
    }

    @Before
    public void startServer() throws Exception {
        server = new ParkingServer().start(0);
        Start.useServer(server);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The stored state that logging in leaves, for a user the stand-in knows. */
    protected State.User loggedIn(String mobile) {
        State.User user = server.state().userByMobile(mobile);
        if (user == null) {
            user = server.state().newUser(mobile);
        }
        ShareUtil.putBoolean(ShareUtil.LOGIN_STATE, true, app);
        ShareUtil.putBoolean(ShareUtil.PRO_STATE, true, app);
        ShareUtil.putString(ShareUtil.MOBILE, mobile, app);
        ShareUtil.putString(ShareUtil.PHONE, mobile, app);
        ShareUtil.putInt(ShareUtil.USERID, user.id, app);
        return user;
    }

    /** A list the stand-in keeps for an area (e.g. "wallet.withdrawals"). */
    protected List<Map<String, Object>> stored(String key) {
        return server.state().ext(key, ArrayList::new);
    }

    /** Sends a form to the stand-in as the app's screens do (set-up only); the answer's body. */
    protected String post(String path, String... form) throws Exception {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        Request request = new Request.Builder().url(server.baseUrl() + path).post(body.build()).build();
        try (Response r = new OkHttpClient().newCall(request).execute()) {
            assertTrue(r.isSuccessful());
            return r.body().string();
        }
    }

    /** Starts a screen with the intent its sender builds and lets its first calls answer. */
    protected <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(type, intent.setClass(app, type)).setup().get();
        Start.idle(300);
        awaitCalls();
        return activity;
    }

    /** The intent of the activity the given one asked for last, waiting up to 5 s for it. */
    protected Intent started(Activity from) throws Exception {
        waitFor("an activity started from " + from.getClass().getSimpleName(), 5000,
                () -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** The request of the activity the given one asked a result of last, waiting up to 5 s for it. */
    protected ShadowActivity.IntentForResult startedForResult(Activity from) throws Exception {
        waitFor("an activity started for a result from " + from.getClass().getSimpleName(), 5000,
                () -> shadowOf(from).peekNextStartedActivityForResult() != null);
        return shadowOf(from).getNextStartedActivityForResult();
    }

    /** Starts the activity the given one asked for last, as the system would. */
    protected Activity follow(Activity from) throws Exception {
        Intent next = started(from);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return open(type, next);
    }

    /** Hands the result the callee finished with back to the caller, as the system would. */
    protected void returnResult(Activity caller, Activity callee) throws Exception {
        waitFor("result of " + callee.getClass().getSimpleName(), 5000, callee::isFinishing);
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(),
                shadowOf(callee).getResultIntent());
        Start.idle(300);
    }

    protected void click(Activity activity, int id) throws Exception {
        click(activity.findViewById(id));
    }

    protected void click(View view) throws Exception {
        assertTrue("view not shown", view != null && view.isShown());
        view.performClick();
        Start.idle(300);
        awaitCalls();
    }

    /** Launches the start and opens one of its bottom tabs (R.id.re_person, ...). */
    protected Activity launchTab(int tabId) throws Exception {
        Activity main = Start.launch();
        click(main, tabId);
        return main;
    }

    /**
     * Launches the start as a logged-in user and comes back to the home tab from the map tab (which
     * gets the device's fix too), so the home loads again once the location is known (its first
     * load runs before the fix arrives).
     */
    protected Activity home() throws Exception {
        Activity main = Start.launch();
        click(main, R.id.re_park);
        AMapLocation fix = Start.fix();
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof AMapLocationListener) {
                ((AMapLocationListener) f).onLocationChanged(fix);
            }
        }
        click(main, R.id.re_server);
        return main;
    }

    /** The text of the view with this id in each shown row of a list. */
    protected List<String> rowTexts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            if (v instanceof TextView && v.isShown()) {
                texts.add(((TextView) v).getText().toString());
            }
        }
        return texts;
    }

    /** The shown row of a list whose view with this id has this text. */
    protected View row(RecyclerView list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row showing " + text);
    }

    /** Clicks the view with this id in the dialog shown last (waiting up to 5 s for it). */
    protected void clickDialog(int id) throws Exception {
        click(dialogView(id));
    }

    /** The text of the view with this id in the dialog shown last (waiting up to 5 s for it). */
    protected String dialogText(int id) throws Exception {
        return ((TextView) dialogView(id)).getText().toString();
    }

    private View dialogView(int id) throws Exception {
        waitFor("a dialog showing the view", 5000, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(id) != null;
        });
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    protected void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Whether a view of the screen shows this text. */
    protected static boolean shows(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /** The texts of the tabs of the TabLayout with this id, in order. */
    protected static List<String> tabTexts(Activity a, int id) {
        TabLayout tl = (TabLayout) a.findViewById(id);
        List<String> list = new ArrayList<>();
        for (int i = 0; i < tl.getTabCount(); i++) {
            list.add(String.valueOf(tl.getTabAt(i).getText()));
        }
        return list;
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Runs the main looper until the condition holds, or fails after ms milliseconds. */
    protected void waitFor(String what, long ms, Callable<Boolean> condition) throws Exception {
        for (long t = 0; t < ms; t += 100) {
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Start.idle(100);
        }
        assertTrue("timed out waiting for " + what, condition.call());
    }

    /** The shown fragment of the given type in the activity, or null. */
    protected <F extends Fragment> F shownFragment(Activity activity, Class<F> type) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isVisible()) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** A small PNG as a camera or gallery would hand over. */
    protected File picture() throws Exception {
        BufferedImage img = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
        img.setRGB(5, 5, 0xff3366);
        File f = File.createTempFile("picture", ".png");
        f.deleteOnExit();
        ImageIO.write(img, "png", f);
        return f;
    }

    /** A picture the run provides, picked from the gallery and cut by the system crop screen. */
    protected void pickPicture(Activity screen, File picture) throws Exception {
        clickDialog(R.id.iv_folder);
        ShadowActivity shadow = shadowOf(screen);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Intent crop = new Intent("com.android.camera.action.CROP").setDataAndType(Uri.fromFile(picture), "image/*");
        ResolveInfo cropper = new ResolveInfo();
        cropper.activityInfo = new ActivityInfo();
        cropper.activityInfo.packageName = "system.crop";
        cropper.activityInfo.name = "system.crop.CropActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(crop, cropper);
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.IntentForResult cut = shadow.getNextStartedActivityForResult();
        assertEquals(crop.getAction(), cut.intent.getAction());
        Uri out = cut.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        new File(out.getPath()).getParentFile().mkdirs();
        Files.copy(picture.toPath(), new File(out.getPath()).toPath());
        shadow.receiveResult(cut.intent, Activity.RESULT_OK, new Intent());
    }

    /** The centre scan button, the camera seeing this code; a code the scanner hands back goes to the main screen. */
    protected Activity scan(Activity main, String code) throws Exception {
        click(main, R.id.re_parking);
        ShadowActivity.IntentForResult request = startedForResult(main);
        assertEquals(NewMyScanActivity.class.getName(), request.intent.getComponent().getClassName());
        shadowOf(main).clearNextStartedActivities();
        Activity scanner = open(NewMyScanActivity.class, request.intent);
        ((QRCodeView) scanner.findViewById(R.id.zbarview)).onDecoded(code);
        Start.idle(300);
        awaitCalls();
        if (shadowOf(scanner).getResultIntent() != null) {
            shadowOf(main).receiveResult(request.intent, shadowOf(scanner).getResultCode(),
                    shadowOf(scanner).getResultIntent());
            Start.idle(300);
            awaitCalls();
        }
        return scanner;
    }

    /** The place search opened from the screen's search field, "体育" typed and AMap's two hits listed. */
    protected SearchMapInfoActivity searchSports(Activity from) throws Exception {
        click(from, R.id.tv_find_search);
        SearchMapInfoActivity search = (SearchMapInfoActivity) follow(from);
        type(search, R.id.et_search, "体育");
        search.onPoiSearched(poiResult("体育", poi("体育中心", 30.2685, 120.1455), poi("体育馆", 30.2700, 120.1500)), 1000);
        Start.idle(300);
        return search;
    }

    protected static PoiItem poi(String title, double lat, double lon) {
        return new PoiItem("B0" + title.hashCode(), new LatLonPoint(lat, lon), title, "杭州市" + title);
    }

    /** The answer AMap's POI search gives for the keyword. */
    protected static PoiResult poiResult(String keyword, PoiItem... items) {
        return PoiResult.createPagedResult(new PoiSearch.Query(keyword, "", ""), null,
                new ArrayList<>(), new ArrayList<>(), 10, items.length, new ArrayList<>(Arrays.asList(items)));
    }
}
