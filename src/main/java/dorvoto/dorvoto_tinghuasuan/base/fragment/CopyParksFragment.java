/*
 * Runs a map screen that finds parking lots around a point, highlights one lot and books a space
 * there. A settled camera move, a location fix, a search result or a lot picked from a list leads
 * to moveCamera or loadData. loadData fetches the lots, redraws every marker through showMarkers,
 * and then either splits the results into the booking list (search mode) or opens one lot through
 * showNearPark. Opening a lot enlarges its marker through getBitmapDes, starts a driving-route
 * search drawn in onDriveRouteSearched, and fills the bottom panel, whose height calculateHeight
 * sets. Shared flags (mSearch, mType, replaceType, mLogat, initLocation) decide whether a camera
 * move reloads data and which lot opens afterwards; booking runs from onReservation to a free
 * 30-minute request, or a paid 120-minute request followed by a payment order.
 */
package dorvoto.dorvoto_tinghuasuan.base.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.umeng.analytics.MobclickAgent;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.SearchActivity;
import dorvoto.dorvoto_tinghuasuan.base.entity.MainInfoBean;
import dorvoto.dorvoto_tinghuasuan.base.entity.WeChatSignBean;
import dorvoto.dorvoto_tinghuasuan.carport.activity.NewParkListActivity;
import dorvoto.dorvoto_tinghuasuan.carport.entity.ParkListBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.activity.BookCarportSuccessActivity;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.ParkIntimeBean;
import dorvoto.dorvoto_tinghuasuan.dialog.LoadingDialog;
import dorvoto.dorvoto_tinghuasuan.findcarport.activity.SearchMapInfoActivity;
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
import dorvoto.dorvoto_tinghuasuan.widget.CustomLinearLayoutManager;
import dorvoto.dorvoto_tinghuasuan.widget.MyDialog;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

/**
 * The fragment is itself the listener for clicks, location fixes, route results, wheel selection
 * and the list adapter's reservation, plate and list callbacks, so all of these land on the same
 * fields.
 */
public class CopyParksFragment extends Fragment implements View.OnClickListener, LocationSource, AMapLocationListener, RouteSearch.OnRouteSearchListener, WheelPicker.OnItemSelectedListener, FindCarportListAdapter.reservaionListen, FindCarportListAdapter.IntentUserCarBarrierGate, FindCarportListAdapter.upTouchListen {
    private static final int LOCATION_BETWEEN_TIME = 5000;
    /**
     * Stays true until onLocationChanged gets a fix that repeats at least one coordinate of the
     * previous fix. While it is true, settled camera moves never reload lots.
     */
    private boolean initLocation = true;
    /**
     * Read by onResume and onHiddenChanged according to replaceType. A zero in either coordinate
     * counts as unset, and then no camera move happens.
     */
    public double replaceLat;
    public double replaceLon;
    private ArrayList<ParkIntimeBean.DataBean> nearParkList = new ArrayList<>();
    private ArrayList<ParkListBean.DataBean> parkList = new ArrayList<>();
    private boolean isFirst = true;
    private RelativeLayout locate_1;
    private LinearLayout.LayoutParams locateRllParams;
    private MapView mapView;
    private MainFragment mainFragment;
    private Fragment myCarportFragment, automatedParkingFragment;
    private AMap aMap;
    private AppCompatImageView voice;
    private AppCompatImageView scan;
    private AppCompatImageView location;
    private AppCompatImageView customer;
    private RecyclerView rvList;
    private CircleImageView ivIcon;
    private LoadingDialog loadingDialog;
    private AppCompatImageView personInfo;
    private TextView tvUserMobile;
    private TextView mUserId;
    private TextView freeTv;
    private LinearLayout.LayoutParams linearParams;
    private RelativeLayout reList;
    private RelativeLayout reservionRl;
    private TextView reservionTv;
    public TextView carNumTv;
    private RelativeLayout parking;
    private RelativeLayout carNumRl;
    private TextView parkTv;
    private RelativeLayout reMyPark;
    private RelativeLayout reMessage;
    private RelativeLayout reServer;
    private ImageView locationIv;
    private RelativeLayout locateRl;

    private AMapLocationClient mLocationClient;
    private TextView tvBootm;
    private LinearLayout llList;
    private RelativeLayout bootmRl;
    /**
     * The latest non-empty lot list accepted by loadData. showMarkers and distinguishData both
     * read it, so it must be set before either of them runs.
     */
    private List<ParkListBean.DataBean> data;
    private ImageView msg_close;
    private TextView msg_tv;
    private LinearLayout top_msg;

    private MarkerOptions markerOptions;
    /**
     * oldMarker and oldBean always hold the currently highlighted marker and its lot, and are
     * assigned together. The next selection uses them to shrink the previous marker back to its
     * small icon.
     */
    private Marker oldMarker;
    private ParkListBean.DataBean oldBean;
    private ParkListBean.DataBean reservePark;
    private Point mPoint;
    private TextView searchTv;
    private RouteSearch routeSearch;
    /**
     * In "list" mode, loadData opens the lot whose id equals this value once the markers are
     * drawn.
     */
    public int listParkId;
    private LinearLayout listTitleLl;
    private View redMarkerView;
    private RouteTool drivingRouteOverlay;
    private RouteSearch.FromAndTo fromAndTo;
    private RouteSearch.DriveRouteQuery query;
    public static DrawerLayout drawer;
    private WheelPicker ruleWheel;
    public PopupWindow chooseRulWindow;

    private View chooseRul;
    private CountDownTimer countDownTimer;
    private TextView upLockTimeTv;
    private View bottomeView;
    private Toolbar toolbar;

    private CarportBookBean carportBook;
    private MainInfoBean mMainInfoBean;
    private TextView hasDepositTv;
    public static boolean hasDeposit;
    private double deposit;
    private int height;
    private int width;


    private LatLng mLatlng;
    private boolean isShowMsg;
    private boolean msgClick = false;
    /**
     * Built by distinguishData: reservationData holds only reservable lots and nomalData holds
     * every lot. While mIsSearch is true, the park and reservation tabs swap the adapter between
     * these two lists.
     */
    private List<ParkListBean.DataBean> reservationData;
    private List<ParkListBean.DataBean> nomalData;
    private ParkListBean.DataBean nearPark;
    private double mLat;
    private double mLon;
    private FindCarportListAdapter adapterPw;
    /**
     * Every camera move in moveCamera, the initial zoom and the route overlay all use this zoom of
     * 14.
     */
    private final float mapZoom = 14;
    /**
     * Index into strings: 0 is the free rule and 1 is the paid rule. The wheel updates it, but the
     * label and the adapter only change when the popup is confirmed with tv_sure.
     */
    private int mRulePosition = 0;
    private boolean hasOrder = true;
    private ParkListBean.DataBean parkBean;
    private ParkListBean.DataBean listPark;
    /**
     * Copies the isSearch flag of the latest accepted loadData response. onClick uses it to decide
     * whether a tab switch replaces the adapter data or only changes its state.
     */
    private boolean mIsSearch = false;
    private boolean isSureRe = false;
    private double searchLat;
    private double searchLon;
    /**
     * True while a search result or a picked lot pins the centre. It stops location fixes from
     * moving the camera, stops settled camera moves from reloading, and makes the park-list screen
     * receive searchLat/searchLon instead of mLat/mLon.
     */
    private boolean mSearch = false;
    /**
     * Set by moveCamera. It is true only for moves from the locate buttons, and the next camera
     * settle skips its reload and then clears it.
     */
    private boolean mLogat = false;
    /**
     * Chooses which lot loadData opens after drawing markers: "list" opens the listParkId lot,
     * "reBook" the first reservable lot, and "near" or "nearrecer" the lot flagged near. Any other
     * value opens none.
     */
    public String mType = "";
    private int code = 0;
    /**
     * Each loadData call increments this counter and captures its value, and a response is applied
     * only if the counter has not moved since. Example: call 1 is sent, then call 2; when call 1's
     * response arrives, current is 1 but request is 2, so the response is dropped.
     */
    private int request = 0;
    /**
     * Set when the fragment is hidden, so that the next show restarts location updates and
     * recentres on the last fix.
     */
    private boolean ifFirst = false;

