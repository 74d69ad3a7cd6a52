/*
 * Shows one unpaid parking order, works out the amount due after a coupon and starts an Alipay or
 * WeChat payment. An ordinary order loads through getWaitPayDet (orderType "1"); a gate order (typ
 * "gate", orderType "2") loads its detail from getGateOrderDet and then its price from
 * getGateMoney, and an ordinary load diverts to it when the record is marked isSendLocal. typ
 * steers onClick and onActivityResult, couponDetailId carries the coupon into the pay request, and
 * tvPricePay's text is parsed back as the amount due. Each resume also fetches a lock time that
 * may show a countdown banner.
 */
package dorvoto.dorvoto_tinghuasuan.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.base.entity.NowUpLockBean;
import dorvoto.dorvoto_tinghuasuan.base.entity.UpLockTimeBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.activity.ParkingOverLeaveActivity;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.CancelGateBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.DDbean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.GateMoney;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.GateOrderBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.GateOrderDetBean;
import dorvoto.dorvoto_tinghuasuan.charging.RulesMethod;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.order.entity.AliFkBean;
import dorvoto.dorvoto_tinghuasuan.order.entity.AliPayOrderBean;
import dorvoto.dorvoto_tinghuasuan.order.entity.PayBookInfoBean;
import dorvoto.dorvoto_tinghuasuan.order.entity.WeChatPayOrderBean;
import dorvoto.dorvoto_tinghuasuan.user.activity.UserCarInfoActivity;
import dorvoto.dorvoto_tinghuasuan.user.activity.UserCouponActivity;
import dorvoto.dorvoto_tinghuasuan.user.activity.UsingHelpActivity;
import dorvoto.dorvoto_tinghuasuan.user.entity.CardVoucherBean;
import dorvoto.dorvoto_tinghuasuan.user.entity.ParkRecordBean;
import dorvoto.dorvoto_tinghuasuan.user.entity.WaitPayDetBean;
import dorvoto.dorvoto_tinghuasuan.util.DateUtil;
import dorvoto.dorvoto_tinghuasuan.util.PayUtil;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import dorvoto.dorvoto_tinghuasuan.util.ToastUtil;
import dorvoto.dorvoto_tinghuasuan.widget.MyDialog;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;

/**
 * 支付预定车位
 */

