/*
 * Shows the user's active parking reservation with a live countdown, a map and a driving route to
 * the car park, and offers cancel, arrival and navigation actions. Each resume re-queries the
 * server: the user's current orders are fetched, and if the first one is a reservation its details
 * are loaded, the views are filled and the map is set up. A main-thread Handler ticks the
 * countdown once a second and opens the cancellation page when it reaches zero. The location
 * client moves the camera on the first good fix. The first finished camera change triggers one
 * driving route search from the map centre to the car park. Cancelling asks for confirmation and
 * then calls the server; arrival passes a business code and a park or space code to the scan page.
 */
package dorvoto.dorvoto_tinghuasuan.carportmarket.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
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
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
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
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.base.activity.LimitUseActivity;
import dorvoto.dorvoto_tinghuasuan.base.activity.NewMainActivity;
import dorvoto.dorvoto_tinghuasuan.base.entity.OrderingBean;
import dorvoto.dorvoto_tinghuasuan.charging.entity.ParkRulesBean;
import dorvoto.dorvoto_tinghuasuan.findcarport.activity.BasicNaviActivity;
import dorvoto.dorvoto_tinghuasuan.findcarport.activity.DownLockActivity;
import dorvoto.dorvoto_tinghuasuan.findcarport.entity.CancelBookBean;
import dorvoto.dorvoto_tinghuasuan.findcarport.entity.CarportBookBean;
import dorvoto.dorvoto_tinghuasuan.findcarport.entity.ParkDetLongBean;
import dorvoto.dorvoto_tinghuasuan.findcarport.entity.ReservationDetBean;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.util.CommonUtil;
import dorvoto.dorvoto_tinghuasuan.util.DateUtil;
import dorvoto.dorvoto_tinghuasuan.util.RouteTool;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import dorvoto.dorvoto_tinghuasuan.widget.MyDialog;

import rx.Observer;

/**
 * 预约成功
 */
public class BookCarportSuccessActivity extends BaseActivity implements View.OnClickListener, LocationSource, AMapLocationListener, RouteSearch.OnRouteSearchListener {

    /**
     * Kept because the MapView is created lazily in initData, after onCreate has returned, and
     * still needs the saved state for its own onCreate.
     */
    private Bundle savedInstanceStat;

    private TextView tv_time_h;
    private TextView tv_time_m;
    private TextView tv_time_s;
    private TextView tv_parking_name;
    private TextView tv_parking_adress;
    private TextView tv_parking_num;
    private TextView tvCarNum;
    private TextView tv_count_down_end;
    private TextView tv_book_arrive;
    private TextView tv_book_cancel;
    private TextView tv_distance;
    private LinearLayout blackLl;

    private ReservationDetBean.DataBean detBean;

    private MapView mapView;//地图
    private AMap aMap;
    private double distance;//两个地点间的距离
    private double latitude, longitude;// 目的地坐标的纬度、经度

    /**
     * Read from the launching intent with a default of 0. Only a negative value makes the back
     * actions open the main screen before finishing.
     */
    private int intnetType;//查看下是从什么地方进来的

    public static final String INTENT_TYPE = "intnet_type";

    //==========规划路线的配置
    private RouteSearch routeSearch;
    private RouteSearch.FromAndTo fromAndTo;
    private RouteSearch.DriveRouteQuery query;
    private RouteTool drivingRouteOverlay;    //规划路线
    private LatLng target;

    private CarportBookBean data;
    public final static String BEAN = "bean";
    private int reserveType;
    private String code;

    private int type;
    private long time;//倒计时

    private int hei = 0;

    private String bizCode;

    @Override
    protected void onCreate(Bundle savedInstanceStat) {
        super.onCreate(savedInstanceStat);
        setContentView(R.layout.activity_book_carport_success);
        this.savedInstanceStat = savedInstanceStat;
        // When the extra is absent this becomes 0, so back simply finishes this page.
        intnetType = getIntent().getIntExtra(INTENT_TYPE, 0);
        // The dialog is shown on top, but the views are still bound below, so the page keeps
        // loading behind it.
        if (getIntent().hasExtra("black")) {
            showToast();
        }
        findView();
    }

