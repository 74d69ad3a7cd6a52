/*
 * Shows a pull-to-refresh list of coupons fetched through HttpUtil.getCouponList and opens
 * CouponDetActivity for a tapped item. onCreate sets up the toolbar and refresh layout, then
 * starts the first request. Each pull calls setInitial, which resets page and isRefresh before
 * requesting again. Every successful response lands in getLoadDataNew, replacing its contents when
 * isRefresh is true and appending otherwise. The first successful response builds the adapter, its
 * layout manager, click handler and footer; later responses only notify the adapter and update its
 * load-more state.
 */
package dorvoto.dorvoto_tinghuasuan.base.activity;

import android.content.Intent;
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

import com.chad.library.adapter.base.BaseQuickAdapter;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.entity.CouponListBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.adapter.CouponListAdapter;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.widget.AdapterLoadLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class CouponListActivity extends BaseActivity {

    private TextView actionTitle;
    private SwipeRefreshLayout srlShow;
    private RecyclerView rvShow;
    private CouponListAdapter adapter;
    private View footView;
    private boolean loadingMore = false;
    private int loadTotalCount;
    /**
     * Starts at 1, is set back to 1 by setInitial, and goes up by one on each response whose
     * completeCode is 1.
     */
    private int page = 1;
    private String sort = "distance";
    private boolean loadDataCount = true;
    /**
     * List handed to the adapter and read by the item click handler; the row at position n is
     * looked up at index n here.
     */
    List<CouponListBean.DataBean> getLoadDataNew = new ArrayList<>();
    /**
     * When true, loadNewData turns the refresh spinner on as a request starts; when false it turns
     * it off.
     */
    private boolean isLoad = true;
    private LinearLayoutManager manager;
    /**
     * When true, the next successful response clears getLoadDataNew before adding its items
     * instead of appending to them.
     */
    private boolean isRefresh = true;
    private RecyclerView.OnScrollListener listener;
    private int firstCount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up its views with
        // findViewById.
        setContentView(R.layout.activity_coupon_list);
        initView();
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) findViewById(R.id.tv_title)).setText("停划算");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //下拉刷新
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
     * 重置参数并重新加载
     */
    public void setInitial() {
        page = 1;
        isRefresh = true;
        loadNewData();
    }

    /**
     * 请求数据并处理
     */
    private void loadNewData() {
        // Every response path, success or error, turns the spinner back off.
        if (isLoad) srlShow.setRefreshing(true);
        else srlShow.setRefreshing(false);

        HttpUtil.getInstance().getCouponList(new Observer<CouponListBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On failure the adapter, if it exists yet, is told the load-more attempt failed;
                // before the first success there is no adapter.
                if (adapter != null) adapter.loadMoreFail();
                srlShow.setRefreshing(false);
                Toast.makeText(CouponListActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(final CouponListBean couponListBean) {
                srlShow.setRefreshing(false);//非刷新状态
                if (couponListBean.getCompleteCode() == 1) {
                    page++;
                    // With isRefresh true, a response of 10 items leaves exactly those 10; with it
                    // false and 10 already shown, the list grows to 20.
                    if (isRefresh) getLoadDataNew.clear();
                    getLoadDataNew.addAll(couponListBean.getData());

                    // Only the first successful response takes this branch, so the adapter starts
                    // with that data and needs no load-more call.
                    if (adapter == null) {
                        LinearLayoutManager manager = new LinearLayoutManager(CouponListActivity.this);
                        manager.setOrientation(LinearLayoutManager.VERTICAL);
                        rvShow.setLayoutManager(manager);
                        adapter = new CouponListAdapter(R.layout.item_coupon_list, getLoadDataNew, CouponListActivity.this);
                        rvShow.setAdapter(adapter);

                        AdapterLoadLayout loadView = new AdapterLoadLayout();
                        adapter.setLoadMoreView(loadView);
                        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {

                                Intent intent;
                                intent = new Intent(CouponListActivity.this, CouponDetActivity.class);
                                intent.putExtra("id", getLoadDataNew.get(position).getId());
                                startActivity(intent);

                            }
                        });
                        // footView is null until addHeadandFootView inflates it, so these two
                        // calls must stay in this order.
                        addHeadandFootView();
                        adapter.addFooterView(footView);

                    } else {
                        adapter.notifyDataSetChanged();

                        // A non-empty page ends the load-more state normally; an empty page marks
                        // the end so the adapter stops asking for more.
                        if (couponListBean.getData().size()>0) {

                            adapter.loadMoreComplete();
                        }else {
                            adapter.loadMoreEnd();

                        }
                    }
                } else {
                    // A completeCode other than 1 leaves the list and page unchanged and only
                    // shows the error toast.
                    Toast.makeText(CouponListActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    // 初始化底部视图
    private void addHeadandFootView() {
        // Inflating with no parent drops the root's layout_ attributes, so full width and wrapped
        // height are set by hand here.
        footView = getLayoutInflater().inflate(R.layout.foot_layout_list, null);
        footView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
