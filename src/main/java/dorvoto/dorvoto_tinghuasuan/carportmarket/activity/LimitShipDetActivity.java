/*
 * Shows one car park's membership card, lets the user pick a month, quarter, half-year or year
 * term, and buys the card through Alipay or WeChat Pay. onCreate wires the views and reads the
 * park id and card kind from the intent, then loadData fetches the card detail into dataBean,
 * which initMemberData renders and which later clicks and orders read. Each term button sets
 * orderType (months) and cardType together, and getTime turns orderType into the start and end
 * strings. Payment takes two server steps: purchaseMemberShipCard returns an order number, then
 * the Alipay or WeChat pay info is fetched for that number and handed to the payment SDK.
 */
package dorvoto.dorvoto_tinghuasuan.carportmarket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.openapi.IWXAPI;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.base.entity.MainInfoBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.MemberCardBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.MemberCardPayInfoBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.MemberCardWeChatPayInfoBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.MemberShipCardInfoBean;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.user.activity.UserAddCarNoKeyActivity;
import dorvoto.dorvoto_tinghuasuan.user.activity.UserCarInfoActivity;
import dorvoto.dorvoto_tinghuasuan.user.activity.UserLoginActivity;
import dorvoto.dorvoto_tinghuasuan.util.CommonUtil;
import dorvoto.dorvoto_tinghuasuan.util.DateUtil;
import dorvoto.dorvoto_tinghuasuan.util.PayUtil;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import dorvoto.dorvoto_tinghuasuan.util.ToastUtil;
import dorvoto.dorvoto_tinghuasuan.widget.MyDialog;
import dorvoto.dorvoto_tinghuasuan.wxapi.WXPayEntryActivity;

import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;

/**
 * 会员卡详情及购买页面
 */
public class LimitShipDetActivity extends BaseActivity implements View.OnClickListener, MyDialog.PayDialogListener {
    /**
     * Spinner shown while loadData runs; pulling it reloads the card detail.
     */
    private SwipeRefreshLayout srlShow;
    private TextView mTime;
    private TextView mStaus;
    private TextView mParkName;
    private TextView mAddress;
    private TextView mSurplusNum;
    private TextView mAttention1;
    private TextView mAttention2;
    private RadioButton mMonth;
    private RadioButton mQuarter;
    private RadioButton mHarfYear;
    private RadioButton mYear;
    private TextView mMoney;
    private TextView mPay;
    /**
     * Card detail from the last successful load; stays null until then, and while it is null
     * onClick ignores every click except the plate row.
     */
    private MemberShipCardInfoBean.DataBean dataBean;
    private double mLat;
    private double mLon;
    private int userId;
    private int recordType; //记录类型（intent 无 action 时为 0，否则为 1）
    private String mAction;
    private MyDialog payDialog;
    /**
     * Park id from the intent extra "id", default 0, sent with the detail request.
     */
    private int parkId;
    /**
     * Start and end of the term as produced by DateUtil.getTimeSeconds; each getTime call rewrites
     * them, and they are sent in the order body and copied into the paid-card bean.
     */
    private String paramStartTime;
    private String paramEndTime;
    private Date startTime;
    private Date endTime;
    private Calendar startCalendar;
    private Calendar endCalendar;
    /**
     * Set to 0 when Alipay is chosen and 1 for WeChat Pay, just before the order body is built.
     */
    private int payType;
    private String mobile;
    /**
     * Order number from the last successful purchase request; the pay-info requests send it back.
     */
    private String orderNo;
    /**
     * Term index sent as cardType: 0 month, 1 quarter, 2 half year, 3 year, kept in step with
     * orderType by onClick.
     */
    private int cardType;
    /**
     * One instance reused for every payment; it is filled just before it goes to the success page
     * or to WXPayEntryActivity.
     */
    private MemberShipCardInfoBean.DataBean memberBean = new MemberShipCardInfoBean.DataBean();
    private IWXAPI iwxapi;
    private RelativeLayout nunmRl; //车牌号控件
    private TextView parkNmun; //车牌号
    private String openCarNo; //车牌号
    private String openName; //开通人
    private MyDialog loadingDialog;
    private TextView cardType1; //卡类型
    private String carNum; //选择或添加的车牌
    private String orderTypeString = "";
    private TextView timeDetTv;  //时间详情
    private TextView remaining;  //剩余 张数
    private int cardTypeDet; //全天 日间卡  夜间卡的标识
    /**
     * Also the number of months getTime adds for the end date: 1, 3, 6 or 12.
     */
    private int orderType = 1; //月卡 季卡 半年卡 年卡的标识

