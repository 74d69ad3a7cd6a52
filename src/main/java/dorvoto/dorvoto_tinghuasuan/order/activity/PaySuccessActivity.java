/*
 * Shows the receipt after a parking payment and, optionally, a countdown panel for raising the
 * parking lock. onCreate takes its data from one of two sources. With a "type" extra it renders a
 * gate exit order passed in the intent and works out the stay from the entry time. Otherwise it
 * fetches the order named by ORDER_NO from the server and fills the same views from the response.
 * A "uptype" extra also asks the server for the lock-raise time and starts a CountDownTimer that
 * onDestroy cancels; the panel's buttons either raise the lock at once or cancel the raise and
 * move on to the leave screen.
 */
package dorvoto.dorvoto_tinghuasuan.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.base.activity.NewMainActivity;
import dorvoto.dorvoto_tinghuasuan.base.entity.NowUpLockBean;
import dorvoto.dorvoto_tinghuasuan.base.entity.UpLockTimeBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.activity.ParkingOverLeaveActivity;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.GateOrderDetBean;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.user.entity.WaitPayDetBean;
import dorvoto.dorvoto_tinghuasuan.util.DateUtil;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import dorvoto.dorvoto_tinghuasuan.widget.MyDialog;

import java.text.DecimalFormat;

import rx.Observer;

/**
 * *******************************************************
 * Desc： 支付成功页面
 * *******************************************************
 */
