/*
 * Shows the parking lot or shared space behind a scanned or passed-in code, and lets the user give
 * a three-digit space number, by typing or by voice, and ask the server to lower that space's
 * lock. The flow is onCreate, then initView, then initDatas, then loadNewData, which stores the
 * response in dataBean and builds either the personal-space price view (initPersonDatas) or the
 * lot fee table (initCarportData, getRuleData, setRule). newLockDrop sends the lowering request.
 * Its reason codes lead to a Bluetooth connect and retry (onBle, with blu going from 0 to 1), a
 * deposit payment (setDeposit), order dialogs, or a parking-record lookup (loadCarCode). Every
 * path that lowers the lock or shows rules reads dataBean, so it needs a finished loadNewData
 * first.
 */
package dorvoto.dorvoto_tinghuasuan.carportmarket.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.google.gson.Gson;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.animation.AnimManager;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.CarCodeBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.XxBean;
import dorvoto.dorvoto_tinghuasuan.charging.RulesMethod;
import dorvoto.dorvoto_tinghuasuan.charging.entity.ParkRulesBean;
import dorvoto.dorvoto_tinghuasuan.carport.activity.NewParkListActivity;
import dorvoto.dorvoto_tinghuasuan.findcarport.entity.DownLockNewBean;
import dorvoto.dorvoto_tinghuasuan.findcarport.entity.ScanParkBean;
import dorvoto.dorvoto_tinghuasuan.http.DataResultException;
import dorvoto.dorvoto_tinghuasuan.http.EmptyResultExcepteion;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.http.SxExcepteion;
import dorvoto.dorvoto_tinghuasuan.order.activity.PayBookCarportActivity;
import dorvoto.dorvoto_tinghuasuan.order.entity.DownLockBean;
import dorvoto.dorvoto_tinghuasuan.user.activity.UserCarInfoActivity;
import dorvoto.dorvoto_tinghuasuan.user.activity.UsingHelpActivity;
import dorvoto.dorvoto_tinghuasuan.util.FastBleUtil;
import dorvoto.dorvoto_tinghuasuan.util.PublicRequestInterface;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import dorvoto.dorvoto_tinghuasuan.util.TTSController;
import dorvoto.dorvoto_tinghuasuan.util.ToastUtil;
import dorvoto.dorvoto_tinghuasuan.widget.ChargeRuleLayout;
import dorvoto.dorvoto_tinghuasuan.widget.MyDialog;
import dorvoto.dorvoto_tinghuasuan.wxapi.WXPayEntryActivity;

import java.util.ArrayList;

import rx.Observer;

/**
 * Acts as its own click listener, voice-result listener, deposit callback (moneyDownLock) and
 * payment-result callback (sucess/failed). Each of these callbacks can re-run newLockDrop with the
 * current field state.
 */
