package dorvoto.dorvoto_tinghuasuan.user.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import dorvoto.dorvoto_tinghuasuan.JobTestBase;
import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.Start;
import dorvoto.dorvoto_tinghuasuan.carport.activity.BindBluetoothCarlockActivity;
import dorvoto.dorvoto_tinghuasuan.carport.activity.BindNetCarlockActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The centre scan button for the lock-binding codes, the codes the scanner hands back and
 * unknown codes (the space/park codes are in ParkingJobsTest, the coupon code in CouponJobsTest).
 */
public class ScanJobsTest extends JobTestBase {

    private static final String MOBILE = "13900000112";

    private Activity main() throws Exception {
        loggedIn(MOBILE);
        return Start.launch();
    }

    /** A network-lock code opens its binding with code and bind number; a Bluetooth-lock code handed back opens that binding. */
    @Test
    public void lockCodesOpenTheirBinding() throws Exception {
        Activity main = main();
        Activity scanner = scan(main, "https://m.example/lock?biz=005&code=NL0000000101&bind=B7788");
        assertTrue(scanner.isFinishing());
        Activity bind = follow(scanner);
        assertTrue(bind instanceof BindNetCarlockActivity);
        assertEquals("NL0000000101", text(bind, R.id.et_carport));
        assertEquals("B7788", text(bind, R.id.et_carport_code));

        scanner = scan(main, "bindNo=BT5566&slaveId=12");
        assertTrue(scanner.isFinishing());
        Activity blue = follow(main);
        assertTrue(blue instanceof BindBluetoothCarlockActivity);
        assertEquals("BT5566", text(blue, R.id.et_bind_num));
        assertEquals("12", text(blue, R.id.et_carlock_num));
    }

    /** Handed-back codes: "data=…&cmd=1" binds a lock, another cmd does nothing, unknown text is refused; an unknown biz keeps scanning. */
    @Test
    public void handedBackCodesRouteByTheirForm() throws Exception {
        Activity main = main();
        scan(main, "data=NL0000000102&cmd=1");
        Activity bind = follow(main);
        assertTrue(bind instanceof BindNetCarlockActivity);
        assertEquals("NL0000000102", text(bind, R.id.et_carport));

        scan(main, "data=NL0000000102&cmd=2");
        assertNull(shadowOf(main).peekNextStartedActivity());
        scan(main, "hello");
        assertEquals("未识别二维码", toast());

        ShadowToast.reset();
        Activity scanner = scan(main, "https://m.example/x?biz=009&code=1");
        assertFalse(scanner.isFinishing());
        assertNull(shadowOf(scanner).peekNextStartedActivity());
        assertNull(toast());
    }

    /** Without the camera permission the scanner does not open. */
    @Test
    public void noCameraNoScanner() throws Exception {
        Activity main = main();
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        click(main, R.id.re_parking);
        // Only the system's permission request is started.
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, asked.intent.getAction());
        assertNull(shadowOf(main).peekNextStartedActivityForResult());
        assertEquals(app.getString(R.string.check_permission), toast());
    }
}
