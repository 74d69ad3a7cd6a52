/*
 * These tests send push messages as custom-message broadcasts and check the notifications they
 * produce. The receiver turns each message into a notification, and the sound and vibration
 * settings saved in `ShareUtil` just before a push decide that notification's defaults. After each
 * push, the main looper runs briefly. The notifications are then read back from the shadow
 * `NotificationManager`, ordered by their post time.
 */
package dorvoto.dorvoto_tinghuasuan.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import dorvoto.dorvoto_tinghuasuan.JobTestBase;
import dorvoto.dorvoto_tinghuasuan.Start;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Push messages become notifications with the sound/vibration the settings chose. */
public class PushJobsTest extends JobTestBase {

    /** A custom message broadcast, as the push service delivers it. */
    private void push(String message, String extras) throws Exception {
        // The package is set so the broadcast reaches only this app's receiver.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.MESSAGE", message).putExtra("cn.jpush.android.EXTRA", extras));
        // Idling 50 ms lets the receiver run and post its notification before the next step.
        Start.idle(50);
    }

    /** The posted notifications, oldest first. */
    private List<Notification> shown() {
        List<Notification> all = new ArrayList<>(
                shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications());
        // Sorting by `when` gives post order, so index 0 is the first push.
        all.sort((a, b) -> Long.compare(a.when, b.when));
        return all;
    }

    private void settings(boolean voice, boolean shock) {
        ShareUtil.putBoolean(ShareUtil.PUSH_VOICE, voice, app);
        ShareUtil.putBoolean(ShareUtil.PUSH_SHOCK, shock, app);
    }

    @Test
    public void messagesNotifyWithTheChosenSoundAndVibration() throws Exception {
        // No settings are saved before the first push, so its defaults are 0: no sound, vibration
        // or lights.
        push("您的车位已降锁", "{\"type\":\"1\",\"title\":\"停车\",\"parkId\":\"101\",\"parkName\":\"文化广场停车场\"}");
        settings(true, false);
        push("预约即将到期", "{\"type\":\"1\",\"title\":\"预约\"}");
        settings(false, true);
        push("b", "{\"type\":\"1\",\"title\":\"t\"}");
        settings(true, true);
        push("c", "{\"type\":\"1\",\"title\":\"t\"}");

        List<Notification> n = shown();
        assertEquals(4, n.size());
        // The title is "停划算助手" followed by the message's title in 【】.
        assertEquals("停划算助手【停车】", shadowOf(n.get(0)).getContentTitle().toString());
        assertEquals("您的车位已降锁", shadowOf(n.get(0)).getContentText().toString());
        assertEquals(0, n.get(0).defaults);
        assertEquals("停划算助手【预约】", shadowOf(n.get(1)).getContentTitle().toString());
        // Sound alone also turns on lights, and vibration alone is just `DEFAULT_VIBRATE`. Both
        // together give `DEFAULT_ALL`.
        assertEquals(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_LIGHTS, n.get(1).defaults);
        assertEquals(NotificationCompat.DEFAULT_VIBRATE, n.get(2).defaults);
        assertEquals(Notification.DEFAULT_ALL, n.get(3).defaults);
    }

    /** Type "2", other types and messages without extras post nothing. */
    @Test
    public void otherTypesPostNothing() throws Exception {
        push("券", "{\"type\":\"2\",\"title\":\"优惠\"}");
        push("x", "{\"type\":\"9\",\"title\":\"x\"}");
        // This message carries no extras, so there is no type to act on.
        push("y", null);
        assertEquals(0, shown().size());
    }
}
