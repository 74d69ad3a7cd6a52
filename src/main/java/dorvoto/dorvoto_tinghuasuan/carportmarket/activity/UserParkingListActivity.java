/*
 * Lists the user's parking spaces from the server in one of two modes chosen by the intent action.
 * "lookCarport" shows a bottom bar with register and apply buttons and resizes the list to fit
 * above it. "chooseCarport" shows a done button and seeds the static personList with the selection
 * passed in "selectedListID". loadData runs on every onResume and hands the fetched list, the
 * action and the checked list to MyCarportAdapter. The done button sends personList on to
 * ShareMyNetCarportActivity.
 */
package dorvoto.dorvoto_tinghuasuan.carportmarket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.carport.activity.ParkingLotInstallAndUsingActivity;
import dorvoto.dorvoto_tinghuasuan.carport.activity.ShareMyNetCarportActivity;
import dorvoto.dorvoto_tinghuasuan.carport.entity.MyCarportListBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.adapter.MyCarportAdapter;
import dorvoto.dorvoto_tinghuasuan.carportmarket.adapter.ParsonSpacesListAdapter;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.CarportBean;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.share.CarportRegisterActivty;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import dorvoto.dorvoto_tinghuasuan.util.ToastUtil;
import dorvoto.dorvoto_tinghuasuan.widget.MyDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observer;

/**
 * 我的车位
 *
 */
