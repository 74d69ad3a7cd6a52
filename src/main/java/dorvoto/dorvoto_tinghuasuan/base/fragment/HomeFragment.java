/*
 * Runs the home screen: a small fixed map centred on the device's location, a horizontal banner
 * list, and one status card. That card shows either the user's ongoing parking order or the
 * nearest recommended car park. Each resume, and each re-show after hiding, runs checkOrder,
 * getUpLockTime, getMainInfo and loadCarList, and checkOrder then picks between the order card
 * (dealData) and the recommendation card (loadData). Location fixes arrive through the map's
 * LocationSource hooks and fill locationLatitude/locationLongitude, which loadData, the searches
 * and fragment switches read later. Elapsed and remaining times share one seconds counter driven
 * by two Runnables on one Handler, so both are always removed before any restart.
 */
package dorvoto.dorvoto_tinghuasuan.base.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.CarportLongActivity;
import dorvoto.dorvoto_tinghuasuan.base.activity.CouponListActivity;
import dorvoto.dorvoto_tinghuasuan.base.activity.GetCheapActivity;
import dorvoto.dorvoto_tinghuasuan.base.activity.MoreActivity;
import dorvoto.dorvoto_tinghuasuan.base.activity.NewMainActivity;
import dorvoto.dorvoto_tinghuasuan.base.activity.SearchActivity;
import dorvoto.dorvoto_tinghuasuan.base.entity.BannerBean;
import dorvoto.dorvoto_tinghuasuan.base.entity.MainInfoFirstBean;
import dorvoto.dorvoto_tinghuasuan.base.entity.NowUpLockBean;
import dorvoto.dorvoto_tinghuasuan.base.entity.OrderingBean;
import dorvoto.dorvoto_tinghuasuan.base.entity.UpLockTimeBean;
import dorvoto.dorvoto_tinghuasuan.carport.entity.ParkListBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.activity.BookCarportSuccessActivity;
import dorvoto.dorvoto_tinghuasuan.carportmarket.activity.ParkingOverLeaveActivity;
import dorvoto.dorvoto_tinghuasuan.carportmarket.adapter.BannerAdapter;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.GateMoney;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.GateOrderDetBean;
import dorvoto.dorvoto_tinghuasuan.findcarport.activity.BasicNaviActivity;
import dorvoto.dorvoto_tinghuasuan.findcarport.activity.DownLockActivity;
import dorvoto.dorvoto_tinghuasuan.findcarport.activity.NewParkInfoActivity;
import dorvoto.dorvoto_tinghuasuan.findcarport.activity.SearchMapInfoActivity;
import dorvoto.dorvoto_tinghuasuan.findcarport.entity.ParkDetLongBean;
import dorvoto.dorvoto_tinghuasuan.findcarport.entity.ReservationDetBean;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.order.activity.PayBookCarportActivity;
import dorvoto.dorvoto_tinghuasuan.scancode.ScanResultHandler;
import dorvoto.dorvoto_tinghuasuan.user.activity.NewMyScanActivity;
import dorvoto.dorvoto_tinghuasuan.user.activity.UserAddCarNoKeyActivity;
import dorvoto.dorvoto_tinghuasuan.user.activity.UserLoginActivity;
import dorvoto.dorvoto_tinghuasuan.user.activity.UserMsgActivity;
import dorvoto.dorvoto_tinghuasuan.user.entity.UserCarInfoListBean;
import dorvoto.dorvoto_tinghuasuan.util.CodeUtils;
import dorvoto.dorvoto_tinghuasuan.util.CouponUtil;
import dorvoto.dorvoto_tinghuasuan.util.DateUtil;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import dorvoto.dorvoto_tinghuasuan.util.ToastUtil;
import dorvoto.dorvoto_tinghuasuan.widget.CouPonsPop;
import dorvoto.dorvoto_tinghuasuan.widget.FScrollView;
import dorvoto.dorvoto_tinghuasuan.widget.JdRefreshHeader;
import dorvoto.dorvoto_tinghuasuan.widget.MyDialog;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.functions.Action1;

/**
 * Acts as its own click listener, as the map's location source and as the location client's
 * listener, so starting, stopping and handling fixes all go through the methods below.
 */
