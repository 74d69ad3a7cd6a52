/*
 * Shows one parking lot's membership card offer (monthly, quarterly, half-year or yearly) and runs
 * the purchase. The park id from the intent drives loadData, and its reply fills dataBean, which
 * every later step reads. A card click sets orderType (months) and cardType (index), and getTime
 * turns them into the start and end strings. Paying first requires a plate number when the lot's
 * logGate is non-zero, then a stored mobile (login). The pay dialog calls back into chooseAlipay
 * or chooseWechatPay, which create an order and then fetch the matching payment info.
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
 * The pay dialog's listener methods (chooseAlipay, chooseWechatPay, chooseDorvotoPay) are
 * implemented here, so the dialog built in initMemberData calls back into this activity.
 */
public class MemberShipCardInfoActivity extends BaseActivity implements View.OnClickListener, MyDialog.PayDialogListener {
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
    private TextView parkNmun;
    private double mLat;
    private double mLon;
    private String mAction;
    private int userId;
    private String mobile;
    /**
     * 0 when the opening intent has no action and 1 when it has one; sent unchanged as recordType
     * in the purchase body.
     */
    private int recordType;

    private int parkId;
    private SwipeRefreshLayout srlShow;
    private MyDialog payDialog;
    /**
     * Index of the chosen card, 0 month, 1 quarter, 2 half-year, 3 year; sent as cardType.
     */
    private int cardType;
    /**
     * 0 for Alipay and 1 for WeChat, set just before the order body is built.
     */
    private int payType;
    private String openName;
    private String paramStartTime;
    private String paramEndTime;
    /**
     * Plate number from the user's main info; only its emptiness is used, to pick which car screen
     * to open.
     */
    private String openCarNo;
    private RelativeLayout nunmRl;
    private MyDialog loadingDialog;
    private String orderNo;
    private IWXAPI iwxapi;
    private String carNum;
    /**
     * Null until the first successful loadData; onClick ignores every view except park_num while
     * it is null.
     */
    private MemberShipCardInfoBean.DataBean dataBean;
    /**
     * One instance reused for every successful payment; it is refilled with the current selection
     * each time.
     */
    private MemberShipCardInfoBean.DataBean memberBean = new MemberShipCardInfoBean.DataBean();
    private Calendar endCalendar;
    private Calendar startCalendar;
    private String orderTypeString = "";
    private Date startTime;
    private Date endTime;
    /**
     * Card length in months (1, 3, 6 or 12), added to the current time by getTime; it starts at 1
     * to match the preselected month card.
     */
    private int orderType = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData because loadData immediately uses srlShow.
        setContentView(R.layout.activity_long_rent_carport_info);
        initView();
        initData();
    }


    @Override
    protected void onResume() {
        super.onResume();
        userId = ShareUtil.getInt(ShareUtil.USERID, 0, this);
        mobile = ShareUtil.getString(ShareUtil.MOBILE, "", this);
        openName = mobile;
        getCarNum();


    }

    /**
     * Asks for the user's main info; if the user now has no plate number, it clears any plate
     * shown in parkNmun so a stale plate is not sent with the order. Errors are only logged.
     */
    private void getCarNum() {
        HttpUtil.getInstance().getNewMainInfo(new Observer<MainInfoBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("xxxx", "错误" + e.toString());
            }

            @Override
            public void onNext(MainInfoBean bean) {
                if (bean.getCompleteCode() == 1) {
                    openCarNo = bean.getData().getCarUser().getPlateNumber();
                    if (TextUtils.isEmpty(openCarNo)) {
                        if (!TextUtils.isEmpty(parkNmun.getText().toString())) {
                            parkNmun.setText("");
                        }
                    }
                }
            }
        }, String.valueOf(ShareUtil.getInt(ShareUtil.USERID, 0, this)));
    }

    private void initData() {
        // An intent with any action sets recordType 1; without one it is 0.
        mAction = getIntent().getAction();
        if (mAction == null) {
            recordType = 0;
        } else {
            recordType = 1;
        }
        parkId = getIntent().getIntExtra("id", 0);
        // Coordinates are stored as floats and widened to double here; 0 is used when nothing is
        // stored.
        mLat = ShareUtil.getFloat(ShareUtil.CURRENT_LAT, 0.0F, this);
        mLon = ShareUtil.getFloat(ShareUtil.CURRENT_LON, 0.0F, this);
        userId = ShareUtil.getInt(ShareUtil.USERID, 0, this);
        openName = ShareUtil.getString(ShareUtil.MOBILE, "", this);  //注册人使用
        mobile = ShareUtil.getString(ShareUtil.MOBILE, "", this);
        loadData();

    }

    private void initView() {
        // 标题栏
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
        srlShow.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        // 选中月份，显示日期
        mTime = (TextView) findViewById(R.id.tv_time);
        // 是否为预留车位
        mStaus = (TextView) findViewById(R.id.tv_isReserve);
        // 车场名称
        mParkName = (TextView) findViewById(R.id.tv_park_name);
        // 车场地址
        mAddress = (TextView) findViewById(R.id.tv_address);
        // 剩余车位数
        mSurplusNum = (TextView) findViewById(R.id.tv_surplus_num);
        // 注意事项
        mAttention1 = (TextView) findViewById(R.id.tv_attention_1);
        mAttention2 = (TextView) findViewById(R.id.tv_attention_2);
        // 月卡，季卡，半年卡，年卡
        mMonth = (RadioButton) findViewById(R.id.btn_month);
        mQuarter = (RadioButton) findViewById(R.id.btn_quarter);
        mHarfYear = (RadioButton) findViewById(R.id.btn_half_year);
        mYear = (RadioButton) findViewById(R.id.btn_year);
        mMonth.setOnClickListener(this);
        mQuarter.setOnClickListener(this);
        mHarfYear.setOnClickListener(this);
        mYear.setOnClickListener(this);
        // 价钱选中显示
        mMoney = (TextView) findViewById(R.id.tv_money);
        // 去购买
        mPay = (TextView) findViewById(R.id.tv_pay);
        mPay.setOnClickListener(this);
        nunmRl = (RelativeLayout) findViewById(R.id.rl_num);
        parkNmun = (TextView) findViewById(R.id.park_num);
        parkNmun.setOnClickListener(this);
    }

    /**
     * Fetches the card offer for parkId near the saved coordinates and, on success, redraws the
     * page through initMemberData. The pull-to-refresh spinner is stopped on success, on failure
     * and on a non-1 completeCode.
     */
    private void loadData() {
        srlShow.setRefreshing(true);
        HttpUtil.getInstance().getMemberShipCardInfo(new Observer<MemberShipCardInfoBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                srlShow.setRefreshing(false);
                ToastUtil.showShort(getApplicationContext(), e.getMessage());
            }

            @Override
            public void onNext(MemberShipCardInfoBean bean) {
                srlShow.setRefreshing(false);
                if (bean.getCompleteCode() == 1) {
                    // 界面数据刷新
                    dataBean = bean.getData();
                    initMemberData();
                } else {
                    ToastUtil.showShort(getApplicationContext(), bean.getReasonMessage());
                }
            }
        }, parkId, mLat, mLon, userId);

    }

    /**
     * Resets the selection to the monthly card on every load, so a refresh also resets the period
     * and the payload to one month.
     */
    private void initMemberData() {
        orderType = 1;
        getTime();
        if (dataBean.getIsSpace() == 1) {
            mStaus.setText(" 预留 非固定位");
        } else {
            mStaus.setText(" 非预留位");
        }
        // 去掉千分位逗号
        NumberFormat formatNumber = NumberFormat.getInstance();
        formatNumber.setGroupingUsed(false);
        //填充数据
        mParkName.setText(dataBean.getParkingName());
        mAddress.setText(dataBean.getAddress());
        mSurplusNum.setText("剩余" + dataBean.getEmptyNum() + "张");
        mMonth.setText("月卡" + "  " + formatNumber.format(dataBean.getMonth()) + "元");
        mQuarter.setText("季卡" + "  " + formatNumber.format(dataBean.getQuarter()) + "元");
        mHarfYear.setText("半年卡" + "  " + formatNumber.format(dataBean.getHalfyear()) + "元");
        mYear.setText("年卡" + "  " + formatNumber.format(dataBean.getYear()) + "元");
        mMoney.setText("¥" + formatNumber.format(dataBean.getMonth()));
        mAttention1.setText("1. 本会员卡适用车场为" + dataBean.getParkingName() + ",会员卡一经售出，概不退换；");
        // Built from mStaus after it was set above, with the spaces removed, so the reserve
        // wording in note 2 always matches the status line.
        mAttention2.setText("2. 本卡为" + mStaus.getText().toString().replace(" ", "") + "车位卡，购卡后可停放到车场任意空位内；");
        // A new pay dialog is created on each successful load, so any pay action before the first
        // load has no dialog to show.
        payDialog = new MyDialog.Builder(this).createPayDialog(this);
        cardType = 0;
        // A logGate of 0 hides the plate row; any other value shows it, and tv_pay then demands a
        // plate before paying.
        if (dataBean.getLogGate() == 0) {
            nunmRl.setVisibility(View.GONE);
        } else {
            nunmRl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The park_num row is let through without card data because it only opens the car picker.
        if (dataBean == null && v.getId() != R.id.park_num) {
            return;
        }
        switch (v.getId()) {
            // Each card button clears all four buttons first, then checks itself and sets the
            // months and card index used by getTime and the order body.
            case R.id.btn_month:
                // 月卡默认选中
                isChecked();
                mMonth.setChecked(true);
                orderType = 1;
                cardType = 0;
                NumberFormat formatNumberMonth = NumberFormat.getInstance();
                formatNumberMonth.setGroupingUsed(false);
                mMoney.setText("¥" + formatNumberMonth.format(dataBean.getMonth()));
                break;
            case R.id.btn_quarter:
                isChecked();
                mQuarter.setChecked(true);
                orderType = 3;
                cardType = 1;
                NumberFormat formatNumberQuarter = NumberFormat.getInstance();
                formatNumberQuarter.setGroupingUsed(false);
                mMoney.setText("¥" + formatNumberQuarter.format(dataBean.getQuarter()));
                break;
            case R.id.btn_half_year:
                isChecked();
                mHarfYear.setChecked(true);
                orderType = 6;
                cardType = 2;
                NumberFormat formatNumberHarfYear = NumberFormat.getInstance();
                formatNumberHarfYear.setGroupingUsed(false);
                mMoney.setText("¥" + formatNumberHarfYear.format(dataBean.getHalfyear()));

                break;
            case R.id.btn_year:
                isChecked();
                mYear.setChecked(true);
                orderType = 12;
                cardType = 3;
                NumberFormat formatNumberYear = NumberFormat.getInstance();
                formatNumberYear.setGroupingUsed(false);
                mMoney.setText("¥" + formatNumberYear.format(dataBean.getYear()));

                break;
            case R.id.tv_pay:
                // With a plate-gated lot and no plate chosen, the user is sent to add a plate
                // (request 10) if the account has none, or to pick one (request 100) otherwise.
                // The early return skips the login check and getTime; onActivityResult shows the
                // pay dialog once a plate comes back.
                if (dataBean.getLogGate() != 0) {
                    if (TextUtils.isEmpty(parkNmun.getText().toString())) {
                        if (TextUtils.isEmpty(openCarNo)) {
                            Intent intent = new Intent(MemberShipCardInfoActivity.this, UserAddCarNoKeyActivity.class);
                            intent.putExtra("type", "card");
                            startActivityForResult(intent, 10);
                        } else {
                            Intent intent = new Intent(MemberShipCardInfoActivity.this, UserCarInfoActivity.class);
                            intent.putExtra("type", "card");
                            intent.putExtra("choice_car_number", 3);
                            startActivityForResult(intent, 100);
                        }

                        return;
                    }
                }
                // 登录才允许购买
                if (TextUtils.isEmpty(ShareUtil.getString(ShareUtil.MOBILE, "", this))) {
                    startActivity(new Intent(MemberShipCardInfoActivity.this, UserLoginActivity.class));
                } else {
                    // 购买
                    payDialog.show();
                }
                break;
            case R.id.park_num:
                Intent intent = new Intent(MemberShipCardInfoActivity.this, UserCarInfoActivity.class);
                intent.putExtra("type", "card");
                intent.putExtra("choice_car_number", 3);
                startActivityForResult(intent, 100);
                break;
            default:
                break;
        }
        // Recomputes the validity period after any click that reaches here, so the dates shown and
        // sent always start from the moment of the last click.
        getTime();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            carNum = data.getStringExtra("result_no");
            Log.e("添加车牌", carNum);
            parkNmun.setText(carNum);
            payDialog.show();
        }
    }

    /**
     * Unchecks all four card buttons so that only the one the caller checks next stays selected.
     */
    private void isChecked() {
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
     * The start is the current time and the end adds orderType months to it. Calendar clamps the
     * day, so a one-month card starting on day 31 ends on the last day of a 30-day next month.
     * Adding 0 hours and 0 days changes nothing. Both are stored as the strings from
     * DateUtil.getTimeSeconds, which are sent in the order body and parsed back here for display.
     */
    private void getTime() {
        /*下面计算开始结束时间*/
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
     * Builds the JSON order body from the current selection. The plate is taken from the visible
     * text field, trimmed. The card count is fixed at 1, way at 1, and the remark is empty. A
     * JSONException is only printed, so the body then holds whatever fields were set before it.
     */
    private RequestBody getParams_2() {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("openName", openName);
            jsonObject.put("openCarNo", parkNmun.getText().toString().trim());
            jsonObject.put("userId", ShareUtil.getInt(ShareUtil.USERID, 0, this));
            jsonObject.put("mobile", mobile);
            jsonObject.put("cardId", dataBean.getMemberId());
            jsonObject.put("cardType", cardType);
            jsonObject.put("cardNum", 1);
            jsonObject.put("startTime", paramStartTime);
            jsonObject.put("endTime", paramEndTime);
            jsonObject.put("payType", payType);
            jsonObject.put("recordType", recordType);
            jsonObject.put("way", 1);
            jsonObject.put("remark", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonString = String.valueOf(jsonObject);
        RequestBody requestBody = RequestBody.create(mediaType, jsonString);
        return requestBody;
    }

    /**
     * Second step of an Alipay purchase: it fetches the payment string for the orderNo saved by
     * chooseAlipay, passing 1 as the last argument. The loading dialog shown by chooseAlipay is
     * dismissed here on every outcome.
     */
    private void loadAliPayInfoData() {
        HttpUtil.getInstance().getMemberCardPayInfo(new Observer<MemberCardPayInfoBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(MemberShipCardInfoActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();
            }

            @Override
            public void onNext(MemberCardPayInfoBean bean) {
                if (bean.getCompleteCode() == 1) {
                    aliPay(bean);   // 支付宝支付
                    loadingDialog.dismiss();
                } else {
                    loadingDialog.dismiss();
                    Toast.makeText(MemberShipCardInfoActivity.this, bean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, orderNo, userId, 1);
    }

    /**
     * Second step of a WeChat purchase: the same as the Alipay step, but passing 0 as the last
     * argument.
     */
    private void loadWeChatPayInfoData() {
        HttpUtil.getInstance().getMemberCardWechatPayInfo(new Observer<MemberCardWeChatPayInfoBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(MemberShipCardInfoActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();
            }

            @Override
            public void onNext(MemberCardWeChatPayInfoBean bean) {
                if (bean.getCompleteCode() == 1) {
                    //微信支付
                    PayUtil.weNewChatPay(bean, getApplicationContext(), ShareUtil.WE_CHAT_PAY_BACK);
                    loadingDialog.dismiss();
                    memberBean.setCardType(cardType);
                    memberBean.setParkingName(dataBean.getParkingName());
                    memberBean.setParamStartTime(paramStartTime);
                    memberBean.setParamEndTime(paramEndTime);
                    memberBean.setTotalMoney(mMoney.getText().toString().trim());
                    memberBean.setPayType(payType);
                    memberBean.setLogGate(dataBean.getLogGate());
                    memberBean.setCarNo(parkNmun.getText().toString());
                    WXPayEntryActivity.setBean(memberBean);
                } else {
                    loadingDialog.dismiss();
                    Toast.makeText(MemberShipCardInfoActivity.this, bean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, orderNo, userId, 0);
    }

    /**
     * Hands the payment string to PayUtil. Only a success builds memberBean from the current
     * selection, opens the success screen with it and closes this page. Failure and waiting only
     * show a message, so the user stays here and can try again.
     */
    private void aliPay(MemberCardPayInfoBean bean) {
        // 支付宝支付
        PayUtil.getInstance().aliPay(bean.getData().getPayInfo(), this, new PayUtil.AliPayListener() {

            @Override
            public void onPaySuccess(String payResult, String payMessage) {
                loadingDialog.dismiss();
                memberBean.setCardType(cardType);
                memberBean.setParkingName(dataBean.getParkingName());
                memberBean.setParamStartTime(paramStartTime);
                memberBean.setParamEndTime(paramEndTime);
                memberBean.setTotalMoney(mMoney.getText().toString().trim());
                memberBean.setPayType(payType);
                memberBean.setLogGate(dataBean.getLogGate());
                memberBean.setCarNo(parkNmun.getText().toString());
                startActivity(new Intent(MemberShipCardInfoActivity.this, PurchaseMembershipCardSuccessActivity.class).putExtra("memberBean", memberBean));
                finish();
            }

            @Override
            public void onPayFailure(String payResult, String payMessage) {
                loadingDialog.dismiss();
                Toast.makeText(MemberShipCardInfoActivity.this, R.string.pay_failure, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPayWaiting(String payResult, String payMessage) {
                loadingDialog.dismiss();
                Toast.makeText(MemberShipCardInfoActivity.this, R.string.pay_wait, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void chooseAlipay() {
        loadingDialog = new MyDialog.Builder(this).createLoadingDialog();
        loadingDialog.show();
        payType = 0;
        HttpUtil.getInstance().purchaseMemberShipCard(new Observer<MemberCardBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(MemberShipCardInfoActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();
            }

            @Override
            public void onNext(MemberCardBean bean) {
                if (bean.getCompleteCode() == 1) {
                    orderNo = bean.getData().getOrderNo();
                    // 获取支付宝支付信息
                    loadAliPayInfoData();
                } else {
                    loadingDialog.dismiss();
                    Toast.makeText(MemberShipCardInfoActivity.this, bean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, getParams_2());
    }

    @Override
    public void chooseWechatPay() {
        loadingDialog = new MyDialog.Builder(this).createLoadingDialog();
        loadingDialog.show();
        payType = 1;
        HttpUtil.getInstance().purchaseMemberShipCard(new Observer<MemberCardBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(MemberShipCardInfoActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();
            }

            @Override
            public void onNext(MemberCardBean bean) {
                if (bean.getCompleteCode() == 1) {
                    orderNo = bean.getData().getOrderNo();
                    // 获取微信支付信息
                    loadWeChatPayInfoData();
                } else {
                    loadingDialog.dismiss();
                    Toast.makeText(MemberShipCardInfoActivity.this, bean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, getParams_2());
    }

    @Override
    public void chooseDorvotoPay() {
        Toast.makeText(this, R.string.wait_open, Toast.LENGTH_SHORT).show();
    }
}
