/*
 * Shows a parking session in progress and lets the user raise the space lock to leave. On creation
 * it reads the order number from the intent and loads the session. When the park type has
 * sendLocal set, it first asks a gate-order service for the entry time; if that fails, it reloads
 * with isSecond set so the card's lock-open time is used instead. A Handler counts elapsed seconds
 * once a second. Raising the lock goes through upLock, which can need a Bluetooth round: a 2001
 * reply connects to the lock, the connection sends a second upLock with blu set to 1, a 2002 reply
 * writes the close command, and a confirmed write calls getOrder.
 */
package dorvoto.dorvoto_tinghuasuan.carportmarket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.base.activity.LimitUseActivity;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.CarCodeBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.DDbean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.EasyBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.LeaveUpCarlockBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.ParkingOrderNewBean;
import dorvoto.dorvoto_tinghuasuan.charging.RulesMethod;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.order.activity.PayBookCarportActivity;
import dorvoto.dorvoto_tinghuasuan.order.activity.PaySuccessActivity;
import dorvoto.dorvoto_tinghuasuan.user.activity.UserParkingRecordActivity;
import dorvoto.dorvoto_tinghuasuan.user.activity.UsingHelpActivity;
import dorvoto.dorvoto_tinghuasuan.user.entity.ParkRecordBean;
import dorvoto.dorvoto_tinghuasuan.util.DateUtil;
import dorvoto.dorvoto_tinghuasuan.util.FastBleUtil;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import dorvoto.dorvoto_tinghuasuan.util.ToastUtil;
import dorvoto.dorvoto_tinghuasuan.widget.ChargeRuleLayout;
import dorvoto.dorvoto_tinghuasuan.widget.MyDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import rx.Observer;

/**
 * 离开升锁
 */