public class PayBookCarportActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the coupon picker; onActivityResult tells its result apart from the car
     * picker, which is started with 12, by comparing against this value.
     */
    private int REQUEST_CODE = 0;
    /**
     * Intent extra key read once in onCreate into orderNo, which every loader and the ordinary pay
     * requests use; the gate-divert path may later overwrite orderNo with a biz code.
     */
    public static final String ORDER_NO = "orderNo";
    public static final String ORDER_TYPE = "order_type";
    private SwipeRefreshLayout srlShow;
    private TextView tvPriceOri, tvPricePay, tvParkName,
            tvDiscount, tvCarNum, tvPay, tvInTime, tv_rules,
            tvStayTime, tvPriceDiscount, tvPriceCoupon, tvAlreadyPay, vipCard;
    private LinearLayout llCarNum, llPriceDiscount, llCoupon, llAlreadyPay, llOrder;
    private AppCompatImageView ivFeedback;
    /**
     * orderType is set to "1" or "2" by whichever loader succeeds, then stored under CAR_NO_TYPE
     * before WeChat is opened and passed to the success screen as "typexx". carNum stays empty
     * until the car picker returns and then takes priority over the displayed plate in checkOrder.
     */
    private String payType, orderNo, orderType, carNum = "";//支付类型,订单类型
    /**
     * Chosen coupon id sent with every pay request. It stays null until a coupon-pricing method or
     * a picker result runs; 0 is written when no coupon applies, and getPayParams then sends an
     * empty string instead of an id.
     */
    private Integer couponDetailId;//优惠券id
    private MyDialog loadingDialog;
    /**
     * Ordinary order data from getWaitPayDet. It stays null when the screen is opened straight
     * into the gate flow, and dataBean() and the feedback check use that null to pick the gate
     * fields instead.
     */
    private WaitPayDetBean.DataBean waitBean;


    private CountDownTimer countDownTimer;

    private RelativeLayout upLockRl;
    private TextView upLockTimeTv;
    private Button uplockNowBt;
    private Button cancleBt;
    private String payScene, mAction, payWay;
    private SimpleDateFormat format;
    private WaitPayDetBean.DataBean dataBean;
    private PayBookInfoBean.DataBean data;
    private GateOrderDetBean.DataBean gateData;

    /**
     * Gate price response from getGateMoney; the feedback button needs it, together with
     * gateData1, before it opens when waitBean is null.
     */
    private GateMoney.DataBean xxDate;
    /**
     * Gate order detail; it supplies plate, entry time and park for the gate pay request and is
     * handed to the success screen.
     */
    private GateOrderDetBean.DataBean gateData1;

    /**
     * Seconds since entry, seeded from the gate entry time and raised by one on each timeHandler
     * tick.
     */
    private int elapsedSeconds = 0;

    private String time;
    /**
     * Either "gate" or empty; onClick, onActivityResult and the pricing methods branch on it, so
     * it must be set before any coupon or pay tap is handled.
     */
    private String typ = "";
    /**
     * Park id from the gate detail, used only for the gate rules dialog.
     */
    private int parkId;

    /**
     * Gate total as returned by getGateMoney, divided by 100 wherever it is shown in yuan: 1250 is
     * priced as 12.50.
     */
    private int totalCost;//总费用


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view must exist before initView looks up its widgets, and orderNo must be read
        // before initData starts any request that sends it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_book_carport);
        orderNo = getIntent().getStringExtra(ORDER_NO);
        initView();
        initData();
    }

    private boolean isJump;//是否选择了车辆

    /**
     * Routes the load: an intent extra "type" equal to "gate" goes straight to the gate detail
     * with a live timer; no "type" extra goes to the ordinary loader, which may itself divert to
     * the gate flow. A "type" extra with any other value starts neither load.
     */
    private void initData() {
        mAction = getIntent().getAction();
        //无牌车
        if (getIntent().hasExtra("type")) {
            if (getIntent().getStringExtra("type").equals("gate")) {
                typ = "gate";
                // The discount and already-paid rows never apply to gate orders, and the plate row
                // is always shown for them.
                llPriceDiscount.setVisibility(View.GONE);
                llAlreadyPay.setVisibility(View.GONE);
                llCarNum.setVisibility(View.VISIBLE);
                tvDiscount.setVisibility(View.GONE);
                loadGateOrderData(true);//无牌车数据
            }
        } else {
            loadnNewData();//没离线
        }

    }

    /**
     * Fetches the gate order detail for the stored user id and orderNo, then chains to getGate for
     * the price. With t true the stay time ticks live from the entry time; with t false a fixed
     * rounded-up duration up to now is shown instead. On failure only a toast appears and the pay
     * button stays without a listener.
     */
    private void loadGateOrderData(final boolean t) {
        HttpUtil.getInstance().getGateOrderDet(String.valueOf(ShareUtil.getInt(ShareUtil.USERID, 0, this)), orderNo, new Observer<GateOrderDetBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("第一次接口", "错误" + e.toString());
                Toast.makeText(PayBookCarportActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(GateOrderDetBean gateOrderDetBean) {
                if (gateOrderDetBean.getCompleteCode() == 1) {
                    gateData1 = gateOrderDetBean.getData();
                    Log.e("zzzzzzz", "zzzz" + gateData1);
                    // Entry time in epoch milliseconds, since it is subtracted from
                    // System.currentTimeMillis below.
                    long time = gateOrderDetBean.getData().getInTime();

                    tvInTime.setText(DateUtil.longToDate(time));
                    orderType = "2";//设置订单类型
                    long m = System.currentTimeMillis() - time;
                    // Seeds the live counter: an entry 90 000 ms ago gives 90, and each handler
                    // tick adds one from there.
                    elapsedSeconds = (int) (m / 1000);
                    Log.e("xxxxxxxxxxx", "time  " + elapsedSeconds);
                    // Kept for the rules dialog, which in the gate flow has no waitBean to read a
                    // park from.
                    parkId = gateOrderDetBean.getData().getZhOrderBiz().getParkId();

                    if (t) {
                        Log.e("zzzzzzz", "zzzz 11111 ");
                        // Starts the self-reposting timer one second later; each handled message
                        // posts the next one, so this single send keeps it running until onDestroy
                        // clears the queue.
                        timeHandler.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        Log.e("zzzzzzz", "zzzz  222222");
                        //计时长
                        long goOut = System.currentTimeMillis();
                        long inTime = gateOrderDetBean.getData().getInTime();
                        long cha = goOut - inTime;
                        cha = cha / 1000;

                        // Whole minutes round up. Over an hour: 3725 s gives dd 125 and a partial
                        // minute, so hours 1 + (2+1)/60 = 1 and minutes 3, shown as "1小时3分钟"; 7199
                        // s rounds up into the next hour, giving "2小时0分钟". An hour or less: 61 s
                        // shows "2分钟", and exactly 3600 s shows "60分钟".
                        if (cha > 3600) {
                            long dd = cha % 3600;
                            if ((dd % 60) != 0) {
                                tvStayTime.setText((cha / 3600 + (dd / 60 + 1) / 60) + "小时" + ((dd / 60 + 1) % 60) + "分钟");

                            } else {
                                tvStayTime.setText(cha / 3600 + "小时" + (dd / 60) + "分钟");

                            }
                        } else {
                            if (cha % 60 != 0) {
                                tvStayTime.setText(cha / 60 + 1 + "分钟");
                            } else {
                                tvStayTime.setText(cha / 60 + "分钟");
                            }

                        }
                    }


                    // Listeners are attached only once the detail has loaded, so earlier taps on
                    // these rows do nothing.
                    llCoupon.setOnClickListener(PayBookCarportActivity.this);//选择优惠券
                    tvPriceCoupon.setOnClickListener(PayBookCarportActivity.this);//选择停车券
                    tv_rules.setOnClickListener(PayBookCarportActivity.this);//收费规则


                    // Rebuilt on each detail load; each gate coupon is copied field by field into
                    // the ordinary coupon type so UserCouponActivity can read it the same way in
                    // both flows.
                    dataBean = new WaitPayDetBean.DataBean();
                    tvCarNum.setText(gateOrderDetBean.getData().getCarNo());
                    if (gateOrderDetBean.getData().getCoupons() != null) {
                        List<GateOrderDetBean.DataBean.CouponsBean> s = gateOrderDetBean.getData().getCoupons();
                        List<WaitPayDetBean.DataBean.CouponsBean> list = new ArrayList<>();
                        for (int i = 0; i < s.size(); i++) {

                            WaitPayDetBean.DataBean.CouponsBean b = new WaitPayDetBean.DataBean.CouponsBean();
                            b.setAvailable(s.get(i).getAvailable());
                            b.setCouponId(s.get(i).getCouponId());
                            b.setDateType(s.get(i).getDateType());
                            b.setEndTime(s.get(i).getEndTime());
                            b.setIssale(s.get(i).getIssale());
                            b.setLimitValue(s.get(i).getLimitValue());
                            b.setParkIds(s.get(i).getParkIds());
                            b.setParkNames(s.get(i).getParkNames());
                            b.setSortValue(s.get(i).getSortValue());
                            b.setStartTime(s.get(i).getStartTime());
                            b.setType(s.get(i).getType());
                            b.setValue(s.get(i).getValue());
                            list.add(b);
                        }
                        dataBean.setCoupons(list);
                    } else {
                        // With no coupon list the coupon label is disabled here;
                        // setUseNewCouponNew, run after the price arrives, sets the label again
                        // from the detail's single coupon.
                        tvPriceCoupon.setOnClickListener(null);
                        tvPriceCoupon.setText("无可用优惠券");
                    }

                    // The price request needs plate, park and entry time from this detail, so it
                    // can only run after this response.
                    getGate(gateOrderDetBean.getData());
                }
            }
        });
    }

    /**
     * Asks the server for the gate total using the detail's plate, park and entry time. Success
     * stores the price, enables the pay button, prices the coupon and gives dataBean its park
     * name; a non-success code opens a dialog whose confirm closes the screen.
     */
    private void getGate(final GateOrderDetBean.DataBean data) {

        HttpUtil.getInstance().getGateMoney(getPayParams(data), new Observer<GateMoney>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("第二次接口", "错误" + e.toString());
                Toast.makeText(PayBookCarportActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(GateMoney gateMoney) {
                if (gateMoney.getCompleteCode() == 1) {
                    xxDate = gateMoney.getData();
                    // Pay is enabled only here, once totalCost is known, because the gate pay
                    // request sends totalCost.
                    tvPay.setOnClickListener(PayBookCarportActivity.this);//结算支付

                    tvParkName.setText(gateMoney.getData().getParkName());

                    totalCost = gateMoney.getData().getTotalCost();
                    // Reads the server-chosen coupon from gateData1, stored by the detail step
                    // just before this request was made.
                    setUseNewCouponNew(gateData1, gateMoney.getData().getTotalCost());
                    WaitPayDetBean.DataBean.ParkBean parkBean = new WaitPayDetBean.DataBean.ParkBean();
                    parkBean.setName(gateMoney.getData().getParkName());
                    dataBean.setPark(parkBean);
                    // totalCost / 100 is integer division here, so 1250 is shown as "¥12元", while
                    // tvPricePay uses 100.0 and shows 12.50.
                    tvPriceOri.setText("¥" + String.valueOf(gateMoney.getData().getTotalCost() / 100) + "元");
                } else {
                    setOrderTypeDialogXX(gateMoney.getReasonMessage(), "确定");

                }
            }
        });
    }

    /**
     * Message dialog whose confirm button finishes the activity; unlike setOrderTypeDialog it
     * cannot be dismissed by touching outside.
     */
    public void setOrderTypeDialogXX(String msg, String text) {
        MyDialog myDialog = new MyDialog.Builder(this).createOrderTypeDialog(new MyDialog.OnChooseYesOrNoListener() {
            @Override
            public void chooseYes() {
                finish();
            }

            @Override
            public void chooseNo() {
            }
        }, msg, text);
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.show();
    }

    /**
     * Builds the JSON body for getGateMoney from the gate detail. A JSONException is only printed,
     * so the body is sent with whatever keys were added before it.
     */
    private RequestBody getPayParams(GateOrderDetBean.DataBean data) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");//数据类型为json格式，
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("carNo", data.getCarNo());
            jsonObject.put("parkId", data.getPark().getId());
            jsonObject.put("inTime", data.getZhOrderBiz().getInTime());
            jsonObject.put("clientType", data.getClientType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RequestBody.create(mediaType, String.valueOf(jsonObject));
    }


    /**
     * Runs on the main looper. Each message adds one second and posts the next message a second
     * later. Up to 86 400 s the text comes from the HH:mm:ss formatter; beyond that it is built by
     * hand so hours run past 24: 90 061 s gives hours 25, minutes 1, seconds 1, shown as
     * "25:01:01".
     */
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            elapsedSeconds++;

            if (elapsedSeconds > 86400) {
                Log.e("xxxxxxxxxxx", "xxxxxxxxxxxxxxxxxxxxxxxx");
                long apartHours = elapsedSeconds / 3600;
                long apartMinutes = (elapsedSeconds - apartHours * 3600) / 60;
                long apartSeconds = elapsedSeconds - apartHours * 3600 - apartMinutes * 60;
                // Each part gets a leading zero below 10 so the display keeps two digits per
                // field.
                String hours = (apartHours < 10 ? "0" : "") + apartHours;
                String minutes = (apartMinutes < 10 ? "0" : "") + apartMinutes;
                String seconds = (apartSeconds < 10 ? "0" : "") + apartSeconds;
                String time;
                if (apartHours > 0) {
                    time = hours + ":" + minutes + ":" + seconds;
                } else {
                    time = minutes + ":" + seconds;
                }
                Log.e("xxxxxxxxxxx", "xxxxxxxxxxxxxxxxxxxxxxxx" + time);
                tvStayTime.setText(time);
                timeHandler.sendEmptyMessageDelayed(0, 1000);

            } else {
                // 16 小时偏移，用于按 HH:mm:ss 显示已停时长
                PayBookCarportActivity.this.time = format.format(new Date((elapsedSeconds + 16 * 3600) * 1000L));
                tvStayTime.setText(PayBookCarportActivity.this.time);
                timeHandler.sendEmptyMessageDelayed(0, 1000);
            }


        }
    };

    /**
     * Called on every resume; a non-zero start time from the server shows the countdown banner,
     * and a zero leaves the banner as it was.
     */
    private void getUpLockTime() {
        HttpUtil.getInstance().getUpLockTime(new Observer<UpLockTimeBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("时间", "错误" + e.toString());
            }

            @Override
            public void onNext(UpLockTimeBean baseEntity) {
                if (baseEntity.getData().getStartdelivertime() != 0) {
                    visibaleUpLockTime(baseEntity.getData().getStartdelivertime());
                }
            }
        }, ShareUtil.getInt(ShareUtil.USERID, 0, PayBookCarportActivity.this));
    }

    /**
     * Binds the widgets and prepares shared helpers. The swipe layout is disabled for gestures and
     * used only as a loading spinner; the HH:mm:ss formatter feeds timeHandler, and the loading
     * dialog is created here so payment and lock calls can show it.
     */
    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.title_activity_pay_book_carport));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        srlShow = (SwipeRefreshLayout) findViewById(R.id.srl_show);
        srlShow.setColorSchemeResources(R.color.swipe_color);
        srlShow.setEnabled(false);
        format = new SimpleDateFormat("HH:mm:ss");
        tvPriceOri = (TextView) findViewById(R.id.tv_price_ori);
        tvPricePay = (TextView) findViewById(R.id.tv_pay_price);
        tvParkName = (TextView) findViewById(R.id.tv_park_name);
        tvDiscount = (TextView) findViewById(R.id.tv_discount);
        llCarNum = (LinearLayout) findViewById(R.id.ll_car_num);
        tvCarNum = (TextView) findViewById(R.id.tv_car_num);
        tvPay = (TextView) findViewById(R.id.tv_pay);
        tvInTime = (TextView) findViewById(R.id.tv_in_time);
        tvStayTime = (TextView) findViewById(R.id.tv_park_time);

        llPriceDiscount = (LinearLayout) findViewById(R.id.ll_price_discount);
        tvPriceDiscount = (TextView) findViewById(R.id.tv_price_discount);


        llCoupon = (LinearLayout) findViewById(R.id.ll_coupon);
        tvPriceCoupon = (TextView) findViewById(R.id.tv_price_coupon);
        llAlreadyPay = (LinearLayout) findViewById(R.id.ll_already_pay);
        tvAlreadyPay = (TextView) findViewById(R.id.tv_already_pay);
        llOrder = (LinearLayout) findViewById(R.id.ll_order);
        vipCard = (TextView) findViewById(R.id.vip_card);
        tv_rules = (TextView) findViewById(R.id.tv_rules);


        ivFeedback = (AppCompatImageView) findViewById(R.id.iv_feedback);
        ivFeedback.setOnClickListener(this);
        // Created once here; nowUpLock and cancleUpLock recreate it only if this field is null.
        loadingDialog = new MyDialog.Builder(PayBookCarportActivity.this).createLoadingDialog();

        upLockRl = (RelativeLayout) findViewById(R.id.up_lock_rl);
        upLockTimeTv = (TextView) findViewById(R.id.uplock_time_tv);
        uplockNowBt = (Button) findViewById(R.id.uplock_now_bt);
        cancleBt = (Button) findViewById(R.id.uplock_cencle_bt);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getUpLockTime();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // visibaleUpLockTime makes a new timer on each resume, so the old one is cancelled here
        // before the next resume creates another.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void visibaleUpLockTime(final long time) {
        upLockRl.setVisibility(View.VISIBLE);
        // countTime is the target time minus the current time, in milliseconds. The timer ticks
        // once a second, and each tick shows minutes and seconds, and hours from one hour left:
        // 125 000 ms left shows "02:05".
        // Each call creates a new timer and rebinds both buttons.
        final long countTime = time - DateUtil.convertTimeToLong(DateUtil.getTimeStamp());
        countDownTimer = new CountDownTimer(countTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String time = DateUtil.formatCountdown(millisUntilFinished);
                upLockTimeTv.setText(time);
            }

            @Override
            public void onFinish() {
                // When the countdown runs out the banner is hidden without any server call.
                upLockRl.setVisibility(View.GONE);
            }
        };
        countDownTimer.start();
        // Both buttons are rebound on each banner display; they act only on the current user id
        // and not on orderNo.
        uplockNowBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nowUpLock();
            }
        });
        cancleBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancleUpLock();
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Clears pending stay-time messages so the self-reposting timer stops with the activity.
        super.onDestroy();
        timeHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Sends a raise-lock-now request for the current user. Any reply hides the banner without
     * checking its content; a failure leaves the banner up and shows an error toast. The loading
     * dialog is skipped while the activity is finishing.
     */
    private void nowUpLock() {
        if (loadingDialog == null) {
            loadingDialog = new MyDialog.Builder(PayBookCarportActivity.this).createLoadingDialog();
        }
        if (!PayBookCarportActivity.this.isFinishing()) {
            loadingDialog.show();
        }
        HttpUtil.getInstance().nowUpLock(new Observer<NowUpLockBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                loadingDialog.dismiss();
                Toast.makeText(PayBookCarportActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(NowUpLockBean nowUpLockBean) {
                loadingDialog.dismiss();
                upLockRl.setVisibility(View.GONE);


            }
        }, ShareUtil.getInt(ShareUtil.USERID, 0, PayBookCarportActivity.this));
    }

    /**
     * Sends a cancel-lock request for the current user. A reply carrying data opens
     * ParkingOverLeaveActivity with the returned record code and closes this screen; a reply
     * without data only shows an error toast and leaves the banner visible.
     */
    private void cancleUpLock() {
        if (loadingDialog == null) {
            loadingDialog = new MyDialog.Builder(PayBookCarportActivity.this).createLoadingDialog();
        }
        if (!PayBookCarportActivity.this.isFinishing()) {
            loadingDialog.show();
        }
        HttpUtil.getInstance().cancleUpLock(new Observer<NowUpLockBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                loadingDialog.dismiss();
                Toast.makeText(PayBookCarportActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(NowUpLockBean nowUpLockBean) {
                loadingDialog.dismiss();
                if (nowUpLockBean.getData() == null) {
                    Toast.makeText(PayBookCarportActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                    return;
                }
                upLockRl.setVisibility(View.GONE);
                Intent intent = new Intent(PayBookCarportActivity.this, ParkingOverLeaveActivity.class);
                intent.putExtra("orderNo", nowUpLockBean.getData().getRecordcode());
                startActivity(intent);
                finish();
            }
        }, ShareUtil.getInt(ShareUtil.USERID, 0, PayBookCarportActivity.this));
    }


    /**
     * Loads the ordinary order by orderNo with the spinner on. Success with isSendLocal diverts to
     * the gate lookup; success otherwise fills plate, times, amounts and coupon pricing and
     * enables pay. A non-success code shows a free-period dialog only when waitBean already holds
     * a zero or negative needPay from an earlier load; otherwise it shows the server message.
     */
    private void loadnNewData() {
        srlShow.setRefreshing(true);
        HttpUtil.getInstance().getWaitPayDet(new Observer<WaitPayDetBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                srlShow.setRefreshing(false);
                Log.e("xxxxxx", "xxxxxxxxxxxxxx" + e.toString());
            }

            @Override
            public void onNext(WaitPayDetBean waitPayDetBean) {
                Log.e("xxxxxx", "xxxxxxxxxxxxxx1111111111");
                srlShow.setRefreshing(false);
                if (waitPayDetBean.getCompleteCode() == 1) {
                    waitBean = waitPayDetBean.getData();

                    if (waitBean.isSendLocal()) {
                        orderType = "2";//设置订单类型
                        typ = "gate";
                        llPriceDiscount.setVisibility(View.GONE);
                        llAlreadyPay.setVisibility(View.GONE);
                        llCarNum.setVisibility(View.VISIBLE);
                        tvDiscount.setVisibility(View.GONE);
                        loadGateOrderDatagate();//无牌车数据
                    } else {//没离线
                        // Marks CAR_NO_TYPE as "1" as soon as an ordinary order is shown.
                        ShareUtil.putType(ShareUtil.CAR_NO_TYPE, "1", PayBookCarportActivity.this);
                        orderType = "1";//设置订单类型
                        llOrder.setVisibility(View.VISIBLE);//支付按钮
                        llCoupon.setOnClickListener(PayBookCarportActivity.this);//选择优惠券
                        tvPriceCoupon.setOnClickListener(PayBookCarportActivity.this);//选择停车券
                        tv_rules.setOnClickListener(PayBookCarportActivity.this);//收费规则
                        tvParkName.setText(waitBean.getPark().getName());
                        tvDiscount.setText(waitBean.getCarSpace().getName());
                        tvInTime.setText(DateUtil.longToDate(waitBean.getInTime()));
                        // The plate row is shown only for a non-empty plate; checkOrder later
                        // reads the plate from this row only when it is visible.
                        if (!TextUtils.isEmpty(waitBean.getCarRecord().getCarNo())) {
                            llCarNum.setVisibility(View.VISIBLE);
                            tvCarNum.setText(waitBean.getCarRecord().getCarNo());
                        }
                        //计时长
                        long goOut = waitBean.getCarRecord().getCarLockCloseTime();
                        long inTime = waitBean.getInTime();
                        long cha = goOut - inTime;
                        cha = cha / 1000;
                        Log.e("xxxxxxxxxxx", "time  " + cha);
                        if (cha > 3600) {
                            long dd = cha % 3600;
                            if ((dd % 60) != 0) {
                                tvStayTime.setText((cha / 3600 + (dd / 60 + 1) / 60) + "小时" + ((dd / 60 + 1) % 60) + "分钟");
                            } else {
                                tvStayTime.setText(cha / 3600 + "小时" + (dd / 60) + "分钟");

                            }
                        } else {
                            if (cha % 60 != 0) {
                                tvStayTime.setText(cha / 60 + 1 + "分钟");
                            } else {
                                tvStayTime.setText(cha / 60 + "分钟");
                            }

                        }

                        // The receivable amount is scaled by 0.01 into yuan: 1250 shows "12.50元".
                        tvPriceOri.setText(new DecimalFormat("0.00").format(waitPayDetBean.getData().getOrderRecord().getReceivableAmount() * 0.01) + "元");
                        if (waitBean.getPaid() > 0) {
                            llAlreadyPay.setVisibility(View.VISIBLE);
                            tvAlreadyPay.setText(new DecimalFormat("0.00").format(waitBean.getPaid() * 0.01) + "元");
                        } else {
                            llAlreadyPay.setVisibility(View.GONE);
                        }
                        // The discount is already in yuan and is shown negated: 2.0 shows
                        // "-2.00元".
                        if (waitPayDetBean.getData().getDiscount() != 0) {
                            tvPriceDiscount.setText(new DecimalFormat("0.00").format(-waitPayDetBean.getData().getDiscount()) + "元");
                            llPriceDiscount.setVisibility(View.VISIBLE);
                        } else {
                            llPriceDiscount.setVisibility(View.GONE);

                        }
                        // Must run after waitBean is set; it writes tvPricePay, which checkOrder
                        // parses to decide whether a payment dialog is needed.
                        setUseNewCoupon();
                        // The rules link is hidden only when the space type is 2 and the charge
                        // type is 1 together.
                        if (waitBean.getCarSpace().getType() == 2 && waitBean.getCarSpace().getChargeType() == 1) {
                            tv_rules.setVisibility(View.GONE);
                        } else {
                            tv_rules.setVisibility(View.VISIBLE);
                        }

                        // Pay and feedback are enabled only after a successful load, since both
                        // read waitBean.
                        tvPay.setOnClickListener(PayBookCarportActivity.this);//结算支付
                        ivFeedback.setOnClickListener(PayBookCarportActivity.this);//反馈
                    }
                } else {
                    if (waitBean != null && waitBean.getNeedPay() <= 0) {
                        llOrder.setVisibility(View.INVISIBLE);
                        setOrderTypeDialog("免费时段内，未产生费用", "知道了");
                    } else {
                        llOrder.setVisibility(View.VISIBLE);
                        Toast.makeText(PayBookCarportActivity.this, waitPayDetBean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, orderNo);
    }

    /**
     * Refetches the ordinary order and replaces waitBean on success, without touching any view.
     */
    private void loadnNewDataxx() {
        srlShow.setRefreshing(true);
        HttpUtil.getInstance().getWaitPayDet(new Observer<WaitPayDetBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                srlShow.setRefreshing(false);
                Log.e("xxxxxx", "xxxxxxxxxxxxxx" + e.toString());
            }

            @Override
            public void onNext(WaitPayDetBean waitPayDetBean) {
                Log.e("xxxxxx", "22222222222222");
                srlShow.setRefreshing(false);
                if (waitPayDetBean.getCompleteCode() == 1) {
                    waitBean = waitPayDetBean.getData();

                }
            }
        }, orderNo);
    }

    /**
     * Looks up a gate order from the ordinary record code, park id and plate, sending an empty
     * string for a null plate. Data in the reply switches to the gate detail with a fixed
     * duration; no data means the order is not a gate order, so typ is reset and the ordinary
     * screen is filled as in loadnNewData.
     */
    private void loadGateOrderDatagate() {
        HttpUtil.getInstance().getGateOrderDert(waitBean.getCarRecord().getRecordcode(), String.valueOf(waitBean.getPark().getId()),
                waitBean.getCarRecord().getCarNo() == null ? "" : waitBean.getCarRecord().getCarNo(),
                new Observer<DDbean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("第一次接口", "错误" + e.toString());
                        Toast.makeText(PayBookCarportActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(DDbean dDbean) {
                        if (dDbean.getCompleteCode() == 1) {
                            if (dDbean.getData() != null) {
                                // orderNo is replaced by the gate biz code, so the gate detail
                                // load, the pay requests and the success screen all use it from
                                // here on.
                                orderNo = dDbean.getData().getZhOrderBiz().getBizCode();
                                loadGateOrderData(false);
                            } else {//不是无牌车
                                // Undoes the gate setup made in loadnNewData before diverting
                                // here, so taps go down the ordinary branch.
                                typ = "";
                                ShareUtil.putType(ShareUtil.CAR_NO_TYPE, "1", PayBookCarportActivity.this);
                                orderType = "1";//设置订单类型
                                llOrder.setVisibility(View.VISIBLE);//支付按钮
                                llCoupon.setOnClickListener(PayBookCarportActivity.this);//选择优惠券
                                tvPriceCoupon.setOnClickListener(PayBookCarportActivity.this);//选择停车券
                                tv_rules.setOnClickListener(PayBookCarportActivity.this);//收费规则
                                tvParkName.setText(waitBean.getPark().getName());
                                tvDiscount.setText(waitBean.getCarSpace().getName());
                                tvInTime.setText(DateUtil.longToDate(waitBean.getInTime()));
                                if (!TextUtils.isEmpty(waitBean.getCarRecord().getCarNo())) {
                                    llCarNum.setVisibility(View.VISIBLE);
                                    tvCarNum.setText(waitBean.getCarRecord().getCarNo());
                                }
                                //计时长
                                long goOut = waitBean.getCarRecord().getCarLockCloseTime();
                                long inTime = waitBean.getInTime();
                                long cha = goOut - inTime;
                                cha = cha / 1000;

                                if (cha > 3600) {
                                    long dd = cha % 3600;
                                    if ((dd % 60) != 0) {
                                        tvStayTime.setText((cha / 3600 + (dd / 60 + 1) / 60) + "小时" + ((dd / 60 + 1) % 60) + "分钟");
                                    } else {
                                        tvStayTime.setText(cha / 3600 + "小时" + (dd / 60) + "分钟");

                                    }
                                } else {
                                    if (cha % 60 != 0) {
                                        tvStayTime.setText(cha / 60 + 1 + "分钟");
                                    } else {
                                        tvStayTime.setText(cha / 60 + "分钟");
                                    }

                                }

                                tvPriceOri.setText(new DecimalFormat("0.00").format(waitBean.getOrderRecord().getReceivableAmount() * 0.01) + "元");
                                if (waitBean.getPaid() > 0) {
                                    llAlreadyPay.setVisibility(View.VISIBLE);
                                    tvAlreadyPay.setText(new DecimalFormat("0.00").format(waitBean.getPaid() * 0.01) + "元");
                                } else {
                                    llAlreadyPay.setVisibility(View.GONE);
                                }
                                // Unlike loadnNewData, a space of type 2 hides the discount row
                                // whatever the discount value.
                                if (waitBean.getCarSpace().getType() == 2) {
                                    llPriceDiscount.setVisibility(View.GONE);
                                } else {
                                    if (waitBean.getDiscount() != 0) {
                                        tvPriceDiscount.setText(new DecimalFormat("0.00").format(-waitBean.getDiscount()) + "元");
                                        llPriceDiscount.setVisibility(View.VISIBLE);
                                    } else {
                                        llPriceDiscount.setVisibility(View.GONE);
                                    }
                                }
                                setUseNewCoupon();
                                if (waitBean.getCarSpace().getType() == 2 && waitBean.getCarSpace().getChargeType() == 1) {
                                    tv_rules.setVisibility(View.GONE);
                                } else {
                                    tv_rules.setVisibility(View.VISIBLE);
                                }
                                tvPay.setOnClickListener(PayBookCarportActivity.this);//结算支付
                                ivFeedback.setOnClickListener(PayBookCarportActivity.this);//反馈
                            }
                        } else {
                            Toast.makeText(PayBookCarportActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    @Override
    public void onClick(View view) {
        // Dispatches the rows made clickable by the loaders; a view whose listener was never
        // attached never reaches here.
        switch (view.getId()) {
            case R.id.tv_price_coupon://选择优惠券
                MobclickAgent.onEvent(this, "event_id74");
                Intent intent = new Intent(this, UserCouponActivity.class);
                // The picker receives the converted gate bean or the ordinary waitBean depending
                // on typ, plus the current coupon id so it can show the present choice.
                if (typ.equals("gate")) {
                    intent.putExtra("data", dataBean);
                } else {
                    intent.putExtra("data", waitBean);

                }
                intent.putExtra("couponId", couponDetailId);
                intent.setAction("choose");
                // The pick comes back through onActivityResult under REQUEST_CODE.
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.tv_pay://结算
                MobclickAgent.onEvent(this, "event_id72");
                // Gate pay builds the request from gateData1 and totalCost with orderType 1 and an
                // empty record code, then prices it through payOrderNew; the ordinary flow first
                // checks the order state on the server.
                if (typ.equals("gate")) {
                    GateOrderBean.DataBean sdata = new GateOrderBean.DataBean();
                    GateOrderBean.DataBean.CarRecordBean recordBean = new GateOrderBean.DataBean.CarRecordBean();
                    GateOrderBean.DataBean.OrderRecordBean bean = new GateOrderBean.DataBean.OrderRecordBean();

                    recordBean.setCarNo(gateData1.getCarNo());
                    recordBean.setUserId(ShareUtil.getInt(ShareUtil.USERID, 0, this));
                    sdata.setInTime(gateData1.getInTime());
                    bean.setOrderType(1);
                    recordBean.setParkId(gateData1.getPark().getId());
                    // totalCost goes in unscaled as a string and is sent on as the "totalCost"
                    // field.
                    sdata.setTotalCost(String.valueOf(totalCost));
                    Log.e("wwwww", "" + gateData1.getCarNo());
                    Log.e("wwwww", "" + ShareUtil.getInt(ShareUtil.USERID, 0, this));
                    Log.e("wwwww", "" + gateData1.getInTime());
                    Log.e("wwwww", "" + gateData1.getPark().getId());
                    Log.e("wwwww", "" + String.valueOf(totalCost));

                    recordBean.setRecordcode("");

                    sdata.setCarRecord(recordBean);
                    sdata.setOrderRecord(bean);
                    payOrderNew(sdata);
                } else {
                    checkOrder();//检查订单
                }

                break;
            case R.id.iv_feedback://去反馈
                MobclickAgent.onEvent(this, "event_id75");
                // dataBean() reads either waitBean or both gate objects, so feedback only opens
                // once one of those sets is loaded.
                if (waitBean == null && (xxDate == null || gateData1 == null)) {
                    break;
                }
                Intent intent1 = new Intent(this, UsingHelpActivity.class);
                intent1.putExtra("type", "save");
                intent1.putExtra("data", dataBean());
                startActivity(intent1);
                break;
            case R.id.tv_rules:
                MobclickAgent.onEvent(this, "event_id73");
                if (typ.equals("gate")) {
                    // Gate rules use the park id from the gate detail; the ordinary branch reads
                    // the park from waitBean.
                    RulesMethod.setRulesDialog(this, "" + parkId, "", "");
                } else {
                    RulesMethod.setRulesDialog(this, "" + waitBean.getPark().getId(), "", "");
                }
                break;
        }
    }

    /**
     * 结算前检查订单状态
     */
    private void checkOrder() {

        // Plate source, in order: the car picker's result, then the displayed plate when its row
        // is visible, else an empty string.
        String sCarnumber = "";

        if (TextUtils.isEmpty(carNum)) {

            if (llCarNum.getVisibility() == View.VISIBLE) {
                sCarnumber = tvCarNum.getText().toString().trim();
            }
        } else {
            sCarnumber = carNum;
        }
        // Asks the server about orderNo and the plate. An error is only logged, so the tap
        // produces no visible reaction.
        HttpUtil.getInstance().getGateOrder(orderNo, sCarnumber, new Observer<GateOrderBean>() {
            @Override
            public void onCompleted() {


            }

            @Override
            public void onError(Throwable e) {
                Log.e("xxxxxxxxxxxx", "错误" + e.toString());

            }

            @Override
            public void onNext(final GateOrderBean gateOrderBean) {
                if (gateOrderBean.getCompleteCode() == 1) {

                    // Not sent locally: a positive amount opens the pay chooser, while an amount
                    // of 0 goes straight to aliPay, whose reply may report that no payment is
                    // needed.
                    if (!gateOrderBean.getData().isSendLocal()) {

                        // The amount is parsed from the label with "元" removed: "0.00元" gives 0.0
                        // and takes the aliPay path; "9.50" gives 9.5 and opens the chooser.
                        if (Double.valueOf(tvPricePay.getText().toString().replace("元", "").trim()) > 0) {
                            payOrder();

                        } else {
                            aliPay();
                        }
                    } else {
                        // Sent locally: a synced record with local data pays through the gate path
                        // using the server's order data; a synced record without it shows an
                        // offline toast; an unsynced record asks the user to confirm the plate.
                        if (gateOrderBean.getData().isSynResult()) {

                            if (gateOrderBean.getData().isHasGotLocalDate()) {
                                gateOrderBean.getData();
                                payOrderNew(gateOrderBean.getData());
                            } else {
                                ToastUtil.showShort(PayBookCarportActivity.this, "设备离线,请出口支付");
                            }

                        } else {//弹窗
                            Log.e("xxxxxxxxxxxx", "弹窗");
                            new MyDialog.Builder(PayBookCarportActivity.this).createYesNoDialog(new MyDialog.OnChooseYesOrNoListener() {
                                @Override
                                public void chooseYes() {
                                    // Confirming cancels the gate order with its record code, fee
                                    // and entry time, all sent as strings, and tells the user to
                                    // pay at the exit.
                                    cancelOrder(gateOrderBean.getData().getCarRecord().getRecordcode(), String.valueOf(gateOrderBean.getData().getCarRecord().getParkExpense()), String.valueOf(gateOrderBean.getData().getInTime()));
                                }

                                @Override
                                public void chooseNo() {
                                    // Rejecting opens the car picker under request 12; its plate
                                    // is stored in carNum and used the next time pay is tapped,
                                    // with no retry started here.
                                    Intent intent = new Intent(PayBookCarportActivity.this, UserCarInfoActivity.class);
                                    intent.putExtra("choice_car_number", 3);
                                    startActivityForResult(intent, 12);
                                }
                            }, "提示", "该车辆找不到入场记录,请确认 \n车牌号是否正确", "正确,去出口支付", "错误,修改车牌").show();

                        }
                    }
                }


            }
        });
    }

    /**
     * Cancels the gate order; only a success code gives feedback, and the screen stays open either
     * way.
     */
    private void cancelOrder(String recordcode, String parkExpense, String inTime) {
        HttpUtil.getInstance().cancelGateOrder(getParams(recordcode, parkExpense, inTime), new Observer<CancelGateBean>() {


            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(PayBookCarportActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(CancelGateBean cancelGateBean) {
                if (cancelGateBean.getCompleteCode() == 1) {
                    ToastUtil.showShort(PayBookCarportActivity.this, "请去出口结算");
                }
            }
        });
    }

    /**
     * Builds the cancel body; all three values are sent as strings under bizCode, receivable and
     * inTime.
     */
    private RequestBody getParams(String recordcode, String parkExpense, String inTime) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");//数据类型为json格式，
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("bizCode", recordcode);
            jsonObject.put("receivable", parkExpense);
            jsonObject.put("inTime", inTime);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RequestBody.create(mediaType, String.valueOf(jsonObject));
    }


    /**
     * Builds the gate pay body; callers pass s as "1" for Alipay and "2" for WeChat. A
     * couponDetailId of 0 is sent as an empty string rather than 0.
     */
    private RequestBody getPayParams(GateOrderBean.DataBean data, String s) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");//数据类型为json格式，
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("carNo", data.getCarRecord().getCarNo());
            jsonObject.put("carUserId", data.getCarRecord().getUserId());
            jsonObject.put("couponId", couponDetailId == 0 ? "" : couponDetailId);
            Log.e("xxxx", "xxxx" + couponDetailId);
            jsonObject.put("inTime", data.getInTime());
            jsonObject.put("orderType", data.getOrderRecord().getOrderType());
            jsonObject.put("parkId", data.getCarRecord().getParkId());
            jsonObject.put("payType", s);
            jsonObject.put("productClientType", "3");
            jsonObject.put("totalCost", data.getTotalCost());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RequestBody.create(mediaType, String.valueOf(jsonObject));
    }

    /**
     * 支付订单
     */
    private void payOrder() {
        new MyDialog.Builder(this).createPayDialog(new MyDialog.PayDialogListener() {
            @Override
            public void chooseAlipay() {
                loadingDialog.show();
                aliPay();
            }

            @Override
            public void chooseWechatPay() {
                loadingDialog.show();
                weChatPay();
            }

            @Override
            public void chooseDorvotoPay() {
                Toast.makeText(PayBookCarportActivity.this, "后续开通", Toast.LENGTH_SHORT).show();
            }
        }).show();
    }

    /**
     * 支付订单
     */
    private void payOrderNew(final GateOrderBean.DataBean data) {
        if (Double.valueOf(tvPricePay.getText().toString().replace("元", "").trim()) > 0) {
            new MyDialog.Builder(this).createPayDialog(new MyDialog.PayDialogListener() {
                @Override
                public void chooseAlipay() {
                    loadingDialog.show();
                    aliPayNew(data);
                }

                @Override
                public void chooseWechatPay() {
                    loadingDialog.show();
                    weChatPayNew(data);
                }

                @Override
                public void chooseDorvotoPay() {
                    Toast.makeText(PayBookCarportActivity.this, "后续开通", Toast.LENGTH_SHORT).show();
                }
            }).show();
        } else {
            aliPayFk(data);
        }

    }

    /**
     * Requests WeChat payment for a gate order. A null reason code or an unlisted code opens
     * WeChat with the returned pay info; "1" goes straight to the success screen; "-1", "-2" and
     * "-3" only show the server message. The WeChat result does not come back through this
     * callback.
     */
    private void weChatPayNew(GateOrderBean.DataBean data) {
        HttpUtil.getInstance().weichatPayGate(getPayParams(data, "2"), new Observer<WeChatPayOrderBean>() {

            @Override
            public void onError(Throwable e) {
                loadingDialog.dismiss();
                Log.e("xxxxxxxxxxxx", "xxx" + e.toString());


                Toast.makeText(PayBookCarportActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(WeChatPayOrderBean resultBean) {
                loadingDialog.dismiss();
                if (resultBean.getCompleteCode() == 1) {
                    if (resultBean.getReasonCode() == null) {
                        // orderType is written to CAR_NO_TYPE before WeChat is opened, so the
                        // value is stored before the app is left.
                        ShareUtil.putType(ShareUtil.CAR_NO_TYPE, orderType, PayBookCarportActivity.this);
                        Log.i("CAR_NO_TYPE", orderType);
                        PayUtil.weChatOrderPay(resultBean.getData().getPayInfo(), getApplicationContext(), resultBean.getData().getOrderNo());
                    } else if (resultBean.getReasonCode().equals("1")) {
                        // Success in this branch passes the gate extras (orderNo, "gate", the
                        // detail and totalCost), broadcasts "refresh" and closes this screen.
                        Intent intent = new Intent(PayBookCarportActivity.this, PaySuccessActivity.class);
                        intent.putExtra("on", orderNo);
                        intent.putExtra("type", "gate");
                        intent.putExtra("data", gateData1);
                        intent.putExtra("money", totalCost);
                        startActivity(intent);
                        Intent intent1 = new Intent();
                        intent1.setAction("refresh");
                        sendBroadcast(intent1);
                        finish();

                    } else if (resultBean.getReasonCode().equals("-1") || resultBean.getReasonCode().equals("-2") || resultBean.getReasonCode().equals("-3")) {
                        ToastUtil.showShort(PayBookCarportActivity.this, resultBean.getReasonMessage());

                    } else {
                        ShareUtil.putType(ShareUtil.CAR_NO_TYPE, orderType, PayBookCarportActivity.this);
                        PayUtil.weChatOrderPay(resultBean.getData().getPayInfo(), getApplicationContext(), resultBean.getData().getOrderNo());

                    }
                } else {
                    Toast.makeText(PayBookCarportActivity.this, resultBean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Requests Alipay payment for a gate order with the same reason-code handling as weChatPayNew;
     * failures only dismiss the loading dialog and log. The Alipay callbacks here decide the
     * outcome: success opens the success screen, broadcasts "refresh" and closes this one, while
     * failure or waiting only shows a toast and leaves the screen open.
     */
    private void aliPayNew(final GateOrderBean.DataBean data) {
        HttpUtil.getInstance().aliPayGate(getPayParams(data, "1"), new Observer<AliPayOrderBean>() {
            @Override
            public void onError(Throwable e) {
                loadingDialog.dismiss();
                Log.e("xxxxxxxx", "xxxxxx" + e.toString());
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(final AliPayOrderBean resultBean) {
                loadingDialog.dismiss();
                if (resultBean.getCompleteCode() == 1) {
                    if (resultBean.getReasonCode() == null) {
                        PayUtil.getInstance().aliPay(resultBean.getData().getPayInfo(), PayBookCarportActivity.this, new PayUtil.AliPayListener() {
                            @Override
                            public void onPaySuccess(String code, String alipayOrderNo) {
                                Toast.makeText(PayBookCarportActivity.this, R.string.pay_success, Toast.LENGTH_SHORT).show();
                                // 订单支付成功跳转到支付成功界面
                                Intent intent = new Intent(PayBookCarportActivity.this, PaySuccessActivity.class);
                                // The success screen gets the order number from this reply, not
                                // orderNo, together with orderType as "typexx".
                                intent.putExtra("on", resultBean.getData().getOrderNo());
                                intent.putExtra("typexx", orderType);
                                intent.putExtra("uptype", "auto");
                                startActivity(intent);
                                //刷新上个activity
                                Intent intent1 = new Intent();
                                intent1.setAction("refresh");
                                sendBroadcast(intent1);
                                finish();

                            }

                            @Override
                            public void onPayFailure(String code, String alipayOrderNo) {
                                Toast.makeText(PayBookCarportActivity.this, R.string.pay_failure, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onPayWaiting(String code, String alipayOrderNo) {
                                Toast.makeText(PayBookCarportActivity.this, R.string.pay_wait, Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else if (resultBean.getReasonCode().equals("1")) {
                        Intent intent = new Intent(PayBookCarportActivity.this, PaySuccessActivity.class);
                        intent.putExtra("on", orderNo);
                        intent.putExtra("type", "gate");
                        intent.putExtra("data", gateData1);
                        intent.putExtra("money", totalCost);
                        startActivity(intent);
                        Intent intent1 = new Intent();
                        intent1.setAction("refresh");
                        sendBroadcast(intent1);
                        finish();
                    } else if (resultBean.getReasonCode().equals("-1") || resultBean.getReasonCode().equals("-2") || resultBean.getReasonCode().equals("-3")) {
                        ToastUtil.showShort(PayBookCarportActivity.this, resultBean.getReasonMessage());

                    } else {
                        PayUtil.getInstance().aliPay(resultBean.getData().getPayInfo(), PayBookCarportActivity.this, new PayUtil.AliPayListener() {
                            @Override
                            public void onPaySuccess(String code, String alipayOrderNo) {
                                Toast.makeText(PayBookCarportActivity.this, R.string.pay_success, Toast.LENGTH_SHORT).show();
                                // 订单支付成功跳转到支付成功界面
                                Intent intent = new Intent(PayBookCarportActivity.this, PaySuccessActivity.class);
                                intent.putExtra("on", resultBean.getData().getOrderNo());
                                intent.putExtra("typexx", orderType);
                                intent.putExtra("uptype", "auto");
                                startActivity(intent);
                                //刷新上个activity
                                Intent intent1 = new Intent();
                                intent1.setAction("refresh");
                                sendBroadcast(intent1);
                                finish();
                            }

                            @Override
                            public void onPayFailure(String code, String alipayOrderNo) {
                                Toast.makeText(PayBookCarportActivity.this, R.string.pay_failure, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onPayWaiting(String code, String alipayOrderNo) {
                                Toast.makeText(PayBookCarportActivity.this, R.string.pay_wait, Toast.LENGTH_SHORT).show();
                            }
                        });

                    }
                } else {
                    Toast.makeText(PayBookCarportActivity.this, resultBean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    /**
     * Settles a gate order whose amount due is zero, using the same body as Alipay with payType
     * "1". A success code opens the success screen with the gate extras and closes this one; any
     * other code gives no message.
     */
    private void aliPayFk(final GateOrderBean.DataBean data) {
        HttpUtil.getInstance().aliPayGateFk(getPayParams(data, "1"), new Observer<AliFkBean>() {
            @Override
            public void onError(Throwable e) {
                loadingDialog.dismiss();
                Log.e("xxxxxxxx", "xxxxxx" + e.toString());
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(AliFkBean resultBean) {
                loadingDialog.dismiss();
                if (resultBean.getCompleteCode() == 1) {


                    // 订单支付成功跳转到支付成功界面
                    Intent intent = new Intent(PayBookCarportActivity.this, PaySuccessActivity.class);
                    intent.putExtra("on", orderNo);
                    intent.putExtra("type", "gate");
                    Log.e("eeeee", "xxxx" + String.valueOf(gateData1));
                    intent.putExtra("data", gateData1);
                    intent.putExtra("money", totalCost);
                    startActivity(intent);
                    //刷新上个activity
                    Intent intent1 = new Intent();
                    intent1.setAction("refresh");
                    sendBroadcast(intent1);
                    finish();


                }
            }
        });


    }

    /**
     * 支付宝支付
     */
    private void aliPay() {
        // Ordinary-order Alipay request for orderNo with the coupon id. A reply with needPay false
        // skips the Alipay app and goes straight to the success screen, broadcasting "refresh"
        // before this screen closes.
        HttpUtil.getInstance().aliPay(new Observer<AliPayOrderBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loadingDialog.dismiss();
                Toast.makeText(PayBookCarportActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(final AliPayOrderBean resultBean) {
                loadingDialog.dismiss();
                if (resultBean.getCompleteCode() == 1) {
                    if (resultBean.getData().isNeedPay()) {
                        PayUtil.getInstance().aliPay(resultBean.getData().getPayInfo(), PayBookCarportActivity.this, new PayUtil.AliPayListener() {
                            @Override
                            public void onPaySuccess(String code, String alipayOrderNo) {
                                Toast.makeText(PayBookCarportActivity.this, R.string.pay_success, Toast.LENGTH_SHORT).show();
                                // 订单支付成功跳转到支付成功界面
                                Intent intent = new Intent(PayBookCarportActivity.this, PaySuccessActivity.class);
                                intent.putExtra("on", resultBean.getData().getOrderNo());
                                intent.putExtra("typexx", orderType);
                                intent.putExtra("uptype", "auto");
                                startActivity(intent);
                                //刷新上个activity
                                Intent intent1 = new Intent();
                                intent1.setAction("refresh");
                                sendBroadcast(intent1);
                                finish();
                            }

                            @Override
                            public void onPayFailure(String code, String alipayOrderNo) {
                                Toast.makeText(PayBookCarportActivity.this, R.string.pay_failure, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onPayWaiting(String code, String alipayOrderNo) {
                                Toast.makeText(PayBookCarportActivity.this, R.string.pay_wait, Toast.LENGTH_SHORT).show();
                            }
                        });

                    } else { //无需支付，直接支付成功
                        startActivity(new Intent(PayBookCarportActivity.this, PaySuccessActivity.class).putExtra("uptype", "auto").putExtra("on", resultBean.getData().getOrderNo()));

                        //刷新上个activity
                        Intent intent = new Intent();
                        intent.setAction("refresh");
                        sendBroadcast(intent);
                        finish();
                    }
                } else {
                    Toast.makeText(PayBookCarportActivity.this, resultBean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, orderNo, "1", "1", "22", couponDetailId);
    }

    /**
     * 微信支付
     */
    private void weChatPay() {
        // Ordinary-order WeChat request, parallel to aliPay: needPay true stores orderType under
        // CAR_NO_TYPE and opens WeChat; needPay false goes straight to the success screen without
        // the "uptype" extra that aliPay sends.
        HttpUtil.getInstance().weCatPay(new Observer<WeChatPayOrderBean>() {

            @Override
            public void onError(Throwable e) {
                loadingDialog.dismiss();
                Toast.makeText(PayBookCarportActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(WeChatPayOrderBean resultBean) {
                loadingDialog.dismiss();
                if (resultBean.getCompleteCode() == 1) {
                    if (resultBean.getData().isNeedPay()) {
                        ShareUtil.putType(ShareUtil.CAR_NO_TYPE, orderType, PayBookCarportActivity.this);
                        Log.i("CAR_NO_TYPE", orderType);
                        PayUtil.weChatOrderPay(resultBean.getData().getPayInfo(), getApplicationContext(), resultBean.getData().getOrderNo());
                    } else {
                        startActivity(new Intent(PayBookCarportActivity.this, PaySuccessActivity.class).putExtra("on", resultBean.getData().getOrderNo()));
                        //刷新上个activity
                        Intent intent = new Intent();
                        intent.setAction("refresh");
                        sendBroadcast(intent);
                        finish();
                    }
                } else {
                    Toast.makeText(PayBookCarportActivity.this, resultBean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, orderNo, "2", "1", "21", couponDetailId);
    }

    /**
     * 设置最新使用的优惠券金额
     */
    private void setUseNewCouponNew(GateOrderDetBean.DataBean waitBean, int totalCost) {
        if (waitBean != null && waitBean.getCoupon() != null) {

            couponDetailId = waitBean.getCoupon().getCouponId();
            if (waitBean.getCoupon().getType() == 1) {
                tvPriceCoupon.setText(new DecimalFormat("0.0").format(waitBean.getCoupon().getValue()) + "元");
                // Some branches add "元" and some do not; checkOrder and payOrderNew strip it
                // before parsing, so either form parses.
                tvPricePay.setText("0.00元");
            } else if (waitBean.getCoupon().getType() == 0) {
                if (waitBean.getCoupon().getValue() > 0) {
                    tvPriceCoupon.setText(new DecimalFormat("0.0").format(-waitBean.getCoupon().getValue()) + "元");
                    double payMoney = totalCost / 100.0 - waitBean.getCoupon().getValue();
                    Log.e("xxxxxx", "payMoney" + payMoney);
                    if (payMoney > 0) {
                        tvPricePay.setText("" + new DecimalFormat("0.00").format(payMoney));
                    } else {
                        tvPricePay.setText("0.00元");

                    }
                } else {
                    // A coupon with a zero or negative value counts as none: the picker is
                    // disabled and the full total is shown.
                    tvPriceCoupon.setOnClickListener(null);
                    tvPriceCoupon.setText("无可用优惠券");
                    tvPricePay.setText("" + new DecimalFormat("0.00").format(totalCost / 100.0));
                }
            } else if (waitBean.getCoupon().getType() == 2) {
                if (waitBean.getCoupon().getValue() > 0) {
                    tvPriceCoupon.setText(waitBean.getCoupon().getValue() * 10 + "折");
                    double payMoney = totalCost / 100.0 * (1 - waitBean.getCoupon().getValue());
                    if (payMoney > 0) {
                        tvPricePay.setText("" + new DecimalFormat("0.00").format(payMoney));
                    } else {
                        tvPricePay.setText("0.00元");

                    }
                } else {
                    tvPriceCoupon.setOnClickListener(null);
                    tvPriceCoupon.setText("无可用优惠券");
                    tvPricePay.setText("" + new DecimalFormat("0.00").format(totalCost / 100.0));
                }
            }

        } else {
            // With no coupon, 0 marks that none is used, and the picker label is disabled.
            couponDetailId = 0;
            tvPriceCoupon.setOnClickListener(null);
            tvPriceCoupon.setText("无可用优惠券");
            tvPricePay.setText("" + new DecimalFormat("0.00").format(totalCost / 100.0));
        }
    }

    /**
     * Ordinary pricing from waitBean's own coupon, with the base receivableAmount * 0.01 +
     * discount. The coupon row is visible only when needPay is positive, and only isCoupon 1
     * applies a coupon. With receivable 1250 and discount 0, a type 0 coupon of 5 leaves 7.50, and
     * a type 2 coupon of 0.2 leaves 10.00.
     */
    private void setUseNewCoupon() {
        if (waitBean.getNeedPay() > 0) {
            llCoupon.setVisibility(View.VISIBLE);
        } else {
            llCoupon.setVisibility(View.GONE);
        }
        if (waitBean.getIsCoupon() == 1) {

            couponDetailId = waitBean.getCoupon().getCouponId();
            if (waitBean.getCoupon().getType() == 1) {
                // Type 1 shows the whole base as the reduction: a base of 12.50 shows "-12.5元" and
                // nothing is due.
                tvPriceCoupon.setText(new DecimalFormat("0.0").format(-(waitBean.getOrderRecord().getReceivableAmount() * 0.01 + waitBean.getDiscount())) + "元");
                tvPricePay.setText("0.00元");
            } else if (waitBean.getCoupon().getType() == 0) {
                if (waitBean.getCoupon().getValue() > 0) {
                    tvPriceCoupon.setText(new DecimalFormat("0.0").format(-waitBean.getCoupon().getValue()) + "元");
                    double payMoney = waitBean.getOrderRecord().getReceivableAmount() * 0.01 + waitBean.getDiscount() - waitBean.getCoupon().getValue();
                    if (payMoney > 0) {
                        tvPricePay.setText("" + new DecimalFormat("0.00").format(payMoney));
                    } else {
                        tvPricePay.setText("0.00元");

                    }
                } else {
                    tvPriceCoupon.setOnClickListener(null);
                    tvPriceCoupon.setText("无可用优惠券");
                    tvPricePay.setText("" + new DecimalFormat("0.00").format(waitBean.getOrderRecord().getReceivableAmount() * 0.01 + waitBean.getDiscount()));
                }
            } else if (waitBean.getCoupon().getType() == 2) {
                if (waitBean.getCoupon().getValue() > 0) {
                    tvPriceCoupon.setText(waitBean.getCoupon().getValue() * 10 + "折");
                    double payMoney = (waitBean.getOrderRecord().getReceivableAmount() * 0.01 + waitBean.getDiscount()) * (1 - waitBean.getCoupon().getValue());
                    if (payMoney > 0) {
                        tvPricePay.setText("" + new DecimalFormat("0.00").format(payMoney));
                    } else {
                        tvPricePay.setText("0.00元");

                    }
                } else {
                    tvPriceCoupon.setOnClickListener(null);
                    tvPriceCoupon.setText("无可用优惠券");
                    tvPricePay.setText("" + new DecimalFormat("0.00").format(waitBean.getOrderRecord().getReceivableAmount() * 0.01 + waitBean.getDiscount()));
                }
            }
        } else {
            couponDetailId = 0;
            tvPriceCoupon.setOnClickListener(null);
            tvPriceCoupon.setText("无可用优惠券");
            tvPricePay.setText("" + new DecimalFormat("0.00").format(waitBean.getOrderRecord().getReceivableAmount() * 0.01 + waitBean.getDiscount()));
        }
    }


    /**
     * Reprices an ordinary order after the user picks a coupon, using the same base and the same
     * three coupon types as setUseNewCoupon. It skips the zero-value check and leaves the picker
     * enabled; any other type only updates couponDetailId.
     */
    public void setNewPayMoney(CardVoucherBean.DataBean bean) {
        couponDetailId = bean.getCouponId();
        if (bean.getType() == 1) {
            tvPriceCoupon.setText(new DecimalFormat("0.0").format(-(waitBean.getOrderRecord().getReceivableAmount() * 0.01 + waitBean.getDiscount())) + "元");
            tvPricePay.setText("0.00元");
        } else if (bean.getType() == 0) {
            tvPriceCoupon.setText(new DecimalFormat("0.0").format(-bean.getValue()) + "元");
            double payMoney = waitBean.getOrderRecord().getReceivableAmount() * 0.01 + waitBean.getDiscount() - bean.getValue();
            if (payMoney > 0) {
                tvPricePay.setText("" + new DecimalFormat("0.00").format(payMoney));
            } else {
                tvPricePay.setText("0.00元");

            }
        } else if (bean.getType() == 2) {
            tvPriceCoupon.setText(bean.getValue() * 10 + "折");
            double payMoney = (waitBean.getOrderRecord().getReceivableAmount() * 0.01 + waitBean.getDiscount()) * (1 - bean.getValue());
            if (payMoney > 0) {
                tvPricePay.setText("" + new DecimalFormat("0.00").format(payMoney));
            } else {
                tvPricePay.setText("0.00元");
            }
        }
    }

    /**
     * Gate version of setNewPayMoney: priced from totalCost divided by 100.
     */
    public void setMoney(CardVoucherBean.DataBean bean) {
        couponDetailId = bean.getCouponId();
        if (bean.getType() == 1) {
            // A type 1 coupon shows the whole total as the reduction: totalCost 1250 shows
            // "-12.5元" and 0.00 is due.
            tvPriceCoupon.setText(new DecimalFormat("0.0").format(-(totalCost / 100.0)) + "元");
            tvPricePay.setText("0.00元");
        } else if (bean.getType() == 0) {
            tvPriceCoupon.setText(new DecimalFormat("0.0").format(-bean.getValue()) + "元");
            double payMoney = totalCost / 100.0 - bean.getValue();
            if (payMoney > 0) {
                tvPricePay.setText("" + new DecimalFormat("0.00").format(payMoney));
            } else {
                tvPricePay.setText("0.00元");

            }
        } else if (bean.getType() == 2) {
            tvPriceCoupon.setText(bean.getValue() * 10 + "折");
            // Type 2: totalCost 2000 with value 0.25 gives 20.0 * 0.75 = 15.00.
            double payMoney = totalCost / 100.0 * (1 - bean.getValue());
            if (payMoney > 0) {
                tvPricePay.setText("" + new DecimalFormat("0.00").format(payMoney));
            } else {
                tvPricePay.setText("0.00元");
            }
        }
    }

    /**
     * Confirm closes the screen; used for the free-period notice when nothing is owed.
     */
    public void setOrderTypeDialog(String msg, String text) {
        new MyDialog.Builder(this).createOrderTypeDialog(new MyDialog.OnChooseYesOrNoListener() {
            @Override
            public void chooseYes() {
                finish();
            }

            @Override
            public void chooseNo() {
            }
        }, msg, text).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Coupon picker results are split by result code: 100 carries a chosen coupon to price,
        // while RESULT_OK means the user declined a coupon. Request 12 is the car picker started
        // from checkOrder.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            if (resultCode == 100) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    CardVoucherBean.DataBean couponDetailBean = (CardVoucherBean.DataBean) bundle.getSerializable("coupon");
                    if (couponDetailBean != null) {
                        // The chosen coupon is priced against totalCost in the gate flow and
                        // against waitBean otherwise.
                        if (typ.equals("gate")) {
                            setMoney(couponDetailBean);
                        } else {
                            setNewPayMoney(couponDetailBean);
                        }

                    }
                }

            } else if (resultCode == RESULT_OK) {
                tvPriceCoupon.setText("不使用优惠券");
                // Restores the undiscounted amount: totalCost 1250 gives 12.50 in the gate flow,
                // and receivable 1250 with discount 0 gives 12.50 in the ordinary flow.
                tvPricePay.setText("" + new DecimalFormat("0.00").format(typ.equals("gate") ? totalCost / 100.0 : waitBean.getOrderRecord().getReceivableAmount() * 0.01 + waitBean.getDiscount()));
                couponDetailId = 0;
            }
        } else if (requestCode == 12) {
            if (data != null) {
                isJump = true;
                // Kept for the next pay tap, where checkOrder prefers it over the displayed plate.
                carNum = data.getStringExtra("result_no");
            }
        }
    }


    /**
     * Builds the record passed to the feedback screen, always with type 2 and status 2. A null
     * waitBean means the gate flow, so xxDate and gateData1 must both be loaded first, as the
     * feedback click check requires.
     */
    private ParkRecordBean.DataBean dataBean() {
        ParkRecordBean.DataBean dataBean = new ParkRecordBean.DataBean();
        dataBean.setType(2);
        dataBean.setStatus(2);
        if (waitBean == null) {
            // The gate flow has no space name, so the park name fills spaceNo as well; the fee is
            // totalCost unscaled and the biz code comes from the gate detail.
            dataBean.setSpaceNo(xxDate.getParkName());
            dataBean.setDateTime(gateData1.getInTime());
            dataBean.setParkName(xxDate.getParkName());
            dataBean.setFee(totalCost);
            dataBean.setBizcode(gateData1.getZhOrderBiz().getBizCode());
        } else {
            dataBean.setSpaceNo(waitBean.getCarSpace().getName());
            dataBean.setDateTime(waitBean.getCarRecord().getCarLockOpenTime());
            dataBean.setParkName(waitBean.getPark().getName());
            // The ordinary fee is receivableAmount scaled by 0.01, and the date is the lock-open
            // time rather than the entry time.
            dataBean.setFee(waitBean.getOrderRecord().getReceivableAmount() * 0.01);
            dataBean.setBizcode(waitBean.getCarRecord().getRecordcode());

        }
        return dataBean;
    }
}