public class ScanCodeParkingActivity extends BaseActivity implements View.OnClickListener,
        TTSController.resultNoDialogListen, PublicRequestInterface.downLockListen, WXPayEntryActivity.weiChatResult {

    /**
     * Intent extra key. When present, initDatas treats its value as a lot code and forces bizCode
     * to "002".
     */
    public static final String SCAN_STRING = "ss";
    /**
     * Read in initView, not in initDatas, so initView must run first or the lot-code override in
     * initDatas is skipped.
     */
    private String scanString; //扫描到的字符
    private AppCompatImageView ivBackAlpha;
    private Animation alphaAnim;
    private EditText etInput;
    private AppCompatImageView ivDrop;
    private LinearLayout llInput;
    private LinearLayout llPersonalCharge;
    private TextView tvPrice;
    private TextView tvIntroduce;
    private TextView tvInputFirst;
    private TextView tvInputSecond;
    private TextView tvInputThird;
    private ArrayList<TextView> inputList;
    private TextView tvParkName;
    private TextView tvDiscount;
    private LinearLayout carportRulesLl;
    private LinearLayout carportRulesContentLl;
    private ChargeRuleLayout crl;
    private TextView tv_rules;
    private TextView tv_ctc_rules;
    private AppCompatImageView ivFeedback;
    /**
     * Lets the first tap on the input area, while fewer than three digits are entered, highlight
     * the first digit box. After that tap the text watcher handles highlighting.
     */
    private boolean etInputFlag = true;
    private ImageView ivGif;
    private LinearLayout llVoicePrompt;
    /**
     * True while voice input is idle. setGif flips it, and onResultListen sets it back to true
     * after every result.
     */
    private boolean ivGifFlag = true;
    private TTSController mTtsManager;
    /**
     * Plate number sent with each lowering request. It starts as "" and is filled from
     * dataBean.getCarNo() or from the plate picker in onActivityResult.
     */
    private String getCarNumber = "";
    private int getCarNumberID = -1;
    private TextView tv_plate_number;
    private LinearLayout llCarNo;
    private LinearLayout lin_1, line2, empty_1, empty_2, empty_3;
    private TextView tv_time, tv_time1, tv_time2, tv_time3;
    private TextView tv_1, tv_2, tv_3, tv_4;
    private SwipeRefreshLayout srlShow;
    private MyDialog loadingDialog;
    /**
     * Comes from the intent, or is "002" for a scanned lot code. The value "003" makes newLockDrop
     * send identification "1".
     */
    private String bizCode;
    private ScanParkBean data;
    /**
     * Null until loadNewData gets completeCode 1. newLockDrop, getRuleData and the rule clicks
     * dereference it without a check.
     */
    private DownLockNewBean.DataBean dataBean;
    /**
     * Sent as "" unless bizCode is "003". Once newLockDrop sets it to "1", it stays "1" for later
     * calls.
     */
    private String identification = "";
    private String code;
    private String numCode;
    private String parkId;
    private ParkRulesBean.DataBean ruleDat;
    private Gson gson = new Gson();
    private String deviceId;
    private String carportId;
    /**
     * Set when the intent carries any "type" extra. initCarportData then pre-fills and locks the
     * space number from dataBean.
     */
    private boolean isSearch = false;


    //蓝牙降锁所需参数
    private Integer blu;
    /**
     * Cleared when a lot without a specific space is not reserve type 1. That stops the automatic
     * lowering that loadNewData otherwise does for "scan" intents.
     */
    private boolean isAuto = true;//判断是否自动降锁

    /**
     * initView must come before initDatas because it reads scanString. Registering with
     * WXPayEntryActivity routes payment results to sucess and failed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_code_parking);
        initView();
        initDatas();
        WXPayEntryActivity.setResultListen(this);
    }


    /**
     * Example: an intent with extra "ss" = "P01" sends bizCode "002" and code "P01", whatever the
     * "bizCode" and "code" extras hold.
     */
    private void initDatas() {
        bizCode = getIntent().getStringExtra("bizCode");
        code = getIntent().getStringExtra("code");
        if (scanString != null) {
            //园区码：bizCode为002，传入停车场编号
            bizCode = "002";
            code = scanString;
        }
        // Only the presence of "type" matters here. loadNewData later checks whether its value is
        // "scan".
        if (getIntent().hasExtra("type")) {
            isSearch = true;
        }
        loadNewData();
    }

    /**
     * 初始化控件
     */
    public void initView() {
        // The navigation icon finishes the activity without any extra state cleanup; onDestroy
        // releases voice and Bluetooth.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.title_activity_scan_code_parking));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设置toolbar的左侧导航（NavigationIcon）的点击事件
                finish();
            }
        });

        // 下拉刷新
        srlShow = (SwipeRefreshLayout) findViewById(R.id.srl_show);
        srlShow.setColorSchemeResources(R.color.swipe_color);
        // A pull refresh re-runs the same request. It overwrites dataBean only on success, and a
        // previous dataBean stays in place on failure.
        srlShow.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadNewData();
            }
        });


        // Reading the scan extra here lets initDatas override bizCode and code with it.
        scanString = getIntent().getStringExtra(SCAN_STRING);
        ivBackAlpha = (AppCompatImageView) findViewById(R.id.iv_back_alpha);
        ivBackAlpha.setVisibility(View.INVISIBLE);
        alphaAnim = AnimManager.getClickDropAlpha(this);//加载动画
        etInput = (EditText) findViewById(R.id.et_carport_no);
        ivDrop = (AppCompatImageView) findViewById(R.id.tv_drop);
        llInput = (LinearLayout) findViewById(R.id.ll_input);
        llPersonalCharge = (LinearLayout) findViewById(R.id.ll_personal_charge);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvIntroduce = (TextView) findViewById(R.id.tv_introduce);
        // The three boxes mirror etInput one character each: index 0 is the first digit and index
        // 2 the third.
        inputList = new
                ArrayList<TextView>();
        tvInputFirst = (TextView) findViewById(R.id.tv_input_first);
        tvInputSecond = (TextView) findViewById(R.id.tv_input_second);
        tvInputThird = (TextView) findViewById(R.id.tv_input_third);
        inputList.add(tvInputFirst);
        inputList.add(tvInputSecond);
        inputList.add(tvInputThird);
        tvParkName = (TextView) findViewById(R.id.tv_park_name);
        tvDiscount = (TextView) findViewById(R.id.tv_discount);
        crl = (ChargeRuleLayout) findViewById(R.id.crl);
        tv_rules = (TextView) findViewById(R.id.tv_rules);
        tv_rules.setOnClickListener(this);
        tv_ctc_rules = (TextView) findViewById(R.id.tv_ctc_rules);
        tv_ctc_rules.setOnClickListener(this);
        ivFeedback = (AppCompatImageView) findViewById(R.id.iv_feedback);
        // Attaches the watcher before any code calls etInput.setText, so pre-filled names also
        // drive the boxes and the drop button.
        setEtInput();
        llVoicePrompt = (LinearLayout) findViewById(R.id.ll_voice_prompt);
        llVoicePrompt.setVisibility(View.INVISIBLE);
        ivGif = (ImageView) findViewById(R.id.iv_gif);
        // Loads the idle voice icon through Glide at 160x80. setGif and onResultListen swap it
        // with the same size.
        Glide.with(this).load(R.drawable.ic_drop_voice).override(160, 80).into(ivGif);
        tv_plate_number = (TextView) findViewById(R.id.tv_plate_number);
        llCarNo = (LinearLayout) findViewById(R.id.ll_cae_no);
        carportRulesLl = (LinearLayout) findViewById(R.id.ll_carport_rules);
        carportRulesContentLl = (LinearLayout) findViewById(R.id.ll_carport_rules_content);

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

    }

    /**
     * Fetches scan info for bizCode and code, passing the stored user id as a string ("0" if none
     * is stored). onNext and onError both stop the refresh spinner. On completeCode 1, the
     * response decides the layout, the discount label and the plate row. For a "scan" intent it
     * may then start lowering at once.
     */
    private void loadNewData() {
        srlShow.setRefreshing(true);
        HttpUtil.getInstance().getNewScanCodeInfo(new Observer<DownLockNewBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                srlShow.setRefreshing(false);
                ToastUtil.showShort(ScanCodeParkingActivity.this.getApplicationContext(), e.getMessage());
            }

            @Override
            public void onNext(DownLockNewBean downLockNewBean) {
                srlShow.setRefreshing(false);
                // reasonCode 1 marks a lot the user may not use. The dialog's yes button finishes
                // the activity; its no button opens NewParkListActivity with type "deposit" and
                // then finishes.
                if (downLockNewBean.getReasonCode() != null && downLockNewBean.getReasonCode() == 1) {
                    final MyDialog myDialog = new MyDialog.Builder(ScanCodeParkingActivity.this)
                            .createYesNoDialog(new MyDialog.OnChooseYesOrNoListener() {
                                @Override
                                public void chooseYes() {
                                    ScanCodeParkingActivity.this.finish();
                                }

                                @Override
                                public void chooseNo() {
                                    Intent intent = new Intent(ScanCodeParkingActivity.this, NewParkListActivity.class);
                                    intent.putExtra("type", "deposit");
                                    startActivity(intent);
                                    ScanCodeParkingActivity.this.finish();
                                }
                            }, "提示", "此车场为先导快线专用车位，请更换其他车场", "知道了", "去看看");

                    // The dialog is shown one second after this response arrives, through a
                    // Handler posted from this callback.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            myDialog.show();
                        }
                    }, 1000);
                } else if (downLockNewBean.getCompleteCode() == 1) {
                    ivFeedback.setOnClickListener(ScanCodeParkingActivity.this);
                    dataBean = downLockNewBean.getData();
                    tvParkName.setText(dataBean.getPark().getName());
                    // A response naming a specific space decides by its type: type 2 uses the
                    // personal price layout, and any other type uses the lot rule table.
                    if (dataBean.getCarSpace() != null) {
                        if (dataBean.getCarSpace().getType() == 2) {
                            carportRulesLl.setVisibility(View.GONE);
                            llPersonalCharge.setVisibility(View.VISIBLE);

                            // viewFlag 1 shows the extra rules link, which opens the same rules
                            // dialog as tv_rules.
                            if (dataBean.getPersonalCarSpace().getViewFlag() == 1) {
                                tv_ctc_rules.setVisibility(View.VISIBLE);
                            } else {
                                tv_ctc_rules.setVisibility(View.GONE);
                            }

                            if (dataBean.getCarSpace().getType() == 2) {
                                tvIntroduce.setText("该车位为个人分享车位，超时停放停车费将按照单价3倍收取。");
                            } else {
                                // Html.fromHtml renders the parkTime value in orange inside the
                                // sentence.
                                String message = "该车位为个人分享车位，超时停放（可停至<font color='#ff7800'>" + dataBean.getPersonalCarSpace().getParkTime() + "</font>）停车费将按照单价3倍收取。";
                                tvIntroduce.setText(Html.fromHtml(message));
                            }


                            // Price and unit are joined with no separator. For example, price 5
                            // and unit "元/天" give "5元/天".
                            tvPrice.setText(dataBean.getPersonalCarSpace().getPrice() + dataBean.getPersonalCarSpace().getDayUnit());
                            initPersonDatas();
                        } else {
                            carportRulesLl.setVisibility(View.VISIBLE);
                            carportRulesContentLl.setVisibility(View.VISIBLE);
                            initCarportData();
                        }
                    } else {
                        // Without a specific space, reserve type 1 uses the personal price layout.
                        // Any other type uses the lot rules and turns automatic lowering off.
                        if (dataBean.getParkType().getReserveType() == 1) {
                            carportRulesLl.setVisibility(View.GONE);
                            llPersonalCharge.setVisibility(View.VISIBLE);
                            if (dataBean.getPersonalCarSpace().getViewFlag() == 1) {
                                tv_ctc_rules.setVisibility(View.VISIBLE);
                            } else {
                                tv_ctc_rules.setVisibility(View.GONE);
                            }

                            if (dataBean.getCarSpace() != null && dataBean.getCarSpace().getType() == 2) {
                                tvIntroduce.setText("该车位为个人分享车位，超时停放停车费将按照单价3倍收取。");
                            } else {
                                String message = "该车位为个人分享车位，超时停放（可停至<font color='#ff7800'>" + dataBean.getPersonalCarSpace().getParkTime() + "</font>）停车费将按照单价3倍收取。";
                                tvIntroduce.setText(Html.fromHtml(message));
                            }

                            tvPrice.setText(dataBean.getPersonalCarSpace().getPrice() + dataBean.getPersonalCarSpace().getDayUnit());
                            initPersonDatas();
                        } else {
                            carportRulesLl.setVisibility(View.VISIBLE);
                            carportRulesContentLl.setVisibility(View.VISIBLE);
                            isAuto = false;
                            initCarportData();
                        }
                    }
                    // 0 means no discount and hides the label. For example, 8 shows "限时8折".
                    if (dataBean.getDiscountValue() != 0) {
                        tvDiscount.setText("限时" + dataBean.getDiscountValue() + "折");
                        tvDiscount.setVisibility(View.VISIBLE);
                    } else {
                        tvDiscount.setVisibility(View.GONE);
                    }
                    // lotGate 0 hides the plate row. Otherwise the row shows any stored plate. It
                    // becomes a picker only when reserveType is not 0.
                    if (dataBean.getParkType().getLotGate() == 0) {
                        llCarNo.setVisibility(View.GONE);
                    } else {
                        llCarNo.setVisibility(View.VISIBLE);
                        if (dataBean.getCarNo() != null) {
                            getCarNumber = dataBean.getCarNo();
                            tv_plate_number.setText(dataBean.getCarNo());
                        }
                        if (dataBean.getParkType().getReserveType() != 0) {
                            tv_plate_number.setOnClickListener(ScanCodeParkingActivity.this);
                        }
                    }
                } else {
                    ToastUtil.showShort(ScanCodeParkingActivity.this.getApplicationContext(), downLockNewBean.getReasonMessage());
                }

                // This runs after every response, including failed ones. It lowers automatically
                // only for a "scan" intent, a loaded dataBean with directDown 1, and isAuto still
                // true, starting at blu 0.
                if (getIntent().hasExtra("type") && getIntent().getStringExtra("type").equals("scan")) {
                    if (dataBean != null && dataBean.getParkType().getDirectDown() == 1) {
                        if (isAuto) {
                            blu = 0;
                            newLockDrop();
                        }
                    }
                }
            }
        }, bizCode, code, ShareUtil.getInt(ShareUtil.USERID, 0, ScanCodeParkingActivity.this) + "");
    }

    /**
     * Sets the price and rule sentence again, then, if the space has a name, copies its first
     * three characters into the boxes and locks input. The name must have at least three
     * characters, or substring(i, i + 1) throws. setText also fires the watcher, which enables the
     * drop button because the length is at least three.
     */
    private void initPersonDatas() {
        tvPrice.setText(dataBean.getPersonalCarSpace().getPrice() + dataBean.getPersonalCarSpace().getDayUnit());
        if (dataBean.getCarSpace() != null && dataBean.getCarSpace().getType() == 2) {
            tvIntroduce.setText("该车位为个人分享车位，超时停放停车费将按照单价3倍收取。");
        } else {
            String message = "该车位为个人分享车位，超时停放（可停至<font color='#ff7800'>" + dataBean.getPersonalCarSpace().getParkTime() + "</font>）停车费将按照单价3倍收取。";
            tvIntroduce.setText(Html.fromHtml(message));
        }
        if (dataBean.getCarSpace() != null && dataBean.getCarSpace().getName() != null) {
            etInput.setText(dataBean.getCarSpace().getName());
            for (int i = 0; i < 3; i++) {
                String value = dataBean.getCarSpace().getName().substring(i, i + 1);
                inputList.get(i).setText(value);
                inputList.get(i).setBackground(getResources().getDrawable(R.drawable.backgrount_parking_fill_number));
            }
            etInput.setEnabled(false);

            ivDrop.setSelected(true);
            ivBackAlpha.setVisibility(View.VISIBLE);
            ivBackAlpha.startAnimation(alphaAnim);
            // Removing these listeners keeps the keyboard and voice input from changing a space
            // number the server supplied.
            llInput.setOnClickListener(null);
            ivGif.setOnClickListener(null);

        }
    }

    /**
     * Turns on manual and voice input and requests the lot's fee rules. For a "type" intent with a
     * known space, it pre-fills and locks the number the same way as initPersonDatas.
     */
    private void initCarportData() {
        llInput.setOnClickListener(this);
        ivGif.setOnClickListener(this);
        getRuleData();
        if (isSearch && dataBean.getCarSpace() != null) {
            etInput.setText(dataBean.getCarSpace().getName());
            for (int i = 0; i < 3; i++) {
                String value = dataBean.getCarSpace().getName().substring(i, i + 1);
                inputList.get(i).setText(value);
                inputList.get(i).setBackground(getResources().getDrawable(R.drawable.backgrount_parking_fill_number));
            }
            etInput.setEnabled(false);

            ivDrop.setSelected(true);
            ivBackAlpha.setVisibility(View.VISIBLE);
            ivBackAlpha.startAnimation(alphaAnim);
            llInput.setOnClickListener(null);
            ivGif.setOnClickListener(null);

        }
    }

    /**
     * Fills the fee table from ruleDat.viewType. Type 4 shows free time, a per-visit price and a
     * 24-hour cap. Type 5 shows a unit-time price. Types 2 and 3 show first and later period
     * prices. Type 1 marks every cell free. Any other type hides line2. Types 2 to 5 read list
     * entry 0, so that list must not be empty.
     */
    private void setRule() {
        int viewType = ruleDat.getViewType();
        if (viewType == 4) {
            lin_1.setVisibility(View.GONE);
            tv_time.setText("免费时长");
            tv_1.setText(ruleDat.getFreeTime());
            tv_time1.setText("每次");
            tv_2.setText(ruleDat.getList().get(0).getDayUnitPrice());
            tv_time3.setText("24小时封顶");
            tv_4.setText(ruleDat.getMax());
        } else if (viewType == 5) {
            lin_1.setVisibility(View.GONE);
            tv_time.setText("免费时长");
            tv_1.setText(ruleDat.getFreeTime());
            tv_time1.setText(ruleDat.getList().get(0).getUnitTime() + "小时");
            // Example: dayUnitPrice empty and unitPrice "2" show "2元". A non-empty dayUnitPrice is
            // shown as it stands.
            if (TextUtils.isEmpty(ruleDat.getList().get(0).getDayUnitPrice())) {
                tv_2.setText(ruleDat.getList().get(0).getUnitPrice() + "元");
            } else {
                tv_2.setText(ruleDat.getList().get(0).getDayUnitPrice());
            }
            tv_time3.setText("24小时封顶");
            tv_4.setText(ruleDat.getMax());

        } else if (viewType == 3 || viewType == 2) {
            tv_time.setText("免费时长");
            tv_1.setText(ruleDat.getFreeTime());
            tv_time1.setText("首时段内");
            tv_2.setText(ruleDat.getList().get(0).getFirstDayUnitPrice());
            tv_time2.setText("后续时段");
            tv_3.setText(ruleDat.getList().get(0).getDayUnitPrice());
            tv_time3.setText("24小时封顶");
            tv_4.setText(ruleDat.getMax());
        } else if (viewType == 1) {
            tv_time.setText("免费时长");
            tv_time1.setText("首时段内");
            tv_time3.setText("24小时封顶");
            tv_time2.setText("后续时段");
            tv_1.setText("免费");
            tv_2.setText("免费");
            tv_3.setText("免费");
            tv_4.setText("免费");
        } else {
            line2.setVisibility(View.GONE);
        }
    }


    /**
     * Requests the rules for dataBean's park id with an empty second argument. Only completeCode 1
     * stores ruleDat and draws the table; other codes toast the server's reason.
     */
    private void getRuleData() {
        HttpUtil.getInstance().getNewParkRules(new Observer<ParkRulesBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(ScanCodeParkingActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(ParkRulesBean parkRulesBean) {
                if (parkRulesBean.getCompleteCode() == 1) {
                    ruleDat = parkRulesBean.getData();
                    setRule();
                } else {
                    ToastUtil.showShort(ScanCodeParkingActivity.this.getApplicationContext(), parkRulesBean.getReasonMessage());
                }
            }
        }, dataBean.getPark().getId(), "");
    }


    @Override
    public void onClick(View v) {
        // tv_drop reaches this switch only after the watcher has attached the listener, which
        // happens at three or more characters.
        switch (v.getId()) {
            case R.id.ll_input:
                InputMethodManager imm = (InputMethodManager) etInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Shows the keyboard for etInput with no extra flags.
                imm.showSoftInput(etInput, 0);
                if (etInput.getText().toString().trim().length() < 3 && etInputFlag) {
                    etInputFlag = false;
                    inputList.get(0).setBackground(getResources().getDrawable(R.drawable.backgrount_parking_crude_number));
                }
                break;
            case R.id.tv_drop:
                // A lowering the user starts always begins as a non-Bluetooth attempt; a reply
                // with reason 2001 moves to the Bluetooth path.
                blu = 0;
                newLockDrop();
                break;
            case R.id.iv_gif:
                setGif();
                break;
            case R.id.tv_ctc_rules:
                // Both rule links open the same dialog with the park id as a string and two empty
                // arguments.
                RulesMethod.setRulesDialog(ScanCodeParkingActivity.this, dataBean.getPark().getId() + "", "", "");
                break;
            case R.id.tv_rules:
                RulesMethod.setRulesDialog(ScanCodeParkingActivity.this, dataBean.getPark().getId() + "", "", "");
                break;
            case R.id.iv_feedback:
                //意见反馈
                startActivity(new Intent(ScanCodeParkingActivity.this, UsingHelpActivity.class));
                break;
            case R.id.tv_plate_number:

                //选择车牌
                Intent intent = new Intent(ScanCodeParkingActivity.this, UserCarInfoActivity.class);
                // Mode 3 asks UserCarInfoActivity to return a chosen plate. onActivityResult
                // accepts it only with request 100 and result 3.
                intent.putExtra("choice_car_number", 3);
                startActivityForResult(intent, 100);
                break;
            default:
                break;
        }
    }

    /**
     * Releases the voice recognizer and closes any Bluetooth connection the lowering flow opened.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTtsManager != null) {
            mTtsManager.setNull();
            mTtsManager = null;
        }
        if (bleUtil != null) {
            bleUtil.bleClose();
        }
    }


    /**
     * 输入框改变
     */
    public void setEtInput() {
        // Mirrors the input into the three boxes after each edit. Three or more characters enable
        // and animate the drop button; fewer disable it. The box at the cursor gets the
        // highlighted background. Example: "12" with the cursor at 2 fills boxes 0 and 1, clears
        // box 2, and highlights box 2.
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                int length = content.length();
                if (length >= 3) {
                    ivDrop.setSelected(true);
                    ivDrop.setClickable(true);
                    ivDrop.setOnClickListener(ScanCodeParkingActivity.this);
                    ivBackAlpha.setVisibility(View.VISIBLE);
                    ivBackAlpha.startAnimation(alphaAnim);
                } else {
                    ivDrop.setSelected(false);
                    ivDrop.setClickable(false);
                    ivBackAlpha.clearAnimation();
                    ivBackAlpha.setVisibility(View.INVISIBLE);
                }
                for (int i = 0; i < 3; i++) {
                    if (i < length) {
                        String value = content.substring(i, i + 1);
                        inputList.get(i).setText(value);
                        inputList.get(i).setBackground(getResources().getDrawable(R.drawable.backgrount_parking_fill_number));
                    } else {
                        inputList.get(i).setText("");
                        inputList.get(i).setBackground(getResources().getDrawable(R.drawable.backgrount_parking_number));
                    }

                }
                // The bounds check keeps the index inside the three boxes. With the cursor at 3,
                // after the last digit, no box is highlighted.
                if (etInput.getSelectionStart() >= 0 && etInput.getSelectionStart() < 3) {
                    inputList.get(etInput.getSelectionStart()).setBackground(getResources().getDrawable(R.drawable.backgrount_parking_crude_number));
                }
            }
        });
    }


    /**
     * On the first tap it shows the prompt, switches to the recording icon, and starts no-dialog
     * speech recognition with this activity as listener. On the next tap it restores the idle icon
     * and releases the recognizer.
     */
    public void setGif() {
        if (ivGifFlag) {
            llVoicePrompt.setVisibility(View.VISIBLE);
            Glide.with(this).load(R.drawable.ic_recordings).override(160, 80).into(ivGif);
            mTtsManager = TTSController.getInstance(this);
            mTtsManager.init();
            mTtsManager.setResultNoDialogListen(this);
            mTtsManager.initNoDialogSpeech();
            ivGifFlag = false;
        } else {
            llVoicePrompt.setVisibility(View.INVISIBLE);
            Glide.with(this).load(R.drawable.ic_drop_voice).override(160, 80).into(ivGif);
            if (mTtsManager != null) {
                mTtsManager.setNull();
                mTtsManager = null;
            }
            ivGifFlag = true;
        }
    }

    /**
     * Shows a one-button notice. Neither callback does anything, so it only informs the user.
     */
    public void setDialog(String title, String msg, String ok) {
        final MyDialog myDialog = new MyDialog.Builder(ScanCodeParkingActivity.this)
                .createProposalDialog(new MyDialog.OnChooseYesOrNoListener() {
                    @Override
                    public void chooseYes() {

                    }

                    @Override
                    public void chooseNo() {
                    }
                }, title, msg, ok);
        myDialog.show();
    }


    /**
     * Sends the lowering request for dataBean's park, the typed space code, the user id, blu, the
     * plate and identification. A new loading dialog is created for each call and dismissed in
     * onNext or onError. Success opens the leave screen. Failures go by exception type, and
     * unsuccessful replies go by reasonCode. Callers must have set blu, and dataBean must be
     * loaded.
     */
    public void newLockDrop() {
        if ("003".equals(bizCode)) {
            identification = "1";
        }
        // Read at call time, so a voice or typed value replaces any earlier number. It can hold
        // fewer than three characters when lowering starts automatically.
        final String spaceCode = etInput.getText().toString();//编号
        final MyDialog loadingDialog = new MyDialog.Builder(this).createDropLockDialog("降锁中");
        loadingDialog.show();
        Log.e("改造", "getParkId" + dataBean.getPark().getId());
        Log.e("改造", "spaceCode" + spaceCode);
        Log.e("改造", "USERID" + ShareUtil.getInt(ShareUtil.USERID, 0, ScanCodeParkingActivity.this));
        Log.e("改造", "blu" + blu);
        Log.e("改造", "getCarNumber" + getCarNumber);
        Log.e("改造", "identification" + identification);
        HttpUtil.getInstance().downLockNomal(dataBean.getPark().getId() + "", spaceCode, ShareUtil.getInt(ShareUtil.USERID, 0, ScanCodeParkingActivity.this) + "", blu + "", getCarNumber, identification, new Observer<DownLockBean>() {
            @Override
            public void onCompleted() {

            }


            @Override
            public void onError(Throwable e) {
                loadingDialog.dismiss();
                Log.e("改造", "错误" + e.toString());
                // DataResultException with code 0 passes its message to setDeposit as an amount.
                // Any other code passes the message to loadCarCode as a record lookup code.
                if (e instanceof DataResultException) {
                    DataResultException dataResult = (DataResultException) e;
                    if (dataResult.getCode() == 0) {
                        setDeposit(dataResult.getMsg());
                    } else {
                        loadCarCode(dataResult.getMsg());
                    }
                } else if (e instanceof NullPointerException) {
                    Log.e("改造", "错误" + e.getMessage());
                    Toast.makeText(ScanCodeParkingActivity.this, "该车位为私人专用", Toast.LENGTH_SHORT).show();
                } else if (e instanceof EmptyResultExcepteion) {
                    EmptyResultExcepteion emptyResultExcepteion = (EmptyResultExcepteion) e;
                    ToastUtil.showShort(ScanCodeParkingActivity.this, emptyResultExcepteion.getMsg());
                } else if (e instanceof SxExcepteion) {
                    SxExcepteion sxExcepteion = (SxExcepteion) e;
                    setDeposit(sxExcepteion.getMsg());
                } else {
                    // Any other error closes Bluetooth before showing the generic lock message, so
                    // a failed Bluetooth round leaves no open connection.
                    if (bleUtil != null) {
                        bleUtil.bleClose();
                    }
                    Toast.makeText(ScanCodeParkingActivity.this, R.string.lock, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onNext(final DownLockBean downLockBean) {
                loadingDialog.dismiss();
                // On success it broadcasts action "refresh", closes Bluetooth, and opens the leave
                // screen with the car number as "cc", then finishes.
                if (downLockBean.getCompleteCode() == 1) {
                    Toast.makeText(ScanCodeParkingActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.setAction("refresh");
                    sendBroadcast(intent);
                    if (bleUtil != null) {
                        bleUtil.bleClose();
                    }
                    Intent intent1 = new Intent(ScanCodeParkingActivity.this, ParkingOverLeaveActivity.class);
                    intent1.putExtra("cc", downLockBean.getData().getCarRecord().getCarNo());
                    startActivity(intent1);
                    ScanCodeParkingActivity.this.finish();
                } else {
                    // An empty or missing reasonCode ends handling here. A data flag for a
                    // black-listed user gets a dialog; everything else gets a toast.
                    if (downLockBean.getReasonCode() == null || downLockBean.getReasonCode().equals("")) {
                        if (downLockBean.getData() != null) {
                            if (downLockBean.getCompleteCode() == 0 && downLockBean.getData().isBlack()) {//黑名单用户弹框提示
                                showBlackDialog(downLockBean.getReasonMessage());
                            } else {
                                Toast.makeText(ScanCodeParkingActivity.this, downLockBean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(ScanCodeParkingActivity.this, downLockBean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }
                    // reasonCode must be numeric from here on. 2001 saves the device id and
                    // connects to the lock's Bluetooth address. 2002 writes "open" over the
                    // bleUtil that a 2001 reply created. 1010 shows a notice. 1001 means an
                    // unfinished or unpaid order. 1003 finishes with a toast. Other codes are
                    // ignored.
                    if (Integer.valueOf(downLockBean.getReasonCode()) == 2001) {
                        deviceId = downLockBean.getData().getSlaveid();
                        onBle(downLockBean.getData().getMac());
                    } else if (Integer.valueOf(downLockBean.getReasonCode()) == 2002) {
                        bleUtil.writeData("open");
                    } else if (Integer.valueOf(downLockBean.getReasonCode()) == 1010) {
                        setDialog("提示", downLockBean.getReasonMessage(), "知道了");
                    } else if (Integer.valueOf(downLockBean.getReasonCode()) == 1001) {
                        DownLockBean.DataBean data = downLockBean.getData();
                        // No order record means an unfinished parking record. Otherwise an unpaid
                        // order exists and the payment dialog opens.
                        if (data.getOrderRecord() == null) {
                            showDiaLog(data);//有未结束的订单
                        } else {
                            showPayDia(data.getOrderRecord().getOrderType() + "", data.getOrderRecord().getOrderNo());
                        }
                    } else if (Integer.valueOf(downLockBean.getReasonCode()) == 1003) {
                        finish();
                        Toast.makeText(ScanCodeParkingActivity.this, downLockBean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * One-button dialog with the server's reason text; its callbacks take no action.
     */
    private void showBlackDialog(String reasonMessage) {
        final MyDialog myDialog = new MyDialog.Builder(ScanCodeParkingActivity.this)
                .createProposalDialog(new MyDialog.OnChooseYesOrNoListener() {
                    @Override
                    public void chooseYes() {
                    }

                    @Override
                    public void chooseNo() {
                    }
                }, "提示", reasonMessage, "知道了");
        myDialog.show();
    }


    /**
     * The "去看看" button opens the leave screen for the open record, with the record code as
     * "orderNo", the record id as "cc", and deviceId if a Bluetooth reply set one.
     */
    private void showDiaLog(final DownLockBean.DataBean data) {
        final MyDialog myDialog = new MyDialog.Builder(ScanCodeParkingActivity.this)
                .createProposalDialog(new MyDialog.OnChooseYesOrNoListener() {
                    @Override
                    public void chooseYes() {
                        Intent intent = new Intent(ScanCodeParkingActivity.this, ParkingOverLeaveActivity.class);
                        intent.putExtra("orderNo", data.getCarRecord().getRecordcode());
                        intent.putExtra("cc", data.getCarRecord().getId() + "");
                        if (deviceId != null) {
                            intent.putExtra("deviceId", deviceId);
                        }
                        startActivity(intent);
                        ScanCodeParkingActivity.this.finish();
                    }

                    @Override
                    public void chooseNo() {

                    }
                }, "提示", "有未结束的订单", "去看看");
        myDialog.show();
    }

    /**
     * The "去看看" button opens PayBookCarportActivity with the order number and type, then finishes
     * this screen.
     */
    private void showPayDia(final String orderType, final String orderNo) {
        final MyDialog myDialog = new MyDialog.Builder(ScanCodeParkingActivity.this)
                .createProposalDialog(new MyDialog.OnChooseYesOrNoListener() {
                    @Override
                    public void chooseYes() {
                        Intent intent = new Intent(new Intent(ScanCodeParkingActivity.this, PayBookCarportActivity.class));
                        intent.putExtra("orderNo", orderNo);
                        intent.putExtra("order_type", orderType);
                        startActivity(intent);
                        ScanCodeParkingActivity.this.finish();
                    }

                    @Override
                    public void chooseNo() {

                    }
                }, "提示", "有未支付的订单", "去看看");
        myDialog.show();
    }

    /**
     * The argument is parsed with Double.valueOf and passed to depositRequestInterface as an
     * amount. Text that is not numeric throws there. Registering this activity as the
     * downLockListen means moneyDownLock re-runs newLockDrop after the deposit flow completes.
     */
    public void setDeposit(String userId) {
        if (userId == null) {
            Toast.makeText(ScanCodeParkingActivity.this, "失败", Toast.LENGTH_SHORT).show();
            return;
        }
        PublicRequestInterface pri = new PublicRequestInterface(ScanCodeParkingActivity.this);
        pri.setmDownLock(this);
        pri.depositRequestInterface(Double.valueOf(userId));
    }

    /**
     * Looks up the parking record by the given code. Only completeCode 1 closes Bluetooth and
     * opens the leave screen with the record code as orderNo. Errors show a service notice.
     */
    private void loadCarCode(String s) {
        // s is either the message from a DataResultException or a record code returned by
        // getOrder.
        HttpUtil.getInstance().getCarCode(s, new Observer<CarCodeBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(ScanCodeParkingActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(CarCodeBean carCodeBean) {
                if (carCodeBean.getCompleteCode() == 1) {
                    if (bleUtil != null) {
                        bleUtil.bleClose();
                    }

                    carCodeBean.getData().getCarRecord().getId();
                    Intent intent = new Intent(ScanCodeParkingActivity.this, ParkingOverLeaveActivity.class);
                    intent.putExtra("orderNo", carCodeBean.getData().getCarRecord().getRecordcode());
                    startActivity(intent);
                    ScanCodeParkingActivity.this.finish();
                } else {
                    ToastUtil.showShort(ScanCodeParkingActivity.this, carCodeBean.getReasonMessage());
                }
            }
        });
    }

    /**
     * Retries the lowering after the deposit step with the current blu, spaceCode and plate.
     */
    @Override
    public void moneyDownLock() {
        newLockDrop();
    }

    /**
     * Handles a voice result only on the main thread while the activity is not finishing. Flag 1
     * carries the recognized text: exactly three digits are written into etInput, and any other
     * text gets the "没有该车位号" toast. Other flags toast the result as a message. Every path resets
     * the voice UI and releases the recognizer.
     */
    @Override
    public void onResultListen(String result, int flag) {
        if (Util.isOnMainThread() && !isFinishing()) {
            if (flag == 1) {
                if (canParseInt(result)) {
                    if (result.length() == 3 && result != null) {
                        Editable editable = etInput.getText();
                        // Clearing first and inserting one digit at a time fires the watcher for
                        // each insert, so the boxes end up matching "123" for a result of "123".
                        editable.clear();

                        for (int i = 0; i < 3; i++) {
                            editable.insert(i, result.substring(i, i + 1));
                        }
                    } else if (result.length() > 3) {
                        Toast.makeText(this, "没有该车位号", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, "没有该车位号", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "没有该车位号", Toast.LENGTH_SHORT).show();
                }

                llVoicePrompt.setVisibility(View.INVISIBLE);
                Glide.with(this).load(R.drawable.ic_drop_voice).override(160, 80).into(ivGif);
                if (mTtsManager != null) {
                    mTtsManager.setNull();
                    mTtsManager = null;
                }
                ivGifFlag = true;
            } else {
                Toast.makeText(this, result, Toast.LENGTH_SHORT).show();

                llVoicePrompt.setVisibility(View.INVISIBLE);
                Glide.with(this).load(R.drawable.ic_drop_voice).override(160, 80).into(ivGif);
                if (mTtsManager != null) {
                    mTtsManager.setNull();
                    mTtsManager = null;
                }
                ivGifFlag = true;
            }
        }
    }

    /**
     * Checks for digits only with a full-string match of \d+, not for an int range. null, "" and
     * "12a" return false, while a 20-digit string returns true.
     */
    public boolean canParseInt(String val) {
        if (val == null) {
            return false;
        }

        String regEx = "\\d+";
        return val.matches(regEx);
    }

    //蓝牙
    FastBleUtil bleUtil = null;

    /**
     * Turns a bare hex address into a colon-separated one and connects. For example,
     * "AABBCCDDEEFF" becomes "AA:BB:CC:DD:EE:FF:" and then loses the trailing colon. An empty or
     * null address only shows a toast. bleUtil is reused across calls.
     */
    public void onBle(String mac) {
        if (mac == null || mac.equals("")) {
            Toast.makeText(this, "蓝牙Mac地址未找到", Toast.LENGTH_SHORT).show();
        } else {
            if (bleUtil == null) {
                bleUtil = new FastBleUtil();
            }

            String mac1 = mac.replaceAll("(.{2})", "$1:");
            String macAdress = mac1.substring(0, mac1.length() - 1);
            bleUtil.getFastBle(this, macAdress, "请打开蓝牙,再降锁停车");
            //连接成功后才能操作数据
            bleUtil.setBleConnectionSuccess(new FastBleUtil.BleConnectionSuccess() {
                @Override
                public void getBle(int i) {
                    // A connection report with i > 0 after a blu-1 resend counts as failure and
                    // closes the link. Otherwise blu becomes 1 and the request is resent, so the
                    // server can answer with 2002 and have "open" written.
                    if (i > 0 && blu == 1) {
                        Toast.makeText(ScanCodeParkingActivity.this, "连接失败，请确认降锁距离为8-10米内", Toast.LENGTH_SHORT).show();
                        bleUtil.bleClose();
                    } else {
                        blu = 1;
                        newLockDrop();
                    }
                }

                @Override
                public void writeSucess(int i) {
                    //发送成功
                    if (i == 1) {
                        getOrder(0);
                    }
                }
            });
        }
    }

    /**
     * 获取订单
     */
    private void getOrder(int ins) {
        Log.e("秋天", "参数ins " + ins);
        Log.e("秋天", "参数deviceId " + deviceId);
        // Looks up the record for ins, deviceId and the user id. Bluetooth is closed whatever the
        // outcome. Only completeCode 1 passes the record code on to loadCarCode.
        HttpUtil.getInstance().getDownLockOrder(new Observer<XxBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("秋天", "失败了么" + e.toString());
                if (bleUtil != null) {
                    bleUtil.bleClose();
                }
                Toast.makeText(ScanCodeParkingActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(XxBean getCarRecordByDeciveBean) {
                if (bleUtil != null) {
                    bleUtil.bleClose();
                }
                if (getCarRecordByDeciveBean.getCompleteCode() == 1) {
                    loadCarCode(getCarRecordByDeciveBean.getData().getRecordcode());
                }
            }
        }, ins, deviceId, ShareUtil.getInt(ShareUtil.USERID, 0, ScanCodeParkingActivity.this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result intent must be non-null with these codes. The returned plate replaces
        // getCarNumber for the next lowering request.
        if (requestCode == 100 && resultCode == 3) {
            getCarNumber = data.getStringExtra("result_no");
            getCarNumberID = data.getIntExtra("result_id", -1);

            tv_plate_number.setText(getCarNumber);
        }
    }

    /**
     * A successful payment result re-runs the lowering with the current state.
     */
    @Override
    public void sucess() {
        newLockDrop();
    }

    /**
     * A failed payment takes no action, so the screen stays as it was.
     */
    @Override
    public void failed() {

    }
}
