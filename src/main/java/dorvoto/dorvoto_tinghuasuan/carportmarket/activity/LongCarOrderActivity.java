/*
 * Shows a pending long-term parking-space rental order and lets the user either pay it or cancel
 * it. onCreate fills the views from the ParkDetail extra, then starts a one-second countdown of
 * the remaining payment time that runs until it reaches zero or the activity is destroyed. The
 * toolbar's right-hand text acts as the cancel button and sends the order number plus the stored
 * mobile number to the server. The "go pay" button opens a pay dialog that calls back into
 * chooseAlipay, chooseWechatPay or chooseDorvotoPay. Each server call shows the shared loading
 * dialog and dismisses it on every error or result branch.
 */
package dorvoto.dorvoto_tinghuasuan.carportmarket.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.base.entity.AliSignResult;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.LongRentMarketDetailBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.PayOrderBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.PostReturnValueBean;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.util.PayUtil;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import dorvoto.dorvoto_tinghuasuan.widget.MyDialog;

import rx.Observer;

/**
 * 长租车位订单详情界面
 */

public class LongCarOrderActivity extends BaseActivity implements View.OnClickListener,MyDialog.PayDialogListener {

    /**
     * Built with this activity as its PayDialogListener, so picking a payment method in it lands
     * in chooseAlipay, chooseWechatPay or chooseDorvotoPay.
     */
    private MyDialog payDialog;
    public static final String ID = "id";
    private IWXAPI iwxapi;

    private LongRentMarketDetailBean.ParkDetail parkDetail;
    private MyDialog loadingDialog;
    private TextView tvNotice;

    Handler handler = new Handler();

    /**
     * Seconds left to pay, seeded from getRemainTime and decremented once per tick by runnable.
     */
    private long  time;

    private TextView longOrderTime;


