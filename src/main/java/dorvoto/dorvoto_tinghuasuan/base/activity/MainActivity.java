/*
 * Runs the app's map home screen. It locates the device with AMap, loads nearby car parks for a
 * map point and draws one marker per park. For a chosen park it opens a bottom popup with a drive
 * route, a reservation rule picker and an optional plate row. Location fixes, finished camera
 * moves, search results and onResume all feed loadData, whose response rebuilds markers through
 * showMarkers and may open one park through showNearPark or a short list through distinguishData.
 * Each park bean and its marker point at each other, while oldBean, oldMarker and each bean's big
 * flag track which marker is enlarged. Reservation taps from FindCarportListAdapter lead to free
 * or paid booking; the paid path books first, then fetches Alipay or WeChat payment data, with
 * ShareUtil and the static carNum, hasDeposit and drawer as shared state.
 */
package dorvoto.dorvoto_tinghuasuan.base.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aigestudio.wheelpicker.WheelPicker;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.tbruyelle.rxpermissions.RxPermissions;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.entity.MainInfoBean;
import dorvoto.dorvoto_tinghuasuan.base.entity.NowUpLockBean;
import dorvoto.dorvoto_tinghuasuan.base.entity.OrderingBean;
import dorvoto.dorvoto_tinghuasuan.base.entity.UpLockTimeBean;
import dorvoto.dorvoto_tinghuasuan.base.entity.WeChatSignBean;
import dorvoto.dorvoto_tinghuasuan.base.fragment.MainFragment;
import dorvoto.dorvoto_tinghuasuan.carport.activity.NewParkListActivity;
import dorvoto.dorvoto_tinghuasuan.carport.entity.ParkListBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.activity.BookCarportSuccessActivity;
import dorvoto.dorvoto_tinghuasuan.carportmarket.activity.ParkingOverLeaveActivity;
import dorvoto.dorvoto_tinghuasuan.carportmarket.activity.UserParkingListActivity;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.ParkIntimeBean;
import dorvoto.dorvoto_tinghuasuan.dialog.MakeSureDialog;
import dorvoto.dorvoto_tinghuasuan.findcarport.adapter.FindCarportListAdapter;
import dorvoto.dorvoto_tinghuasuan.findcarport.entity.CarportBookBean;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.order.activity.PayBookCarportActivity;
import dorvoto.dorvoto_tinghuasuan.order.entity.AliPayOrderBean;
import dorvoto.dorvoto_tinghuasuan.scancode.ScanResultHandler;
import dorvoto.dorvoto_tinghuasuan.update.UpdateManager;
import dorvoto.dorvoto_tinghuasuan.user.activity.DepositInfoActivity;
import dorvoto.dorvoto_tinghuasuan.user.activity.NewMyScanActivity;
import dorvoto.dorvoto_tinghuasuan.user.activity.QuestionAboutDepositActivity;
import dorvoto.dorvoto_tinghuasuan.user.activity.UserCarInfoActivity;
import dorvoto.dorvoto_tinghuasuan.user.activity.UserInfoActivity;
import dorvoto.dorvoto_tinghuasuan.user.activity.UserLoginActivity;
import dorvoto.dorvoto_tinghuasuan.user.activity.UserMsgActivity;
import dorvoto.dorvoto_tinghuasuan.user.activity.UserParkingRecordActivity;
import dorvoto.dorvoto_tinghuasuan.user.activity.UserWalletActivity;
import dorvoto.dorvoto_tinghuasuan.user.activity.UsingHelpActivity;
import dorvoto.dorvoto_tinghuasuan.user.entity.DepositInfoBean;
import dorvoto.dorvoto_tinghuasuan.util.CodeUtils;
import dorvoto.dorvoto_tinghuasuan.util.CommonUtil;
import dorvoto.dorvoto_tinghuasuan.util.CouponUtil;
import dorvoto.dorvoto_tinghuasuan.util.DateUtil;
import dorvoto.dorvoto_tinghuasuan.util.ImageUtil;
import dorvoto.dorvoto_tinghuasuan.util.PayUtil;
import dorvoto.dorvoto_tinghuasuan.util.PublicRequestInterface;
import dorvoto.dorvoto_tinghuasuan.util.RouteTool;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import dorvoto.dorvoto_tinghuasuan.util.ToastUtil;
import dorvoto.dorvoto_tinghuasuan.widget.CircleImageView;
import dorvoto.dorvoto_tinghuasuan.widget.CustomLinearLayoutManager;
import dorvoto.dorvoto_tinghuasuan.widget.MyDialog;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.functions.Action1;

