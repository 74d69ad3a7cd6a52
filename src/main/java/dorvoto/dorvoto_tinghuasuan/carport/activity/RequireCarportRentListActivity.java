/*
 * Shows a paged list of carport rent requests that the user can sort. loadData fetches page 1 with
 * the current sort and the stored location and replaces the adapter data. Only when exactly 12
 * rows come back does it attach a scroll listener, which calls startLoadMoreNetWork near the
 * bottom to append the next page. A radio group in a popup changes sortType and order and then
 * reloads. Each full load bumps loadGeneration, so a late load-more reply from an older sort or
 * refresh is dropped, and loadingMore keeps the listener from starting a second load-more while
 * one is pending.
 */
package dorvoto.dorvoto_tinghuasuan.carport.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.Toast;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.carport.adapter.RequireCarportRentAdapter;
import dorvoto.dorvoto_tinghuasuan.carport.entity.RequireCarportRentListBean;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;

import rx.Observer;

/**
 * 车位求租界面
 */

public class RequireCarportRentListActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView rvShow;
    private SwipeRefreshLayout srlShow;
    private AppCompatImageView ivFilter;
    private LinearLayoutManager manager;
    private View filterView;
    private RadioGroup rgFilter;
    private PopupWindow filterWindow;
    private RequireCarportRentAdapter adapter;
    private RecyclerView.OnScrollListener listener;

    /**
     * Number of the last page requested. Load-more increments it before sending, and a failed
     * current-generation load-more steps it back, so the same page is asked for again on the next
     * scroll.
     */
    private int page = 1;
    /**
     * Sort key and direction sent with every request. The popup sets the pairs distance/asc,
     * price/asc and publishTime/desc, and these defaults match the distance choice.
     */
    private String sortType = "distance";
    private String order = "asc";
    /**
     * True while a load-more request is pending. onScrolled checks it so repeated scroll events do
     * not send parallel requests for the same page.
     */
    private boolean loadingMore = false;
    /**
     * Incremented by every loadData call. Each load-more captures the value and ignores its reply
     * if a full reload has started since.
     */
    private int loadGeneration = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_require_carport_rent_list);

        //----------------------------获取控件-----------------------------------------
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        srlShow = (SwipeRefreshLayout) findViewById(R.id.srl_show);
        // Pull-to-refresh starts disabled and is turned on only after a failed full load, so it
        // works as a retry gesture.
        srlShow.setEnabled(false);
        srlShow.setColorSchemeResources(R.color.swipe_color);
        srlShow.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        rvShow = (RecyclerView) findViewById(R.id.rv_show);
        manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        adapter = new RequireCarportRentAdapter(this);
        rvShow.setLayoutManager(manager);
        rvShow.setAdapter(adapter);

        ivFilter = (AppCompatImageView) findViewById(R.id.iv_filter);
        ivFilter.setOnClickListener(this);
        filterView = View.inflate(this, R.layout.window_filter_require_carport_rent, null);
        rgFilter = (RadioGroup) filterView.findViewById(R.id.rg_filter);
        rgFilter.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Each choice sets both the sort key and the direction. An id matching none of the
                // three keeps the previous sort but still closes the popup and reloads.
                if (i == R.id.rb_distance) {
                    sortType = "distance";
                    order = "asc";
                } else if (i == R.id.rb_price) {
                    sortType = "price";
                    order = "asc";
                } else if (i == R.id.rb_time) {
                    sortType = "publishTime";
                    order = "desc";
                }
                filterWindow.dismiss();
                loadData();
            }
        });
        filterWindow = new PopupWindow(filterView, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        filterWindow.setTouchable(true);
        // A background drawable is set so that setOutsideTouchable lets a touch outside the popup
        // dismiss it.
        filterWindow.setBackgroundDrawable(new BitmapDrawable());
        filterWindow.setOutsideTouchable(true);

        listener = new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fires when the last visible position is within four of the end. With 12 items,
                // position 8 gives 12 < 13 and loads, while position 7 gives 12 < 12 and does not.
                int lastVisibleItem = manager.findLastVisibleItemPosition();
                int totalItemCount = manager.getItemCount();
                if (!loadingMore && totalItemCount < (lastVisibleItem + 5)) {
                    startLoadMoreNetWork();
                }
            }
        };
        // The scroll listener is attached only from loadData's success path, so no load-more can
        // start before page 1 arrives.
        loadData();
    }

    /**
     * Fetches the page after the current one and appends it. A false result makes the page step
     * back. An empty page counts as the end of the list: the footer is shown and the scroll
     * listener is removed, so no further requests follow.
     */
    private void startLoadMoreNetWork() {
        loadingMore = true;
        final int generation = loadGeneration;
        page++;
        HttpUtil.getInstance().getRequireCarportRentList(new Observer<RequireCarportRentListBean>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The flag is cleared before the generation check, so a stale reply still frees
                // load-more for the new list.
                loadingMore = false;
                if (generation != loadGeneration) {
                    return;
                }
                page--;
            }

            @Override
            public void onNext(RequireCarportRentListBean requireCarportRentListBean) {
                loadingMore = false;
                if (generation != loadGeneration) {
                    return;
                }
                if (!requireCarportRentListBean.isResult()) {
                    page--;
                } else {
                    if (requireCarportRentListBean.getData().size() == 0) {
                        adapter.setHasFootView(true);
                        adapter.notifyDataSetChanged();
                        rvShow.removeOnScrollListener(listener);
                    } else {
                        adapter.addListData(requireCarportRentListBean.getData());
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }, page, sortType, order, ShareUtil.getFloat(ShareUtil.CURRENT_LAT, 0,this), ShareUtil.getFloat(ShareUtil.CURRENT_LON, 0, this));
    }

    /**
     * Full reload of page 1 with the current sort, used on start, on filter change and on
     * pull-to-refresh. On success, page resets to 1. A page of exactly 12 rows enables load-more,
     * and any other size shows the footer at once, so 7 rows mark the list complete. A false
     * result shows the server message and enables pull-to-refresh.
     */
    private void loadData() {
        loadGeneration++;
        srlShow.setRefreshing(true);
        HttpUtil.getInstance().getRequireCarportRentList(new Observer<RequireCarportRentListBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                srlShow.setRefreshing(false);
                srlShow.setEnabled(true);
                Toast.makeText(RequireCarportRentListActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(RequireCarportRentListBean requireCarportRentListBean) {
                srlShow.setRefreshing(false);
                srlShow.setEnabled(false);
                if (requireCarportRentListBean.isResult()) {
                    page = 1;
                    srlShow.setEnabled(false);
                    adapter.setData(requireCarportRentListBean.getData());
                    if (requireCarportRentListBean.getData().size() == 12) {
                        rvShow.addOnScrollListener(listener);
                    } else {
                        adapter.setHasFootView(true);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    srlShow.setEnabled(true);
                    Toast.makeText(RequireCarportRentListActivity.this, requireCarportRentListBean.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }
        }, 1, sortType, order, ShareUtil.getFloat(ShareUtil.CURRENT_LAT, 0,this), ShareUtil.getFloat(ShareUtil.CURRENT_LON, 0,this));
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.iv_filter) {
            filterWindow.showAsDropDown(ivFilter);
        }

    }


}
