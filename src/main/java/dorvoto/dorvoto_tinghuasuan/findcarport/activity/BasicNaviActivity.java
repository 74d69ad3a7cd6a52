/*
 * Runs turn-by-turn driving navigation to a destination passed in as intent extras. onCreate reads
 * the target and sets up the navigation view, and a wait dialog stays up meanwhile. When the
 * inherited navigation engine reports a successful start, a location client takes a fix. The start
 * and end points then go into the inherited lists, and a drive route is requested. When the route
 * succeeds, the dialog closes and GPS navigation begins. Failure of the engine's start, or the
 * activity's destruction, also closes the dialog.
 */
package dorvoto.dorvoto_tinghuasuan.findcarport.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviLatLng;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.util.DialogUtil;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;

public class BasicNaviActivity extends BaseMapActivity {
    /**
     * Kept so onDestroy can release the client made in onInitNaviSuccess; it stays null if that
     * callback never ran.
     */
    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption;
    /**
     * Keys of the intent extras that carry the destination latitude and longitude.
     */
    public static final String NAV_LAT="lat";
    public static final String NAV_LON="lon";
    private double current_lat;
    private double current_lon;
    private double destinat_lat;
    private double destinat_lon;
   private  Dialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_nav);
        Intent intent=getIntent();
        // Dismissed when navigation init fails, a route is calculated, or the activity is destroyed.
        dialog= DialogUtil.getShowWaitLoadingDialog(this);
        // A missing extra falls back to 0, so a caller that omits both routes to latitude 0,
        // longitude 0.
        destinat_lat=intent.getDoubleExtra(NAV_LAT,0);
        destinat_lon=intent.getDoubleExtra(NAV_LON,0);
        mAMapNaviView = (AMapNaviView) findViewById(R.id.navi_view);
        // The navigation view's lifecycle is driven by hand, starting here with the saved state.
        mAMapNaviView.onCreate(savedInstanceState);
        mAMapNaviView.setAMapNaviViewListener(this);
        AMapNaviViewOptions viewOption = mAMapNaviView.getViewOptions();
        viewOption.setSettingMenuEnabled(true);
        viewOption.setTilt(0);
        // The edited options take effect once they are passed back to the view.
        mAMapNaviView.setViewOptions(viewOption);
    }

    @Override
    public void onInitNaviFailure() {
        // Closes the dialog and shows a "route planning failed" toast; no retry is made.
        dialog.dismiss();
        Toast.makeText(this, "路径规划失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onInitNaviSuccess() {
        Log.i("jam","onInitNaviSuccess");
        // The final local is captured by the listener below, and the field copy lets onDestroy
        // release the same client.
        final AMapLocationClient mLocationClient = new AMapLocationClient(this);
        mlocationClient = mLocationClient;
        AMapLocationClientOption option=new AMapLocationClientOption();
        //设置单次定位
        option.setOnceLocation(true);
//设置单次精确定位
        option.setOnceLocationLatest(true);
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                // A null or failed location is ignored, so no route is calculated and the dialog stays up.
                if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                    // The fix is stored through ShareUtil as floats, so the stored copy loses
                    // double precision, while the route below uses the full doubles.
                    ShareUtil.putFloat(ShareUtil.CURRENT_LAT,(float)amapLocation.getLatitude(),BasicNaviActivity.this);
                    ShareUtil.putFloat(ShareUtil.CURRENT_LON,(float)amapLocation.getLongitude(),BasicNaviActivity.this);
                    Log.i("jam","application+++++++"+(float)amapLocation.getLatitude()+(float)amapLocation.getLongitude());
                    // Stopping after the first good fix keeps later callbacks from appending more
                    // points to the start and end lists.
                    mLocationClient.stopLocation();
                    current_lat=amapLocation.getLatitude();//获取纬度
                    current_lon=amapLocation.getLongitude();//获取经度
                    // Each list gets one point, and the drive route is requested with the
                    // inherited waypoint list and strategy 0; the result arrives in
                    // onCalculateRouteSuccess.
                    mStartList.add(new NaviLatLng(current_lat, current_lon));
                    mEndList.add(new NaviLatLng(destinat_lat, destinat_lon));
                    mAMapNavi.calculateDriveRoute(mStartList, mEndList, mWayPointList, 0);
                }
            }
        });
//启动定位
        mLocationClient.startLocation();
    }

    /**
     * Listener callbacks that this screen does not use are left empty.
     */
    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] arg0) {
        
    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapCameraInfos) {
        
    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] amapServiceAreaInfos) {
        
    }

    @Override
    public void onCalculateRouteSuccess(int[] ids) {
        dialog.dismiss();
        Log.i("jam","onCalculateRouteSuccess");
        // GPS mode follows the real device position rather than an emulated run.
        mAMapNavi.startNavi(AMapNavi.GPSNaviMode);
    }


    @Override
    public void onGetNavigationText(String arg0) {

    }

    @Override
    public void updateAimlessModeCongestionInfo(
            AimLessModeCongestionInfo congestionInfo) {

    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

    }

    @Override
    public void onPlayRing(int arg0) {

    }


    @Override
    protected void onDestroy() {
        // Null when navigation never started, since the client is only made on init success.
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
        // Cleared after teardown so the destroyed activity no longer holds the dialog.
        dialog=null;
    }

    @Override
    public boolean onNaviBackClick() {
      return super.onNaviBackClick();

    }
}
