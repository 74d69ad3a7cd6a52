/*
 * Shows a map of car parks around the current map centre, lets the user pick one, draws a driving
 * route to it and books a space either free or with payment. Location fixes from
 * AMapLocationClient reach onLocationChanged, which calls moveCamera; moveCamera can call
 * loadData, whose response drives showMarkers, distinguishData and showNearPark, and these fill
 * and open the bottom popup. The camera-change listener reloads parks when the user pans, unless
 * flags such as initLocation, mLogat or mSearch block it. A marker tap swaps icons and asks
 * RouteSearch for a route, which is drawn in onDriveRouteSearched. Booking starts in the adapter
 * callback onReservation and moves through the booking requests into the payment flows. Most state
 * lives in shared fields, including the static carNum and the public replaceType, replaceLat and
 * replaceLon, so initView must run before any map, popup or adapter callback fires.
 */
package dorvoto.dorvoto_tinghuasuan.base.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.SearchActivity;
import dorvoto.dorvoto_tinghuasuan.base.entity.MainInfoBean;
import dorvoto.dorvoto_tinghuasuan.base.entity.WeChatSignBean;
import dorvoto.dorvoto_tinghuasuan.carport.activity.NewParkListActivity;
import dorvoto.dorvoto_tinghuasuan.carport.entity.ParkListBean;
import dorvoto.dorvoto_tinghuasuan.carport.entity.ParkListBean.DataBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.activity.BookCarportSuccessActivity;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.ParkIntimeBean;
import dorvoto.dorvoto_tinghuasuan.dialog.LoadingDialog;
import dorvoto.dorvoto_tinghuasuan.findcarport.adapter.FindCarportListAdapter;
import dorvoto.dorvoto_tinghuasuan.findcarport.entity.CarportBookBean;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.order.entity.AliPayOrderBean;
import dorvoto.dorvoto_tinghuasuan.scancode.ScanResultHandler;
import dorvoto.dorvoto_tinghuasuan.user.activity.UserCarInfoActivity;
import dorvoto.dorvoto_tinghuasuan.user.activity.UserLoginActivity;
import dorvoto.dorvoto_tinghuasuan.user.activity.UserParkingRecordActivity;
import dorvoto.dorvoto_tinghuasuan.util.CodeUtils;
import dorvoto.dorvoto_tinghuasuan.util.CommonUtil;
import dorvoto.dorvoto_tinghuasuan.util.CouponUtil;
import dorvoto.dorvoto_tinghuasuan.util.PayUtil;
import dorvoto.dorvoto_tinghuasuan.util.PublicRequestInterface;
import dorvoto.dorvoto_tinghuasuan.util.RouteTool;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import dorvoto.dorvoto_tinghuasuan.util.ToastUtil;
import dorvoto.dorvoto_tinghuasuan.widget.CircleImageView;
import dorvoto.dorvoto_tinghuasuan.widget.MyDialog;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

/**
 * Every callback lands on this one fragment: map location source, location client, route search,
 * rule wheel picker, and the list adapter's reservation and plate-number hooks.
 */
