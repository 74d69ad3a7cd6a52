/*
 * Shows one parking lot's details, fetched by the id in the launching intent, and lets the user
 * navigate there, start parking, choose a long-rent period or book a space. Control starts in
 * onCreate, which reads extras and calls initView; initView wires the views and calls loadData.
 * The park details arrive asynchronously into the shared field data, and only then do getTime,
 * newRulesData and initData run, because each of them reads data. Booking goes through the rule
 * wheel popup into a free booking or a paid one, and the paid one goes on to Alipay or WeChat Pay
 * using the order number kept in carportBook.
 */
package dorvoto.dorvoto_tinghuasuan.findcarport.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aigestudio.wheelpicker.WheelPicker;
import com.bumptech.glide.Glide;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.base.entity.WeChatSignBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.activity.BookCarportSuccessActivity;
import dorvoto.dorvoto_tinghuasuan.charging.adapter.ParkDetailsRulesAdapter;
import dorvoto.dorvoto_tinghuasuan.charging.entity.ParkRulesBean;
import dorvoto.dorvoto_tinghuasuan.findcarport.entity.CarportBookBean;
import dorvoto.dorvoto_tinghuasuan.findcarport.entity.ParkDetLongBean;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.order.entity.AliPayOrderBean;
import dorvoto.dorvoto_tinghuasuan.user.activity.UserLoginActivity;
import dorvoto.dorvoto_tinghuasuan.user.activity.UserParkingRecordActivity;
import dorvoto.dorvoto_tinghuasuan.util.DateUtil;
import dorvoto.dorvoto_tinghuasuan.util.PayUtil;
import dorvoto.dorvoto_tinghuasuan.util.PublicRequestInterface;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import dorvoto.dorvoto_tinghuasuan.util.ToastUtil;
import dorvoto.dorvoto_tinghuasuan.widget.ChooseLongCarportTypeView;
import dorvoto.dorvoto_tinghuasuan.widget.MyDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.Observer;
import rx.functions.Action1;

/**
 * Handles the taps on its views itself through onClick, and takes the rule wheel's selection
 * through onItemSelected.
 */