    /**
     * initView must run first because initData ends in loadData, which uses srlShow and, on
     * success, the other views.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_limit_info);
        initView();
        initData();
    }

    /**
     * Prefs are reread on every resume, so a login made on another screen is reflected in userId,
     * mobile and openName before the next order.
     */
    @Override
    protected void onResume() {
        super.onResume();
        userId = ShareUtil.getInt(ShareUtil.USERID, 0, this);
        mobile = ShareUtil.getString(ShareUtil.MOBILE, "", this);
        openName = mobile;
        getCarNum(); //获取车牌号的是否为空
    }

    /**
     * 获取车牌号的方法
     */
    private void getCarNum() {
        //获取车牌号
        HttpUtil.getInstance().getNewMainInfo(new Observer<MainInfoBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Errors are only logged; openCarNo keeps whatever value it had before.
                Log.e("xxxx", "错误" + e.toString());
            }

            @Override
            public void onNext(MainInfoBean mainInfoBean) {
                // Only a successful reply is used. When the account has no plate, a plate still
                // shown in the row is cleared, so the pay button sends the user to add one. A
                // non-empty account plate leaves the row as the user set it.
                if (mainInfoBean.getCompleteCode() == 1) {
                    openCarNo = mainInfoBean.getData().getCarUser().getPlateNumber();
                    if (TextUtils.isEmpty(openCarNo)) {
                        if (!TextUtils.isEmpty(parkNmun.getText().toString())) {
                            parkNmun.setText("");
                        }
                    }
                }
            }
        },String.valueOf(ShareUtil.getInt(ShareUtil.USERID, 0, LimitShipDetActivity.this)));
    }

    /**
     * 读取参数并加载数据
     */
    private void initData() {
        mAction = getIntent().getAction();
        if (mAction == null) {
            recordType = 0;
        } else {
            recordType = 1;
        }
        // Both extras default to 0 when missing; a cardTypeDet outside 1 to 3 leaves the card name
        // and hours blank in initMemberData.
        parkId = getIntent().getIntExtra("id", 0);
        cardTypeDet = getIntent().getIntExtra("type", 0);
        // The stored location is read as float and widened to double for the detail request.
        mLat = ShareUtil.getFloat(ShareUtil.CURRENT_LAT, 0.0F, this);
        mLon = ShareUtil.getFloat(ShareUtil.CURRENT_LON, 0.0F, this);
        userId = ShareUtil.getInt(ShareUtil.USERID, 0, this);
        mobile = ShareUtil.getString(ShareUtil.MOBILE, "", this);
        openName = mobile;
        loadData();
    }

    /**
     * 获取详细信息的方法
     */
    private void loadData() {
        // onNext and onError both turn the spinner off, so every reply ends the refresh.
        srlShow.setRefreshing(true);
        HttpUtil.getInstance().getMemberShipCardInfo(new Observer<MemberShipCardInfoBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                srlShow.setRefreshing(false);
                Log.e("错误码", "错误信息" + e.toString());
                ToastUtil.showShort(getApplicationContext(), e.getMessage());
            }

            @Override
            public void onNext(MemberShipCardInfoBean memberShipCardInfoBean) {
                srlShow.setRefreshing(false);
                // On failure dataBean keeps its earlier value, so a failed refresh leaves the
                // previous card detail in use.
                if (memberShipCardInfoBean.getCompleteCode() == 1) {
                    dataBean = memberShipCardInfoBean.getData();
                    initMemberData();
                } else {
                    ToastUtil.showShort(getApplicationContext(), memberShipCardInfoBean.getReasonMessage());
                }
            }
        }, parkId, mLat, mLon, userId);
    }

    /**
     * 给初始化的控件赋值
     */
    private void initMemberData() {
        // This must run before any click so that paramStartTime and paramEndTime are set for an
        // order placed straight away. With orderType set back to 1, that is a one-month period,
        // matching the month card chosen below.
        orderType = 1;
        getTime();
        // An isSpace of 1 selects the reserved label; any other value shows the non-reserved one.
        if (dataBean.getIsSpace() == 1) {
            mStaus.setText(" 预留 非固定位");
        } else {
            mStaus.setText(" 非预留位");
        }
        NumberFormat nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false); //不使用千位分隔符
        mParkName.setText(dataBean.getParkingName());
        mAddress.setText(dataBean.getAddress()); //地址
        // Distance is computed from the location read fresh from prefs here, not from mLat and
        // mLon.
        mSurplusNum.setText(CommonUtil.getDistance(ShareUtil.getFloat(ShareUtil.CURRENT_LAT, 0.0F, LimitShipDetActivity.this), ShareUtil.getFloat(ShareUtil.CURRENT_LON, 0.0F, LimitShipDetActivity.this), dataBean.getLatitude(), dataBean.getLongitude()));  //距离的显示
        String cardTypeName = "";
        String cardTimeDet = "";
        // Example: intent type 2 gives the label 日间卡 and the hours line 日间卡 09:00 - 18:00.
        switch (cardTypeDet) {
            case 1: //全天
                cardTypeName = "全天";
                cardTimeDet = "00:00 - 24:00";
                break;
            case 2: //日间
                cardTypeName = "日间卡";
                cardTimeDet = "09:00 - 18:00";
                break;
            case 3: //夜间
                cardTypeName = "夜间卡";
                cardTimeDet = "21:00 - 06:00";
                break;
        }
        cardType1.setText(cardTypeName);
        timeDetTv.setText(cardTypeName + " " + cardTimeDet);
        remaining.setText("剩余" + dataBean.getEmptyNum() + "张");

        // The month price is also the starting total because each load resets the term to one
        // month; only the radio labels are set here, not which one is checked.
        mMonth.setText("月卡  " + nf.format(dataBean.getMonth()) + "元");
        mQuarter.setText("季卡  " + nf.format(dataBean.getQuarter()) + "元");
        mHarfYear.setText("半年卡  " + nf.format(dataBean.getHalfyear()) + "元");
        mYear.setText("年卡  " + nf.format(dataBean.getYear()) + "元");
        mMoney.setText("¥" + nf.format(dataBean.getMonth()));
        // A new pay dialog is built on every successful load. Its choices call back into
        // chooseAlipay, chooseWechatPay and chooseDorvotoPay on this activity.
        payDialog = new MyDialog.Builder(this).createPayDialog(this);

        // cardType 0 matches orderType 1 set above, so the order body agrees with the month price
        // shown.
        cardType = 0;
        // The plate row is shown only when logGate is non-zero; onClick applies the same test to
        // decide whether a plate is required before paying.
        if (dataBean.getLogGate() == 0) {
            nunmRl.setVisibility(View.GONE);
        } else {
            nunmRl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Finds the views and sets the listeners; the four term buttons, the pay button and the plate
     * row all route to onClick.
     */
    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("会员卡");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        srlShow = (SwipeRefreshLayout) findViewById(R.id.srl_show);
        srlShow.setColorSchemeResources(R.color.swipe_color);
        // Pull to refresh reruns loadData, which on success resets the term to one month.
        srlShow.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        mTime = (TextView) findViewById(R.id.tv_time);
        mStaus = (TextView) findViewById(R.id.tv_isReserve);
        mParkName = (TextView) findViewById(R.id.tv_park_name);
        mAddress = (TextView) findViewById(R.id.tv_address);
        mSurplusNum = (TextView) findViewById(R.id.tv_surplus_num);
        mAttention1 = (TextView) findViewById(R.id.tv_attention_1);
        mAttention2 = (TextView) findViewById(R.id.tv_attention_2);
        mMonth = (RadioButton) findViewById(R.id.btn_month);
        mQuarter = (RadioButton) findViewById(R.id.btn_quarter);
        mHarfYear = (RadioButton) findViewById(R.id.btn_half_year);
        mYear = (RadioButton) findViewById(R.id.btn_year);
        mMonth.setOnClickListener(this);
        mQuarter.setOnClickListener(this);
        mHarfYear.setOnClickListener(this);
        mYear.setOnClickListener(this);
        mMoney = (TextView) findViewById(R.id.tv_money);
        mPay = (TextView) findViewById(R.id.tv_pay);
        mPay.setOnClickListener(this);
        nunmRl = (RelativeLayout) findViewById(R.id.rl_num);
        parkNmun = (TextView) findViewById(R.id.park_num);
        parkNmun.setOnClickListener(this);
        cardType1 = (TextView) findViewById(R.id.card_type);
        timeDetTv = (TextView) findViewById(R.id.time_det);
        remaining = (TextView) findViewById(R.id.remaining);
    }


    @Override
    public void onClick(View view) {
        NumberFormat nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false); //不使用千位分隔符
        // The plate row is let through because it only opens the plate picker and needs no card
        // detail.
        if (dataBean == null && view.getId() != R.id.park_num) {
            return;
        }
        // Example: tapping the quarter button sets orderType 3 and cardType 1 and shows the
        // quarter price; the getTime call after the switch then puts the end date three months
        // from now.
        switch (view.getId()) {
            case R.id.btn_month:
                // All four buttons are cleared first so that only the tapped one ends up checked.
                isChecked();
                mMonth.setChecked(true);
                orderType = 1;  //月卡
                cardType = 0;
                mMoney.setText("¥" + nf.format(dataBean.getMonth()));
                break;
            case R.id.btn_quarter:
                isChecked();
                mQuarter.setChecked(true);
                orderType = 3;  //季卡
                cardType = 1;
                mMoney.setText("¥" + nf.format(dataBean.getQuarter()));
                break;
            case R.id.btn_half_year:
                isChecked();
                mHarfYear.setChecked(true);
                orderType = 6; //半年卡
                cardType = 2;
                mMoney.setText("¥" + nf.format(dataBean.getHalfyear()));
                break;
            case R.id.btn_year:
                isChecked();
                mYear.setChecked(true);
                orderType = 12; //年卡
                cardType = 3;
                mMoney.setText("¥" + nf.format(dataBean.getYear()));
                break;
            case R.id.tv_pay:
                // With a gate (logGate not 0) a plate must be shown before paying. With no plate
                // on the account the user adds one (request 10), otherwise picks one (request
                // 100). The return skips both the pay dialog and the getTime call after the
                // switch.
                if (dataBean.getLogGate() != 0) {
                    if (TextUtils.isEmpty(parkNmun.getText().toString())) {
                        if (TextUtils.isEmpty(openCarNo)) {
                            Intent intent = new Intent(this, UserAddCarNoKeyActivity.class);// 添加车牌详细信息
                            intent.putExtra("type", "card");
                            startActivityForResult(intent, 10);
                        } else {
                            Intent intent = new Intent(this, UserCarInfoActivity.class);  // 选择车牌
                            intent.putExtra("type", "card"); //区分来源页面
                            intent.putExtra("choice_car_number", 3);
                            startActivityForResult(intent, 100);
                        }
                        return;
                    }
                }

                // This check reads the mobile number from prefs again. The order body sends the
                // mobile and openName last read in onResume.
                if (TextUtils.isEmpty(ShareUtil.getString(ShareUtil.MOBILE, "", this))) {
                    startActivity(new Intent(this, UserLoginActivity.class));
                } else {
                    payDialog.show();
                }
                break;
            case R.id.park_num: //跳转到车牌页面
                Intent intent = new Intent(this, UserCarInfoActivity.class);  // 选择车牌
                intent.putExtra("type", "card"); //区分来源页面
                intent.putExtra("choice_car_number", 3);
                startActivityForResult(intent, 100);
                break;
        }
        // Once the detail has loaded, this runs after every click, including pay and plate
        // clicks, so the start and end sent by getParams_2 are taken from the time of the most
        // recent click, not from page load.
        getTime();
    }

    //从添加车牌和车辆使用界面回来的数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode and resultCode are not checked: any result that carries an Intent fills the
        // plate from "result_no" and opens the pay dialog at once, so the user need not tap pay
        // again.
        if (data != null) {
            carNum = data.getStringExtra("result_no");
            Log.e("添加车牌", carNum);
            parkNmun.setText(carNum);
            payDialog.show();
        }
    }

    //会员卡的排他
    private void isChecked() {
        // Each button is cleared on its own, so after the caller checks one, exactly one term is
        // checked.
        if (mMonth.isChecked()) {
            mMonth.setChecked(false);
        }
        if (mQuarter.isChecked()) {
            mQuarter.setChecked(false);
        }
        if (mHarfYear.isChecked()) {
            mHarfYear.setChecked(false);
        }
        if (mYear.isChecked()) {
            mYear.setChecked(false);
        }
    }

    /**
     * Sets the term from now to now plus orderType months and shows it; adding 0 hours and 0 days
     * leaves both calendars unchanged. Calendar.add clamps the day, so a one-month term started on
     * 31 January ends on the last day of February. Both strings go through DateUtil.getTimeSeconds
     * and back through stringToLong for display, so the range shown is the one sent.
     */
    private void getTime() {
        endCalendar = Calendar.getInstance();
        startCalendar = Calendar.getInstance();
        startCalendar.add(Calendar.HOUR_OF_DAY, 0);
        endCalendar.add(Calendar.MONTH, orderType);
        endCalendar.add(Calendar.DAY_OF_MONTH, 0);
        paramStartTime = DateUtil.getTimeSeconds(startCalendar.getTime());
        paramEndTime = DateUtil.getTimeSeconds(endCalendar.getTime());
        mTime.setText("有效期 " + DateUtil.longToDateTime(DateUtil.stringToLong(paramStartTime)) + "-" + DateUtil.longToDateTime(DateUtil.stringToLong(paramEndTime)));
        Log.i("paramStartTime" + paramStartTime + "   ---   ", "paramEndTime" + paramEndTime);
    }

    /**
     * Builds the JSON order body from the current state, so payType, the plate text and the times
     * must be set before it is called. userId is read from prefs again, cardNum is always 1 and
     * remark is always empty. A JSONException is only printed, and the body is still sent with the
     * fields put so far.
     */
    private RequestBody getParams_2() {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        JSONObject json = new JSONObject();
        try {
            json.put("openName", openName); //String 开通人姓名
            json.put("openCarNo", parkNmun.getText().toString().trim());  //String 开通车牌
            json.put("userId", ShareUtil.getInt(ShareUtil.USERID, 0, this)); // int 用户id
            json.put("mobile", mobile); // String 手机号
            json.put("cardId", dataBean.getMemberId()); //String 会员卡id
            json.put("cardType", cardType); // int 卡类型
            json.put("cardNum", 1); // int 数量
            json.put("startTime", paramStartTime); // String 开始时间
            json.put("endTime", paramEndTime);  // String 结束时间
            json.put("payType", payType);  // int 支付类型
            json.put("recordType", recordType);  // int 记录类型
            json.put("way", 1); // int 方式
            json.put("remark", "");  // String 备注
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RequestBody.create(mediaType, String.valueOf(json));
    }

    /**
     * 根据订单号获取支付宝支付信息
     */
    private void loadAliPayInfoData() {
        // Needs orderNo from a successful purchase call; the third argument is 1 here and 0 in the
        // WeChat request.
        HttpUtil.getInstance().getMemberCardPayInfo(new Observer<MemberCardPayInfoBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(LimitShipDetActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();

            }

            @Override
            public void onNext(MemberCardPayInfoBean bean) {
                // aliPay starts the SDK and the loading dialog is dismissed right after that call;
                // the success page is opened from the Alipay callback.
                if (bean.getCompleteCode() == 1) {
                    aliPay(bean);
                    loadingDialog.dismiss();
                } else {
                    loadingDialog.dismiss();
                    Toast.makeText(LimitShipDetActivity.this, bean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, orderNo, userId, 1);
    }

    /**
     * 根据订单号获取微信支付信息
     */
    private void loadWeChatPayInfoData() {
        HttpUtil.getInstance().getMemberCardWechatPayInfo(new Observer<MemberCardWeChatPayInfoBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(LimitShipDetActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();

            }

            @Override
            public void onNext(MemberCardWeChatPayInfoBean bean) {
                if (bean.getCompleteCode() == 1) {
                    // For WeChat Pay this activity does not open the success page itself; it fills
                    // memberBean and passes it through WXPayEntryActivity.setBean.
                    PayUtil.weNewChatPay(bean, getApplicationContext(),ShareUtil.WE_CHAT_PAY_BACK);
                    loadingDialog.dismiss();
                    memberBean.setCardType(cardType);
                    memberBean.setParkingName(dataBean.getParkingName());
                    memberBean.setParamStartTime(paramStartTime);
                    memberBean.setParamEndTime(paramEndTime);
                    // The total is the text of mMoney with its currency sign, for example ¥300.
                    memberBean.setTotalMoney(mMoney.getText().toString().trim());
                    memberBean.setPayType(payType); //支付方式 1 微信
                    memberBean.setLogGate(dataBean.getLogGate()); //判断是否开道闸
                    memberBean.setCarNo(parkNmun.getText().toString());
                    WXPayEntryActivity.setBean(memberBean);
                } else {
                    loadingDialog.dismiss();
                    Toast.makeText(LimitShipDetActivity.this, bean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, orderNo, userId, 0);
    }

    /**
     * 调起支付宝支付
     */
    private void aliPay(MemberCardPayInfoBean bean) {
        // The payment string from the pay-info reply is handed to PayUtil, and the listener below
        // reports the outcome.
        PayUtil.getInstance().aliPay(bean.getData().getPayInfo(), this, new PayUtil.AliPayListener() {
            @Override
            public void onPaySuccess(String resultStatus, String resultMsg) {
                // On success the bean gets the term, times, total, plate and gate flag and goes to
                // the success page as an extra. This activity then finishes, so Back does not
                // return to the purchase form.
                loadingDialog.dismiss();
                memberBean.setCardType(cardType);
                memberBean.setParkingName(dataBean.getParkingName());
                memberBean.setParamStartTime(paramStartTime);
                memberBean.setParamEndTime(paramEndTime);
                memberBean.setTotalMoney(mMoney.getText().toString().trim());
                memberBean.setPayType(payType); //支付方式 0 支付宝
                memberBean.setLogGate(dataBean.getLogGate()); //判断是否开道闸
                memberBean.setCarNo(parkNmun.getText().toString());
                Intent intent = new Intent(LimitShipDetActivity.this, PurchaseMembershipCardSuccessActivity.class);
                intent.putExtra("memberBean", memberBean);
                startActivity(intent);
                finish();
            }

            @Override
            public void onPayFailure(String resultStatus, String resultMsg) {
                loadingDialog.dismiss();
                Toast.makeText(LimitShipDetActivity.this, R.string.pay_failure, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPayWaiting(String resultStatus, String resultMsg) {
                loadingDialog.dismiss();
                Toast.makeText(LimitShipDetActivity.this, R.string.pay_wait, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void chooseAlipay() {
        // A new loading dialog is created for each attempt; every failure path and the pay-info
        // step dismiss it.
        loadingDialog = new MyDialog.Builder(this).createLoadingDialog();
        loadingDialog.show();
        // payType is set before getParams_2() is evaluated as the argument below, so the body
        // carries 0 for Alipay.
        payType = 0;
        //服务器返回订单号  再次回调服务器  返回支付宝订单
        HttpUtil.getInstance().purchaseMemberShipCard(new Observer<MemberCardBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(LimitShipDetActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();
            }

            @Override
            public void onNext(MemberCardBean bean) {
                // The order number from this first request feeds the second request, which fetches
                // the Alipay pay info.
                if (bean.getCompleteCode() == 1) {
                    orderNo = bean.getData().getOrderNo();
                    loadAliPayInfoData();
                } else {
                    loadingDialog.dismiss();
                    Toast.makeText(LimitShipDetActivity.this, bean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, getParams_2());
    }

    @Override
    public void chooseWechatPay() {
        loadingDialog = new MyDialog.Builder(this).createLoadingDialog();
        loadingDialog.show();
        // Set before getParams_2() is evaluated below, so the body carries payType 1 for WeChat
        // Pay.
        payType = 1;
        //服务器返回订单号  再次回调服务器  返回微信订单
        HttpUtil.getInstance().purchaseMemberShipCard(new Observer<MemberCardBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(LimitShipDetActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();

            }

            @Override
            public void onNext(MemberCardBean bean) {
                if (bean.getCompleteCode() == 1) {
                    // The order number from this first request feeds the second request, which
                    // fetches the WeChat pay info.
                    orderNo = bean.getData().getOrderNo();
                    loadWeChatPayInfoData();
                } else {
                    loadingDialog.dismiss();
                    Toast.makeText(LimitShipDetActivity.this, bean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, getParams_2());
    }

    @Override
    public void chooseDorvotoPay() {
        // No request is made; the user only sees the wait_open notice.
        Toast.makeText(this, R.string.wait_open, Toast.LENGTH_SHORT).show();
    }

}