public class ParksFragment extends Fragment implements View.OnClickListener, LocationSource, AMapLocationListener,
        RouteSearch.OnRouteSearchListener, WheelPicker.OnItemSelectedListener, FindCarportListAdapter.reservaionListen,
        FindCarportListAdapter.IntentUserCarBarrierGate {
    private static final int LOCATION_BETWEEN_TIME = 5 * 1000;
    /**
     * Plate number sent with free and Alipay bookings. It is set from the request-100 result and
     * cleared when a park with getLotGate() of 0 is tapped, when a "list" intent is handled and
     * after a free booking succeeds. changeTvState shows the plate row only when it is non-empty.
     */
    public static String carNum;
    /**
     * Static, and assigned in initView from the popup layout, so it always points at the latest
     * created popup's text view.
     */
    public static TextView carNumTv;
    public static DrawerLayout drawer;
    public static boolean hasDeposit;
    private AMap aMap;
    private FindCarportListAdapter adapterPw;
    private Fragment automatedParkingFragment;
    private View bottomeView;
    private RelativeLayout carNumRl;
    /**
     * Holds the booking response of a paid reservation; loadAliPayInfoData and
     * loadWeChatPayInfoData read its order number, so it must be set before either runs.
     */
    private CarportBookBean carportBook;
    public PopupWindow chooseParkWindow;
    private View chooseParkWindowView;
    private View chooseRul;
    public PopupWindow chooseRulWindow;
    private CountDownTimer countDownTimer;
    private AppCompatImageView customer;
    /**
     * Park list from the last successful non-empty loadData response, read by distinguishData and
     * showMarkers.
     */
    private List<DataBean> data;
    private double deposit;
    private RouteTool drivingRouteOverlay;
    private TextView freeTv;
    private RouteSearch.FromAndTo fromAndTo;
    private TextView hasDepositTv;
    private int height;
    private boolean isShowMsg;
    private CircleImageView ivIcon;
    private LinearLayout.LayoutParams linearParams;
    /**
     * Park whose id equals listParkId in the last response, when mType is "list"; it stays null
     * when no park matches.
     */
    private ParkListBean.DataBean listPark;
    /**
     * Id of the park chosen from the list screen or the launch intent; loadData matches it against
     * the response to set listPark.
     */
    public int listParkId;
    private LinearLayout llListTop;
    private LinearLayout llList;
    //加载框
    private LoadingDialog loadingDialog;
    private MyDialog loadingDialogs;
    private RelativeLayout locateRl;
    private LinearLayout.LayoutParams locateRllParams;
    private AppCompatImageView location;
    private ImageView locationIv;
    //当前位置经纬度
    private double locationLatitude;
    private double locationLongitude;

    /**
     * Coordinates of the most recent loadData call, assigned as soon as the request is issued; the
     * list screen gets them when not in search mode.
     */
    private double mLat;
    private LatLng mLatlng;
    private AMapLocationClient mLocationClient;
    private double mLon;
    private MainInfoBean mMainInfoBean;
    /**
     * Listener the map hands to activate; it is stored so that onHiddenChanged can call activate
     * again after the fragment is shown.
     */
    private LocationSource.OnLocationChangedListener mOnLocationChangedListener;
    private Point mPoint;
    private TextView mUserId;
    private MainFragment mainFragment;
    private MapView mapView;
    private MarkerOptions markerOptions;
    private ImageView msg_close;
    private TextView msg_tv;
    private Fragment myCarportFragment;
    private MyLocationStyle myLocationStyle;
    /**
     * Last park in a response flagged with getIsNear() == 1. It is set to null only on an empty
     * response, so if no park carries the flag it keeps its earlier value.
     */
    private ParkListBean.DataBean nearPark;
    /**
     * Built by distinguishData for search results: every park, with reservationData holding the
     * reservable ones. A marker tap replaces both lists' contents with the tapped park alone.
     */
    private List<DataBean> nomalData;
    /**
     * Park currently shown with the big icon, paired with oldMarker, so that a later tap, map
     * click or hide can shrink it back and remove its route.
     */
    private DataBean oldBean;
    private Marker oldMarker;
    /**
     * Park from the most recent marker tap; showNearPark compares it with oldBean to decide
     * whether the old highlight must be reset.
     */
    private DataBean parkBean;
    private TextView parkTv;
    private RelativeLayout parking;
    private AppCompatImageView personInfo;
    private RouteSearch.DriveRouteQuery query;
    private RelativeLayout reList;
    private RelativeLayout reMessage;
    private RelativeLayout reMyPark;
    private RelativeLayout reServer;
    private View redMarkerView;
    /**
     * Public hand-off values read in onResume and onHiddenChanged. A zero latitude or longitude
     * counts as "not set". replaceType 0 does nothing, 3 moves without search mode, and other
     * values enter search mode, where 2 selects the parking tab and any other value the
     * reservation tab.
     */
    public double replaceLat;
    public double replaceLon;
    private List<DataBean> reservationData;
    private DataBean reservePark;
    private RelativeLayout reservionRl;
    private TextView reservionTv;
    private RouteSearch routeSearch;
    private WheelPicker ruleWheel;
    private RecyclerView rvList;
    private AppCompatImageView scan;
    /**
     * Coordinates of the last search or replace target. loadData passes them to the adapter in
     * search mode, and the list button uses them.
     */
    private double searchLat;
    private double searchLon;
    private TextView searchTv;
    private List<String> strings;
    /**
     * Map centre after the last finished camera move, and the start of every route query. It stays
     * null until the first camera change finishes, so code that reads it needs one finished move
     * first.
     */
    private LatLng target;
    private Toolbar toolbar;
    private LinearLayout top_msg;
    private TextView tvBootm;
    private TextView tvUserMobile;
    private UiSettings uiSettings;
    private TextView upLockTimeTv;
    private View view;
    private AppCompatImageView voice;
    private int width;
    /**
     * True until two location fixes agree in at least one coordinate. While it is true, the camera
     * listener skips loading and location fixes only move the map.
     */
    private boolean initLocation = true;
    private ArrayList<ParkIntimeBean.DataBean> nearParkList = new ArrayList<>();
    private ArrayList<ParkListBean.DataBean> parkList = new ArrayList<>();
    private boolean isFirst = true;
    private final float mapZoom = 14f;
    /**
     * Index chosen on the rule wheel: 0 is the free 30-minute option, 1 the paid option. The wheel
     * sets it, the sure button applies it, and every park selection resets it to 0.
     */
    private int mRulePosition;
    private boolean hasOrder = true;
    /**
     * Copied from loadData's isSearch. The tab buttons use it to choose between swapping the
     * adapter's data lists and only switching its state.
     */
    private boolean mIsSearch = false;
    /**
     * Set in onCreate and cleared by the first onResume, so the activity intent's "type" extra is
     * handled once per fragment creation.
     */
    private boolean isSureRe = false;
    /**
     * Search mode. While it is true, pans do not reload, location fixes do not move the camera and
     * the list screen gets searchLat and searchLon. A map click, the location button or hiding the
     * fragment turns it off.
     */
    private boolean mSearch = false;
    /**
     * Copied from moveCamera's isLogat argument. Only the location button passes true, and until
     * the next moveCamera call the camera listener skips loading.
     */
    private boolean mLogat = false;
    /**
     * Chooses which park loadData highlights: "list" means listPark, "reBook" the first reservable
     * park, "near" and "nearrecer" nearPark; an empty string highlights none.
     */
    public String mType = "";
    private int code;
    private int request = 0;
    private boolean msgClick = false;
    /**
     * Set when the fragment is hidden, so that showing it again restarts location and reloads
     * around the last fix.
     */
    private boolean ifFirst = false;
    public int replaceType = 0;
    private boolean isChoseCarNum = false;

    //判断前一个位置
    double oldLat = 0;
    /**
     * Last fix seen while initLocation is true, starting at 0 and 0, so the first fix always
     * counts as a move.
     */
    double oldLon = 0;


    /**
     * Inflates the layout and builds the map and popups; onCreate has already set isSureRe by this
     * point.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_parks, container, false);
        initView(savedInstanceState);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arms the one-time handling of the launch intent in onResume.
        isSureRe = true;
    }

    /**
     * Builds the map, its listeners and both popups. Listeners registered here use
     * chooseParkWindow, llList, strings and ruleWheel, which are created later in this same
     * method, so every map callback depends on initView having finished.
     */
    private void initView(Bundle savedInstanceState) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        voice = view.findViewById(R.id.iv_refresh1);
        voice.setOnClickListener(this);
        location = view.findViewById(R.id.iv_location);
        location.setOnClickListener(this);
        reList = view.findViewById(R.id.re_list);
        reList.setOnClickListener(this);
        searchTv = view.findViewById(R.id.tv_find_search);
        searchTv.setOnClickListener(this);
        top_msg = view.findViewById(R.id.top_msg);
        // mutate() gives this view its own drawable state, so the alpha of 150 out of 255 does not
        // change other views that share the background.
        top_msg.getBackground().mutate().setAlpha(150);
        msg_tv = view.findViewById(R.id.top_msg_tv);
        msg_close = view.findViewById(R.id.top_msg_close);
        msg_close.setOnClickListener(this);
        msg_tv.setOnClickListener(this);

        mapView = view.findViewById(R.id.map_view);
        // The MapView needs the fragment's lifecycle forwarded: onCreate here, then onResume,
        // onPause and onDestroy in the matching fragment methods.
        mapView.onCreate(savedInstanceState);
        locationIv = view.findViewById(R.id.iv_location_1);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        tvBootm = view.findViewById(R.id.tv_bottom);
        hasDepositTv = view.findViewById(R.id.tv_hasdeposit);
        // Sets the starting zoom to mapZoom (14). moveCamera uses the same level, so reloads never
        // change the zoom.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(mapZoom));
        uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);//不显示默认的定位按钮
        locateRl = view.findViewById(R.id.locate_re);
        locateRllParams = (LinearLayout.LayoutParams) locateRl.getLayoutParams();

        //显示定位
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationType(0);
        myLocationStyle.showMyLocation(false);//设置是否显示定位小蓝点，用于满足只想使用定位，不想使用定位小蓝点的场景，设置false以后图面上不再有定位蓝点的概念，但是会持续回调位置信息。
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_location_map));//自定义定位蓝点图标
        myLocationStyle.strokeColor(getResources().getColor(R.color.map_circle_color));// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(getResources().getColor(R.color.map_circle_color));// 设置圆形的填充颜色

        aMap.setMyLocationStyle(myLocationStyle);
        // With this fragment as location source and the location layer enabled, the map calls
        // activate and deactivate here instead of finding the position itself.
        aMap.setLocationSource(this);//设置定位监听
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false

        // Drive route results come back asynchronously in onDriveRouteSearched.
        routeSearch = new RouteSearch(getActivity());
        routeSearch.setRouteSearchListener(this);
        //自定义标志点
        markerOptions = new MarkerOptions();
        //显示红色点的view
        redMarkerView = view.findViewById(R.id.view_red_marker);
        //停车场可用车位显示，地图控制位置改变监听
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            // Records target on every finished move. A reload runs only after the first fix has
            // settled, when the location button did not trigger the move and search mode is off.
            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                target = cameraPosition.target;
                //显示车位信息
                if (initLocation || mLogat) {

                } else {
                    //获取中心点的经纬度
                    if (!chooseParkWindow.isShowing()) {
                        // Hides the list container when the popup is already closed; the popup is
                        // then dismissed in every case.
                        llList.setVisibility(View.GONE);
                    }
                    chooseParkWindow.dismiss();
                    Log.e("大喊一声", "111111111");
                    if (!mSearch) {
                        Log.e("大喊一声", "44444");

                        // The double goes through String to Float, keeping about seven significant
                        // digits; for example 30.123456789 becomes roughly 30.123457. isSearch is
                        // false, so distinguishData is skipped.
                        loadData(Float.valueOf(String.valueOf(target.latitude)), Float.valueOf(String.valueOf(target.longitude)), false, false);
                    }
                }
            }
        });
        // The marker's object is the DataBean stored by showMarker. Returning true consumes the
        // tap; a marker without a bean returns false and gets the map's default handling.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The cast assumes every marker object is a DataBean, which holds because
                // showMarker is the only code here that adds markers.
                Object object = marker.getObject();
                parkBean = (DataBean) object;
                if (parkBean != null) {
                    //之前显示点点击事件
                    if (oldBean != null) {
                        //切换过了
                        if (oldBean.getParkId() != parkBean.getParkId()) {
                            // The previous park shrinks only if a different park was tapped and
                            // the previous one is big; getBitmapDes flips the bean's isBig flag as
                            // it renders.
                            if (oldBean.isBig()) {
                                //停车场设置为小图标
                                oldMarker.setIcon(getBitmapDes(oldBean, true));

                                if (drivingRouteOverlay != null) {
                                    //清除老的路线
                                    drivingRouteOverlay.removeFromMap();
                                }
                            }
                        }
                    }
                    //停车标点改变点
                    oldBean = parkBean;
                    // With b set to false, getBitmapDes always takes the big branch, so the tapped
                    // park is drawn big and flagged isBig.
                    oldMarker = marker;
                    changeTvState(0);
                    marker.setIcon(getBitmapDes(parkBean, false));
                    //费率规则的数据
                    strings.clear();
                    // Fills the wheel with two entries: index 0 is the free 30-minute option,
                    // index 1 the paid option built from getReservePrice(); a price of 5 gives
                    // "收费预约5元/120分钟".
                    strings.add("免费预约30分钟");
                    strings.add("收费预约" + parkBean.getReservePrice() + "元/120分钟");
                    ruleWheel.setData(strings);
                    mRulePosition = 0;
                    freeTv.setText(strings.get(mRulePosition));
                    ruleWheel.setSelectedItemPosition(0);

                    // Asks for a driving route from the map centre, not the user's fix, to the
                    // tapped marker; onDriveRouteSearched draws it later.
                    fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(target.latitude, target.longitude), new LatLonPoint(marker.getPosition().latitude, marker.getPosition().longitude));
                    query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");
                    routeSearch.calculateDriveRouteAsyn(query);
                    // One park gives one row, a list height of 100 dp; refreshChooseParkWindow
                    // needs linearParams set here.
                    calculateHeight(1);
                    llList.setVisibility(View.VISIBLE);
                    ArrayList<DataBean> objects = new ArrayList<>();
                    objects.add(parkBean);
                    // After a search, both tab lists are cut to the tapped park, so switching tabs
                    // keeps showing only it.
                    if (reservationData != null) {
                        reservationData.clear();
                        reservationData.add(parkBean);
                    }
                    if (nomalData != null) {
                        nomalData.clear();
                        nomalData.add(parkBean);
                    }
                    // The reservation tab appears only for parks with getIsReserve() not equal to
                    // 0.
                    if (parkBean.getIsReserve() == 0) {
                        reservionTv.setVisibility(View.GONE);
                    } else {
                        reservionTv.setVisibility(View.VISIBLE);
                    }

                    // For parks with getLotGate() of 0 the plate is cleared and its row hidden, so
                    // no plate is sent when booking them.
                    if (parkBean.getLotGate() == 0) {
                        carNum = "";
                        carNumRl.setVisibility(View.GONE);
                    }
                    // Each tap creates a new adapter showing only this park and wires its
                    // reservation and plate callbacks back to this fragment.
                    adapterPw = new FindCarportListAdapter(getActivity(), objects);
                    adapterPw.setReservationListen(ParksFragment.this);
                    adapterPw.sendIntentUserCarBarrierGate(ParksFragment.this);
                    rvList.setAdapter(adapterPw);
                    // Opens the popup; if it did not open, the list container is hidden so it does
                    // not stay visible without the popup.
                    refreshChooseParkWindow(objects);
                    if (!chooseParkWindow.isShowing()) {
                        llList.setVisibility(View.GONE);
                    }
                    return true;
                }
                return false;
            }
        });
        // Tapping empty map space shrinks and un-routes the highlighted park, closes the popup and
        // leaves search mode, so the next pan reloads.
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (oldMarker != null && oldBean != null) {
                    if (oldBean.isBig()) {
                        //停车场设置为小图标
                        oldMarker.setIcon(getBitmapDes(oldBean, true));
                        if (drivingRouteOverlay != null) {
                            //清除老的路线
                            drivingRouteOverlay.removeFromMap();
                        }
                    }
                    chooseParkWindow.dismiss();
                    if (mSearch) {
                        mSearch = false;
                    }
                    if (!chooseParkWindow.isShowing()) {
                        llList.setVisibility(View.GONE);
                    }
                }
                // This also closes a popup that is open with no highlighted marker.
                if (chooseParkWindow.isShowing()) {
                    chooseParkWindow.dismiss();
                    if (mSearch) {
                        mSearch = false;
                    }
                }
            }
        });
        //显示列表的pw
        chooseParkWindowView = View.inflate(getActivity(), R.layout.window_list_choose_park_view_new, null);
        // The popup's views are found before the PopupWindow wraps them; later handlers rely on
        // llList, rvList, carNumRl and the tab views found here.
        chooseParkWindowView.requestFocus();
        llList = chooseParkWindowView.findViewById(R.id.ll_list);
        freeTv = chooseParkWindowView.findViewById(R.id.free_tv);
        llListTop = chooseParkWindowView.findViewById(R.id.ll_list_title);
        llListTop.setOnClickListener(this);
        bottomeView = view.findViewById(R.id.bottom_line);

        rvList = chooseParkWindowView.findViewById(R.id.rv_list);
        reservionRl = chooseParkWindowView.findViewById(R.id.rl_reservation);
        reservionRl.setOnClickListener(this);

        carNumRl = chooseParkWindowView.findViewById(R.id.rl_car_num_choose);
        carNumTv = chooseParkWindowView.findViewById(R.id.car_num_tv);
        carNumRl.setOnClickListener(this);

        parkTv = chooseParkWindowView.findViewById(R.id.park);
        reservionTv = chooseParkWindowView.findViewById(R.id.tv_list_title);
        parkTv.setOnClickListener(this);
        reservionTv.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvList.setLayoutManager(linearLayoutManager);

        // Full-width popup that wraps its content; outside touches close it, and the dismiss
        // listener below then resets the location controls.
        chooseParkWindow = new PopupWindow(chooseParkWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        chooseParkWindow.setTouchable(true);
        chooseParkWindow.setOutsideTouchable(true);
        chooseParkWindow.setAnimationStyle(R.style.anim_popup_window_bottom);
        chooseParkWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        chooseParkWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //地图控件位置恢复到正常位置
                locateRllParams.bottomMargin = 250;
                // Resets the location controls to a bottom margin of 250 px after
                // refreshChooseParkWindow raised them above the list.
                locateRl.setLayoutParams(locateRllParams);
            }
        });

        //选择的费率规则
        chooseRul = View.inflate(getActivity(), R.layout.choose_rule, null);
        // Cancel and sure on the rule popup both go to onClick; only sure applies the wheel
        // choice.
        chooseRul.findViewById(R.id.tv_cancel).setOnClickListener(this);
        chooseRul.findViewById(R.id.tv_sure).setOnClickListener(this);
        ruleWheel = chooseRul.findViewById(R.id.rule_wheel);
        ruleWheel.setOnItemSelectedListener(this);
        // One shared list that backs both the rule wheel and freeTv; every park selection clears
        // and refills it.
        strings = new ArrayList<>();
        chooseRulWindow = new PopupWindow(chooseRul, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * A null list closes the popup and hides the list; any other list, even an empty one, opens
     * the popup at the bottom. linearParams must already be set by calculateHeight, which every
     * caller runs first.
     */
    private void refreshChooseParkWindow(List<DataBean> dataList) {
        if (dataList != null) {
            //定位按钮随列表高度上移
            int height1 = rvList.getMeasuredHeight();
            // Raises the location controls by 30 plus half the list height, passed to dp2px.
            // Because linearParams.height is already in pixels, a 200 px list gives dp2px of 130.
            locateRllParams.bottomMargin = CommonUtil.dp2px(getActivity(), 30 + (linearParams.height / 2));
            locateRl.setLayoutParams(locateRllParams);
            // On API 24 the popup is placed relative to mapView, with the offset taken from
            // height, the list's measured height and, when the title row is visible, the map's top
            // position on screen. Other versions anchor it 180 px above bottomeView.
            int api = Build.VERSION.SDK_INT;
            if (api == 24) {
                //android 7.0会出现偏移，判断版本，减去statusHeight
                int[] location = new int[2];
                mapView.getLocationOnScreen(location);
                int statusHeight = location[1];
                rvList.measure(0, 0);
                if (llListTop.getVisibility() == View.VISIBLE) {
                    chooseParkWindow.showAtLocation(mapView, Gravity.BOTTOM, 0, height - height1 - statusHeight);
                } else {
                    chooseParkWindow.showAtLocation(mapView, Gravity.BOTTOM, 0, height - height1);
                }
            } else {
                // The y offset of 180 counts upward from the bottom edge because of
                // Gravity.BOTTOM.
                chooseParkWindow.showAtLocation(bottomeView, Gravity.BOTTOM, 0, 180);
            }
            // With clipping off the popup may extend past the screen edges; this is applied after
            // the popup is shown.
            chooseParkWindow.setClippingEnabled(false);
        } else {
            chooseParkWindow.dismiss();
            llList.setVisibility(View.GONE);
        }
    }

    /**
     * Renders a marker icon from a fresh layout. If the bean is big and b is true, it draws the
     * small style and marks the bean small; otherwise it draws the big style and marks the bean
     * big. Calling it with true on a small bean therefore makes the icon big.
     */
    private BitmapDescriptor getBitmapDes(DataBean dataBean, boolean b) {
        View view = View.inflate(getActivity(), R.layout.marker_big, null);
        TextView tittle = view.findViewById(R.id.tittle);
        TextView top = view.findViewById(R.id.top);
        RelativeLayout rel = view.findViewById(R.id.rel);
        // The "最近" badge takes priority over "最省" when a park carries both flags, in both
        // branches.
        if (dataBean.isBig() && b) {
            //小图标
            rel.setBackground(getResources().getDrawable(R.drawable.s));
            tittle.setTextSize(12);
            dataBean.setBig(false);
            //右上角图标
            top.setBackground(getResources().getDrawable(R.drawable.img_bubble_recently));
            //判断是否是最近或者最省
            if (dataBean.getIsNear() == 1) {
                top.setVisibility(View.VISIBLE);
                top.setText("最近");
            } else if (dataBean.getIsFrugal() == 1) {
                top.setVisibility(View.VISIBLE);
                top.setText("最省");
            } else {
                top.setVisibility(View.GONE);
            }
        } else {
            //大图标
            rel.setBackground(getResources().getDrawable(R.drawable.b));
            tittle.setTextSize(16);
            dataBean.setBig(true);
            top.setBackground(getResources().getDrawable(R.drawable.img_bubble_recently_pitch));
            //判断是否是最近或者最省
            if (dataBean.getIsNear() == 1) {
                top.setVisibility(View.VISIBLE);
                top.setText("最近");
            } else if (dataBean.getIsFrugal() == 1) {
                top.setVisibility(View.VISIBLE);
                top.setText("最省");
            } else {
                top.setVisibility(View.GONE);
            }
        }
        // The marker shows the park's empty-space count as its label.
        tittle.setText(String.valueOf(dataBean.getEmptySpace()));
        // fromView turns the inflated view into a bitmap, so the icon does not update if the bean
        // changes later.
        return BitmapDescriptorFactory.fromView(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("大喊一声", "onresume" + "   " + replaceType + "");
        mapView.onResume();
        // Shows the tip banner by default; closing it stores false, so after that it stays hidden
        // on every resume.
        isShowMsg = ShareUtil.getBoolean(ShareUtil.IS_SHOW_MSG,true,getActivity());
        if (!isShowMsg) {
            top_msg.setVisibility(View.GONE);
        }
        // Checks the replace values first, then handles the launch intent once.
        if (replaceType == 0) {
        } else if (replaceType == 3) {
            // Mode 3 centres and loads around the given point without search mode, so later pans
            // reload as usual.
            if (replaceLat != 0 && replaceLon != 0) {
                searchLat = replaceLat;
                searchLon = replaceLon;
                mSearch = false;
                changeTvState(0);
                moveCamera(searchLat, searchLon, true, true, false);
            }
        } else {
            //不等于原来的位置，考虑搜素的情况
            if (replaceLat != 0 && replaceLon != 0) {
                // Other non-zero modes enter search mode; isSearch is true, so the response is
                // split into reservable and normal lists.
                searchLat = replaceLat;
                searchLon = replaceLon;
                mSearch = true;
                // Mode 2 selects the parking tab, and every other value that reaches here selects
                // the reservation tab.
                changeTvState(replaceType == 2 ? 0 : 1);
                moveCamera(searchLat, searchLon, true, true, false);
            }
        }
        // The activity's "type" extra is read only once per onCreate, because isSureRe is cleared
        // here.
        if (getActivity().getIntent().hasExtra("type") && isSureRe) {
            isSureRe = false;
            String type = getActivity().getIntent().getStringExtra("type");
            // "list" requires a serializable "park" extra of type ParkListBean.DataBean. Both
            // popups are closed, and the map loads around that park with mType "list" so loadData
            // highlights it.
            if (type.equals("list")) {
                carNum = "";
                if (chooseRulWindow != null && chooseRulWindow.isShowing()) {
                    chooseRulWindow.dismiss();
                }
                if (chooseParkWindow != null && chooseParkWindow.isShowing()) {
                    chooseParkWindow.dismiss();
                }
                mType = "list";
                ParkListBean.DataBean park = (ParkListBean.DataBean) getActivity().getIntent().getSerializableExtra("park");
                //停车场id移动到停车场
                listParkId = park.getParkId();
                Log.e("大喊一声", "333333");

                // mType "list" makes loadData match listParkId in the response and pass that park
                // to showNearPark.
                loadData(Float.valueOf(String.valueOf(park.getLatitude())), Float.valueOf(String.valueOf(park.getLongitude())), false, false);
            } else {
                // Any other type value moves to the last fix and loads, and mType "reBook"
                // highlights the first reservable park returned.
                mType = "reBook";
                //移动到定位
                moveCamera(Float.valueOf(String.valueOf(locationLatitude)), Float.valueOf(String.valueOf(locationLongitude)), true, false, false);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    //fragment中显示不显示
    @Override
    public void onHiddenChanged(boolean hidden) {
        // The old highlight is reset on every hide or show. Hiding stops location and clears the
        // modes; showing after a hide restarts location, reloads around the last fix, then applies
        // replaceType.
        super.onHiddenChanged(hidden);
        if(chooseParkWindow!=null){
            if(chooseParkWindow.isShowing()){
                chooseParkWindow.dismiss();
            }
            // oldMarker is assigned together with oldBean, so it is non-null whenever oldBean is.
            if(oldBean!=null){
                //之前气泡改变状态
                if (oldBean.isBig()) {
                    //之前的小图标
                    oldMarker.setIcon(getBitmapDes(oldBean, true));
                    if (drivingRouteOverlay != null) {
                        //清除老的路线
                        drivingRouteOverlay.removeFromMap();
                    }
                }
            }
        }
        if (hidden) {
            ifFirst = true;
            Log.e("隐藏了", "xxx");
            deactivate();
            //不显示之后改为原来值
            replaceType = 0;
            // Clears search mode and the list target, so a later show starts from the last
            // location.
            mSearch = false;
            mType = "";
        } else {
            if (ifFirst) {
                // Search mode is set before activate, so incoming fixes do not pull the camera
                // away from the centred view.
                mSearch = true;
                // deactivate set the client to null, so this call builds and starts a new one.
                // initLocation is already false by then, and the new fixes only update the
                // coordinates.
                activate(mOnLocationChangedListener);
                moveCamera(Float.valueOf(String.valueOf(locationLatitude)), Float.valueOf(String.valueOf(locationLongitude)), true, false, false);
            }
            // Mode 3 returns here, after the reload above, without changing the search state.
            if (replaceType == 0) {
            } else if (replaceType == 3) {
                //不改变mype
                return;
            } else {
                //不等于原来的位置，考虑搜素的情况
                Log.e("大喊一声", "传过来了" + replaceLon);
                if (replaceLat != 0 && replaceLon != 0) {
                    searchLat = replaceLat;
                    searchLon = replaceLon;
                    mSearch = true;
                    changeTvState(replaceType == 2 ? 0 : 1);
                    moveCamera(searchLat, searchLon, true, true, false);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        if (aMap != null) {
            aMap = null;
        }
        // The location client is destroyed here even if it is already stopped; deactivate nulls
        // it, so this runs only while one is still alive.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }

    /**
     * Routes the clicks of the map screen, both popups and the tip banner.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.tv_cancel:
                chooseRulWindow.dismiss();
                break;
            case R.id.tv_sure:
                //设置按钮
                chooseRulWindow.dismiss();
                // Applies the chosen wheel row to the label and the adapter; cancel leaves the
                // previous choice shown.
                freeTv.setText(strings.get(mRulePosition));
                adapterPw.getRul(mRulePosition);
                break;
            case R.id.iv_location:
                // The location button leaves search mode and sets mLogat, so the camera listener
                // skips its own reload and moveCamera loads instead.
                mSearch = false;
                moveCamera(locationLatitude, locationLongitude, true, false, true);
                break;
            // Opens search with the user's own position and type "voice"; the result comes back as
            // request 5.
            case R.id.iv_refresh1:
                intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("lat", locationLatitude);
                intent.putExtra("lon", locationLongitude);
                intent.putExtra("type", "voice");
                startActivityForResult(intent, 5);
                break;
            case R.id.tv_find_search:
                if (chooseRulWindow != null && chooseRulWindow.isShowing()) {
                    chooseRulWindow.dismiss();
                }
                intent = new Intent(getActivity(), SearchActivity.class);
                // Search starts from the map centre, so at least one camera move must have
                // finished.
                intent.putExtra("lat", target.latitude);
                intent.putExtra("lon", target.longitude);
                startActivityForResult(intent, 5);
                break;
            //点击预约之前的点击事件
            case R.id.tv_list_title:
                // In search mode the adapter's data switches to reservable parks; otherwise the
                // same rows stay and only the adapter state changes. The park tab does the mirror
                // of this.
                changeTvState(1);
                if (mIsSearch) {
                    adapterPw.changeData(reservationData, "reserv");
                } else {
                    adapterPw.setState("reserv");
                }
                break;
            case R.id.park:
                changeTvState(0);
                if (mIsSearch) {
                    adapterPw.changeData(nomalData, "park");
                } else {
                    adapterPw.setState("park");
                }
                break;
            // Opens the park list around the search point in search mode, or else around the last
            // load; its choice returns as request 9.
            case R.id.re_list:
                intent = new Intent(getActivity(), NewParkListActivity.class);
                intent.putExtra("type", "search");
                intent.putExtra("lat", mSearch ? searchLat : mLat);
                intent.putExtra("lon", mSearch ? searchLon : mLon);
                replaceType = 0;
                startActivityForResult(intent, 9);
                break;
            // Opens the rule wheel popup at the bottom of the map.
            case R.id.rl_reservation:
                //显示
                chooseRulWindow.showAtLocation(mapView, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.top_msg_close:
                // Hides the tip banner and stores the choice, so onResume keeps it hidden.
                top_msg.setVisibility(View.GONE);
                msgClick = true;
                ShareUtil.putBoolean(ShareUtil.IS_SHOW_MSG, false,getActivity());
                break;
            // Plate selection follows the same path as the adapter's plate callback.
            case R.id.rl_car_num_choose:
                //车牌号选择
                onBarrierGate();
                break;
            default:
                break;
        }
    }

    //切换停车/预约的显示状态
    private void changeTvState(int state) {
        // State 0 selects the parking tab and hides the rule and plate rows. Any other state
        // selects the reservation tab, shows the rule row and shows the plate row only when carNum
        // is set.
        if(state==0){
            reservionRl.setVisibility(View.GONE);
            //当前按钮为停车场
            parkTv.setBackground(getResources().getDrawable(R.drawable.round_background_gray));
            parkTv.setTextColor(getResources().getColor(R.color.black));
            reservionTv.setTextColor(getResources().getColor(R.color.text_main_gray));
            reservionTv.setBackground(null);
            carNumRl.setVisibility(View.GONE);
        }else{
            reservionTv.setBackground(getResources().getDrawable(R.drawable.round_background_gray));
            parkTv.setTextColor(getResources().getColor(R.color.text_main_gray));
            reservionTv.setTextColor(getResources().getColor(R.color.black));
            parkTv.setBackground(null);
            reservionRl.setVisibility(View.VISIBLE);
            //有车牌的时候显示
            if(!TextUtils.isEmpty(carNum)){
                carNumRl.setVisibility(View.VISIBLE);
            }else{
                carNumRl.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Highlights one park from a response and opens the popup for it. The park's marker must
     * already exist, which holds because loadData calls showMarkers first.
     */
    private void showNearPark(DataBean nearPark) {
        // A null park, for example when listParkId matched nothing, leaves the map as it is.
        if (nearPark == null) {
            return;
        }
        if (chooseRulWindow != null && chooseRulWindow.isShowing()) {
            chooseRulWindow.dismiss();
        }
        if (chooseParkWindow != null && chooseParkWindow.isShowing()) {
            chooseParkWindow.dismiss();
        }
        //之前气泡改变状态
        if (oldBean != null) {
            //切换过了
            if (parkBean != null && oldBean.getParkId() != parkBean.getParkId()) {
                // The previous highlight is reset only when the last tapped park differs from it.
                if (oldBean.isBig()) {
                    //之前的小图标
                    oldMarker.setIcon(getBitmapDes(oldBean, true));
                    if (drivingRouteOverlay != null) {
                        //清除老的路线
                        drivingRouteOverlay.removeFromMap();
                    }
                }
            }
        }
        // The reservation tab appears only for parks that allow booking.
        if (nearPark.getIsReserve() == 0) {
            reservionTv.setVisibility(View.GONE);
        } else {
            reservionTv.setVisibility(View.VISIBLE);
        }
        // The new park becomes the highlight, so later taps and hides can restore it.
        oldBean = nearPark;
        // getMarker returns the marker that showMarker stored in the bean.
        Marker marker = nearPark.getMarker();
        oldMarker = marker;
        marker.setIcon(getBitmapDes(oldBean, false));
        //费率规则的数据
        strings.clear();
        strings.add("免费预约30分钟");
        strings.add("收费预约" + oldBean.getReservePrice() + "元/120分钟");
        //需要根据类型变为预约或者是普通停车
        if (replaceType == 1) {
            // replaceType 1 opens this park on the reservation tab; any other value opens the
            // parking tab.
            changeTvState(1);
        } else {
            changeTvState(0);
        }
        // The wheel resets to the free option, index 0; here the position is set before the new
        // data is applied.
        mRulePosition = 0;
        freeTv.setText(strings.get(mRulePosition));
        ruleWheel.setSelectedItemPosition(0);
        ruleWheel.setData(strings);

        // The route starts from the map centre, which needs target set by a finished camera move.
        fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(target.latitude, target.longitude), new LatLonPoint(marker.getPosition().latitude, marker.getPosition().longitude));
        query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");
        routeSearch.calculateDriveRouteAsyn(query);
        calculateHeight(1);
        // A single park gives a one-row list of 100 dp.
        llList.setVisibility(View.VISIBLE);
        ArrayList<DataBean> objects = new ArrayList<>();
        objects.add(oldBean);
        adapterPw = new FindCarportListAdapter(getActivity(), objects);
        // replaceType 1 and 2 force the adapter state; other values keep the new adapter's
        // default.
        if (replaceType == 1) {
            adapterPw.setState("reserv");
        } else if (replaceType == 2) {
            adapterPw.setState("park");
        }
        adapterPw.setReservationListen(ParksFragment.this);
        adapterPw.sendIntentUserCarBarrierGate(this);
        rvList.setAdapter(adapterPw);
        refreshChooseParkWindow(objects);
    }

    /**
     * Stores the map's listener and creates and starts a client only when none exists, so a
     * repeated call does not start a second one.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mOnLocationChangedListener = onLocationChangedListener;
        // The fragment receives fixes through onLocationChanged.
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(getActivity());
            mLocationClient.setLocationListener(this);
            mLocationClient.startLocation();
        }
    }

    /**
     * Stops and destroys the client, then nulls it so the next activate creates a fresh one.
     */
    @Override
    public void deactivate() {
        //不显示定位蓝点
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }

    /**
     * Handles scan (4), search (5), park list (9) and plate choice (100) results; a null intent is
     * ignored in every case.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A scan result (request 4) is handled only when the extras bundle is present.
        switch (requestCode) {
            case 4:
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras == null) {
                        return;
                    }
                    // On a successful scan the text is first checked as a coupon; only if
                    // CouponUtil.getCoupon returns false does the general scan handler get it.
                    if (extras.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_SUCCESS) {
                        String result = extras.getString(CodeUtils.RESULT_STRING);
                        //判断是不是优惠券的二维码
                        if (!CouponUtil.getCoupon(result, extras, getActivity())) {
                            // Non-coupon codes go to the app-wide scan handler.
                            ScanResultHandler.mainActivityScan(result, getActivity());
                        }
                    } else if (extras.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_FAILED) {
                        Toast.makeText(getActivity(), "解析二维码失败", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            //搜索返回的情况
            case 5:
                // Search result. Missing extras default to 0 and the search point is used as
                // returned. Search mode is on and isSearch is true, so loadData splits the
                // response into reservable and normal lists.
                if (data != null) {
                    searchLat = data.getDoubleExtra("searchLat", 0);
                    searchLon = data.getDoubleExtra("searchLon", 0);
                    // mType is cleared, so no single park is highlighted after a search.
                    mSearch = true;
                    mType = "";
                    replaceType = 0;
                    // Search results open on the reservation tab.
                    changeTvState(1);
                    //移动相机
                    moveCamera(searchLat, searchLon, true, true, false);
                }
                break;
            //显示列表，之后确认预约的情况
            case 9:
                // Park chosen from the list screen. mType "list" and listParkId make loadData
                // highlight it, and search mode keeps pans from reloading.
                if (data != null) {
                    ParkListBean.DataBean dataBean = (ParkListBean.DataBean) data.getSerializableExtra("park");
                    mType = "list";
                    listParkId = dataBean.getParkId();
                    mSearch = true;
                    changeTvState(1);
                    // isSearch is false here, so distinguishData is skipped and only showNearPark
                    // opens the popup.
                    moveCamera(dataBean.getLatitude(), dataBean.getLongitude(), true, false, false);
                }
                break;
            case 100:
                if (data != null) {
                    // The plate comes back as "result_no"; it fills carNum and the popup label,
                    // and the plate row is shown.
                    String result = data.getStringExtra("result_no");
                    carNum = result;
                    carNumTv.setText(carNum);
                    //显示车牌和车牌输入框
                    carNumRl.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Always records the fix. Only while initLocation is true does it move the map: a fix that
     * differs from the last in both coordinates only moves the map, and a fix that matches in
     * either coordinate persists the position, ends the start-up phase and loads parks.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        locationLatitude = aMapLocation.getLatitude();
        locationLongitude = aMapLocation.getLongitude();
        if (initLocation) {
            // With oldLat and oldLon at 0, the first fix (say 30.1, 120.2) only moves the map. A
            // second identical fix fails the test, so loading starts.
            if (oldLat != locationLatitude && oldLon != locationLongitude) {
                //位置发生移动
                oldLat = locationLatitude;
                // A matching fix means the position has settled; because of the and-test, a change
                // in only one coordinate also counts as settled.
                oldLon = locationLongitude;
                if (!mSearch) {
                    // replaceType 3 means a caller has supplied the point, so the fix must not
                    // move the camera.
                    if (replaceType == 3) {
                        return;
                    }
                    //移动地图，不加载数据
                    moveCamera(locationLatitude, locationLongitude, false, false, false);
                }
            } else {
                //存储当前位置
                ShareUtil.putFloat(ShareUtil.CURRENT_LAT, (float) locationLatitude, getActivity());
                // The settled position is stored as floats for other screens.
                ShareUtil.putFloat(ShareUtil.CURRENT_LON, (float) locationLongitude, getActivity());
                // After this, fixes only update the coordinates, and the camera listener starts
                // reloading on pans.
                initLocation = false;
                if (!mSearch) {
                    if (replaceType == 3) {
                        return;
                    }
                    //位置切换完成触发加载数据事件
                    moveCamera(locationLatitude, locationLongitude, true, false, false);
                }
            }
        }
    }

    /**
     * Centres the map at zoom 14 with no tilt or bearing, sets mLogat from isLogat and, when
     * isLoad is true, loads parks around the new centre.
     */
    private void moveCamera(double mlat, double mlon, boolean isLoad, boolean isSearch, boolean isLogat) {
        Log.e("移动", "搜索完移动");
        mLogat = isLogat;
        // moveCamera jumps without animation.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(mlat, mlon), mapZoom, 0, 0));
        aMap.moveCamera(cameraUpdate);
        // isSearch picks whether the response is split into tab lists.
        if (isLoad) {
            loadData(Float.valueOf(String.valueOf(mlat)), Float.valueOf(String.valueOf(mlon)), true, isSearch);
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {
    }

    /**
     * Draws only when errorCode is 1000 and at least one path exists; the first path is used, and
     * any earlier overlay is removed first.
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    DrivePath drivePath = result.getPaths().get(0);
                    NaviLatLng naviLatLngFrom=new NaviLatLng(result.getStartPos().getLatitude(), result.getStartPos().getLongitude());
                    NaviLatLng naviLatLngTo=new NaviLatLng(result.getTargetPos().getLatitude(), result.getTargetPos().getLongitude());
                    if (drivingRouteOverlay != null) {
                        //清除老的路线
                        drivingRouteOverlay.removeFromMap();
                    }
                    // The overlay is kept in a field so that taps, map clicks and hides can remove
                    // it.
                    drivingRouteOverlay = new RouteTool(
                            getActivity(), aMap, drivePath,
                            result.getStartPos(),
                            result.getTargetPos());
                    // Route line colour #36d5dd at width 14.
                    drivingRouteOverlay.setView(Color.parseColor("#36d5dd"), 14f);
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();
                } else {
                    //未找到结果
                } } else {
                //未找到结果
            }
        } else {
            //未找到结果
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int errorCode) {
    }

    /**
     * Fetches parks around the point with fixed arguments 5000 and 1. The response clears and
     * redraws every marker, then highlights the park that mType selects. The isFirst parameter is
     * shadowed by the local variable of the same name in onNext.
     */
    private void loadData(final float latitude, final float longitude, boolean isFirst, boolean isSearch) {
        request++;

        // The response arrives later through this Observer, while the assignments after this call
        // run at once.
        HttpUtil.getInstance().getParkListData(new Observer<ParkListBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.e("改造", "错误信息" +  e.toString());
                if (getActivity() != null && !getActivity().isFinishing()) {
                    Log.e("改造", "错误信息" + e.toString());
                    Toast.makeText(getActivity(), R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNext(final ParkListBean parkListBean) {
                Log.e("改造", "错误信息" + parkListBean.getData().size());
                // Only completeCode 1 replaces the markers; any other code shows the bottom notice
                // and leaves the old markers on the map.
                if (parkListBean.getCompleteCode() == 1) {
                    nearParkList.clear();
                    if (parkListBean.getData().size() == 0) {
                        Log.e("改造", "错误信息" + "   显示");
                        nearPark = null;
                        // An empty list clears the map, including the old markers and route, and
                        // shows the "no parks" bottom text.
                        aMap.clear();
                        tvBootm.setVisibility(View.VISIBLE);
                    } else {
                        tvBootm.setVisibility(View.GONE);
                        data = parkListBean.getData();
                        // Local flag so that only the first reservable park in response order is
                        // kept for "reBook".
                        boolean isFirst = true;
                        listPark = null;
                        for (int i = 0; i < data.size(); i++) {
                            //最近
                            if (data.get(i).getIsNear() == 1) {
                                // If several parks carry the flag, the last one in the list wins.
                                nearPark = data.get(i);
                            }
                            // In list mode the park whose id equals listParkId becomes listPark;
                            // it stays null if none matches.
                            if (mType.equals("list")) {
                                if (data.get(i).getParkId()==listParkId){
                                    listPark = data.get(i);
                                }
                            }
                            if (mType.equals("reBook") && isFirst) {
                                if (data.get(i).getIsReserve() == 1) {
                                    reservePark = data.get(i);
                                    isFirst = false;
                                }
                            }
                        }
                        // Stored so that the tab clicks know whether tab lists exist for this
                        // response.
                        mIsSearch=isSearch;
                        // Search results go into the tab lists and open the popup before the
                        // markers are drawn.
                        if (isSearch) {
                            //搜索的情况
                            Log.e("是不是类型", "mType" + mType);
                            distinguishData();
                        }
                        // Markers must exist before showNearPark, which reads each bean's marker.
                        showMarkers();
                        // In list mode a missing match gives showNearPark null, and it then does
                        // nothing.
                        if (mType.equals("list")) {
                            showNearPark(listPark);
                        }
                        //我的预约里面预约车位
                        if (mType.equals("reBook")) {
                            // reservePark is not reset at the start of a load, so it can still
                            // hold a park from an earlier response if no park in this one allows
                            // booking.
                            if (reservePark != null) {
                                showNearPark(reservePark);
                            }
                        }
                        //最近停车场
                        if (mType.equals("near")) {
                            // "near" and "nearrecer" both highlight nearPark.
                            if (nearPark != null) {
                                showNearPark(nearPark);
                            }
                        }
                        //最近预约
                        if (mType.equals("nearrecer")) {
                            if (nearPark != null) {
                                showNearPark(nearPark);
                            }
                        }
                    }

                } else {
                    // A response without completeCode 1 shows the bottom notice but keeps the
                    // existing markers and data.
                    tvBootm.setVisibility(View.VISIBLE);
                }
            }
        }, latitude, longitude, 5000, 1);

        // Stored right after the request is issued, not on response, so they always reflect the
        // latest requested point.
        mLat = latitude;
        mLon = longitude;
        // Tells the adapter the reference point, longitude first: the search point in search mode,
        // otherwise the map centre, or the search fields when no camera move has finished yet.
        if (target == null) {
            FindCarportListAdapter.setLon(searchLon, searchLat);
        } else {
            FindCarportListAdapter.setLon(mSearch ? searchLon : target.longitude, mSearch ? searchLat : target.latitude);
        }
    }

    /**
     * Splits data into every park (nomalData) and the reservable ones (reservationData), sizes the
     * list and opens the popup on the reservation state. data must be non-empty, which loadData
     * ensures.
     */
    private void distinguishData() {
        //区分可预约和普通停车场
        reservationData = new ArrayList<>();
        // Both lists are rebuilt on each search, so a marker tap's shrinking of them lasts only
        // until the next search.
        nomalData = new ArrayList<>();
        DataBean dataBean=null;
        for (int i = 0; i < data.size(); i++) {
            // dataBean is always the first park, so the paid label uses the first park's
            // reservation price.
            dataBean=data.get(0);
            DataBean temp = data.get(i);
            // Reservable parks go into both lists, and every park goes into nomalData.
            if (temp.getIsReserve() == 1) {
                reservationData.add(temp);
            }
            nomalData.add(temp);
        }
        Log.e("服了", "大小" + nomalData.size());
        reservionTv.setVisibility(View.VISIBLE);
        // Rebuilds the wheel entries: free 30 minutes, and paid at the first park's price per 120
        // minutes.
        strings.clear();
        strings.add("免费预约30分钟");
        strings.add("收费预约" + dataBean.getReservePrice() + "元/120分钟");
        ruleWheel.setData(strings);
        mRulePosition=0;
        freeTv.setText(strings.get(mRulePosition));

        //根据数量设置展示的高度，不超过3条数据
        calculateHeight(nomalData.size() > 3 ? 3 : nomalData.size());
        // At most three rows show at once: for example 5 parks give 3 rows, or 300 dp.
        llList.setVisibility(View.VISIBLE);
        // The adapter shows every park, starting in the "reserv" state.
        adapterPw = new FindCarportListAdapter(getActivity(), nomalData);
        adapterPw.setState("reserv");
        adapterPw.setReservationListen(this);
        adapterPw.sendIntentUserCarBarrierGate(this);
        rvList.setAdapter(adapterPw);
        // reservationData was just created and is never null here, so the popup opens even when no
        // park allows booking.
        refreshChooseParkWindow(reservationData);
    }

    /**
     * Sets the list height to 100 dp per row for 1 to 3 rows. Any other size keeps the current
     * height but still reapplies the params, and it always refreshes linearParams for
     * refreshChooseParkWindow.
     */
    private void calculateHeight(int size) {
        linearParams = (LinearLayout.LayoutParams) rvList.getLayoutParams();
        // Row height is 100 dp; at a density of 3, two rows give 600 px.
        int itemWidth = CommonUtil.dp2px(getActivity(), 100);
        // Cases 2 and 3 scale the same 100 dp value as case 1.
        switch (size) {
            case 1:
                linearParams.height = CommonUtil.dp2px(getActivity(), 100);
                break;
            case 2:
                linearParams.height = itemWidth * 2;
                break;
            case 3:
                linearParams.height = itemWidth * 3;
                break;
            default:
                break;
        }
        rvList.setLayoutParams(linearParams);
    }

        /**
         * Rebuilds all markers from data after clearing the map, which also removes any route
         * overlay.
         */
        private void showMarkers() {
        parkList.clear();
        aMap.clear();
        // Reapplies the location style after the clear.
        aMap.setMyLocationStyle(myLocationStyle);//重新设置我的位置蓝点
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (DataBean cortProBean : data) {
            parkList.add(cortProBean);
            builder.include(new LatLng(cortProBean.getLatitude(), cortProBean.getLongitude()));
            // Each park gets its marker, and parkList keeps the same parks in the same order.
            showMarker(cortProBean);
        }
    }

    /**
     * Adds one park marker and links the bean and the marker both ways, which marker taps and
     * showNearPark rely on.
     */
    private void showMarker(DataBean cortProBean) {
        View view1 = View.inflate(getActivity(), R.layout.marker_big, null);
        TextView tittle = view1.findViewById(R.id.tittle);
        TextView top = view1.findViewById(R.id.top);
        RelativeLayout rel = view1.findViewById(R.id.rel);
        // Small parks get the small background; big ones keep the layout's default background and
        // text size.
        if (!cortProBean.isBig()) {
            //小图标
            rel.setBackground(getResources().getDrawable(R.drawable.s));
        }
        if (cortProBean.getIsNear() == 1) {
            top.setVisibility(View.VISIBLE);
            top.setText("最近");
        } else if (cortProBean.getIsFrugal() == 1) {
            top.setVisibility(View.VISIBLE);
            top.setText("最省");
        } else {
            top.setVisibility(View.GONE);
        }
        tittle.setText(String.valueOf(cortProBean.getEmptySpace()));
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(view1);
        // The shared markerOptions is reused, and every call overwrites its icon and position.
        Marker addMarke = aMap.addMarker(markerOptions.icon(descriptor).position(new LatLng(cortProBean.getLatitude(), cortProBean.getLongitude())));
        // The stored marker is what showNearPark later enlarges.
        cortProBean.setMarker(addMarke);//存入组件
        addMarke.setObject(cortProBean);
    }

    /**
     * Records the wheel position only; the sure button applies it.
     */
    @Override
    public void onItemSelected(WheelPicker wheelPicker, Object o, int i) {
        mRulePosition = i;
    }

    //是否选择在线支付
    @Override
    public void onReservation(int payType, int parkId) {
        //登录了但是没有手机号
        if (TextUtils.isEmpty(ShareUtil.getString(ShareUtil.MOBILE, "", getActivity()))) {
            // Without a stored mobile number the user is sent to login and no booking is made.
            Intent intent = new Intent(getActivity(), UserLoginActivity.class);
            startActivity(intent);
            return;
        }
        // payType 0 books a free 30-minute slot; any other value opens the payment choice for a
        // 120-minute slot.
        if (payType == 0) {
            //不收钱的预约
            noPayMoneyBookCarport(payType, parkId);
        } else {
            payMoneyBookCarport(payType, parkId);
        }
    }

    /**
     * Books a 30-minute slot with the stored user id and carNum. Success opens the success screen
     * and clears the plate; otherwise setDeposit handles the response.
     */
    private void noPayMoneyBookCarport(int payType, int parkId) {
        // A separate loading dialog just for this request, dismissed in both the error and the
        // response path.
        final MyDialog loadingDialog = new MyDialog.Builder(getActivity()).createLoadingDialog();
        HttpUtil.getInstance().bookCarport(new Observer<CarportBookBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                loadingDialog.dismiss();
                Toast.makeText(getActivity(), R.string.service_error_notice, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(CarportBookBean carportBookBean) {
                loadingDialog.dismiss();
                //预约模块
                if (carportBookBean.getCompleteCode() == 1) {
                    // On success the plate is cleared, so the next booking needs a new plate
                    // choice.
                    Toast.makeText(getActivity(), "预约成功", Toast.LENGTH_SHORT).show();
                    carNumRl.setVisibility(View.GONE);
                    ParksFragment.carNum = "";
                    Intent intent = new Intent(getActivity(), BookCarportSuccessActivity.class);
                    startActivity(intent);
                } else {
                    // Any other completeCode passes the response to setDeposit for the deposit or
                    // open-record handling.
                    setDeposit(carportBookBean);
                }
            }
        }, parkId, ShareUtil.getInt(ShareUtil.USERID, 0, getActivity()), 30, null, carNum);
    }

    /**
     * With no data the server's reason is shown. Status 2 (open parking record) opens the prompt
     * dialog, status 1 starts a deposit request for the returned money, and any other status shows
     * nothing.
     */
    public void setDeposit(CarportBookBean carportBookBean) {
        if (carportBookBean.getData() == null) {
            Toast.makeText(getActivity(), carportBookBean.getReasonMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        //存在未完成的停车记录
        if (carportBookBean.getData().getStatus() == 2) {
            setDialog();
        } else if (carportBookBean.getData().getStatus() == 1) {
            new PublicRequestInterface(getActivity()).depositRequestInterface(carportBookBean.getData().getMoney());
        }
    }

    //dialog设置情况
    public void setDialog() {
        // "Yes" opens the parking records screen; "no" only closes the dialog.
        new MyDialog.Builder(getActivity()).createYesNoDialog(new MyDialog.OnChooseYesOrNoListener() {
            @Override
            public void chooseYes() {
                //跳转到停车记录
                Intent intent = new Intent(getActivity(), UserParkingRecordActivity.class);
                startActivity(intent);
            }

            @Override
            public void chooseNo() {
            }
        }, "提示", "您有未完成的停车记录，暂不能预约", "去看看", "知道了").show();
    }

    /**
     * Opens the payment choice. Each real option books a 120-minute slot and then fetches payment
     * info for the returned order; the third option only shows a "not yet open" toast.
     */
    private void payMoneyBookCarport(final int payType, final int parkId) {
        // This dialog is dismissed only in the booking error paths; the payment info calls dismiss
        // the loadingDialog field instead.
        final MyDialog loadingDialog = new MyDialog.Builder(getActivity()).createLoadingDialog();
        //支付方式选择对话框
        MyDialog.PayDialogListener payDialogListener = new MyDialog.PayDialogListener() {
            @Override
            public void chooseAlipay() {
                // The Alipay path sends carNum with the booking.
                HttpUtil.getInstance().bookCarport(new Observer<CarportBookBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingDialog.dismiss();
                        Toast.makeText(getActivity(), R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(CarportBookBean carportBookBean) {
                        if (carportBookBean.getCompleteCode() == 1) {
                            // Saved before the pay-info call, which reads its order number.
                            carportBook = carportBookBean;
                            //下载支付信息
                            loadAliPayInfoData();
                        } else {
                            setDeposit(carportBookBean);
                        }
                    }
                }, parkId, ShareUtil.getInt(ShareUtil.USERID, 0, getActivity()), 120, null, carNum);
            }

            @Override
            public void chooseWechatPay() {
                // The WeChat path books with an empty plate string.
                HttpUtil.getInstance().bookCarport(new Observer<CarportBookBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingDialog.dismiss();
                        Toast.makeText(getActivity(), R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(CarportBookBean carportBookBean) {
                        if (carportBookBean.getCompleteCode() == 1) {
                            carportBook = carportBookBean;
                            //下载支付信息
                            loadWeChatPayInfoData();
                        } else {
                            setDeposit(carportBookBean);
                        }
                    }
                }, parkId, ShareUtil.getInt(ShareUtil.USERID, 0, getActivity()), 120, null, "");
            }

            @Override
            public void chooseDorvotoPay() {
                Toast.makeText(getActivity(), "待开通", Toast.LENGTH_SHORT).show();
            }
        };
        // Nothing is booked until the user picks an option in this dialog.
        MyDialog payDialog = new MyDialog.Builder(getActivity()).createPayDialog(payDialogListener);
        payDialog.show();
    }

    /**
     * Requests Alipay payment parameters for carportBook's order with fixed arguments; success
     * starts the Alipay SDK flow, and any failure shows a toast.
     */
    private void loadAliPayInfoData() {
        HttpUtil.getInstance().getAliPayInfo(new Observer<AliPayOrderBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();
            }

            @Override
            public void onNext(AliPayOrderBean aliPayOrderBean) {
                // Only completeCode 1 goes on to payment; otherwise the server's reason message is
                // shown.
                if (aliPayOrderBean.getCompleteCode() == 1) {
                    loadingDialog.dismiss();
                    aliPay(aliPayOrderBean);
                } else {
                    loadingDialog.dismiss();
                    Toast.makeText(getActivity(), aliPayOrderBean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, carportBook.getData().getOrderNo(), "1", "22", "1");
    }

    private void loadWeChatPayInfoData() {
        // Requests WeChat payment parameters for carportBook's order. On success the booking is
        // stored for the pay-result screen before the payment starts.
        HttpUtil.getInstance().getWechatPayInfo(new Observer<WeChatSignBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();
            }

            @Override
            public void onNext(WeChatSignBean weChatSignBean) {
                if (weChatSignBean.getCompleteCode() == 1) {
                    loadingDialog.dismiss();
                    //微信支付
                    ShareUtil.setCarportBookBean(carportBook);
                    // Uses the application context, and ShareUtil.WE_CHAT_PAY_BACK_DETAIL, to
                    // start WeChat Pay.
                    PayUtil.weChatPay(weChatSignBean.getData().getPayInfo(),getActivity().getApplicationContext(), ShareUtil.WE_CHAT_PAY_BACK_DETAIL);
                } else {
                    loadingDialog.dismiss();
                    Toast.makeText(getActivity(), weChatSignBean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, carportBook.getData().getOrderNo(), "2", "21", "1");
    }

    /**
     * Runs the Alipay payment. Only a success callback with status "9000" opens the success
     * screen; other success statuses show resultInfo, and failure and waiting show fixed messages.
     */
    private void aliPay(AliPayOrderBean orderBean) {
        PayUtil payUtil = PayUtil.getInstance();
        payUtil.aliPay(orderBean.getData().getPayInfo(), getActivity(), new PayUtil.AliPayListener() {
            @Override
            public void onPaySuccess(String resultInfo, String resultStatus) {
                loadingDialog.dismiss();
                // The status string is compared as is, so the success callback can still end
                // without opening the success screen.
                if (resultStatus.equals("9000")) {
                    Toast.makeText(getActivity(), "预约成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getActivity(), BookCarportSuccessActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtil.showShort(getActivity(), resultInfo);
                }
            }

            @Override
            public void onPayFailure(String resultInfo, String resultStatus) {
                loadingDialog.dismiss();
                Toast.makeText(getActivity(), R.string.pay_failure, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPayWaiting(String resultInfo, String resultStatus) {
                loadingDialog.dismiss();
                Toast.makeText(getActivity(), R.string.pay_wait, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Login check as in onReservation, then opens the car picker; the chosen plate returns as
     * request 100.
     */
    @Override
    public void onBarrierGate() {
        //登录了但是没有手机号
        if (TextUtils.isEmpty(ShareUtil.getString(ShareUtil.MOBILE, "", getActivity()))) {
            Intent intent = new Intent(getActivity(), UserLoginActivity.class);
            startActivity(intent);
            return;
        }
        Intent intent = new Intent(getActivity(), UserCarInfoActivity.class);
        // The "choice_car_number" extra is passed as 3.
        intent.putExtra("choice_car_number", 3);
        startActivityForResult(intent, 100);
        // Reset after launching, so resuming from the picker does not re-centre the map on old
        // replace coordinates.
        replaceType=0;
    }

}
