/*
 * Shows a coupon purchase screen and drives payment for it. On creation it reads the coupon id and
 * details from the intent, then asks the server for a pending order. A pending order fills the
 * page and starts a one-second countdown that closes the screen when the pay window ends; with no
 * order, the page shows the intent's details for a fresh purchase. The buy button offers Alipay or
 * WeChat, and either path stores the returned order number. A successful payment repeats the order
 * request, which, now that orderNo is set, opens the success screen instead of refreshing this
 * one.
 */
package dorvoto.dorvoto_tinghuasuan.base.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.entity.CouponAliBean;
import dorvoto.dorvoto_tinghuasuan.base.entity.CouponDetBean;
import dorvoto.dorvoto_tinghuasuan.base.entity.CouponOrderBean;
import dorvoto.dorvoto_tinghuasuan.base.entity.CouponWechaBean;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.util.PayUtil;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import dorvoto.dorvoto_tinghuasuan.util.ToastUtil;
import dorvoto.dorvoto_tinghuasuan.widget.MyDialog;
import dorvoto.dorvoto_tinghuasuan.wxapi.WXPayEntryActivity;

import java.text.NumberFormat;

import rx.Observer;

public class BuyCouponActivity extends BaseActivity implements View.OnClickListener, WXPayEntryActivity.weiChatResult {

    /**
     * Coupon details passed in the intent under "data"; used only when the server reports no
     * pending order.
     */
    private CouponDetBean.DataBean mData;
    /**
     * Coupon id from the intent extra "id", sent as the item to pay for in both payment requests.
     */
    private String activeId;
    private Float lat;
    private Float lon;
    /**
     * Null until a payment request returns an order number. While null, loadCardDerData fills this
     * screen; once set, the next load opens the success screen instead.
     */
    private String orderNo;
    private TextView buyNow;

    private TextView tv_time_m;
    private TextView tv_time_s;

    /**
     * Created during construction of the activity, so it posts to the main thread and the
     * countdown can update views directly.
     */
    Handler handler = new Handler();
    /**
     * Ticks once per second: it decrements time, shows its minute and second parts two digits
     * wide, and reposts itself while time stays positive. For example, time 125 becomes 124, is
     * formatted as "0：2：4" and is shown as "02" and "04"; the hour part at index 0 is not
     * displayed.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            time--;
            String s = formatLongToTimeStr(time);
            // The separator is the full-width colon produced by formatLongToTimeStr, not an ASCII
            // colon.
            String[] split = s.split("：");
            for (int i = 0; i < split.length; i++) {
                if (i == 1) {
                    // Single digits get a leading zero: 9 shows as "09" and 10 as "10".
                    if (Integer.valueOf(split[1]) > 9) {
                        tv_time_m.setText(split[1]);
                    }else tv_time_m.setText("0"+split[1]);

                }
                if (i == 2) {
                    if (Integer.valueOf(split[2]) > 9) {
                        tv_time_s.setText(""+split[2]);
                    }else tv_time_s.setText("0"+split[2]);

                }
            }
            // Closes the screen once the count reaches zero or below, including a start value that
            // is already zero or below.
            if (time <= 0) finish();
            if (time > 0) handler.postDelayed(this, 1000);
        }
    };
    private CouponOrderBean.DataBean data;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_coupon);
        initView();
        // initView must run first because the response callbacks started by initData write to the
        // views it looks up.
        initData();
    }

    private void initData() {
        activeId = getIntent().getStringExtra("id");
        mData = (CouponDetBean.DataBean) getIntent().getSerializableExtra("data");
        // Last stored location, 0 when none is stored; sent with the order query as longitude,
        // then latitude.
        lat = ShareUtil.getFloat(ShareUtil.CURRENT_LAT, 0, this);
        lon = ShareUtil.getFloat(ShareUtil.CURRENT_LON, 0, this);
        loadCardDerData();

    }

    private TextView actionTitle;

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        actionTitle = (TextView) findViewById(R.id.tv_title);
        actionTitle.setText("待支付");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        buyNow = (TextView) findViewById(R.id.buy_now);
        buyNow.setOnClickListener(this);
        // Registers this screen to receive WeChat pay results through sucess and failed.
        WXPayEntryActivity.setResultListen(this);

        tittle = (TextView) findViewById(R.id.tittle);
        old_prise = (TextView) findViewById(R.id.old_prise);
        now_prise = (TextView) findViewById(R.id.now_prise);
        vaild = (TextView) findViewById(R.id.vaild);
        limit = (TextView) findViewById(R.id.limit);
        downTime = (RelativeLayout) findViewById(R.id.part_0);
        tvBack = (TextView) findViewById(R.id.tv_back);
        money = (TextView) findViewById(R.id.money);
        tv_time_m = (TextView) findViewById(R.id.tv_time_m);
        tv_time_s = (TextView) findViewById(R.id.tv_time_s);
    }

    /**
     * Splits a count of seconds into hours, minutes and seconds joined by full-width colons, with
     * no padding; 3725 gives "1：2：5". The Long is narrowed to int before splitting.
     */
    public String formatLongToTimeStr(Long l) {
        int hour = 0;
        int minute = 0;
        int second = l.intValue();
        if (second >= 60) {
            minute = second / 60;         //取整
            second = second % 60;         //取余
        }
        if (minute >= 60) {
            hour = minute / 60;
            minute = minute % 60;
        }
        return (hour + "：" + minute + "：" + second);
    }

