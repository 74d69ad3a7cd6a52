package dorvoto.dorvoto_tinghuasuan.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.MemberCardWeChatPayInfoBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.PayOrderBean;
import dorvoto.dorvoto_tinghuasuan.order.entity.WeChatPayBean;

/**
 * Hands an order signed by the server to Alipay (PayTask) or WeChat (open SDK).
 * Alipay's result comes back on the main thread to the caller's AliPayListener. WeChat's result
 * comes to wxapi.WXPayEntryActivity, which branches on ShareUtil.WE_CHAT_PAY_ORDER_NO: each
 * WeChat call stores there either a tag (ShareUtil.WE_CHAT_PAY_*, WE_CHAT_BUYCARD_BACK) or the
 * order number, and stores the app id under ShareUtil.WE_CHAT_APP_ID.
 * A WeChat pay info is the JSON the server signed: appid, partnerid, prepayid, package, noncestr,
 * timestamp, sign.
 */
public class PayUtil {

    /** Alipay result status of a paid order. */
    private static final String ALI_SUCCESS = "9000";
    /** Alipay result statuses of a payment still being processed. */
    private static final String ALI_PROCESSING = "8000";
    private static final String ALI_UNKNOWN = "6004";
    /** Alipay result status of a failed order, used when the SDK itself fails. */
    private static final String ALI_FAILED = "4000";

    private static PayUtil instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Alipay result: memo is Alipay's message, resultStatus its status code. */
    public interface AliPayListener {
        void onPaySuccess(String memo, String resultStatus);

        void onPayFailure(String memo, String resultStatus);

        void onPayWaiting(String memo, String resultStatus);
    }

    public static synchronized PayUtil getInstance() {
        if (instance == null) {
            instance = new PayUtil();
        }
        return instance;
    }

    /**
     * Pays orderInfo (the order string the server signed) with Alipay. The SDK blocks, so it runs
     * on a background thread; the listener is called on the main thread.
     */
    public void aliPay(final String orderInfo, final Activity activity, final AliPayListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String status;
                String memo;
                try {
                    Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                    status = result == null ? null : result.get("resultStatus");
                    memo = result == null ? null : result.get("memo");
                } catch (RuntimeException e) {
                    status = ALI_FAILED;
                    memo = e.getMessage();
                }
                final String resultStatus = status == null ? "" : status;
                final String resultMemo = memo == null ? "" : memo;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if (ALI_SUCCESS.equals(resultStatus)) {
                            listener.onPaySuccess(resultMemo, resultStatus);
                        } else if (ALI_PROCESSING.equals(resultStatus) || ALI_UNKNOWN.equals(resultStatus)) {
                            listener.onPayWaiting(resultMemo, resultStatus);
                        } else {
                            listener.onPayFailure(resultMemo, resultStatus);
                        }
                    }
                });
            }
        }, "alipay").start();
    }

    /** WeChat pay; tag (a ShareUtil.WE_CHAT_PAY_* value) tells WXPayEntryActivity what follows. */
    public static void weChatPay(String payInfo, Context context, String tag) {
        sendPayReq(payInfo, context, tag);
    }

    /** WeChat pay of a gate parking order; WXPayEntryActivity shows that order afterwards. */
    public static void weChatPay(WeChatPayBean bean, Context context) {
        sendPayReq(bean.getPayInfo(), context, bean.getOrderNo());
    }

    /** WeChat pay of a parking order; WXPayEntryActivity shows the order orderNo afterwards. */
    public static void weChatOrderPay(String payInfo, Context context, String orderNo) {
        sendPayReq(payInfo, context, orderNo);
    }

    /**
     * WeChat pay of a discount or member card. The buy-card tag makes WXPayEntryActivity report
     * to the listener the buying screen registered (it keeps orderNo itself).
     */
    public static void weChatCardPay(String payInfo, Context context, String orderNo) {
        sendPayReq(payInfo, context, ShareUtil.WE_CHAT_BUYCARD_BACK);
    }

    /** WeChat pay of an electronic coupon; reported like weChatCardPay. */
    public static void weChatCardPayCoupon(String payInfo, Context context, String orderNo) {
        sendPayReq(payInfo, context, ShareUtil.WE_CHAT_BUYCARD_BACK);
    }

    /** WeChat pay of a member card order. */
    public static void weNewChatPay(MemberCardWeChatPayInfoBean bean, Context context, String tag) {
        sendPayReq(bean.getData().getPayInfo(), context, tag);
    }

    /** WeChat pay of a long-rent order. */
    public static void weNowChatPay(PayOrderBean bean, Context context, String tag) {
        sendPayReq(bean.getData().getPayInfo(), context, tag);
    }

    /** Builds the PayReq from payInfo, stores tag and app id, and hands it to WeChat. */
    private static void sendPayReq(String payInfo, Context context, String tag) {
        PayReq req = new PayReq();
        try {
            JSONObject json = new JSONObject(payInfo == null ? "" : payInfo);
            req.appId = json.getString("appid");
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.packageValue = json.optString("package", "Sign=WXPay");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.sign = json.getString("sign");
        } catch (JSONException e) {
            Toast.makeText(context, R.string.util_wechat_pay_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        ShareUtil.putString(ShareUtil.WE_CHAT_PAY_ORDER_NO, tag == null ? "" : tag, context);
        ShareUtil.putString(ShareUtil.WE_CHAT_APP_ID, req.appId, context);

        IWXAPI api = WXAPIFactory.createWXAPI(context, req.appId);
        api.registerApp(req.appId);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, R.string.util_wechat_not_installed, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(req.appId) || !api.sendReq(req)) {
            Toast.makeText(context, R.string.util_wechat_pay_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