public class HomeFragment extends Fragment implements View.OnClickListener,
        LocationSource, AMapLocationListener {
    private UiSettings uiSettings;
    private RelativeLayout cheap, more;
    private TextView tv_time_h, tv_time_m, tv_time_s;
    private AppCompatImageView voice;
    private TextView parkNow;
    private TextView parkName,littleState;
    private TextView parkInfoName, parkInfoAdd;
    private LinearLayout parkInfo;
    private LinearLayout addParkNum;
    /**
     * Last coordinates returned by a search screen under request code 10; they are 0 when the
     * result intent omits them.
     */
    private double searchLat;
    private double searchLon;
    private RecyclerView mRecycleview;
    private ImageView ad_1;
    private RelativeLayout parkDet;
    private TextView state;
    private LinearLayout addLin;
    /**
     * Up-lock countdown, cancelled and replaced on every visibaleUpLockTime call.
     */
    private CountDownTimer countDownTimer;
    private Button cancleBt;
    private TextView upLockTimeTv;
    private TextView look;
    private TextView tittleState;
    private RelativeLayout upLockRl;
    private Button uplockNowBt;
    private LinearLayout style_2;
    /**
     * Made VISIBLE when getMainInfo reports new messages and INVISIBLE otherwise, so its layout
     * space is kept either way.
     */
    private View redMarkerView;
    private AMapLocationClient mLocationClient;
    private MyLocationStyle myLocationStyle;
    /**
     * Kept from activate so that refresh and re-show can restart location with the same listener.
     */
    private OnLocationChangedListener mOnLocationChangedListener;
    private RelativeLayout reservation;
    private RelativeLayout re_monthly;
    private AppCompatImageView scan;
    private View edMarkerView;
    private RelativeLayout rlMessage;
    private View view;
    private MapView mapView;
    private AMap aMap;
    private PtrFrameLayout scrollView, scrollView1;
    private NewMainActivity activity;
    private LinearLayout style_0, style_1;
    private TextView search;
    private TextView tv_park_name, tv_distance, address,
            tv_usable_carport, tv_price;
    private RelativeLayout emptyRl;
    private AppCompatImageView iv_nav;
    /**
     * Zoom used at setup and again on every camera move in moveCamera.
     */
    private final float mapZoom = 14;
    private FScrollView myScrollow;
    /**
     * Loading dialog created on first use and shared by nowUpLock and cancleUpLock.
     */
    private MyDialog loadingDialogs;
    /**
     * Order picked by dealData; the style_1 click reads its order number or biz code for jumpType
     * 1 to 3.
     */
    private OrderingBean.DataBean item;
    /**
     * Nearest car park set by setParkInfo after a successful loadData, and null before that. The
     * reservation entries check for null, while park_det, iv_nav and state_tv read it directly and
     * so rely on that load having happened.
     */
    private ParkListBean.DataBean dataBean;
    /**
     * Set true by onResume and false on hide. On show, onHiddenChanged reloads data only while it
     * is false, that is, after a hide since the last resume.
     */
    private boolean isPause;
    /**
     * Seconds counter shared by runnable (counting down) and addRunnable (counting up); whichever
     * was started last drives the display.
     */
    private long time;
    /**
     * Value from 0 to 3, chosen by dealData from the order type and park status and read by the
     * style_1 click to pick the target screen. An order that matches no branch leaves the previous
     * value.
     */
    private int jumpType;
    /**
     * Last good fix from onLocationChanged, 0 until one arrives. loadData, the searches and map
     * clicks use whatever is stored at that moment.
     */
    private double locationLongitude;
    private double locationLatitude;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must be stored before initView, which looks up every widget through it.
        view = inflater.inflate(R.layout.fragment_home, container, false);
        // The cast requires the host to be NewMainActivity, and every replaceFragment call below
        // goes through it.
        activity = (NewMainActivity) this.getActivity();
        // initView must run before initMap because it assigns mapView and calls its onCreate.
        initView(savedInstanceState);
        initMap();
        initData();
        return view;
    }

    private void initMap() {

        // The AMap is obtained only once per fragment instance and reused afterwards.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // Zoom is applied before any fix arrives, so the first view already uses mapZoom.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(mapZoom));
        uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        // With scroll gestures off the map stays centred on the point moveCamera applies, and taps
        // reach the click listener below instead.
        uiSettings.setScrollGesturesEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(0);
        myLocationStyle.showMyLocation(false);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_location_map));
        myLocationStyle.strokeColor(getResources().getColor(R.color.map_circle_color));
        myLocationStyle.radiusFillColor(getResources().getColor(R.color.map_circle_color));
        aMap.setMyLocationStyle(myLocationStyle);
        // The source has to be set before my-location is enabled, because enabling it is what
        // makes the map call activate on this fragment and start the location client.
        aMap.setLocationSource(this);//设置定位监听
        aMap.setMyLocationEnabled(true);
        // Any tap on the map logs the Umeng event and then switches the host to its fragment 0
        // with the current coordinates.
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                MobclickAgent.onEvent(getActivity(),"event_id14");
                activity.replaceFragment(0, locationLatitude, locationLongitude, 0);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    private void initView(Bundle savedInstanceState) {

        mRecycleview = (RecyclerView) view.findViewById(R.id.recycleview);
        //实例化线性布局管理器对象
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        //上下滑动的模式设置为水平滑动
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        //为RecyclerView设置其滑动模式为横向滑动
        mRecycleview.setLayoutManager(linearLayoutManager);
        // Three fixed banner images. The item click switch below maps positions 0, 1 and 2 to
        // these entries, so reordering one side requires reordering the other.
        List<BannerBean> bannerBeans = new ArrayList<>();
        BannerBean bannerBean = new BannerBean();
        bannerBean.setSrc(R.drawable.ic_homepage_bannertop_1);
        bannerBeans.add(bannerBean);
        bannerBean = new BannerBean();
        bannerBean.setSrc(R.drawable.ic_homepage_bannertop_2);
        bannerBeans.add(bannerBean);
        bannerBean = new BannerBean();
        bannerBean.setSrc(R.drawable.ic_homepage_bannertop_3);
        bannerBeans.add(bannerBean);
        scrollView = (PtrFrameLayout) view.findViewById(R.id.scc);
        JdRefreshHeader jdRefreshHeader = new JdRefreshHeader(getActivity());
        myScrollow = (FScrollView) view.findViewById(R.id.my_scrollow);
        jdRefreshHeader.setPadding(0, PtrLocalDisplay.dp2px(35), 0, 0);
        // Pull-to-refresh is allowed only when the inner FScrollView is already at the top;
        // otherwise the drag scrolls the content.
        PtrDefaultHandler ptrDefaultHandler = new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return !canChildScrollUp(myScrollow);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // Location is restarted and both timers are stopped before checkOrder runs again,
                // so the refreshed order does not start a second timer on top of a pending one.
                deactivate();
                activate(mOnLocationChangedListener);
                handler.removeCallbacks(addRunnable);
                handler.removeCallbacks(runnable);
                checkOrder();
                // The refresh spinner closes after a fixed 2500 ms, whatever state the requests
                // started by checkOrder are in.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.refreshComplete();

                    }
                }, 2500);
            }
        };
        scrollView.setHeaderView(jdRefreshHeader);
        scrollView.setPtrHandler(ptrDefaultHandler);
        scrollView.addPtrUIHandler(jdRefreshHeader);
        BannerAdapter bannerAdapter = new BannerAdapter(R.layout.item_banner, bannerBeans);
        mRecycleview.setAdapter(bannerAdapter);
        // Banner clicks repeat the reservation, monthly and discount entries of onClick, each with
        // its own event id.
        bannerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                switch (position) {
                    case 0:
                        MobclickAgent.onEvent(getActivity(),"event_id10");
                        // Uses the recommended car park's coordinates once loadData has set one,
                        // and zeros before that.
                        if (dataBean != null) {
                            activity.replaceFragment(1, dataBean.getLatitude(), dataBean.getLongitude(), 0);
                        } else {
                            activity.replaceFragment(1, 0, 0, 0);
                        }
                        break;
                    case 1:
                        MobclickAgent.onEvent(getActivity(),"event_id11");
                        startActivity(new Intent(activity, CarportLongActivity.class));
                        break;
                    case 2:
                        MobclickAgent.onEvent(getActivity(),"event_id12");
                        getActivity().startActivity(new Intent(getActivity(), GetCheapActivity.class));
                        break;
                }
            }
        });
        mapView = (MapView) view.findViewById(R.id.map_view);
        // MapView needs onCreate with the saved state before initMap calls getMap.
        mapView.onCreate(savedInstanceState);
        more = (RelativeLayout) view.findViewById(R.id.re_more);
        more.setOnClickListener(this);
        cheap = (RelativeLayout) view.findViewById(R.id.re_cheap);
        cheap.setOnClickListener(this);
        style_1 = (LinearLayout) view.findViewById(R.id.style_1);
        style_0 = (LinearLayout) view.findViewById(R.id.style_0);
        style_2 = (LinearLayout) view.findViewById(R.id.style_2);
        style_1.setOnClickListener(this);
        tittleState = (TextView) view.findViewById(R.id.tittle_state);
        parkName = (TextView) view.findViewById(R.id.park_name);
        littleState = (TextView) view.findViewById(R.id.little_state);
        state = (TextView) view.findViewById(R.id.state);
        tv_time_h = (TextView) view.findViewById(R.id.tv_time_h);
        tv_time_m = (TextView) view.findViewById(R.id.tv_time_m);
        tv_time_s = (TextView) view.findViewById(R.id.tv_time_s);
        emptyRl = (RelativeLayout) view.findViewById(R.id.empty_rl);
        tv_park_name = (TextView) view.findViewById(R.id.tv_park_name);
        tv_distance = (TextView) view.findViewById(R.id.tv_distance);
        address = (TextView) view.findViewById(R.id.address);
        tv_usable_carport = (TextView) view.findViewById(R.id.tv_usable_carport);
        tv_price = (TextView) view.findViewById(R.id.tv_price);
        iv_nav = (AppCompatImageView) view.findViewById(R.id.iv_nav);
        iv_nav.setOnClickListener(this);
        look = (TextView) view.findViewById(R.id.look);
        look.setOnClickListener(this);
        view.findViewById(R.id.banner1).setOnClickListener(this);
        view.findViewById(R.id.banner2).setOnClickListener(this);
        view.findViewById(R.id.banner3).setOnClickListener(this);
        view.findViewById(R.id.add_car).setOnClickListener(this);
        addLin = (LinearLayout) view.findViewById(R.id.add_car);
        upLockRl = (RelativeLayout) view.findViewById(R.id.up_lock_rl);
        upLockTimeTv = (TextView) view.findViewById(R.id.uplock_time_tv);
        uplockNowBt = (Button) view.findViewById(R.id.uplock_now_bt);
        cancleBt = (Button) view.findViewById(R.id.uplock_cencle_bt);
        reservation = (RelativeLayout) view.findViewById(R.id.re_reservation);
        reservation.setOnClickListener(this);
        re_monthly = (RelativeLayout) view.findViewById(R.id.re_monthly);
        re_monthly.setOnClickListener(this);
        redMarkerView = view.findViewById(R.id.view_red_marker);
        rlMessage = (RelativeLayout) view.findViewById(R.id.re_message);
        rlMessage.setOnClickListener(this);
        scan = (AppCompatImageView) view.findViewById(R.id.iv_scan_code);
        scan.setOnClickListener(this);
        voice = (AppCompatImageView) view.findViewById(R.id.iv_refresh1);
        voice.setOnClickListener(this);
        search = (TextView) view.findViewById(R.id.tv_find_search);
        search.setOnClickListener(this);
        ad_1 = (ImageView) view.findViewById(R.id.ad_1);
        ad_1.setOnClickListener(this);
        parkNow = (TextView) view.findViewById(R.id.state_tv);
        parkNow.setOnClickListener(this);
        parkDet = (RelativeLayout) view.findViewById(R.id.park_det);
        parkDet.setOnClickListener(this);
        addParkNum = (LinearLayout) view.findViewById(R.id.add_park_num);
        addParkNum.setOnClickListener(this);
        parkInfo = (LinearLayout) view.findViewById(R.id.park_info);
        parkInfoName = (TextView) view.findViewById(R.id.park_info_name);
        parkInfoAdd = (TextView) view.findViewById(R.id.park_info_add);
        TextView textView = (TextView) view.findViewById(R.id.parkinfo_into);
        textView.setOnClickListener(this);
    }

    /**
     * Shows the up-lock panel with a one-second countdown to endTime, measured against the current
     * time as DateUtil reports it. The difference is passed to CountDownTimer as milliseconds, so
     * an endTime 90 000 ms ahead gives 90 ticks.
     */
    private void visibaleUpLockTime(long endTime) {
        upLockRl.setVisibility(View.VISIBLE);
        long totalTime = endTime - DateUtil.convertTimeToLong(DateUtil.getTimeStamp());
        // Cancelling first means only one timer writes to upLockTimeTv when getUpLockTime runs
        // again on a later resume or re-show.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // When totalTime is zero or negative, CountDownTimer.start calls onFinish straight away
        // and the panel is hidden.
        countDownTimer = new CountDownTimer(totalTime, 1000) {
            public void onTick(long millisUntilFinished) {
                // Minutes and seconds, and hours from one hour left. For example, 125 000 ms shows
                // as 02:05.
                String time = DateUtil.formatCountdown(millisUntilFinished);
                upLockTimeTv.setText(time);
            }
            public void onFinish() {
                upLockRl.setVisibility(View.GONE);
            }
        }.start();
        // Both listeners are set again on every call; each call replaces the previous listener
        // instead of adding another.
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
     * Asks for confirmation, then sends the up-lock request with the stored user id, which is 0
     * when none is stored. A reply only hides the panel; its content is not read.
     */
    private void nowUpLock() {

        MyDialog yesOrNoDialog = new MyDialog.Builder(getActivity()).createYesorNoDialog(new MyDialog.OnChooseYesOrNoListener() {
            @Override
            public void chooseYes() {
                // The shared loading dialog is created on first use and reused afterwards.
                if (loadingDialogs == null) {
                    loadingDialogs = new MyDialog.Builder(getActivity()).createLoadingDialog();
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
                        Toast.makeText(activity, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(NowUpLockBean nowUpLockBean) {
                        loadingDialogs.dismiss();
                        upLockRl.setVisibility(View.GONE);
                    }
                }, ShareUtil.getInt(ShareUtil.USERID, 0, getActivity()));
            }

            @Override
            public void chooseNo() {

            }
        }, "手动升锁提示", "", "立即升锁", "取消");
        yesOrNoDialog.show();

    }

    /**
     * Sends the cancel request at once, without confirmation. On a reply with data, the record
     * code becomes the orderNo extra for ParkingOverLeaveActivity.
     */
    private void cancleUpLock() {
        if (loadingDialogs == null) {
            loadingDialogs = new MyDialog.Builder(getActivity()).createLoadingDialog();
        }
        // The dialog is shown only while the host activity is not finishing, since showing a
        // window on a finishing activity can throw.
        if(!this.getActivity().isFinishing()){
            loadingDialogs.show();
        }
        HttpUtil.getInstance().cancleUpLock(new Observer<NowUpLockBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                loadingDialogs.dismiss();
                e.toString();
                Toast.makeText(activity, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(NowUpLockBean nowUpLockBean) {
                loadingDialogs.dismiss();
                // A reply without data is handled like a failure: a toast is shown and the panel
                // stays visible.
                if (nowUpLockBean.getData() == null) {
                    Toast.makeText(activity, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                    return;
                }
                upLockRl.setVisibility(View.GONE);
                Intent intent = new Intent(getActivity(), ParkingOverLeaveActivity.class);
                intent.putExtra("orderNo",nowUpLockBean.getData().getRecordcode());
                startActivity(intent);
            }
        }, ShareUtil.getInt(ShareUtil.USERID, 0, getActivity()));
    }

    /**
     * Dispatches every click registered in initView. Several entries first check for a stored
     * mobile number and open login instead when it is empty.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.re_more:
                MobclickAgent.onEvent(getActivity(),"event_id9");
                getActivity().startActivity(new Intent(getActivity(), MoreActivity.class));
                break;
            case R.id.re_cheap:
                MobclickAgent.onEvent(getActivity(),"event_id8");
                getActivity().startActivity(new Intent(getActivity(), GetCheapActivity.class));
                break;
            case R.id.re_reservation:
                MobclickAgent.onEvent(getActivity(),"event_id6");
                if (dataBean != null) {
                    activity.replaceFragment(1, dataBean.getLatitude(), dataBean.getLongitude(), 0);
                } else {
                    activity.replaceFragment(1, 0, 0, 0);
                }
                break;
            case R.id.re_monthly:
                MobclickAgent.onEvent(getActivity(),"event_id7");
                startActivity(new Intent(activity, CarportLongActivity.class));
                break;
            case R.id.re_message:
                // An empty stored mobile means the user is not logged in; the return also skips
                // the Umeng event.
                if (TextUtils.isEmpty(ShareUtil.getString(ShareUtil.MOBILE, "", activity))) {
                    startActivity(new Intent(activity, UserLoginActivity.class));
                    return;
                }
                MobclickAgent.onEvent(getActivity(),"event_id5");
                startActivity(new Intent(activity, UserMsgActivity.class));
                break;
            case R.id.iv_scan_code:
                if (TextUtils.isEmpty(ShareUtil.getString(ShareUtil.MOBILE, "", activity))) {
                    Intent intent = new Intent(activity, UserLoginActivity.class);
                    activity.startActivity(intent);
                    return;
                }
                MobclickAgent.onEvent(getActivity(),"event_id4");
                scanner();
                break;
            // The voice entry and the search field both use request code 10, so onActivityResult
            // handles their results the same way.
            case R.id.iv_refresh1:
                MobclickAgent.onEvent(getActivity(),"event_id3");
                Intent intent = new Intent(activity, SearchActivity.class);
                intent.putExtra("lat", locationLatitude);
                intent.putExtra("lon", locationLongitude);
                intent.putExtra("type","voice");
                startActivityForResult(intent, 10);
                break;
            case R.id.tv_find_search:
                MobclickAgent.onEvent(getActivity(),"event_id2");
                intent = new Intent(getActivity(), SearchMapInfoActivity.class);
                intent.putExtra("lat", locationLatitude);
                intent.putExtra("lon", locationLongitude);
                startActivityForResult(intent, 10);
                break;
            case R.id.state_tv:
                if (TextUtils.isEmpty(ShareUtil.getString(ShareUtil.MOBILE, "", activity))) {
                    startActivity(new Intent(activity, UserLoginActivity.class));
                    return;
                }
                MobclickAgent.onEvent(getActivity(),"event_id15");
                Intent intent1 = new Intent(activity, DownLockActivity.class);
                // converData copies the recommended car park into the shape DownLockActivity
                // reads, so dataBean must already have been set by loadData.
                intent1.putExtra("data", converData(dataBean));
                intent1.putExtra("type", "home");
                activity.startActivity(intent1);
                break;
               // Opens park details with the recommended car park's fields, which depends on
               // dataBean from loadData.
               case R.id.park_det:
                   Intent downLock = new Intent(activity, NewParkInfoActivity.class);
                   downLock.putExtra("id", dataBean.getParkId());
                   downLock.setAction("parkAction");
                   downLock.putExtra("type",dataBean.getReserveType());
                   downLock.putExtra("lat",dataBean.getLatitude());
                   downLock.putExtra("lon",dataBean.getLongitude());
                   downLock.putExtra("distance",dataBean.getDistance());
                   downLock.putExtra("reservePrice",dataBean.getReservePrice());
                   downLock.putExtra("isReserve",dataBean.getIsReserve());
                   activity.startActivity(downLock);
                break;
            case R.id.iv_nav:
                MobclickAgent.onEvent(getActivity(),"event_id16");
                Intent intent2 = new Intent(getActivity(), BasicNaviActivity.class);
                intent2.putExtra("lat", dataBean.getLatitude());
                intent2.putExtra("lon", dataBean.getLongitude());
                startActivity(intent2);
                break;
            case R.id.look:
                Log.e("大喊一声", "我要替换");
                activity.replaceFragment(0, locationLatitude, locationLongitude, 0);
                break;
            case R.id.banner1:
                getActivity().startActivity(new Intent(getActivity(), CouponListActivity.class));
                break;
            case R.id.banner2:
                startActivity(new Intent(activity, CarportLongActivity.class));
                break;
            case R.id.banner3:
                ToastUtil.showShort(getActivity(), "敬请期待");
                break;
            // Same login check and camera-scan flow as the scan icon, logged under the same event
            // id.
            case R.id.add_car:
                if (TextUtils.isEmpty(ShareUtil.getString(ShareUtil.MOBILE, "", activity))) {
                    Intent intent3 = new Intent(activity, UserLoginActivity.class);
                    activity.startActivity(intent3);
                    return;
                }
                MobclickAgent.onEvent(getActivity(),"event_id4");
                scanner();
                break;
            case R.id.add_park_num:
                startActivity(new Intent(getActivity(), UserAddCarNoKeyActivity.class)
                        .putExtra(UserAddCarNoKeyActivity.GET_INTENT_STRING, UserAddCarNoKeyActivity.GET_INTENT_VALUE));
                break;
            // The target depends on jumpType from dealData: 0 opens booking success, 1 opens the
            // leave screen with the order number, 2 opens payment with the order number and type,
            // and 3 opens payment with the biz code, a gate type and the orderRecord action.
            case R.id.style_1:
                switch (jumpType) {
                    case 0:
                        MobclickAgent.onEvent(getActivity(),"event_id18");
                        startActivity(new Intent(getActivity(), BookCarportSuccessActivity.class));
                        break;
                    case 1:
                        MobclickAgent.onEvent(getActivity(),"event_id19");
                        Intent intent4 = new Intent(new Intent(getActivity(), ParkingOverLeaveActivity.class));
                        intent4.putExtra("orderNo",item.getOrderNo());
                        startActivity(intent4);
                        break;
                    case 2:
                        Log.e("eeeeeeee","xxxxxxxxxxxxx");
                        MobclickAgent.onEvent(getActivity(),"event_id17");
                        Intent intent5 = new Intent(new Intent(getActivity(), PayBookCarportActivity.class));
                        intent5.putExtra("orderNo",item.getOrderNo());
                        intent5.putExtra("order_type",item.getOrderType()+"");
                        startActivity(intent5);
                        break;
                    case 3:
                        Log.e("eeeeeeee","1212121212122");
                        Intent intent6 = new Intent(new Intent(getActivity(), PayBookCarportActivity.class));
                        intent6.putExtra("type","gate");
                        intent6.putExtra("orderNo",item.getBizCode());
                        intent6.setAction("orderRecord");
                        intent6.putExtra("order_type",item.getOrderType()+"");
                        startActivity(intent6);
                        break;
                }
                break;

        }
    }

    /**
     * Builds a new ParkDetLongBean entry from the list item. The distance is stored twice,
     * truncated in distance and unchanged in relDistance, so a listed 2.7 gives 2 and 2.7.
     */
    private ParkDetLongBean.DataBean converData(ParkListBean.DataBean dataBeanList) {
        ParkDetLongBean.DataBean dataBean = new ParkDetLongBean.DataBean();

        dataBean.setParkName(dataBeanList.getName());
        dataBean.setAddress(dataBeanList.getAddress());
        dataBean.setLotGate(dataBeanList.getLotGate());
        dataBean.setParkId(dataBeanList.getParkId());
        dataBean.setLat(dataBeanList.getLatitude());
        dataBean.setLon(dataBeanList.getLongitude());
        dataBean.setDistance((int) dataBeanList.getDistance());
        dataBean.setRelDistance(dataBeanList.getDistance());
        return dataBean;
    }


    /**
     * 打开扫描界面扫描二维码或条形码
     */
    private void scanner() {
        // Requests the camera permission at runtime. Only a grant opens the scanner, with request
        // code 4 so the result returns to onActivityResult; a denial shows a toast.
        RxPermissions permissions = new RxPermissions(activity);
        permissions.request(Manifest.permission.CAMERA).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean) {
                    Intent intent = new Intent(activity, NewMyScanActivity.class);
                    startActivityForResult(intent, 4);
                } else {
                    Toast.makeText(activity, R.string.check_permission, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Handles search results (10) and scan results (4) and ignores any other request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10:
                // A null intent does nothing. Missing coordinates default to 0 and are still
                // passed to fragment 2.
                if (data != null) {
                    searchLat = data.getDoubleExtra("searchLat", 0);
                    searchLon = data.getDoubleExtra("searchLon", 0);
                    activity.replaceFragment(2, searchLat, searchLon, 0);
                }
                break;
            case 4:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        return;
                    }
                    // On success the scanned text goes to the coupon handler first, and to the
                    // general scan handler only when that returns false.
                    if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_SUCCESS) {
                        String result = bundle.getString(CodeUtils.RESULT_STRING);
                        if (!CouponUtil.getCoupon(result, bundle, activity)) {
                            ScanResultHandler.mainActivityScan(result, activity);
                        }

                    } else if (bundle.getInt(CodeUtils.RESULT_TYPE)
                            == CodeUtils.RESULT_FAILED) {
                        Toast.makeText(activity, "解析二维码失败", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called by the map after setMyLocationEnabled, and directly from refresh and re-show. A
     * client is created and started only when none exists, so repeated calls without deactivate
     * never start a second one.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mOnLocationChangedListener = onLocationChangedListener;
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(getActivity());
            mLocationClient.setLocationListener(this);
            mLocationClient.startLocation();

        }
    }

    /**
     * Every resume reloads the order card, up-lock state, main info and car list.
     */
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        // True here means no hide has happened since this resume, which onHiddenChanged relies on
        // to avoid a second reload.
        isPause = true;
        MobclickAgent.onResume(this.getActivity());
        Log.e("隐藏了么", "onResume  ");
        checkOrder();
        getUpLockTime();
        getMainInfo();
        loadCarList();

    }

    private void showDetPop() {
        CouPonsPop couPonsPop = new CouPonsPop(getActivity(), R.style.recharge_pay_dialog);
        couPonsPop.show();
    }

    /**
     * Stops both per-second runnables so they stop posting while paused; the up-lock
     * CountDownTimer is cancelled only in onDestroyView.
     */
    @Override
    public void onPause() {
        super.onPause();
        Log.e("隐藏了么", "onPause  ");
        MobclickAgent.onPause(this.getActivity());
        mapView.onPause();
        handler.removeCallbacks(addRunnable);
        handler.removeCallbacks(runnable);
    }

    /**
     * Cancels the up-lock timer, stops and releases the location client, then destroys the map
     * together with the view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        deactivate();
        mapView.onDestroy();
    }

    /**
     * Used when the host shows and hides this fragment. Hiding stops location and both runnables;
     * showing restarts location and, if the fragment was hidden since the last resume, reloads the
     * four data sources.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("隐藏了么", "hidden  " + hidden);
        if (hidden) {
            isPause = false;
            deactivate();
            handler.removeCallbacks(addRunnable);
            handler.removeCallbacks(runnable);
        } else {
            activate(mOnLocationChangedListener);
            if(!isPause){
                checkOrder();
                getUpLockTime();
                getMainInfo();
                loadCarList();
            }


        }
    }


    /**
     * Shows the add-plate entry when the user has no cars. An error leaves the entry as it was.
     */
    private void loadCarList() {
        HttpUtil.getInstance().getNewUserCarInfoList(new Observer<UserCarInfoListBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(UserCarInfoListBean listBean) {
                // Only a completeCode of 1 changes visibility, and a null list counts as empty.
                if (listBean.getCompleteCode() == 1) {
                    if (listBean.getData() != null) {
                        if (listBean.getData().size() != 0) {
                            addParkNum.setVisibility(View.GONE);
                        }else {
                            addParkNum.setVisibility(View.VISIBLE);
                        }
                    }else {
                        addParkNum.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, ShareUtil.getInt(ShareUtil.USERID, 0, getActivity()));
    }

    /**
     * Skipped when no user id is stored (0). With completeCode 1 it sets the message marker and
     * chooses between the add entry and the user's own car park info by the count of personal car
     * spaces.
     */
    public void getMainInfo() {
        if (ShareUtil.getInt(ShareUtil.USERID, 0, getActivity()) == 0) {
            return;
        }
        HttpUtil.getInstance().getMainInfo(new Observer<MainInfoFirstBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(activity, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(final MainInfoFirstBean mainInfoFirstBean) {
                if (mainInfoFirstBean.getCompleteCode() == 1) {
                    if (mainInfoFirstBean.getData().isHasNewMessage()) {
                        redMarkerView.setVisibility(View.VISIBLE);
                    } else {
                        redMarkerView.setVisibility(View.INVISIBLE);
                    }
                    Log.e("主页第二部分","num   " + mainInfoFirstBean.getData().getPersonCarSpaceNum());
                    // Zero and negative counts both show the add entry.
                    if (mainInfoFirstBean.getData().getPersonCarSpaceNum() <= 0) {
                        addLin.setVisibility(View.VISIBLE);
                        parkInfo.setVisibility(View.GONE);
                    } else {
                        addLin.setVisibility(View.GONE);
                        parkInfo.setVisibility(View.VISIBLE);
                        parkInfoName.setText(mainInfoFirstBean.getData().getParkName());
                        parkInfoAdd.setText(mainInfoFirstBean.getData().getParkAddress());

                    }
                }
            }
        }, String.valueOf(ShareUtil.getInt(ShareUtil.USERID, 0, activity)), 0, 0);

    }

    /**
     * Needs a stored user id. A non-zero startdelivertime starts the countdown, while null data or
     * 0 hides the panel.
     */
    private void getUpLockTime() {
        if (ShareUtil.getInt(ShareUtil.USERID, 0, getActivity()) == 0) {
            return;
        }
        HttpUtil.getInstance().getUpLockTime(new Observer<UpLockTimeBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("xxxx", "111111111111111111111111111111111111111" + e.toString());
            }

            @Override
            public void onNext(UpLockTimeBean upLockTimeBean) {
                if (upLockTimeBean.getData() != null && upLockTimeBean.getData().getStartdelivertime() != 0) {
                    visibaleUpLockTime(upLockTimeBean.getData().getStartdelivertime());
                } else {
                    upLockRl.setVisibility(View.GONE);
                }

            }
        }, ShareUtil.getInt(ShareUtil.USERID, 0, getActivity()));
    }

    /**
     * Chooses what the status card shows. Without a stored mobile, loadData runs after 2500 ms.
     * Otherwise the order query either shows the ongoing order through dealData or falls back to
     * the recommendation through loadData.
     */
    private void checkOrder() {
        if (TextUtils.isEmpty(ShareUtil.getString(ShareUtil.MOBILE, "", getActivity()))) {
            // loadData reads the stored coordinates when it runs, so a fix that arrives within
            // these 2500 ms is the one it uses.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadData();
                }
            }, 2500);

        } else {
            Log.e("ssssss", "走了几次");
            HttpUtil.getInstance().hasOrder(new Observer<OrderingBean>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    Log.e("xxxx", "00000000000000000000000000000000000" + e.toString());
                }

                @Override
                public void onNext(OrderingBean orderingBean) {
                    if (orderingBean.getCompleteCode() == 1) {
                        // Any non-empty list switches to the in-progress layout style_1.
                        if (orderingBean.getData().size() > 0) {
                            Log.e("ssssss", "3333333333333");
                            tittleState.setText("进行中");
                            style_0.setVisibility(View.GONE);
                            style_1.setVisibility(View.VISIBLE);
                            emptyRl.setVisibility(View.GONE);
                            dealData(orderingBean);
                        } else {
                            Log.e("ssssss", "22222222222");
                            tittleState.setText("推荐");
                            style_0.setVisibility(View.VISIBLE);
                            style_1.setVisibility(View.GONE);
                            emptyRl.setVisibility(View.GONE);
                            loadData();
                        }
                    } else {
                        Log.e("ssssss", "1111111111111");
                        tittleState.setText("推荐");
                        style_0.setVisibility(View.VISIBLE);
                        style_1.setVisibility(View.GONE);
                        emptyRl.setVisibility(View.GONE);
                        loadData();
                    }
                }
            }, ShareUtil.getInt(ShareUtil.USERID, 0, getActivity()));
        }

    }

    /**
     * Loads reservation details for bizCode and starts the down counter from the reservation's end
     * time in seconds. For example, an end 600 000 ms away gives time 600, and the first tick one
     * second later shows 00 09 59.
     */
    private void lookDet(String bizCode) {
        Log.e("ssssss","xxxxxxxxxxxxx");
        Observer<ReservationDetBean> subscriber = new Observer<ReservationDetBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(ReservationDetBean reservationDetBean) {
                if (reservationDetBean.getCompleteCode() == 1) {
                    time = (reservationDetBean.getData().getReservationRecord().getEndTime() - System.currentTimeMillis()) / 1000;
                    style_2.setVisibility(View.VISIBLE);
                    // tv_time_h switches to text_blue, replacing the red_notice colour the payment
                    // states set, and shows 00 until the first tick.
                    tv_time_h.setTextColor(getActivity().getResources().getColor(R.color.text_blue));
                    tv_time_h.setText("00");
                    // The first update comes after one second, and runnable then reposts itself
                    // until time is no longer positive.
                    handler.postDelayed(runnable, 1000);
                }
            }
        };

        HttpUtil.getInstance().getReservationDet(subscriber, bizCode);

    }

    /**
     * Fills the in-progress card from one order: the second entry when the list holds more than
     * one, otherwise the first. The order type and park status choose jumpType, the labels, and
     * whether a timer, a stored price or a fetched gate price is shown.
     */
    private void dealData(OrderingBean orderingBean) {
        List<OrderingBean.DataBean> data = orderingBean.getData();
        if (data.size() > 1) {
            item = data.get(1);
        } else {
            item = data.get(0);
        }
        // For order type 3 the remaining time comes from the reservation details that lookDet
        // fetches.
        if (item.getOrderType() == 3) {
            jumpType = 0;
            parkName.setText(item.getParkName());
            // A null plate and an empty plate both show the default text; any other plate is shown
            // as is.
            if (item.getCarNo() != null) {
                if (TextUtils.isEmpty(item.getCarNo())) {
                    littleState.setText("预约成功");
                } else {
                    littleState.setText(item.getCarNo());
                }
            }else {
                littleState.setText("预约成功");
            }
            state.setText("车位保留倒计时");
            lookDet(item.getBizCode());
        }
        if (item.getOrderType() == 1) {
            if (item.getParkStatus() == 0) {
                jumpType = 1;
                parkName.setText(item.getParkName());
                littleState.setText(item.getCarNo());
                state.setText("已停放");
                // Elapsed seconds since the park-in time. A car parked 90 s ago gives 90, and the
                // first tick shows 00 01 31.
                time = (System.currentTimeMillis() - item.getParkInTime()) / 1000;
                Log.e("待驶离","时间" + time + "handle " + handler);
                style_2.setVisibility(View.VISIBLE);
                tv_time_h.setTextColor(getActivity().getResources().getColor(R.color.text_blue));
                tv_time_h.setText("00");
                // addRunnable reposts itself every second with no end condition, so it runs until
                // removed on pause, hide or refresh.
                handler.postDelayed(addRunnable,  1000);
            } else if (item.getParkStatus() == 2) {
                jumpType = 2;
                parkName.setText(item.getParkName());
                littleState.setText(item.getCarNo());
                state.setText("待支付");
                style_2.setVisibility(View.GONE);
                // Park status 2 shows the stored park price in tv_time_h instead of a timer; any
                // other status changes nothing.
                tv_time_h.setText("¥" + String.valueOf(item.getParkPrice()));
                tv_time_h.setTextColor(getActivity().getResources().getColor(R.color.red_notice));
            }
        }
        // For order type 2 the price is fetched in two requests, order details and then cost, and
        // written into tv_time_h when it arrives.
        if (item.getOrderType() == 2) {
            jumpType = 3;
            parkName.setText(item.getParkName());
            littleState.setText(item.getCarNo());
            state.setText("待支付");
            style_2.setVisibility(View.GONE);

            getGateMoney(item.getBizCode());
            tv_time_h.setTextColor(getActivity().getResources().getColor(R.color.red_notice));
        }
    }

    /**
     * First step of the gate price: fetches order details for bizCode and, on completeCode 1,
     * passes them to getGate. Errors change nothing on screen.
     */
    private void getGateMoney(String bizCode) {
        HttpUtil.getInstance().getGateOrderDet(String.valueOf(ShareUtil.getInt(ShareUtil.USERID, 0, getActivity()))
                , bizCode, new Observer<GateOrderDetBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(GateOrderDetBean gateOrderDetBean) {
                        if (gateOrderDetBean.getCompleteCode() == 1) {
                            getGate(gateOrderDetBean.getData());
                        }
                    }
                });

    }

    /**
     * Second step: posts the JSON body from getPayParams and, on completeCode 1, shows the total
     * cost divided by 100 with the currency sign and unit suffix.
     */
    private void getGate(GateOrderDetBean.DataBean dataBean) {
        HttpUtil.getInstance().getGateMoney(getPayParams(dataBean), new Observer<GateMoney>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(GateMoney gateMoney) {
                if (gateMoney.getCompleteCode() == 1) {
                    tv_time_h.setText("¥" + String.valueOf(gateMoney.getData().getTotalCost() / 100) + "元");
                }
            }
        });
    }

    /**
     * Builds a UTF-8 JSON body from the plate, park id, entry time and client type. If a put
     * throws, the stack trace is printed and the body keeps only the fields added before it.
     */
    private RequestBody getPayParams(GateOrderDetBean.DataBean dataBean) {
        MediaType contentType = MediaType.parse("application/json; charset=utf-8");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("carNo", dataBean.getCarNo());
            jsonObject.put("parkId", dataBean.getPark().getId());
            jsonObject.put("inTime", dataBean.getZhOrderBiz().getInTime());
            jsonObject.put("clientType", dataBean.getClientType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RequestBody.create(contentType, String.valueOf(jsonObject));
    }

    private void initData() {

    }

    /**
     * Stops and destroys the client and clears the field, so the next activate creates a fresh
     * one. When no client exists it only clears the field.
     */
    @Override
    public void deactivate() {

        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }

    /**
     * Ignores null fixes and any non-zero error code. A good fix updates the stored coordinates,
     * saves them as floats under CURRENT_LAT and CURRENT_LON, and recentres the map.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
            return;
        }
        this.locationLatitude = aMapLocation.getLatitude();
        this.locationLongitude = aMapLocation.getLongitude();
        ShareUtil.putFloat(ShareUtil.CURRENT_LAT, (float) locationLatitude, getActivity());
        ShareUtil.putFloat(ShareUtil.CURRENT_LON, (float) locationLongitude, getActivity());
        moveCamera(locationLatitude, locationLongitude);

    }

    /**
     * Jumps to the point without animation, at mapZoom with no tilt and no bearing.
     */
    private void moveCamera(double lat, double lon) {
        CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition(
                new LatLng(lat, lon), mapZoom, 0, 0));
        aMap.moveCamera(update);
    }

    /**
     * 获取数据
     */
    private  void loadData() {
        // Requests the park list around the last stored coordinates, which are 0,0 before any fix.
        // Only the first entry is shown, through setParkInfo.
        HttpUtil.getInstance().getParkListData(new Observer<ParkListBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ParkListBean parkListBean) {
                if (parkListBean.getCompleteCode() == 1) {
                    // An empty list or a completeCode other than 1 shows the empty layout; an
                    // error leaves the card unchanged.
                    if (parkListBean.getData().size() == 0) {
                        emptyRl.setVisibility(View.VISIBLE);
                        style_0.setVisibility(View.GONE);
                    } else {
                        emptyRl.setVisibility(View.GONE);
                        style_0.setVisibility(View.VISIBLE);
                        ParkListBean.DataBean dataBean = parkListBean.getData().get(0);
                        setParkInfo(dataBean);
                    }
                } else {
                    emptyRl.setVisibility(View.VISIBLE);
                    style_0.setVisibility(View.GONE);
                }
            }
        }, locationLatitude, locationLongitude, 5000, 1);
    }

    /**
     * Stores the car park for later clicks and fills the card. lotGate 0 shows the park-now
     * button; any other value shows navigation instead.
     */
    private void setParkInfo(final ParkListBean.DataBean dataBean) {
        this.dataBean = dataBean;
        tv_park_name.setText(dataBean.getName());
        tv_distance.setText(String.valueOf(dataBean.getDistance()) + "km");
        address.setText(dataBean.getAddress());
        tv_usable_carport.setText(String.valueOf(dataBean.getEmptySpace()));
        tv_price.setText(dataBean.getPrice());
        if (dataBean.getLotGate() == 0) {
            parkNow.setVisibility(View.VISIBLE);
            iv_nav.setVisibility(View.GONE);
        } else {
            parkNow.setVisibility(View.GONE);
            iv_nav.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 倒计时
     */
    Handler handler = new Handler();
    /**
     * Down counter: subtracts one second, pads hours, minutes and seconds to two digits, and
     * reposts only while time stays positive.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {

            time = time - 1;

            String str = formatLongToTimeStr(time);
            // The split character must be the same full-width colon formatLongToTimeStr joins
            // with; with any other separator there is a single piece and only hours would update.
            String[] split = str.split("：");
            for (int i = 0; i < split.length; i++) {
                if (i == 0) {
                    // Values up to 9 get a leading zero, so 7 becomes 07 and 12 stays 12.
                    if (Integer.valueOf(split[0]) > 9) {
                        tv_time_h.setText(split[0]);
                    } else {
                        tv_time_h.setText("0" + split[0]);
                    }
                }
                if (i == 1) {
                    if (Integer.valueOf(split[1]) > 9) {
                        tv_time_m.setText(split[1]);
                    } else {
                        tv_time_m.setText("0" + split[1]);
                    }
                }
                if (i == 2) {
                    if (Integer.valueOf(split[2]) > 9) {
                        tv_time_s.setText("" + split[2]);
                    } else {
                        tv_time_s.setText("0" + split[2]);
                    }
                }
            }

            // Reaching exactly 0 hides the in-progress card, and the repost check below then ends
            // the loop.
            if (time == 0) {
                style_1.setVisibility(View.GONE);
            }
            if (time > 0) {
                handler.postDelayed(this, 1000);
            }
        }
    };
    /**
     * Up counter for a parked car: adds one second, writes the same padded fields as runnable,
     * then always reposts.
     */
    Runnable addRunnable = new Runnable() {
        @Override
        public void run() {
            time = time + 1;
            Log.e("xxx","加时间" + time);
            Log.e("xxx","tv_time_h" + String.valueOf(tv_time_h));
            Log.e("xxx","tv_time_m" + String.valueOf(tv_time_m));
            Log.e("xxx","tv_time_s" + String.valueOf(tv_time_s));
            String str = formatLongToTimeStr(time);
            String[] split = str.split("：");
            for (int i = 0; i < split.length; i++) {
                if (i == 0) {
                    if (Integer.valueOf(split[0]) > 9) {
                        tv_time_h.setText(split[0]);
                    } else {
                        tv_time_h.setText("0" + split[0]);
                    }
                }
                if (i == 1) {
                    if (Integer.valueOf(split[1]) > 9) {
                        tv_time_m.setText(split[1]);
                    } else {
                        tv_time_m.setText("0" + split[1]);
                    }
                }
                if (i == 2) {
                    Log.e("xxx","加时间xxxxxxxxxxxxxxxx" + time);
                    if (Integer.valueOf(split[2]) > 9) {
                        Log.e("xxx","加时间11111111111111111111111111111111111111111" + split[2] + String.valueOf(tv_time_s));
                        tv_time_s.setText("" + split[2]);
                    } else {
                        Log.e("xxx","加时间22222222222222222222" + split[2] + String.valueOf(tv_time_s));
                        tv_time_s.setText("0" + split[2]);
                    }
                }
            }

            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Splits whole seconds into hours, minutes and seconds joined by full-width colons, without
     * padding. For example, 3725 gives 1：2：5, and anything under 60 gives 0：0：s.
     */
    public String formatLongToTimeStr(Long l) {
        int hour = 0;
        int minute;
        int second = l.intValue();
        if (second >= 60) {
            minute = second / 60; //取整
            second = second % 60; //取余
        } else {
            minute = 0;
        }
        if (minute >= 60) {
            hour = minute / 60;
            minute = minute % 60;
        }
        return hour + "：" + minute + "：" + second;
    }

}