public class UserParkingListActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private List<CarportBean> dataBean;
    private MyCarportAdapter myCarportAdapter;
    private ParsonSpacesListAdapter parsonSpacesListAdapter;
    private LinearLayout userParklingApply, userparklingRegister;
    private MyDialog loadingDialog;
    private String mobile;
    private int hei = 0;
    /**
     * Static, so it outlives any single instance, and it is reset to false when this screen is
     * destroyed.
     */
    public static boolean REFRESH_FLAG;

    private MyCarportListBean.DataBean data;
    private LinearLayout linearLayoutBottomLl;
    private TextView progressText;
    private String mAction;
    /**
     * Public and static, so the current selection can be reached without a reference to this
     * activity.
     */
    public static List<CarportBean.DataBean.AllSpaces> personList;
    private TextView actionTitle;
    private static HashMap<Integer, Boolean> isSelected;
    private List<CarportBean.DataBean.AllSpaces> mCheckedListID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_parking_list);
        // The stored user id, 0 when none is saved, is turned into text and sent as the argument
        // of the space list request.
        mobile = ShareUtil.getInt(ShareUtil.USERID, 0, this) + "";
        initViews();
    }

    private void initViews() {
        // 获取Action值，区分是查看车位还是选择车位
        mAction = getIntent().getAction();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        actionTitle = ((TextView) findViewById(R.id.tv_title));
        actionTitle.setText("我的车位");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadingDialog = new MyDialog.Builder(this).createLoadingDialog();
        userParklingApply = (LinearLayout) findViewById(R.id.user_parkling_apply);
        userparklingRegister = (LinearLayout) findViewById(R.id.user_parkling_register);
        userParklingApply.setOnClickListener(this);
        userparklingRegister.setOnClickListener(this);

        progressText = (TextView) findViewById(R.id.tv_progress_query);
        progressText.setText("完成");

        // 存放选择的车位列表数据
        personList = new ArrayList<>();

        // In choose mode the "selectedListID" extra must be present, because personList.size() is
        // read straight after.
        if ("chooseCarport".equals(mAction)) {
            progressText.setVisibility(View.VISIBLE);
            // 选中的车位列表数据
            mCheckedListID = new ArrayList<>();
            mCheckedListID = (List<CarportBean.DataBean.AllSpaces>) getIntent().getSerializableExtra("selectedListID");
            // After this line both fields point to the same list object, so a change made through
            // either reference shows up in the other.
            personList = mCheckedListID;
            Log.e("什么鬼", "activity  size " + personList.size());

        }

        progressText.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.rv_listview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        linearLayoutBottomLl = (LinearLayout) findViewById(R.id.ll_bottom);
        // Only look mode shows the bottom bar and shrinks the list, so in every other mode the
        // list keeps its layout size.
        if (mAction != null && mAction.equals("lookCarport")) {
            linearLayoutBottomLl.setVisibility(View.VISIBLE);
            calculateHeight(toolbar);
        }
    }

    /**
     * The list height is the screen height minus the status bar, the toolbar and the bottom bar
     * plus 50, all in raw pixels. For example, a 1920 screen with a 72 status bar, a 168 toolbar
     * and a 150 bottom bar gives 1920 - 240 - 200 = 1480. The top margin would then be 72 + 50 =
     * 122.
     */
    private void calculateHeight(Toolbar toolbar) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        hei = dm.heightPixels;
        Log.i("hei", "" + hei);
        // measure(0, 0) passes an UNSPECIFIED spec, which gives the view's natural height before
        // it has been laid out.
        userParklingApply.measure(0, 0);
        int bottomHei = userParklingApply.getMeasuredHeight();
        int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // If the platform's status_bar_height resource cannot be found, the value stays -1 and is
        // used as it is.
        int statusBarHeight = -1;
        if (resourceId > 0) {
            statusBarHeight = this.getResources().getDimensionPixelSize(resourceId);
        }
        toolbar.measure(0, 0);
        int toobarHei = toolbar.getMeasuredHeight();
        hei = hei - (statusBarHeight + toobarHei);
        bottomHei += 50;
        hei = hei - bottomHei;

        Log.i("statusBarHeight1", "" + statusBarHeight);
        Log.i("toobarHei", "" + toobarHei);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, hei);
        rlp.setMargins(0, statusBarHeight + 50, 0, 0);
        Log.i("linearLayoutBottomLl.getHeight()", "" + (hei + 25));
        recyclerView.setLayoutParams(rlp);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume refreshes the list after the user comes back from the register
        // or apply screens.
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        REFRESH_FLAG = false;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_parkling_apply:
                startActivity(new Intent(UserParkingListActivity.this, CarportRegisterActivty.class));
                break;
            case R.id.user_parkling_register:
                startActivity(new Intent(UserParkingListActivity.this, ParkingLotInstallAndUsingActivity.class));
                break;
            // 完成，将选择的车位数据传递给发布车位页面
            case R.id.tv_progress_query:
                // An empty selection only shows a prompt and leaves the screen open.
                if (personList.size() == 0) {
                    ToastUtil.showShort(this, "请选择车位");
                } else {
                    Intent intent = new Intent(this, ShareMyNetCarportActivity.class);
                    Bundle bundle = new Bundle();
                    // The OK result goes to whichever activity started this one, while the same
                    // intent also opens ShareMyNetCarportActivity directly before this screen
                    // finishes.
                    setResult(RESULT_OK, intent);
                    Log.e("222", "个数什么鬼    " + personList.get(0));
                    // List进行序列化传递
                    bundle.putSerializable("personList", (Serializable) personList);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    public void loadData() {
        // The dialog is dismissed in both onError and onNext, and onCompleted does nothing.
        loadingDialog.show();
        HttpUtil.getInstance().getMySpaceListDetailList(new Observer<CarportBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.i("jam", "onError: " + e.toString());
                Toast.makeText(UserParkingListActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();
            }

            @Override
            public void onNext(CarportBean carportBean) {
                loadingDialog.dismiss();
                // A completeCode of 1 means success, and any other code shows the server's
                // reasonMessage instead.
                if (carportBean.getCompleteCode() == 1) {
                    // A new adapter is built on each load, then given this activity, the mode
                    // action and the checked list so that it can tell looking from choosing.
                    myCarportAdapter = new MyCarportAdapter(R.layout.item_my_carport, carportBean.getData());
                    recyclerView.setAdapter(myCarportAdapter);
                    myCarportAdapter.setActivity(UserParkingListActivity.this);
                    myCarportAdapter.setAction(mAction);
                    myCarportAdapter.setSelectedList(mCheckedListID);
                } else {
                    Toast.makeText(UserParkingListActivity.this, carportBean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, mobile);
    }

}
