/*
 * Shows a map of nearby parking lots around the user's position or a searched place, with
 * filterable marker styles, a bottom popup list and a QR scanner entry. The first location update
 * moves the camera and calls loadData, whose response fills nearParkList and is drawn by
 * showMarkers, which calls showMarker once per park; marker clicks swap icons through getBitmapDes
 * and open the popup through refreshChooseParkWindow. Behaviour is steered by shared boolean flags
 * (isSearch, isLoadMore, isReLoadLocation, electZoom) that touch, click and result handlers set
 * before a reload, and that showMarkers reads afterwards to decide whether the list opens. Clicks
 * are ignored until the first server response sets initFinish.
 */
package dorvoto.dorvoto_tinghuasuan.findcarport.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.PoiItem;
import com.tbruyelle.rxpermissions.RxPermissions;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.findcarport.adapter.FindCarportListAdapter;
import dorvoto.dorvoto_tinghuasuan.findcarport.entity.FindNearlyParkListBean;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.scancode.MyScanCodeActivity;
import dorvoto.dorvoto_tinghuasuan.scancode.ScanResultHandler;
import dorvoto.dorvoto_tinghuasuan.util.CouponUtil;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import dorvoto.dorvoto_tinghuasuan.widget.MyToast;

import java.text.DecimalFormat;
import java.util.ArrayList;

import rx.Observer;
import rx.functions.Action1;

/**
 * The activity is its own map touch listener, click listener, location listener and
 * LocationSource, so AMap calls activate/deactivate here and the location client delivers
 * positions to onLocationChanged.
 */