    // 每秒刷新一次剩余支付时间
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // The decrement comes before formatting, so the first tick, one second after onCreate,
            // already shows one second less than the server value: 125 becomes 124, shown as 2分4秒.
            time--;
            String timeString = formatLongToTimeStr(time);
            // Splits on the full-width colon that formatLongToTimeStr writes, giving minutes in
            // strings[0] and seconds in strings[1].
            String[] strings = timeString.split("：");
            for (int i = 0; i < strings.length; i++) {
                tvNotice.setText("请您在" + strings[0] + "分" + strings[1] + "秒之内完成支付,过期订单将自动取消");
                longOrderTime.setText(strings[0] + "分" + strings[1] + "秒");
            }
            // Rescheduling stops once time reaches 0, so the last tick shows 0分0秒 and the
            // countdown then halts.
            if (time > 0)
                handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_long_car_order_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.title_activity_carport_long_order));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        TextView tvProgressQuery = (TextView) findViewById(R.id.tv_progress_query);

        tvProgressQuery.setText("取消订单");
        tvProgressQuery.setVisibility(View.VISIBLE);
        tvProgressQuery.setOnClickListener(this);

        // One loading dialog is shared by the cancel call and both payment calls, so each callback
        // path has to dismiss it.
        loadingDialog = new MyDialog.Builder(this).createLoadingDialog();
        payDialog = new MyDialog.Builder(this).createPayDialog(LongCarOrderActivity.this);


        // The caller must put this Serializable under the key "ParkDetail", because every field
        // below reads it without a null check.
        parkDetail = (LongRentMarketDetailBean.ParkDetail) getIntent().getSerializableExtra("ParkDetail");

        TextView order = (TextView) findViewById(R.id.tv_order);
        TextView parkName = (TextView) findViewById(R.id.tv_park_name);
        TextView longCard = (TextView) findViewById(R.id.tv_long_card);
        TextView longOrderCardMath = (TextView) findViewById(R.id.tv_long_order_card_math);
        TextView startTime = (TextView) findViewById(R.id.tv_start_time);
        TextView endTime = (TextView) findViewById(R.id.tv_end_time);
        TextView orderGoPay = (TextView) findViewById(R.id.tv_order_go_pay);
        orderGoPay.setOnClickListener(this);
        longOrderTime = (TextView) findViewById(R.id.long_order_time);

        tvNotice = (TextView) findViewById(R.id.tv_notice);


        order.setText(parkDetail.getRentRecordCode());
        parkName.setText(parkDetail.getParkName());
        longCard.setText(parkDetail.getCardType());
        longOrderCardMath.setText(parkDetail.getCardAmount()+ "");
        startTime.setText(parkDetail.getStartTime());
        endTime.setText(parkDetail.getEndTime());
        time = parkDetail.getRemainTime();
        // Started after the views are bound, because runnable writes to tvNotice and
        // longOrderTime.
        handler.postDelayed(runnable,1000);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //取消订单
            case R.id.tv_progress_query:
                Cancel();
                break;

            case R.id.tv_order_go_pay://去支付
                payDialog.show();
                break;



        }
    }

    //取消订单
    private void Cancel() {

        // Defaults to an empty string when no mobile number has been stored, and is sent together
        // with the order number.
        String mobile = ShareUtil.getString(ShareUtil.MOBILE, "", this);

        loadingDialog.show();
        HttpUtil.getInstance().getLongOrderRentCarportDetail(new Observer<PostReturnValueBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(LongCarOrderActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();
            }

            @Override
            public void onNext(PostReturnValueBean postReturnValueBean) {
                // A completeCode of 1 counts as success and closes the screen; any other code
                // leaves the user here with the server's reason message.
                if (postReturnValueBean.getCompleteCode()==1){
                    loadingDialog.dismiss();
                    finish();
                }else{
                    Toast.makeText(LongCarOrderActivity.this, postReturnValueBean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                    loadingDialog.dismiss();
                }
            }
        }, parkDetail.getOrderNo(),mobile);

    }

    /**
     * Splits a seconds count into minutes and seconds joined by a full-width colon, without zero
     * padding. For example, 125 gives "2：5" and 45 gives "0：45".
     */
    public String formatLongToTimeStr(Long l) {
        int minute;
        int second = l.intValue();
        if (second >= 60) {
            minute = second / 60;
            second %= 60;
        } else {
            minute = 0;
        }
        // Minutes above 60 wrap modulo 60 and the hours are dropped: 3725 seconds gives 62
        // minutes, shown as "2：5". Exactly 60 minutes is not wrapped.
        return (minute > 60 ? minute % 60 : minute) + "：" + second;
    }

    @Override
    public void chooseAlipay() {//支付宝
        final String mobile = ShareUtil.getString(ShareUtil.MOBILE, "", this);

        loadingDialog.show();

        // The trailing arguments are 1, 1 here and 0, 0 in the WeChat request; they are passed
        // through to HttpUtil along with the order number and mobile.
        HttpUtil.getInstance().getLongRentCarportMarketOrderDetailAlipay(new Observer<AliSignResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(LongCarOrderActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();
            }

            @Override
            public void onNext(AliSignResult payOrderBean) {
                if (payOrderBean.getCompleteCode() == 1) {
                    // Hands the server-signed pay info to PayUtil. Only the success callback
                    // closes the screen; failure and waiting keep the order visible so the user
                    // can retry.
                    PayUtil.getInstance().aliPay(payOrderBean.getData().getPayInfo(), LongCarOrderActivity.this, new PayUtil.AliPayListener() {
                        @Override
                        public void onPaySuccess(String resultStatus, String resultInfo) {
                            loadingDialog.dismiss();
                            Toast.makeText(LongCarOrderActivity.this, R.string.pay_success, Toast.LENGTH_SHORT).show();
                            finish();
                        }

                        @Override
                        public void onPayFailure(String resultStatus, String resultInfo) {
                            loadingDialog.dismiss();
                            Toast.makeText(LongCarOrderActivity.this, R.string.pay_failure, Toast.LENGTH_SHORT).show();

                        }

                        @Override
                        public void onPayWaiting(String resultStatus, String resultInfo) {
                            loadingDialog.dismiss();
                            Toast.makeText(LongCarOrderActivity.this, R.string.pay_wait, Toast.LENGTH_SHORT).show();

                        }
                    });
                    // Runs right after aliPay is started, so the loading dialog closes without
                    // waiting for the payment result; the listener's own dismiss calls then have
                    // nothing left to close.
                    loadingDialog.dismiss();
                } else {
                    loadingDialog.dismiss();
                    Toast.makeText(LongCarOrderActivity.this, payOrderBean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        },parkDetail.getOrderNo(),mobile,1 ,1);
    }

    @Override
    public void chooseWechatPay() {//微信
        // Creates a WeChat API instance with a null app id and stores it in iwxapi.
        iwxapi = WXAPIFactory.createWXAPI(getApplicationContext(), null);
        final String mobile = ShareUtil.getString(ShareUtil.MOBILE, "", this);
        loadingDialog.show();

        HttpUtil.getInstance().getLongRentCarportMarketOrderDetail(new Observer<PayOrderBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(LongCarOrderActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();
            }

            @Override
            public void onNext(PayOrderBean payOrderBean) {
                if (payOrderBean.getCompleteCode() == 1) {
                    // Starts the WeChat payment with the order data and
                    // ShareUtil.WE_CHAT_PAY_BACK, then closes this screen at once, so this
                    // activity never sees the payment outcome.
                    PayUtil.weNowChatPay(payOrderBean, getApplicationContext(), ShareUtil.WE_CHAT_PAY_BACK);
                    finish();
                    loadingDialog.dismiss();
                } else {
                    loadingDialog.dismiss();
                    Toast.makeText(LongCarOrderActivity.this, payOrderBean.getReasonMessage(), Toast.LENGTH_SHORT).show();

                }

            }
        },parkDetail.getOrderNo(),mobile,0,0);
    }

    @Override
    public void chooseDorvotoPay() {
        // This payment option only shows a "not yet available" toast and sends no request.
        Toast.makeText(this, "待开通", Toast.LENGTH_SHORT).show();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        // Removes any pending tick so the countdown stops posting and no longer updates the views
        // once the activity is gone.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }
}