public class ParkingOverLeaveActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key under which the caller passes the car code read into carCode.
     */
    public static final String CAR_CODE = "cc";
    private TextView tvParkName, tvDiscount, tvInTime, tvParkingTime;
    private SwipeRefreshLayout srlShow;
    private String orderNo;
    private String carCode;
    private AppCompatImageView ivUpCarlock;
    private ChargeRuleLayout crl;
    private TextView tvPersonalCharging, tvPersonalTime, tv_rules;//个人时租-收费标准
    private View v1, v2;
    private LinearLayout llPersonalTime, llPersonalCharge;
    private AppCompatImageView ivFeedback;
    private MyDialog loadingDialog;
    private String time;
    /**
     * Elapsed parking seconds. Loading seeds it from the server's entry or lock-open time, each
     * timer tick adds one, and the lock button reads it to decide whether to show the
     * abnormal-occupancy warning.
     */
    private int i = 0;
    private SimpleDateFormat format;
    private int PARK_CAR_TYPE_1 = 1;
    private int PARK_CAR_TYPE_2 = 2;
    private int PARK_CAR_TYPE_3 = 3;
    private RelativeLayout mRlAdContainer;

    /**
     * Allows the abnormal-occupancy warning to show once per resume: onResume sets it,
     * showAbnormalDiamal clears it before showing the dialog.
     */
    private boolean isAbnormal = false;
    /**
     * Self-rescheduling one-second ticker on the main thread; each message adds a second to i and
     * redraws the duration.
     */
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            i++;
            // 86400 is the number of seconds in a day. Past that the ticker shows a fixed text and
            // stops rescheduling itself, so counting ends.
            if (i > 86400) {
                tvParkingTime.setText("停车时长大于一天");
            } else {
                // SimpleDateFormat uses the device time zone, so the offset of 16 hours shifts the
                // clock. In a zone eight hours ahead of UTC, i=65 formats as 00:01:05, which reads
                // as an elapsed-time display.
                time = format.format(new Date((i + 16 * 60 * 60) * 1000L));
                tvParkingTime.setText(time);
                timeHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };
    private String deviceId;
    private int parkCarType = 1;
    private String orderType = "1";//提交支付时需要
    private String carNo = "";
    /**
     * True once the gate-order lookup has failed or been rejected, so the next loadNewData skips
     * it and uses the car record's lock-open time.
     */
    private boolean isSecond = false;
    /**
     * Flag passed to upLock: 0 on a user-confirmed raise, set to 1 after the Bluetooth connection
     * callback so the server can tell the follow-up call apart.
     */
    private int blu;
    private int scaledWidth = 20;
    private int scaledHeight = 3;

    /**
     * Created lazily in onBle. It is closed on request errors, after getOrder replies, and in
     * onDestroy.
     */
    FastBleUtil bleUtil = null;//蓝牙
    /**
     * Set only on a successful carCode load. Every click listener is attached in that same branch,
     * so onClick and dataBean() always run with it non-null.
     */
    private CarCodeBean.DataBean dataBean;
    private ParkingOrderNewBean data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_over_leave);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-arms the one-time abnormal warning and the gate lookup each time the screen returns
        // to the foreground.
        isAbnormal = true;
        isSecond = false;
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.title_activity_parking_over_leave));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        // Order number used as the key for the carCode request. loadNewData depends on it.
        orderNo = getIntent().getStringExtra("orderNo");
        // Only the presence of the isBlack extra matters; its value is never read.
        if (getIntent().hasExtra("isBlack")) {
            showToast();
        }
        carCode = intent.getStringExtra(CAR_CODE);
        if (intent.hasExtra("deviceId")) {
            deviceId = getIntent().getStringExtra("deviceId");
        }

        srlShow = (SwipeRefreshLayout) findViewById(R.id.srl_show);
        srlShow.setColorSchemeColors(getResources().getColor(R.color.swipe_color));
        srlShow.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadNewData();
            }
        });

        tvParkName = (TextView) findViewById(R.id.tv_park_name);
        tvDiscount = (TextView) findViewById(R.id.tv_discount);
        tvInTime = (TextView) findViewById(R.id.tv_in_time);
        tvParkingTime = (TextView) findViewById(R.id.tv_parking_time);
        ivUpCarlock = (AppCompatImageView) findViewById(R.id.iv_up_carlock_leave);
        crl = (ChargeRuleLayout) findViewById(R.id.crl);
        tvPersonalCharging = (TextView) findViewById(R.id.tv_personal_charging);
        tvPersonalTime = (TextView) findViewById(R.id.tv_personal_time);
        llPersonalTime = (LinearLayout) findViewById(R.id.ll_personal_time);
        llPersonalCharge = (LinearLayout) findViewById(R.id.ll_personal_charge);
        v1 = findViewById(R.id.v1);
        v2 = findViewById(R.id.v2);
        tv_rules = (TextView) findViewById(R.id.tv_rules);
        ivFeedback = (AppCompatImageView) findViewById(R.id.iv_feedback);
        format = new SimpleDateFormat("HH:mm:ss");
        mRlAdContainer = (RelativeLayout) findViewById(R.id.ad_container);

        loadNewData();
    }

    /**
     * Shows the black-list dialog; the "no" choice opens LimitUseActivity, the "yes" choice only
     * closes it.
     */
    private void showToast() {
        new MyDialog.Builder(ParkingOverLeaveActivity.this)
                .createBlack2Dialog(new MyDialog.OnChooseYesOrNoListener() {
                    @Override
                    public void chooseYes() {

                    }

                    @Override
                    public void chooseNo() {
                        startActivity(new Intent(ParkingOverLeaveActivity.this, LimitUseActivity.class));
                    }
                }).show();
    }

    private void loadNewData() {
        // Shows the spinner while the request runs. Pull-to-refresh is disabled as soon as any
        // response or error arrives.
        srlShow.setRefreshing(true);
        HttpUtil.getInstance().getCarCode(orderNo, new Observer<CarCodeBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                srlShow.setEnabled(false);
                ToastUtil.showShort(ParkingOverLeaveActivity.this, e.getMessage());
            }

            @Override
            public void onNext(CarCodeBean carCodeBean) {
                srlShow.setEnabled(false);
                // A completion code of 1 means success. Any other code only toasts the server's
                // reason and leaves every button without a listener.
                if (carCodeBean.getCompleteCode() == 1) {
                    dataBean = carCodeBean.getData();
                    ivFeedback.setOnClickListener(ParkingOverLeaveActivity.this);
                    tvParkName.setText(dataBean.getPark().getName());
                    tvDiscount.setText(dataBean.getCarSpace().getName());
                    Log.e("xxxxxxxxxxxx", "isSecond" + isSecond);
                    // Gate-order path: the entry time comes from loadGateOrderData, which also
                    // starts the ticker. Otherwise the lock-open time is used here directly.
                    if (carCodeBean.getData().getParkType().getSendLocal() == 1 && !isSecond) {
                        loadGateOrderData();
                    } else {
                        tvInTime.setText(DateUtil.longToDate(dataBean.getCarRecord().getCarLockOpenTime()));
                        // Entry time is in epoch milliseconds. If the lock opened 90,000 ms ago,
                        // m2 is 90 and "90秒" shows until the first tick replaces it with HH:mm:ss.
                        int m2 = (int) ((System.currentTimeMillis() - dataBean.getCarRecord().getCarLockOpenTime()) / 1000);
                        tvParkingTime.setText(m2 + "秒");
                        i = m2;
                        timeHandler.sendEmptyMessageDelayed(0, 1000);
                    }
                    ivUpCarlock.setOnClickListener(ParkingOverLeaveActivity.this);
                    tv_rules.setOnClickListener(ParkingOverLeaveActivity.this);

                    carNo = dataBean.getCarRecord().getCarNo();
                    // Space type 2 is the personal time-rent case: it hides the rules link and
                    // shows the personal price row instead of the park rules.
                    if (dataBean.getCarSpace().getType() == 2) {
                        tv_rules.setVisibility(View.GONE);
                        llPersonalCharge.setVisibility(View.VISIBLE);
                        llPersonalTime.setVisibility(View.GONE);
                        v1.setVisibility(View.VISIBLE);
                        v2.setVisibility(View.GONE);
                        // Price and day unit are joined as plain strings with no separator.
                        tvPersonalCharging.setText(dataBean.getPersonalCarSpace().getPrice() + dataBean.getPersonalCarSpace().getDayUnit());
                        tvPersonalTime.setText(dataBean.getPersonalCarSpace().getParkTime());
                    }
                } else {
                    ToastUtil.showShort(ParkingOverLeaveActivity.this, carCodeBean.getReasonMessage());
                }
            }


        });
    }

    private void loadGateOrderData() {
        // Looks up the gate order by record code, park id and plate number, all taken from the
        // car-code response already stored in dataBean.
        HttpUtil.getInstance().getGateOrderDert(dataBean.getCarRecord().getRecordcode(),
                String.valueOf(dataBean.getPark().getId()), dataBean.getCarRecord().getCarNo(), new Observer<DDbean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("第一次接口", "错误" + e.toString());
                        // Any network error falls back to a reload with isSecond set, which takes
                        // the lock-open branch in loadNewData.
                        isSecond = true;
                        loadNewData();
                    }

                    @Override
                    public void onNext(DDbean dDbean) {
                        //获取到时间成功->不成功就使用卡上给的时间
                        if (dDbean.getCompleteCode() == 1) {
                            // A successful reply without data still starts the ticker, using the
                            // card's lock-open time just as the fallback reload does.
                            if (dDbean.getData() != null) {
                                // Local time shadows the time field. It holds the gate's entry
                                // time in epoch milliseconds.
                                long time = dDbean.getData().getZhOrderBiz().getInTime();

                                tvInTime.setText(DateUtil.longToDate(time));
                                int m2 = (int) ((System.currentTimeMillis() - time) / 1000);
                                i = m2;
                                timeHandler.sendEmptyMessageDelayed(0, 1000);
                            } else {
                                tvInTime.setText(DateUtil.longToDate(dataBean.getCarRecord().getCarLockOpenTime()));
                                int m2 = (int) ((System.currentTimeMillis() - dataBean.getCarRecord().getCarLockOpenTime()) / 1000);
                                tvParkingTime.setText(m2 + "秒");
                                i = m2;
                                timeHandler.sendEmptyMessageDelayed(0, 1000);
                            }

                        } else {
                            //调用第二个接口
                            isSecond = true;
                            loadNewData();
                        }

                    }


                });
    }


    /**
     * Used for parks with isDeferred == 1. Confirming calls upLock with blu left at whatever value
     * it already holds, unlike the other confirm paths, which reset it to 0.
     */
    public void setAutoUp() {
        new MyDialog.Builder(this).createTextLeaveDialog(new MyDialog.OnChooseYesOrNoListener() {
            @Override
            public void chooseYes() {
                upLock();
            }

            @Override
            public void chooseNo() {
                MobclickAgent.onEvent(ParkingOverLeaveActivity.this, "event_id71");
            }
        }, "点击“驶离升锁”后将会<font color='#faa738'>自动升锁</font>，请您尽快驶离车位，避免再次产生费用", "确定", "取消").show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the help screen with the session converted by dataBean() into a park-record
            // bean.
            case R.id.iv_feedback:
                MobclickAgent.onEvent(ParkingOverLeaveActivity.this, "event_id67");
                Intent intent = new Intent(this, UsingHelpActivity.class);
                intent.putExtra("data", dataBean());
                startActivity(intent);
                break;
            case R.id.iv_up_carlock_leave:
                MobclickAgent.onEvent(ParkingOverLeaveActivity.this, "event_id66");
                Log.e("升锁时间", "时间  " + "  i" + i);
                // The warning shows only for 16 to 179 elapsed seconds and only once per resume.
                // Example: i=60 on the first tap shows it; a second tap, or i=200, goes to the
                // normal confirm.
                if (i > 15 && i < 180 && isAbnormal) {
                    showAbnormalDiamal();
                } else {
                    // Deferred parks get the auto-raise notice. Others get a plain confirm that
                    // resets blu to 0 before calling upLock.
                    if (dataBean.getPark().getIsDeferred() == 1) {
                        setAutoUp();
                    } else {
                        new MyDialog.Builder(this).createYesorNoDialog(new MyDialog.OnChooseYesOrNoListener() {
                            @Override
                            public void chooseYes() {
                                blu = 0;
                                upLock();
                            }

                            @Override
                            public void chooseNo() {
                                MobclickAgent.onEvent(ParkingOverLeaveActivity.this, "event_id71");
                            }
                        }, "驶离升锁提示", "点击确认后车位锁将升起，请确认车辆已驶离车位", "立即升锁", "取消").show();

                    }
                }
                break;
            // Shows the charging rules for the current park id; the two other arguments are empty
            // strings.
            case R.id.tv_rules:
                MobclickAgent.onEvent(ParkingOverLeaveActivity.this, "event_id68");
                RulesMethod.setRulesDialog(this, dataBean.getPark().getId() + "", "", "");
                break;
        }
    }

    // 异常占用车位
    private void showAbnormalDiamal() {
        // Cleared before the dialog appears, so dismissing it and tapping again skips the warning.
        isAbnormal = false;
        new MyDialog.Builder(ParkingOverLeaveActivity.this)
                .createProposalDialog(new MyDialog.OnChooseYesOrNoListener() {
                    @Override
                    public void chooseYes() {
                        // Acknowledging the warning still asks for the usual confirmation before
                        // the lock is raised.
                        new MyDialog.Builder(ParkingOverLeaveActivity.this).createYesorNoDialog(new MyDialog.OnChooseYesOrNoListener() {
                            @Override
                            public void chooseYes() {
                                blu = 0;
                                upLock();
                                MobclickAgent.onEvent(ParkingOverLeaveActivity.this, "event_id70");
                            }

                            @Override
                            public void chooseNo() {
                                MobclickAgent.onEvent(ParkingOverLeaveActivity.this, "event_id71");
                            }
                        }, "驶离升锁提示", "点击确认后车位锁将升起，请确认车辆已驶离车位", "立即升锁", "取消").show();
                    }

                    @Override
                    public void chooseNo() {
                        MobclickAgent.onEvent(ParkingOverLeaveActivity.this, "event_id71");
                    }
                }, "重要提示", "点击“驶离升锁”后，将会自动升锁，请您尽快驶离车位。恶意占用车位，将有可能影响您的下次停车", "知道了").show();
    }

    /**
     * Sends the raise request with the stored user id (default 0), the blu flag and the car record
     * id. Each reply either leaves the screen, starts or continues the Bluetooth round, or shows a
     * message.
     */
    private void upLock() {
        HttpUtil.getInstance().upLock(new Observer<LeaveUpCarlockBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Ends any open Bluetooth link so a failed request doesn't leave the connection
                // open.
                if (bleUtil != null)
                    bleUtil.bleClose();
                Toast.makeText(ParkingOverLeaveActivity.this, R.string.lock, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(LeaveUpCarlockBean leaveUpCarlockBean) {
                if (leaveUpCarlockBean.getCompleteCode() == 1) {
                    // With sendLocal == 1, the payment screen always opens, whatever isNeedPay
                    // says.
                    if (dataBean.getParkType().getSendLocal() == 1) {//自动下闸
                        Intent intent = new Intent(ParkingOverLeaveActivity.this, PayBookCarportActivity.class);
                        intent.putExtra("orderNo", leaveUpCarlockBean.getData().getOrderNo());
                        intent.setAction("orderRecord");
                        intent.putExtra("order_type", orderType).putExtra("uptype", "auto");
                        startActivity(intent);
                        finish();//预约升锁-自动下闸也需要finish
                    } else if (leaveUpCarlockBean.getData().isNeedPay()) {
                        Intent intent = new Intent(ParkingOverLeaveActivity.this, PayBookCarportActivity.class);
                        intent.putExtra("orderNo", leaveUpCarlockBean.getData().getOrderNo());
                        intent.setAction("orderRecord");
                        intent.putExtra("order_type", orderType).putExtra("uptype", "auto");
                        startActivity(intent);
                        finish();
                    } else if (!leaveUpCarlockBean.getData().isNeedPay()) {
                        startActivity(new Intent(ParkingOverLeaveActivity.this, PaySuccessActivity.class)
                                .putExtra("typexx", orderType).putExtra("uptype", "auto")
                                .putExtra("on", leaveUpCarlockBean.getData().getOrderNo()));
                        ShareUtil.putType(ShareUtil.CAR_NO_TYPE, "1", ParkingOverLeaveActivity.this);
                        finish();
                    }
                    // Runs after every successful raise, whichever screen was opened, updating the
                    // two stored flags read elsewhere.
                    ShareUtil.putBoolean(ShareUtil.IS_DOWNLOAD, false, ParkingOverLeaveActivity.this);
                    ShareUtil.putBoolean(ShareUtil.IS_RESET, true, ParkingOverLeaveActivity.this);
                } else if ("2001".equals(leaveUpCarlockBean.getReasonCode()) && leaveUpCarlockBean.getReasonCode() != null) {
                    //请求成功->工单回复->开始开锁
                    deviceId = leaveUpCarlockBean.getData().getSlaveid();
                    // MAC from the reply starts the Bluetooth connection. Its success callback
                    // calls upLock again with blu set to 1.
                    onBle(leaveUpCarlockBean.getData().getMac());
                } else if ("2002".equals(leaveUpCarlockBean.getReasonCode()) && leaveUpCarlockBean.getReasonCode() != null) {//成功关闭锁
                    // Reached in the second upLock of the Bluetooth round, after onBle has created
                    // bleUtil. A write that reports 2 then triggers getOrder.
                    bleUtil.writeData("close");
                } else if ("1005".equals(leaveUpCarlockBean.getReasonCode()) && leaveUpCarlockBean.getReasonCode() != null) {
                    // Reason 1005 means the parking has already ended; the dialog's button opens
                    // the parking record list.
                    setDialog("提示", "您的停车已结束", "去看看");
                } else {
                    Toast.makeText(ParkingOverLeaveActivity.this, leaveUpCarlockBean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                }
            }


        }, ShareUtil.getInt(ShareUtil.USERID, 0, this), blu, dataBean.getCarRecord().getId());
    }


    /**
     * Called after the lock confirms the close write. It requests the final order for the given
     * type and deviceId, then opens payment or success. A completion code other than 1 leaves the
     * screen as it is.
     */
    private void getOrder(final int type) {
        Log.e("秋天", "deviceId" + deviceId);
        HttpUtil.getInstance().getOrderNum(new Observer<EasyBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.e("秋天", "失败了么" + e.toString());
                if (bleUtil != null)
                    bleUtil.bleClose();
                ToastUtil.showShort(ParkingOverLeaveActivity.this, e.getMessage());
            }

            @Override
            public void onNext(EasyBean easyBean) {
                // The Bluetooth link is released as soon as any reply arrives, before the result
                // is checked.
                if (bleUtil != null)
                    bleUtil.bleClose();
                // Unlike upLock, this order is opened without the orderRecord action or the uptype
                // extra.
                if (easyBean.getCompleteCode() == 1) {
                    Log.e("秋天", "parkCarType" + parkCarType);
                    if (easyBean.getData().isNeedPay()) {
                        Intent intent = new Intent(ParkingOverLeaveActivity.this, PayBookCarportActivity.class);
                        intent.putExtra("orderNo", easyBean.getData().getOrderNo());
                        intent.putExtra("order_type", orderType);
                        startActivity(intent);
                        finish();
                    } else {
                        startActivity(new Intent(ParkingOverLeaveActivity.this, PaySuccessActivity.class)
                                .putExtra("typexx", orderType).putExtra("on", easyBean.getData().getOrderNo()));
                        finish();
                    }
                }
            }
        }, type, deviceId, ShareUtil.getInt(ShareUtil.USERID, 0, this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending ticks so the handler stops posting to views of a destroyed activity.
        timeHandler.removeCallbacksAndMessages(null);
        if (bleUtil != null)
            bleUtil.bleClose();
    }

    /**
     * Generic notice dialog whose confirm opens the user's parking records; used for the
     * parking-ended reply.
     */
    public void setDialog(String title, String content, String quedingButton) {
        new MyDialog.Builder(ParkingOverLeaveActivity.this).createProposalDialog(new MyDialog.OnChooseYesOrNoListener() {
            @Override
            public void chooseYes() {
                startActivity(new Intent(ParkingOverLeaveActivity.this, UserParkingRecordActivity.class));
            }

            @Override
            public void chooseNo() {

            }
        }, title, content, quedingButton).show();

    }

    /**
     * Connects to the lock over Bluetooth. The MAC arrives as bare hex pairs and is turned into
     * colon-separated form first. An empty or null MAC only shows a toast.
     */
    public void onBle(String mac) {
        if (mac != null && !mac.equals("")) {
            if (bleUtil == null)
                bleUtil = new FastBleUtil();
            // Adds a colon after every two characters, and the next line drops the trailing one.
            // Example: "A1B2C3" becomes "A1:B2:C3:", then "A1:B2:C3".
            String ABC = mac.replaceAll("(.{2})", "$1:");
            String macBle = ABC.substring(0, ABC.length() - 1);
            bleUtil.getFastBle(ParkingOverLeaveActivity.this, macBle, "请打开蓝牙,再驶离升锁");
            bleUtil.setBleConnectionSuccess(new FastBleUtil.BleConnectionSuccess() {
                @Override
                public void getBle(int blu){
                    // A positive callback value while blu is already 1 means the follow-up has
                    // already been sent, so it is treated as a failed connection and the link is
                    // closed. Otherwise the flag is set and the follow-up raise is sent.
                    if (blu>0 && ParkingOverLeaveActivity.this.blu == 1){
                        Toast.makeText(ParkingOverLeaveActivity.this, "连接失败，请确认降锁距离为8-10米内", Toast.LENGTH_SHORT).show();
                        bleUtil.bleClose();
                    }else{
                        ParkingOverLeaveActivity.this.blu = 1;
                        upLock();
                    }
                }

                @Override
                public void writeSucess(int data) {
                    // Only a write result of 2 moves on to the order request; other values are
                    // ignored.
                    if (data == 2) {
                        getOrder(1);
                    }
                }
            });
        } else {
            Toast.makeText(ParkingOverLeaveActivity.this, "蓝牙Mac地址未找到", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Maps the stored car-code session onto the park-record bean the help screen expects, copying
     * space, record, park and fee fields.
     */
    private ParkRecordBean.DataBean dataBean() {
        ParkRecordBean.DataBean data = new ParkRecordBean.DataBean();
        data.setType(dataBean.getCarSpace().getBookStatus());
        data.setStatus(dataBean.getCarRecord().getParkStatus());
        data.setSpaceNo(dataBean.getCarSpace().getName());
        data.setDateTime(dataBean.getCarRecord().getCarLockOpenTime());
        data.setParkName(dataBean.getPark().getName());
        data.setFee(dataBean.getCarRecord().getParkExpense());
        data.setBizcode(dataBean.getCarRecord().getRecordcode());
        return data;
    }
}
