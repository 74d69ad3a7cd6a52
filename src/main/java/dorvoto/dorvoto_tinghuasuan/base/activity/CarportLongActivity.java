/*
 * Lists parking-lot long-rent memberships in a pull-to-refresh RecyclerView. initView sets up the
 * toolbar and swipe layout, then triggers the first loadNewData. That call requests the list with
 * the saved coordinates and sort key. The first successful response creates
 * LongRentCarportAdatpter over getLoadDataNew along with its load-more view and footer. Later
 * responses update that same list and notify the adapter. Swiping down runs setInitial, which
 * resets page and isRefresh before reloading.
 */
package dorvoto.dorvoto_tinghuasuan.base.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.entity.LongRentBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.adapter.LongRentCarportAdatpter;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.LongRentMarketListBean;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import dorvoto.dorvoto_tinghuasuan.widget.AdapterLoadLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

/**
 * 车场长租列表
 */

public class CarportLongActivity extends BaseActivity {
    private TextView actionTitle;
    private RecyclerView rvShow;
    private int firstCount;
    private View footView;
    private LinearLayoutManager manager;
    private int loadTotalCount;
    private RecyclerView.OnScrollListener listener;
    private SwipeRefreshLayout srlShow;
    private boolean loadingMore = false;
    private LongRentCarportAdatpter adapter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carport_long_rent);
        initView();
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("车场会员");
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
                // Pull-to-refresh reuses the same request path as the initial load, through
                // setInitial.
                setInitial();
            }
        });
        rvShow = (RecyclerView) findViewById(R.id.rv_show);
        loadNewData();
    }

    /**
     * Set back to 1 by setInitial and advanced after every successful response.
     */
    private int page = 1;

    /**
     * Sort key sent as the final argument of each request.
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
     * Shared with the adapter by reference, so updates must clear and add to this list rather than
     * replace it.
     */
    List<LongRentBean.DataBean> getLoadDataNew = new ArrayList<>();
    /**
     * Controls whether the swipe spinner is shown when a request begins.
     */
    private boolean isLoad = true;
    /**
     * When true, the next successful response empties getLoadDataNew before appending.
     */
    private boolean isRefresh = true;

    private void loadNewData() {

        if (isLoad) {
            srlShow.setRefreshing(true);
        } else {
            srlShow.setRefreshing(false);
        }

        // Trailing arguments are the saved latitude and longitude, each 0 when unset, and the sort
        // key.
        HttpUtil.getInstance().getNowLongRentList(new Observer<LongRentBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Load-more can only be marked failed once the adapter exists, which needs an
                // earlier successful response.
                if (adapter != null) {
                    adapter.loadMoreFail();
                }
                srlShow.setRefreshing(false);
                Toast.makeText(CarportLongActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(LongRentBean longRentBean) {


                // Stops the spinner on every response, including ones whose completeCode is not 1.
                srlShow.setRefreshing(false);
                // Only completeCode 1 is treated as success; other codes show the service error
                // toast and leave the list unchanged.
                if (longRentBean.getCompleteCode() == 1) {
                    page++;
                    if (isRefresh) {
                        getLoadDataNew.clear();
                    }
                    getLoadDataNew.addAll(longRentBean.getData());
                    // Adapter setup happens once. Afterwards the list is shared, so
                    // notifyDataSetChanged is enough to redraw it.
                    if (adapter == null) {


                        LinearLayoutManager manager = new LinearLayoutManager(CarportLongActivity.this);
                        manager.setOrientation(LinearLayoutManager.VERTICAL);
                        rvShow.setLayoutManager(manager);
                        adapter = new LongRentCarportAdatpter(R.layout.item_long_rent_carport_market, getLoadDataNew);
                        rvShow.setAdapter(adapter);
                        AdapterLoadLayout loadMoreView = new AdapterLoadLayout();

                        adapter.setLoadMoreView(loadMoreView);
                        // Must come before addFooterView, because footView is only inflated here.
                        addHeadandFootView();
                        adapter.addFooterView(footView);

                    } else {
                        adapter.notifyDataSetChanged();
                        // An empty response ends load-more; a non-empty one completes the current
                        // load.
                        if (longRentBean.getData().size() > 0) {
                            adapter.loadMoreComplete();
                        } else {
                            adapter.loadMoreEnd();
                        }
                    }


                } else {
                    Toast.makeText(CarportLongActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                }
            }
        }, ShareUtil.getFloat(ShareUtil.CURRENT_LAT, 0, CarportLongActivity.this), ShareUtil.getFloat(ShareUtil.CURRENT_LON, 0, CarportLongActivity.this), sort);
    }

    /**
     * The footer is inflated with no parent, so its width and height params are set here: match
     * parent and wrap content.
     */
    private void addHeadandFootView() {
        footView = getLayoutInflater().inflate(R.layout.foot_layout_list, null);
        footView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

    }
}
