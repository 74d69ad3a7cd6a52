/*
 * Handles each start request on IntentService's worker thread, one at a time. It reads the version
 * code and expected size, creates a low-importance channel on API 26 and up, then streams the APK
 * into a file named after the code. download() owns the connection and both streams and reports
 * progress through the builder and notification id it shares with onHandleIntent, both posting
 * through notify(). On an IOException the partial file is deleted and the notification is left
 * showing the failure text. On success the notification is cancelled and install() opens the file.
 */
package dorvoto.dorvoto_tinghuasuan.update;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;

/**
 * Downloads the new APK of version "code" (int extra; "size" long extra is its expected length in
 * bytes) from the server into the app's external files dir, shows the progress in a notification,
 * and hands the finished file to the package installer.
 */
public class DownLoadService extends IntentService {

    /**
     * A missing extra reads as 0; a size of 0 turns off both the fallback total and the
     * completeness check in download().
     */
    public static final String EXTRA_CODE = "code";
    public static final String EXTRA_SIZE = "size";
    /** Server path of the APK; the version code is appended. */
    public static final String APK_PATH = "api-service/apkVersion/apk/";

    /**
     * One fixed id, so each progress post replaces the last instead of stacking. The channel id
     * must match the channel created in onHandleIntent.
     */
    private static final String CHANNEL_ID = "download";
    private static final int NOTIFICATION_ID = 1001;

    public DownLoadService() {
        super("DownLoadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The intent can be null, so return before reading extras.
        if (intent == null) {
            return;
        }
        int code = intent.getIntExtra(EXTRA_CODE, 0);
        long size = intent.getLongExtra(EXTRA_SIZE, 0);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // NotificationChannel exists only from API 26; creating the same id again does not add a
        // second channel, so repeated downloads are harmless.
        if (Build.VERSION.SDK_INT >= 26 && manager != null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.download_channel), NotificationManager.IMPORTANCE_LOW));
        }
        // setOnlyAlertOnce keeps the many progress posts from alerting again. Max 100 with
        // progress 0 shows an empty bar before any byte arrives.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(getString(R.string.download_title))
                .setOnlyAlertOnce(true)
                .setProgress(100, 0, false);
        notify(manager, builder);

        // For example, code 57 gives dorvoto_57.apk; a second download of the same code truncates
        // and rewrites that file.
        File apk = new File(getDownloadDir(), "dorvoto_" + code + ".apk");
        try {
            // The URL is the base plus APK_PATH plus the code, for example ending in apk/57.
            download(HttpUtil.BASE_URL_PARKING_OTHER_BENEFIT + APK_PATH + code, apk, size, manager, builder);
        } catch (IOException e) {
            Log.e("DownLoadService", "download failed: " + e.getMessage());
            // Deleting the partial file keeps a truncated APK from being installed later.
            // setProgress(0, 0, false) removes the bar so only the failure text shows.
            apk.delete();
            builder.setProgress(0, 0, false).setContentText(getString(R.string.download_fail));
            notify(manager, builder);
            return;
        }
        // Cancelled only on success, so the finished bar goes away before the installer opens.
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID);
        }
        install(apk);
    }

    private File getDownloadDir() {
        // getExternalFilesDir returns null when shared storage is unavailable, so the app's
        // internal files directory is used instead.
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Writes the body of url to file, updating the notification at each whole percent. A body
     * shorter than the expected size counts as a failure.
     */
    private void download(String url, File file, long size, NotificationManager manager,
                          NotificationCompat.Builder builder) throws IOException {
        // NO_PROXY connects directly, ignoring any system proxy. A connect taking over 15 s or a
        // read stalling for 30 s throws SocketTimeoutException, an IOException, so onHandleIntent
        // treats it as a failure.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection(Proxy.NO_PROXY);
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        InputStream in = null;
        OutputStream out = null;
        try {
            // Any status other than 200 fails, for example 404 or 206.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            // The server's Content-Length wins. When it is missing (-1) or 0, the size extra is
            // used; if both are 0, total stays 0 and no percentage is shown.
            long total = connection.getContentLength() > 0 ? connection.getContentLength() : size;
            in = connection.getInputStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            long done = 0;
            int lastPercent = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                if (total > 0) {
                    // For example, with total 20,000,000: after 8,192 bytes, 819,200 / 20,000,000
                    // = 0, so nothing is posted; after 200,000 bytes it reaches 1 and one post
                    // goes out.
                    int percent = (int) (done * 100 / total);
                    // Posting only when the whole percent changes limits updates to about 101,
                    // instead of one for every 8 KB chunk. The bar is capped at 100 in case the
                    // body is longer than total.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        builder.setProgress(100, Math.min(percent, 100), false).setContentText(percent + "%");
                        notify(manager, builder);
                    }
                }
            }
            // The flush comes before the length check so every byte read is written to the file,
            // whichever way the check goes.
            out.flush();
            // Only the size extra is checked, not Content-Length. For example, 1,500,000 bytes of
            // an expected 2,000,000 throws here; a body longer than size passes.
            if (size > 0 && done < size) {
                throw new IOException("incomplete: " + done + " of " + size);
            }
        } finally {
            // Runs whether the loop finished or threw: the input is closed, then the output, then
            // the connection; the caller deletes any partial file.
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
            connection.disconnect();
        }
    }

    /** Opens the package installer on the downloaded file. */
    private void install(File apk) {
        // ACTION_VIEW with the APK MIME type reaches the package installer. FLAG_ACTIVITY_NEW_TASK
        // is needed because a service has no activity task to start into.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
    }

    private void notify(NotificationManager manager, NotificationCompat.Builder builder) {
        // With no NotificationManager, progress and failure are not shown, but the download and
        // install still go ahead.
        if (manager != null) {
            manager.notify(NOTIFICATION_ID, builder.build());
        }
    }
}
