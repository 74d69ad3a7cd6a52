/*
 * Shows the signed-in user's parking spaces. It reloads the list on every resume, on a
 * pull-to-refresh and on a "refreshCarportFragment" broadcast, all through loadData. loadData puts
 * either an empty-state fragment or a list fragment into the content frame. The toolbar add icon
 * toggles a popup with two choices: scan-to-bind, which runs after camera permission, and
 * register, which first queries audit records to pick the next screen. Two flags are shared across
 * callbacks: isShow limits the login redirect to one launch, and isClick tracks whether the popup
 * is open.
 */
package dorvoto.dorvoto_tinghuasuan.base.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.tbruyelle.rxpermissions.RxPermissions;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.entity.MainInfoBean;
import dorvoto.dorvoto_tinghuasuan.carport.activity.ParkAuditActivity;
import dorvoto.dorvoto_tinghuasuan.carport.entity.MyCarportListBean;
import dorvoto.dorvoto_tinghuasuan.carport.entity.ParkAuitBean;
import dorvoto.dorvoto_tinghuasuan.carport.fragment.NewParkFragment;
import dorvoto.dorvoto_tinghuasuan.carport.fragment.NoCarportFragment;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.scancode.ScanCodeBindCarportActivity;
import dorvoto.dorvoto_tinghuasuan.share.CarportRegisterActivty;
import dorvoto.dorvoto_tinghuasuan.user.activity.UserLoginActivity;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;

import java.util.HashMap;

import rx.Observer;
import rx.functions.Action1;

/**
 * 我的停车位
 */
