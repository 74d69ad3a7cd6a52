/*
 * Sends a one-shot monitoring request through HttpUtil.monitor, carrying the caller's time string.
 * The caller gets nothing back, and the response does not change app flow. Errors are only logged
 * under the "jam" tag.
 */
package dorvoto.dorvoto_tinghuasuan.util;

import android.util.Log;

import dorvoto.dorvoto_tinghuasuan.feedback.entity.FeedbackBean;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;

import rx.Observer;

/**
 * 监控Android 打开app流量的启动事件
 */

public class AndroidAppFlowUtil {


    /**
     * Returns at once; the request result comes back only to the local observer.
     */
    public static void androidAppFlow(String currentTime) {

        Observer<FeedbackBean> observer = new Observer<FeedbackBean>() {
            @Override
            public void onError(Throwable e) {
                Log.i("jam", "onError: " + e);
            }

            @Override
            public void onNext(FeedbackBean feedbackBean) {
                int code = feedbackBean.getCompleteCode();
            }

            @Override
            public void onCompleted() {
            }
        };
        HttpUtil.getInstance().monitor(observer, currentTime);
    }

}
