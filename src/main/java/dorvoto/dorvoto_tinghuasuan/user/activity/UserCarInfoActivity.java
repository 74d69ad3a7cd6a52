/*
 * Lists the user's license plates and lets them open a screen to add one. onCreate reads the
 * book_in and choice_car_number extras, passes them to UserCarInfoAdapter, and calls loadData,
 * which fetches plates for the user id saved in ShareUtil. The adapter's callback interface sends
 * the add action to UserAddCarNoKeyActivity and toggles a show flag on each loaded plate. mData
 * keeps the list from the last successful load so that toggle can reach it. When the add screen
 * returns result code 1, the list is reloaded.
 */
package dorvoto.dorvoto_tinghuasuan.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.user.adapter.UserCarInfoAdapter;
import dorvoto.dorvoto_tinghuasuan.user.entity.UserCarInfoListBean;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;

import java.util.List;

import rx.Observer;

public class UserCarInfoActivity extends BaseActivity implements View.OnClickListener {
    //车牌列表加载刷新控件
    private SwipeRefreshLayout srlShow;
    //车牌列表数据显示控件
    private RecyclerView rvShow;
    //车牌列表适配器
    private UserCarInfoAdapter adapter;
    //车牌列表数据布局管理器
    private LinearLayoutManager manager;
    //用户是否是从预约入场过来的
    private boolean bookIn;
    //请求添加车牌页
    private static final int REQUEST_ADD_CAR = 2;
    //选择车牌类型
    private int carportType;

    //车牌列表数据
    private List<UserCarInfoListBean.DataBean> mData;

    //定义常量
    public static final String SET_RESULT_ID = "result_id";
    public static final String SET_RESULT_NO = "result_no";
    public static final int REQUEST_CHOICE_CAR_NUMBER = 100;
    public static final int RESULT_OK = 3;
    public static final int CHOICE_CAR_NUMBER_TYPE = 3;

    public static final String INTENT_CHOICE_CAR_NUMBER_TYPE = "choice_car_number";
    public static final String BOOK_IN = "book_in";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_car_info);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        // Any extra named type switches the title to the management label, whatever its value.
        if (getIntent().hasExtra("type")) {
            tvTitle.setText("车牌管理");
        } else {
            tvTitle.setText(getString(R.string.title_activity_user_car_info));
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bookIn = getIntent().getBooleanExtra(BOOK_IN, false);
        // The value is -1 when the caller passes no plate type; it is handed to the adapter
        // unchanged.
        carportType = getIntent().getIntExtra(INTENT_CHOICE_CAR_NUMBER_TYPE, -1);

        srlShow = (SwipeRefreshLayout) findViewById(R.id.srl_show);
        srlShow.setColorSchemeResources(R.color.swipe_color);
        srlShow.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //加载车牌列表数据
                loadData();
            }
        });
        rvShow = (RecyclerView) findViewById(R.id.rv_show);
        manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        adapter = new UserCarInfoAdapter(this, bookIn, carportType);
        rvShow.setLayoutManager(manager);
        rvShow.setAdapter(adapter);
        adapter.addInterface(new UserCarInfoAdapter.AddInterface() {
            @Override
            public void onclick() {
                // Records an analytics event, then opens the add screen. REQUEST_ADD_CAR links its
                // result to onActivityResult.
                MobclickAgent.onEvent(UserCarInfoActivity.this, "event_id80");
                Intent intent = new Intent(UserCarInfoActivity.this, UserAddCarNoKeyActivity.class);
                startActivityForResult(intent, REQUEST_ADD_CAR);
            }

            @Override
            public void isShow(boolean isShow) {
                // This needs mData from a successful load. Every plate's show flag is set to the
                // same value, and the adapter is redrawn.
                for (int i = 0; i < mData.size(); i++) {
                    mData.get(i).setShow(isShow);
                    adapter.notifyDataSetChanged();
                }
            }
        });


        loadData();

    }

    @Override
    protected void onResume() {
        // Analytics session tracking is paired: onResume here and onPause below mark each period
        // the screen is visible.
        super.onResume();
        //友盟统计
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPause(this);
    }

    /**
     * 从网络加载车牌信息
     */
    private void loadData() {
        // The spinner stays on until one of the callbacks below clears it.
        srlShow.setRefreshing(true);
        HttpUtil.getInstance().getNewUserCarInfoList(new Observer<UserCarInfoListBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                //刷新结束
                srlShow.setRefreshing(false);
                Toast.makeText(UserCarInfoActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(UserCarInfoListBean userCarInfoListBean) {
                //刷新结束
                srlShow.setRefreshing(false);
                // Any response turns pull-to-refresh off, while onError leaves its state
                // unchanged.
                srlShow.setEnabled(false);
                // Completion code 1 means the list is usable. It is stored in mData for the show
                // toggle and passed to the adapter with the load-finished and footer flags. Any
                // other code only redraws the list already shown.
                if (userCarInfoListBean.getCompleteCode() == 1) {
                    mData = userCarInfoListBean.getData();
                    adapter.setValues(userCarInfoListBean.getData());
                    adapter.setLoadFinish(true);
                    adapter.setHasFootView(true);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        }, ShareUtil.getInt(ShareUtil.USERID, 0, this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_ADD_CAR) {
            // Only result code 1 from the add screen triggers a reload. Other codes, including the
            // platform's cancel value 0, keep the current list.
            if (resultCode == 1) {
                loadData();
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

}
