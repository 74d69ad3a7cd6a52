/*
 * Lists parks near the coordinates passed in the launching intent and opens a park's detail screen
 * when a row is tapped. onCreate reads lat and lon, then initView sets up the toolbar, the filter
 * text and pull-to-refresh, and starts the first loadData. Each successful response is kept in
 * parkIntimeBean and replaces the list with a new adapter that gets newly inflated header and
 * footer views. onItemClick reads that stored response by position. The filter popup built by
 * setRadioGroupScreen only changes sort and page.
 */
package dorvoto.dorvoto_tinghuasuan.carportmarket.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.carportmarket.adapter.ParkInTimeAapter;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.ParkIntimeBean;
import dorvoto.dorvoto_tinghuasuan.findcarport.activity.NewParkInfoActivity;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.util.ToastUtil;

import rx.Observer;

/**
 * 即时停车列表
 */
public class ParkInTimeActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {
    /**
     * Passed with the coordinates as the last argument of getParkListList.
     */
    private static final int METER = 50000;
    private static final String PRICE = "price";
    private static final String DISTANCE = "distance";

    private TextView actionTitle;
    private TextView mFillter;
    private RecyclerView rvShow;
    /**
     * Ordering chosen in the filter popup; starts as distance.
     */
    private String sort = DISTANCE;
    private View headerView;
    private View footView;
    private SwipeRefreshLayout srlShow;
    private int page = 1;
    private ParkInTimeAapter adapter;
    private PopupWindow filterWindow;
    private boolean isLoad = true;
    private boolean isRefresh = true;
    private float mLat;
    private float mLon;
    /**
     * Last successful response; onItemClick looks up park ids in it, so it has to match the list
     * on screen.
     */
    private ParkIntimeBean parkIntimeBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_park_in_time);
        initDatas();
        initView();
    }

    private void initDatas() {
        // The double extra becomes a float through its string form; a missing extra gives 0.0.
        mLat = Float.parseFloat(getIntent().getDoubleExtra("lat", 0) + "");
        mLon = Float.parseFloat(getIntent().getDoubleExtra("lon", 0) + "");
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        actionTitle = (TextView) findViewById(R.id.tv_title);
        actionTitle.setText("即时停车");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Hides both the filter icon and the filter text, so the popup has no visible trigger on
        // this screen.
        findViewById(R.id.iv_filter).setVisibility(View.GONE);
        mFillter = (TextView) findViewById(R.id.tv_progress_query);
        mFillter.setText("筛选");
        mFillter.setOnClickListener(this);
        mFillter.setVisibility(View.GONE);
        rvShow = (RecyclerView) findViewById(R.id.rv_show);
        srlShow = (SwipeRefreshLayout) findViewById(R.id.srl_show);
        srlShow.setEnabled(true);
        srlShow.setColorSchemeResources(R.color.swipe_color);
        srlShow.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling down goes back to page 1 and reloads the whole list.
                isRefresh = true;
                page = 1;
                loadData();
            }
        });
        loadData();
        rvShow.setLayoutManager(new LinearLayoutManager(this));
    }

    private void loadData() {
        // isLoad starts true and is not changed here, so each load shows the refresh spinner until
        // the response or the error clears it.
        if (isLoad) {
            srlShow.setRefreshing(true);
        } else {
            srlShow.setRefreshing(false);
        }
        HttpUtil.getInstance().getParkListList(new Observer<ParkIntimeBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                srlShow.setRefreshing(false);
                ToastUtil.showShort(ParkInTimeActivity.this, R.string.service_error_notice);
            }

            @Override
            public void onNext(ParkIntimeBean bean) {
                srlShow.setRefreshing(false);
                // completeCode 1 means success; any other code shows the server's reasonMessage
                // and leaves the current list as it is.
                if (bean.getCompleteCode() == 1) {
                    parkIntimeBean=bean;
                    // Each success builds a new adapter rather than updating the old one, and new
                    // header and footer views are inflated for it so that no view is attached to
                    // two adapters.
                    adapter = new ParkInTimeAapter(R.layout.item_park_in_time_list, bean.getData());
                    addHeadandFootView();
                    adapter.addHeaderView(headerView);
                    adapter.addFooterView(footView);
                    adapter.setOnItemClickListener(ParkInTimeActivity.this);
                    rvShow.setAdapter(adapter);
                } else {
                    ToastUtil.showShort(ParkInTimeActivity.this, bean.getReasonMessage());
                }
            }
        }, mLat, mLon, METER);
    }

    private void addHeadandFootView() {
        headerView = getLayoutInflater().inflate(R.layout.head_near_park_list, null);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footView = getLayoutInflater().inflate(R.layout.foot_layout_list, null);
        footView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void setRadioGroupScreen() {
        View windowView = View.inflate(this, R.layout.window_filter_carport_book_market, null);
        RadioGroup rgFilter = (RadioGroup) windowView.findViewById(R.id.rg_filter);
        rgFilter.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Choosing distance or price sets sort, closes the popup and resets page to 1;
                // nothing here reloads the list.
                if (checkedId == R.id.rb_distance) {
                    sort = DISTANCE;
                } else if (checkedId == R.id.rb_price) {
                    sort = PRICE;
                }
                filterWindow.dismiss();
                page = 1;
            }
        });
        filterWindow = new PopupWindow(windowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        filterWindow.setTouchable(true);
        // A background drawable is set so that setOutsideTouchable lets taps outside the popup
        // dismiss it.
        filterWindow.setBackgroundDrawable(new BitmapDrawable());
        filterWindow.setOutsideTouchable(true);
    }

    @Override
    public void onClick(View v) {
        filterWindow.showAsDropDown(mFillter);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (adapter!=null){
            Intent intent=new Intent(ParkInTimeActivity.this, NewParkInfoActivity.class);
            // The position indexes parkIntimeBean's data list; the park id, the coordinates turned
            // back into doubles and the "search" action are passed to NewParkInfoActivity.
            intent.putExtra("id",parkIntimeBean.getData().get(position).getParkId());
            intent.putExtra("lat", Double.valueOf(mLat+""));
            intent.putExtra("lon", Double.valueOf(mLon+""));
            intent.setAction("search");
            startActivity(intent);
        }
    }
}
