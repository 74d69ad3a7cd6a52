/*
 * Runs the screen where a user types a three-character berth code and asks the server to lower a
 * parking lock, with a plate number when the park has a gate. On create it reads the park passed
 * in the intent, loads park details and fee rules into the header and rule rows, and restores a
 * cached plate. The drop button calls downLock. Depending on the server reply, that call opens a
 * result screen, shows a dialog, starts a deposit payment, or takes a Bluetooth path: the phone
 * connects to the lock, repeats the request with bleRetried set to 1, writes "open", then looks up
 * the order. The park data, chosen plate, deviceId and bleUtil connection are shared across these
 * asynchronous callbacks, and onDestroy closes the connection.
 */
package dorvoto.dorvoto_tinghuasuan.findcarport.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.animation.AnimManager;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.base.entity.NowUpLockBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.activity.ParkingOverLeaveActivity;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.CarCodeBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.XxBean;
import dorvoto.dorvoto_tinghuasuan.charging.RulesMethod;
import dorvoto.dorvoto_tinghuasuan.charging.entity.ParkRulesBean;
import dorvoto.dorvoto_tinghuasuan.findcarport.entity.ParkDetLongBean;
import dorvoto.dorvoto_tinghuasuan.http.DataResultException;
import dorvoto.dorvoto_tinghuasuan.http.EmptyResultExcepteion;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.http.SxExcepteion;
import dorvoto.dorvoto_tinghuasuan.order.activity.PayBookCarportActivity;
import dorvoto.dorvoto_tinghuasuan.order.entity.DownLockBean;
import dorvoto.dorvoto_tinghuasuan.user.activity.UserCarInfoActivity;
import dorvoto.dorvoto_tinghuasuan.user.activity.UserLoginActivity;
import dorvoto.dorvoto_tinghuasuan.user.activity.UsingHelpActivity;
import dorvoto.dorvoto_tinghuasuan.user.entity.UserCarInfoListBean;
import dorvoto.dorvoto_tinghuasuan.util.FastBleUtil;
import dorvoto.dorvoto_tinghuasuan.util.PublicRequestInterface;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import dorvoto.dorvoto_tinghuasuan.util.ToastUtil;
import dorvoto.dorvoto_tinghuasuan.widget.ChargeRuleLayout;
import dorvoto.dorvoto_tinghuasuan.widget.MyDialog;
import dorvoto.dorvoto_tinghuasuan.wxapi.WXPayEntryActivity;

import java.util.ArrayList;

import rx.Observer;

/**
 * Besides handling clicks, the activity is the downLockListen callback for deposit payments
 * (moneyDownLock, sucess, failed) and registers itself as the result listener of
 * WXPayEntryActivity.
 */
public class DownLockActivity extends BaseActivity implements View.OnClickListener, PublicRequestInterface.downLockListen, WXPayEntryActivity.weiChatResult {
    private SwipeRefreshLayout srlShow;
    private TextView address;
    private TextView tv_plate_number, tv_price;
    private TextView tvParkName, tvDiscount, tvIntroduce;
    private Animation alphaAnim;
    private AppCompatImageView ivBackAlpha, ivFeedback;
    private LinearLayout llInput, llPersonalCharge, empty_1, empty_2, empty_3, line2,lin_1;
    private EditText etInput;
    private AppCompatImageView ivDrop;
    private TextView tvInputFirst;
    private TextView tvInputSecond;
    private TextView tvInputThird;
    private LinearLayout carCodeLine;        //车牌的linearlayout
    private TextView tv_rules;
    /**
     * 车牌
     */
    private String getCarNumber = "";       // 存储从车牌管理传递回来的车牌
    /**
     * Stays -1 until the plate chooser returns a result. downLock treats -1 together with an empty
     * getCarNumber as "no plate chosen", so a cached plate alone is enough to proceed.
     */
    private int getCarNumberID = -1;          //未传递车牌号标识
    private TextView tv_time, tv_time1, tv_time2, tv_time3;
    private TextView tv_1, tv_2, tv_3, tv_4;
    public static final String
            INTENT_CHOICE_CAR_NUMBER_TYPE = "choice_car_number";

    /**
     * Sent to the chooser as the extra value, and also expected back as the result code in
     * onActivityResult, so the chooser must finish with 3 for the pick to be taken.
     */
    public static final int CHOICE_CAR_NUMBER_TYPE = 3;   //选择车牌号
    public static final int REQUEST_CHOICE_CAR_NUMBER = 100;   //选择车牌号
    /**
     * 从左至右
     */
    private ArrayList<TextView> inputList;
    /**
     * 是否为进入EditText的第一次输入
     */
    private boolean etInputFlag = true;
    private ChargeRuleLayout crl;