    private void showToast() {
        // Confirming just closes this page. Declining opens the limited-use page and then closes
        // this one.
        new MyDialog.Builder(this).createBlack4Dialog(new MyDialog.OnChooseYesOrNoListener() {
            @Override
            public void chooseYes() {
                finish();
            }

            @Override
            public void chooseNo() {
                startActivity(new Intent(BookCarportSuccessActivity.this, LimitUseActivity.class));
                finish();
            }
        }).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map is null until the first reservation detail arrives, so on the first resume only
        // loadData runs here.
        if (mapView != null) {
            mapView.onResume();
        }
        // Data is reloaded on every resume, so the countdown, labels and route setup are refreshed
        // each time the page returns to the foreground.
        loadData();
    }

    //=====================================================接口
    private void loadData() {
        //检查当前订单
        checkOrder();
    }


    //=====================================================接口数据处理
    //查询是否有订单
    private void checkOrder() {
        // The user id comes from shared preferences with a default of 0. A network failure only
        // shows a toast, and the page keeps whatever it last displayed.
        HttpUtil.getInstance().hasOrder(new Observer<OrderingBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("xxxxxxxxxxxxxxxx111", "e222" + e.toString());
                Toast.makeText(BookCarportSuccessActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(OrderingBean bean) {
                // Nothing happens unless the call succeeded and at least one order exists, which
                // also guards the get(0) in dealData.
                if (bean.getCompleteCode() == 1 && bean.getData().size() > 0) {
                    //有订单
                    dealData(bean);
                }
            }
        }, ShareUtil.getInt(ShareUtil.USERID, 0, this));
    }

    //判断订单类型
    private void dealData(OrderingBean bean) {
        // Only the first order is examined. A type other than 3 leaves the page unfilled, with no
        // message.
        OrderingBean.DataBean b = bean.getData().get(0);
        if (b.getOrderType() == 3) {
            lookDet(b);
        }
    }


