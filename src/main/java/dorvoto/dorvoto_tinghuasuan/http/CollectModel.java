/*
 * Sends user analytics events. collect builds a JSON body from the business type, event type, page
 * and user id, and posts it through the parking service, with threads switched by
 * HttpSchedulers.io_main. The result is only logged, so callers get nothing back and never see a
 * failure.
 */
package dorvoto.dorvoto_tinghuasuan.http;

import android.util.Log;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

public class CollectModel {
    public static void collect(String biz_conf_type, String event_type, String page, String user_id) {

        // The call is fire-and-forget: the returned subscription is not kept, so the request
        // cannot be cancelled and keeps running after collect returns.
        HttpUtil.getInstance().parkingService.getCollect(getParams(biz_conf_type, event_type, page, user_id))
                .compose(HttpSchedulers.io_main())
                .subscribe(new Subscriber<NewEasyBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("收集失败", "原因" + e.toString());
                    }

                    @Override
                    public void onNext(NewEasyBean newEasyBean) {
                        Log.e("收集成功", "原因" + newEasyBean.getCompleteCode());
                    }
                });
    }

    private static RequestBody getParams(String biz_conf_type, String event_type, String page, String user_id) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", user_id);
            jsonObject.put("bizType", biz_conf_type);
            jsonObject.put("eventType", event_type);
            jsonObject.put("content", "用户" + user_id + "访问页面" + page);
            jsonObject.put("bizCode", "");
            jsonObject.put("parkId", "0");
            jsonObject.put("data", "");
            // Only biz_conf_type decides the remark. For example, "7" gets the first text and any
            // other value, such as "3", gets the second.
            if (biz_conf_type.equals("7")) {
                jsonObject.put("remark", "点击事件");
            } else {
                jsonObject.put("remark", "页面访问");
            }
            jsonObject.put("page", page);
            jsonObject.put("client", "11");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // String.valueOf calls JSONObject.toString, which gives compact JSON text.
        RequestBody requestBody = RequestBody.create(mediaType, String.valueOf(jsonObject));
        return requestBody;
    }
}