public class NewParkInfoActivity extends BaseActivity implements View.OnClickListener, WheelPicker.OnItemSelectedListener{
    private TextView tvParkName, tvAddress, tvDistance, allCars, allCarsNum, allCarsPrice,
            can_use;
    private LinearLayout long_rent, llContent;
    private SwipeRefreshLayout srlShow;
    /**
     * Intent extra key for the park id. Callers put the id under this key, and initView reads it
     * back with a default of 0.
     */
    public static final String ID = "id";
    private RecyclerView rlParking;
    private TextView tvFreeTime, tvChargeType, tvLimit;
    /**
     * Number of months to rent. getTime adds it to the rent start date, and the chooser listener
     * sets it to 1, 3, 6 or 12.
     */
    private int payType ;
    private TextView start_time, end_time, reservation;
    private int id;
    /**
     * Dates formatted by getTime and shown in start_time and end_time.
     */
    private String paramStartTime, paramEndTime;
    /**
     * Created once in initView and reused by every getTime call, which resets its time before
     * adding to it.
     */
    private Calendar endCalendar;
    /**
     * Intent action. When it is non-null, loadData queries from the coordinates passed in the
     * intent rather than from the stored current location.
     */
    private String action;
    /**
     * Coordinates from the launching intent. They are used as the query position when action is
     * set, and they are always the destination passed to BasicNaviActivity.
     */
    private double lat, lon;
    private  MyDialog loadingDialog;
    private TextView buy_rent;
    private MyDialog payDialog;
    /**
     * Period key that matches orderType. It starts as "month" to agree with the chooser's initial
     * selection of index 0.
     */
    private String orderTypeString = "";
    private double paramTotalPrice;
    /**
     * Park details from the last successful loadData. getTime, newRulesData, initData and the
     * booking requests all dereference it, so it must be set before they run.
     */
    private ParkDetLongBean.DataBean data;
    private RelativeLayout rl_nav;
    /**
     * Kept so that "start parking" can hand the rules to DownLockActivity.
     */
    private ParkRulesBean.DataBean rulesBean;
    private int isReserve;
    private int reserveType;
    private double reservePrice;
    /**
     * Result of a successful paid booking. The Alipay and WeChat payment-info requests read its
     * order number, so it has to be assigned before either request is made.
     */
    private CarportBookBean carportBook;
    /**
     * Defaults to 1 month, matching suitChoose(0) and orderTypeString "month" in initView.
     */
    private int orderType = 1; //包月
    /**
     * Position actually sent with the details request. It is also forwarded to
     * BookCarportListActivity.
     */
    private Double latNow = 0.0;
    private Double lonNow = 0.0;
    private ChooseLongCarportTypeView chooseLongCarportTypeView;
    private RelativeLayout rl_reservation;
    private View chooseRul;
    private WheelPicker ruleWheel;
    /**
     * Index chosen on the rule wheel. It stays 0 until the user scrolls, so confirming without
     * scrolling picks the free booking.
     */
    private double mRulePosition;
    /**
     * Labels for the rule wheel, rebuilt on each successful load. Index 0 is the free option and
     * index 1 is the paid option carrying the park's reserve price.
     */
    private List<String> optionTime = new ArrayList<>();
    private PopupWindow chooseRulWindow;
    private Banner banner;
    /**
     * Distance passed by the caller. When it is non-zero, initData shows it in place of the
     * distance computed from the server value.
     */
    private double ralDistance;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_parkinfo);
        // Extras that describe the caller's view of reservation support. The booking logic in
        // onClick reads the same facts from data instead.
        reserveType = getIntent().getIntExtra("type", 0);
        reservePrice = getIntent().getDoubleExtra("reservePrice" , 0);
        isReserve = getIntent().getIntExtra("isReserve", 0);
        initView();
    }

    private void initView() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) findViewById(R.id.tv_title)).setText("车场详情");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        srlShow = (SwipeRefreshLayout) findViewById(R.id.srl_show);
        // Pull-to-refresh stays disabled while the first load runs. It is enabled only after a
        // failure, so the user can pull to retry loadData.
        srlShow.setEnabled(false);
        srlShow.setColorSchemeResources(R.color.swipe_color);
        srlShow.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        endCalendar = Calendar.getInstance();
        tvParkName = (TextView) findViewById(R.id.tv_park_name);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvDistance = (TextView) findViewById(R.id.tv_distance);
        allCars = (TextView) findViewById(R.id.all_cars_free_tv);
        allCarsNum = (TextView) findViewById(R.id.all_cars_num);
        allCarsPrice = (TextView) findViewById(R.id.all_cars_num_tv);
        long_rent = (LinearLayout) findViewById(R.id.long_rent);
        can_use = (TextView) findViewById(R.id.can_use);
        tvFreeTime = (TextView) findViewById(R.id.tv_free_time);
        tvChargeType = (TextView) findViewById(R.id.tv_charge_type);
        tvLimit = (TextView) findViewById(R.id.tv_limit);

        chooseLongCarportTypeView = (ChooseLongCarportTypeView) findViewById(R.id.cctl);
        // Preselects the first period. This has to agree with orderType's default of 1 and with
        // the "month" key set on the next line.
        chooseLongCarportTypeView.suitChoose(0);
        orderTypeString = "month";
        start_time = (TextView) findViewById(R.id.start_time);
        end_time = (TextView) findViewById(R.id.end_time);
        rl_reservation = (RelativeLayout) findViewById(R.id.rl_reservation);
        chooseLongCarportTypeView.setOnChooseItemListener(new ChooseLongCarportTypeView.onChooseItemListener() {
            @Override
            public void onChooseItem(String value, int position) {
                // The chooser passes the price as text, and Double.valueOf throws on a non-numeric
                // value. The switch then maps index 0 to 3 onto 1, 3, 6 and 12 months; any other
                // index leaves the previous period unchanged.
                paramTotalPrice = Double.valueOf(value);
                switch (position){
                    case 0:
                        orderType = 1;
                        orderTypeString = "month";
                        break;
                    case 1:
                        orderType = 3;
                        orderTypeString = "quarter";
                        break;
                    case 2:
                        orderType = 6;
                        orderTypeString = "halfyear";
                        break;
                    case 3:
                        orderType = 12;
                        orderTypeString = "year";
                        break;
                }
                // Recomputes the end date for the new month count. It reads data, so it relies on
                // the park details having loaded.
                getTime();
            }
        });

        buy_rent = (TextView) findViewById(R.id.buy_rent);
        buy_rent.setOnClickListener(this);
        reservation = (TextView) findViewById(R.id.reservation);
        findViewById(R.id.iv_nav).setOnClickListener(this);
        findViewById(R.id.rl_book).setOnClickListener(this);
        rlParking = (RecyclerView) findViewById(R.id.rl_parking);
        llContent = (LinearLayout) findViewById(R.id.ll_content);
        // Read before loadData at the end of this method, because the request sends this id. A
        // missing extra sends 0.
        id = getIntent().getIntExtra(ID, 0);
        action = getIntent().getAction();
        lat = getIntent().getDoubleExtra("lat", 0.0);
        lon = getIntent().getDoubleExtra("lon", 0.0);
        // Only an explicit extra overrides the displayed distance. Without one, ralDistance stays
        // 0 and initData uses the server value.
        if (getIntent().hasExtra("distance")){
             ralDistance = getIntent().getDoubleExtra("distance", 0.0);
        }
        // The popup content is inflated once and reused. Its cancel and confirm buttons route into
        // onClick alongside the page's own buttons.
        chooseRul = View.inflate(this, R.layout.choose_rule , null);
        chooseRul.findViewById(R.id.tv_cancel).setOnClickListener(this);
        chooseRul.findViewById(R.id.tv_sure).setOnClickListener(this);
        ruleWheel = (WheelPicker)chooseRul.findViewById(R.id.rule_wheel);
        ruleWheel.setOnItemSelectedListener(this);
        chooseRulWindow = new PopupWindow(chooseRul, RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        loadData();
    }

    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        // Stores the wheel index for the tv_sure branch in onClick.
        mRulePosition = position;
    }

    private void loadData() {
        srlShow.setRefreshing(true);
        // A non-null action means the caller supplied a position. Otherwise the last stored
        // location is used, with 0.0 when none is stored.
        if (action != null){
            latNow = lat;
            lonNow = lon;
        }else {
            // The float goes through String.valueOf so the Double keeps the float's short decimal
            // form. Plain widening would produce binary artifacts, for example 0.1f would become
            // 0.10000000149.
            latNow = Double.valueOf(String.valueOf(ShareUtil.getFloat(ShareUtil.CURRENT_LAT, (float) 0.0, this)));
            lonNow = Double.valueOf(String.valueOf(ShareUtil.getFloat(ShareUtil.CURRENT_LON, (float) 0.0, this)));
        }
        HttpUtil.getInstance().getNewParkInfo (String.valueOf(id),
                String.valueOf(ShareUtil.getInt(ShareUtil.USERID, 0, this)), latNow, lonNow,
                new Observer<ParkDetLongBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        srlShow.setRefreshing(false);
                        srlShow.setEnabled(true);
                        Toast.makeText(NewParkInfoActivity.this, R.string.service_error_notice,
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(ParkDetLongBean detailBean) {
                        // A completeCode of 1 marks success. data must be assigned before the
                        // three calls that follow, since each one dereferences it.
                        if (1 == detailBean.getCompleteCode()) {
                            data = detailBean.getData();
                            optionTime.clear();
                            optionTime.add("30分钟免费");
                            optionTime.add("收费预约" + detailBean.getData().getReservePrice() + "元/120分钟");
                            ruleWheel.setData(optionTime);
                            // getTime, newRulesData and initData each run once per successful
                            // load.
                            getTime();
                            newRulesData();
                            initData();
                        } else {
                            // On a server-side rejection the spinner is left running, but refresh
                            // is enabled so the user can pull to retry.
                            srlShow.setEnabled(true);
                            Toast.makeText(NewParkInfoActivity.this, detailBean.getReasonMessage(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void initData() {
        rl_reservation.setOnClickListener(this);
        tvParkName.setText(data.getParkName() + "");
        // Removes any literal "null" text that the server has joined into the address.
        tvAddress.setText(data.getAddress().replace("null", "") + "");
        double distance = (double) data.getDistance();
        // Rounds to one decimal place of a thousand units. For example, 2345 becomes 2345/100 =
        // 23.45, which rounds to 23, and 23/10 = 2.3 gives "2.3km".
        distance = (double) Math.round(distance/100);
        String ikm;
        ikm = String.valueOf(distance/10) + "km";
        if (ralDistance != 0){
            ikm = String.valueOf(ralDistance) + "km";
        }
        tvDistance.setText(ikm);
        allCars.setText(String.valueOf(data.getEmpty()));
        allCarsPrice.setText(String.valueOf(data.getTotal()));
        long_rent.setVisibility(View.GONE);
        chooseLongCarportTypeView.setValue(data.getMonth(), data.getQuarter(), data.getHalfyear(), data.getYear());
        can_use.setText(String.valueOf(data.getEmptyRent()));
        // This label also picks the tap behaviour. onClick compares the text with the "立即停车"
        // literal, so both places must change together.
        if (data.getLotGate() != 0){
            reservation.setText("导航");
        }else {
            reservation.setText("立即停车");
        }
    }

    /**
     * Values below 1000 are shown unchanged with "m", for example 850 becomes "850m". Larger
     * values use the same rounding as initData, for example 1560 becomes round(15.6) = 16 and
     * 16/10 = 1.6 gives "1.6km".
     */
    private String getDistance(int dis){
        String result= "";
        if (dis < 1000){
            result = String.valueOf(dis) + "m";
            return result;
        }else {
            double distance = (double)dis;
            distance = (double) Math.round(distance/100);
            result = String.valueOf(distance/10) + "km";
            return result;
        }
    }

    private void newRulesData(){
        // Stops the details spinner before the rules request starts. Refresh stays enabled until
        // the rules arrive.
        srlShow.setRefreshing(false);
        srlShow.setEnabled(true);
        HttpUtil.getInstance().getNewParkRules(new Observer<ParkRulesBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(NewParkInfoActivity.this, R.string.service_error_notice,
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(ParkRulesBean rulesBean) {
                srlShow.setRefreshing(false);
                if(rulesBean.getCompleteCode() == 1) {
                    // Once the rules load, pull-to-refresh is turned off again, and the page is
                    // treated as complete.
                    srlShow.setEnabled(false);
                    NewParkInfoActivity.this.rulesBean = rulesBean.getData();
                    tvFreeTime.setText(rulesBean.getData().getFreeTime());
                    tvChargeType.setText(rulesBean.getData().getChargeType());
                    // A null maximum leaves the layout's default text in tvLimit.
                    if (rulesBean.getData().getMax() != null) {
                        tvLimit.setText(rulesBean.getData().getMax());
                    }
                    ParkRulesBean.DataBean rulesBeanData = rulesBean.getData();
                    if (rulesBeanData != null) {
                        // With more than 9 rules the list gets a fixed height of 850 pixels,
                        // because LayoutParams heights are in pixels. Shorter lists keep their
                        // layout height.
                        if (rulesBeanData.getList().size() > 9){
                            ViewGroup.LayoutParams layoutParams = rlParking.getLayoutParams();
                            layoutParams.height = 850;
                            rlParking.setLayoutParams(layoutParams);
                        }
                        LinearLayoutManager layoutManager = new LinearLayoutManager(NewParkInfoActivity.this,
                                LinearLayoutManager.VERTICAL, false);
                        ParkDetailsRulesAdapter adapter = new ParkDetailsRulesAdapter(NewParkInfoActivity.this);
                        adapter.setData(rulesBeanData);
                        rlParking.setLayoutManager(layoutManager);
                        adapter.setHasFootView(true);
                        rlParking.setAdapter(adapter);
                    }
                }else {
                    srlShow.setEnabled(true);
                    Toast.makeText(NewParkInfoActivity.this, rulesBean.getReasonMessage(),
                            Toast.LENGTH_SHORT).show();
                }
            }
        } , data.getParkId() , "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.buy_rent:
                // An empty stored mobile number counts as "not logged in". Each action that needs
                // an account sends the user to login instead.
                if (TextUtils.isEmpty(ShareUtil.getString(ShareUtil.MOBILE, "", this))) {
                    startActivity(new Intent(NewParkInfoActivity.this, UserLoginActivity.class));
                } else {
                    // Refreshes the start and end dates before the payment dialog opens.
                    getTime();
                        if (orderTypeString == ""){
                            Toast.makeText(this, R.string.long_card, Toast.LENGTH_SHORT).show();
                        }else {
                            payDialog.show();
                        }
                }
                break;
            case R.id.iv_nav:
                // Navigation opens only after both location permissions are granted. A denial does
                // nothing.
                new RxPermissions(NewParkInfoActivity.this)
                        .request(Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION).
                        subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                if (aBoolean){
                                    Intent intent = new Intent(NewParkInfoActivity.this, BasicNaviActivity.class);
                                    intent.putExtra("lat", lat);
                                    intent.putExtra("lon", lon);
                                    startActivity(intent);
                                }
                            }
                        });
                break;
            case R.id.rl_book:  //预定车位列表
                if (TextUtils.isEmpty(ShareUtil.getString(ShareUtil.MOBILE, "", NewParkInfoActivity.this))) {
                    startActivity(new Intent(NewParkInfoActivity.this, UserLoginActivity.class));
                }else {
                    // data is null until a load has succeeded.
                    if (data == null) {
                        Toast.makeText(this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                    } else if (data.getIsReserve() == 1) {
                        // With reserveType 1 the user picks a space from a list. The park id,
                        // details and query position are forwarded, and this screen closes. Any
                        // other reserveType books directly through the rule wheel popup.
                        if (data.getReserveType() == 1){
                            ParkDetLongBean.DataBean dataBean = new ParkDetLongBean.DataBean();
                            dataBean.setParkName(data.getParkName());
                            dataBean.setAddress(data.getAddress());
                            dataBean.setDistance(data.getDistance());
                            Intent intent = new Intent(NewParkInfoActivity.this, BookCarportListActivity.class);
                            intent.putExtra("parkId", id);
                            intent.putExtra("data" , data);
                            intent.putExtra("lat", latNow);
                            intent.putExtra("lon", lonNow);
                            startActivity(intent);
                            finish();
                        }else {
                            showPickerView();
                        }
                    }else {
                        ToastUtil.showShort(getApplicationContext(), "该车场不支持预约" );
                    }
                }
                break;
            case R.id.rl_reservation:
                if (TextUtils.isEmpty(ShareUtil.getString(ShareUtil.MOBILE, "", this))) {
                    startActivity(new Intent(NewParkInfoActivity.this, UserLoginActivity.class));
                }else {
                    // Compares with the exact label set in initData. "Start parking" hands the
                    // rules and details to DownLockActivity, and any other label means navigation.
                    if (reservation.getText().toString().equals("立即停车")){
                        Intent intent = new Intent(NewParkInfoActivity.this, DownLockActivity.class);
                        intent.putExtra("rule" , rulesBean);
                        intent.putExtra("data" , data);
                        startActivity(intent);
                    }else {
                        new RxPermissions(NewParkInfoActivity.this)
                                .request(Manifest.permission.ACCESS_COARSE_LOCATION,
                                        Manifest.permission.ACCESS_FINE_LOCATION).
                                subscribe(new Action1<Boolean>() {
                                    @Override
                                    public void call(Boolean aBoolean) {
                                        if (aBoolean){
                                            Intent intent = new Intent(NewParkInfoActivity.this, BasicNaviActivity.class);
                                            intent.putExtra("lat", lat);
                                            intent.putExtra("lon", lon);
                                            startActivity(intent);
                                        }
                                    }
                                });
                    }
                }
                break;
            case R.id.tv_cancel:
                chooseRulWindow.dismiss();
                break;
            case R.id.tv_sure:
                chooseRulWindow.dismiss();
                // Index 0 on the wheel is the free booking, and any other index is the paid one.
                // The popup is dismissed first in both cases.
                if (mRulePosition == 0){
                    noPayMoneyBookCarport();
                }else {
                    payMoneyBookCarport();
                }
                break;
        }
    }

    public void showPickerView(){
        // Anchored to srlShow only to obtain a window token, and shown across the bottom of the
        // screen.
        chooseRulWindow.showAtLocation(srlShow, Gravity.BOTTOM,0,0);
    }

    /**
     * Starts a paid booking with 120 as the duration argument. Only the Alipay and WeChat choices
     * send a booking request; the third option only shows a toast. A successful booking is stored
     * in carportBook and then paid for, and a refused booking goes to setDeposit.
     */
    private void payMoneyBookCarport() {
        // The loading dialog is created before the payment choice. Every later error or result
        // path dismisses it.
        loadingDialog = new MyDialog.Builder(this).createLoadingDialog();
        new MyDialog.Builder(this).createPayDialog(new MyDialog.PayDialogListener() {
            @Override
            public void chooseAlipay() {
                HttpUtil.getInstance().bookCarport(new Observer<CarportBookBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingDialog.dismiss();
                        Toast.makeText(NewParkInfoActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(CarportBookBean carportBookBean) {
                        if (carportBookBean.getCompleteCode() == 1){
                            carportBook = carportBookBean;
                            // The reserve flag is carried into aliPay, which uses it to decide on
                            // the "black" extra for the success screen.
                            loadAliPayInfoData(carportBookBean.getData().getReserveFlag());
                        }else {
                            setDeposit(carportBookBean);
                        }
                    }
                },data.getParkId(), ShareUtil.getInt(ShareUtil.USERID, 0, NewParkInfoActivity.this),
                        120, null, "");
            }

            @Override
            public void chooseWechatPay() {
                HttpUtil.getInstance().bookCarport(new Observer<CarportBookBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingDialog.dismiss();
                        Toast.makeText(NewParkInfoActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(CarportBookBean carportBookBean) {
                        if (carportBookBean.getCompleteCode() == 1){
                            carportBook = carportBookBean;
                            // The WeChat path uses the stored carportBook instead of a passed
                            // value. Its reserve flag is not forwarded.
                            loadWeChatPayInfoData();
                        }else {
                            setDeposit(carportBookBean);
                        }
                    }
                },data.getParkId(), ShareUtil.getInt(ShareUtil.USERID, 0, NewParkInfoActivity.this),
                        120, null, "");
            }

            @Override
            public void chooseDorvotoPay() {
                Toast.makeText(NewParkInfoActivity.this, "待开通", Toast.LENGTH_SHORT).show();
            }
        }).show();
    }

    /**
     * Fetches the Alipay order string for carportBook's order number. The three fixed string
     * arguments differ from the WeChat request's. The loading dialog is dismissed on every
     * outcome.
     */
    private void loadAliPayInfoData(final int type) {
        HttpUtil.getInstance().getAliPayInfo(new Observer<AliPayOrderBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(NewParkInfoActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();
            }

            @Override
            public void onNext(AliPayOrderBean aliPayOrderBean) {
                if (aliPayOrderBean.getCompleteCode() == 1) {
                    loadingDialog.dismiss();
                    aliPay(aliPayOrderBean, type);
                } else {
                    loadingDialog.dismiss();
                    Toast.makeText(NewParkInfoActivity.this, aliPayOrderBean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, carportBook.getData().getOrderNo(), "1", "22", "1");
    }

    /**
     * Same request pattern as the Alipay version, with its own fixed arguments. It reads
     * carportBook, so it must follow a successful booking.
     */
    private void loadWeChatPayInfoData() {
        HttpUtil.getInstance().getWechatPayInfo(new Observer<WeChatSignBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(NewParkInfoActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();
            }

            @Override
            public void onNext(WeChatSignBean weChatSignBean) {
                if (weChatSignBean.getCompleteCode() == 1) {
                    loadingDialog.dismiss();
                    // Saves the booking through ShareUtil before the WeChat payment starts.
                    // PayUtil also receives WE_CHAT_PAY_BACK_DETAIL, and this screen opens no
                    // success page on this path.
                    ShareUtil.setCarportBookBean(carportBook);
                    PayUtil.weChatPay(weChatSignBean.getData().getPayInfo(), getApplicationContext(),
                            ShareUtil.WE_CHAT_PAY_BACK_DETAIL);
                } else {
                    loadingDialog.dismiss();
                    Toast.makeText(NewParkInfoActivity.this, weChatSignBean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, carportBook.getData().getOrderNo(), "2", "21", "1");
    }

    /**
     * Only the memo "9000" counts as a successful booking here. Any other memo in the success
     * callback shows orderInfo instead. type is the booking's reserve flag, and 0 adds the "black"
     * extra, as in the free booking path.
     */
    private void aliPay(AliPayOrderBean aliPayOrderBean, final int type) {
        PayUtil.getInstance().aliPay(aliPayOrderBean.getData().getPayInfo(), this, new PayUtil.AliPayListener() {
            @Override
            public void onPaySuccess(String orderInfo, String memo) {
                loadingDialog.dismiss();
                if (memo.equals("9000")) {
                    Toast.makeText(NewParkInfoActivity.this, "预约成功", Toast.LENGTH_SHORT).show();
                    Intent intent1 = new Intent(NewParkInfoActivity.this, BookCarportSuccessActivity.class);
                    if (type == 0){
                        intent1.putExtra("black", "black");
                    }
                    startActivity(intent1);
                    finish();
                } else {
                    ToastUtil.showShort(getApplicationContext(), orderInfo);
                }
            }

            @Override
            public void onPayFailure(String orderInfo, String memo) {
                loadingDialog.dismiss();
                Toast.makeText(NewParkInfoActivity.this, R.string.pay_failure, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPayWaiting(String orderInfo, String memo) {
                loadingDialog.dismiss();
                Toast.makeText(NewParkInfoActivity.this, R.string.pay_wait, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Free booking with 30 as the duration argument. Success opens the success screen and closes
     * this one. The "black" extra is added only when the reserve flag is 0, and a refused booking
     * goes to setDeposit.
     */
    private void noPayMoneyBookCarport() {
        loadingDialog = new MyDialog.Builder(this).createLoadingDialog();
        HttpUtil.getInstance().bookCarport(new Observer<CarportBookBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loadingDialog.dismiss();
                Toast.makeText(NewParkInfoActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(CarportBookBean carportBookBean) {
                loadingDialog.dismiss();
                if (carportBookBean.getCompleteCode() == 1) {
                    Toast.makeText(NewParkInfoActivity.this, "预约成功", Toast.LENGTH_SHORT).show();
                    Intent intent1 = new Intent(NewParkInfoActivity.this, BookCarportSuccessActivity.class);
                    if (carportBookBean.getData().getReserveFlag() == 0){
                        intent1.putExtra("black", "black");
                    }
                    startActivity(intent1);
                    finish();
                } else {
                    setDeposit(carportBookBean);
                }
            }
        }, data.getParkId(), ShareUtil.getInt(ShareUtil.USERID, 0, this), 30, null, "");
    }

    /**
     * Handles a refused booking. With no data it shows the reason message. Reason code "6004"
     * shows the black dialog. Otherwise status 2 offers the parking records and status 1 starts a
     * deposit request for the returned amount; any other status does nothing.
     */
    public void setDeposit(CarportBookBean info){
        if (info.getData() == null){
            Toast.makeText(NewParkInfoActivity.this, info.getReasonMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        if (info.getReasonCode().equals("6004")){
            showBlackDialog("");
        }else {
            if(info.getData().getStatus() == 2){
                setDialog();
            }else if (info.getData().getStatus() == 1){
                PublicRequestInterface publicRequestInterface = new PublicRequestInterface(this);
                publicRequestInterface.depositRequestInterface(info.getData().getMoney());
            }
        }
    }

    private void showBlackDialog(String text) {
        new MyDialog.Builder(this).createBlack3Dialog(new MyDialog.OnChooseYesOrNoListener() {
            @Override
            public void chooseYes() {
            }

            @Override
            public void chooseNo() {
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed. NEW_TASK is set on the intent before it starts.
                Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + "4000000000"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        } , text).show();
    }

    /**
     * Told the user they have an unfinished parking record. "Yes" opens the parking record list,
     * and "no" just closes the dialog.
     */
    public void setDialog() {
        new MyDialog.Builder(this).createYesNoDialog(new MyDialog.OnChooseYesOrNoListener() {
            @Override
            public void chooseYes() {
                startActivity(new Intent(NewParkInfoActivity.this, UserParkingRecordActivity.class));
            }

            @Override
            public void chooseNo() {
            }
        }, "提示", "您有未完成的停车记录，暂不能预约", "去看看", "知道了").show();
    }

    /**
     * Formats data's rent start as a day, then adds orderType months and subtracts one day. For
     * example, a start on the 15th with 3 months ends on the 14th three months later. Calendar
     * clamps month ends, so the 31st plus one month into a 30-day month gives the 30th, and the
     * end date is then the 29th.
     */
    private void getTime(){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        paramStartTime = format.format(new Date(data.getRentStartTime()));
        // Parses the formatted day back with DateUtil, so the end date is computed from that day
        // rather than the raw timestamp.
        endCalendar.setTime(DateUtil.stringToDate(paramStartTime, 0));
        endCalendar.add(Calendar.MONTH, orderType);
        endCalendar.add(Calendar.DATE, -1);
        paramEndTime = DateUtil.getTime(endCalendar.getTime());
        start_time.setText(paramStartTime);
        end_time.setText(paramEndTime);
    }

    /**
     * Image loader for the banner library. It hands each path to Glide, which loads it into the
     * given ImageView.
     */
    public class GlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context).load(path).into(imageView);
        }

        @Override
        public ImageView createImageView(Context context) {
            return null;
        }
    }
}