/**
 * The activity is its own click, location-source, location, route-search, wheel and adapter
 * listener, so every callback below reads and writes the same fields. Most flows start in
 * onCreate, onResume, onLocationChanged or onClick and end in loadData's response.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, LocationSource, AMapLocationListener, RouteSearch.OnRouteSearchListener,
        WheelPicker.OnItemSelectedListener, FindCarportListAdapter.reservaionListen, FindCarportListAdapter.IntentUserCarBarrierGate {

    private static final int LOCATION_BETWEEN_TIME = 5000;

    private AppCompatImageView personInfo;
    private AppCompatImageView scan;
    private AppCompatImageView voice;
    private AppCompatImageView location;
    private AppCompatImageView customer;
    private RelativeLayout reList;
    private RelativeLayout reMessage;
    private RelativeLayout parking;
    private RelativeLayout reServer;
    private RelativeLayout reMyPark;
    private TextView searchTv;
    private LinearLayout top_msg;
    private TextView msg_tv;
    private ImageView msg_close;
    private RelativeLayout upLockRl; //抬杆提醒布局
    private TextView upLockTimeTv; //抬杆倒计时
    private Button uplockNowBt; //立即抬杆
    private Button cancleBt; //取消停车
    private CountDownTimer countDownTimer; //抬杆倒计时
    /**
     * True until the first accepted location fix ends start-up; while set, onCameraChangeFinish
     * does not load parks and onLocationChanged may still recenter the map.
     */
    private boolean initLocation = true;
    public PopupWindow chooseParkWindow;
    private View chooseParkWindowView;
    private RecyclerView rvList;
    private RelativeLayout reservionRl; //预约停车布局
    private LinearLayout llList;
    private TextView freeTv;
    private LinearLayout listTitleLl;
    private RelativeLayout carNumRl; //车牌布局
    private TextView carNumTv;   //车牌号
    private TextView parkTv;
    private TextView reservionTv;
    private LinearLayout.LayoutParams linearParams;
    private int height, width;
    private MapView mapView;
    private AMap aMap;
    private MyLocationStyle myLocationStyle;
    private UiSettings uiSettings;
    private LatLng target, mLatlng;
    private Point mPoint;
    private RouteSearch routeSearch;
    private ImageView locationIv;
    private MarkerOptions markerOptions;
    private View redMarkerView;
    private LocationSource.OnLocationChangedListener mOnLocationChangedListener;
    private AMapLocationClient mLocationClient;
    private ParkListBean.DataBean parkBean;
    /**
     * oldBean and oldMarker are the current selection. A newly chosen park is compared with them
     * by park id, so only a different, still enlarged marker is shrunk back.
     */
    private ParkListBean.DataBean oldBean;
    /**
     * Park flagged isNear in the latest load; the one-tap parking button opens it through
     * showNearPark and does nothing while it is null.
     */
    private ParkListBean.DataBean nearPark;
    /**
     * Latest non-empty park list. nomalData and reservationData below are its first three entries
     * and first three reservable entries, built only after a search load.
     */
    private List<ParkListBean.DataBean> data;
    private List<ParkListBean.DataBean> nomalData;
    private List<ParkListBean.DataBean> reservationData;
    private Marker oldMarker;
    private TextView tvBootm;
    private RelativeLayout rlBootm;
    /**
     * Overlay of the last drive route drawn; replaced on each successful route search and removed
     * when the selection is cleared or moves to another enlarged park.
     */
    private RouteTool drivingRouteOverlay;
    public PopupWindow chooseRulWindow;
    private WheelPicker ruleWheel;
    /**
     * Labels shared by the rule wheel and freeTv: index 0 is the free rule and index 1 the paid
     * rule with the park's price, so mRulePosition doubles as the rule index handed to the
     * adapter.
     */
    private List<String> strings;
    private View chooseRul;
    private FindCarportListAdapter adapterPw;
    private ArrayList<ParkIntimeBean.DataBean> nearParkList = new ArrayList<>();
    private ArrayList<ParkListBean.DataBean> parkList = new ArrayList<>();
    private boolean isFirst = true;
    private RouteSearch.FromAndTo fromAndTo;
    /**
     * Zoom used for every camera move and for the route overlay.
     */
    private final float mapZoom = 14;
    /**
     * Last successful device fix; kept current after start-up and used by the locate button, the
     * voice search and the reBook flow.
     */
    private double locationLongitude;
    private double locationLatitude;

    /**
     * Static so other screens can reach the drawer; assigned in initView.
     */
    public static DrawerLayout drawer;

    private TextView hasDepositTv;
    private CircleImageView ivIcon;

    private TextView mUserId;
    private int mRulePosition = 0;// 默认预约规则

    private RouteSearch.DriveRouteQuery query;
    private int listParkId; //lisrPark的ID
    private ParkListBean.DataBean listPark; //从列表选的车位
    /**
     * Stays true until dealData handles an unfinished order, so onResume checks orders on each
     * visit until one is found and afterwards only refreshes main info.
     */
    private boolean hasOrder = true;
    public static MainActivity mainActivity;
    /**
     * Copied from the isSearch flag of the last park load; when true, the two tabs swap the
     * adapter to the precomputed lists instead of only changing its state.
     */
    private boolean mIsSearch = false;
    private ParkListBean.DataBean reservePark;
    /**
     * Set by onNewIntent and cleared by onResume, so the list or reBook handling runs once per
     * delivered intent rather than on every resume.
     */
    private boolean isSureRe = false;
    private double searchLat; //搜索的纬度
    private double searchLon; //搜索的经度
    /**
     * True after a search result is applied; re_list and the adapter's distance origin then use
     * searchLat and searchLon instead of the map position. The locate button clears it.
     */
    private boolean mSearch = false;
    /**
     * Deposit amount from the last main-info response, passed to the deposit screen; 0 until a
     * response arrives.
     */
    private double deposit;
    /**
     * Mirrors moveCamera's isLocation argument; while true, finished camera moves do not reload
     * parks.
     */
    private boolean mLogat = false;

    private MainFragment mainFragment;

    public static final String REFRESH_RECEIVER = "refresh";

    /**
     * Holds "list", "reBook" or empty; loadData's response uses it to decide which park, if any,
     * to open after drawing markers.
     */
    private String mType = ""; //跳转的类型
    private TextView tvUserMobile;
    private Toolbar toolbar;

    // carNum 为空 不显示预约系统
    public static String carNum;
    /**
     * Static deposit flag, set by loadDepositInfo when any of the app, mini or wechat channels
     * reports a payment.
     */
    public static boolean hasDeposit;
    /**
     * Created lazily and reused by both up-lock actions.
     */
    private MyDialog loadingDialogs;
    private int code = 0;
    private int request = 0;
    private MainInfoBean mMainInfoBean;
    /**
     * Set once the user taps or closes the top banner, so it stays hidden for the rest of this
     * activity's life in addition to the stored IS_SHOW_MSG flag.
     */
    private boolean msgClick = false;

    private Fragment automatedParkingFragment;

    private Fragment  myCarportFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareUtil.putBoolean(ShareUtil.IS_RESET, true, this);
        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_main);
        // Passes the saved state on so the MapView can restore itself inside initView.
        initView(savedInstanceState);
    }

    private void initView(Bundle savedInstanceState) {
        /** 设置初始化状态底部tvBootm*/
        tvBootm = (TextView) findViewById(R.id.tv_bottom);

        personInfo = (AppCompatImageView) findViewById(R.id.iv_find_search);
        personInfo.setOnClickListener(this);

        scan = (AppCompatImageView) findViewById(R.id.iv_scan_code);
        scan.setOnClickListener(this);
        voice = (AppCompatImageView) findViewById(R.id.iv_refresh1);
        voice.setOnClickListener(this);
        location = (AppCompatImageView) findViewById(R.id.iv_location);
        location.setOnClickListener(this);
        customer = (AppCompatImageView) findViewById(R.id.iv_customer);
        customer.setOnClickListener(this);
        /** 设置列表查询按钮*/
        reList = (RelativeLayout) findViewById(R.id.re_list);
        reList.setOnClickListener(this);
        reMessage = (RelativeLayout) findViewById(R.id.re_message);
        reMessage.setOnClickListener(this);
        /** 设置一键停车按钮*/
        parking = (RelativeLayout) findViewById(R.id.re_parking);
        parking.setOnClickListener(this);

        reServer = (RelativeLayout) findViewById(R.id.re_server);
        reServer.setOnClickListener(this);

        reMyPark = (RelativeLayout) findViewById(R.id.re_mypark);
        reMyPark.setOnClickListener(this);
        searchTv = (TextView) findViewById(R.id.tv_find_search);
        searchTv.setOnClickListener(this);
        top_msg = (LinearLayout) findViewById(R.id.top_msg);
        // mutate() gives this view its own copy of the background drawable, so the alpha of 150
        // out of 255 does not change other views sharing that resource.
        top_msg.getBackground().mutate().setAlpha(150);
        msg_tv = (TextView) findViewById(R.id.top_msg_tv);
        msg_close = (ImageView) findViewById(R.id.top_msg_close);
        msg_close.setOnClickListener(this);
        msg_tv.setOnClickListener(this);

        upLockRl = (RelativeLayout) findViewById(R.id.up_lock_rl);
        upLockTimeTv = (TextView) findViewById(R.id.uplock_time_tv);
        uplockNowBt = (Button) findViewById(R.id.uplock_now_bt);
        cancleBt = (Button) findViewById(R.id.uplock_cencle_bt);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Making the opened drawer clickable stops touches on it from falling through to
                // the map underneath.
                drawerView.setClickable(true);
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // The toggle links the toolbar's navigation icon to the drawer, and syncState sets the
        // icon to match the drawer's current open state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        // 从findViewById()中获取地图View
        mapView = (MapView) findViewById(R.id.map_view);
        // 必须要写
        mapView.onCreate(savedInstanceState);
        locationIv = (ImageView) findViewById(R.id.iv_location_1);
        //获取地图对象
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        //缩放比例
        aMap.moveCamera(CameraUpdateFactory.zoomTo(mapZoom));
        uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);//高德地图自带定位位置按钮是否显示
        myLocationStyle = new MyLocationStyle();
        //只定位一次
        myLocationStyle.myLocationType(0);
        //不显示定位蓝点
        myLocationStyle.showMyLocation(false);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_location_map));
        myLocationStyle.strokeColor(getResources().getColor(R.color.map_circle_color));
        myLocationStyle.radiusFillColor(getResources().getColor(R.color.map_circle_color));
        // showMarkers applies this same style object again after each aMap.clear(). The following
        // setLocationSource(this) makes the map call activate, which starts the AMap location
        // client whose fixes arrive in onLocationChanged.
        aMap.setMyLocationStyle(myLocationStyle);
        //设置定位源
        aMap.setLocationSource(this);
        //显示定位的小蓝点
        aMap.setMyLocationEnabled(true);
        // Drive routes requested by marker taps and showNearPark come back in
        // onDriveRouteSearched.
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
        // One MarkerOptions object is reused for every marker; showMarker overwrites its icon and
        // position right before each addMarker.
        markerOptions = new MarkerOptions();
        redMarkerView = findViewById(R.id.view_red_marker);
        /**
         * 地图监听
         */
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Records the new center as target, which is the start point of later route
                // searches and the origin of text search. Once initLocation is cleared and mLogat
                // is false, each finished move hides the popup and reloads parks around the
                // center. chooseParkWindow and llList are built further down in initView, and this
                // listener relies on them existing by the time a move finishes.
                target = cameraPosition.target;
                if (!initLocation && !mLogat) {
                    if (!chooseParkWindow.isShowing()) {
                        llList.setVisibility(View.GONE);
                    }

                    chooseParkWindow.dismiss();// 重新定位地图，隐藏弹窗
                    // loadData takes floats, so the double coordinates are narrowed through their
                    // string form.
                    loadData(Float.valueOf(String.valueOf(target.latitude)), Float.valueOf(String.valueOf(target.longitude)), false, false);
                }
            }
        });
        /**
         * 车位标记监听
         */
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The bean attached in showMarker; a marker without one returns false so the map
                // handles the click itself.
                parkBean = (ParkListBean.DataBean) marker.getObject();
                if (parkBean == null) {
                    return false;
                }
                // Shrinks the previous marker and drops its route only when a different park is
                // tapped and the previous one is still enlarged; tapping the same park keeps its
                // route on the map.
                if (oldBean != null && oldBean.getParkId() != parkBean.getParkId() && oldBean.isBig()) {
                    oldMarker.setIcon(getBitmapDes(oldBean, true));
                    if (drivingRouteOverlay != null) {
                        drivingRouteOverlay.removeFromMap();
                    }
                }
                oldBean = parkBean;
                oldMarker = marker;
                changeTvState(0);
                // getBitmapDes with false always draws the enlarged icon and marks the bean as
                // big, which the next selection change checks.
                marker.setIcon(getBitmapDes(parkBean, false));

                /**
                 * 选择列表
                 */
                strings.clear();
                // Rebuilds both rule labels for this park and resets the wheel and freeTv to the
                // free rule, so a rule picked for an earlier park is not carried over.
                strings.add("免费预约30分钟");
                strings.add("收费预约" + parkBean.getReservePrice() + "元/120分钟");
                ruleWheel.setData(strings);
                mRulePosition = 0;
                freeTv.setText(strings.get(mRulePosition));//预约规则的显示
                ruleWheel.setSelectedItemPosition(0);
                // The route starts at the map center (target), not at the device fix, and ends at
                // the tapped marker; the result is drawn later in onDriveRouteSearched.
                fromAndTo = new RouteSearch.FromAndTo(
                        new LatLonPoint(target.latitude, target.longitude),
                        new LatLonPoint(marker.getPosition().latitude, marker.getPosition().longitude));
                query = new RouteSearch.DriveRouteQuery(fromAndTo,
                        RouteSearch.DrivingDefault, null, null, "");
                routeSearch.calculateDriveRouteAsyn(query);
                /**
                 * 计算弹出框布局
                 */
                calculateHeight(1);
                llList.setVisibility(View.VISIBLE);
                ArrayList<ParkListBean.DataBean> list = new ArrayList<>();
                list.add(parkBean);
                // The reservation tab is hidden for parks whose isReserve is 0.
                if (parkBean.getIsReserve() == 0) {
                    reservionTv.setVisibility(View.GONE);
                } else {
                    reservionTv.setVisibility(View.VISIBLE);
                }

                // For parks with lotGate 0 the shared static plate is cleared and its row hidden,
                // so a later booking sends an empty plate.
                if (parkBean.getLotGate() == 0) {
                    carNum = "";
                    carNumRl.setVisibility(View.GONE);
                }
                // A new one-item adapter is built per tap and wired back to this activity for the
                // reservation and plate-selection callbacks.
                adapterPw = new FindCarportListAdapter(MainActivity.this, list);
                adapterPw.setReservationListen(MainActivity.this);
                adapterPw.sendIntentUserCarBarrierGate(MainActivity.this);
                rvList.setAdapter(adapterPw);
                refreshChooseParkWindow(list);
                if (!chooseParkWindow.isShowing()) {
                    llList.setVisibility(View.GONE);
                }
                // Returning true marks the click as handled by this listener.
                return true;
            }
        });
        /**
         * 地图点击监听
         */
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // With no selection yet, a map tap only closes an open popup.
                if (oldMarker == null || oldBean == null) {
                    if (chooseParkWindow.isShowing()) {
                        chooseParkWindow.dismiss();
                    }
                    return;
                }
                // An enlarged selected marker is shrunk and its route removed. oldBean and
                // oldMarker are kept, so a later tap on another park still compares against them.
                if (oldBean.isBig()) {
                    oldMarker.setIcon(getBitmapDes(oldBean, true));
                    if (drivingRouteOverlay != null) {
                        drivingRouteOverlay.removeFromMap();
                    }
                }
                chooseParkWindow.dismiss();
                if (!chooseParkWindow.isShowing()) {
                    llList.setVisibility(View.GONE);
                }
            }
        });

        //附近车位弹出框 初始化 切换tv与列表
        chooseParkWindowView = View.inflate(this, R.layout.window_list_choose_park_view_new, null);
        chooseParkWindowView.requestFocus();
        llList = (LinearLayout) chooseParkWindowView.findViewById(R.id.ll_list);
        freeTv = (TextView) chooseParkWindowView.findViewById(R.id.free_tv);
        listTitleLl = (LinearLayout) chooseParkWindowView.findViewById(R.id.ll_list_title);
        listTitleLl.setOnClickListener(this);
        rvList = (RecyclerView) chooseParkWindowView.findViewById(R.id.rv_list);
        reservionRl = (RelativeLayout) chooseParkWindowView.findViewById(R.id.rl_reservation);
        reservionRl.setOnClickListener(this);
        carNumRl = (RelativeLayout) chooseParkWindowView.findViewById(R.id.rl_car_num_choose);
        carNumTv = (TextView) chooseParkWindowView.findViewById(R.id.car_num_tv);
        carNumRl.setOnClickListener(this);
        parkTv = (TextView) chooseParkWindowView.findViewById(R.id.park);
        reservionTv = (TextView) chooseParkWindowView.findViewById(R.id.tv_list_title);
        parkTv.setOnClickListener(this);
        reservionTv.setOnClickListener(this);

        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(this);
        // Scrolling is disabled, so calculateHeight has to size the RecyclerView to fit all of its
        // rows.
        layoutManager.setScrollEnabled(false);//不能滑动
        rvList.setLayoutManager(layoutManager);

        // popupwindow
        chooseParkWindow = new PopupWindow(chooseParkWindowView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup is placed with showAtLocation in refreshChooseParkWindow and slides in with
        // the bottom animation style.
        chooseParkWindow.setTouchable(true);
        chooseParkWindow.setOutsideTouchable(true);
        chooseParkWindow.setAnimationStyle(R.style.anim_popup_window_bottom);
        chooseParkWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        /**
         * 选择预约规则
         */
        chooseRul = View.inflate(this, R.layout.choose_rule, null);
        // Cancel and confirm both come back through onClick as tv_cancel and tv_sure; the wheel
        // reports each selection to onItemSelected, which only records the index.
        chooseRul.findViewById(R.id.tv_cancel).setOnClickListener(this);
        chooseRul.findViewById(R.id.tv_sure).setOnClickListener(this);
        ruleWheel = (WheelPicker) chooseRul.findViewById(R.id.rule_wheel);
        ruleWheel.setOnItemSelectedListener(this);
        strings = new ArrayList<>();
        // Shown from the rl_reservation click; it closes through its own buttons or the dismiss
        // calls in onClick, onResume and showNearPark.
        chooseRulWindow = new PopupWindow(chooseRul,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        /**
         * 侧拉页面监听
         */
        findViewById(R.id.tv_order).setOnClickListener(this);
        findViewById(R.id.tv_wallet).setOnClickListener(this);
        findViewById(R.id.tv_my_car).setOnClickListener(this);
        findViewById(R.id.tv_help).setOnClickListener(this);
        findViewById(R.id.tv_setup).setOnClickListener(this);
        findViewById(R.id.ll_tel).setOnClickListener(this);
        findViewById(R.id.ll_deposit).setOnClickListener(this);
        hasDepositTv = (TextView) findViewById(R.id.tv_hasdeposit);
        mUserId = (TextView) findViewById(R.id.tv_user_id);
        ivIcon = (CircleImageView) findViewById(R.id.iv_user_icon);
        ivIcon.setOnClickListener(this);
        tvUserMobile = (TextView) findViewById(R.id.tv_user_mobile);
        tvUserMobile.setOnClickListener(this);
        rlBootm = (RelativeLayout) findViewById(R.id.rl_bootm);

        // 检查更新
        UpdateManager manager = new UpdateManager(MainActivity.this);
        manager.checkUpdate(Boolean.FALSE);
    }


    /**
     * 设置附近车位弹窗
     */
    private void refreshChooseParkWindow(List<ParkListBean.DataBean> checkedPositions) {
        // location[1] is the map's top edge on screen, subtracted below when the list title is
        // visible.
        int[] location = new int[2];
        mapView.getLocationOnScreen(location);
        int y1 = location[1];
        if (checkedPositions != null) {
            // Only API level 24 gets a measured offset; every other level anchors the window at
            // the bottom with offset 0. measure(0, 0) passes UNSPECIFIED specs, so measuredHeight
            // is the list's natural height.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                rvList.measure(0, 0);
                int measuredHeight = rvList.getMeasuredHeight();
                if (listTitleLl.getVisibility() == View.VISIBLE) {
                    chooseParkWindow.showAtLocation(mapView, Gravity.BOTTOM, 0, (height - measuredHeight) - y1);
                } else {
                    chooseParkWindow.showAtLocation(mapView, Gravity.BOTTOM, 0, height - measuredHeight);
                }
            } else {
                chooseParkWindow.showAtLocation(mapView, Gravity.BOTTOM, 0, 0);
            }
        } else {
            chooseParkWindow.dismiss();
            llList.setVisibility(View.GONE);
        }
    }

    /**
     * 根据屏幕地理位置获取经纬度
     */
    private void toGeoLocation() {
        // Projects the center pixel of the stored width and height back to a map coordinate and
        // loads parks there.
        mPoint = new Point(width / 2, height / 2);
        mLatlng = aMap.getProjection().fromScreenLocation(mPoint);
        if (mLatlng != null) {
            loadData(Float.valueOf(String.valueOf(mLatlng.latitude)), Float.valueOf(String.valueOf(mLatlng.longitude)), false, false);
        }
    }

    /**
     * Builds a marker icon from marker_big and also flips the bean's big flag. Calling it with an
     * enlarged bean and flag true shrinks it and sets big false; every other combination enlarges
     * it and sets big true. Example: a bean with big false passed with true still gets the large
     * icon, because the shrink branch needs both conditions.
     */
    private BitmapDescriptor getBitmapDes(ParkListBean.DataBean data, boolean flag) {
        View view = View.inflate(this, R.layout.marker_big, null);
        TextView tittle = (TextView) view.findViewById(R.id.tittle);
        TextView top = (TextView) view.findViewById(R.id.top);
        RelativeLayout rel = (RelativeLayout) view.findViewById(R.id.rel);
        if (data.isBig() && flag) {
            rel.setBackground(getResources().getDrawable(R.drawable.s));
            tittle.setTextSize(12);
            data.setBig(false);
            top.setBackground(getResources().getDrawable(R.drawable.img_bubble_recently));
            // Near wins over frugal when both flags are 1; the badge is hidden when neither is.
            if (data.getIsNear() == 1) {
                top.setVisibility(View.VISIBLE);
                top.setText("最近");
            } else if (data.getIsFrugal() == 1) {
                top.setVisibility(View.VISIBLE);
                top.setText("最省");
            } else {
                top.setVisibility(View.GONE);
            }
        } else {
            rel.setBackground(getResources().getDrawable(R.drawable.b));
            tittle.setTextSize(16);
            data.setBig(true);
            top.setBackground(getResources().getDrawable(R.drawable.img_bubble_recently_pitch));
            if (data.getIsNear() == 1) {
                top.setVisibility(View.VISIBLE);
                top.setText("最近");
            } else if (data.getIsFrugal() == 1) {
                top.setVisibility(View.VISIBLE);
                top.setText("最省");
            } else {
                top.setVisibility(View.GONE);
            }
        }
        // The marker label shows the park's empty-space count.
        tittle.setText(String.valueOf(data.getEmptySpace()));
        // fromView renders the inflated, unattached view into the bitmap used as the icon.
        BitmapDescriptor des = BitmapDescriptorFactory.fromView(view);
        return des;
    }

    /**
     * 获得mainInfo
     */
    public void getMainInfo() {
        Log.e("老主界面", "xxx");
        // The user id from ShareUtil, 0 when none is stored, is sent as a string.
        HttpUtil.getInstance().getNewMainInfo(new Observer<MainInfoBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(MainActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(MainInfoBean mainInfoBean) {
                //接口返回响应
                if (mainInfoBean.getCompleteCode() == 1) {
                    MainInfoBean.DataBean.CarUserBean carUser = mainInfoBean.getData().getCarUser();
                    mMainInfoBean = mainInfoBean;
                    //11位手机号中间四位代替****
                    String lastMobile = carUser.getMobile().substring(0, 3) + "****" + carUser.getMobile().substring(7, 11);
                    tvUserMobile.setText(lastMobile);
                    mUserId.setText("ID：" + ShareUtil.getInt(ShareUtil.USERID, 0, MainActivity.this));
                    ImageUtil.loadHeadportraitImage(
                            MainActivity.this,
                            carUser.getPicture(),
                            ivIcon);
                    // Plate and plate-link id are stored for other screens, and the whole response
                    // is kept in ShareUtil and mMainInfoBean for the user-info screen.
                    ShareUtil.putString(ShareUtil.CAR_NO, mainInfoBean.getData().getCarUser().getPlateNumber(), MainActivity.this);
                    ShareUtil.putInt(ShareUtil.CAR_NO_ID, mainInfoBean.getData().getCarUser().getCarUserRelCarNoId(), MainActivity.this);
                    ShareUtil.setMainInfoBean(mMainInfoBean);
                    // deposit feeds the ll_deposit click.
                    deposit = mainInfoBean.getData().getMoneyInfo().getDeposit();
                }
            }
        }, String.valueOf(ShareUtil.getInt(ShareUtil.USERID, 0, this)));
    }

    /**
     * 获得抬杆时间
     */
    private void getUpLockTime() {
        HttpUtil.getInstance().getUpLockTime(new Observer<UpLockTimeBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.toString();
                // On a failed request the top banner appears unless it was dismissed in this
                // session (msgClick) or by the stored preference (isShowMsg, refreshed in
                // onResume).
                if (!msgClick && isShowMsg) {
                    top_msg.setVisibility(View.VISIBLE); //显示顶部提示
                }
            }

            @Override
            public void onNext(UpLockTimeBean upLockTimeBean) {
                // A start time of 0 is treated like missing data and shows the banner under the
                // same conditions as a failed request.
                if (upLockTimeBean.getData() == null || upLockTimeBean.getData().getStartdelivertime() == 0) {
                    if (!msgClick && isShowMsg) {
                        top_msg.setVisibility(View.VISIBLE); //显示顶部提示
                    }

                } else {
                    // A real start time hides the banner and starts the countdown panel.
                    visibaleUpLockTime(upLockTimeBean.getData().getStartdelivertime());
                }
            }
        }, ShareUtil.getInt(ShareUtil.USERID, 0, this));
    }

    //执行倒计时
    private void visibaleUpLockTime(long startTime) {
        upLockRl.setVisibility(View.VISIBLE);
        top_msg.setVisibility(View.GONE); //隐藏顶部提示
        // time is the start time minus now, handed to CountDownTimer as milliseconds; a start
        // 300000 after now ticks once a second for five minutes, after which onFinish hides the
        // panel.
        long currentTime = DateUtil.convertTimeToLong(DateUtil.getTimeStamp());
        long time = startTime - currentTime;
        // Each call creates a new timer; onPause cancels the one referenced here and hides the
        // panel, and the next onResume builds a fresh one from the server's start time.
        countDownTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Minutes and seconds, and hours from one hour left, so 125000 ms left reads "02:05".
                String time = DateUtil.formatCountdown(millisUntilFinished);
                upLockTimeTv.setText(time);
            }

            @Override
            public void onFinish() {
                upLockRl.setVisibility(View.GONE);

            }
        };
        countDownTimer.start(); //开始执行计时器
        // Button handlers are set on each call, the latest pair replacing any earlier ones.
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

    //立即抬杆
    private void nowUpLock() {
        // Asks for confirmation first; only chooseYes sends the request.
        new MyDialog.Builder(this).
                createYesorNoDialog(
                        new MyDialog.OnChooseYesOrNoListener() {
                            @Override
                            public void chooseYes() {
                                // The loading dialog is created once and shared with cancleUpLock.
                                if (loadingDialogs == null) {
                                    loadingDialogs = new MyDialog.Builder(MainActivity.this).createLoadingDialog();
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
                                        Toast.makeText(MainActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onNext(NowUpLockBean nowUpLockBean) {
                                        // Any delivered response hides the panel; the bean's
                                        // contents are not read.
                                        loadingDialogs.dismiss();
                                        upLockRl.setVisibility(View.GONE);
                                    }
                                }, ShareUtil.getInt(ShareUtil.USERID, 0, MainActivity.this));
                            }

                            @Override
                            public void chooseNo() {

                            }
                        }, "手动升锁提示", "", "立即升锁", "取消")
                .show();
    }

    //立即取消
    private void cancleUpLock() {
        // Unlike nowUpLock there is no confirmation step. The loading dialog is shown only while
        // the activity is not finishing, since showing a dialog on a finishing activity can fail.
        if (loadingDialogs == null) {
            loadingDialogs = new MyDialog.Builder(this).createLoadingDialog();
        }
        if (!isFinishing()) {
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
                Toast.makeText(MainActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(NowUpLockBean nowUpLockBean) {
                loadingDialogs.dismiss();
                // A response without data is reported as a service error; with data the panel
                // hides and the leave screen opens for the returned record code.
                if (nowUpLockBean.getData() == null) {
                    Toast.makeText(MainActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                    return;
                }
                upLockRl.setVisibility(View.GONE);
                Intent intent = new Intent(MainActivity.this, ParkingOverLeaveActivity.class);
                intent.putExtra("orderNo", nowUpLockBean.getData().getRecordcode());
                startActivity(intent);
            }
        }, ShareUtil.getInt(ShareUtil.USERID, 0, this));
    }


    @Override
    protected void onResume() {
        super.onResume();
        // An empty stored mobile means no login, so the deposit and up-lock requests are skipped.
        if (!TextUtils.isEmpty(ShareUtil.getString(ShareUtil.MOBILE, "", this))) {
            loadDepositInfo();
            getUpLockTime();
        }
        // 必须要写
        mapView.onResume();

        // Read on each resume so a banner dismissal stored by onClick takes effect.
        isShowMsg = ShareUtil.getBoolean(ShareUtil.IS_SHOW_MSG, true, this);

        // Handled only when onNewIntent flagged a fresh intent that carries a type extra.
        if (getIntent().hasExtra("type") && isSureRe) {
            isSureRe = false;
            // 搜索页列表跳转
            if (getIntent().getStringExtra("type").equals("list")) {
                carNum = "";
                // 列表搜索跳转需刷新数据
                if (chooseRulWindow != null && chooseRulWindow.isShowing()) {
                    chooseRulWindow.dismiss();
                }
                if (chooseParkWindow != null && chooseParkWindow.isShowing()) {
                    chooseParkWindow.dismiss();
                }
                mType = "list";
                ParkListBean.DataBean dataBean = (ParkListBean.DataBean) getIntent().getSerializableExtra("park");
                listParkId = dataBean.getParkId();
                loadData(Float.valueOf(String.valueOf(dataBean.getLatitude())),
                        Float.valueOf(String.valueOf(dataBean.getLongitude())), false, false);
            } else {
                mType = "reBook";
                moveCamera(Float.valueOf(String.valueOf(locationLatitude)), Float.valueOf(String.valueOf(locationLongitude)), true, false, false);
            }
        } else {
            // A plain resume clears mType so loadData's response opens no park by itself.
            mType = "";
            // checkOrder falls back to getMainInfo when no order is pending or the request fails.
            if (hasOrder) {
                checkOrder(); //先确认有没有未完成的订单
            } else {
                getMainInfo();
            }

        }
    }

    private void loadDepositInfo() {
        HttpUtil.getInstance().getDepositInfo(new Observer<DepositInfoBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(DepositInfoBean depositInfoBean) {
                // Deposit counts as paid when any one of the three channels reports it; a
                // completeCode other than 1 shows the server's reason instead.
                if (depositInfoBean.getCompleteCode() == 1) {
                    if (depositInfoBean.getData().getApp().isHasPaid() || depositInfoBean.getData().getMini().isHasPaid() ||
                            depositInfoBean.getData().getWechat().isHasPaid()) {
                        hasDeposit = true;
                        hasDepositTv.setText("已交");
                    } else {
                        hasDeposit = false;
                        hasDepositTv.setText("未交");
                    }

                } else {
                    ToastUtil.showShort(getApplicationContext(), depositInfoBean.getReasonMessage());
                }
            }
        }, "" + ShareUtil.getInt(ShareUtil.USERID, 0, this));


    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent in onResume return this new intent, and isSureRe lets onResume
        // act on it once.
        setIntent(intent);
        isSureRe = true;
    }

    /**
     * 查看有没有未完成的订单
     */
    private void checkOrder() {
        // Without a stored mobile nothing runs, not even getMainInfo.
        if (TextUtils.isEmpty(ShareUtil.getString(ShareUtil.MOBILE, "", this))) {
            return;
        }
        HttpUtil.getInstance().hasOrder(new Observer<OrderingBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                getMainInfo();
            }

            @Override
            public void onNext(OrderingBean orderingBean) {
                // A non-empty order list goes to dealData; empty lists, other codes and errors all
                // fall back to getMainInfo.
                if (orderingBean.getCompleteCode() == 1) {
                    if (orderingBean.getData().size() > 0) {
                        dealData(orderingBean);
                    } else {
                        getMainInfo();
                    }
                } else {
                    getMainInfo();
                }
            }
        }, ShareUtil.getInt(ShareUtil.USERID, 0, this));
    }

    /**
     * Only the first order is used, and clearing hasOrder first stops later resumes from
     * redirecting again. Order type 3 opens the booking success screen; type 1 opens the leave
     * screen for parkStatus 0 or the payment screen for parkStatus 2, other statuses opening
     * nothing; type 2 opens the payment screen with action orderRecord. getMainInfo is not called
     * on this path.
     */
    private void dealData(OrderingBean orderingBean) {
        hasOrder = false;
        final OrderingBean.DataBean dataBean = orderingBean.getData().get(0);
        if (dataBean.getOrderType() == 3) {
            Intent intent = new Intent(this, BookCarportSuccessActivity.class);
            startActivity(intent);
        }
        if (dataBean.getOrderType() == 1) {
            if (dataBean.getParkStatus() == 0) {
                Intent intent = new Intent(new Intent(this, ParkingOverLeaveActivity.class));
                intent.putExtra("orderNo", dataBean.getOrderNo());
                startActivity(intent);
            } else if (dataBean.getParkStatus() == 2) {
                Intent intent = new Intent(new Intent(this, PayBookCarportActivity.class));
                intent.putExtra("orderNo", dataBean.getOrderNo());
                intent.putExtra("order_type", "" + dataBean.getOrderType());
                startActivity(intent);
            }
        }
        if (dataBean.getOrderType() == 2) {
            Intent intent = new Intent(new Intent(this, PayBookCarportActivity.class));
            intent.putExtra("orderNo", dataBean.getOrderNo());
            intent.setAction("orderRecord");
            intent.putExtra("order_type", "" + dataBean.getOrderType());
            startActivity(intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //必须要写
        mapView.onPause();
        // Cancelling stops ticks while paused; onResume's getUpLockTime restarts the countdown if
        // the server still reports a start time.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            upLockRl.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //必须要写
        mapView.onDestroy();
        // Nulling aMap lets late park responses detect the destroyed screen, since loadData's
        // onNext returns early when aMap is null.
        aMap = null;
        // The client is already null here if deactivate ran first.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }


    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back exits only when pressed twice within 2000 ms: a press at 0 ms shows the hint
            // and records the time, a second at 1500 ms finishes the activity, while one at 2500
            // ms shows the hint again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // Returning true consumes the back key, so the first press does not close the screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        Intent intent;

        switch (v.getId()) {


            case R.id.iv_customer:
                // Each login-gated action checks the stored mobile and opens the login screen when
                // it is empty.
                if (TextUtils.isEmpty(ShareUtil.getString(ShareUtil.MOBILE, "", this))) {
                    intent = new Intent(this, UserLoginActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(this, UsingHelpActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.iv_find_search:
                //关闭推荐弹窗
                if (chooseRulWindow != null && chooseRulWindow.isShowing()) {
                    chooseRulWindow.dismiss();
                }
                if (chooseParkWindow != null && chooseParkWindow.isShowing()) {
                    chooseParkWindow.dismiss();
                }

                //判断用户是否登录，没有登陆则跳转登录
                if (TextUtils.isEmpty(ShareUtil.getString(ShareUtil.MOBILE, "", this))) {
                    intent = new Intent(this, UserLoginActivity.class);
                    startActivity(intent);
                } else {
                    //打开侧滑菜单
                    drawer.openDrawer(Gravity.LEFT);
                    if (!TextUtils.isEmpty(ShareUtil.getString(ShareUtil.MOBILE, "", this))) {
                        loadDepositInfo();
                    }
                }
                break;
            //返回当前定位
            case R.id.iv_location:
                // Clears search mode and recenters on the device fix with isLocation true. That
                // sets mLogat, so this move's camera callback does not load a second time, and it
                // stays set until a later moveCamera call passes isLocation false.
                mSearch = false;
                moveCamera(locationLatitude, locationLongitude, true, false, true);
                break;
            //搜索 查询附近停车场
            case R.id.iv_refresh1:
                // Voice search starts from the device fix and returns under request code 5,
                // handled like a text search.
                intent = new Intent(this, SearchActivity.class);
                intent.putExtra("lat", locationLatitude);
                intent.putExtra("lon", locationLongitude);
                intent.putExtra("type", "voice");
                startActivityForResult(intent, 5);
                break;
            //打开扫描页面
            case R.id.iv_scan_code:
                //判断用户是否登录，没有登陆则跳转登录
                if (TextUtils.isEmpty(ShareUtil.getString(ShareUtil.MOBILE, "", this))) {
                    intent = new Intent(this, UserLoginActivity.class);
                    startActivity(intent);
                } else
                    scanner();
                break;
            // mIsSearch decides whether the adapter receives the first three parks or only a state
            // change on its current list.
            case R.id.park:
                changeTvState(0);
                if (mIsSearch) {
                    adapterPw.changeData(nomalData, "park");
                } else {
                    adapterPw.setState("park");
                }
                break;
            // After a search the reservation tab swaps in the first three reservable parks;
            // otherwise only the adapter state changes.
            case R.id.tv_list_title:
                changeTvState(1);
                if (mIsSearch) {
                    adapterPw.changeData(reservationData, "reserv");
                } else {
                    adapterPw.setState("reserv");
                }
                break;
            case R.id.rl_reservation:
                chooseRulWindow.showAtLocation(mapView, Gravity.BOTTOM, 0, 0); //设置预约规则
                break;
            //全部列表展示
            case R.id.re_list:
                intent = new Intent(this, NewParkListActivity.class);
                intent.putExtra("type", "search");
                // After a search result the list screen centers on the searched point, otherwise
                // on the center of the last park load (mLat, mLon).
                intent.putExtra("lat", mSearch ? searchLat : mLat);
                intent.putExtra("lon", mSearch ? searchLon : mLon);
                startActivity(intent);
                break;
            //消息提示
            case R.id.re_message:
                //判断用户是否登录，没有登陆则跳转登录
                if (TextUtils.isEmpty(ShareUtil.getString(ShareUtil.MOBILE, "", this))) {
                    intent = new Intent(this, UserLoginActivity.class);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(this, UserMsgActivity.class));
                }

                break;
            //一键停车
            case R.id.re_parking:
                showNearPark(nearPark);
                break;

            case R.id.re_server:
                startActivity(new Intent(this, CarportLongActivity.class));
                break;

            case R.id.re_mypark:
                // Clears a static refresh flag on UserParkingListActivity before opening
                // MyCarActivity.
                UserParkingListActivity.REFRESH_FLAG = false;
                //我的停车
                intent = new Intent(this, MyCarActivity.class);
                startActivity(intent);
                break;
            //搜索 查询目标的周边
            case R.id.tv_find_search:
                if (chooseRulWindow != null && chooseRulWindow.isShowing()) {
                    chooseRulWindow.dismiss();
                }
                intent = new Intent(this, SearchActivity.class);
                // Text search starts from the current map center; its result returns under request
                // code 5.
                intent.putExtra("lat", target.latitude);
                intent.putExtra("lon", target.longitude);
                startActivityForResult(intent, 5);
                break;
            case R.id.top_msg_tv:
                // Opening the deposit help or closing the banner hides it and stores IS_SHOW_MSG
                // false, so later resumes keep it hidden.
                msgClick = true;
                intent = new Intent(this, QuestionAboutDepositActivity.class);
                startActivity(intent);
                top_msg.setVisibility(View.GONE);
                ShareUtil.putBoolean(ShareUtil.IS_SHOW_MSG, false, this);
                break;
            case R.id.top_msg_close:
                top_msg.setVisibility(View.GONE);
                msgClick = true;
                ShareUtil.putBoolean(ShareUtil.IS_SHOW_MSG, false, this);
                break;
            //跳转选择车牌页面
            case R.id.rl_car_num_choose:
                if (TextUtils.isEmpty(ShareUtil.getString(ShareUtil.MOBILE, "", this))) {
                    intent = new Intent(this, UserLoginActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(this, UserCarInfoActivity.class);
                    // Opens plate selection with choice_car_number 3; the chosen plate returns
                    // under request code 100.
                    intent.putExtra("choice_car_number", 3);
                    startActivityForResult(intent, 100);
                }
                break;

            case R.id.iv_user_icon:
                intent = new Intent(this, UserInfoActivity.class);
                // Passes the last main-info response, which is null until getMainInfo has
                // succeeded.
                intent.putExtra("mib", mMainInfoBean);
                startActivity(intent);
                break;
            case R.id.tv_user_mobile:
                break;
            case R.id.tv_wallet:
                intent = new Intent(this, UserWalletActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_my_car:
                intent = new Intent(this, UserCarInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_order:
                intent = new Intent(this, UserParkingRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_help:
                intent = new Intent(this, UsingHelpActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_setup:
                intent = new Intent(this, SetUsActivity.class);
                startActivity(intent);
                break;

            case R.id.ll_tel:
                showMakeSureDialog();
                break;

            case R.id.ll_deposit:
                intent = new Intent(this, DepositInfoActivity.class);
                // Passes the amount from the last main-info response, 0 before one arrives.
                intent.putExtra("depost", deposit);
                startActivity(intent);
                break;
            /**
             * 选择预约规则
             */
            case R.id.tv_cancel:
                // Cancel keeps mRulePosition as the wheel last reported it; only tv_sure pushes it
                // to freeTv and the adapter.
                chooseRulWindow.dismiss();

                break;
            case R.id.tv_sure:
                chooseRulWindow.dismiss();
                // Position 0 selects the free label and 1 the paid one, and the adapter receives
                // the same index.
                freeTv.setText(strings.get(mRulePosition));
                adapterPw.getRul(mRulePosition);
                break;
            default:
                break;
        }
    }

    /**
     * 弹框tv切换
     * type 0 切换到普通tv
     * type 1 切换到预约tv
     */
    private void changeTvState(int type) {
        // Type 0 hides the rule row and the plate row. Type 1 shows the rule row and shows the
        // plate row only when the static carNum is non-empty, i.e. after a plate came back under
        // request 100 or was kept from earlier.
        if (type == 0) {
            reservionRl.setVisibility(View.GONE);
            parkTv.setBackground(getResources().getDrawable(R.drawable.round_background_gray));
            reservionTv.setBackground(null);
            carNumRl.setVisibility(View.GONE);
        } else {
            reservionTv.setBackground(getResources().getDrawable(R.drawable.round_background_gray));
            parkTv.setBackground(null);
            reservionRl.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(carNum)) {
                carNumRl.setVisibility(View.VISIBLE);
            } else {
                carNumRl.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 定位到指定的停车场
     */
    private void showNearPark(ParkListBean.DataBean data) {
        // Null means there is nothing to show, for example one-tap parking before any load found a
        // nearest park.
        if (data == null) {
            return;
        }
        if (chooseRulWindow != null && chooseRulWindow.isShowing()) {
            chooseRulWindow.dismiss();
        }
        if (chooseParkWindow != null && chooseParkWindow.isShowing()) {
            chooseParkWindow.dismiss();
        }

        // The previously enlarged marker is only shrunk when it differs from the park being
        // shown.
        if (oldBean != null && oldBean.getParkId() != data.getParkId() && oldBean.isBig()) {
            oldMarker.setIcon(getBitmapDes(oldBean, true));
            if (drivingRouteOverlay != null) {
                drivingRouteOverlay.removeFromMap();
            }
        }
        if (data.getIsReserve() == 0) {
            reservionTv.setVisibility(View.GONE);
        } else {
            reservionTv.setVisibility(View.VISIBLE);
        }
        oldBean = data;
        // The bean's marker must be set, which holds for beans taken from the list drawn by
        // showMarkers.
        oldMarker = data.getMarker();
        oldMarker.setIcon(getBitmapDes(data, false));

        /**
         * 选择列表
         */
        strings.clear();
        strings.add("免费预约30分钟");
        strings.add("收费预约" + data.getReservePrice() + "元/120分钟");
        changeTvState(0);
        mRulePosition = 0;
        freeTv.setText(strings.get(mRulePosition));//预约规则的Tv显示
        ruleWheel.setSelectedItemPosition(0);
        ruleWheel.setData(strings);
        // As on a marker tap, the route starts at the map center target and ends at the park's
        // marker.
        fromAndTo = new RouteSearch.FromAndTo(
                new LatLonPoint(target.latitude, target.longitude),
                new LatLonPoint(oldMarker.getPosition().latitude, oldMarker.getPosition().longitude));
        query = new RouteSearch.DriveRouteQuery(fromAndTo,
                RouteSearch.DrivingDefault, null, null, "");
        routeSearch.calculateDriveRouteAsyn(query);
        /**
         * 计算弹出框布局
         */
        calculateHeight(1);
        llList.setVisibility(View.VISIBLE);
        ArrayList<ParkListBean.DataBean> list = new ArrayList<>();
        list.add(oldBean);
        adapterPw = new FindCarportListAdapter(MainActivity.this, list);
        adapterPw.setReservationListen(this);
        adapterPw.sendIntentUserCarBarrierGate(this);
        rvList.setAdapter(adapterPw);
        refreshChooseParkWindow(list);
    }

    /**
     * 客服电话确认弹框
     */
    private void showMakeSureDialog() {
        final String tel = getString(R.string.company_service_tel);
        MakeSureDialog sureDialog = MakeSureDialog.newInstance(R.layout.dialog_make_sure_bind_car);
        sureDialog.setTitle(tel);
        sureDialog.setContent("工作时间：工作日8:00-18:00");
        sureDialog.setSureStr("呼叫");
        sureDialog.setCancelStr("取消");
        sureDialog.setCancelTextColor(getResources().getColor(R.color.colorPrimaryDark));
        sureDialog.setSureTextColor(getResources().getColor(R.color.colorPrimaryDark));
        sureDialog.setDialogClickListener(new MakeSureDialog.onDialogClickListener() {
            @Override
            public void onSureClick() {
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            @Override
            public void onCancelClick() {

            }
        });
        sureDialog.show(getFragmentManager(), "");
    }

    /**
     * 扫描二维码
     */
    private void scanner() {
        // 申请用户权限
        new RxPermissions(this)
                .request(Manifest.permission.CAMERA)
                .subscribe(new Action1<Boolean>() {
                    // The camera permission answer comes back through RxPermissions; on grant the
                    // scanner opens under request code 4, otherwise a toast asks for the
                    // permission.
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            Intent intent = new Intent(MainActivity.this, NewMyScanActivity.class);
                            startActivityForResult(intent, 4);

                        } else {
                            Toast.makeText(MainActivity.this, R.string.check_permission, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // The map passes its listener here when location is enabled; the client is created only
        // once and reused until deactivate destroys it.
        mOnLocationChangedListener = onLocationChangedListener;
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(this);//初始化定位
            mLocationClient.setLocationListener(this);//设置定位回调监听
            mLocationClient.startLocation();//开始定位
        }
    }

    @Override
    public void deactivate() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        // Nulling the client lets the next activate create a fresh one.
        mLocationClient = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            //扫描二维码
            case 4:
                // Scan results need both the intent and its extras; without either nothing
                // happens.
                if (data == null) {
                    return;
                }
                if (data.getExtras() == null) {
                    return;
                }
                if (data.getExtras().getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_SUCCESS) {
                    String result = data.getExtras().getString(CodeUtils.RESULT_STRING);
                    //非卡券二维码交给扫码结果处理
                    if (!CouponUtil.getCoupon(result, data.getExtras(), this)) {
                        ScanResultHandler.mainActivityScan(result, this);
                    }
                } else if (data.getExtras().getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_FAILED) {
                    Toast.makeText(this, "解析二维码失败", Toast.LENGTH_LONG).show();
                }
                break;
            case 5:
                // A search result turns on search mode, switches to the reservation tab, then
                // moves and loads with isSearch true so loadData's response builds the short lists
                // in distinguishData. Missing extras give 0 for both coordinates.
                if (data != null) {
                    searchLat = data.getDoubleExtra("searchLat", 0);
                    searchLon = data.getDoubleExtra("searchLon", 0);
                    mSearch = true;
                    changeTvState(1);
                    moveCamera(searchLat, searchLon, true, true, false);
                }
                break;
            case 100:
                if (data != null) {
                    // The chosen plate goes into the static carNum used by the booking calls.
                    carNum = data.getStringExtra("result_no");
                    carNumTv.setText(carNum);
                    carNumRl.setVisibility(View.VISIBLE);
                }
                break;
            case 7:
                // A result for request code 7 refreshes the drawer's main info.
                getMainInfo();
                break;
            default:
                break;
        }
    }

    /**
     * Center of the last park request, set when the request is sent.
     */
    private double mLat, mLon;

    /**
     * Banner preference, read from ShareUtil on each resume.
     */
    private boolean isShowMsg;

    /**
     * Previous fix during start-up; both start at 0, so the very first fix always counts as
     * different and only recenters.
     */
    double oldLat = 0, oldLon = 0;

    /**
     * While initLocation is set, a fix whose latitude and longitude both differ from the previous
     * fix only recenters the map without loading. Any other successful fix ends the start-up phase: it saves
     * the position, clears initLocation and recenters with a data load. After that, fixes only
     * refresh locationLatitude and locationLongitude.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null fix or one with a non-zero error code is ignored and leaves the stored position
        // unchanged.
        if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
            return;
        }
        locationLatitude = aMapLocation.getLatitude();
        locationLongitude = aMapLocation.getLongitude();
        // Example: a first fix at (30.1, 120.2) differs from (0, 0) and only recenters; a second
        // fix at the same point reaches the else branch, stores the position and loads parks.
        // Because both coordinates must differ, a fix that changes only one of them also ends
        // start-up.
        if (initLocation) {
            if (oldLat != locationLatitude && oldLon != locationLongitude) {
                oldLat = locationLatitude;
                oldLon = locationLongitude;
                //设置定位中心点和缩放级别
                moveCamera(locationLatitude, locationLongitude, false, false, false);
            } else {

                // Stored as floats in ShareUtil for other screens.
                ShareUtil.putFloat(ShareUtil.CURRENT_LAT, (float) locationLatitude, this);
                ShareUtil.putFloat(ShareUtil.CURRENT_LON, (float) locationLongitude, this);
                initLocation = false;
                //设置定位中心点和缩放级别并加载数据
                moveCamera(locationLatitude, locationLongitude, true, false, false);
            }
        }
    }

    /**
     * 移动视角
     *
     * @param lat
     * @param lon
     * @param loadData
     */
    private void moveCamera(double lat, double lon, boolean loadData, boolean isSearch, boolean isLocation) {
        // Set before the move so the camera listener sees the new value when this move finishes.
        mLogat = isLocation;

        // Every move resets zoom to mapZoom and tilt and bearing to 0.
        CameraUpdate cameraUpdate = CameraUpdateFactory
                .newCameraPosition(
                        new CameraPosition(new LatLng(lat, lon),
                                mapZoom, 0, 0));
        aMap.moveCamera(cameraUpdate);
        // When loading, isSearch is forwarded so the response can build the short search lists.
        if (loadData) {
            loadData(Float.valueOf(String.valueOf(lat)), Float.valueOf(String.valueOf(lon)), true, isSearch);
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int rCode) {
        // Only result code 1000 with at least one path draws a route, and only the first path is
        // used.
        if (rCode == 1000) {
            if (driveRouteResult != null && driveRouteResult.getPaths() != null) {
                if (driveRouteResult.getPaths().size() > 0) {
                    DrivePath drivePath = driveRouteResult.getPaths().get(0);
                    NaviLatLng mStartLatLng = new NaviLatLng(driveRouteResult.getStartPos().getLatitude(), driveRouteResult.getStartPos().getLongitude());
                    NaviLatLng mEndLatLng = new NaviLatLng(driveRouteResult.getTargetPos().getLatitude(), driveRouteResult.getTargetPos().getLongitude());
                    // The previous overlay is removed before being replaced, so one route at most
                    // is drawn through this field.
                    if (drivingRouteOverlay != null) {
                        drivingRouteOverlay.removeFromMap();
                    }
                    drivingRouteOverlay = new RouteTool(
                            MainActivity.this,
                            aMap,
                            drivePath,
                            driveRouteResult.getStartPos(),
                            driveRouteResult.getTargetPos());
                    drivingRouteOverlay.setView(Color.parseColor("#36d5dd"), mapZoom);
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();
                }
            }
        }
    }


    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }


    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    /**
     * Requests parks around the given point and, when they arrive, rebuilds the markers and may
     * open one park; the remaining numeric arguments to getParkListData are passed as given.
     */
    private void loadData(float latitude, float longitude, boolean fromLocation, boolean isSearch) {
        request++;
        HttpUtil.getInstance().getParkListData(new Observer<ParkListBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (!isFinishing()) {
                    Log.e("改造", "错误信息" + e.toString());

                }

            }

            @Override
            public void onNext(ParkListBean parkListBean) {
                // Drops the response when the screen has been destroyed, since onDestroy nulls
                // aMap.
                if (aMap == null) {
                    return;
                }
                if (parkListBean.getCompleteCode() == 1) {
                    nearParkList.clear();
                    // An empty list shows the empty hint, forgets the nearest park and clears
                    // every marker and overlay from the map.
                    if (parkListBean.getData().size() == 0) {
                        tvBootm.setVisibility(View.VISIBLE);
                        nearPark = null;
                        aMap.clear();

                    } else {
                        rlBootm.setVisibility(View.VISIBLE);
                        tvBootm.setVisibility(View.GONE);
                        data = parkListBean.getData();
                        boolean f = true;
                        // One pass picks three things. nearPark becomes the last park flagged
                        // isNear; in list mode listPark is the park whose id equals listParkId; in
                        // reBook mode reservePark is the first reservable park, f blocking later
                        // ones. Example: isReserve values 0, 1, 1 pick the second park.
                        for (int i = 0; i < data.size(); i++) {
                            if (data.get(i).getIsNear() == 1) {
                                nearPark = data.get(i);
                            }
                            if (mType.equals("list") && data.get(i).getParkId() == listParkId) {
                                listPark = data.get(i);
                            }
                            if (mType.equals("reBook") && f && data.get(i).getIsReserve() == 1) {
                                reservePark = data.get(i);
                                f = false;
                            }
                        }
                        // distinguishData runs before the markers are drawn, and showNearPark runs
                        // after showMarkers because it reads the marker stored on the bean.
                        mIsSearch = isSearch;
                        if (isSearch) {
                            distinguishData();
                        }
                        showMarkers();
                        if (mType.equals("list")) {
                            showNearPark(listPark);
                        }
                        if (mType.equals("reBook") && reservePark != null) {
                            showNearPark(reservePark);
                        }
                    }

                }
            }
        }, latitude, longitude, 5000, 1);
        // mLat and mLon are set when the request is sent, not when it answers. The adapter's
        // distance origin is the search point in search mode, otherwise the map center target.
        mLat = latitude;
        mLon = longitude;
        FindCarportListAdapter.setLon(mSearch ? searchLon : target.longitude,
                mSearch ? searchLat : target.latitude);
    }

    /**
     * 分类数据
     */
    private void distinguishData() {
        // Takes up to three parks of each kind in list order. Example: parks A (reservable), B, C
        // (reservable), D (reservable), E give nomalData A, B, C and reservationData A, C, D.
        reservationData = new ArrayList<>();
        nomalData = new ArrayList<>();

        ParkListBean.DataBean bean = null;
        for (int i = 0; i < data.size(); i++) {
            // bean always ends as the first park, whose reserve price fills the paid label below.
            bean = data.get(0);
            ParkListBean.DataBean bean1 = data.get(i);
            if (reservationData.size() < 3 && bean1.getIsReserve() == 1) {
                reservationData.add(bean1);
            }
            if (nomalData.size() < 3) {
                nomalData.add(bean1);
            }
        }
        // The reservation tab is forced visible in search mode.
        reservionTv.setVisibility(View.VISIBLE);
        strings.clear();
        strings.add("免费预约30分钟");
        strings.add("收费预约" + bean.getReservePrice() + "元/120分钟");
        ruleWheel.setData(strings);
        mRulePosition = 0;
        freeTv.setText(strings.get(mRulePosition));//显示预约规则

        // Height follows the normal list, 1 to 3 rows since data is non-empty here. The adapter
        // starts on nomalData in the "reserv" state, and passing the non-null reservationData
        // makes refreshChooseParkWindow show the popup.
        calculateHeight(nomalData.size());
        llList.setVisibility(View.VISIBLE);
        adapterPw = new FindCarportListAdapter(MainActivity.this, nomalData);
        adapterPw.setState("reserv");
        adapterPw.setReservationListen(this);
        adapterPw.sendIntentUserCarBarrierGate(this);
        rvList.setAdapter(adapterPw);
        refreshChooseParkWindow(reservationData);
    }

    /**
     * 计算附近停车场高度
     */
    private void calculateHeight(int size) {
        linearParams = (LinearLayout.LayoutParams) rvList.getLayoutParams();
        // Rows are 100dp each: one row gets itemHeight, two rows twice that, three rows two rows
        // plus 130 pixels, and any other size leaves the height unchanged. Example: if dp2px gives
        // 300, three rows get 730.
        int itemHeight = CommonUtil.dp2px(this, 100);
        switch (size) {
            case 1:
                linearParams.height = itemHeight;
                break;
            case 2:
                linearParams.height = itemHeight * 2;
                break;
            case 3:
                linearParams.height = itemHeight * 2 + 130;
                break;
            default:
                break;
        }
        rvList.setLayoutParams(linearParams);
    }

    /**
     * 根据附近车位经纬度 添加大头针
     */
    private void showMarkers() {
        // aMap.clear removes all markers and overlays, including any drawn route, so the location
        // style is set again and every park gets a fresh marker.
        parkList.clear(); //设置停车场列表
        aMap.clear();
        Log.e("什么鬼", "amap 为null" + aMap);
        Log.e("什么鬼", "myLocationStyle 为null" + myLocationStyle);
        Log.e("什么鬼", "缩放级别" + aMap.getCameraPosition().zoom);

        aMap.setMyLocationStyle(myLocationStyle);

        LatLngBounds.Builder boundBuilder = new LatLngBounds.Builder();
        for (ParkListBean.DataBean parkli : data) {
            parkList.add(parkli);
            boundBuilder.include(new LatLng(parkli.getLatitude(), parkli.getLongitude()));
            showMarker(parkli);
        }
    }

    /**
     * Unlike getBitmapDes, this reads isBig without changing it: a bean not marked big gets the
     * small background, a big one keeps the layout's own background. Marker and bean are linked
     * both ways, so a marker tap finds the park through getObject and showNearPark finds the
     * marker through getMarker.
     */
    private void showMarker(ParkListBean.DataBean data) {
        View view = View.inflate(this, R.layout.marker_big, null);
        TextView tittle = (TextView) view.findViewById(R.id.tittle);
        TextView top = (TextView) view.findViewById(R.id.top);
        RelativeLayout rel = (RelativeLayout) view.findViewById(R.id.rel);
        if (!data.isBig()) {
            rel.setBackground(getResources().getDrawable(R.drawable.s));
        }
        if (data.getIsNear() == 1) {
            top.setVisibility(View.VISIBLE);
            top.setText("最近");
        } else if (data.getIsFrugal() == 1) {
            top.setVisibility(View.VISIBLE);
            top.setText("最省");
        } else {
            top.setVisibility(View.GONE);
        }
        tittle.setText(String.valueOf(data.getEmptySpace()));
        BitmapDescriptor des = BitmapDescriptorFactory.fromView(view);
        // markerOptions is shared, so icon and position are set right before each addMarker.
        Marker marker = aMap.addMarker(markerOptions.icon(des).position(new LatLng(data.getLatitude(), data.getLongitude())));
        data.setMarker(marker);
        marker.setObject(data);
    }


    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        // Only records the index; it takes effect when tv_sure is pressed.
        mRulePosition = position;
    }

    @Override
    public void onReservation(int free, int parkId) {
        if (TextUtils.isEmpty(ShareUtil.getString(ShareUtil.MOBILE, "", this))) {
            Intent intent = new Intent(this, UserLoginActivity.class);
            startActivity(intent);
        } else {
            if (free == 0) {
                noPayMoneyBookCarport(free, parkId);
            } else {
                payMoneyBookCarport(free, parkId);
            }
        }
    }

    /**
     * 预约免费停车
     */
    private void noPayMoneyBookCarport(int free, int parkId) {
        // The loading dialog is created here and dismissed in both callbacks.
        final MyDialog p = new MyDialog.Builder(this).createLoadingDialog();

        // Passes 30 where the paid path passes 120, the same figures as the two rule labels,
        // together with the static carNum. Success clears carNum and hides its row, so the next
        // booking needs a plate again; any other completeCode goes to setDeposit.
        HttpUtil.getInstance().bookCarport(new Observer<CarportBookBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                p.dismiss();
                Toast.makeText(MainActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(CarportBookBean carportBookBean) {
                p.dismiss();
                if (carportBookBean.getCompleteCode() == 1) {
                    Toast.makeText(MainActivity.this, "预约成功", Toast.LENGTH_SHORT).show();
                    carNumRl.setVisibility(View.GONE);
                    carNum = "";
                    //跳转预约成功页面
                    Intent intent = new Intent(MainActivity.this, BookCarportSuccessActivity.class);
                    startActivity(intent);
                } else {
                    setDeposit(carportBookBean);

                }
            }
        }, parkId, ShareUtil.getInt(ShareUtil.USERID, 0, this), 30, null, carNum);

    }

    /**
     * 优惠券提示弹框
     */
    public void setCouponDialog(String title, String content, String buttonText) {
        // Both callbacks are empty, so the dialog only shows the given title, content and button
        // text.
        new MyDialog.Builder(this).createProposalDialogBlack(new MyDialog.OnChooseYesOrNoListener() {
            @Override
            public void chooseYes() {

            }

            @Override
            public void chooseNo() {

            }
        }, title, content, buttonText)
                .show();
    }

    /**
     * 预约失败处理
     */
    public void setDeposit(CarportBookBean carportBookBean) {
        // No data shows the server's reason. Status 2 opens the unfinished-parking-record dialog,
        // status 1 starts a deposit request for the returned amount, and any other status does
        // nothing.
        if (carportBookBean.getData() == null) {
            Toast.makeText(this, carportBookBean.getReasonMessage(), Toast.LENGTH_SHORT).show();
        } else if (carportBookBean.getData().getStatus() == 2) {
            setDialog();
        } else if (carportBookBean.getData().getStatus() == 1) {
            new PublicRequestInterface(this).
                    depositRequestInterface(carportBookBean.getData().getMoney());


        }
    }

    /**
     * 未完成停车记录提示框
     */
    public void setDialog() {
        new MyDialog.Builder(this).createYesNoDialog(new MyDialog.OnChooseYesOrNoListener() {
            @Override
            public void chooseYes() {
                startActivity(new Intent(MainActivity.this,
                        UserParkingRecordActivity.class));
            }

            @Override
            public void chooseNo() {

            }
        }, "提示", "您有未完成的停车记录，暂不能预约", "去看看", "知道了")
                .show();
    }

    /**
     * 收费预约
     */
    private void payMoneyBookCarport(final int free, final int parkId) {
        final MyDialog p = new MyDialog.Builder(this).createLoadingDialog();
        // Alipay and WeChat both create the booking first, with 120 and the static carNum, then
        // store it in carportBook for the pay-info request; the third option only shows a toast.
        new MyDialog.Builder(this).createPayDialog(new MyDialog.PayDialogListener() {
            @Override
            public void chooseAlipay() {
                HttpUtil.getInstance().bookCarport(new Observer<CarportBookBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        p.dismiss();
                        Toast.makeText(MainActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(CarportBookBean carportBookBean) {
                        if (carportBookBean.getCompleteCode() == 1) {
                            // carportBook must be set before loadAliPayInfoData, which reads its
                            // order number.
                            carportBook = carportBookBean;
                            loadAliPayInfoData();
                        } else {
                            setDeposit(carportBookBean);
                        }
                    }
                }, parkId, ShareUtil.getInt(ShareUtil.USERID, 0, MainActivity.this), 120, null, carNum);
            }

            @Override
            public void chooseWechatPay() {
                HttpUtil.getInstance().bookCarport(new Observer<CarportBookBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        p.dismiss();
                        Toast.makeText(MainActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(CarportBookBean carportBookBean) {
                        if (carportBookBean.getCompleteCode() == 1) {
                            carportBook = carportBookBean;
                            loadWeChatPayInfoData();
                        } else {
                            setDeposit(carportBookBean);

                        }
                    }
                }, parkId, ShareUtil.getInt(ShareUtil.USERID, 0, MainActivity.this), 120, null, carNum);
            }

            @Override
            public void chooseDorvotoPay() {
                Toast.makeText(MainActivity.this, "待开通", Toast.LENGTH_SHORT).show();
            }
        }).show();
    }

    /**
     * Last successful paid booking, shared between the booking callbacks and the two pay-info
     * loaders.
     */
    private CarportBookBean carportBook;

    /**
     * 获取阿里支付信息
     */
    private void loadAliPayInfoData() {
        // The three string arguments after the order number differ from the WeChat call and are
        // passed as given.
        HttpUtil.getInstance().getAliPayInfo(new Observer<AliPayOrderBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(MainActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();
            }

            @Override
            public void onNext(AliPayOrderBean aliPayOrderBean) {
                if (aliPayOrderBean.getCompleteCode() == 1) {
                    // loadingDialog is dismissed on every path, before the Alipay call or the
                    // error toast.
                    loadingDialog.dismiss();
                    aliPay(aliPayOrderBean);//调用支付接口
                } else {
                    loadingDialog.dismiss();
                    Toast.makeText(MainActivity.this,
                            aliPayOrderBean.getReasonMessage(),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }, carportBook.getData().getOrderNo(), "1", "22", "1");
    }

    /**
     * 获取微信支付信息
     */
    private void loadWeChatPayInfoData() {
        HttpUtil.getInstance().getWechatPayInfo(new Observer<WeChatSignBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(MainActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();
            }

            @Override
            public void onNext(WeChatSignBean weChatBean) {
                if (weChatBean.getCompleteCode() == 1) {
                    loadingDialog.dismiss();
                    // The booking is saved in ShareUtil before handing off to PayUtil.weChatPay,
                    // which receives the application context and the WE_CHAT_PAY_BACK_DETAIL key.
                    ShareUtil.setCarportBookBean(carportBook);
                    //调用支付接口
                    PayUtil.weChatPay(weChatBean.getData().getPayInfo(), getApplicationContext(), ShareUtil.WE_CHAT_PAY_BACK_DETAIL);
                } else {
                    loadingDialog.dismiss();
                    Toast.makeText(MainActivity.this, weChatBean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, carportBook.getData().getOrderNo(), "2", "21", "1");
    }

    /**
     * 支付订单
     *
     * @param aliPayOrderBean
     */
    private void aliPay(AliPayOrderBean aliPayOrderBean) {
        // Only a success callback with resultStatus "9000" opens the booking success screen; other
        // statuses in that callback show the returned message, while failure and waiting show
        // fixed notices.
        PayUtil.getInstance().aliPay(aliPayOrderBean.getData().getPayInfo(), MainActivity.this, new PayUtil.AliPayListener() {
            @Override
            public void onPaySuccess(String message, String resultStatus) {
                loadingDialog.dismiss();
                if (resultStatus.equals("9000")) {
                    Toast.makeText(MainActivity.this, "预约成功", Toast.LENGTH_SHORT).show();
                    //跳转预约成功页面
                    Intent intent = new Intent(MainActivity.this, BookCarportSuccessActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtil.showShort(getApplicationContext(), message);
                }
            }

            @Override
            public void onPayFailure(String message, String resultStatus) {
                loadingDialog.dismiss();
                Toast.makeText(MainActivity.this, R.string.pay_failure, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPayWaiting(String message, String resultStatus) {
                loadingDialog.dismiss();
                Toast.makeText(MainActivity.this, R.string.pay_wait, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBarrierGate() {
        if (TextUtils.isEmpty(ShareUtil.getString(ShareUtil.MOBILE, "", this))) {
            Intent intent = new Intent(this, UserLoginActivity.class);
            startActivity(intent);
        } else {
            //跳转选择车牌页面
            Intent intent = new Intent(this, UserCarInfoActivity.class);
            intent.putExtra("choice_car_number", 3);
            startActivityForResult(intent, 100);
        }
    }

}
