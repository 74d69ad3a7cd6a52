/*
 * Checks the sharing audit form for one lock. auditForm logs in, mounts storage and grants the
 * storage permissions before opening the form. fillIn enters the owner, a space number, the rent
 * choice, an end date 30 days out and a park picked on a search screen. One test attaches a
 * gallery photo and submits it. It then checks the fields and photo bytes the server stored and
 * that the form moves on to the share screen. The other test checks that a blank form and a mobile
 * the app rejects stop the submit.
 */
package dorvoto.dorvoto_tinghuasuan.carport.activity;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.Start;
import dorvoto.dorvoto_tinghuasuan.base.activity.ShareJobsBase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The carport-sharing audit form with a photo, then on to sharing. */
public class ShareCheckJobsTest extends ShareJobsBase {

    /**
     * The lock the form is opened for; the submitted audit must carry this code.
     */
    private static final String AUDIT_LOCK = "LK300000009Z";

    /** The form as the net-carport card opens it for a lock (shareStatus 1). */
    private Activity auditForm() throws Exception {
        loggedIn(MOBILE);
        // Storage is mounted and both storage permissions are granted so the gallery pick can go
        // ahead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return open(ShareCheckActivity.class, new Intent().putExtra("carlockId", AUDIT_LOCK));
    }

    /** Owner name and mobile, space number, "出租", the end date in 30 days and park 102. */
    private void fillIn(Activity check, String mobile) throws Exception {
        type(check, R.id.et_name, "王先生");
        type(check, R.id.et_mobile, mobile);
        type(check, R.id.et_carport_no, "C-101");
        click(check, R.id.rb_rent);
        click(check, R.id.ll_choose_date);
        // The date picker opened by the tap is the latest dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        // Adding 30 days rolls the month and year over as needed.
        c.add(Calendar.DAY_OF_MONTH, 30);
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // The positive button confirms the date, and the idle lets its callback update the form.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Start.idle(200);

        click(check, R.id.ll_choose_park);
        // The park picker opens for a result; a search lists the parks, the row for park 102 is
        // tapped, and its result goes back to the form.
        Activity select = follow(check);
        click(select, R.id.iv_search);
        RecyclerView parks = (RecyclerView) select.findViewById(R.id.rv_show);
        click(row(parks, R.id.tv_park_name, server.state().park(102).name));
        returnResult(check, select);
        assertEquals(server.state().park(102).name, text(check, R.id.tv_choose_park));
    }

    private List<Map<String, Object>> audits() {
        return server.state().ext("share.audits", ArrayList::new);
    }

    @Test
    public void submitTheAuditWithAGalleryPhoto() throws Exception {
        Activity check = auditForm();
        fillIn(check, "13812345678");
        File picture = picture();
        click(check, R.id.iv_update_img);
        pickPicture(check, picture);
        // The server keeps uploaded photos in this map, keyed by their stored name.
        Map<String, byte[]> photos = server.state().ext("share.photos", LinkedHashMap::new);
        waitFor("the photo upload", 5000, () -> !photos.isEmpty());
        awaitCalls();   // the app has the stored photo's name

        click(check, R.id.tv_ensure);
        assertEquals("提交成功", toast());
        assertTrue(check.isFinishing());
        Activity share = follow(check);
        assertTrue(share instanceof ShareMyNetCarportActivity);
        assertEquals("发布车位", text(share, R.id.tv_title));

        // The first audit the server stored.
        Map<String, Object> audit = audits().get(0);
        assertEquals(AUDIT_LOCK, audit.get("carlockCode"));
        assertEquals("C-101", audit.get("carSpaceCode"));
        assertEquals(server.state().park(102).name, audit.get("parkName"));
        assertEquals("13812345678", audit.get("carspaceMobile"));
        // The stored photo's bytes equal the picked file, byte for byte.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), photos.get(audit.get("photo")));
    }

    @Test
    public void auditFormChecksItsFieldsBeforeSending() throws Exception {
        Activity check = auditForm();
        click(check, R.id.tv_ensure);
        // An empty form is refused with the check_input snackbar.
        assertEquals(check.getString(R.string.check_input), snackbar(check));

        // Eleven digits that the app does not accept as a mobile still block the submit, even with
        // every other field filled in.
        fillIn(check, "12345678901");
        click(check, R.id.tv_ensure);
        assertEquals("请检查手机号是否正确", snackbar(check));
        assertFalse(check.isFinishing());
        assertTrue(audits().isEmpty());
    }
}
