/*
 * Shows the signed-in user's carports in fl_content, swapping in NoCarportFragment or
 * UserNetCarportNewFragment after each load. loadData is the single entry point. It is reached
 * from the swipe gesture, the fragment's refresh callback, a "refreshCarportFragment" broadcast,
 * and onResume unless UserParkingListActivity.REFRESH_FLAG is set. With no stored mobile number,
 * the first call opens the login screen and later calls show the empty fragment. isShow tracks
 * that choice and is also cleared by the login result.
 */
package dorvoto.dorvoto_tinghuasuan.base.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.entity.MainInfoBean;
import dorvoto.dorvoto_tinghuasuan.carport.entity.MyCarportListBean;
import dorvoto.dorvoto_tinghuasuan.carport.fragment.NoCarportFragment;
import dorvoto.dorvoto_tinghuasuan.carport.fragment.UserNetCarportNewFragment;
import dorvoto.dorvoto_tinghuasuan.carportmarket.activity.UserParkingListActivity;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.user.activity.UserLoginActivity;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;

import rx.Observer;

/**
 * Description：我的车位
 */
public class MyCarActivity extends BaseActivity {

    private SwipeRefreshLayout srlShow;
    private FrameLayout flContent;
    private static final String NO_CARPORT_FRAGMENT_TAG = "no";
    private static final String NET_CARPORT_FRAGMENT_TAG = "net";
    private static final String MAIN_INFO_BEAN = "mib";
    private Context mContext;
    private MainInfoBean mainInfoBean;
    private NoCarportFragment noCarportFragment;
    private UserNetCarportNewFragment userNetCarportNewFragment;
    private FragmentTransaction ft;

    private RefreshBroadCastReceiver receiver;
    /**
     * True until the login screen has been offered once. While false, a user without a mobile
     * number gets the empty fragment instead of another login prompt.
     */
    private boolean isShow = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_my_carport);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("我的车位");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        srlShow = (SwipeRefreshLayout) findViewById(R.id.srl_show);
        srlShow.setColorSchemeResources(R.color.swipe_color);
        srlShow.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        flContent = (FrameLayout) findViewById(R.id.fl_content);
        userNetCarportNewFragment = new UserNetCarportNewFragment();
        userNetCarportNewFragment.setFragmentRefresh(new UserNetCarportNewFragment.SetFragmentRefresh() {
            @Override
            public void onClick() {
                loadData();
            }
        });

        receiver = new RefreshBroadCastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("refreshCarportFragment");
        // Registered here and unregistered in onDestroy, so the broadcast reloads the list only
        // while this activity exists.
        registerReceiver(receiver,intentFilter);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    class RefreshBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("refreshCarportFragment")){
                loadData();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result carrying type "no" clears isShow. onActivityResult runs before onResume, so the
        // onResume reload then shows the empty fragment if the user is still logged out.
        if(data!=null){
            String type = data.getStringExtra("type");
            if(type!=null&&type.equals(NO_CARPORT_FRAGMENT_TAG)){
                isShow = false;
            }
        }
    }

    /**
     * 加载数据
     */
    public void loadData() {
        // Login is judged only by a non-empty stored mobile number. Trace: the first onResume with
        // no number opens login and clears isShow. Back from login, onResume calls here again and
        // either fetches the list, if a number is now stored, or shows the empty fragment.
        if (TextUtils.isEmpty(ShareUtil.getString(ShareUtil.MOBILE, "", this))) {
            if(isShow){
                startActivityForResult(new Intent(this, UserLoginActivity.class),0);
                isShow = false;
            }else {
                if (noCarportFragment == null)
                    noCarportFragment = noCarportFragment.newInstance();
                ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.fl_content, noCarportFragment, NO_CARPORT_FRAGMENT_TAG).commit();
            }
        } else {
            // Shows the spinner while the request runs; every reply path turns it off.
            srlShow.setRefreshing(true);
            HttpUtil.getInstance().getNewMyCarportList(new Observer<MyCarportListBean>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    srlShow.setRefreshing(false);
                    Log.e("我的车位", "我的车位错误信息   " + e.toString());
                    Toast.makeText(MyCarActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onNext(MyCarportListBean myBean) {

                    if (myBean.getCompleteCode() == 1) {
                        srlShow.setRefreshing(false);
                        // After a successful load the pull gesture is disabled, so later reloads
                        // come only from the broadcast, the fragment callback or onResume.
                        srlShow.setEnabled(false);
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

                        // Zero carports selects the empty fragment; otherwise a new list fragment
                        // is built from the reply.
                        if (myBean.getData().size() == 0) {
                            noCarportFragment = noCarportFragment.newInstance();
                            // commitAllowingStateLoss lets the swap go through even if the reply
                            // arrives after the activity has saved its state, where commit would
                            // throw.
                            transaction.replace(R.id.fl_content, noCarportFragment, NO_CARPORT_FRAGMENT_TAG).commitAllowingStateLoss();
                        } else {
                            userNetCarportNewFragment = userNetCarportNewFragment.newInstance(myBean);
                            transaction.replace(R.id.fl_content, userNetCarportNewFragment, NET_CARPORT_FRAGMENT_TAG).commitAllowingStateLoss();
                        }
                    } else {
                        srlShow.setRefreshing(false);
                        Toast.makeText(MyCarActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                    }
                }
            },  String.valueOf(ShareUtil.getInt(ShareUtil.USERID,0,this)));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so this is where the first load happens. While
        // REFRESH_FLAG is set, returning to this screen does not reload.
        if(!UserParkingListActivity.REFRESH_FLAG)
            loadData();
    }
}