    /**
     * Static, so every instance shares the chosen plate. It is sent with each booking request, and
     * when it is empty changeTvState keeps the plate row hidden.
     */
    public static String carNum;
    /**
     * Row count last passed to calculateHeight. refreshChooseParkWindow reads it to choose which
     * locate button to show.
     */
    private int hightSize;

    public ParkListBean.DataBean myParkList;
    /**
     * Public mode switch. In onResume and onHiddenChanged, 3 centres on the replacement point
     * without pinning, 4 opens myParkList, and other non-zero values pin the replacement point;
     * showNearPark reads 1 for the reservation tab and 2 for the park state. It is reset to 0 on
     * hide and before starting the park list or plate chooser.
     */
    public int replaceType = 0;
    private boolean isChoseCarNum = false;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view field must be set before initView, because initView looks up every widget
        // through it.
        view = inflater.inflate(R.layout.fragment_copy, container, false);
        initView(savedInstanceState);
        return view;
    }

    private View view;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    private void initView(Bundle savedInstanceState) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        voice = (AppCompatImageView) view.findViewById(R.id.iv_refresh1);
        voice.setOnClickListener(this);
        location = (AppCompatImageView) view.findViewById(R.id.iv_location);

        location.setOnClickListener(this);
        reList = (RelativeLayout) view.findViewById(R.id.re_list);
        reList.setOnClickListener(this);
        searchTv = (TextView) view.findViewById(R.id.tv_find_search);
        searchTv.setOnClickListener(this);
        top_msg = (LinearLayout) view.findViewById(R.id.top_msg);
        // mutate() gives this background its own state, so the alpha of 150 out of 255 applies
        // only to this banner and not to other views sharing the drawable.
        top_msg.getBackground().mutate().setAlpha(150);
        msg_tv = (TextView) view.findViewById(R.id.top_msg_tv);
        msg_close = (ImageView) view.findViewById(R.id.top_msg_close);
        msg_close.setOnClickListener(this);
        msg_tv.setOnClickListener(this);
        mapView = (MapView) view.findViewById(R.id.map_view);
        // MapView needs its own onCreate with the saved state before getMap is used. Its resume,
        // pause and destroy calls are forwarded in the matching fragment callbacks.
        mapView.onCreate(savedInstanceState);
        locationIv = (ImageView) view.findViewById(R.id.iv_location_1);
        if (aMap == null) {
            aMap = mapView.getMap();

        }

        tvBootm = (TextView) view.findViewById(R.id.tv_bottom);
        hasDepositTv = (TextView) view.findViewById(R.id.tv_hasdeposit);
        bootmRl = (RelativeLayout) view.findViewById(R.id.rl_list_window_main);
        // Sets the fixed zoom before any fix arrives, so the first location move keeps the same
        // scale.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(mapZoom));
        uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        locateRl = (RelativeLayout) view.findViewById(R.id.locate_re);
        locateRllParams = (LinearLayout.LayoutParams) locateRl.getLayoutParams();
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(0);
        myLocationStyle.showMyLocation(false);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_location_map));
        myLocationStyle.strokeColor(getResources().getColor(R.color.map_circle_color));
        myLocationStyle.radiusFillColor(getResources().getColor(R.color.map_circle_color));
        aMap.setMyLocationStyle(myLocationStyle);
        // Registering this fragment as the location source and then enabling my-location makes the
        // map call activate, which starts the location client.
        aMap.setLocationSource(this);
        aMap.setMyLocationEnabled(true);
        // Route searches run asynchronously, and their results return to onDriveRouteSearched on
        // this fragment.
        routeSearch = new RouteSearch(getActivity());
        routeSearch.setRouteSearchListener(this);
        // A single MarkerOptions is reused for every marker. showMarker sets its icon and position
        // immediately before each addMarker call.
        markerOptions = new MarkerOptions();
        redMarkerView = view.findViewById(R.id.view_red_marker);
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // target follows the camera centre. It becomes the route start point, the point
                // passed to the search screen, and the adapter's distance reference.
                target = cameraPosition.target;
                // Settled camera moves reload parks only after the start-up location phase, and
                // not for the settle of a locate-button move (mLogat, cleared below) or while a
                // search centre is pinned (mSearch). Those moves already load data in moveCamera.
                if (!initLocation && !mLogat) {
                    // A settled move also closes an open lot panel and resets the locate button.
                    if (bootmRl.getVisibility() == View.VISIBLE) {
                        bootmRl.setVisibility(View.GONE);
                        reflash();

                    }
                    Log.e("大喊一声", "111111111");
                    if (!mSearch) {
                        Log.e("大喊一声", "44444");
                        loadData(Float.valueOf(String.valueOf(target.latitude)), Float.valueOf(String.valueOf(target.longitude)), false, false);
                    }
                }
                // Cleared after every settle, so the locate-button skip applies to one settle
                // only.
                mLogat = false;

            }
        });

        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Only lot markers carry a bean, set in showMarker. A marker without one returns
                // false, which leaves the map's default tap handling in place.
                parkBean = (ParkListBean.DataBean) marker.getObject();
                if (parkBean != null) {

                    // The previous marker is shrunk only if it belongs to a different lot and is
                    // still big. A second tap on the same lot keeps it enlarged, because
                    // getBitmapDes with false always renders the large icon.
                    if (oldBean != null && oldBean.getParkId() != parkBean.getParkId() && oldBean.isBig()) {
                        oldMarker.setIcon(getBitmapDes(oldBean, true));
                        if (drivingRouteOverlay != null) {
                            drivingRouteOverlay.removeFromMap();
                        }
                    }
                    oldBean = parkBean;
                    oldMarker = marker;
                    changeTvState(0);
                    marker.setIcon(getBitmapDes(parkBean, false));
                    strings.clear();
                    strings.add("免费预约30分钟");
                    // Index 0 is the free 30-minute rule and index 1 the paid rule with this lot's
                    // reserve price. The wheel and freeTv are reset to the free rule for every new
                    // lot.
                    strings.add("收费预约" + parkBean.getReservePrice() + "元/120分钟");
                    ruleWheel.setData(strings);
                    mRulePosition = 0;
                    freeTv.setText(strings.get(mRulePosition));
                    ruleWheel.setSelectedItemPosition(0);
                    // The route runs from the camera centre to the tapped marker, not from the
                    // device location.
                    fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(target.latitude, target.longitude), new LatLonPoint(marker.getPosition().latitude, marker.getPosition().longitude));
                    query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");
                    routeSearch.calculateDriveRouteAsyn(query);
                    // Sizes the panel for one row before refreshChooseParkWindow reads hightSize
                    // and linearParams.
                    calculateHeight(1);
                    llList.setVisibility(View.VISIBLE);
                    List<ParkListBean.DataBean> list = new ArrayList<>();
                    list.add(parkBean);
                    // These lists are refilled in place, so in search mode both tabs then show
                    // only the tapped lot.
                    if (reservationData != null) {
                        reservationData.clear();
                        reservationData.add(parkBean);
                    }
                    if (nomalData != null) {
                        nomalData.clear();
                        nomalData.add(parkBean);
                    }
                    if (parkBean.getIsReserve() == 0) {
                        reservionTv.setVisibility(View.GONE);
                    } else {
                        reservionTv.setVisibility(View.VISIBLE);
                    }

                    // For a lot whose lotGate is 0 the chosen plate is dropped and the plate row
                    // hidden.
                    if (parkBean.getLotGate() == 0) {
                        carNum = "";
                        carNumRl.setVisibility(View.GONE);
                    }
                    adapterPw = new FindCarportListAdapter(getActivity(), list);
                    adapterPw.setReservationListen(CopyParksFragment.this);
                    adapterPw.sendIntentUserCarBarrierGate(CopyParksFragment.this);
                    adapterPw.setUpTouchListen(CopyParksFragment.this);
                    rvList.setAdapter(adapterPw);
                    refreshChooseParkWindow(list);
                    return true;
                } else {
                    return false;
                }
            }
        });
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Tapping empty map shrinks the highlighted marker, removes its route, closes the
                // panel and ends search pinning.
                if (oldMarker != null && oldBean != null) {
                    if (oldBean.isBig()) {
                        oldMarker.setIcon(getBitmapDes(oldBean, true));
                        if (drivingRouteOverlay != null) {
                            drivingRouteOverlay.removeFromMap();
                        }
                    }

                    bootmRl.setVisibility(View.GONE);
                    reflash();
                    if (mSearch) {
                        mSearch = false;
                    }
                    if (bootmRl.getVisibility() != View.VISIBLE) {
                        llList.setVisibility(View.GONE);
                    }

                }
                // Handles a panel that is open without a highlighted marker, such as the list
                // opened by distinguishData.
                if (bootmRl.getVisibility() == View.VISIBLE) {
                    bootmRl.setVisibility(View.GONE);
                    reflash();
                    if (mSearch) {
                        mSearch = false;
                    }
                }
            }
        });
        llList = (LinearLayout) view.findViewById(R.id.ll_list);
        freeTv = (TextView) view.findViewById(R.id.free_tv);
        listTitleLl = (LinearLayout) view.findViewById(R.id.ll_list_title);
        listTitleLl.setOnClickListener(this);
        bottomeView = view.findViewById(R.id.bottom_line);
        rvList = (RecyclerView) view.findViewById(R.id.rv_list);
        reservionRl = (RelativeLayout) view.findViewById(R.id.rl_reservation);
        reservionRl.setOnClickListener(this);
        carNumRl = (RelativeLayout) view.findViewById(R.id.rl_car_num_choose);
        carNumTv = (TextView) view.findViewById(R.id.car_num_tv);
        carNumRl.setOnClickListener(this);
        parkTv = (TextView) view.findViewById(R.id.park);
        reservionTv = (TextView) view.findViewById(R.id.tv_list_title);
        parkTv.setOnClickListener(this);
        reservionTv.setOnClickListener(this);
        CustomLinearLayoutManager customLinearLayoutManager = new CustomLinearLayoutManager(getActivity());
        // Scrolling is turned off, so the list shows only the rows that calculateHeight leaves
        // room for.
        customLinearLayoutManager.setScrollEnabled(false);
        rvList.setLayoutManager(customLinearLayoutManager);

        locate_1 = (RelativeLayout) view.findViewById(R.id.locate_re_1);
        locate_1.setOnClickListener(this);
        // The rule popup is inflated once and reused for every lot. strings is the shared list
        // behind the wheel and is refilled each time a lot is opened.
        chooseRul = View.inflate(getActivity(), R.layout.choose_rule, null);
        chooseRul.findViewById(R.id.tv_cancel).setOnClickListener(this);

        chooseRul.findViewById(R.id.tv_sure).setOnClickListener(this);
        ruleWheel = (WheelPicker) chooseRul.findViewById(R.id.rule_wheel);
        ruleWheel.setOnItemSelectedListener(this);
        strings = new ArrayList<>();

        chooseRulWindow = new PopupWindow(chooseRul, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 刷新到初始状态
     */
    private void reflash() {
        // Puts the locate button back at its resting margin of 250, in the pixel units of the
        // layout params, and swaps locate_1 back out if it was showing.
        locateRllParams.bottomMargin = 250;
        locateRl.setLayoutParams(locateRllParams);
        if (locate_1.getVisibility() == View.VISIBLE) {
            locate_1.setVisibility(View.GONE);
            locateRl.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 弹出泊位列表窗口
     */
    private void refreshChooseParkWindow(List<ParkListBean.DataBean> data) {
        // A null list closes the panel. Otherwise calculateHeight must already have run, since
        // this reads hightSize and linearParams.
        if (data != null) {
            bootmRl.setVisibility(View.VISIBLE);
            int height = rvList.getMeasuredHeight();
            // Three rows, the cap used in distinguishData, switch to the second locate button.
            // With one row the margin is 100 dp / 2 + 30 dp = 80 dp; with two rows it is 160 dp /
            // 2 + 30 dp = 110 dp.
            if (hightSize == 3) {
                locate_1.setVisibility(View.VISIBLE);
                locateRl.setVisibility(View.GONE);
            } else {
                // Lifts the locate button by half the list height plus 30 dp. With a three-row
                // list the second locate button is shown instead.
                locateRllParams.bottomMargin = linearParams.height / 2 + CommonUtil.dp2px(getActivity(), 30);
                locateRl.setLayoutParams(locateRllParams);
                locateRl.setVisibility(View.VISIBLE);
                locate_1.setVisibility(View.GONE);
            }


            if (Build.VERSION.SDK_INT == 24) {
                int[] location = new int[2];
                mapView.getLocationOnScreen(location);
                int y = location[1];
                rvList.measure(0, 0);

            }
        } else {
            bootmRl.setVisibility(View.GONE);
            reflash();
        }
    }

    /**
     * Renders a lot's marker icon and flips the bean's big flag, so isBig() afterwards tells
     * whether that marker is highlighted. The background follows free spaces: 0 uses the "none"
     * drawable, 1 or 2 the "ner" drawable, and 3 or more the "ade" drawable.
     */
    private BitmapDescriptor getBitmapDes(ParkListBean.DataBean bean, boolean b) {
        View view = View.inflate(getActivity(), R.layout.marker_big, null);
        TextView tittle = (TextView) view.findViewById(R.id.tittle);
        TextView top = (TextView) view.findViewById(R.id.top);
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.rel);
        // Only a big bean with b true is shrunk, to the default drawables at 12 sp. Every other
        // call produces the large pitch drawables at 16 sp and marks the bean big.
        if (bean.isBig() && b) {
            if (bean.getEmptySpace() == 0) {

                relativeLayout.setBackground(getResources().getDrawable(R.drawable.ic_home_none_default));
            } else if (bean.getEmptySpace() > 0 && bean.getEmptySpace() < 3) {
                relativeLayout.setBackground(getResources().getDrawable(R.drawable.ic_home_ner_default));
            } else {
                relativeLayout.setBackground(getResources().getDrawable(R.drawable.ic_home_ade_default));
            }
            tittle.setTextSize(12);
            bean.setBig(false);
            top.setBackground(getResources().getDrawable(R.drawable.img_bubble_recently));
            // The near badge takes precedence over the frugal badge. A lot that is neither gets no
            // badge.
            if (bean.getIsNear() == 1) {
                top.setVisibility(View.VISIBLE);
                top.setText("最近");
            } else {
                if (bean.getIsFrugal() == 1) {
                    top.setVisibility(View.VISIBLE);
                    top.setText("最省");
                } else {
                    top.setVisibility(View.GONE);
                }
            }
        } else {

            if (bean.getEmptySpace() == 0) {

                relativeLayout.setBackground(getResources().getDrawable(R.drawable.ic_home_none_pitch));
            } else if (bean.getEmptySpace() > 0 && bean.getEmptySpace() < 3) {
                relativeLayout.setBackground(getResources().getDrawable(R.drawable.ic_home_ner_pitch));
            } else {
                relativeLayout.setBackground(getResources().getDrawable(R.drawable.ic_home_ade_pitch));

            }
            tittle.setTextSize(16);
            bean.setBig(true);
            top.setBackground(getResources().getDrawable(R.drawable.img_bubble_recently_pitch));
            if (bean.getIsNear() == 1) {
                top.setVisibility(View.VISIBLE);
                top.setText("最近");
            } else {
                if (bean.getIsFrugal() == 1) {
                    top.setVisibility(View.VISIBLE);
                    top.setText("最省");
                } else {
                    top.setVisibility(View.GONE);
                }
            }
        }
        // A new view is inflated for each call, and fromView turns that view into the marker
        // bitmap.
        return BitmapDescriptorFactory.fromView(view);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking, paired with the onPause call.
        MobclickAgent.onResume(getActivity());
        Log.e("大喊一声", "onresume   " + replaceType);
        mapView.onResume();
        // The banner stays hidden once its close button has stored false under this key.
        isShowMsg = ShareUtil.getBoolean(ShareUtil.IS_SHOW_MSG, true, getActivity());
        if (!isShowMsg) {
            top_msg.setVisibility(View.GONE);
        }
        // Chooses the screen state from replaceType before the intent check below.
        if (replaceType != 0) {
            if (replaceType == 3) {
                // A zero coordinate counts as unset, so nothing moves.
                if (replaceLat != 0 && replaceLon != 0) {
                    searchLat = replaceLat;
                    searchLon = replaceLon;
                    // Leaving mSearch false means later location fixes and camera settles may
                    // still reload around other points.
                    mSearch = false;
                    changeTvState(0);
                    moveCamera(searchLat, searchLon, true, true, false);

                }

            } else if (replaceType == 4) {
                // This branch returns early, so the intent check below is skipped even when
                // myParkList is null.
                mSearch = true;

                Log.e("点击车场", "走这里了么");
                if (myParkList != null) {
                    Log.e("点击车场", "走这里了么");
                    mType = "list";
                    listParkId = myParkList.getParkId();
                    mSearch = true;
                    searchLat = myParkList.getLatitude();
                    searchLon = myParkList.getLongitude();
                    changeTvState(1);
                    moveCamera(myParkList.getLatitude(), myParkList.getLongitude(), true, false, false);
                }
                return;
            } else {
                if (replaceLat != 0 && replaceLon != 0) {
                    searchLat = replaceLat;
                    searchLon = replaceLon;
                    mSearch = true;
                    changeTvState(1);
                    moveCamera(searchLat, searchLon, true, true, false);

                }

            }
        }
        if (getActivity().getIntent().hasExtra("type") && isSureRe) {
            isSureRe = false;

            if (getActivity().getIntent().getStringExtra("type").equals("list")) {
                Log.e("xxxxxxxxxxx", "carnum");
                carNum = "";
                if (chooseRulWindow != null && chooseRulWindow.isShowing()) {
                    chooseRulWindow.dismiss();
                }
                mType = "list";
                ParkListBean.DataBean mDataBean = (ParkListBean.DataBean) getActivity().getIntent().getSerializableExtra("park");
                listParkId = mDataBean.getParkId();
                Log.e("大喊一声", "333333");
                loadData(Float.valueOf(String.valueOf(mDataBean.getLatitude())), Float.valueOf(String.valueOf(mDataBean.getLongitude())), false, false);
                return;
            } else {
                mType = "reBook";
                moveCamera(Float.valueOf(String.valueOf(locationLatitude)), Float.valueOf(String.valueOf(locationLongitude)), true, false, false);
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
        // Forwards the pause to the map view, as MapView requires.
        mapView.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (bootmRl.getVisibility() == View.VISIBLE) {
            bootmRl.setVisibility(View.GONE);
            reflash();
        }
        if (oldBean != null && oldBean.isBig()) {
            oldMarker.setIcon(getBitmapDes(oldBean, true));
            if (drivingRouteOverlay != null) {
                drivingRouteOverlay.removeFromMap();
            }
        }
        // Hiding stops location updates and clears replaceType, mSearch and mType, so none of
        // these modes carries over to the next show.
        if (hidden) {
            Log.e("隐藏了", "xxx");
            ifFirst = true;
            deactivate();
            replaceType = 0;
            mSearch = false;
            mType = "";
        } else {
            // After the fragment has been hidden once, showing it restarts location with the
            // stored listener. mSearch true stops the next fixes from moving the camera, and the
            // camera reloads around the last known fix.
            if (ifFirst) {
                mSearch = true;
                activate(mOnLocationChangedListener);
                moveCamera(Float.valueOf(String.valueOf(locationLatitude)), Float.valueOf(String.valueOf(locationLongitude)), true, false, false);
            }
            // Hiding sets replaceType to 0, so these branches act only on a value assigned after
            // the hide. Unlike onResume, a value of 3 returns without moving.
            if (replaceType != 0) {
                mSearch = false;
                Log.e("大喊一声", "传过来了replaceType" + replaceType);
                if (replaceType == 3) {
                    return;
                } else if (replaceType == 4) {
                    if (myParkList != null) {
                        mType = "list";
                        listParkId = myParkList.getParkId();
                        mSearch = true;
                        changeTvState(1);
                        searchLat = myParkList.getLatitude();
                        searchLon = myParkList.getLongitude();
                        moveCamera(myParkList.getLatitude(), myParkList.getLongitude(), true, false, false);

                    }
                    return;

                } else {
                    Log.e("大喊一声", "传过来了" + replaceLon);
                    if (replaceLat != 0 && replaceLon != 0) {
                        searchLat = replaceLat;
                        searchLon = replaceLon;
                        mSearch = true;
                        changeTvState(1);
                        moveCamera(searchLat, searchLon, true, true, false);

                    }

                }
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // With aMap null, any loadData response that is still pending returns in onNext without
        // touching the map.
        aMap = null;
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_location:
                mSearch = false;
                // The "near" mode opens the lot flagged near after the load. isLogat true keeps
                // the following camera settle from loading a second time.
                mType = "near";
                moveCamera(locationLatitude, locationLongitude, true, false, true);
                break;
            case R.id.iv_refresh1:
                MobclickAgent.onEvent(getActivity(), "event_id32");
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("lat", locationLatitude);
                intent.putExtra("lon", locationLongitude);
                intent.putExtra("type", "voice");
                // Request code 5 is shared with the search screen. onActivityResult reads
                // searchLat/searchLon from either result.
                startActivityForResult(intent, 5);
                break;
            case R.id.locate_re_1:
                mSearch = false;
                // Same move as iv_location, but mType keeps whatever mode it already had.
                moveCamera(locationLatitude, locationLongitude, true, false, true);
                break;
            case R.id.rl_reservation:
                // The wheel selection made in this popup only takes effect when tv_sure is tapped.
                chooseRulWindow.showAtLocation(mapView, Gravity.BOTTOM, 0, 0);


                break;
            case R.id.rl_car_num_choose:
                onBarrierGate();
                break;
            case R.id.park:
                MobclickAgent.onEvent(getActivity(), "event_id33");
                changeTvState(0);
                // In search mode the adapter switches to the full list. Otherwise it keeps its
                // single lot and only changes state.
                if (mIsSearch) {
                    adapterPw.changeData(nomalData, "park");
                } else {
                    adapterPw.setState("park");
                }
                break;
            case R.id.tv_list_title:
                MobclickAgent.onEvent(getActivity(), "event_id34");
                changeTvState(1);
                if (mIsSearch) {
                    adapterPw.changeData(reservationData, "reserv");
                } else {
                    adapterPw.setState("reserv");
                }
                break;
            case R.id.top_msg_close:
                top_msg.setVisibility(View.GONE);
                msgClick = true;
                ShareUtil.putBoolean(ShareUtil.IS_SHOW_MSG, false, getActivity());
                break;
            case R.id.tv_cancel:
                chooseRulWindow.dismiss();

                break;
            case R.id.tv_sure:
                chooseRulWindow.dismiss();
                // Applies the wheel index to the label and the adapter. Cancelling keeps the
                // previous rule.
                freeTv.setText(strings.get(mRulePosition));
                adapterPw.getRul(mRulePosition);
                break;
            case R.id.tv_find_search:
                if (chooseRulWindow != null && chooseRulWindow.isShowing()) {
                    chooseRulWindow.dismiss();

                }
                MobclickAgent.onEvent(getActivity(), "event_id31");
                Intent search = new Intent(getActivity(), SearchMapInfoActivity.class);

                // The search screen receives the camera centre, not the device location.
                search.putExtra("lat", target.latitude);
                search.putExtra("lon", target.longitude);
                startActivityForResult(search, 5);
                break;
            case R.id.re_list:
                MobclickAgent.onEvent(getActivity(), "event_id38");
                Intent intent2 = new Intent(getActivity(), NewParkListActivity.class);
                intent2.putExtra("type", "search");
                Log.e("跳转", mSearch + "调啊跳");
                // Sends the pinned search centre while mSearch is true, otherwise the point of the
                // last loadData call.
                intent2.putExtra("lat", mSearch ? searchLat : mLat);
                intent2.putExtra("lon", mSearch ? searchLon : mLon);
                replaceType = 0;
                startActivityForResult(intent2, 9);

        }
    }

    /**
     * 切换状态
     *
     * @param type 0停车 1预约
     */
    private void changeTvState(int type) {
        // Type 0 hides both the rule row and the plate row. Type 1 shows the rule row, and shows
        // the plate row only when carNum is not empty.
        if (type == 0) {
            reservionRl.setVisibility(View.GONE);
            parkTv.setBackground(getResources().getDrawable(R.drawable.round_background_gray));
            parkTv.setTextColor(getResources().getColor(R.color.black));
            reservionTv.setTextColor(getResources().getColor(R.color.text_main_gray));
            reservionTv.setBackground(null);
            carNumRl.setVisibility(View.GONE);


        } else {
            reservionTv.setBackground(getResources().getDrawable(R.drawable.round_background_gray));
            parkTv.setTextColor(getResources().getColor(R.color.text_main_gray));
            reservionTv.setTextColor(getResources().getColor(R.color.black));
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
     * Reads the marker that showMarker linked to the bean, so it must run after showMarkers for
     * the same data. A null bean, such as listPark when no lot matched, does nothing.
     */
    private void showNearPark(ParkListBean.DataBean dataBean) {
        if (dataBean == null) {
            return;
        }
        Log.e("zzz", "xxxxxxxxxxxxxxxxxxxxxxxx" + replaceType);
        if (chooseRulWindow != null && chooseRulWindow.isShowing()) {
            chooseRulWindow.dismiss();

        }
        if (bootmRl.getVisibility() == View.VISIBLE) {
            bootmRl.setVisibility(View.GONE);
            reflash();
        }
        // Both beans are checked because parkBean is set to null when a load returns no lots.
        if (oldBean != null && parkBean != null && oldBean.getParkId() != parkBean.getParkId() && oldBean.isBig()) {
            oldMarker.setIcon(getBitmapDes(oldBean, true));
            if (drivingRouteOverlay != null) {
                drivingRouteOverlay.removeFromMap();
            }
        }
        if (dataBean.getIsReserve() == 0) {
            reservionTv.setVisibility(View.GONE);
        } else {
            reservionTv.setVisibility(View.VISIBLE);
        }
        oldBean = dataBean;
        Marker marker = dataBean.getMarker();
        oldMarker = marker;
        marker.setIcon(getBitmapDes(dataBean, false));

        strings.clear();
        strings.add("免费预约30分钟");
        strings.add("收费预约" + dataBean.getReservePrice() + "元/120分钟");
        // replaceType 1 opens the reservation tab; any other value opens the park tab.
        if (replaceType == 1) {
            changeTvState(1);
        } else {
            changeTvState(0);
        }
        mRulePosition = 0;
        freeTv.setText(strings.get(mRulePosition));
        ruleWheel.setSelectedItemPosition(0);
        ruleWheel.setData(strings);
        // The route starts at the camera centre, which after moveCamera is the searched or picked
        // point.
        fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(target.latitude, target.longitude), new LatLonPoint(marker.getPosition().latitude, marker.getPosition().longitude));
        query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");
        routeSearch.calculateDriveRouteAsyn(query);
        calculateHeight(1);
        llList.setVisibility(View.VISIBLE);
        List<ParkListBean.DataBean> list = new ArrayList<>();
        list.add(dataBean);
        adapterPw = new FindCarportListAdapter(getActivity(), list);
        // replaceType 2 puts the adapter in park state. Other values leave the adapter's own
        // default state.
        if (replaceType == 1) {
            adapterPw.setState("reserv");
        } else if (replaceType == 2) {
            adapterPw.setState("park");
        }
        adapterPw.setReservationListen(CopyParksFragment.this);
        adapterPw.sendIntentUserCarBarrierGate(CopyParksFragment.this);
        adapterPw.setUpTouchListen(CopyParksFragment.this);
        rvList.setAdapter(adapterPw);
        refreshChooseParkWindow(list);

    }


    private MyLocationStyle myLocationStyle;
    private UiSettings uiSettings;
    /**
     * Kept so that onHiddenChanged can call activate again after deactivate.
     */
    private OnLocationChangedListener mOnLocationChangedListener;
    /**
     * Last successful fix. Both values stay 0 until the first fix arrives.
     */
    private double locationLatitude, locationLongitude;
    private LatLng target;

    /**
     * 开始定位
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // Creates and starts a client only when none exists, so a repeated call just replaces the
        // listener. deactivate sets the client to null, so the next activate builds a new one.
        mOnLocationChangedListener = onLocationChangedListener;
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(getActivity());
            mLocationClient.setLocationListener(this);
            mLocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 9 is the lot list, 100 the plate chooser, 4 a scan result and 5 a search
        // or voice result.
        switch (requestCode) {
            // 车位列表
            case 9:
                if (data != null) {
                    ParkListBean.DataBean mDataBean = (ParkListBean.DataBean) data.getSerializableExtra("park");
                    mType = "list";
                    listParkId = mDataBean.getParkId();
                    mSearch = true;
                    changeTvState(1);
                    moveCamera(mDataBean.getLatitude(), mDataBean.getLongitude(), true, false, false);
                }
                break;
            case 100:
                // 用户中心的车牌选择回调
                if (data != null) {
                    // The chosen plate is shown at once and is sent with the next booking.
                    carNum = data.getStringExtra("result_no");
                    carNumTv.setText(carNum);
                    carNumRl.setVisibility(View.VISIBLE);

                }
                break;
            case 4:
                if (data != null) {
                    Bundle bundle = data.getExtras();

                    if (bundle == null) {
                        return;
                    }

                    // A successful scan is first offered to CouponUtil, and is passed to
                    // ScanResultHandler only when it is not a coupon.
                    if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_SUCCESS) {
                        String result = bundle.getString(CodeUtils.RESULT_STRING);
                        if (!CouponUtil.getCoupon(result, bundle, getActivity())) {
                            ScanResultHandler.mainActivityScan(result, getActivity());
                        }
                    } else if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_FAILED) {
                        Toast.makeText(getActivity(), "解析二维码失败", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case 5:
                if (data != null) {
                    // Missing extras default to 0.
                    searchLat = data.getDoubleExtra("searchLat", 0);
                    searchLon = data.getDoubleExtra("searchLon", 0);
                    mSearch = true;
                    mType = "";
                    replaceType = 0;
                    changeTvState(1);
                    // isSearch true makes loadData call distinguishData, which fills the list with
                    // every lot in reservation state.
                    moveCamera(searchLat, searchLon, true, true, false);
                }
                break;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A failed fix is ignored, and the last good coordinates stay in place.
        if (amapLocation.getErrorCode() != 0) {
            return;
        }
        locationLatitude = amapLocation.getLatitude();
        locationLongitude = amapLocation.getLongitude();
        if (initLocation) {
            // Both coordinates must differ to count as a new fix. Example: the first fix (30.1,
            // 120.2) differs from (0, 0), so the camera moves without loading; a second identical
            // fix takes the else branch, stores the point, ends initLocation and moves with a
            // load.
            if (oldLat != locationLatitude && oldLon != locationLongitude) {
                oldLat = locationLatitude;
                oldLon = locationLongitude;
                if (!mSearch) {
                    if (replaceType == 3) {
                        return;
                    }
                    moveCamera(locationLatitude, locationLongitude, false, false, false);

                }

            } else {
                // The start-up point is stored as floats for other screens to read.
                ShareUtil.putFloat(ShareUtil.CURRENT_LAT, (float) locationLatitude, getActivity());
                ShareUtil.putFloat(ShareUtil.CURRENT_LON, (float) locationLongitude, getActivity());
                initLocation = false;

                if (!mSearch) {
                    if (replaceType == 3) {
                        return;
                    }
                    moveCamera(locationLatitude, locationLongitude, true, false, false);
                }
            }
        }
    }

    /**
     * 移动到定位点
     *
     * @param lat
     * @param lon
     * @param isLoad
     */
    private void moveCamera(double lat, double lon, boolean isLoad, boolean isSearch, boolean isLogat) {
        Log.e("移动", "搜索完移动");
        // mLogat must be set before the move, so that the camera-settle callback for this move
        // sees it.
        mLogat = isLogat;
        // Fixed zoom, with tilt and bearing reset to 0.
        CameraPosition position = new CameraPosition(new LatLng(lat, lon), mapZoom, 0, 0);
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(position);
        aMap.moveCamera(cameraUpdate);
        if (isLoad) {
            // The double goes through its decimal string to a float, which keeps about 7
            // significant digits. For example, 30.123456789 becomes about 30.123457.
            loadData(Float.valueOf(String.valueOf(lat)), Float.valueOf(String.valueOf(lon)), true, isSearch);
        }

    }

    double oldLat = 0.0;
    double oldLon = 0.0;

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // Only errorCode 1000 with at least one path draws a route, using the first path. Any
        // other result leaves the previous overlay as it is.
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    final DrivePath drivePath = result.getPaths().get(0);
                    NaviLatLng mStartPoint = new NaviLatLng(result.getStartPos().getLatitude(), result.getStartPos().getLongitude());
                    NaviLatLng mEndPoint = new NaviLatLng(result.getTargetPos().getLatitude(), result.getTargetPos().getLongitude());
                    // Only one route overlay is kept at a time; the old one is removed before the
                    // new one is built.
                    if (drivingRouteOverlay != null) {
                        drivingRouteOverlay.removeFromMap();
                    }
                    drivingRouteOverlay = new RouteTool(
                            getActivity(), aMap, drivePath,
                            result.getStartPos(),
                            result.getTargetPos());
                    drivingRouteOverlay.setView(Color.parseColor("#36d5dd"), mapZoom);
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();
                }

            }
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    /**
     * 获取当前位置数据
     *
     * @param lat
     * @param lon
     */
    private void loadData(float lat, float lon, boolean b, boolean isSearch) {
        // Stamps this request with the counter so that onNext can drop stale responses.
        request++;
        final int current = request;

        HttpUtil.getInstance().getParkListData(new Observer<ParkListBean>() {
            @Override
            public void onCompleted() {

            }


            @Override
            public void onError(Throwable e) {
                Log.e("改造", "错误信息" + e.toString());
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                Log.e("改造", "错误信息" + e.toString());
                Toast.makeText(getActivity(), R.string.service_error_notice, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(ParkListBean parkListBean) {
                if (current != request || aMap == null) {
                    return;
                }
                Log.e("改造", "错误信息" + parkListBean.getData().size());
                // When completeCode is not 1, only the notice text is shown, and the markers
                // already on the map stay.
                if (parkListBean.getCompleteCode() == 1) {
                    nearParkList.clear();
                    if (parkListBean.getData().size() == 0) {
                        Log.e("改造", "错误信息   显示");
                        // 清除周围车场
                        nearPark = null;
                        // clear() removes every marker and the route. parkBean is set to null so
                        // the later id checks skip the removed marker.
                        aMap.clear();
                        tvBootm.setVisibility(View.VISIBLE);
                        parkBean = null;
                        bootmRl.setVisibility(View.GONE);
                        reflash();
                        // With size 0 the list height stays as it was, because calculateHeight
                        // only sets heights for 1 to 3 rows.
                        calculateHeight(nearParkList.size());
                    } else {
                        Log.e("是不是类型", "mType" + mType);
                        tvBootm.setVisibility(View.GONE);
                        data = parkListBean.getData();
                        boolean r = true;
                        listPark = null;
                        int size = data.size();
                        // The last park flagged near wins, the park whose id equals listParkId
                        // becomes listPark, and in "reBook" mode the first reservable park becomes
                        // reservePark. When no park matches, listPark stays null and reservePark
                        // keeps whatever value it had before.
                        for (int i = 0; i < size; i++) {
                            if (data.get(i).getIsNear() == 1) {
                                nearPark = data.get(i);

                            }
                            if (mType.equals("list") && data.get(i).getParkId() == listParkId) {
                                listPark = data.get(i);
                            }
                            if (mType.equals("reBook") && r) {
                                if (data.get(i).getIsReserve() == 1) {
                                    reservePark = data.get(i);
                                    r = false;
                                }
                            }

                        }
                        mIsSearch = isSearch;
                        if (isSearch) {
                            Log.e("是不是类型", "mType" + mType);
                            distinguishData();
                        }
                        // Markers are drawn after distinguishData and before showNearPark, which
                        // needs the marker that showMarker links to each bean.
                        showMarkers();
                        if (mType.equals("list")) {
                            showNearPark(listPark);
                        }
                        if (mType.equals("reBook") && reservePark != null) {
                            showNearPark(reservePark);
                        }
                        if (mType.equals("near") && nearPark != null) {
                            showNearPark(nearPark);
                        }
                        if (mType.equals("nearrecer") && nearPark != null) {
                            showNearPark(nearPark);
                        }

                    }

                } else {
                    tvBootm.setVisibility(View.VISIBLE);
                }


            }
        }, lat, lon, 5000, 1);
        // Records the requested point as soon as the request is sent, before any response arrives.
        mLat = lat;
        mLon = lon;
        // The adapter's distance reference takes the longitude first and the latitude second. It
        // is the search point when pinned or when no camera target exists yet, and the camera
        // centre otherwise.
        if (target == null) {
            FindCarportListAdapter.setLon(searchLon, searchLat);
        } else {
            FindCarportListAdapter.setLon(mSearch ? searchLon : target.longitude, mSearch ? searchLat : target.latitude);
        }

    }

    /**
     * Copies reservable lots into reservationData and every lot into nomalData; the price label is
     * taken from the first lot in data. Example: 5 lots with 2 reservable give 5 and 2 entries, a
     * three-row panel, and all 5 lots shown in "reserv" state. The panel opens even when no lot is
     * reservable, because refreshChooseParkWindow only checks for null.
     */
    private void distinguishData() {
        reservationData = new ArrayList<>();
        nomalData = new ArrayList<>();
        ParkListBean.DataBean dataBean = null;
        int size = data.size();
        for (int a = 0; a < size; a++) {
            dataBean = data.get(0);

            ParkListBean.DataBean dataBean1 = data.get(a);
            if (dataBean1.getIsReserve() == 1) {

                reservationData.add(dataBean1);
            }
            nomalData.add(dataBean1);
        }
        Log.e("服了", "大小" + nomalData.size());
        reservionTv.setVisibility(View.VISIBLE);

        strings.clear();
        strings.add("免费预约30分钟");
        strings.add("收费预约" + dataBean.getReservePrice() + "元/120分钟");
        ruleWheel.setData(strings);
        mRulePosition = 0;
        freeTv.setText(strings.get(mRulePosition));
        // The panel height is capped at three rows.
        if (nomalData.size() > 3) {
            calculateHeight(3);
        } else {
            calculateHeight(nomalData.size());
        }
        llList.setVisibility(View.VISIBLE);
        adapterPw = new FindCarportListAdapter(getActivity(), nomalData);
        adapterPw.setState("reserv");
        adapterPw.setReservationListen(CopyParksFragment.this);
        adapterPw.sendIntentUserCarBarrierGate(CopyParksFragment.this);
        adapterPw.setUpTouchListen(CopyParksFragment.this);
        rvList.setAdapter(adapterPw);
        refreshChooseParkWindow(reservationData);
    }

    /**
     * 计算列表高度
     */
    private void calculateHeight(int size) {
        // Sets 100 dp for one row, 160 dp for two and 260 dp for three. Other sizes keep the
        // previous height, but hightSize is still recorded. This also sets linearParams, which
        // refreshChooseParkWindow reads.
        hightSize = size;
        linearParams = (LinearLayout.LayoutParams) rvList.getLayoutParams();
        int dp = CommonUtil.dp2px(getActivity(), 100);
        switch (size) {
            case 1:
                linearParams.height = CommonUtil.dp2px(getActivity(), 100);
                break;
            case 2:
                linearParams.height = dp + CommonUtil.dp2px(getActivity(), 60);
                break;
            case 3:
                linearParams.height = dp * 2 + CommonUtil.dp2px(getActivity(), 60);
                break;
            default:
                break;
        }
        rvList.setLayoutParams(linearParams);
    }

    private void showMarkers() {
        // clear() also removes the route overlay and the location style, so the style is applied
        // again. parkList is rebuilt to mirror data.
        parkList.clear();
        aMap.clear();
        aMap.setMyLocationStyle(myLocationStyle);
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        for (ParkListBean.DataBean dataBean : data) {
            parkList.add(dataBean);
            LatLng latLng = new LatLng(dataBean.getLatitude(), dataBean.getLongitude());
            boundsBuilder.include(latLng);
            showMarker(dataBean);
        }

    }

    private void showMarker(ParkListBean.DataBean markerInfo) {
        View view = View.inflate(getActivity(), R.layout.marker_big, null);
        TextView tittle = (TextView) view.findViewById(R.id.tittle);
        TextView top = (TextView) view.findViewById(R.id.top);
        RelativeLayout re = (RelativeLayout) view.findViewById(R.id.rel);
        // The free-space background is applied only to beans that are not flagged big.
        if (!markerInfo.isBig()) {

            if (markerInfo.getEmptySpace() == 0) {

                re.setBackground(getResources().getDrawable(R.drawable.ic_home_none_default));
            } else if (markerInfo.getEmptySpace() > 0 && markerInfo.getEmptySpace() < 3) {
                re.setBackground(getResources().getDrawable(R.drawable.ic_home_ner_default));
            } else {
                re.setBackground(getResources().getDrawable(R.drawable.ic_home_ade_default));

            }
        }
        if (markerInfo.getIsNear() == 1) {
            top.setVisibility(View.VISIBLE);
            top.setText("最近");
        } else {
            if (markerInfo.getIsFrugal() == 1) {
                top.setVisibility(View.VISIBLE);
                top.setText("最省");
            } else {
                top.setVisibility(View.GONE);
            }
        }

        final BitmapDescriptor icon = BitmapDescriptorFactory.fromView(view);
        LatLng latLng = new LatLng(markerInfo.getLatitude(), markerInfo.getLongitude());
        // The shared options object is given this marker's icon and position just before the
        // marker is added.
        Marker marker = aMap.addMarker(markerOptions.icon(icon).position(latLng));
        // Links both ways: bean to marker for showNearPark, and marker to bean for marker taps.
        markerInfo.setMarker(marker);
        marker.setObject(markerInfo);

    }

    private List<String> strings;

    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        // Only records the index; tv_sure applies it.
        mRulePosition = position;
    }

    @Override
    public void onReservation(int i, int parkNo) {
        // A stored mobile number counts as logged in; without one the login screen opens and
        // nothing is booked.
        if (TextUtils.isEmpty(ShareUtil.getString(ShareUtil.MOBILE, "", getActivity()))) {//未登录
            Intent intent = new Intent(getActivity(), UserLoginActivity.class);
            startActivity(intent);

        } else {
            // Rule index 0 books for free; any other index goes through payment.
            if (i == 0) {
                noPayMoneyBookCarport(i, parkNo);
            } else {
                payMoneyBookCarport(i, parkNo);
            }
        }
    }

    /**
     * Sends the lock number, the stored user id (0 when none is stored), 30 minutes and the
     * current plate.
     */
    private void noPayMoneyBookCarport(final int type, final int lockNo) {
        final MyDialog loadingDialog = new MyDialog.Builder(getActivity())
                .createLoadingDialog();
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
                // On success the plate is cleared. A reserveFlag of 0 adds the "black" extra to
                // the success screen, the same rule that aliPay applies to its type.
                if (carportBookBean.getCompleteCode() == 1) {
                    //预约成功
                    Toast.makeText(getActivity(), "预约成功", Toast.LENGTH_SHORT).show();
                    carNumRl.setVisibility(View.GONE);
                    carNum = "";
                    Intent intent = new Intent(getActivity(), BookCarportSuccessActivity.class);
                    if (carportBookBean.getData().getReserveFlag() == 0) {
                        intent.putExtra("black", "black");
                    }
                    startActivity(intent);
                } else {
                    // Any other outcome is handled by setDeposit.
                    setDeposit(carportBookBean);
                }

            }
        }, lockNo, ShareUtil.getInt(ShareUtil.USERID, 0, getActivity()), 30, null, carNum);
    }

    /**
     * Checked in order: with no data only the reason message shows; reason code "6004" opens the
     * dialog below; otherwise the status picks the action.
     */
    public void setDeposit(CarportBookBean storageBean) {
        if (storageBean.getData() == null) {
            Toast.makeText(getActivity(), storageBean.getReasonMessage(), Toast.LENGTH_SHORT).show();
        } else if (storageBean.getReasonCode().equals("6004")) {
            showBlackDialog("");
        } else {
            if (storageBean.getData().getStatus() == 2) {//有正在停的车
                setDialog();
            } else if (storageBean.getData().getStatus() == 1) {//充值
                // Status 1 starts a top-up with the returned amount. Any status other than 1 or 2
                // does nothing.
                new PublicRequestInterface(getActivity()).depositRequestInterface(storageBean.getData().getMoney());
            }
        }
    }

    private void showBlackDialog(String blackTitle) {
        MyDialog myDialog = new MyDialog.Builder(getActivity()).createBlack3Dialog(new MyDialog.OnChooseYesOrNoListener() {
            @Override
            public void chooseYes() {

            }

            @Override
            public void chooseNo() {
                // ACTION_DIAL only opens the dialer with the number filled in. NEW_TASK lets it
                // start as its own task.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }, blackTitle);
        myDialog.show();
    }

    /**
     * Offers the parking-record screen when a car is still parked; "No" just closes the dialog.
     */
    public void setDialog() {
        new MyDialog.Builder(getActivity())
                .createYesNoDialog(new MyDialog.OnChooseYesOrNoListener() {
                    @Override
                    public void chooseYes() {
//                        停车页面
                        Intent intent = new Intent(getActivity(), UserParkingRecordActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void chooseNo() {
                    }
                }, "提示", "您有未完成的停车记录，暂不能预约", "去看看", "知道了").show();
    }

    /**
     * Books the 120-minute slot first, then requests payment for the returned order. Both
     * bookings send the chosen plate. The error paths
     * here dismiss the local dialog, and the later steps dismiss the fragment's loadingDialog
     * field.
     */
    private void payMoneyBookCarport(final int type, final int lockNo) {

        final MyDialog loadingDialog = new MyDialog.Builder(getActivity())
                .createLoadingDialog();

        new MyDialog.Builder(getActivity()).createPayDialog(new MyDialog.PayDialogListener() {
            @Override
            public void chooseAlipay() {
//                支付宝预约车位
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

                        // carportBook must be stored before loadAliPayInfoData, which reads its
                        // order number.
                        if (carportBookBean.getCompleteCode() == 1) {
                            //预约成功
                            carportBook = carportBookBean;
                            loadAliPayInfoData(carportBookBean.getData().getReserveFlag());
                        } else {
                            setDeposit(carportBookBean);
                        }
                    }
                }, lockNo, ShareUtil.getInt(ShareUtil.USERID, 0, getActivity()), 120, null, carNum);
            }

            @Override
            public void chooseWechatPay() {
//                微信预约车位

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
                            //预约成功
                            carportBook = carportBookBean;
                            loadWeChatPayInfoData(carportBookBean.getData().getReserveFlag());
                        } else {
                            setDeposit(carportBookBean);
                        }
                    }
                }, lockNo, ShareUtil.getInt(ShareUtil.USERID, 0, getActivity()), 120, null, carNum);
            }

            @Override
            public void chooseDorvotoPay() {//未开通
                // This third option only shows a toast and books nothing.
                Toast.makeText(getActivity(), "待开通", Toast.LENGTH_SHORT).show();
            }
        }).show();
    }

    /**
     * reserveFlag is passed on to aliPay, which uses it to choose the "black" extra.
     */
    private void loadAliPayInfoData(final int reserveFlag) {
        HttpUtil.getInstance().getAliPayInfo(new Observer<AliPayOrderBean>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {
                Toast.makeText(getActivity(),e.getMessage(), Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();
            }

            @Override
            public void onNext(AliPayOrderBean aliPayOrderBean) {
                // Both branches dismiss the dialog; only completeCode 1 starts payment.
                if (aliPayOrderBean.getCompleteCode() == 1) {
                    loadingDialog.dismiss();
//                    支付宝支付
                    aliPay(aliPayOrderBean,reserveFlag);
                } else {
                    loadingDialog.dismiss();
                    Toast.makeText(getActivity(), aliPayOrderBean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, carportBook.getData().getOrderNo(), "1", "22", "1");
    }

    private void loadWeChatPayInfoData(final int reserveFlag) {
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
                    // Stores the booking through ShareUtil before payment starts. No listener is
                    // passed to weChatPay, so this fragment never sees the outcome.
                    ShareUtil.setCarportBookBean(carportBook);
                    PayUtil.weChatPay(weChatSignBean.getData().getPayInfo(), getActivity().getApplicationContext(), ShareUtil.WE_CHAT_PAY_BACK_DETAIL);
                } else {
                    loadingDialog.dismiss();
                    Toast.makeText(getActivity(), weChatSignBean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, carportBook.getData().getOrderNo(), "2", "21", "1");
    }

    private void aliPay(AliPayOrderBean bean, final int type) {
        PayUtil.getInstance().aliPay(bean.getData().getPayInfo(), getActivity(), new PayUtil.AliPayListener() {
            @Override
            public void onPaySuccess(String memo, String resultCode) {
                loadingDialog.dismiss();
                // Only result code 9000 opens the success screen; any other code shows the memo
                // instead.
                if (resultCode.equals("9000")) {
                    Toast.makeText(getActivity(), "预约成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getActivity(), BookCarportSuccessActivity.class);
                    if (type == 0) {
                        intent.putExtra("black", "black");
                    }
                    startActivity(intent);
                } else {
                    ToastUtil.showShort(getActivity(), memo);
                }
            }

            @Override
            public void onPayFailure(String memo, String resultCode) {
                loadingDialog.dismiss();
//                支付失败
                Toast.makeText(getActivity(), R.string.pay_failure, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPayWaiting(String memo, String resultCode) {
                loadingDialog.dismiss();
//                支付处理中
                Toast.makeText(getActivity(), R.string.pay_wait, Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onBarrierGate() {
        // Needs a login like onReservation. The plate chooser opens with extra 3, and its result
        // comes back as request 100.
        if (TextUtils.isEmpty(ShareUtil.getString(ShareUtil.MOBILE, "", getActivity()))) {//未登录
            Intent intent = new Intent(getActivity(), UserLoginActivity.class);
            startActivity(intent);
        } else {
            Log.e("yyyyyyyyyy", "carnum   " + carNum);
            Intent intents = new Intent(getActivity(), UserCarInfoActivity.class);
            intents.putExtra("choice_car_number", 3);
            startActivityForResult(intents, 100);
            replaceType = 0;


        }
    }

    @Override
    public void jumpParkList() {
        Intent intent = new Intent(getActivity(), NewParkListActivity.class);
        intent.putExtra("type", "search");
        intent.putExtra("lat", mSearch ? searchLat : mLat);
        intent.putExtra("lon", mSearch ? searchLon : mLon);
        replaceType = 0;
        startActivityForResult(intent, 9);
    }
}
