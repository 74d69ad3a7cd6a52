/*
 * Lets the user pick a location on a map and returns its coordinates to the caller. On start it
 * searches for points of interest within 1000 metres of the lat/lon passed in the Intent. Keyword
 * searches then come from the search box or, when the Intent has a type extra, from voice
 * recognition. Each non-empty result list recentres the map on its first item and selects it. The
 * map's location layer pulls fixes through activate and onLocationChanged and centres the map
 * once, on the first fix. The confirm button sends the selected item's latitude and longitude back
 * with result code 1.
 */
package dorvoto.dorvoto_tinghuasuan.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.carportmarket.adapter.SearchActivityAdapter;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import dorvoto.dorvoto_tinghuasuan.util.TTSController;

/**
 * @classname 查找位置页面
 */
public class SearchActivity extends BaseActivity implements LocationSource, AMapLocationListener,
        PoiSearch.OnPoiSearchListener, View.OnClickListener,TTSController.resultListen {

    private EditText edtSearch;//搜索框
    private TextView sureTv;//确定按钮

    private RecyclerView mListView; //查找位置列表
    private SearchActivityAdapter searchActivityAdapter;

    //地图相关
    private MapView mapView;//地图view
    private AMap aMap;
    private TTSController mTtsManager;
    private MyLocationStyle myLocationStyle;
    private UiSettings uiSettings;
    private ImageView locationIv;//定位当前按钮
    /**
     * Centre of the default nearby search, read from the Intent as doubles and narrowed to float;
     * both default to 0 when absent.
     */
    private float lat, lon;
    /**
     * Currently chosen result. It is set to the first item of each non-empty search and replaced
     * by list taps, and the confirm button returns it. An empty search leaves the previous choice
     * in place.
     */
    private PoiItem mPoiItem;
    /**
     * Zoom level used both at map setup and for every camera move.
     */
    private final float mapZoom = 14;
    //高德定位
    private AMapLocationClient mLocationClient;
    private LocationSource.OnLocationChangedListener mOnLocationChangedListener;
    private final int LOCATION_BETWEEN_TIME = 2000;//定位刷新时间
    /**
     * True until the first successful fix; only that fix saves the city code and recentres the
     * map.
     */
    private boolean initLocation = true;
    /**
     * Latest successful fix, overwritten on every good callback and read by the deferred camera
     * move.
     */
    private double locationLatitude, locationLongitude;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // The search started by initData is asynchronous; its handler uses the list, keyboard and
        // map that initView sets up.
        initData();
        initView(savedInstanceState);
    }

    private void initView(Bundle savedInstanceState) {
        Toolbar toolbarFragment = (Toolbar) findViewById(R.id.toolbar);
        TextView actionTitle=((TextView)findViewById(R.id.tv_title));
        actionTitle.setText("位置");
        setSupportActionBar(toolbarFragment);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbarFragment.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mListView = (RecyclerView) findViewById(R.id.listview);
        mListView.setLayoutManager(new LinearLayoutManager(this));
        edtSearch = (EditText) findViewById(R.id.tv_find_search);
        sureTv=(TextView) findViewById(R.id.tv_progress_query);
        sureTv.setText("确定");
        sureTv.setVisibility(View.VISIBLE);
        sureTv.setOnClickListener(this);

        // Only the keyboard's search action with non-blank text triggers a search, and that search
        // is unbounded (type 1). Returning false otherwise leaves the action to the editor's
        // default handling.
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH && !TextUtils.isEmpty(edtSearch.getText().toString().trim())) {
                    searchPoi(edtSearch.getText().toString().trim(), 1);
                    return true;
                }
                return false;
            }
        });

        //地图相关
        mapView = (MapView) findViewById(R.id.map_view);
        // MapView needs the saved state here, and the onResume, onPause and onDestroy forwards
        // below, to follow the activity's lifecycle.
        mapView.onCreate(savedInstanceState);
        locationIv = (ImageView) findViewById(R.id.iv_location_1);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        aMap.moveCamera(CameraUpdateFactory.zoomTo(mapZoom));
        uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);//设置自带的缩放按钮是否显示
        uiSettings.setMyLocationButtonEnabled(false);//设置自带的定位按钮是否显示
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.interval(LOCATION_BETWEEN_TIME);//设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        myLocationStyle.myLocationType(0);
        myLocationStyle.showMyLocation(false);//是否显示蓝点
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.icon_location_map));
        myLocationStyle.strokeColor(getResources().getColor(R.color.map_circle_color));  //设置定位蓝点精度圆圈的边框颜色
        myLocationStyle.radiusFillColor(getResources().getColor(R.color.map_circle_color));  //设置定位蓝点精度圆圈的填充颜色
        aMap.setMyLocationStyle(myLocationStyle);
        // Enabling the location layer with this activity as its source makes the map call
        // activate, which starts the location client; deactivate stops it.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位
    }
    
    

    private void initData() {
        if (getIntent().hasExtra("type")) {//语音搜索初始化
            mTtsManager = TTSController.getInstance(this);
            mTtsManager.initSpeech();
            mTtsManager.init();
            mTtsManager.setResultListen(this);
        }
        lat = (float) getIntent().getDoubleExtra("lat", 0.0);
        lon = (float) getIntent().getDoubleExtra("lon", 0.0);
        // An empty keyword with type 0 gives the default nearby search around lat/lon.
        searchPoi("", 0);
    }

    /**
     * Builds a query for the keyword with page size 10 and starts it asynchronously, with
     * onPoiSearched as the callback. Type 0 limits the search to a 1000-metre circle around
     * lat/lon, and any other type leaves it unbounded. Example: searchPoi("", 0) at the Intent
     * coordinates lists up to 10 places within 1 km.
     */
    private void searchPoi(String keyWord, int type) {

        PoiSearch.Query query = new PoiSearch.Query(keyWord, "", "");
        query.setPageSize(10);
        PoiSearch poiSearch = new PoiSearch(this, query);

        if (type == 0) {//默认搜索，附近的地点
            //设置搜索区域为以lat、lon点为圆心，其周围1000米范围
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(lat, lon), 1000));
        }
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mOnLocationChangedListener = onLocationChangedListener;
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(this);
            mLocationClient.setLocationListener(this);
            //启动定位
            mLocationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Null locations and any non-zero error code are ignored, and the previous fix is kept.
        if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
            return;
        }
        locationLatitude = aMapLocation.getLatitude();
        locationLongitude = aMapLocation.getLongitude();
        if (initLocation) {
            ShareUtil.putString(ShareUtil.CITY_CODE, aMapLocation.getCityCode(), this);
            Handler handler = new Handler();
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    if (aMap != null) {
                        moveCamera(locationLatitude, locationLongitude);
                    }
                }
            };
            // Posting with zero delay runs the move later from this thread's message queue. The
            // null check inside the runnable skips the move if onDestroy has cleared aMap by then.
            handler.postDelayed(run, 0);
            initLocation = false;
        }
    }

    // 移动至
    private void moveCamera(double lat, double lng) {
        // Jumps the camera straight to the point at mapZoom, with tilt 0 and bearing 0, without
        // animation.
        CameraUpdate update = CameraUpdateFactory
                .newCameraPosition(new CameraPosition(new LatLng(lat, lng),
                        mapZoom, 0, 0));
        aMap.moveCamera(update);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // aMap is cleared so that camera moves arriving later skip the map. The voice controller
        // and location client are released only if they were created.
        super.onDestroy();
        mapView.onDestroy();
        aMap = null;
        if (mTtsManager != null) {
            mTtsManager.setNull();
            mTtsManager = null;
        }
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }


    @Override public void onPoiItemSearched(PoiItem poiItem, int i) { }
    //搜索结果
    @Override
    public void onPoiSearched(final PoiResult poiResult, int i) {
        // A failed search (no network) answers a null result.
        if (poiResult == null) {
            return;
        }
        Log.e("什么鬼", "搜索地址" + poiResult.getPois().size());
        if (poiResult.getPois().size() > 0) {
            Log.e("什么鬼", "搜索地址" + poiResult.getPois().get(0).getAdName());
        }
        // The first result becomes the selection and the map centres on it, so confirming without
        // a tap returns that place.
        if (poiResult.getPois().size() > 0) {//定位第一个结果
            mPoiItem = poiResult.getPois().get(0);
            PoiItem poiItem = poiResult.getPois().get(0);
            if (aMap != null) {
                moveCamera(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude());
            }
        }
        // Each search replaces the list with a fresh adapter. The tap listener closes over this
        // poiResult, so positions index into the current result list.
        searchActivityAdapter = new SearchActivityAdapter(R.layout.item_search, poiResult.getPois());
        mListView.setAdapter(searchActivityAdapter);
        hideKeyboard();
        searchActivityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap marks the row in the adapter and changes the selection without moving the
                // camera.
                searchActivityAdapter.setPosition(position);
                mPoiItem = poiResult.getPois().get(position);
            }
        });
    }

    // 隐藏键盘
    public void hideKeyboard() {
        // Hides the soft keyboard for the search box's window once results arrive; the null check
        // covers a missing input service.
        InputMethodManager inputMethodManager =
                (InputMethodManager) edtSearch.getContext().getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);
        }
    }
    //确定
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_progress_query://位置确定
                Log.e("什么鬼","点击了"+mPoiItem);
                // Nothing happens until a selection exists, that is, until some search has
                // returned at least one result.
                if (null != mPoiItem){
                    Intent intent = new Intent();
                    intent.putExtra("searchLat", mPoiItem.getLatLonPoint().getLatitude());
                    intent.putExtra("searchLon", mPoiItem.getLatLonPoint().getLongitude());
                    // The caller receives result code 1, with searchLat and searchLon as doubles.
                    setResult(1, intent);
                    finish();
                }
                break;
        }

    }
    //语音搜索监听
    @Override
    public void onResultListen(String result) {
        // Recognized speech is put in the box with the cursor at its end, then searched like a
        // typed keyword, unbounded.
        edtSearch.setText(result);
        edtSearch.setSelection(result.length());//光标移动到最后
        searchPoi(result, 1);
    }
}
