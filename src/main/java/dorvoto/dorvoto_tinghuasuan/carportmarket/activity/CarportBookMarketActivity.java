/*
 * Lists shared parking spaces that can be booked near the coordinates passed in the intent.
 * onCreate reads latitude and longitude, then initView sets up the toolbar, pull-to-refresh and
 * the first loadData call. Each successful response builds a new adapter with fresh header and
 * footer views and ends load-more, so the whole list is replaced each time. The static mActivity
 * exposes the latest instance until it is destroyed.
 */
package dorvoto.dorvoto_tinghuasuan.carportmarket.activity;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.carportmarket.adapter.CarportBookMarketAdapter;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.CarportBookBeann;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.util.ToastUtil;

import rx.Observer;

/**
 * 车位共享列表页
 */

public class CarportBookMarketActivity extends BaseActivity implements View.OnClickListener {

    //设置反查范围 单位：m
    private static final int METER = 50000;
    /**
     * The two sort values that the filter popup writes into sort.
     */
    private static final String DISTANCE = "distance";
    private static final String PRICE = "price";
    /**
     * Holds the most recent instance. It is set in initView and cleared in onDestroy.
     */
    public static Activity mActivity;
    private TextView mFilterTv;

    /**
     * Defaults to 0 when the intent carries no coordinate.
     */
    private float mLat;
    private float mLon;
    private String mType;

    private int page = 1;// 当前页数
    private String sort = DISTANCE;//默认

    private SwipeRefreshLayout srlShow;
    private RecyclerView rvShow;
    private CarportBookMarketAdapter adapterCarport;
    /**
     * While true, loadData shows the refresh spinner before its request starts.
     */
    private boolean isLoad = true;
    private boolean isRefresh = true;

    private View headerView;
    private View footView;
    private PopupWindow filterWindow;
    private AppCompatImageView ivFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carport_book_market);

        initDatas();
        initView();
    }

    private void initDatas() {
        // The double extra goes through its string form into a float, for example 30.5 becomes
        // "30.5" and then 30.5f. A missing extra gives 0.
        mLat = Float.parseFloat("" + getIntent().getDoubleExtra("lat", 0));
        mLon = Float.parseFloat("" + getIntent().getDoubleExtra("lon", 0));

    }

    public void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);//设置toolbar
        setSupportActionBar(toolbar);
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.title_activity_carport_book_market));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {//设置toolbar的返回按钮
            @Override
            public void onClick(View view) {
                finish();//销毁当前页
            }
        });
        mFilterTv = findViewById(R.id.tv_progress_query);
        mFilterTv.setText("筛选");
        // The filter entry starts hidden, but its click listener is still registered.
        mFilterTv.setVisibility(View.GONE);
        mFilterTv.setOnClickListener(this);

        // Published before loading begins, so other code can reach this instance once the view is
        // set up.
        mActivity = this;
        rvShow = findViewById(R.id.rv_show);
        srlShow = findViewById(R.id.srl_show);
        srlShow.setEnabled(true);
        srlShow.setColorSchemeResources(R.color.swipe_color);
        srlShow.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh always restarts from the first page.
                isRefresh = true;
                page = 1;
                loadData();
            }
        }); //下拉刷新 执行的监听
        // Calling loadData before setting the layout manager is fine, because the adapter is
        // attached only in the response callback.
        loadData();//第一次数据加载

        rvShow.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Builds the sort popup. Choosing distance or price stores the sort key, closes the popup,
     * resets to page 1 and reloads.
     */
    private void setRadioGroupScreen()//排序筛选弹出框初始化
    {
        View contentView = View.inflate(this, R.layout.window_filter_carport_book_market, null);
        RadioGroup radioGroup = contentView.findViewById(R.id.rg_filter);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int resId) {
                if (resId == R.id.rb_distance) {
                    sort = DISTANCE;
                } else if (resId == R.id.rb_price) {
                    sort = PRICE;
                }
                filterWindow.dismiss();
                page = 1;
                loadData();

            }
        });
        filterWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        filterWindow.setTouchable(true);
        // On older Android versions a PopupWindow closes on outside touches only when it has a
        // background, so an empty BitmapDrawable is set.
        filterWindow.setBackgroundDrawable(new BitmapDrawable());
        filterWindow.setOutsideTouchable(true); //点击弹出框外部时关闭

    }

//带经纬度的
    private void loadData() {
        if (isLoad) {
            srlShow.setRefreshing(true);//刷新状态下,显示刷新提示
        } else {
            srlShow.setRefreshing(false);
        }
        // The search radius is METER, 50000 m (50 km) around the stored coordinates.
        HttpUtil.getInstance().getCarportBookMarketList(new Observer<CarportBookBeann>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On error the old list, if any, stays on screen and only a toast appears.
                srlShow.setRefreshing(false);
                ToastUtil.showShort(CarportBookMarketActivity.this, R.string.service_error_notice);
            }

            @Override
            public void onNext(CarportBookBeann carportBookBeann) {
                srlShow.setRefreshing(false);//数据获取成功,停止刷新
                if (carportBookBeann.getCompleteCode() == 1) {
                    // A new adapter is made from each response rather than updating the old one,
                    // which drops the previous items.
                    adapterCarport = new CarportBookMarketAdapter(R.layout.item_carport_book_market, carportBookBeann.getData());
                    // Header and footer are inflated again on every load, because a view that is
                    // already inside the previous adapter cannot be added to a second one.
                    addHeadandFootView();

                    adapterCarport.addHeaderView(headerView);
                    adapterCarport.addFooterView(footView);
                    // Marks load-more as finished, so the list never asks for a next page.
                    adapterCarport.loadMoreEnd();
                    rvShow.setAdapter(adapterCarport);
                }
            }
        }, mLat, mLon, METER);
    }


    private void addHeadandFootView() { //头部布局
        // Inflating with a null root drops the layout's own params, so full-width, wrap-height
        // params are set by hand.
        headerView = getLayoutInflater().inflate(R.layout.head_near_park_list, null);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        //尾部布局
        footView = getLayoutInflater().inflate(R.layout.foot_layout_list, null);
        footView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_progress_query:
                // filterWindow is assigned only in setRadioGroupScreen.
                filterWindow.showAsDropDown(mFilterTv);
                break;
        }

    }

    @Override
    protected void onDestroy() {
        // The field is cleared only if it still points to this instance, so destroying an older
        // instance does not wipe out a newer one.
        if (mActivity == this) {
            mActivity = null;
        }
        super.onDestroy();
    }

}