    private TextView tittle;
    private TextView old_prise;
    private TextView now_prise;
    private TextView money;
    private TextView vaild;
    private TextView limit;
    private RelativeLayout downTime;
    private TextView tvBack;

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // Removes any pending tick so the countdown stops posting and cannot call finish after the
        // screen is gone.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * Asks for an existing unpaid coupon order, or after paying for the order just paid, which opens
     * the success screen. Only completeCode 1 is handled. With data it shows the pending order;
     * without data it falls back to the details from the intent. Other codes and errors leave the
     * layout untouched. The user id is 0 when none is stored.
     */
    private void loadCardDerData() {
        // The arguments after the observer are the user id, longitude, latitude, orderNo (null
        // before any payment) and the fixed value "3".
        HttpUtil.getInstance().getCouponOrder(new Observer<CouponOrderBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showShort(BuyCouponActivity.this, "加载失败，请重试");
            }

            @Override
            public void onNext(CouponOrderBean data) {
                if (data.getCompleteCode() == 1) {
                    if (data.getData() != null) {
                        BuyCouponActivity.this.data = data.getData();
                        // orderNo is only set after a payment request returned completeCode 1, so
                        // this branch separates the post-payment reload from the first load.
                        if (orderNo != null) {
                            // 支付成功后：显示刚买的订单
                            Intent intent = new Intent(BuyCouponActivity.this, BuyCouponSucessActivity.class);
                            intent.putExtra("data", data.getData());
                            startActivity(intent);
                            return;
                        }
                        setinfo(data.getData());

                    } else {

                        setCopyinfo(mData);
                    }

                }

            }
        }, String.valueOf(ShareUtil.getInt(ShareUtil.USERID, 0, this)), String.valueOf(lon),
                String.valueOf(lat), orderNo, "3");
    }

    /**
     * Purchase view for a coupon with no pending order. The countdown is hidden.
     */
    private void setCopyinfo(CouponDetBean.DataBean data) {
        actionTitle.setText("购买");
        downTime.setVisibility(View.GONE);
        tittle.setText(data.getName());
        // Amounts are stored in hundredths: a spike money of 1250 shows as "12.5" here and as
        // "12.5元" in the total. The struck-through field shows value, and the other price field
        // shows spike money.
        old_prise.setText("" + NumberFormat.getInstance().format(data.getSpikeMoney() / 100.0));
        now_prise.setText("" + NumberFormat.getInstance().format(data.getValue() / 100.0));
        now_prise.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // A validity of 0 days and a purchase limit of 0 each select the unlimited wording instead
        // of a number.
        vaild.setText(data.getValidityDays() == 0 ? "永久有效" : "有限期:  " + data.getValidityDays() + "天");
        limit.setText(data.getPermissions() == 0 ? "不限购" : "限购: " + data.getPermissions() + "张");
        // Shows how many coupons the package holds, taken from the size of its coupon list.
        tvBack.setText(data.getListCoupon().size() + "张");
        money.setText(data.getSpikeMoney() / 100.0 + "元");


        // Computed the same way as in setinfo, but the runnable is not posted here, so no
        // countdown runs on this view.
        time = (data.getPayEndTime() - System.currentTimeMillis()) / 1000;
    }

    /**
     * Fills the screen from a pending order with the same fields as setCopyinfo, then starts the
     * countdown toward the order's pay end time.
     */
    private void setinfo(CouponOrderBean.DataBean data) {
        actionTitle.setText("待支付");
        downTime.setVisibility(View.VISIBLE);
        tittle.setText(data.getName());
        old_prise.setText("" + NumberFormat.getInstance().format(data.getSpikeMoney() / 100.0));
        now_prise.setText("" + NumberFormat.getInstance().format(data.getValue() / 100.0));
        now_prise.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        vaild.setText(data.getValidityDays() == 0 ? "永久有效" : "有限期:  " + data.getValidityDays() + "天");
        limit.setText(data.getPermissions() == 0 ? "不限购" : "限购: " + data.getPermissions() + "张");
        tvBack.setText(data.getListCoupon().size() + "张");
        money.setText(data.getSpikeMoney() / 100.0 + "元");
        // Whole seconds left before the pay deadline: a deadline 90500 ms ahead gives 90. The
        // first tick comes one second later and decrements before it displays anything.
        time = (data.getPayEndTime() - System.currentTimeMillis()) / 1000;
        handler.postDelayed(runnable, 1000);
    }

    private long time;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buy_now:
                payOrder();
                break;

        }
    }

    private void payOrder() {
        MyDialog.Builder builder = new MyDialog.Builder(this);
        // The third option, the platform's own pay, only shows a toast and starts no request.
        MyDialog myDialog = builder.createPayDialog2(new MyDialog.PayDialogListener() {
            @Override
            public void chooseAlipay() {
                // The loading dialog is dismissed in both the response and the error callback of
                // the order request.
                loadingDialog.show();
                go2payAli();
            }

            @Override
            public void chooseWechatPay() {
                loadingDialog.show();
                go2payWeichArt();
            }

            @Override
            public void chooseDorvotoPay() {
                Toast.makeText(BuyCouponActivity.this, "后续开通", Toast.LENGTH_SHORT).show();
            }
        });
        myDialog.show();
    }

    private void go2payWeichArt() {

        // The WeChat request sends "11" and "1" after the user id and coupon id, where the Alipay
        // request sends "12" and "2".
        HttpUtil.getInstance().getCouponWechatOrder(String.valueOf(ShareUtil.getInt(ShareUtil.USERID, 0, this)), String.valueOf(activeId), "11", "1", new Observer<CouponWechaBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("啥哦", "失败原因" + e.toString());
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onNext(CouponWechaBean data) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (data.getCompleteCode() == 1) {
                    // Stored before WeChat is launched so that the reload triggered by sucess
                    // opens the success screen.
                    orderNo = data.getData().getOrderNo();

                    // The result arrives later through WXPayEntryActivity, which calls sucess or
                    // failed, not through this observer.
                    PayUtil.weChatCardPayCoupon(data.getData().getPayInfo(), getApplicationContext(), data.getData().getOrderNo());
                } else ToastUtil.showShort(BuyCouponActivity.this, data.getReasonMessage());
            }
        });
    }

    private void go2payAli() {
        HttpUtil.getInstance().getCouponAiliOrder(String.valueOf(ShareUtil.getInt(ShareUtil.USERID, 0, this)),
                String.valueOf(activeId), "12", "2", new Observer<CouponAliBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onNext(CouponAliBean data) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        if (data.getCompleteCode() == 1) {
                            // Follows the same order as the WeChat path: orderNo is stored first,
                            // and here the AliPayListener reports success by calling sucess
                            // directly.
                            orderNo = data.getData().getOrderNo();
                            PayUtil.getInstance().aliPay(data.getData().getPayInfo(), BuyCouponActivity.this, new PayUtil.AliPayListener() {
                                        @Override
                                        public void onPaySuccess(String resultStatus, String message) {
                                            sucess();
                                        }

                                        @Override
                                        public void onPayFailure(String resultStatus, String message) {
                                            Toast.makeText(BuyCouponActivity.this, R.string.pay_failure, Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onPayWaiting(String resultStatus, String message) {
                                            Toast.makeText(BuyCouponActivity.this, R.string.pay_wait, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                            );
                        } else ToastUtil.showShort(BuyCouponActivity.this, data.getReasonMessage());


                    }
                });
    }

    /**
     * Called from WXPayEntryActivity when WeChat pay succeeds: the order just paid is loaded and
     * shown on the success screen.
     */
    @Override
    public void sucess() {
        loadCardDerData();
    }

    @Override
    public void failed() {
        // Only shows a toast; orderNo keeps the value set by the attempt, and the countdown, if
        // running, continues.
        Toast.makeText(this, R.string.pay_failure, Toast.LENGTH_SHORT).show();
    }
}
