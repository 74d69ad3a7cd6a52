/*
 * Hosts the app's main screen: a bottom bar of tabs whose taps swap fragments inside
 * R.id.main_page_fragment by hiding and showing them rather than replacing them, so each fragment
 * keeps its state once created. Every switch follows the same order: begin a transaction, hide
 * each fragment that exists, add the target if its field is still null or show it otherwise, reset
 * the tab icons and highlight one, then commit. Navigation also arrives through the intent extra
 * "type", handled in onNewIntent and, via the out field, in onResume. The scan tab asks for camera
 * permission, launches a scanner with request code 4 and routes its result in onActivityResult.
 */
package dorvoto.dorvoto_tinghuasuan.base.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.fragment.CopyParksFragment;
import dorvoto.dorvoto_tinghuasuan.base.fragment.HomeFragment;
import dorvoto.dorvoto_tinghuasuan.base.fragment.MyParkingFragment;
import dorvoto.dorvoto_tinghuasuan.base.fragment.PersonFragment;
import dorvoto.dorvoto_tinghuasuan.base.fragment.SurroundServerFragment;
import dorvoto.dorvoto_tinghuasuan.carport.entity.ParkListBean;
import dorvoto.dorvoto_tinghuasuan.scancode.ScanResultHandler;
import dorvoto.dorvoto_tinghuasuan.update.UpdateManager;
import dorvoto.dorvoto_tinghuasuan.user.activity.NewMyScanActivity;
import dorvoto.dorvoto_tinghuasuan.user.activity.UserLoginActivity;
import dorvoto.dorvoto_tinghuasuan.util.CodeUtils;
import dorvoto.dorvoto_tinghuasuan.util.CouponUtil;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import dorvoto.dorvoto_tinghuasuan.widget.MyDialog;

import java.util.List;

import rx.functions.Action1;

/**
 * Fragment fields start null and are filled lazily by whichever path first shows them, or rebound
 * from restored fragments in initFragment; hideAllFragment and every add-or-show branch rely on
 * null meaning the fragment was never added.
 */
public class NewMainActivity extends BaseActivity implements View.OnClickListener {
    public static final String REFRESH_RECEIVER = "refresh";
    private HomeFragment homeFragment;
    private SurroundServerFragment surroundServerFragment;
    private CopyParksFragment parksFragment;
    private MyParkingFragment myParkingFragment;
    private PersonFragment personFragment;
    //服务
    private ImageView ivServer;
    private TextView tvServer;
    //附近停车场
    private ImageView park;
    private TextView tvPark;
    //我的停车
    private ImageView mypark;
    private TextView tvMyPark;
    //个人
    private ImageView person;
    private TextView tvPerson;
    /**
     * Time in milliseconds of the last back press that showed the exit hint; starting at 0 makes
     * the first press always show it.
     */
    private long exitTime = 0;
    /**
     * Pending navigation type taken from the launch intent or from onNewIntent; onResume acts on
     * "out" and then resets it to empty, and the empty default lets the equals check run before
     * any intent sets it.
     */
    private String out = "";
    private MyDialog myDialog;