    //====================================================详情
    private void lookDet(OrderingBean.DataBean bean) {
        // Detail failures are only logged. detBean keeps its previous value, and so do the views.
        HttpUtil.getInstance().getReservationDet(new Observer<ReservationDetBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.e("xxxxxxxxxxxxxxxx111", "e" + e.toString());
            }

            @Override
            public void onNext(ReservationDetBean bean) {
                if (bean.getCompleteCode() == 1) {
                    detBean = bean.getData();
                    initData(detBean);
                }
            }
        }, bean.getBizCode());
    }

    private void initData(ReservationDetBean.DataBean bean) {

        // Whole seconds left until the reservation ends, truncated. For example, an end time 90
        // 500 ms ahead gives 90.
        time = (bean.getReservationRecord().getEndTime() - System.currentTimeMillis()) / 1000;
        // 每次回到页面都会重新加载，避免倒计时被重复启动
        handler.removeCallbacks(runnable);
        // The first tick comes one second later, so the countdown views stay blank (or stale)
        // until then.
        handler.postDelayed(runnable, 1000);

        tv_parking_name.setText(bean.getPark().getName());
        tv_parking_adress.setText(bean.getPark().getAddress());
        // The space number is set only when a specific space exists. A reservation by car park
        // leaves the field as it was.
        if (bean.getCarSpace() != null && bean.getCarSpace().getName() != null) {
            tv_parking_num.setText(bean.getCarSpace().getName());
        }
        // The first five characters of the formatted end time are dropped. The null branch clears
        // the label instead of calling substring on null.
        String s = DateUtil.longToDate(bean.getReservationRecord().getEndTime());
        if (s != null) {
            tv_count_down_end.setText(s.substring(5));
        } else {
            tv_count_down_end.setText("");
        }

        tvCarNum.setText(bean.getReservationRecord().getCarNo());

        // The black_ll row follows the reservation's black flag on each reload.
        if (bean.isBlack()) {
            blackLl.setVisibility(View.VISIBLE);
        } else {
            blackLl.setVisibility(View.GONE);
        }

        // The cancel listener is attached only here, after detBean is set, so setCancelBook can
        // safely read detBean.
        tv_book_cancel.setOnClickListener(this);

        // The map view is created once, on the first detail load. Later reloads reuse it and only
        // rerun initMap.
        if (mapView == null) {
            mapView = (MapView) findViewById(R.id.map_view);
            mapView.onCreate(savedInstanceStat);
            mapView.onResume();
        }
        // Uses the last position stored in preferences, not a live fix. If none was ever saved,
        // both default to 0.
        Float lat = ShareUtil.getFloat(ShareUtil.CURRENT_LAT, 0F, this);
        Float lon = ShareUtil.getFloat(ShareUtil.CURRENT_LON, 0F, this);
        String s2 = CommonUtil.getDistance(lat, lon, bean.getPark().getLatitude(), bean.getPark().getLongitude());
        tv_distance.setText(s2);

        // Runs on every reload, so the camera zoom, location style and listeners are applied again
        // each time.
        initMap(bean);
    }

    /**
     * Created on the UI thread when the activity is constructed, so the runnable below can touch
     * views directly.
     */
    Handler handler = new Handler();

    /**
     * Each tick counts time down by one second, redraws hours, minutes and seconds zero-padded to
     * two digits, and reschedules itself while time is still positive.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            time = time - 1;
            String times = formatLongToTimeStr(time);
            // The split must use the full-width colon that formatLongToTimeStr inserts. An ASCII
            // colon would leave one unsplit part.
            String[] strs = times.split("：");
            for (int i = 0; i < strs.length; i++) {
                if (i == 0) {
                    // Padding example: "1", "2" and "5" become "01", "02" and "05". Hours above 99
                    // are shown as they are.
                    if (Integer.valueOf(strs[0]) > 9) {
                        tv_time_h.setText(strs[0]);
                    } else {
                        tv_time_h.setText("0" + strs[0]);
                    }
                }
                if (i == 1) {
                    if (Integer.valueOf(strs[1]) > 9) {
                        tv_time_m.setText(strs[1]);
                    } else {
                        tv_time_m.setText("0" + strs[1]);
                    }
                }
                if (i == 2) {
                    if (Integer.valueOf(strs[2]) > 9) {
                        tv_time_s.setText(strs[2] + "");
                    } else {
                        tv_time_s.setText("0" + strs[2]);
                    }
                }
            }

            // When the countdown reaches zero, the cancellation page opens with the current detail
            // and this page closes.
            if (time == 0) {
                Intent intent = new Intent(BookCarportSuccessActivity.this, CanceBookActivity.class);
                intent.putExtra("bean", detBean);
                startActivity(intent);
                finish();
            }


            // No further tick is posted once time reaches zero, so the loop stops by itself.
            if (time > 0) {
                handler.postDelayed(this, 1000);
            }
        }
    };


    /**
     * Splits a second count into hours, minutes and seconds without padding. Example: 3725 gives
     * minute 62 and second 5, then hour 1 and minute 2, so the result is "1：2：5".
     */
    public String formatLongToTimeStr(Long l) {
        int hour = 0;
        int minute = 0;
        int second = 0;
        // Truncates to int, which is enough for any countdown shorter than about 68 years.
        second = l.intValue();
        if (second >= 60) {
            minute = second / 60;         //取整
            second = second % 60;         //取余
        }
        // Checked after the minute split, so minutes carry into hours only when at least 3600
        // seconds were given.
        if (minute >= 60) {
            hour = minute / 60;
            minute = minute % 60;
        }
        return (hour + "：" + minute + "：" + second);
    }


    public void findView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView tv = ((TextView) findViewById(R.id.tv_title));
        tv.setText(getString(R.string.title_activity_operator_book_carport));

        //返回
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the back-key handling in onKeyDown so both ways of leaving behave the
                // same.
                if (intnetType < 0) {
                    startActivity(new Intent(BookCarportSuccessActivity.this, NewMainActivity.class));
                }
                finish();
            }
        });

        tv_time_h = (TextView) findViewById(R.id.tv_time_h);
        tv_time_m = (TextView) findViewById(R.id.tv_time_m);
        tv_time_s = (TextView) findViewById(R.id.tv_time_s);
        tv_parking_name = (TextView) findViewById(R.id.tv_parking_name);
        tv_parking_adress = (TextView) findViewById(R.id.tv_parking_adress);
        tv_parking_num = (TextView) findViewById(R.id.tv_parking_num);
        tvCarNum = (TextView) findViewById(R.id.tv_car_num);
        tv_count_down_end = (TextView) findViewById(R.id.tv_count_down_end);
        tv_book_arrive = (TextView) findViewById(R.id.tv_book_arrive);
        // Arrival and navigation listeners are set at bind time and check detBean themselves.
        // Cancel is wired later, in initData.
        tv_book_arrive.setOnClickListener(this);
        tv_book_cancel = (TextView) findViewById(R.id.tv_book_cancel);
        tv_distance = (TextView) findViewById(R.id.tv_distance);
        findViewById(R.id.iv_nav).setOnClickListener(this);
        blackLl = (LinearLayout) findViewById(R.id.black_ll);
    }


    //=================================================初始化地图
    private final float mapZoom = 14f;  //地图默认缩放的大小

    private void initMap(ReservationDetBean.DataBean bean) {
        // The AMap is fetched once and reused across reloads.
        if (aMap == null) {
            //获取地图
            aMap = mapView.getMap();
        }
        // The default zoom of 14 applies until the first location fix moves the camera to zoom 12.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(mapZoom));
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        MyLocationStyle myLocationStyle = new MyLocationStyle();

        //自定义定位蓝点图标
        myLocationStyle.interval(2000); // 设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        myLocationStyle.myLocationType(0);
        myLocationStyle.showMyLocation(false);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.icon_location_map));

        myLocationStyle.strokeColor(getResources().getColor(R.color.map_circle_color));
        // 设置圆形的填充颜色
        myLocationStyle.radiusFillColor(getResources().getColor(R.color.map_circle_color));

        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setLocationSource(this);
        // Enabling the location layer makes the map call activate with its listener, which starts
        // the location client.
        aMap.setMyLocationEnabled(true);

        //规划路线时候要配置
        routeSearch = new RouteSearch(this);
        // Results arrive in the onXxxRouteSearched callbacks. Only the driving one is used.
        routeSearch.setRouteSearchListener(this);


        //地图中心点改变相关的监听
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // The first camera change that finishes, whatever caused it, supplies the route
                // start point.
                target = cameraPosition.target;
                // The isFirst guard limits the route search to once per activity instance, even
                // though initMap re-registers this listener on every resume.
                if (isFirst) {
                    Log.e("改造", "路线");
                    fromAndTo = new RouteSearch.FromAndTo(
                            new LatLonPoint(target.latitude, target.longitude), new LatLonPoint(bean.getPark().getLatitude(), bean.getPark().getLongitude()));
                    query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");
                    routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
                    isFirst = false;
                }
            }
        });

    }

    /**
     * Cleared after the first route request and never reset, so a new route needs a new activity
     * instance.
     */
    private boolean isFirst = true;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_nav:
                Log.e("导航", "导航   " + detBean);
                // Navigation passes the park coordinates and does nothing before the detail has
                // loaded.
                if (detBean != null) {
                    Intent intent = new Intent(this, BasicNaviActivity.class);
                    intent.putExtra("lat", detBean.getPark().getLatitude());
                    intent.putExtra("lon", detBean.getPark().getLongitude());
                    startActivity(intent);
                }

                break;
            //预约到场
            case R.id.tv_book_arrive:
                if (detBean == null) {
                    break;
                }

                // Reserve type 0 means by car park, so code 002 carries the park number. Any other
                // type means by space, so code 003 carries the space code.
                if (detBean.getReserveType() == 0) {
                    //按照停车场预约 bizCode为002，传入停车场编号
                    bizCode = "002";
                    code = detBean.getPark().getNum();
                } else {
                    //按照车位预约 bizCode为003，传入车位编码
                    bizCode = "003";
                    code = detBean.getCarSpace().getCode();
                }

                // The scan page receives both values as string extras, and this page closes so the
                // back action does not return to it.
                Intent intent = new Intent(this, ScanCodeParkingActivity.class);
                intent.putExtra("bizCode", bizCode);
                intent.putExtra("code", code);
                startActivity(intent);
                finish();


                break;
            //取消预约
            case R.id.tv_book_cancel:
                setCancel();
                break;
        }
    }

    public void setCancel() {
        // Cancellation runs only after the user confirms. Declining does nothing.
        new MyDialog.Builder(this).createYesNoDialog(new MyDialog.OnChooseYesOrNoListener() {
            @Override
            public void chooseYes() {
                setCancelBook();
            }

            @Override
            public void chooseNo() {

            }
        }, getString(R.string.book_detail_title), getString(R.string.book_detail_msg), getString(R.string.book_detail_yes), getString(R.string.book_detail_no)).show();
    }

    public void setCancelBook() {
        // The loading dialog is dismissed on both the error and result paths, so it cannot stay on
        // screen after the call ends.
        final MyDialog dialog = new MyDialog.Builder(BookCarportSuccessActivity.this).createLoadingDialog();
        dialog.show();
        // The cancel request is keyed by the reservation record id from detBean.
        HttpUtil.getInstance().cancelNewBook(new Observer<CancelBookBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dialog.dismiss();
                Toast.makeText(BookCarportSuccessActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(CancelBookBean bean) {
                dialog.dismiss();
                // On success the cancellation page opens with the current detail, as the countdown
                // does at zero. Otherwise the server's reason is shown and the page stays.
                if (bean.getCompleteCode() == 1) {
                    //跳转预约取消页面，携带预约详情
                    Toast.makeText(BookCarportSuccessActivity.this, "取消成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(BookCarportSuccessActivity.this, CanceBookActivity.class);
                    intent.putExtra("bean", detBean);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(BookCarportSuccessActivity.this, bean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, detBean.getReservationRecord().getId());
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            {
                // Same rule as the toolbar arrow: a negative entry type opens the main screen
                // first. The event is consumed either way.
                if (intnetType < 0) {
                    startActivity(new Intent(BookCarportSuccessActivity.this, NewMainActivity.class));
                }
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping pending ticks here keeps the runnable from touching views or starting
        // activities after destruction.
        handler.removeCallbacks(runnable);
        // Stops and releases the location client before the map view is destroyed.
        deactivate();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        mOnLocationChangedListener = listener;
        // The client is created and started only once. A second activate only replaces the stored
        // listener.
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(getApplicationContext());
            mLocationClient.setLocationListener(this);
            mLocationClient.startLocation();
        }
    }

    private AMapLocationClient mLocationClient;
    private OnLocationChangedListener mOnLocationChangedListener;
    private boolean initLocation = true;
    private double locationLatitude, locationLongitude;

    @Override
    public void deactivate() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        // Setting the client to null lets a later activate build a fresh client.
        mLocationClient = null;
    }

    @Override
    public void onLocationChanged(final AMapLocation aMapLocation) {

        //位置改变则改变地图位置
        locationLatitude = aMapLocation.getLatitude();//纬度
        locationLongitude = aMapLocation.getLongitude();
        // The camera moves only on the first fix with error code 0. Later fixes update the stored
        // coordinates without moving the map.
        if (initLocation && aMapLocation.getErrorCode() == 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (aMap != null) {
                        moveCamera(locationLatitude, locationLongitude);
                        String ov = aMapLocation.getAddress();
                    }
                }
            }, 0);
            initLocation = false;
        }

        // Failed fixes are only logged. No error is shown to the user.
        if (mOnLocationChangedListener != null && aMapLocation.getErrorCode() != 0) {
            String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
            Log.e("定位", errText);
        }


    }

    private void moveCamera(double la, double lon) {
        // Centres on the given point at zoom 12 with no tilt or bearing. This camera move can be
        // the one that triggers the route search.
        CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(la, lon), 12f, 0, 0));
        aMap.moveCamera(update);
    }


    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        Log.e("什么鬼", "规划成功了么?" + rCode);
        // Only result code 1000 is handled. Any other code, or an empty path list, leaves the map
        // unchanged.
        if (rCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    final DrivePath drivePath = result.getPaths()
                            .get(0);
                    NaviLatLng mNaviStart = new NaviLatLng(result.getStartPos().getLatitude(), result.getStartPos().getLongitude());
                    NaviLatLng mNaviEnd = new NaviLatLng(result.getTargetPos().getLatitude(), result.getTargetPos().getLongitude());
                    // Any previous overlay is removed before the new one replaces it, so stacked
                    // routes are not left on the map.
                    if (drivingRouteOverlay != null) {
                        drivingRouteOverlay.removeFromMap();
                    }
                    drivingRouteOverlay = new RouteTool(BookCarportSuccessActivity.this, aMap, drivePath,
                            result.getStartPos(), result.getTargetPos());
                    // Draws the first path in the given colour at a width of 14.
                    drivingRouteOverlay.setView(Color.parseColor("#36d5dd"), 14f);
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


    private ParkRulesBean.DataBean rulesBean;
    private ParkDetLongBean.DataBean dataBean;

    //获取停车场规则后跳转降锁页面
    private void newRulesData() {

        // On success the parking rules and dataBean go to the lock-lowering page and this page
        // closes. Otherwise a toast shows the server reason or a generic error.
        HttpUtil.getInstance().getNewParkRules(new Observer<ParkRulesBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(BookCarportSuccessActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onNext(ParkRulesBean bean) {

                if (bean.getCompleteCode() == 1) {
                    rulesBean = bean.getData();
                    Intent intent = new Intent(BookCarportSuccessActivity.this, DownLockActivity.class);
                    intent.putExtra("rule", rulesBean);
                    intent.putExtra("data", dataBean);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(BookCarportSuccessActivity.this, bean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, detBean.getPark().getId(), "");
    }
}