public class MyParkingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tags given to the fragment replaced into fl_content, so each of the two content states
     * carries its own tag.
     */
    private static final String NO_CARPORT_FRAGMENT_TAG = "no";
    private static final String NET_CARPORT_FRAGMENT_TAG = "net";
    private static final String MAIN_INFO_BEAN = "mib";
    private NoCarportFragment noCarportFragment;
    private NewParkFragment userNetCarportNewFragment;
    private FragmentTransaction ft;
    private MainInfoBean mainInfoBean;
    private RefreshBroadCastReceiver receiver;
    private FrameLayout flContent;
    private Context mContext;
    private PopupWindow chooseParkWindow;//添加车位的popwindow
    private View chooseParkWindowView;
    private Toolbar toolbar;
    private HashMap<Object, Object> params;
    /**
     * Starts true and is cleared after the login screen has been launched once, or when a result
     * carries type "no". While it is false, a user with no stored mobile sees the no-carport
     * fragment instead of being sent to login again.
     */
    private boolean isShow = true;
    private AppCompatImageView addIv;//添加车位图标
    private SwipeRefreshLayout srlShow;//下拉刷新
    /**
     * Mirrors whether the popup is showing. showPop sets it, and the dismiss listener or the
     * toggle in onClick clears it, so a second tap on the add icon closes the popup.
     */
    private boolean isClick = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_my_carport);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) findViewById(R.id.tv_title)).setText("我的车位");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initView();
    }

    private void initView() {
        srlShow = (SwipeRefreshLayout) findViewById(R.id.srl_show);
        addIv = (AppCompatImageView) findViewById(R.id.iv_filter);
        addIv.setOnClickListener(this);
        addIv.setImageResource(R.drawable.ic_my_parking_add);
        addIv.setVisibility(View.VISIBLE);

        srlShow.setColorSchemeResources(R.color.swipe_color);
        //下拉刷新监听
        srlShow.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        flContent = (FrameLayout) findViewById(R.id.fl_content);
        // Placeholder only; loadData replaces it with an instance built from the fetched list
        // before it is ever shown.
        userNetCarportNewFragment = new NewParkFragment();
        receiver = new RefreshBroadCastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("refreshCarportFragment");
        // Registered here and unregistered in onDestroy, so broadcasts trigger reloads for the
        // whole life of the activity, including while it is paused.
        this.registerReceiver(receiver, intentFilter);


        //自定义车位弹窗popwindow---------------------
        //实例化
        chooseParkWindowView = View.inflate(this, R.layout.window_choose_park, null);
        //实例化弹窗
        chooseParkWindow = new PopupWindow(chooseParkWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        chooseParkWindow.setTouchable(true);
        // Together with the background drawable set in showPop, this lets a tap outside the popup
        // dismiss it.
        chooseParkWindow.setOutsideTouchable(true);
        //进入退出动画
        chooseParkWindow.setAnimationStyle(R.style.anim_popup_window_bottom);
        //软键盘弹出时调整弹窗大小
        chooseParkWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //PopupWindow消失监听
        chooseParkWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal: outside taps, the toggle, and onPause. The next icon
                // tap therefore opens the popup again instead of trying to close it.
                isClick = false;
            }
        });
        chooseParkWindowView.findViewById(R.id.park_regest).setOnClickListener(this);
        chooseParkWindowView.findViewById(R.id.park_bind).setOnClickListener(this);
    }

    class RefreshBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("refreshCarportFragment")) {
                loadData();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Matches the registerReceiver call in initView; skipping it would leak the receiver after
        // the activity is destroyed.
        this.unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code is handled the same way. A null intent or any type other than "no"
        // leaves isShow unchanged.
        if (data != null) {
            String type = data.getStringExtra("type");
            if (type != null && type.equals("no")) {
                isShow = false;
            }
        }
    }

    public void loadData() {
        // A user id of 0 is the default and means none is stored. The method then returns without
        // touching the current fragment or the refresh spinner.
        if (ShareUtil.getInt(ShareUtil.USERID, 0, this) == 0) {
            return;
        }
        if (TextUtils.isEmpty(ShareUtil.getString(ShareUtil.MOBILE, "", this))) {
            // The first call launches login. Later calls, such as onResume after returning from
            // login still without a mobile, show the no-carport fragment. That fragment is created
            // lazily and then reused.
            if (isShow) {
                startActivity(new Intent(MyParkingActivity.this, UserLoginActivity.class));
                isShow = false;
            } else {
                if (noCarportFragment == null) {
                    noCarportFragment = NoCarportFragment.newInstance();
                }
                ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.fl_content, noCarportFragment, NO_CARPORT_FRAGMENT_TAG).commitAllowingStateLoss();
            }
            return;
        }


        // The spinner stays visible until onNext or onError clears it, because onCompleted does
        // nothing.
        srlShow.setRefreshing(true);

        HttpUtil.getInstance().getNewMyCarportList(new Observer<MyCarportListBean>() {//获取车位列表的数据

            @Override
            public void onError(Throwable t) {
                srlShow.setRefreshing(false);
                Log.e("我的车位", "我的车位错误信息   " + t.toString());
                Toast.makeText(MyParkingActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(MyCarportListBean carportListBean) {
                // A completeCode of 1 means success. Refresh is disabled after the first
                // successful load, so pull-to-refresh works only until the list arrives once.
                // Later reloads come from onResume or the broadcast.
                if (carportListBean.getCompleteCode() == 1) {
                    srlShow.setRefreshing(false);
                    srlShow.setEnabled(false);
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    // An empty list gets a fresh NoCarportFragment each time. Otherwise the list
                    // fragment is rebuilt from the response. commitAllowingStateLoss lets the
                    // replace run even if the response lands after state was saved, though such a
                    // change may not survive a restore.
                    if (carportListBean.getData().size() == 0) {//无车位数据
                        noCarportFragment = NoCarportFragment.newInstance();
                        fragmentTransaction.replace(R.id.fl_content, noCarportFragment, NO_CARPORT_FRAGMENT_TAG).commitAllowingStateLoss();
                    } else {
                        userNetCarportNewFragment = NewParkFragment.newInstance(carportListBean);
                        fragmentTransaction.replace(R.id.fl_content, userNetCarportNewFragment, NET_CARPORT_FRAGMENT_TAG).commitAllowingStateLoss();
                    }
                } else {
                    srlShow.setRefreshing(false);
                    Toast.makeText(MyParkingActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                }

            }

        }, String.valueOf(ShareUtil.getInt(ShareUtil.USERID, 0, this)));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume means returning from the login, scan or register screens
        // refreshes the list.
        loadData();
    }

    /**
     * 隐藏popWindow
     */
    @Override
    public void onPause() {
        super.onPause();
        // Dismissing here also fires the dismiss listener, which resets isClick.
        if (chooseParkWindow != null) {
            chooseParkWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_filter://添加车位
                // Closes the popup if it is open and shows it otherwise; the flag is reset here as
                // well as in the dismiss listener.
                if (isClick) {//关闭window
                    chooseParkWindow.dismiss();
                    isClick = false;
                } else {//展示window
                    //添加车位弹窗
                    showPop();
                }
                break;
            case R.id.park_bind://扫码绑定
                // The scanner opens only if camera permission is granted. It is started with
                // request code 1, so its result reaches onActivityResult; a denial shows a toast
                // instead.
                new RxPermissions(MyParkingActivity.this)
                        .request(Manifest.permission.CAMERA)//动态权限
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                if (aBoolean) {
                                    Intent bindIntent = new Intent(MyParkingActivity.this, ScanCodeBindCarportActivity.class);//二维码扫描界面
                                    startActivityForResult(bindIntent, 1);
                                } else {
                                    Toast.makeText(MyParkingActivity.this, R.string.check_permission, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });


                break;
            case R.id.park_regest://登记车位
                // Registration does not open directly; initData first checks existing audit
                // records to decide where to go.
                initData();
                break;
        }
    }

    private void showPop() {
        isClick = true;
        // 在toolbar下方显示
        // 设置好参数之后再show
        chooseParkWindow.setOutsideTouchable(true);
        // The background is set before the popup is shown; outside-touch dismissal relies on it.
        chooseParkWindow.setBackgroundDrawable(new BitmapDrawable());
        // Anchored below the toolbar, shifted 60 pixels horizontally with no vertical offset.
        chooseParkWindow.showAsDropDown(toolbar, 60, 0);
    }

    private void initData() {
        // Only a successful response with at least one audit row opens the audit screen. Zero
        // rows, a completeCode other than 1, or a request error all fall back to the registration
        // form.
        HttpUtil.getInstance().getParkAuitList(getParams_2(), new Observer<ParkAuitBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable t) {
                startActivity(new Intent(MyParkingActivity.this, CarportRegisterActivty.class));
            }

            @Override
            public void onNext(ParkAuitBean bean) {
                if (bean.getCompleteCode() == 1) {
                    if (bean.getData().getRows().size() > 0) {
                        startActivity(new Intent(MyParkingActivity.this, ParkAuditActivity.class));
                    } else {
                        startActivity(new Intent(MyParkingActivity.this, CarportRegisterActivty.class));
                    }
                } else {
                    startActivity(new Intent(MyParkingActivity.this, CarportRegisterActivty.class));
                }
            }
        });
    }

    /**
     * Builds a fresh map on each call, reusing the params field, to request the first page of 10
     * rows for the stored user. The user id is sent as "0" when none is stored.
     */
    private HashMap getParams_2() {
        params = new HashMap<>();
        params.put("page", "1");
        params.put("pageSize", "10");
        params.put("userId", String.valueOf(ShareUtil.getInt(ShareUtil.USERID, 0, this)));
        return params;
    }
}