    private static final String KEY_APP_LIST = "key_app_list";
    private static final String KEY_STORAGE = "key_storage";
    private static final String KEY_LOCATION = "key_location";
    private static final String KEY_PHONE_STATE = "key_phone_state";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareUtil.putBoolean(ShareUtil.IS_RESET, true, this);
        setContentView(R.layout.activity_main_new);
        // initView must run before initFragment because changeColr writes to the icon views that
        // initView looks up.
        initView();
        //检查更新
        UpdateManager updateManager = new UpdateManager(this);
        updateManager.checkUpdate(false);
        initAd();
        initFragment();
    }

    private void initAd() {
        Log.i("InterstitialAd","zou   222222222222222222222222222");
    }

    private void initData() {
        if (this.getIntent().hasExtra("type") && getIntent().getStringExtra("type").equals("more")) {
            replaceFragment(1,ShareUtil.getFloat(ShareUtil.CURRENT_LAT, 0, this),ShareUtil.getFloat(ShareUtil.CURRENT_LON, 0, this),0);
        }
    }

    /**
     * After the activity is recreated the fragment manager already holds the old fragments, so
     * they are bound back to the fields first; without this a second HomeFragment would be added
     * on top of the restored one.
     */
    private void initFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        List<Fragment> restored = fm.getFragments();
        if (restored != null) {
            for (Fragment f : restored) {
                if (f instanceof HomeFragment) homeFragment = (HomeFragment) f;
                else if (f instanceof CopyParksFragment) parksFragment = (CopyParksFragment) f;
                else if (f instanceof SurroundServerFragment) surroundServerFragment = (SurroundServerFragment) f;
                else if (f instanceof MyParkingFragment) myParkingFragment = (MyParkingFragment) f;
                else if (f instanceof PersonFragment) personFragment = (PersonFragment) f;
            }
        }
        // Only a fresh start adds HomeFragment; on restore the other restored tabs are hidden so
        // home alone is visible.
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
            transaction.add(R.id.main_page_fragment, homeFragment).commit();
        } else {
            hideAllFragment(transaction);
            transaction.show(homeFragment).commit();
        }
        changeColr(0);
        transaction.show(homeFragment);
    }

    /**
     * All five tab containers share this activity's onClick; the scan container re_parking has no
     * icon field, so changeColr never highlights it.
     */
    private void initView() {
        findViewById(R.id.re_server).setOnClickListener(this);
        findViewById(R.id.re_park).setOnClickListener(this);
        findViewById(R.id.re_parking).setOnClickListener(this);
        findViewById(R.id.re_mypark).setOnClickListener(this);
        findViewById(R.id.re_person).setOnClickListener(this);
        ivServer = (ImageView) findViewById(R.id.server);
        park = (ImageView) findViewById(R.id.park);
        mypark = (ImageView) findViewById(R.id.mypark);
        person = (ImageView) findViewById(R.id.person);
        tvServer = (TextView) findViewById(R.id.server_tv);
        tvPark = (TextView) findViewById(R.id.park_tv);
        tvMyPark = (TextView) findViewById(R.id.mypark_tv);
        tvPerson = (TextView) findViewById(R.id.person_tv);
    }

    /*
     * 底部菜单按钮全部设置默认样式
     */
    public void changeColr() {
        ivServer.setImageResource(R.drawable.ic_home_page_default);
        park.setImageResource(R.drawable.ic_home_page_nearby_park);
        mypark.setImageResource(R.drawable.ic_home_page_my_parking_default_);
        person.setImageResource(R.drawable.ic_home_pgge_mine_default);
    }

    //底部菜单按钮选择点击事改变样式
    public void changeColr(int tab) {
        // Sets only the selected icon and never clears the others, so it must follow changeColr().
        // Tab 0 is home, 1 parks, 2 my parking, 3 person; any other value changes nothing.
        switch (tab) {
            case 0:
                ivServer.setImageResource(R.drawable.ic_home_page_select);
                break;
            case 1:
                park.setImageResource(R.drawable.ic_home_page_nearby_park_select);
                break;
            case 2:
                mypark.setImageResource(R.drawable.ic_home_page_my_parking_select1);
                break;
            case 3:
                person.setImageResource(R.drawable.ic_home_pgge_mine_select);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The extra is copied into out and removed so that later resumes with the same intent do
        // not repeat the navigation.
        if (getIntent().hasExtra("type")) {
            out =getIntent().getStringExtra("type");
            getIntent().removeExtra("type");
        }
        //用户协议
        if(!ShareUtil.getBoolean(ShareUtil.PRO_STATE,false,this)&&ShareUtil.getBoolean(ShareUtil.LOGIN_STATE,false,this)) {
            showProtectPolicy();
        }
        // Because onNewIntent sets out for "out", this block also runs on the resume that follows
        // it, showing home again and clearing out.
        if(out.equals("out"))
        {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            hideAllFragment(transaction);
            if (homeFragment == null) {
                homeFragment = new HomeFragment();
                transaction.add(R.id.main_page_fragment, homeFragment);
            } else {
                transaction.show(homeFragment);
            }
            changeColr();
            changeColr(0);
            transaction.commit();
            out = "";
        }
    }
    
    /**
     * 用户协议
     */
    private void showProtectPolicy() {
        // Returns early while a dialog is already showing, so repeated resumes do not stack
        // dialogs.
        if(myDialog!=null&&myDialog.isShowing())
            return;
        myDialog = new MyDialog.Builder(this).creatProtectPolicyDialog(new MyDialog.onProChoose() {

            @Override
            public void chooseAgree() {
                ShareUtil.putBoolean(ShareUtil.PRO_STATE,true,NewMainActivity.this);
            }

            @Override
            public void chooseUnagree() {
                // Declining stores false and closes the screen, so the dialog is offered again on
                // the next resume of a logged-in session.
                ShareUtil.putBoolean(ShareUtil.PRO_STATE,false,NewMainActivity.this);
                NewMainActivity.this.finish();
            }

            @Override
            public void chooseH5() {
                Intent intent = new Intent(NewMainActivity.this,WebViewActivity.class);
                intent.putExtra("img", "https://service.example/proxy/api-service/app/protectPolicy");
                intent.putExtra("view", 3);
                startActivity(intent);
            }
        });
        myDialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Handled "type" values are "more" and "reBook" (map on the reservation tab), "out" and
        // "deposit". Any other value is ignored.
        if (intent.hasExtra("type")) {
            // Both values open the parks tab in mode 1 around the last stored location, which
            // falls back to 0,0 when none has been stored.
            if (intent.getStringExtra("type").equals("more") || intent.getStringExtra("type").equals("reBook")) {
                replaceFragment(1, ShareUtil.getFloat(ShareUtil.CURRENT_LAT, 0, this),ShareUtil.getFloat(ShareUtil.CURRENT_LON, 0, this),0);
            } else if (intent.getStringExtra("type").equals("out")) {
                // Setting out here means the following onResume repeats this switch to home and
                // then clears out.
                out = intent.getStringExtra("type");
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                hideAllFragment(transaction);
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    transaction.add(R.id.main_page_fragment, homeFragment);
                } else {
                    transaction.show(homeFragment);
                }
                changeColr();
                changeColr(0);
                transaction.commit();
            } else if(intent.getStringExtra("type").equals("deposit")) {
                // The park passed under "park" is handed to the parks fragment with replaceType 4;
                // the fields are set on the instance before commit, whether it was just created or
                // already present.
                ParkListBean.DataBean bean = (ParkListBean.DataBean) intent.getSerializableExtra("park");
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                hideAllFragment(transaction);
                changeColr();
                changeColr(1);
                if (parksFragment == null) {
                    parksFragment = new CopyParksFragment();
                    transaction.add(R.id.main_page_fragment, parksFragment);
                } else {
                    transaction.show(parksFragment);
                }
                parksFragment.replaceType = 4;
                parksFragment.myParkList = bean;
                transaction.commit();
            }
        }
    }

    /**
     * 显示附近停车场
     *
     * @param position 0 目的地搜索停车场， 1代表附近停车场
     * @param replaceLat
     * @param replaceLon
     */
    public void replaceFragment(int position, double replaceLat, double replaceLon, int index) {
        // Always lands on the parks tab with its icon highlighted; within this class it is called
        // with the stored location.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Hides every created fragment in the same transaction, so only the parks fragment is
        // visible after commit.
        hideAllFragment(transaction);
        changeColr();
        changeColr(1);
        if (parksFragment == null) {
            parksFragment = new CopyParksFragment();
            transaction.add(R.id.main_page_fragment, parksFragment);
        } else {
            transaction.show(parksFragment);
        }
        // Positions map to fragment settings: 0 gives mType "near" and replaceType 2, 1 gives
        // "nearrecer" and replaceType 1, 2 sets replaceType 2 and leaves mType as it was; any
        // other position only shows the tab with its previous settings. Example: position 1 with
        // 31.2 and 121.5 stores those coordinates, replaceType 1 and "nearrecer".
        switch (position) {
            case 0:
                parksFragment.replaceLat = replaceLat;
                parksFragment.replaceLon = replaceLon;
                parksFragment.mType = "near";
                parksFragment.replaceType = 2;
                break;
            case 1:
                parksFragment.replaceLat = replaceLat;
                parksFragment.replaceLon = replaceLon;
                parksFragment.replaceType = 1;
                parksFragment.mType = "nearrecer";
                break;
            case 2:
                parksFragment.replaceLat = replaceLat;
                parksFragment.replaceLon = replaceLon;
                parksFragment.replaceType = 2;
                break;
        }
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        // hideAllFragment queues hides before the target is known; when a branch returns early the
        // transaction is never committed, so those hides are discarded and the visible tab stays
        // as it is.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        hideAllFragment(transaction);
        switch (v.getId()) {
            case R.id.re_server:
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    transaction.add(R.id.main_page_fragment, homeFragment);
                } else {
                    // Tapping the tab already on screen does nothing, skipping both the commit and
                    // the analytics event.
                    if(homeFragment.isVisible()) return;
                    transaction.show(homeFragment);
                }
                changeColr();
                changeColr(0);
                MobclickAgent.onEvent(this, "event_id20");
                transaction.commit();
                break;
            case R.id.re_park:
                if (parksFragment == null) {
                    parksFragment = new CopyParksFragment();
                    transaction.add(R.id.main_page_fragment, parksFragment);
                } else {
                    if(parksFragment.isVisible()) return;
                    transaction.show(parksFragment);
                }
                // Each tap on the parks tab resets it to nearby mode 3 around the last stored
                // location, overwriting any mode set by replaceFragment or the deposit intent.
                parksFragment.replaceLat = ShareUtil.getFloat(ShareUtil.CURRENT_LAT, 0, this);
                parksFragment.replaceLon = ShareUtil.getFloat(ShareUtil.CURRENT_LON, 0, this);
                parksFragment.mType = "near";
                parksFragment.replaceType = 3;
                changeColr();
                changeColr(1);
                MobclickAgent.onEvent(this, "event_id21");
                transaction.commit();
                break;
            case R.id.re_parking:
                // An empty stored mobile number means no login; the user is sent to the login
                // screen, and the scan, my parking and person tabs stay closed until then.
                if (TextUtils.isEmpty(ShareUtil.getString(ShareUtil.MOBILE, "", this))) {
                    startActivity(new Intent(this, UserLoginActivity.class));
                    return;
                }
                MobclickAgent.onEvent(this, "event_id22");
                // Scanning does not change tabs; the transaction is left uncommitted, so the
                // current fragment stays visible.
                scanner();
                break;
            case R.id.re_mypark:
                if (TextUtils.isEmpty(ShareUtil.getString(ShareUtil.MOBILE, "", this))) {
                    startActivity(new Intent(this, UserLoginActivity.class));
                    return;
                }
                if (myParkingFragment == null) {
                    myParkingFragment = new MyParkingFragment();
                    transaction.add(R.id.main_page_fragment, myParkingFragment);
                } else {
                    if(myParkingFragment.isVisible()) return;
                    transaction.show(myParkingFragment);
                }
                changeColr();
                changeColr(2);
                MobclickAgent.onEvent(this, "event_id23");
                transaction.commit();
                break;
            case R.id.re_person:
                if (TextUtils.isEmpty(ShareUtil.getString(ShareUtil.MOBILE, "", this))) {
                    startActivity(new Intent(this, UserLoginActivity.class));
                    return;
                }
                if (personFragment == null) {
                    personFragment = new PersonFragment();
                    transaction.add(R.id.main_page_fragment, personFragment);
                } else {
                    if(personFragment.isVisible()) return;
                    transaction.show(personFragment);
                }
                changeColr();
                changeColr(3);
                MobclickAgent.onEvent(this, "event_id24");
                transaction.commit();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A second back press within 2000 ms exits. Example: a press at t shows the hint and
            // stores t; a press at t+1500 finishes, while one at t+2500 shows the hint again and
            // restarts the window. Returning true consumes the key so the default back handling
            // never runs.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void scanner() {
        RxPermissions rxPermissions = new RxPermissions(NewMainActivity.this);
        // The permission result arrives asynchronously; denial only shows a toast and nothing is
        // launched.
        rxPermissions.request(Manifest.permission.CAMERA).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                if (granted) {
                    Intent intent = new Intent(NewMainActivity.this,
                            NewMyScanActivity.class);
                    // Request code 4 must match the check in onActivityResult.
                    startActivityForResult(intent, 4);
                } else {
                    Toast.makeText(NewMainActivity.this, R.string.check_permission, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the scanner launched in scanner() are handled, and both the intent and
        // its extras must be present.
        if (requestCode == 4 && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            // A "scan" extra sends the user back to the home tab before the scanned content is
            // processed.
            if (data.hasExtra("scan")) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                hideAllFragment(transaction);
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    transaction.add(R.id.main_page_fragment, homeFragment);
                } else {
                    transaction.show(homeFragment);
                }
                changeColr();
                changeColr(0);
                transaction.commit();
            }
            // A successful scan is first offered to CouponUtil.getCoupon; only when it returns
            // false is the text passed to ScanResultHandler. A result type that is neither success
            // nor failure is ignored.
            if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_SUCCESS) {
                String result = bundle.getString(CodeUtils.RESULT_STRING);
                if (!CouponUtil.getCoupon(result, bundle, this)) {
                    ScanResultHandler.mainActivityScan(result, NewMainActivity.this);
                }
            } else if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_FAILED) {
                Toast.makeText(NewMainActivity.this, "解析二维码失败", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Only queues hide operations on fragments that have been created; the caller owns the
     * transaction and must commit it.
     */
    public void hideAllFragment(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (parksFragment != null) {
            transaction.hide(parksFragment);
        }
        if (surroundServerFragment != null) {
            transaction.hide(surroundServerFragment);
        }
        if (myParkingFragment != null) {
            transaction.hide(myParkingFragment);
        }
        if (personFragment != null) {
            transaction.hide(personFragment);
        }
    }

}
