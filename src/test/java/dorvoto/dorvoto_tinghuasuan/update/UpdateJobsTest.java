/*
 * These tests cover the update check at start, the prompt and the APK download. Each test first
 * rewrites the apkVersion entry in the server's seed, then launches the app. When the served code
 * is newer, the app shows the update prompt, and the chosen button decides whether a
 * `DownLoadService` intent is started. The test finds that intent among the started services and
 * runs the service on the test thread. It then checks the APK file in the app's external Downloads
 * folder and the install intent, or the failure notification when nothing is served.
 */
package dorvoto.dorvoto_tinghuasuan.update;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import dorvoto.dorvoto_tinghuasuan.JobTestBase;
import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.Start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update check at start, the prompt and the download of the new APK. */
public class UpdateJobsTest extends JobTestBase {

    /**
     * `code` is compared with the app's own version code, and `size` is the byte count the server
     * serves for the APK.
     */
    private void serverVersion(int code, int size) {
        server.state().seed.getAsJsonObject("apkVersion").addProperty("code", code);
        server.state().seed.getAsJsonObject("apkVersion").addProperty("size", size);
    }

    /** The start with a newer version at the server: the prompt shows; the chosen button is clicked. */
    private Activity startAndAnswer(int button) throws Exception {
        Activity main = Start.launch();
        // The wait is for a dialog with the update title view, since other dialogs may show first
        // at start.
        waitFor("the update prompt", 5000, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title) != null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("更新提示", ((TextView) prompt.findViewById(R.id.tv_dialog_title)).getText().toString());
        assertEquals("立即更新", ((TextView) prompt.findViewById(R.id.tv_sure)).getText().toString());
        click(prompt.findViewById(button));
        return main;
    }

    /** The next download service started (other services, e.g. the location one, are skipped). */
    private Intent startedDownload() {
        // This drains the started-service queue, skipping other services until a `DownLoadService`
        // intent turns up.
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            if (DownLoadService.class.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    /** The download the started service runs. */
    private DownLoadService download(Intent intent) {
        // `handleIntent` runs the download on the test thread, so the file and notifications exist
        // when it returns.
        return Robolectric.buildIntentService(DownLoadService.class, intent).create().handleIntent().get();
    }

    @Test
    public void newerVersionIsDownloadedAndOffered() throws Exception {
        serverVersion(7, 20000);
        startAndAnswer(R.id.tv_sure);
        assertEquals("程序正在后台下载，可在通知栏查看下载进度", toast());
        Intent started = startedDownload();
        // The code from the server reaches the service as the "code" extra.
        assertEquals(7, started.getIntExtra("code", 0));

        DownLoadService service = download(started);
        File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "dorvoto_7.apk");
        // The saved file has exactly the served size of 20000 bytes.
        assertEquals(20000, apk.length());
        Intent install = shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString().endsWith("dorvoto_7.apk"));
    }

    /** The same version prompts nothing; "以后更新" starts nothing; a download the server does not serve fails in the notification. */
    @Test
    public void noPromptLaterAndFailedDownload() throws Exception {
        serverVersion(1, 100);
        Start.launch();
        Start.idle(1000);
        Dialog shown = ShadowDialog.getLatestDialog();
        // Some dialog may still show at start, but not one with the update title.
        assertTrue(shown == null || shown.findViewById(R.id.tv_dialog_title) == null);

        // Resetting means the next prompt check cannot match a dialog from the first launch.
        ShadowDialog.reset();
        serverVersion(8, 100);
        startAndAnswer(R.id.tv_cancel);
        assertNull(startedDownload());

        // Code 9 is not served, so the download fails: no file, no install intent, and a failure
        // notification.
        DownLoadService service = download(new Intent(app, DownLoadService.class).putExtra("code", 9).putExtra("size", 100L));
        assertFalse(new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "dorvoto_9.apk").exists());
        assertNull(shadowOf(service).getNextStartedActivity());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.download_fail), shadowOf(n).getContentText().toString());
    }
}