public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {
    public static final String ORDER_TYPE = "typexx";
    /**
     * Intent extra key for the order number that the server path of onCreate passes to
     * getWaitPayDet.
     */
    public static final String ORDER_NO = "on"; //单号

    private static final String TAG = "paySucess xxx";
    private TextView tvFinish;
    private LinearLayout cardLiner;
    private TextView payParking;
    private TextView payParking_Num;
    private TextView payParkingMoney;
    private TextView payParkingTime;
    private RelativeLayout mRlAdContainer;
    private TextView tvTittle; //车位号  车牌号
    private TextView tvCarNum;// 车牌号
    /**
     * Loading dialog shared by the order fetch in onCreate and by cancleUpLock, which creates it
     * only if onCreate has not.
     */
    private MyDialog loadingDialog;
    private LinearLayout carLinear; //出场需要显示车牌号的区域
    /**
     * The lock-raise panel and its two buttons are bound only on the server path of onCreate, so
     * visibaleUpLockTime relies on that path having run.
     */
    private RelativeLayout upLockRl;
    private TextView upLockTimeTv;
    private Button uplockNowBt;
    private Button cancleBt;
    /**
     * Stays null until a lock-raise time arrives, which is why onDestroy checks it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Set only on the gate exit path, from the "data" extra.
     */
    private GateOrderDetBean.DataBean gateData;
    private LinearLayout llCarNum;
    private int scaledWidth = 20;
    private int scaledHeight = 3;
    /**
     * Separate loading dialog used only by nowUpLock, created on the first confirmation and reused
     * after that.
     */
    private MyDialog loadingDialogs;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.title_activity_pay_success));
        // CLEAR_TOP with SINGLE_TOP brings an existing main screen forward and finishes the
        // activities above it, rather than stacking a new one; onClick and onKeyDown build the
        // same intent.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PaySuccessActivity.this, NewMainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });
        tvFinish = (TextView) findViewById(R.id.tv_finish);
        tvFinish.setOnClickListener(this);
        payParking = (TextView) findViewById(R.id.pay_parking);
        payParking_Num = (TextView) findViewById(R.id.pay_parking_num);
        payParkingTime = (TextView) findViewById(R.id.pay_parking_time);
        payParkingMoney = (TextView) findViewById(R.id.pay_parking_money);

        tvTittle = (TextView) findViewById(R.id.tv_cartittle);
        Intent intent = getIntent();
        // Read on both paths but used only by the server request below; a missing extra gives
        // null.
        String orderNo = intent.getStringExtra(ORDER_NO);

        carLinear = (LinearLayout) findViewById(R.id.car_linear);
        mRlAdContainer = (RelativeLayout) findViewById(R.id.ad_container);
        tvCarNum = (TextView) findViewById(R.id.tv_car_num);
        cardLiner = (LinearLayout) findViewById(R.id.linear);
        // The reply arrives asynchronously and fills the panel views that are bound further down
        // in the server path.
        if (intent.hasExtra("uptype")) {
            getUpLockTime();
        }
        //  出场需要显示车牌号的区域
        if (intent.hasExtra("type")) {
            // Gate exit path: every value shown comes from the intent with no server call, and the
            // "data" extra must be present because its park name and car number are read directly.
            gateData = (GateOrderDetBean.DataBean) intent.getSerializableExtra("data");
            // The amount is in hundredths and is shown with up to two decimals, e.g. 1250 shows
            // "12.5元" and 0 shows "0元".
            int payMoney = intent.getIntExtra("money", 0);
            Log.e("xxx", "databean  " + gateData);
            payParking.setText(gateData.getPark().getName());
            cardLiner.setVisibility(View.GONE);
            tvCarNum.setText(gateData.getCarNo());
            //停车时长
            long l = (System.currentTimeMillis() - gateData.getInTime()) / 1000;
            if (l > 3600) {  //大于1小时
                long l1 = l % 3600;
                // l1 % 60 equals l % 60 because 3600 is a multiple of 60, so this tests for
                // leftover seconds. (l1 / 60 + 1) / 60 adds one hour only when the rounded minutes
                // reach 60.
                if (l1 % 60 != 0) {  //不足一分钟的部分按一分钟计
                    payParkingTime.setText((l / 3600 + (l1 / 60 + 1) / 60) + "小时" + ((l1 / 60 + 1) % 60) + "分钟");
                } else {
                    payParkingTime.setText(l / 3600 + "小时" + l1 / 60 + "分钟");
                }
            } else {
                if (l % 60 != 0) {
                    payParkingTime.setText(l / 60 + 1 + "分钟");
                } else {
                    payParkingTime.setText(l / 60 + "分钟");
                }
            }
            payParkingMoney.setText(new DecimalFormat("0.##").format(payMoney / 100.0) + "元");
        } else {
            // Server path: the loading dialog stays up until the request answers, and both the
            // success and the error callback dismiss it.
            loadingDialog = new MyDialog.Builder(PaySuccessActivity.this).createLoadingDialog();
            loadingDialog.show();
            HttpUtil.getInstance().getWaitPayDet(new Observer<WaitPayDetBean>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    loadingDialog.dismiss();
                    Toast.makeText(PaySuccessActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onNext(WaitPayDetBean bean) {
                    loadingDialog.dismiss();
                    // completeCode 1 marks success; any other code shows the server's reason and
                    // leaves the views unfilled.
                    if (bean.getCompleteCode() == 1) {
                        payParking.setText(bean.getData().getPark().getName());
                        boolean sendLocal = bean.getData().isSendLocal();
                        if (!sendLocal) {  //如果为true 显示车牌号 否则显示车位号（车场号）
                            tvTittle.setText("车位号");
                            payParking_Num.setText(bean.getData().getCarSpace().getName());

                        } else {
                            tvTittle.setText("车牌号");
                            payParking_Num.setText(bean.getData().getCarRecord().getCarNo());
                        }
                        // The car number row shows only when the record carries a car number, but
                        // its text is set either way.
                        carLinear.setVisibility((bean.getData().getCarRecord().getCarNo() == null ? View.GONE : View.VISIBLE));
                        tvCarNum.setText(bean.getData().getCarRecord().getCarNo());
                        // 停车时长＝关锁时间-开锁时间
                        String l = DateUtil.converLongTimeToStr(bean.getData().getCarRecord().getCarLockCloseTime() - bean.getData().getCarRecord().getCarLockOpenTime());
                        payParkingTime.setText(l);
                        // Unlike the gate path, this amount always prints two decimals, so 12.5
                        // shows "12.50元".
                        DecimalFormat decimalFormat = new DecimalFormat("0.00");

                        payParkingMoney.setText(decimalFormat.format(bean.getData().getNeedPay()) + "元");

                    } else {
                        Toast.makeText(PaySuccessActivity.this, bean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                    }

                }
            }, orderNo);


            // Bound after the request is issued; visibaleUpLockTime and the two click handlers use
            // these references.
            upLockRl = (RelativeLayout) findViewById(R.id.up_lock_rl);
            upLockTimeTv = (TextView) findViewById(R.id.uplock_time_tv);
            uplockNowBt = (Button) findViewById(R.id.uplock_now_bt);
            cancleBt = (Button) findViewById(R.id.uplock_cencle_bt);
        }


    }

    /**
     * Umeng analytics pairs this call with the one in onPause to track the page session.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Requests the lock-raise time for the stored user id, or 0 if none is stored. It starts the
     * countdown only when the reply carries data, and errors are not shown to the user.
     */
    private void getUpLockTime() {
        HttpUtil.getInstance().getUpLockTime(new Observer<UpLockTimeBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.toString();
            }

            @Override
            public void onNext(UpLockTimeBean bean) {
                if (bean.getData() != null) {
                    visibaleUpLockTime(bean.getData().getStartdelivertime());
                }
            }
        }, ShareUtil.getInt(ShareUtil.USERID, 0, this));
    }

    /**
     * Shows the panel and counts down from now to time, which must use the same millisecond scale
     * as DateUtil.convertTimeToLong. If time has already passed, the remaining span is zero or
     * negative, so the CountDownTimer finishes at once and hides the panel again. The button
     * listeners are attached here, so they act only after a countdown has started.
     */
    private void visibaleUpLockTime(long time) {
        upLockRl.setVisibility(View.VISIBLE);
        long l = time - DateUtil.convertTimeToLong(DateUtil.getTimeStamp());
        Log.e("倒计时", "时间" + DateUtil.getTimeStamp());
        // Ticks once a second; onFinish hides the panel when the remaining time runs out.
        countDownTimer = new CountDownTimer(l, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Hours are shown only from one hour left: 125,000 ms shows "02:05", and 65 minutes
                // remaining (3,900,000 ms) shows "01:05:00".
                String format = DateUtil.formatCountdown(millisUntilFinished);
                upLockTimeTv.setText(format);
            }

            @Override
            public void onFinish() {
                upLockRl.setVisibility(View.GONE);
            }
        };
        countDownTimer.start();

        uplockNowBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nowUpLock();
            }
        });

        cancleBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancleUpLock();
            }
        });

    }

    /**
     * Asks for confirmation first, and only the "立即升锁" choice sends the request for the stored
     * user id. Any successful reply hides the panel without looking at its content, while an error
     * keeps the panel and shows the generic notice.
     */
    private void nowUpLock() {
        new MyDialog.Builder(PaySuccessActivity.this).createYesorNoDialog(new MyDialog.OnChooseYesOrNoListener() {
            @Override
            public void chooseYes() {
                if (loadingDialogs == null) {
                    loadingDialogs = new MyDialog.Builder(PaySuccessActivity.this).createLoadingDialog();
                }
                loadingDialogs.show();
                HttpUtil.getInstance().nowUpLock(new Observer<NowUpLockBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingDialogs.dismiss();
                        e.toString();
                        Toast.makeText(PaySuccessActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(NowUpLockBean bean) {
                        loadingDialogs.dismiss();
                        upLockRl.setVisibility(View.GONE);
                    }
                }, ShareUtil.getInt(ShareUtil.USERID, 0, PaySuccessActivity.this));
            }

            @Override
            public void chooseNo() {
                //   取消什么也不干
            }
        }, "手动升锁提示", "", "立即升锁", "取消").show();
    }

    /**
     * Cancels the lock raise without asking. A reply with data hides the panel, opens
     * ParkingOverLeaveActivity with the returned record code as "orderNo" and finishes this
     * screen. A reply without data shows the generic error and stays here.
     */
    private void cancleUpLock() {
        if (loadingDialog == null) {
            loadingDialog = new MyDialog.Builder(PaySuccessActivity.this).createLoadingDialog();
        }
        // The dialog is not shown once the activity is finishing, since its window may no longer
        // accept one; the callbacks still call dismiss.
        if (!isFinishing()) {
            loadingDialog.show();
        }
        HttpUtil.getInstance().cancleUpLock(new Observer<NowUpLockBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                loadingDialog.dismiss();
                e.toString();
                Toast.makeText(PaySuccessActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(NowUpLockBean bean) {
                loadingDialog.dismiss();
                if (bean.getData() == null) {
                    Toast.makeText(PaySuccessActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                    return;
                }
                upLockRl.setVisibility(View.GONE);
                Intent intent = new Intent(PaySuccessActivity.this, ParkingOverLeaveActivity.class);
                intent.putExtra("orderNo", bean.getData().getRecordcode());
                startActivity(intent);
                finish();

            }
        }, ShareUtil.getInt(ShareUtil.USERID, 0, this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown keeps running while paused and is stopped when the screen is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Only tvFinish uses this listener, so each call logs the finish event and then returns to the
     * main screen.
     */
    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(this, "event_id77");
        Intent intent = new Intent(this, NewMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Back goes to the main screen with the same flags as the toolbar, and returning false skips
     * super, so the default back handling is not called from here. All other keys go to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, NewMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
