/*
 * Receives JPush broadcasts and turns custom messages into local status-bar notifications.
 * onReceive dispatches on the intent action: a registration stores the ID in the static regId, and
 * a custom message bumps the static pushMath counter and goes to setNotification. Actions it does
 * not recognise are also passed to setNotification. setNotification parses the message extras as
 * JSON, fetches the NotificationManager into the manager field, and picks one builder method from
 * the saved voice and vibration preferences. The builder methods post through manager, so they
 * rely on setNotification having set it first.
 */
package dorvoto.dorvoto_tinghuasuan.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 极光推送接收器
 */
public class PushReceiver extends BroadcastReceiver {
    private static final String TAG = "jam";
    /**
     * setNotification overwrites parkId and parkName only when the extras carry those keys, so a
     * message without them leaves the previous values in place; intentActivity reads parkId.
     */
    private String parkId;
    private String parkName;
    /**
     * Count of custom messages received, held in a static field so all instances share it, and
     * capped at 99 by onReceive.
     */
    public static int pushMath =0;
    //保存的registerId
    public static String regId;

    /**
     * Fetched lazily on the first setNotification call; every notify method dereferences it, so
     * those methods must only run after setNotification has set it.
     */
    public NotificationManager manager;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("xxxxxxxx", "推送"+intent.getAction() );
        // An exception thrown while handling any action, including a null extras bundle being
        // dereferenced, is caught and printed rather than propagated out of onReceive.
        try {
            Bundle bundle = intent.getExtras();
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");

                Log.i(TAG, "推送： 接收Registration Id : " + regId);

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                // Saturating increment: at 98 it becomes 99, and at 99 it stays 99.
                if (pushMath < 99) {
                    pushMath += 1;
                } else {
                    pushMath = 99;
                }

                //收到自定义消息
                Log.i(TAG, "推送：" + "自定义消息(内容为): " + bundle.getString("cn.jpush.android.MESSAGE"));
                setNotification(context,bundle);


            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Log.i(TAG, "推送： 接收到推送下来的通知");
                String extras = bundle.getString("cn.jpush.android.EXTRA");
                if (!TextUtils.isEmpty(extras)) {
                    Log.i(TAG, "推送： 接收到推送下来的通知附加字段" + extras.toString());
                }

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Log.i(TAG, "推送： 用户点击打开了通知");
                intentActivity(context);

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Log.i(TAG, "推送： 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Log.i(TAG, "推送：" + intent.getAction() + " connected state change to " + connected);
            } else {
                Log.i(TAG, "[推送：] Unhandled intent - " + intent.getAction());
                // Actions not matched above are treated like custom messages and passed to
                // setNotification.
                setNotification(context, bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
  * 通知栏样式定制
  * */
    private void setNotification(Context context, Bundle bundle) {
        // Both preferences default to false, so a user who never set them gets the showManager
        // path with no defaults.
        boolean push_voice = ShareUtil.getBoolean(ShareUtil.PUSH_VOICE, false, context);
        boolean push_shock = ShareUtil.getBoolean(ShareUtil.PUSH_SHOCK, false, context);

//      获取管理器
        if (manager == null) {
            manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        String msg = bundle.getString("cn.jpush.android.MESSAGE");
        String extras = bundle.getString("cn.jpush.android.EXTRA");

        JSONObject jsonObject = null;
        int ticket = 0;
        String type=null;
        String title=null;
       try {
            jsonObject = new JSONObject(extras);
           Log.e("推送", "jsonObject"+jsonObject.toString() );
           // The extras JSON is expected to carry "type" and "title". A missing title counts as
           // empty; any other JSONException is printed and nothing is posted.
           type = jsonObject.getString("type");
           title = jsonObject.optString("title");
           if (jsonObject.has("parkId")){
               parkId = jsonObject.getString("parkId");
           }
           if (jsonObject.has("parkName")){
               parkName = jsonObject.getString("parkName");
           }
        } catch (JSONException e) {
           e.printStackTrace();
           return;
        }

       // ticket stays 0 only for type "1"; "2" maps to 1 and any other type to -1. Only case 0
       // below posts a notification, so other types are parsed but not shown.
       switch (type){
           case "1":
               break;
           case "2":
               ticket=1;
               break;
           default:
               ticket=-1;
               break;
       }

        switch (ticket){
            case 0:

                // Both flags on gives showNotifyWithMixed (all defaults), voice only gives
                // showNotify (sound and lights), vibration only gives receivingNotification
                // (vibrate), and neither gives showManager.
                if (push_voice && push_shock) {
                    showNotifyWithMixed(context, msg, title);

            } else if (push_voice && !push_shock) {

                    showNotify(context, msg, title);

            } else if (!push_voice && push_shock) {
                    receivingNotification(context, msg, title);

            } else {
                    showManager(context, msg, title);
            }

            break;
        }
    }

    // 仅振动
    private void receivingNotification(Context context, String msg, String title) {
        // Only the default vibration is requested, so no sound or light defaults apply.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // 创建通知
        builder.setAutoCancel(true);
        // When the extras had no title, optString returned an empty string, so the title reads
        // 停划算助手【】.
        builder.setContentText(msg)
                // 设置活动时间
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("停划算助手【" + title + "】");

        builder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);

        // The id is the current time truncated to int, so each post gets a new id and does not
        // replace an earlier notification unless both are posted in the same millisecond.
        int notifyId = (int) System.currentTimeMillis();
        manager.notify(notifyId, builder.build());
    }

    // 铃声和振动
    private void showNotifyWithRingAndVibrate(Context context, String msg, String title) {

        // The vibration pattern alternates off and on durations in milliseconds: wait 0, vibrate
        // 500, pause 1000, vibrate 1500. The sound is the default alarm tone, not the notification
        // tone.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setAutoCancel(true)
                // 设置活动时间
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("停划算助手【" + title + "】")
                .setContentText(msg)
                .setVibrate(new long[]{0, 500, 1000, 1500})
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
        int notifyId = (int) System.currentTimeMillis();

        manager.notify(notifyId, builder.build());
    }

    //铃声
    private void showNotifyWithRing(Context context, String msg, String title) {
        // Same as showNotifyWithRingAndVibrate without the vibration pattern.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setAutoCancel(true)
                // 设置活动时间
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("停划算助手【" + title + "】")
                .setContentText(msg)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
        int notifyId = (int) System.currentTimeMillis();

        manager.notify(notifyId, builder.build());

    }

    //全部都有
    private void showNotifyWithMixed(Context context, String msg, String title) {

        // -1 sets every default flag bit, so sound, vibration and lights all use the system
        // defaults.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setAutoCancel(true)
                // 设置活动时间
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("停划算助手【" + title + "】")
                .setContentText(msg)
                .setDefaults(-1);
        int notifyId = (int) System.currentTimeMillis();

        manager.notify(notifyId, builder.build());
    }

    // 声音和指示灯
    private void showNotify(Context context, String msg, String title) {

        // Combines the sound and lights default bits; vibration is not requested.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setAutoCancel(true)
                // 设置活动时间
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("停划算助手【" + title + "】")
                .setContentText(msg)
                .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_LIGHTS);
        int notifyId = (int) System.currentTimeMillis();

        manager.notify(notifyId, builder.build());
    }

    private void showManager(Context context, String msg, String title) {
        // No defaults are set, so no sound, vibration or lights are requested.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setAutoCancel(true)
                // 设置活动时间
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("停划算助手【" + title + "】")
                .setContentText(msg);
        int notifyId = (int) System.currentTimeMillis();

        manager.notify(notifyId, builder.build());
    }


    /**
     * Reads the parkId left by the most recent setNotification call on this instance.
     */
    private void intentActivity(Context context){
        if(!TextUtils.isEmpty(parkId)){
        }
    }
}