public class FindCarportActivity extends BaseActivity implements
		AMap.OnMapTouchListener, View.OnClickListener, AMapLocationListener, LocationSource {
	/**
	 * Holds one of the MODE_ constants; showMarkers sets it, and getBitmapDes, the traffic button
	 * and load-more read it back so that later redraws keep the same display mode.
	 */
	private int nowMode = 0;
	/**
	 * Set to true by the first loadData response, whether it succeeds or fails; until then onClick
	 * shows a "locating" snackbar and ignores every click.
	 */
	private boolean initFinish = false;//数据请求完成？
	/**
	 * True only until the first successful location update, which alone moves the camera to the
	 * user and triggers the first park load.
	 */
	private boolean initLocation = true;//首次定位？
	private boolean refreshing = false;
	private AppCompatImageButton ivLocation;
	private AppCompatImageView ivRefresh, ivPriceCarport, ivOnlinePay, ivFreeAll;
	private TextView tvSearch;
	private AppCompatImageView ivSearch;
	/**
	 * Last park list received from the server; showMarkers reads it on every redraw, and loadData
	 * replaces it on each successful non-empty response.
	 */
	private ArrayList<FindNearlyParkListBean.DataBean> nearParkList = new ArrayList<>();
	private ArrayList<FindNearlyParkListBean.DataBean> parkList = new ArrayList<>();
	/**
	 * Rebuilt by showMarkers and filled only in the three electronic-payment modes, with the parks
	 * whose payWay is 1.
	 */
	private ArrayList<FindNearlyParkListBean.DataBean> eleParkList = new ArrayList<>();//电子支付列表
	/**
	 * Static and not final: setZoomProportion and setElectZoomProportion overwrite it, so
	 * moveCamera always uses the zoom computed from the most recent park distances.
	 */
	private static int LOCATION_CAMERA_LEVEL = 16;//缩放级别
	private boolean showChooseParkState = false;
	private boolean isSearch = false;
	private boolean isOk = false;
	private boolean isLoadMore = false;
	private boolean pIsClick = false;
	private String cheap = "价格最省";
	private String distance = "距离最近";
	private boolean isReLoadLocation = false;
	private boolean isShowMore = false;
	/**
	 * SMALL_LEVEL, MID_LEVEL and BIG_LEVEL are passed to calculateHeight and equal the row counts
	 * 0, 1 and 2, so list sizes can be passed to it directly.
	 */
	private static final int SMALL_LEVEL = 0;

	private static final int MID_LEVEL = 1;
	private static final int BIG_LEVEL = 2;
	/**
	 * Interval in milliseconds for continuous location updates, handed to MyLocationStyle.
	 */
	private static final int LOCATION_BETWEEN_TIME = 2 * 1000;
	private static final int FIRST_MOVE_CAMERA_DELAY = 2 * 1000;
	private MapView mapView;
	private AMap aMap;
	private UiSettings uiSettings;
	private MyLocationStyle myLocationStyle;
	private View chooseParkWindowView;
	private PoiItem item;
	private LinearLayout llList;
	private PopupWindow chooseParkWindow;
	private RecyclerView rvList;
	private FindCarportListAdapter adapterPw;
	/**
	 * oldBean and oldMarker remember the last clicked park and its marker so that the next click,
	 * a map tap or Back can restore its icon; parkBean is the current selection and bestParkBean
	 * the park most recently shown in the popup.
	 */
	private FindNearlyParkListBean.DataBean oldBean, parkBean, bestParkBean;
	private Marker oldMarker, newMarker;
	private boolean isMove = true;
	private boolean isMarkerClick = false;
	private LinearLayout listTitleLl;
	private ImageView listTitleIv;
	private TextView listTitleTv;
	private boolean isLocationVisible = false;
	/**
	 * Holds at most three parks for the bottom list; when the source list has fewer it refers to
	 * that same list object.
	 */
	private ArrayList<FindNearlyParkListBean.DataBean> newNearParkList;//显示在底部的信息列表
	/**
	 * The price, space and electronic-payment modes combine as the filter buttons dictate:
	 * MODE_PRICE_E and MODE_PARK_E are MODE_PRICE and MODE_PARK limited to electronic-payment
	 * parks; showMarker draws no marker at all in MODE_TRAF.
	 */
	private static final int MODE_NOMAL = 0;//正常模式
	private static final int MODE_PRICE = 1;//查看车场价格
	private static final int MODE_PARK = 2;//查看车位情况
	private static final int MODE_ELECT = 3;//电子支付
	private static final int MODE_PRICE_E = 4;//电子支付+查看车场价格
	private static final int MODE_PARK_E = 5;//电子支付+查看车位情况
	private static final int MODE_SCAL = 6;
	private static final int MODE_TRAF = 7;
	/**
	 * When true, showMarkers keeps the current zoom instead of recomputing it from distances; a
	 * map drag sets it, while the three filter buttons clear it.
	 */
	private boolean electZoom = false;

	/**
	 * Order matters here: MapView.onCreate must receive the saved state before getMap is used, the
	 * popup and its RecyclerView are built once and reused, and initData reads the launching
	 * intent's flags before the marker and map listeners are installed.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_carport);
		// Screen pixel size is kept for toGeoLocation, which takes the screen center, and for the
		// popup placement used on API level 24.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		width = dm.widthPixels;
		height = dm.heightPixels;
		mapView = (MapView) findViewById(R.id.map_view);
		mapView.onCreate(savedInstanceState);
		//初始化map
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		ivPriceCarport = (AppCompatImageView) findViewById(R.id.iv_price_carport);
		ivOnlinePay = (AppCompatImageView) findViewById(R.id.iv_online_pay);
		ivFreeAll = (AppCompatImageView) findViewById(R.id.iv_free_all);
		tvSearch = (TextView) findViewById(R.id.tv_find_search);
		tvSearch.setOnClickListener(this);
		ivSearch = (AppCompatImageView) findViewById(R.id.iv_find_search);
		ivSearch.setOnClickListener(this);
		ivRefresh = (AppCompatImageView) findViewById(R.id.iv_refresh);
		ivRefresh.setOnClickListener(this);
		ivLocation = (AppCompatImageButton) findViewById(R.id.iv_location);
		ivLocation.setOnClickListener(this);
		ivTraffic = (AppCompatImageView) findViewById(R.id.iv_traffic);
		ivTraffic.setOnClickListener(this);

		uiSettings = aMap.getUiSettings();
		uiSettings.setZoomControlsEnabled(false);
		uiSettings.setMyLocationButtonEnabled(false);
		uiSettings.setRotateGesturesEnabled(false);
		//显示定位
		myLocationStyle = new MyLocationStyle();// 初始化定位蓝点样式类
		myLocationStyle.interval(LOCATION_BETWEEN_TIME);//设置连续定位模式下的定位间隔时间（默认2秒，单位：毫秒）。
		myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);//设置定位蓝点的Style
		myLocationStyle.showMyLocation(false);
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_location_map));
		myLocationStyle.strokeColor(this.getResources().getColor(R.color.map_circle_color));
		myLocationStyle.radiusFillColor(this.getResources().getColor(R.color.map_circle_color));
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.setLocationSource(this);
		aMap.setMyLocationEnabled(true);
		// A single MarkerOptions instance is shared by every marker; showMarker sets its icon and
		// position again before each addMarker.
		markerOptions = new MarkerOptions();
		aMap.setOnMapTouchListener(this);
		//初始化弹出窗口
		chooseParkWindowView = View.inflate(this, R.layout.window_list_choose_park_view, null);
		chooseParkWindowView.requestFocus();
		llList = (LinearLayout) chooseParkWindowView.findViewById(R.id.ll_list);
		listTitleLl = (LinearLayout) chooseParkWindowView.findViewById(R.id.ll_list_title);
		listTitleIv = (ImageView) chooseParkWindowView.findViewById(R.id.iv_list_arrow);
		listTitleTv = (TextView) chooseParkWindowView.findViewById(R.id.tv_list_title);
		listTitleLl.setOnClickListener(this);
		rvList = (RecyclerView) chooseParkWindowView.findViewById(R.id.rv_list);
		LinearLayoutManager managerPw = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		rvList.setLayoutManager(managerPw);
		// Full-width popup whose height wraps its content; the list height inside it is set by
		// calculateHeight.
		chooseParkWindow = new PopupWindow(chooseParkWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		chooseParkWindow.setTouchable(true);
		chooseParkWindow.setOutsideTouchable(true);
		chooseParkWindow.setAnimationStyle(R.style.anim_popup_window_bottom);
		chooseParkWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		scannerTv = (LinearLayout) findViewById(R.id.tv_scanner);
		scannerTv.setOnClickListener(this);
		scannerTopTv = (TextView) findViewById(R.id.tv_scanner_top);
		scannerTopTv.setOnClickListener(this);
		scannerTopTv.setVisibility(View.GONE);
		loadTextTv = (TextView) findViewById(R.id.tv_load_text);
		findViewById(R.id.ll_load_more).setOnClickListener(this);
		initData();
		// The marker's object is the DataBean attached in showMarker; markers without one return
		// false so the map's default handling applies. A click restores the previously enlarged
		// park's icon (when it is a different park), enlarges this one, and fills the popup with
		// this single park.
		aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				parkBean = (FindNearlyParkListBean.DataBean) marker.getObject();
				if (parkBean != null) {
					if (oldBean != null) {
						// Parks are compared by id, so clicking the same park twice skips the
						// restore and only re-applies the enlarged icon.
						if (oldBean.getId() != parkBean.getId()) {//不是同一个停车场
							if (oldBean.isBig()) {
								oldMarker.setIcon(getBitmapDes(oldBean, true));
							}
						}
					}
					oldBean = parkBean;
					oldMarker = marker;
					// Passing false always selects the enlarged style in getBitmapDes and sets the
					// bean's big flag to true.
					marker.setIcon(getBitmapDes(parkBean, false));
					// One row, so the list is set to 266 px tall.
					calculateHeight(MID_LEVEL);
					scannerTopTv.setVisibility(View.VISIBLE);
					scannerTv.setVisibility(View.GONE);
					findViewById(R.id.ll_load_more).setVisibility(View.GONE);
					llList.setVisibility(View.VISIBLE);
					listTitleLl.setVisibility(View.GONE);
					ArrayList<FindNearlyParkListBean.DataBean> list = new ArrayList<>();
					list.add(parkBean);
					// A new adapter over a one-item list replaces whatever list the popup held
					// before.
					adapterPw = new FindCarportListAdapter(FindCarportActivity.this, list);
					rvList.setAdapter(adapterPw);
					refreshChooseParkWindow(parkBean);
					isSearch = true;
					// If the popup is not showing after refreshChooseParkWindow, the list
					// container is hidden again.
					if (!chooseParkWindow.isShowing()) {
						llList.setVisibility(View.GONE);
					}
					isLoadMore = true;
					return true;
				} else {
					return false;
				}
			}
		});
		// Taps on empty map only act after a marker has been clicked: they shrink that marker
		// back, reset the scanner buttons and close the popup.
		aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng latLng) {
				if (oldMarker != null && oldBean != null) {
					if (oldBean.isBig()) {
						oldMarker.setIcon(getBitmapDes(oldBean, true));
					}
					setScannerView();
					findViewById(R.id.ll_load_more).setVisibility(View.VISIBLE);
					chooseParkWindow.dismiss();
					if (!chooseParkWindow.isShowing()) {
						llList.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	/**
	 * Both flags default to false when the launching intent carries no such extras.
	 */
	private void initData() {
		isSearch = getIntent().getBooleanExtra("isSearch", false);
		isLoadMore = getIntent().getBooleanExtra("isLoadMore", false);
	}


	/**
	 * The popup is dismissed before being nulled so its window does not outlive the activity; aMap
	 * is nulled so that the posted camera move and a late onNext from loadData see null and
	 * return.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		chooseParkWindow.dismiss();
		chooseParkWindow = null;
		mapView.onDestroy();
		aMap = null;
		if (null != mLocationClient) {
			mLocationClient.onDestroy();
		}
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * Back first closes an open popup, restoring the enlarged marker and the scanner buttons; only
	 * when no popup is showing does it finish the activity. Other keys return false so they are
	 * not consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (chooseParkWindow != null && chooseParkWindow.isShowing()) {
				chooseParkWindow.dismiss();
				findViewById(R.id.ll_load_more).setVisibility(View.VISIBLE);//显示加载更多
				if (oldBean != null) {
					if (oldBean.isBig()) {
						// oldMarker is set together with oldBean in the marker click handler, so
						// it is present whenever oldBean is.
						oldMarker.setIcon(getBitmapDes(oldBean, true));
					}
				}
				setScannerView();
				return true;
			} else {//窗口未显示执行activity窗口销毁
				finish();
				return true;
			}
		} else {
			return false;
		}
	}

	/**
	 * Pointer positions recorded on ACTION_DOWN and ACTION_UP, used to tell a drag from a tap.
	 */
	int startX = 0;
	int startY = 0;
	int endX = 0;
	int endY = 0;

	/**
	 * Any move or release closes the popup and resets the scanner state. A release counts as a
	 * drag when the pointer moved more than 100 px on either axis; then parks are reloaded around
	 * the new screen center without rezooming. Example: down at (200,300), up at (200,450) gives
	 * dy 150, so a reload; up at (250,380) gives dx 50 and dy 80, so none.
	 */
	@Override
	public void onTouch(MotionEvent motionEvent) {
		switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startX = (int) motionEvent.getX();
				startY = (int) motionEvent.getY();
				break;
			case MotionEvent.ACTION_UP:
				findViewById(R.id.ll_load_more).setVisibility(View.VISIBLE);//显示加载更多
				chooseParkWindow.dismiss();
				setScannerView();
				// Set after setScannerView, which clears isSearch, so the flag ends true; with
				// isReLoadLocation also true, showMarkers will still keep the list hidden after
				// the reload.
				isSearch = true;
				isReLoadLocation = true;
				endX = (int) motionEvent.getX();
				endY = (int) motionEvent.getY();
				if (Math.abs(endX - startX) > 100 || Math.abs(endY - startY) > 100) {
					electZoom = true;
					toGeoLocation();
					isLoadMore = false;
				}
				break;
			// Fires repeatedly during a drag, each time hiding the location dot and dismissing the
			// popup.
			case MotionEvent.ACTION_MOVE:
				isMove = true;
				isSearch = false;
				myLocationStyle.showMyLocation(false);
				findViewById(R.id.ll_load_more).setVisibility(View.VISIBLE);//显示加载更多
				chooseParkWindow.dismiss();
				setScannerView();
				break;
		}
	}

	@Override
	public void onClick(View view) {
		if (!initFinish) {
			Snackbar.make(ivFreeAll, R.string.locating, Snackbar.LENGTH_SHORT)
					.show();
			return;
		}
		switch (view.getId()) {
			// Price and free-space buttons exclude each other, while online payment combines with
			// either. Example: price on and payment off gives MODE_PRICE; pressing payment gives
			// MODE_PRICE_E; pressing price again turns it off and, with payment still on, gives
			// MODE_ELECT.
			case R.id.iv_price_carport:
				electZoom = false;
				isShowMore = true;
				isReLoadLocation = true;
				setScannerView();
				if (ivPriceCarport.isSelected()) {
					ivPriceCarport.setSelected(false);
					if (ivOnlinePay.isSelected()) {    //判断是否选中了 电子支付
						showMarkers(MODE_ELECT);
					} else {
						showMarkers(MODE_NOMAL);
					}
				} else {
					toast("查看车场价格");
					if (ivFreeAll.isSelected()) {
						ivFreeAll.setSelected(false);
					}
					ivPriceCarport.setSelected(true);
					if (ivOnlinePay.isSelected()) {    //判断是否选中了 电子支付
						showMarkers(MODE_PRICE_E);
					} else {
						showMarkers(MODE_PRICE);
					}
				}
				break;
			case R.id.iv_free_all:
				electZoom = false;
				isShowMore = true;
				isReLoadLocation = true;
				setScannerView();
				if (ivFreeAll.isSelected()) {
					ivFreeAll.setSelected(false);
					if (ivOnlinePay.isSelected()) {    //判断是否选中了 电子支付
						showMarkers(MODE_ELECT);
					} else {
						showMarkers(MODE_NOMAL);
					}
				} else {
					toast("查看车位情况");
					if (ivPriceCarport.isSelected()) {
						ivPriceCarport.setSelected(false);
					}
					ivFreeAll.setSelected(true);
					if (ivOnlinePay.isSelected()) {    //判断是否选中了 电子支付
						showMarkers(MODE_PARK_E);
					} else {
						showMarkers(MODE_PARK);
					}
				}
				break;
			case R.id.iv_online_pay://电子支付
				electZoom = false;
				isShowMore = true;
				isReLoadLocation = true;
				setScannerView();
				if (ivOnlinePay.isSelected()) {
					ivOnlinePay.setSelected(false);
					if (ivPriceCarport.isSelected()) {
						showMarkers(MODE_PRICE);
					} else if (ivFreeAll.isSelected()) {
						showMarkers(MODE_PARK);
					} else {
						showMarkers(MODE_NOMAL);
					}
				} else {
					toast("电子支付车场");
					ivOnlinePay.setSelected(true);
					if (ivPriceCarport.isSelected()) {
						showMarkers(MODE_PRICE_E);
					} else if (ivFreeAll.isSelected()) {
						showMarkers(MODE_PARK_E);
					} else {
						showMarkers(MODE_ELECT);
					}
				}
				break;
			// Both search views open SearchMapInfoActivity under REQUEST_SEARCH_MAP; one second
			// later the popup is shown again for parkBean, but only if load-more state is on.
			case R.id.tv_find_search:
			case R.id.iv_find_search:
				Intent intent = new Intent(this, SearchMapInfoActivity.class);
				startActivityForResult(intent, REQUEST_SEARCH_MAP);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (parkBean != null) {
							if (isLoadMore) {
								refreshChooseParkWindow(parkBean);
							}
						}
					}
				}, 1000);
				break;
			case R.id.iv_nav:
				Intent intent2 = new Intent(this, BasicNaviActivity.class);
				intent2.putExtra("lat", parkBean.getLatitude());
				intent2.putExtra("lon", parkBean.getLongitude());
				startActivity(intent2);
				break;
			case R.id.rl_window_main:
			case R.id.rl_book:
				Intent intent3 = new Intent(this, NewParkInfoActivity.class);
				intent3.putExtra("id", nowWindowBean.getId());
				startActivity(intent3);
				break;
			case R.id.iv_refresh:
				// Opens the same search screen but with a "type" extra; its result is handled by
				// the same onActivityResult branch.
				Intent intent4 = new Intent(this, SearchMapInfoActivity.class);
				intent4.putExtra("type", "type");
				startActivityForResult(intent4, REQUEST_SEARCH_MAP);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (parkBean != null) {
							if (isLoadMore) {
								refreshChooseParkWindow(parkBean);
							}
						}
					}
				}, 1000);
				break;
			// Tapping the list title collapses the popup, swaps the scanner buttons back and
			// leaves load-more state.
			case R.id.ll_list_title:
				chooseParkWindow.dismiss();
				findViewById(R.id.tv_scanner_top).setVisibility(View.GONE);
				findViewById(R.id.tv_scanner).setVisibility(View.VISIBLE);
				isLoadMore = false;
				break;
			// Toggles AMap's real-time traffic layer, then re-checks the empty state for the
			// current mode so the load-more text matches the parks that are available.
			case R.id.iv_traffic:
				isShowMore = true;
				isReLoadLocation = true;
				setScannerView();
				//true为打开实时路况，false为关闭实时路况。
				if (ivTraffic.isSelected()) {
					ivTraffic.setSelected(false);
					aMap.setTrafficEnabled(false);
				} else {
					toast("开启实时路况");
					ivTraffic.setSelected(true);
					aMap.setTrafficEnabled(true);
				}
				if (nowMode == MODE_ELECT || nowMode == MODE_PARK_E || nowMode == MODE_PRICE_E) {
					if (eleParkList == null || eleParkList.size() == 0) {
						findViewById(R.id.iv_list_arrow).setVisibility(View.GONE);
						findViewById(R.id.ll_load_more).setEnabled(false);
						loadTextTv.setText("附近暂无停车场");
						loadTextTv.setTextColor(Color.RED);
					}
				} else {
					if (nearParkList.size() > 0) {
						findViewById(R.id.ll_load_more).setVisibility(View.VISIBLE);//显示加载更多
						findViewById(R.id.iv_list_arrow).setVisibility(View.VISIBLE);
						loadTextTv.setText("点击展开更多");
					} else {
						findViewById(R.id.iv_list_arrow).setVisibility(View.GONE);
						findViewById(R.id.ll_load_more).setEnabled(false);
						loadTextTv.setText("附近暂无停车场");
						loadTextTv.setTextColor(Color.RED);
					}
				}

				break;
			// With parks present, opens the list: the title uses the first park's address, cut to
			// 13 characters (a 20-character address shows its first 13 plus "..."). showMarkers
			// then redraws in the current mode and, because isLoadMore is true and
			// isReLoadLocation false, fills the list with up to three parks.
			case R.id.ll_load_more:
				if (nearParkList.size() > 0) {
					isReLoadLocation = false;
					listTitleLl.setEnabled(true);
					findViewById(R.id.ll_load_more).setEnabled(true);
					isLoadMore = true;
					llList.setVisibility(View.VISIBLE);
					findViewById(R.id.tv_scanner_top).setVisibility(View.VISIBLE);
					findViewById(R.id.tv_scanner).setVisibility(View.GONE);
					if (parkBean.getAddress().length() >= 13) {
						listTitleTv.setText("“" + parkBean.getAddress().substring(0, 13) + "...”" + " 附近停车场");
					} else {
						listTitleTv.setText("“" + parkBean.getAddress() + "...”" + " 附近停车场");
					}
					// For more than three parks calculateHeight leaves the height unchanged;
					// showMarkers calls it again with the trimmed count.
					calculateHeight(nearParkList.size());

				}
				Log.e("什么鬼", "加载更多显示模式" + nowMode);
				showMarkers(nowMode);
				break;
			case R.id.tv_scanner:
				scanner();
				break;
			// The top scanner button also re-shows the popup for parkBean one second after
			// starting the scan flow.
			case R.id.tv_scanner_top:
				scanner();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						refreshChooseParkWindow(parkBean);
					}
				}, 1000);
				break;
			// Recenters on the last location update and reloads with zoom recomputation; item is
			// cleared so no searched place remains selected.
			case R.id.iv_location:
				isReLoadLocation = true;
				isSearch = true;
				item = null;
				findViewById(R.id.ll_load_more).setVisibility(View.VISIBLE);  //显示加载更多
				moveCamera(locationLatitude, locationLongitude, true);
				setScannerView();
				break;
		}
	}

	/**
	 * 重置搜索与加载更多状态，隐藏扫码上方按钮并显示扫码按钮
	 */
	private void setScannerView() {
		isLoadMore = false;
		isSearch = false;
		findViewById(R.id.tv_scanner_top).setVisibility(View.GONE);
		findViewById(R.id.tv_scanner).setVisibility(View.VISIBLE);
	}

	/**
	 * 根据marker点击的数量来设置底部dialog窗口的高度
	 */
	private void calculateHeight(int markObject) {
		//最大高度 266*3
		linearParams = (LinearLayout.LayoutParams) rvList.getLayoutParams();
		switch (markObject) {
			case SMALL_LEVEL:
				llList.setVisibility(View.GONE);
				findViewById(R.id.iv_list_arrow).setVisibility(View.GONE);
				findViewById(R.id.ll_load_more).setVisibility(View.VISIBLE);
				findViewById(R.id.ll_load_more).setEnabled(false);
				loadTextTv.setText("附近暂无停车场");
				loadTextTv.setTextColor(Color.RED);
				listTitleLl.setEnabled(false);
				findViewById(R.id.tv_scanner_top).setVisibility(View.GONE);
				findViewById(R.id.tv_scanner).setVisibility(View.VISIBLE);
				break;
			case MID_LEVEL://一条
				linearParams.height = 266;
				break;
			case BIG_LEVEL://两条
				linearParams.height = 2 * 266;
				break;
			case 3://三条
				linearParams.height = 3 * 266;
				break;
			default:
				break;
		}
		rvList.setLayoutParams(linearParams);
	}

	private LinearLayout scannerTv;
	private TextView scannerTopTv;

	/**
	 * Asks for the CAMERA permission through RxPermissions; when granted, the scan screen opens
	 * under REQUEST_SCANNER and its result arrives in onActivityResult, otherwise a permission
	 * notice is shown.
	 */
	private void scanner() {
		RxPermissions rxPermissions = new RxPermissions(this);
		rxPermissions
				.request(Manifest.permission.CAMERA)
				.subscribe(new Action1<Boolean>() {
					@Override
					public void call(Boolean granted) {
						if (granted) {
							Intent intent = new Intent(getApplicationContext(), MyScanCodeActivity.class);
							startActivityForResult(intent, REQUEST_SCANNER);
						} else {
							Toast.makeText(getApplicationContext(),
									R.string.check_permission, Toast.LENGTH_SHORT)
									.show();
						}
					}
				});
	}

	private LinearLayout.LayoutParams linearParams;
	private LocationSource.OnLocationChangedListener mOnLocationChangedListener;
	private AMapLocationClient mLocationClient;

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// A successful fix is saved to shared preferences first, so other screens can read
		// the last position.
		if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
			return;
		}
		locationLatitude = aMapLocation.getLatitude();
		locationLongitude = aMapLocation.getLongitude();
		ShareUtil.putFloat(ShareUtil.CURRENT_LAT, (float) locationLatitude, FindCarportActivity.this);
		ShareUtil.putFloat(ShareUtil.CURRENT_LON, (float) locationLongitude, FindCarportActivity.this);
		// Records where the camera is pointing at the moment of this update.
		centerLatLng = aMap.getCameraPosition().target;
		// Only the first update moves the camera; posting to a Handler runs the move after this
		// callback returns, and the null check covers an activity destroyed in between. moveCamera
		// with true also loads parks.
		if (initLocation) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (aMap != null) {
						moveCamera(locationLatitude, locationLongitude, true);
					}
				}
			}, 0);
			initLocation = false;
		}

		// Forwarding the location to AMap's listener lets the map position its location layer.
		if (mOnLocationChangedListener != null && aMapLocation != null) {
			if (aMapLocation != null
					&& aMapLocation.getErrorCode() == 0) {
				mOnLocationChangedListener.onLocationChanged(aMapLocation);
			} else {
				String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
			}
		}
	}

	/**
	 * AMap calls this after setMyLocationEnabled(true); the client is created and started once,
	 * and a repeat activation only replaces the listener.
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
		mOnLocationChangedListener = onLocationChangedListener;
		if (null == mLocationClient) {
			mLocationClient = new AMapLocationClient(this);
			mLocationClient.setLocationListener(this);
			mLocationClient.startLocation();
		}
	}

	/**
	 * Stops and destroys the client and nulls it, so a later activate builds a fresh one.
	 */
	@Override
	public void deactivate() {
		if (null != mLocationClient) {
			mLocationClient.stopLocation();
			mLocationClient.onDestroy();
		}
		mLocationClient = null;
	}

	/**
	 * Jumps without animation to the point at LOCATION_CAMERA_LEVEL with tilt and bearing 0; when
	 * b is true it also calls loadData with isMovCamera set, so the zoom is recomputed from the
	 * response.
	 */
	private void moveCamera(double latitude, double longitude, boolean b) {
		CameraPosition cameraPosition = new CameraPosition(
				new LatLng(latitude, longitude), LOCATION_CAMERA_LEVEL, 0, 0);
		CameraUpdate mCameraUpdate = CameraUpdateFactory
				.newCameraPosition(cameraPosition);
		aMap.moveCamera(mCameraUpdate);
		if (b) {
			loadData(latitude, longitude, true);
		}
	}

	/**
	 * Redraws everything for a mode: resets the load-more text, clears the map, rebuilds the
	 * electronic list, draws each park through showMarker, adjusts zoom unless electZoom is set,
	 * sets the empty state, builds the top-three list and, when a search or load-more is active
	 * and this is not a reload, opens the popup.
	 */
	private void showMarkers(int showLevel) {
		nowMode = showLevel;
		loadTextTv.setText("点击展开更多");
		loadTextTv.setTextColor(getResources().getColor(R.color.material_text_car));
		findViewById(R.id.ll_load_more).setEnabled(true);
		parkList.clear();
		// clear removes every marker, so the location style is applied again right after.
		aMap.clear();
		aMap.setMyLocationStyle(myLocationStyle);
		LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
		if (eleParkList != null) {
			eleParkList.clear();
		}
		for (FindNearlyParkListBean.DataBean bea : nearParkList) {
			// In the electronic modes parks with payWay 1 are collected for the list, the zoom and
			// the empty check; showMarker itself skips the others when drawing.
			if (nowMode == MODE_ELECT || nowMode == MODE_PARK_E || nowMode == MODE_PRICE_E) {
				if (bea.getPayWay() == 1) {
					eleParkList.add(bea);
				}
			}
			parkList.add(bea);
			LatLng latLng = new LatLng(bea.getLatitude(), bea.getLongitude());
			boundsBuilder.include(latLng);
			showMarker(bea, showLevel);
		}
		if (!electZoom) {
			if (nowMode == MODE_ELECT || nowMode == MODE_PARK_E || nowMode == MODE_PRICE_E) {
				setElectZoomProportion(eleParkList);
			} else {
				setElectZoomProportion(nearParkList);
			}
		}

		findViewById(R.id.ll_load_more).setVisibility(View.VISIBLE);  //显示加载更多
		if (nowMode == MODE_ELECT || nowMode == MODE_PARK_E || nowMode == MODE_PRICE_E) {
			if (eleParkList == null || eleParkList.size() == 0) {
				findViewById(R.id.iv_list_arrow).setVisibility(View.GONE);
				findViewById(R.id.ll_load_more).setEnabled(false);
				loadTextTv.setText("附近暂无停车场");
				loadTextTv.setTextColor(Color.RED);
			}
		} else {
			if (nearParkList.size() > 0) {
				findViewById(R.id.iv_list_arrow).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.iv_list_arrow).setVisibility(View.GONE);
				findViewById(R.id.ll_load_more).setEnabled(false);
				loadTextTv.setText("附近暂无停车场");
				loadTextTv.setTextColor(Color.RED);
			}
		}

		// Top three parks for the popup: with five parks the first three are copied; with two,
		// newNearParkList simply refers to the source list.
		newNearParkList = new ArrayList<>();

		if (nowMode == MODE_ELECT || nowMode == MODE_PARK_E || nowMode == MODE_PRICE_E) {
			if (eleParkList.size() >= 3) {
				for (int i = 0; i < 3; i++) {
					newNearParkList.add(eleParkList.get(i));
				}
			} else {
				newNearParkList = eleParkList;
			}
			// The adapter class receives the full list through its static setList, while the popup
			// adapter built below gets only the top three.
			FindCarportListAdapter.setList(eleParkList);
		} else {
			if (nearParkList.size() >= 3) {
				for (int i = 0; i < 3; i++) {
					newNearParkList.add(nearParkList.get(i));
				}
			} else {
				newNearParkList = nearParkList;
			}
			FindCarportListAdapter.setList(nearParkList);
		}

		adapterPw = new FindCarportListAdapter(FindCarportActivity.this, newNearParkList);

		// After a pan, a location press or a filter change the list and its title are hidden.
		if (isReLoadLocation) {
			listTitleLl.setVisibility(View.GONE);
			llList.setVisibility(View.GONE);
		}
		//加载更多按钮由上到下显示列表
		if ((isSearch || isLoadMore) && !isReLoadLocation) {
			calculateHeight(newNearParkList.size());
			listTitleLl.setVisibility(View.VISIBLE);
			rvList.setAdapter(adapterPw);
			listTitleLl.setEnabled(true);
			for (FindNearlyParkListBean.DataBean bean : newNearParkList) {
				bestParkBean = bean;
				refreshChooseParkWindow(bestParkBean);
			}
		}

	}

	private MarkerOptions markerOptions;

	/**
	 * Builds a marker from the marker_big layout: tv_num is the park icon and the rel bubble holds
	 * a label. Non-electronic parks in electronic modes and any park in MODE_TRAF get no marker.
	 * The bean is attached to the marker so the click handler can read it.
	 */
	private void showMarker(FindNearlyParkListBean.DataBean currentTarget, int showLevel) {
		// nowMode is also assigned here, once per park drawn; showMarkers has already set it to
		// the same mode.
		nowMode = showLevel;
		if ((showLevel == MODE_ELECT && currentTarget.getPayWay() == 0) ||
				(showLevel == MODE_PARK_E && currentTarget.getPayWay() == 0) ||
				(showLevel == MODE_PRICE_E && currentTarget.getPayWay() == 0) ||
				showLevel == MODE_TRAF) {
			return;
		}
		View view = View.inflate(this, R.layout.marker_big, null);
		TextView numTv = (TextView) view.findViewById(R.id.tv_num);
		TextView priceTv = (TextView) view.findViewById(R.id.tittle);
		RelativeLayout rel = (RelativeLayout) view.findViewById(R.id.rel);
		switch (showLevel) {
			// The bubble reads "nearest" when the park is both cheapest and closest, "cheapest"
			// when only cheapest and "nearest" when only closest; with neither flag the bubble is
			// hidden.
			case MODE_NOMAL:
				Log.e("什么鬼", "正常模式");
				numTv.setBackground(currentTarget.getPayWay() == 0 ? getResources().getDrawable(R.drawable.selector_p) :
						getResources().getDrawable(R.drawable.selector_e));
				rel.setVisibility(View.VISIBLE);
				numTv.setVisibility(View.VISIBLE);

				int isMostCheap = (currentTarget.getIsMostCheap());
				int isMostClose = (currentTarget.getIsMostClose());
				rel.setBackground(getResources().getDrawable(R.drawable.img_bubble_recently));
				priceTv.setTextColor(getResources().getColor(R.color.white));
				if (isMostCheap == 1 && isMostClose == 1) {
					priceTv.setText(distance);
				} else if (isMostCheap == 1) {
					priceTv.setText(cheap);
				} else if (isMostClose == 1) {
					priceTv.setText(distance);
				} else {
					rel.setVisibility(View.GONE);
				}
				break;
			// A price of 0 shows "free", otherwise getPrice formats it (5 becomes "¥5.00"); the
			// cheapest park gets the highlighted bubble and white text.
			case MODE_PRICE://查看车场价格
				numTv.setBackground(currentTarget.getPayWay() == 0 ? getResources().getDrawable(R.drawable.selector_p) :
						getResources().getDrawable(R.drawable.selector_e));
				rel.setVisibility(View.VISIBLE);
				numTv.setVisibility(View.VISIBLE);
				Log.i("jam", "showMarker: " + currentTarget.getIsMostCheap());
				if (currentTarget.getIsMostCheap() == 1) {
					rel.setBackground(getResources().getDrawable(R.drawable.img_bubble_min_default));
					priceTv.setTextColor(getResources().getColor(R.color.white));
				} else {
					priceTv.setTextColor(getResources().getColor(R.color.colorAccent));
				}
				if (currentTarget.getPrices() == 0) {
					priceTv.setText("免费");
				} else {
					priceTv.setText(this.getPrice(currentTarget.getPrices()));
				}
				break;
			// bookSupport 0 shows the total space count as "车位N"; any other value shows empty
			// spaces as "空位N", highlighting the park flagged as having the most spaces.
			case MODE_PARK://查看车位情况
				rel.setVisibility(View.VISIBLE);
				numTv.setVisibility(View.VISIBLE);
				numTv.setBackground(currentTarget.getPayWay() == 0 ? getResources().getDrawable(R.drawable.selector_p) :
						getResources().getDrawable(R.drawable.selector_e));
				int type = currentTarget.getBookSupport();
				if (type == 0) {
					priceTv.setText("车位" + String.valueOf(currentTarget.getSpaceNum()));
					priceTv.setTextColor(getResources().getColor(R.color.colorAccent));
				} else {
					if (currentTarget.getIsMostSpaceNum() == 1) {
						rel.setBackground(getResources().getDrawable(R.drawable.img_bubble_min_default));
						priceTv.setTextColor(getResources().getColor(R.color.white));
					} else {
						priceTv.setTextColor(getResources().getColor(R.color.colorAccent));
					}
					priceTv.setText("空位" + String.valueOf(currentTarget.getEmptySpace()));
				}
				break;
			case MODE_ELECT://电子支付
				if (currentTarget.getPayWay() == 1) {
					int isMostCheapE = (currentTarget.getIsMostCheap());
					int isMostCloseE = (currentTarget.getIsMostClose());
					numTv.setBackground(getResources().getDrawable(R.drawable.selector_e));
					rel.setBackground(getResources().getDrawable(R.drawable.img_bubble_recently));
					priceTv.setTextColor(getResources().getColor(R.color.white));
					if (isMostCheapE == 1 && isMostCloseE == 1) {
						priceTv.setText(distance);
					} else if (isMostCheapE == 1) {
						priceTv.setText(cheap);
					} else if (isMostCloseE == 1) {
						priceTv.setText(distance);
					} else {
						rel.setVisibility(View.GONE);
					}
				} else {
					numTv.setVisibility(View.GONE);
					rel.setVisibility(View.GONE);
				}
				break;
			case MODE_PRICE_E://电子支付+查看车场价格
				if (currentTarget.getPayWay() == 1) {
					rel.setVisibility(View.VISIBLE);
					numTv.setVisibility(View.VISIBLE);
					numTv.setBackground(getResources().getDrawable(R.drawable.selector_e));
					if (currentTarget.getIsMostCheap() == 1) {
						rel.setBackground(getResources().getDrawable(R.drawable.img_bubble_min_default));
						priceTv.setTextColor(getResources().getColor(R.color.white));
					} else {
						priceTv.setTextColor(getResources().getColor(R.color.colorAccent));
					}
					if (currentTarget.getPrices() == 0) {
						priceTv.setText("免费");
					} else {
						priceTv.setText(this.getPrice(currentTarget.getPrices()));
					}
				} else {
					numTv.setVisibility(View.GONE);
					rel.setVisibility(View.GONE);
				}
				break;
			case MODE_PARK_E://电子支付+查看车位情况
				if (currentTarget.getPayWay() == 1) {
					rel.setVisibility(View.VISIBLE);
					numTv.setVisibility(View.VISIBLE);
					numTv.setBackground(getResources().getDrawable(R.drawable.selector_e));
					//设置车位还是剩余车位显示
					int type1 = currentTarget.getBookSupport();
					if (type1 == 0) {
						priceTv.setText("车位" + String.valueOf(currentTarget.getSpaceNum()));
						priceTv.setTextColor(getResources().getColor(R.color.colorAccent));
					} else {
						if (currentTarget.getIsMostSpaceNum() == 1) {
							rel.setBackground(getResources().getDrawable(R.drawable.img_bubble_min_default));
							priceTv.setTextColor(getResources().getColor(R.color.white));
						} else {
							priceTv.setTextColor(getResources().getColor(R.color.colorAccent));
						}
						priceTv.setText("空位" + String.valueOf(currentTarget.getEmptySpace()));
					}
				} else {
					numTv.setVisibility(View.GONE);
					rel.setVisibility(View.GONE);
				}
				break;
		}
		// The inflated view is never attached to a window; fromView renders it into the marker
		// bitmap.
		BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromView(view);
		Marker marker = null;
		Log.e("什么鬼", "正常添加");
		marker = aMap.addMarker(markerOptions
				.icon(markerIcon).position(new LatLng(currentTarget.getLatitude(), currentTarget.getLongitude()))
		);
		Log.e("什么鬼", "正常显示");
		marker.setObject(currentTarget);
	}

	/**
	 * 生成marker图标：isZ为true且marker已放大时还原为默认样式，否则显示为选中样式
	 */
	private BitmapDescriptor getBitmapDes(FindNearlyParkListBean.DataBean currentTarget, boolean isZ) {
		View view = View.inflate(this, R.layout.marker_big, null);
		TextView numTv = (TextView) view.findViewById(R.id.tv_num);
		TextView priceTv = (TextView) view.findViewById(R.id.tittle);
		RelativeLayout rel = (RelativeLayout) view.findViewById(R.id.rel);
		boolean big = currentTarget.isBig();
		switch (nowMode) {
			case MODE_NOMAL:
				if (big && isZ) {
					numTv.setBackground(currentTarget.getPayWay() == 0 ? getResources().getDrawable(R.drawable.img_park_default) :
							getResources().getDrawable(R.drawable.img_epay_default));
					currentTarget.setBig(false);
				} else {
					numTv.setBackground(currentTarget.getPayWay() == 0 ? getResources().getDrawable(R.drawable.img_park_pitch) :
							getResources().getDrawable(R.drawable.img_epay_pitch));
					currentTarget.setBig(true);
				}
				rel.setVisibility(View.VISIBLE);
				numTv.setVisibility(View.VISIBLE);
				int isMostCheap = currentTarget.getIsMostCheap();
				int isMostClose = currentTarget.getIsMostClose();
				if (big && isZ) {
					rel.setBackground(getResources().getDrawable(R.drawable.img_bubble_recently));
					priceTv.setTextSize(8f);
				} else {
					rel.setBackground(getResources().getDrawable(R.drawable.img_bubble_recently_pitch));
					priceTv.setTextSize(12f);
				}
				priceTv.setTextColor(getResources().getColor(R.color.white));
				if (isMostCheap == 1 && isMostClose == 1) {
					priceTv.setText(distance);
				} else if (isMostCheap == 1) {
					priceTv.setText(cheap);
				} else if (isMostClose == 1) {
					priceTv.setText(distance);
				} else {
					rel.setVisibility(View.GONE);
				}
				rel.setGravity(Gravity.CENTER);
				break;
			case MODE_PRICE://查看车场价格
				rel.setVisibility(View.VISIBLE);
				numTv.setVisibility(View.VISIBLE);
				if (big && isZ) {
					numTv.setBackground(currentTarget.getPayWay() == 0 ? getResources().getDrawable(R.drawable.img_park_default) :
							getResources().getDrawable(R.drawable.img_epay_default));
					if (currentTarget.getIsMostCheap() == 1) {
						rel.setBackground(getResources().getDrawable(R.drawable.img_bubble_min_default));
						priceTv.setTextColor(getResources().getColor(R.color.white));
					} else {
						rel.setBackground(getResources().getDrawable(R.drawable.img_bubble_default));
						priceTv.setTextColor(getResources().getColor(R.color.colorAccent));
					}
					priceTv.setTextSize(8f);
					currentTarget.setBig(false);
				} else {
					numTv.setBackground(currentTarget.getPayWay() == 0 ? getResources().getDrawable(R.drawable.img_park_pitch) :
							getResources().getDrawable(R.drawable.img_epay_pitch));
					if (currentTarget.getIsMostCheap() == 1) {
						rel.setBackground(getResources().getDrawable(R.drawable.img_bubble_min_pitch));
						priceTv.setTextColor(getResources().getColor(R.color.white));
					} else {
						rel.setBackground(getResources().getDrawable(R.drawable.img_bubble_pitch));
						priceTv.setTextColor(getResources().getColor(R.color.colorAccent));
					}
					priceTv.setTextSize(12f);
					currentTarget.setBig(true);
				}
				if (currentTarget.getPrices() == 0) {
					priceTv.setText("免费");
				} else {
					priceTv.setText(this.getPrice(currentTarget.getPrices()));
				}
				rel.setGravity(Gravity.CENTER);
				break;
			case MODE_PARK://查看车位情况
				rel.setVisibility(View.VISIBLE);
				numTv.setVisibility(View.VISIBLE);
				if (big && isZ) {
					numTv.setBackground(currentTarget.getPayWay() == 0 ? getResources().getDrawable(R.drawable.img_park_default) :
							getResources().getDrawable(R.drawable.img_epay_default));
					currentTarget.setBig(false);
					priceTv.setTextSize(8f);
				} else {
					numTv.setBackground(currentTarget.getPayWay() == 0 ? getResources().getDrawable(R.drawable.img_park_pitch) :
							getResources().getDrawable(R.drawable.img_epay_pitch));
					currentTarget.setBig(true);
					priceTv.setTextSize(12f);
				}
				int type = currentTarget.getBookSupport();
				if (type == 0) {
					if (big && isZ) {
						rel.setBackground(getResources().getDrawable(R.drawable.img_bubble_default));
					} else {
						rel.setBackground(getResources().getDrawable(R.drawable.img_bubble_pitch));
					}
					priceTv.setText("车位" + String.valueOf(currentTarget.getSpaceNum()));
					priceTv.setTextColor(getResources().getColor(R.color.colorAccent));
				} else {
					if (currentTarget.getIsMostSpaceNum() == 1) {
						if (big && isZ) {
							priceTv.setTextSize(8f);
							rel.setBackground(getResources().getDrawable(R.drawable.img_bubble_min_default));
							priceTv.setTextColor(getResources().getColor(R.color.white));
						} else {
							priceTv.setTextSize(12f);
							rel.setBackground(getResources().getDrawable(R.drawable.img_bubble_min_pitch));
							priceTv.setTextColor(getResources().getColor(R.color.white));
						}
					} else if (big && isZ) {
						rel.setBackground(getResources().getDrawable(R.drawable.img_bubble_default));
						priceTv.setTextColor(getResources().getColor(R.color.colorAccent));
					} else {
						rel.setBackground(getResources().getDrawable(R.drawable.img_bubble_pitch));
						priceTv.setTextColor(getResources().getColor(R.color.colorAccent));
					}
					priceTv.setText("空位" + String.valueOf(currentTarget.getEmptySpace()));
				}
				rel.setGravity(Gravity.CENTER);
				break;
			case MODE_ELECT://电子支付
				if (currentTarget.getPayWay() == 1) {
					int isMostCheapE = currentTarget.getIsMostCheap();
					int isMostCloseE = currentTarget.getIsMostClose();
					if (big && isZ) {
						numTv.setBackground(getResources().getDrawable(R.drawable.img_epay_default));
						rel.setBackground(getResources().getDrawable(R.drawable.img_bubble_recently));
						currentTarget.setBig(false);
						priceTv.setTextSize(8f);
					} else {
						numTv.setBackground(getResources().getDrawable(R.drawable.img_epay_pitch));
						rel.setBackground(getResources().getDrawable(R.drawable.img_bubble_recently_pitch));
						currentTarget.setBig(true);
						priceTv.setTextSize(12f);
					}
					priceTv.setTextColor(getResources().getColor(R.color.white));
					if (isMostCheapE == 1 && isMostCloseE == 1) {
						priceTv.setText(distance);
					} else if (isMostCheapE == 1) {
						priceTv.setText(cheap);
					} else if (isMostCloseE == 1) {
						priceTv.setText(distance);
					} else {
						rel.setVisibility(View.GONE);
					}
				} else {
					numTv.setVisibility(View.GONE);
					rel.setVisibility(View.GONE);
				}
				rel.setGravity(Gravity.CENTER);
				break;
			case MODE_PRICE_E://电子支付+查看车场价格
				if (currentTarget.getPayWay() == 1) {
					rel.setVisibility(View.VISIBLE);
					numTv.setVisibility(View.VISIBLE);
					if (big && isZ) {
						numTv.setBackground(getResources().getDrawable(R.drawable.img_epay_default));
						if (currentTarget.getIsMostCheap() == 1) {
							rel.setBackground(getResources().getDrawable(R.drawable.img_bubble_min_default));
							priceTv.setTextColor(getResources().getColor(R.color.white));
						} else {
							rel.setBackground(getResources().getDrawable(R.drawable.img_bubble_default));
							priceTv.setTextColor(getResources().getColor(R.color.colorAccent));
						}
						currentTarget.setBig(false);
						priceTv.setTextSize(8f);
					} else {
						numTv.setBackground(getResources().getDrawable(R.drawable.img_epay_pitch));
						if (currentTarget.getIsMostCheap() == 1) {
							rel.setBackground(getResources().getDrawable(R.drawable.img_bubble_min_pitch));
							priceTv.setTextColor(getResources().getColor(R.color.white));
						} else {
							rel.setBackground(getResources().getDrawable(R.drawable.img_bubble_pitch));
							priceTv.setTextColor(getResources().getColor(R.color.colorAccent));
						}
						currentTarget.setBig(true);
						priceTv.setTextSize(12f);
					}
					if (currentTarget.getPrices() == 0) {
						priceTv.setText("免费");
					} else {
						priceTv.setText(this.getPrice(currentTarget.getPrices()));
					}
				} else {
					numTv.setVisibility(View.GONE);
					rel.setVisibility(View.GONE);
				}
				rel.setGravity(Gravity.CENTER);
				break;
			case MODE_PARK_E://电子支付+查看车位情况
				if (currentTarget.getPayWay() == 1) {
					rel.setVisibility(View.VISIBLE);
					numTv.setVisibility(View.VISIBLE);
					int type1 = currentTarget.getBookSupport();
					if (big && isZ) {
						numTv.setBackground(getResources().getDrawable(R.drawable.img_epay_default));
						currentTarget.setBig(false);
						priceTv.setTextSize(8f);
					} else {
						numTv.setBackground(getResources().getDrawable(R.drawable.img_epay_pitch));
						currentTarget.setBig(true);
						priceTv.setTextSize(12f);
					}
					if (type1 == 0) {
						if (big && isZ) {
							rel.setBackground(getResources().getDrawable(R.drawable.img_bubble_default));
						} else {
							rel.setBackground(getResources().getDrawable(R.drawable.img_bubble_pitch));
						}
						priceTv.setText("车位" + String.valueOf(currentTarget.getSpaceNum()));
						priceTv.setTextColor(getResources().getColor(R.color.colorAccent));
					} else {
						if (currentTarget.getIsMostSpaceNum() == 1) {
							if (big && isZ) {
								rel.setBackground(getResources().getDrawable(R.drawable.img_bubble_min_default));
								priceTv.setTextColor(getResources().getColor(R.color.white));
							} else {
								rel.setBackground(getResources().getDrawable(R.drawable.img_bubble_min_pitch));
								priceTv.setTextColor(getResources().getColor(R.color.white));
							}
						} else if (big && isZ) {
							rel.setBackground(getResources().getDrawable(R.drawable.img_bubble_default));
							priceTv.setTextColor(getResources().getColor(R.color.colorAccent));
						} else {
							rel.setBackground(getResources().getDrawable(R.drawable.img_bubble_pitch));
							priceTv.setTextColor(getResources().getColor(R.color.colorAccent));
						}
						priceTv.setText("空位" + String.valueOf(currentTarget.getEmptySpace()));
					}
				} else {
					numTv.setVisibility(View.GONE);
					rel.setVisibility(View.GONE);
				}
				rel.setGravity(Gravity.CENTER);
				break;
			// Any other mode returns the layout as inflated.
			default:
				break;
		}
		return BitmapDescriptorFactory.fromView(view);
	}

	/**
	 * mPoint and mLatlng hold the screen center and its map coordinate from toGeoLocation; height
	 * and width are the display size in pixels from onCreate; locationLatitude and
	 * locationLongitude are the last successful location update.
	 */
	private LatLng mLatlng;
	private int height;
	private int width;
	private Point mPoint;
	private Bitmap bigMap;
	private Bitmap smallMap;
	private LatLng centerLatLng;
	private double locationLatitude;
	private double locationLongitude;

	/**
	 * Converts the screen center, e.g. (540,960) on a 1080×1920 display, to a map coordinate
	 * through the projection and reloads parks there without changing the zoom.
	 */
	private void toGeoLocation() {
		mPoint = new Point(width / 2, height / 2);
		mLatlng = aMap.getProjection().fromScreenLocation(mPoint);
		if (mLatlng != null) {
			Log.i("latitude", mLatlng.latitude + "");
			Log.i("longitude", mLatlng.longitude + "");
			loadData(mLatlng.latitude, mLatlng.longitude, false);
		}
	}

	/**
	 * 根据距离远近算出地图缩放比例
	 */
	public void setZoomProportion(FindNearlyParkListBean findNearlyParkListBean) {
		long a = 0;
		if (findNearlyParkListBean.getData().size() > 0) {
			for (int i = 0; i < findNearlyParkListBean.getData().size(); i++) {
				if (i < 10) {
					a += (long) findNearlyParkListBean.getData().get(i).getDistance();
				}
				if (i >= 10) {
					break;
				}
			}
		}
		if (findNearlyParkListBean.getData().size() == 0) {
			if (findNearlyParkListBean.getData().size() > 10) {
				a = a / 10;
			} else {
				a = a / 1;
			}
		} else {
			if (findNearlyParkListBean.getData().size() > 10) {
				a = a / 10;
			} else {
				a = a / findNearlyParkListBean.getData().size();
			}
		}
		if (a <= 550) {
			LOCATION_CAMERA_LEVEL = 16;
		} else if (a >= 550 && a <= 900) {
			LOCATION_CAMERA_LEVEL = 15;
		} else if (a >= 900 && a <= 1800) {
			LOCATION_CAMERA_LEVEL = 14;
		} else if (a > 1800) {
			LOCATION_CAMERA_LEVEL = 12;
		} else {
			LOCATION_CAMERA_LEVEL = 12;
		}
		// The result is also kept in LOCATION_CAMERA_LEVEL, so later moveCamera calls reuse it.
		aMap.moveCamera(CameraUpdateFactory.zoomTo(LOCATION_CAMERA_LEVEL));
	}

	/**
	 * Same averaging and zoom bands as setZoomProportion but over a plain list; showMarkers passes
	 * either the electronic subset or the full list depending on the mode.
	 */
	public void setElectZoomProportion(ArrayList<FindNearlyParkListBean.DataBean> findNearlyParkListBean) {
		long a = 0;
		for (int i = 0; i < findNearlyParkListBean.size(); i++) {
			if (i < 10) {
				a += (long) findNearlyParkListBean.get(i).getDistance();
			}
			if (i >= 10) {
				break;
			}
		}
		if (findNearlyParkListBean.size() == 0) {
			if (findNearlyParkListBean.size() > 10) {
				a = a / 10;
			} else {
				a = a / 1;
			}
		} else {
			if (findNearlyParkListBean.size() > 10) {
				a = a / 10;
			} else {
				a = a / findNearlyParkListBean.size();
			}
		}
		if (a <= 550) {
			LOCATION_CAMERA_LEVEL = 16;
		} else if (a >= 550 && a <= 900) {
			LOCATION_CAMERA_LEVEL = 15;
		} else if (a >= 900 && a <= 1800) {
			LOCATION_CAMERA_LEVEL = 14;
		} else if (a > 1800) {
			LOCATION_CAMERA_LEVEL = 12;
		} else {
			LOCATION_CAMERA_LEVEL = 12;
		}
		aMap.moveCamera(CameraUpdateFactory.zoomTo(LOCATION_CAMERA_LEVEL));
	}

	/**
	 * Requests nearby parks for a point asynchronously. Errors only unblock clicks and show a
	 * notice; a response arriving after onDestroy (aMap or the popup null) is dropped. A
	 * completeCode other than 1 shows the server's reason message.
	 */
	private void loadData(double latitude, double longitude, final boolean isMovCamera) {
		refreshing = true;
		HttpUtil.getInstance().getNearParkList(new Observer<FindNearlyParkListBean>() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				initFinish = true;
				refreshing = false;
				Toast.makeText(FindCarportActivity.this,
						R.string.service_error_notice, Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onNext(final FindNearlyParkListBean findNearlyParkListBean) {
				if (aMap == null || chooseParkWindow == null) {
					return;
				}
				initFinish = true;
				refreshing = false;
				if (findNearlyParkListBean.getCompleteCode() == 1) {
					if (isMovCamera) {
						setZoomProportion(findNearlyParkListBean);
					}
					// The three filter buttons only get their click listener once a successful
					// response arrives.
					ivPriceCarport.setOnClickListener(FindCarportActivity.this);
					ivOnlinePay.setOnClickListener(FindCarportActivity.this);
					ivFreeAll.setOnClickListener(FindCarportActivity.this);

					// Empty result: selections are cleared, the popup closed, every map overlay
					// removed, and calculateHeight(0) shows the "no parks nearby" state.
					if (findNearlyParkListBean.getData().size() == 0) {
						showChooseParkState = false;
						nearParkList.clear();
						parkBean = null;
						bestParkBean = null;
						chooseParkWindow.dismiss();
						aMap.clear(true);
						calculateHeight(nearParkList.size());
					} else {
						showChooseParkState = true;
						nearParkList.clear();
						// The response list replaces nearParkList, and its first park becomes both
						// parkBean and bestParkBean, which the load-more title and later popups
						// use.
						nearParkList = (ArrayList<FindNearlyParkListBean.DataBean>) findNearlyParkListBean.getData();
						FindCarportListAdapter.setList(nearParkList);
						bestParkBean = nearParkList.get(0);
						parkBean = bestParkBean;
						// During a search the list title and container are shown; the top scanner
						// button only swaps in when this load was not triggered as a reload.
						if (isSearch) {
							if (!isReLoadLocation) {
								scannerTopTv.setVisibility(View.VISIBLE);
								scannerTv.setVisibility(View.GONE);
							}
							if (parkBean.getAddress().length() >= 13) {
								listTitleTv.setText("“" + parkBean.getAddress().substring(0, 13) + "...”" + " 附近停车场");
							} else {
								listTitleTv.setText("“" + parkBean.getAddress() + "...”" + " 附近停车场");
							}
							llList.setVisibility(View.VISIBLE);
						} else {
							listTitleLl.setVisibility(View.GONE);
						}
						// Redraw in whichever mode is active, so a reload keeps the user's filter
						// selection.
						showMarkers(nowMode);

					}
				} else {
					Toast.makeText(FindCarportActivity.this, findNearlyParkListBean.getReasonMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}, latitude, longitude);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_SEARCH_MAP) {
			// Result code 3 from the search screen also carries a PoiItem under "result"; it and code 1,
			// a picked suggestion, carry the place as "searchLat", "searchLon" and "address". The camera
			// moves there and parks are reloaded with search and load-more turned on.
			if (resultCode == 3 || resultCode == 1) {
				item = data.getParcelableExtra("result");
				isSearch = true;
				isReLoadLocation = false;
				isOk = true;
				isLoadMore = true;
				chooseParkWindow.dismiss();
				moveCamera(data.getDoubleExtra("searchLat", 0), data.getDoubleExtra("searchLon", 0), true);
				myLocationStyle.showMyLocation(false);
				tvSearch.setText(data.getStringExtra("address"));
			}
		} else if (requestCode == REQUEST_SCANNER) {
			// For a scan, result_type 1 carries the decoded string: CouponUtil.getCoupon gets it
			// first, and only when that returns false does ScanResultHandler handle it.
			// result_type 2 means decoding failed.
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle == null) {
					return;
				}
				if (bundle.getInt("result_type") == 1) {
					String result = bundle.getString("result_string");
					boolean orderCodeResult = CouponUtil.getCoupon(result, bundle, this);
					if (!orderCodeResult) {
						ScanResultHandler.mainActivityScan(result, this);
					}
				} else if (bundle.getInt("result_type") == 2) {
					Toast.makeText(getApplicationContext(), "解析二维码失败", Toast.LENGTH_LONG).show();
				}
			}
		}
	}


	/**
	 * Shows the popup at the bottom of the map and hands the park to the current adapter, so
	 * adapterPw must already exist; a null park instead closes the popup and resets the scanner
	 * state.
	 */
	private void refreshChooseParkWindow(FindNearlyParkListBean.DataBean data) {
		if (data != null) {
			/**
			 * 适配7.0
			 */
			if (android.os.Build.VERSION.SDK_INT == 24) {
				int[] location = new int[2];
				mapView.getLocationOnScreen(location);
				int y = location[1];
				int w = View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED);
				int h = View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED);
				rvList.measure(w, h);
				int hei = rvList.getMeasuredHeight();
				if (listTitleLl.getVisibility() == View.VISIBLE) {
					chooseParkWindow.showAtLocation(mapView,
							Gravity.NO_GRAVITY, 0, height - hei - y);
				} else {
					chooseParkWindow.showAtLocation(mapView,
							Gravity.NO_GRAVITY, 0, height - hei);
				}
				Log.i("rvList.getHeight() = ", rvList.getHeight() + "");
				Log.i("y = ", y + "");
			} else {
				chooseParkWindow.showAtLocation(mapView, Gravity.BOTTOM, 0, 0);
			}
			showChooseParkState = true;
			adapterPw.setBean(data);
			adapterPw.setLatLon(data.getLatitude(), data.getLongitude());
		} else {
			chooseParkWindow.dismiss();
			setScannerView();
			llList.setVisibility(View.GONE);
		}
	}


	/**
	 * Two fixed decimals, at least one integer digit and no grouping: 12 gives "¥12.00", 3.5 gives
	 * "¥3.50".
	 */
	private String getPrice(double price) {

		DecimalFormat df = new DecimalFormat("######0.00");

		return "¥" + df.format(price);
	}

	/**
	 * 图片放大
	 */
	private Bitmap big(Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postScale(1.25f, 1.25f); //长和宽放大缩小的比例
		Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return resizeBmp;
	}

	/**
	 * 图片缩小
	 */
	private Bitmap small(Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postScale(0.8f, 0.8f); //长和宽放大缩小的比例
		Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return resizeBmp;
	}

	private void toast(String s) {
		MyToast.makeText(this, s, Toast.LENGTH_SHORT).show();
	}

	private FindNearlyParkListBean.DataBean nowWindowBean;
	/**
	 * Request codes that onActivityResult uses to tell a scan result from a search result.
	 */
	private static final int REQUEST_SCANNER = 4;
	private static final int REQUEST_SEARCH_MAP = 3;
	private TextView loadTextTv;
	private AppCompatImageView ivTraffic;
}