    private String deviceId;
    /**
     * Sent to the server as a string with every downLock request. A tap on the drop button resets
     * it to 0, and the first Bluetooth connection callback sets it to 1 before repeating the
     * request.
     */
    private int bleRetried; //蓝牙是否重连等于1为已重连

    /**
     * The park passed in the intent under "data". It must be present, because initData, downLock
     * and the rules click all dereference it. Later server responses are shown on screen but are
     * not stored here.
     */
    private ParkDetLongBean.DataBean data;
    /**
     * Filled only when the rules request succeeds, and read only by setRule.
     */
    private ParkRulesBean.DataBean ruleDat;
    private boolean isJump = false;//是否跳转过选择车牌页面
    private boolean isEdit = false;//判断用户是否选择过车牌,
    private boolean isCantain;//判断添加过，如果是删除过，那么就显示选择车牌
    /*
    识别的标识
     */
    private String identification = "0";
    /**
     * Created lazily by onBle and reused on later connections. It is closed after the order
     * lookup, after a non-server failure of downLock, on a second failed connection, and in
     * onDestroy.
     */
    FastBleUtil bleUtil = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down_lock);
        // Views must be bound before initData runs, because its lotGate check and its response
        // callbacks write to them.
        initView();
        initData();
        // The listener is held statically, so onDestroy sets it back to null to release this
        // activity.
        WXPayEntryActivity.setResultListen(this);
    }

    /**
     * Fills the header from a park-details response. When reserveType is 1 or discountValue is 0,
     * the discount label is hidden.
     */
    private void setInfo(ParkDetLongBean.DataBean data) {
        tvParkName.setText(data.getParkName());
        if (data.getReserveType() == 1) {
            tvDiscount.setVisibility(View.GONE);

        } else {
            if (data.getDiscountValue() == 0) {
                tvDiscount.setVisibility(View.GONE);
            } else {
                // Shows a limited-time discount text. For example, a discountValue of 8 produces
                // "限时8折".
                tvDiscount.setText("限时" + data.getDiscountValue() + "折");
            }
        }

        address.setText(data.getAddress());
        // Parks with lotGate 0 need no plate, so the plate selector is hidden for them.
        tv_plate_number.setVisibility(data.getLotGate() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Formats metres, rounding to one decimal above 1000. For example, 999 gives "999m"; 1234
     * gives 12.34, rounded to 12, divided by 10, so "1.2km"; 1000 gives "1.0km".
     */
    private String getDistance(int distance) {
        if (distance < 1000) {
            return distance + "m";
        } else {
            double round = Math.round(distance / 100.0);
            return (round / 10) + "km";
        }
    }

    private void initData() {
        data = (ParkDetLongBean.DataBean) getIntent().getSerializableExtra("data");
        //基本信息那块 一进来该界面得请求接口
        HttpUtil.getInstance().getNewParkInfo(String.valueOf(data.getParkId()), String.valueOf(ShareUtil.getInt(ShareUtil.USERID, 0, this)), data.getLat(), data.getLon(), new Observer<ParkDetLongBean>() {


            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                srlShow.setRefreshing(false);
                srlShow.setEnabled(true);
                Toast.makeText(DownLockActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(ParkDetLongBean parkDetBean) {
                // Only completeCode 1 counts as success. Any other code shows the server's
                // reasonMessage.
                if (1 == parkDetBean.getCompleteCode()) {
                    ParkDetLongBean.DataBean data = parkDetBean.getData();
                    setInfo(data);
                    //用于视图更新
                } else {
                    srlShow.setEnabled(true);
                    Toast.makeText(DownLockActivity.this, parkDetBean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        });
        Log.e("改造", "立即停车  " + data);
        // The rules request runs in parallel with the details request, and either may finish
        // first.
        getRuleData();

        // Hides the whole plate row as well as the selector that setInfo hides, so gate-less parks
        // show no plate input.
        if (data.getLotGate() == 0) {
            carCodeLine.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the fee rules of this park. A reply whose completeCode is not 1 is ignored silently,
     * leaving the rule rows as laid out.
     */
    private void getRuleData() {
        HttpUtil.getInstance().getNewParkRules(new Observer<ParkRulesBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(DownLockActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(ParkRulesBean parkRulesBean) {
                if (parkRulesBean.getCompleteCode() == 1) {
                    ruleDat = parkRulesBean.getData();
                    setRule();
                }
            }
        }, data.getParkId(), "");
    }

    /**
     * Chooses the layout of the four label/value rows by viewType. Cases 2 to 5 read element 0 of
     * the rule list, so the list must not be empty for them.
     */
    private void setRule() {
        switch (ruleDat.getViewType()) {
            // Type 1 is fully free, so every value reads "免费".
            case 1:
                tv_time.setText("免费时长");
                tv_time1.setText("首时段内");
                tv_time3.setText("24小时封顶");
                tv_time2.setText("后续时段");
                tv_1.setText("免费");
                tv_2.setText("免费");
                tv_3.setText("免费");
                tv_4.setText("免费");
                break;
            // Types 2 and 3 show the same rows: free time, the first-period price, the
            // later-period price and the 24-hour cap.
            case 2:
                tv_time.setText("免费时长");
                tv_1.setText(ruleDat.getFreeTime());
                tv_time1.setText("首时段内");
                tv_2.setText(ruleDat.getList().get(0).getFirstDayUnitPrice());
                tv_time2.setText("后续时段");
                tv_3.setText(ruleDat.getList().get(0).getDayUnitPrice());
                tv_time3.setText("24小时封顶");
                tv_4.setText(ruleDat.getMax());
                break;
            case 3:
                tv_time.setText("免费时长");
                tv_1.setText(ruleDat.getFreeTime());
                tv_time1.setText("首时段内");
                tv_2.setText(ruleDat.getList().get(0).getFirstDayUnitPrice());
                tv_time2.setText("后续时段");
                tv_3.setText(ruleDat.getList().get(0).getDayUnitPrice());
                tv_time3.setText("24小时封顶");
                tv_4.setText(ruleDat.getMax());
                break;
            // A per-use rule: the lin_1 row is hidden and tv_time1 reads "每次", paired with the
            // per-day unit price.
            case 4:
                lin_1.setVisibility(View.GONE);
                tv_time.setText("免费时长");
                tv_1.setText(ruleDat.getFreeTime());
                tv_time1.setText("每次");
                tv_2.setText(ruleDat.getList().get(0).getDayUnitPrice());
                tv_time3.setText("24小时封顶");
                tv_4.setText(ruleDat.getMax());
                break;
            // A per-unit-time rule. For example, a unitTime of 2 labels the row "2小时".
            case 5:
                lin_1.setVisibility(View.GONE);
                tv_time.setText("免费时长");
                tv_1.setText(ruleDat.getFreeTime());
                tv_time1.setText(ruleDat.getList().get(0).getUnitTime()+"小时");
                // If dayUnitPrice is empty, the plain unitPrice is shown with "元" appended
                // instead.
                if (TextUtils.isEmpty(ruleDat.getList().get(0).getDayUnitPrice())){
                    tv_2.setText(ruleDat.getList().get(0).getUnitPrice()+"元");
                }else {
                    tv_2.setText(ruleDat.getList().get(0).getDayUnitPrice());
                }
                tv_time3.setText("24小时封顶");
                tv_4.setText(ruleDat.getMax());
                break;
            // An unknown viewType hides the line2 block and leaves the rows untouched.
            default:
                line2.setVisibility(View.GONE);
                break;
        }
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        srlShow = (SwipeRefreshLayout) findViewById(R.id.srl_show);
        // Pull-to-refresh stays off until a details request fails or is rejected.
        srlShow.setEnabled(false);
        tvTitle.setText(getString(R.string.title_activity_scan_code_parking));
        etInput = (EditText) findViewById(R.id.et_carport_no);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lin_1 = (LinearLayout) findViewById(R.id.lin_1);
        line2 = (LinearLayout) findViewById(R.id.line2);
        empty_1 = (LinearLayout) findViewById(R.id.empty_1);
        empty_2 = (LinearLayout) findViewById(R.id.empty_2);
        empty_3 = (LinearLayout) findViewById(R.id.empty_3);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_time1 = (TextView) findViewById(R.id.tv_time1);
        tv_time2 = (TextView) findViewById(R.id.tv_time2);
        tv_time3 = (TextView) findViewById(R.id.tv_time3);
        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        tv_3 = (TextView) findViewById(R.id.tv_3);
        tv_4 = (TextView) findViewById(R.id.tv_4);

        ivBackAlpha = (AppCompatImageView) findViewById(R.id.iv_back_alpha);
        ivBackAlpha.setVisibility(View.INVISIBLE);
        // This animation plays on ivBackAlpha whenever the code reaches three characters, and is
        // cleared again below three.
        alphaAnim = AnimManager.getClickDropAlpha(this);

        llInput = (LinearLayout) findViewById(R.id.ll_input);
        llPersonalCharge = (LinearLayout) findViewById(R.id.ll_personal_charge);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tvIntroduce = (TextView) findViewById(R.id.tv_introduce);

        // The three boxes mirror the first three characters of etInput, left to right. Index i
        // shows character i.
        inputList = new ArrayList<>();
        tvInputFirst = (TextView) findViewById(R.id.tv_input_first);
        tvInputSecond = (TextView) findViewById(R.id.tv_input_second);
        tvInputThird = (TextView) findViewById(R.id.tv_input_third);
        crl = (ChargeRuleLayout) findViewById(R.id.crl);
        inputList.add(tvInputFirst);
        inputList.add(tvInputSecond);
        inputList.add(tvInputThird);

        ivDrop = (AppCompatImageView) findViewById(R.id.tv_drop);
        ivDrop.setOnClickListener(this);

        tvParkName = (TextView) findViewById(R.id.tv_park_name);
        tvDiscount = (TextView) findViewById(R.id.tv_discount);
        address = (TextView) findViewById(R.id.address);
        tv_plate_number = (TextView) findViewById(R.id.tv_plate_number);
        tv_plate_number.setOnClickListener(this);
        llInput.setOnClickListener(this);
        ivFeedback = (AppCompatImageView) findViewById(R.id.iv_feedback);
        ivFeedback.setOnClickListener(this);
        // 收费标准
        tv_rules = (TextView) findViewById(R.id.tv_rules);
        tv_rules.setOnClickListener(this);
        tv_rules.setVisibility(View.VISIBLE);
        // Attaches the watcher that keeps the boxes and the drop button in step with the text.
        setEtInput();
        //用于取出缓存在本地的车牌号
        getCarNumber = ShareUtil.getString(ShareUtil.CAR_NO, "", this);
        Log.e("道闸", "车牌号" + getCarNumber);
        carCodeLine = (LinearLayout) findViewById(R.id.ll_cae_no);
        // With no cached plate, the selector keeps the text set in the layout.
        if (!TextUtils.isEmpty(getCarNumber)) {
            //显示车牌号
            tv_plate_number.setText(getCarNumber);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_feedback:
                // Analytics events are recorded before the login check, so they count taps and not
                // completed actions.
                MobclickAgent.onEvent(this, "event_id63");

                // An empty stored MOBILE value is treated as logged out, here and in the other
                // click branches.
                if (TextUtils.isEmpty(ShareUtil.getString(ShareUtil.MOBILE, "", this))) {
                    startActivity(new Intent(this, UserLoginActivity.class));
                } else {
                    startActivity(new Intent(DownLockActivity.this, UsingHelpActivity.class));
                }
                break;
            case R.id.ll_input:
                InputMethodManager imm = (InputMethodManager) etInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etInput, 0);
                // Only the first tap on the input row while fewer than three characters are typed
                // highlights the first box. After that, the watcher moves the highlight.
                if (etInput.getText().toString().trim().length() < 3) {
                    if (etInputFlag) {
                        etInputFlag = false;
                        inputList.get(0).setBackground(getResources().getDrawable(R.drawable.backgrount_parking_crude_number));
                    }
                }
                break;
            case R.id.tv_drop:
                if (TextUtils.isEmpty(ShareUtil.getString(ShareUtil.MOBILE, "", this))) {
                    startActivity(new Intent(this, UserLoginActivity.class));
                    return;
                }
                MobclickAgent.onEvent(this, "event_id64");
                // isSelected is true only when the watcher has seen at least three characters.
                // Until the text first changes, the button is still clickable and this branch
                // shows the warning toast.
                if (ivDrop.isSelected()) {
                    // Each user tap starts a fresh attempt that has not gone through the Bluetooth
                    // path.
                    bleRetried = 0;
                    downLock();
                } else {
                    ToastUtil.showShort(this, "请输入正确的车位号");
                }
                break;
            case R.id.tv_plate_number:
                // 首先要确保登录，才能选择车牌
                if (TextUtils.isEmpty(ShareUtil.getString(ShareUtil.MOBILE, "", this))) {
                    startActivity(new Intent(this, UserLoginActivity.class));
                } else {
                    Intent choice = new Intent(this, UserCarInfoActivity.class);
                    choice.putExtra(INTENT_CHOICE_CAR_NUMBER_TYPE, CHOICE_CAR_NUMBER_TYPE);
                    // The literal 100 equals REQUEST_CHOICE_CAR_NUMBER, which onActivityResult
                    // checks.
                    startActivityForResult(choice, 100);
                    // onResume uses this flag to tell a return from the chooser apart from other
                    // resumes.
                    isJump = true;
                }
                break;
            case R.id.tv_rules:
                //停车规则
                MobclickAgent.onEvent(this, "event_id65");

                // Opens the rules dialog for this park's id, passing empty strings for the other
                // two arguments.
                RulesMethod.setRulesDialog(this, data.getParkId() + "", "", "");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the agreed result code must match. A back press or any other
        // result leaves the current plate unchanged.
        if (requestCode == REQUEST_CHOICE_CAR_NUMBER && resultCode == CHOICE_CAR_NUMBER_TYPE) {
            isEdit = true;
            // The extras "result_no" and "result_id" carry the chosen plate and its id. A missing
            // id falls back to -1.
            getCarNumber = data.getStringExtra("result_no");
            getCarNumberID = data.getIntExtra("result_id", -1);
            tv_plate_number.setText(getCarNumber);
        }

    }


    public void setEtInput() {
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: typing "12" leaves the drop button disabled, fills boxes 0 and 1 with
                // "1" and "2", clears box 2, and, with the cursor at 2, gives box 2 the highlight
                // background. Typing a third character enables the button and starts the fade
                // animation.
                String string = s.toString();
                int length = string.length();
                if (length >= 3) {
                    ivDrop.setSelected(true);
                    ivDrop.setClickable(true);
                    ivBackAlpha.setVisibility(View.VISIBLE);
                    ivBackAlpha.startAnimation(alphaAnim);

                } else {
                    ivDrop.setSelected(false);
                    ivDrop.setClickable(false);
                    ivBackAlpha.clearAnimation();
                    ivBackAlpha.setVisibility(View.INVISIBLE);
                }

                // Only three boxes exist, so characters past the third stay in etInput and are
                // still sent with the request, but they are not shown in a box.
                for (int i = 0; i < 3; i++) {
                    if (i < length) {
                        String substring = string.substring(i, i + 1);
                        inputList.get(i).setText(substring);
                        inputList.get(i).setBackground(getResources().getDrawable(R.drawable.backgrount_parking_fill_number));
                    } else {
                        inputList.get(i).setText("");
                        inputList.get(i).setBackground(getResources().getDrawable(R.drawable.backgrount_parking_number));
                    }
                }

                // With the cursor at 3 or beyond there is no box left to highlight, so none is
                // marked.
                if (etInput.getSelectionStart() >= 0 && etInput.getSelectionStart() < 3) {
                    inputList.get(etInput.getSelectionStart()).setBackground(getResources().getDrawable(R.drawable.backgrount_parking_crude_number));
                }
            }
        });
    }


    /**
     * 落锁
     */
    public void downLock() {
        // Gated parks need a plate: the request is blocked only when no plate was picked and none
        // is cached. Gate-less parks clear the plate so that an empty value is sent.
        if (data.getLotGate() != 0) {
            if (getCarNumberID < 0 && "".equals(getCarNumber)) {
                Snackbar.make(tvParkName, "请选择车牌", Snackbar.LENGTH_SHORT).show();
                return;
            }
        } else {
            getCarNumber = "";
        }

        // The berth code is sent exactly as typed, untrimmed.
        String parkBerthCode = etInput.getText().toString();
        final MyDialog loadingDialog = new MyDialog.Builder(this).createDropLockDialog("降锁中");
        loadingDialog.show();
        // Sends the park id, berth code, stored user id (0 if none), retry flag, plate and
        // identification as strings. The loading dialog is dismissed first in both callbacks.
        HttpUtil.getInstance().downLockNomal(String.valueOf(data.getParkId()), parkBerthCode, String.valueOf(ShareUtil.getInt(ShareUtil.USERID, 0, DownLockActivity.this)), String.valueOf(bleRetried), getCarNumber, identification, new Observer<DownLockBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                loadingDialog.dismiss();
                Log.e("改造", "错误" + e.toString());
                // Failures are sorted by exception type. A DataResultException with code 0 carries
                // an amount for setDeposit. Any other code carries a value that loadCarCode uses
                // to look up the order, with the state code deciding the isBlack extra.
                if (e instanceof DataResultException) {
                    DataResultException exception = (DataResultException) e;
                    if (exception.getCode() == 0) {
                        setDeposit(exception.getMsg());
                    } else {
                        Log.e("改造", "错误" + exception.getStateCode());
                        loadCarCode(exception.getMsg(), exception.getStateCode());
                    }
                } else if (e instanceof EmptyResultExcepteion) {
                    EmptyResultExcepteion excepteion = (EmptyResultExcepteion) e;
                    Toast.makeText(DownLockActivity.this, excepteion.getMsg(), Toast.LENGTH_SHORT).show();
                } else if (e instanceof NullPointerException) {
                    Toast.makeText(DownLockActivity.this, "该车位为私人专用", Toast.LENGTH_SHORT).show();
                } else if (e instanceof SxExcepteion) {
                    SxExcepteion excepteion = (SxExcepteion) e;
                    setDeposit(excepteion.getMsg());
                } else {
                    // Any other failure also drops an open Bluetooth link, so a later attempt
                    // starts without the old connection.
                    if (bleUtil != null) {
                        bleUtil.bleClose();
                    }
                    Toast.makeText(DownLockActivity.this, R.string.lock, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onNext(DownLockBean downLockBean) {
                loadingDialog.dismiss();
                //成功降锁
                if (downLockBean.getCompleteCode() == 1) {
                    Toast.makeText(DownLockActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
                    final Intent intent = new Intent();
                    intent.setAction("refresh");
                    sendBroadcast(intent);
                    Intent intent2 = new Intent(DownLockActivity.this, ParkingOverLeaveActivity.class);
                    if (downLockBean.getData().getCarRecord() != null) {
                        intent2.putExtra("cc", downLockBean.getData().getCarRecord().getCarNo());
                    }
                    if (deviceId != null) {
                        intent2.putExtra("deviceId", deviceId);
                    }
                    startActivity(intent2);
                    finish();
                } else {
                    // With no reasonCode, a blacklisted user on completeCode 0 gets the blacklist
                    // dialog. Everything else gets the reason as a toast.
                    if (downLockBean.getReasonCode() == null || downLockBean.getReasonCode().equals("")) {
                        if (null != downLockBean.getData()) {
                            if (downLockBean.getCompleteCode() == 0 && downLockBean.getData().isBlack()) {
                                showBlackDialog(downLockBean.getReasonMessage());
                            } else {
                                Toast.makeText(DownLockActivity.this, downLockBean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(DownLockActivity.this, downLockBean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Log.e("改造", "22222222222222");
                        // The reasonCode is parsed with Integer.valueOf, so a non-numeric code
                        // throws NumberFormatException. Code 2001 asks for Bluetooth: the slave id
                        // is kept for later steps and the reply's MAC is used to connect.
                        if (Integer.valueOf(downLockBean.getReasonCode()) == 2001) {
                            deviceId = downLockBean.getData().getSlaveid();
                            onBle(downLockBean.getData().getMac());
                        } else if (Integer.valueOf(downLockBean.getReasonCode()) == 2002) {
                            bleUtil.writeData("open");

                        } else if (Integer.valueOf(downLockBean.getReasonCode()) == 1010) {
                            setDialog("提示", downLockBean.getReasonMessage(), "知道了");
                        } else if (Integer.valueOf(downLockBean.getReasonCode()) == 1001) {
                            DownLockBean.DataBean data = downLockBean.getData();
                            if (data.getOrderRecord() == null) {
                                showDiaLog(data);
                            } else {
                                showPayDia(data.getOrderRecord().getOrderType() + "", data.getOrderRecord().getOrderNo());
                            }
                        } else if (Integer.valueOf(downLockBean.getReasonCode()) == 1003) {
                            finish();
                            Toast.makeText(DownLockActivity.this, downLockBean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                            return;
                        } else if (Integer.valueOf(downLockBean.getReasonCode()) == 5001) {
                            showToast();
                        } else if (Integer.valueOf(downLockBean.getReasonCode()) == 6001 || Integer.valueOf(downLockBean.getReasonCode()) == 6002) {
                            if (downLockBean.getData().isBlack())
                                showBlackDialog(downLockBean.getReasonMessage());
                        }

                    }
                }
            }
        });

    }

    /**
     * A one-button information dialog. Both callbacks are empty, so it only closes.
     */
    public void setDialog(String title, String message, String button) {
        new MyDialog.Builder(this).createProposalDialog(new MyDialog.OnChooseYesOrNoListener() {
            @Override
            public void chooseYes() {
            }

            @Override
            public void chooseNo() {
            }
        }, title, message, button).show();
    }

    /*
    设置黑名单的dialog
     */
    private void showBlackDialog(String message) {
        // The "no" button opens the phone dialer with a fixed service number. The "yes" button
        // only closes the dialog.
        new MyDialog.Builder(this).createBlack1Dialog(new MyDialog.OnChooseYesOrNoListener() {
            @Override
            public void chooseYes() {
            }

            @Override
            public void chooseNo() {
                Intent mIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(mIntent);
            }
        }, message).show();
    }

    /*
    用户直接升锁
     */
    private void showToast() {
        // Confirming calls nowUpLock. Declining leaves the old lock down and does not retry
        // downLock.
        new MyDialog.Builder(this).createTextLeaveDialog(new MyDialog.OnChooseYesOrNoListener() {
            @Override
            public void chooseYes() {
                nowUpLock();
            }

            @Override
            public void chooseNo() {
            }
        }, "您刚才的车位还没有升锁，升锁后才能继续停车，是否“立即升锁”？", "立即升锁", "暂不升锁").show();
    }

    /*
    立即升锁的接口
     */
    private void nowUpLock() {
        // Raises the user's still-lowered lock by user id. It reports the outcome only as a toast
        // and does not retry downLock afterwards.
        HttpUtil.getInstance().nowUpLock(new Observer<NowUpLockBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(DownLockActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(NowUpLockBean nowUpLockBean) {
                if (nowUpLockBean.getCompleteCode() == 1) {
                    Toast.makeText(DownLockActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(DownLockActivity.this, nowUpLockBean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, ShareUtil.getInt(ShareUtil.USERID, 0, DownLockActivity.this));

    }

    /**
     * Confirming opens the payment screen with the order number and type as strings and finishes
     * this screen.
     */
    private void showPayDia(final String orderType, final String orderNo) {
        new MyDialog.Builder(DownLockActivity.this).createProposalDialog(new MyDialog.OnChooseYesOrNoListener() {
            @Override
            public void chooseYes() {
                Intent intent = new Intent(new Intent(DownLockActivity.this, PayBookCarportActivity.class));
                intent.putExtra("orderNo", orderNo);
                intent.putExtra("order_type", orderType);
                DownLockActivity.this.startActivity(intent);
                finish();
            }

            @Override
            public void chooseNo() {

            }
        }, "提示", "有未支付的订单", "去看看").show();
    }

    /**
     * Confirming opens the leave screen with the car record's code as "orderNo" and its id as
     * "cc", plus deviceId when set. getCarRecord must be non-null here.
     */
    private void showDiaLog(final DownLockBean.DataBean data) {
        new MyDialog.Builder(DownLockActivity.this).createProposalDialog(new MyDialog.OnChooseYesOrNoListener() {
            @Override
            public void chooseYes() {
                Intent intent = new Intent(DownLockActivity.this, ParkingOverLeaveActivity.class);
                intent.putExtra("orderNo", data.getCarRecord().getRecordcode());
                intent.putExtra("cc", String.valueOf(data.getCarRecord().getId()));
                if (deviceId != null) {
                    intent.putExtra("deviceId", deviceId);
                }
                DownLockActivity.this.startActivity(intent);
                DownLockActivity.this.finish();
            }

            @Override
            public void chooseNo() {

            }
        }, "提示", "有未结束的订单", "去看看").show();
    }

    @Override
    protected void onDestroy() {
        // Clearing the static listener and closing Bluetooth here keeps callbacks from reaching a
        // destroyed activity.
        super.onDestroy();
        WXPayEntryActivity.setResultListen(null);
        if (bleUtil != null)
            bleUtil.bleClose();
    }


    /**
     * 查询订单
     */
    private void loadCarCode(String favoriteCode, final String type) {

        // Looks up the parking record for the given code and moves on to the leave screen. A
        // completeCode other than 1 only shows the reason.
        HttpUtil.getInstance().getCarCode(favoriteCode, new Observer<CarCodeBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("xxxxxx", "失败" + e.toString());
                Toast.makeText(DownLockActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(CarCodeBean carCodeBean) {
                if (carCodeBean.getCompleteCode() == 1) {
                    int orderId = carCodeBean.getData().getCarRecord().getId();
                    Intent intent2 = new Intent(DownLockActivity.this, ParkingOverLeaveActivity.class);
                    // The type arrives as the state code from downLock or as openCarLockFlag from
                    // getOrder. Any value other than "1" marks the leave screen with isBlack
                    // "yes".
                    if (!type.equals("1")) {
                        intent2.putExtra("isBlack", "yes");
                    }
                    intent2.putExtra("orderNo", carCodeBean.getData().getCarRecord().getRecordcode());
                    intent2.putExtra("cc", String.valueOf(orderId));
                    if (deviceId != null) {
                        intent2.putExtra("deviceId", deviceId);
                    }
                    startActivity(intent2);
                    finish();
                } else {
                    ToastUtil.showShort(DownLockActivity.this, carCodeBean.getReasonMessage());
                }
            }
        });
    }

    /**
     * onBle
     * 连接蓝牙
     */
    public void onBle(String macStr) {
        // An empty MAC stops the Bluetooth path with a toast, leaving the user free to tap again.
        if (macStr == null || macStr.equals("")) {
            Toast.makeText(this, "蓝牙Mac地址未找到", Toast.LENGTH_SHORT).show();
        } else {
            if (bleUtil == null)
                bleUtil = new FastBleUtil();
            // The MAC arrives without separators. For example, "0123456789AB" becomes
            // "01:23:45:67:89:AB:", and then the trailing colon is cut off.
            String mac = macStr.replaceAll("(.{2})", "$1:");//每两个字符后加一个冒号
            String realmac = mac.substring(0, mac.length() - 1);//并且除去最后一位冒号
            bleUtil.getFastBle(DownLockActivity.this, realmac, "请打开蓝牙,再降锁停车");
            // Callbacks are set after getFastBle starts, on the same reused bleUtil. Each call to
            // onBle replaces the previous pair.
            bleUtil.setBleConnectionSuccess(new FastBleUtil.BleConnectionSuccess() {
                @Override
                public void getBle(int he) {
                    // A positive value after the retry has been used means failure: a distance
                    // hint is shown and the link is closed. Otherwise the first callback sets
                    // bleRetried to 1 and repeats downLock. A non-positive value always repeats
                    // it.
                    if (he > 0) {
                        if (bleRetried == 1) {
                            Toast.makeText(DownLockActivity.this, "连接失败，请确认降锁距离为8-10米内", Toast.LENGTH_SHORT).show();
                            bleUtil.bleClose();
                        } else {
                            bleRetried = 1;
                            downLock();
                        }
                    } else {
                        bleRetried = 1;
                        downLock();
                    }
                }

                @Override
                public void writeSucess(int he) {
                    Log.e("秋天", "mode   " + he);
                    if (he == 1) {
                        getOrder(0);
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Runs after the user returns from the chooser without picking a plate, to check whether
        // the cached plate was deleted there.
        if (isJump && !isEdit) {
            getCarNum();
        }
    }


    //检查当前车牌是否还在用户的车牌列表中，不在则显示选择车牌
    private void getCarNum() {
        // Fetches the user's plates by user id. An empty or null list, or a cached plate missing
        // from it, resets the selector to "选择车牌" and clears getCarNumber so that downLock will ask
        // again.
        Log.e("车牌", "车牌大小  zoumeizou   ");
        HttpUtil.getInstance().getNewUserCarInfoList(new Observer<UserCarInfoListBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("车牌", "获取车牌错误  " + e.toString());
            }

            @Override
            public void onNext(UserCarInfoListBean userCarInfoBean) {
                // Failed or rejected replies leave the current plate as it is.
                if (userCarInfoBean.getCompleteCode() == 1) {
                    if (userCarInfoBean.getData() == null) {
                        tv_plate_number.setText("选择车牌");
                        getCarNumber = "";
                    } else {
                        if (userCarInfoBean.getData().size() == 0) {
                            tv_plate_number.setText("选择车牌");
                            getCarNumber = "";
                        } else {
                            // The cached plate is compared against each list entry with equals,
                            // and a match sets isCantain.
                            for (int i = 0; i < userCarInfoBean.getData().size(); i++) {
                                if (!TextUtils.isEmpty(getCarNumber) && userCarInfoBean.getData().get(i).equals(getCarNumber)) {
                                    isCantain = true;
                                }
                            }
                            if (!TextUtils.isEmpty(getCarNumber) && !isCantain) {
                                tv_plate_number.setText("选择车牌");
                                getCarNumber = "";
                            }
                        }
                    }
                }
            }
        }, ShareUtil.getInt(ShareUtil.USERID, 0, DownLockActivity.this));

    }

    /**
     * 蓝牙写入成功后查询订单
     */
    private void getOrder(final int type) {
        // Asks the server for the order created after the Bluetooth write, passing the type, the
        // lock's deviceId and the user id.
        HttpUtil.getInstance().getDownLockOrder(new Observer<XxBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("秋天", "失败了么" + e.toString());
                if (bleUtil != null)
                    bleUtil.bleClose();
                Toast.makeText(DownLockActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(XxBean xxBean1) {
                // The Bluetooth link is closed as soon as any reply arrives. Only a successful one
                // continues to loadCarCode with its record code and lock flag.
                if (bleUtil != null)
                    bleUtil.bleClose();
                if (xxBean1.getCompleteCode() == 1) {
                    loadCarCode(xxBean1.getData().getRecordcode(), String.valueOf(xxBean1.getData().getOpenCarLockFlag()));
                }

            }
        }, type, deviceId, ShareUtil.getInt(ShareUtil.USERID, 0, DownLockActivity.this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 设置押金
     */
    public void setDeposit(String money) {
        // The amount comes from an error message. A null amount shows "失败", and a non-numeric one
        // makes Double.valueOf throw NumberFormatException.
        if (money == null) {
            Toast.makeText(this, "失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // Routes the deposit payment through PublicRequestInterface with this activity as the
        // callback, so a completed payment reaches moneyDownLock or sucess.
        PublicRequestInterface pri = new PublicRequestInterface(this);
        pri.setmDownLock(this);
        pri.depositRequestInterface(Double.valueOf(money));

    }

    @Override
    public void moneyDownLock() {
        downLock();
    }

    @Override
    public void sucess() {
        downLock();
    }

    @Override
    public void failed() {
    }

}
