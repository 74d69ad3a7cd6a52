/*
 * Lists time-limited membership offers in a pull-to-refresh RecyclerView. initView binds the
 * toolbar, swipe layout and list, then loadNewData requests offers using the saved latitude,
 * longitude and the sort key. The first successful response builds the layout manager,
 * LongLimittAdatpter, load-more view and footer. Later responses reuse that adapter and notify it
 * of changes. A swipe calls setInitial, which resets page and sets isRefresh before requesting
 * again.
 */
package dorvoto.dorvoto_tinghuasuan.base.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.entity.CarpontLimitBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.adapter.LongLimittAdatpter;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.LongRentMarketListBean;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import dorvoto.dorvoto_tinghuasuan.widget.AdapterLoadLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class CarportLimitActivity extends BaseActivity {

    private TextView actionTitle;
    private RecyclerView rvShow;
    private int firstCount;
    private View footView;
    private LinearLayoutManager manager;
    private int loadTotalCount;
    private RecyclerView.OnScrollListener listener;
    private SwipeRefreshLayout srlShow;
    private boolean loadingMore = false;
    private LongLimittAdatpter adapter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carport_long_rent);
        initView();
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("限时会员");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        srlShow = (SwipeRefreshLayout) findViewById(R.id.srl_show);
        srlShow.setEnabled(true);
        srlShow.setColorSchemeResources(R.color.swipe_color);
        srlShow.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                setInitial();
            }
        });
        rvShow = (RecyclerView) findViewById(R.id.rv_show);
        loadNewData();
    }

    /**
     * Reset to 1 by setInitial and incremented after each successful response.
     */
    private int page = 1;

    /**
     * Sort key passed as the last argument of every list request.
     */
    private String sort = "distance";
    private boolean loadDataCount = true;

    public void setInitial() {
        page = 1;
        isRefresh = true;
        loadNewData();
    }

    List<LongRentMarketListBean.LongRentListData> getLoadData = new ArrayList<>();
    /**
     * Backing list handed to the adapter. The adapter holds this same list object, so it is
     * cleared and refilled in place rather than reassigned.
     */
    List<CarpontLimitBean.DataBean> getLoadDataNew = new ArrayList<>();
    /**
     * Decides whether loadNewData shows the refresh spinner when a request starts.
     */
    private boolean isLoad = true;
    /**
     * When true, a successful response clears getLoadDataNew before adding the new items.
     */
    private boolean isRefresh = true;

    private void loadNewData() {

        if (isLoad) {
            srlShow.setRefreshing(true);
        } else {
            srlShow.setRefreshing(false);
        }

        // After the observer come the saved latitude and longitude, which default to 0 when none
        // is saved, and the sort key.
        HttpUtil.getInstance().getNowLongLimitList(new Observer<CarpontLimitBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On failure, load-more is marked failed only if the adapter already exists. The
                // spinner is then hidden and a service error toast shown.
                Log.e("失败了", e.toString());
                if (adapter != null) {
                    adapter.loadMoreFail();
                }
                srlShow.setRefreshing(false);
                Toast.makeText(CarportLimitActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(CarpontLimitBean carportLimitBean) {


                // The spinner stops on every response, whether or not the server reports success.
                srlShow.setRefreshing(false);
                if (carportLimitBean.getCompleteCode() == 1) {
                    page++;
                    if (isRefresh) {
                        getLoadDataNew.clear();
                    }
                    carportLimitBean.getData();
                    getLoadDataNew.addAll(carportLimitBean.getData());
                    // The adapter is created only on the first successful response. Because it
                    // keeps a reference to getLoadDataNew, later responses just call
                    // notifyDataSetChanged.
                    if (adapter == null) {


                        LinearLayoutManager manager = new LinearLayoutManager(CarportLimitActivity.this);
                        manager.setOrientation(LinearLayoutManager.VERTICAL);
                        rvShow.setLayoutManager(manager);
                        adapter = new LongLimittAdatpter(R.layout.item_limit_carport_market, getLoadDataNew);
                        rvShow.setAdapter(adapter);
                        AdapterLoadLayout loadMoreView = new AdapterLoadLayout();

                        adapter.setLoadMoreView(loadMoreView);
                        // Must run before addFooterView, since this call is what inflates
                        // footView.
                        addHeadandFootView();
                        adapter.addFooterView(footView);

                    } else {
                        adapter.notifyDataSetChanged();
                        // A response with no items ends load-more; one with items marks the
                        // current load complete.
                        if (carportLimitBean.getData().size() > 0) {
                            adapter.loadMoreComplete();
                        } else {
                            adapter.loadMoreEnd();
                        }
                    }


                } else {
                    Toast.makeText(CarportLimitActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                }
            }
        }, ShareUtil.getFloat(ShareUtil.CURRENT_LAT, 0, CarportLimitActivity.this), ShareUtil.getFloat(ShareUtil.CURRENT_LON, 0, CarportLimitActivity.this), sort);
    }

    /**
     * Inflates the list footer without a parent, so it gets explicit layout params: full width and
     * content height.
     */
    private void addHeadandFootView() {
        footView = getLayoutInflater().inflate(R.layout.foot_layout_list, null);
        footView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

    }
}
