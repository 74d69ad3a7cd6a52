/*
 * Lists long-rent carports in a pull-to-refresh RecyclerView, fetched sorted by distance from the
 * stored location. initView connects the refresh gesture to setInitial and starts the first fetch.
 * The Observer in loadNewData fills getLoadDataNew, which is the list the adapter shows. The
 * adapter, load-more view and footer are built on the first good reply, and later replies only
 * notify the adapter.
 */
package dorvoto.dorvoto_tinghuasuan.base.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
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

public class CarportLongRentFragment extends Fragment implements View.OnClickListener {


    private TextView actionTitle;
    private RecyclerView rvShow;
    private View view;
    private AppCompatImageView ivFilter;
    private SwipeRefreshLayout srlShow;
    /**
     * Kept across view rebuilds; while it is null, the next good reply builds the list instead of
     * refreshing it.
     */
    private LongRentCarportAdatpter adapter;
    private boolean loadingMore = false;
    private int page = 1;
    private String sort = "distance";
    private int firstCount;
    private int loadTotalCount;
    private LinearLayoutManager manager;
    private View footView;
    private boolean loadDataCount = true;
    private RecyclerView.OnScrollListener listener;
    List<LongRentMarketListBean.LongRentListData> getLoadData = new ArrayList<>();
    /**
     * The adapter is built over this list; replies clear and refill it in place, then call
     * notifyDataSetChanged.
     */
    List<LongRentBean.DataBean> getLoadDataNew = new ArrayList<>();
    private boolean isLoad = true;
    /**
     * When true, a good reply clears getLoadDataNew first, so the result replaces the shown items
     * rather than being appended.
     */
    private boolean isRefresh = true;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_carport_long_rent, container, false);
        initView(view);
        return view;

    }


    private void initView(View view) {
        srlShow = (SwipeRefreshLayout) view.findViewById(R.id.srl_show);
        srlShow.setEnabled(true);
        srlShow.setColorSchemeResources(R.color.swipe_color);
        srlShow.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                setInitial();
            }
        });
        rvShow = (RecyclerView) view.findViewById(R.id.rv_show);
        // On a rebuilt view the fragment may already hold an adapter, so the new RecyclerView
        // shows the old items before the reply arrives.
        if (adapter != null) {
            rvShow.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvShow.setAdapter(adapter);
        }
        loadNewData();
    }


    @Override
    public void onClick(View view) {
        switch (this.view.getId()) {

        }
    }

    /**
     * Pull-to-refresh entry point: resets paging and marks the next reply as a replacement.
     */
    public void setInitial() {
        page = 1;
        isRefresh = true;
        loadNewData();
    }

    private void loadNewData() {
        if (isLoad) {
            srlShow.setRefreshing(true);
        } else {
            srlShow.setRefreshing(false);
        }
        // Lat and lon are the stored CURRENT_LAT and CURRENT_LON floats, or 0 when none is stored;
        // the sort passed is the literal distance.
        HttpUtil.getInstance().getNowLongRentList(new Observer<LongRentBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A reply can come after the fragment is detached; with no activity there is no
                // context for the views or the Toast.
                if (getActivity() == null) {
                    return;
                }
                if (adapter != null) {
                    adapter.loadMoreFail();
                }
                srlShow.setRefreshing(false);
                Toast.makeText(getActivity(), R.string.service_error_notice, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onNext(LongRentBean longRentMarketListBean) {
                if (getActivity() == null) {
                    return;
                }
                srlShow.setRefreshing(false);
                // Any other completeCode leaves the list untouched and only shows the error
                // notice.
                if (longRentMarketListBean.getCompleteCode() == 1) {
                    page = page + 1;
                    if (isRefresh) {
                        getLoadDataNew.clear();
                    }
                    getLoadDataNew.addAll(longRentMarketListBean.getData());
                    // Setup runs only on the first good reply, so the footer is added once.
                    if (adapter == null) {
                        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
                        manager.setOrientation(LinearLayoutManager.VERTICAL);
                        rvShow.setLayoutManager(manager);
                        adapter = new LongRentCarportAdatpter(R.layout.item_long_rent_carport_market, getLoadDataNew);
                        rvShow.setAdapter(adapter);
                        AdapterLoadLayout loadLayout = new AdapterLoadLayout();
                        adapter.setLoadMoreView(loadLayout);
                        // Must come before addFooterView, because it is what inflates footView.
                        addHeadandFootView();
                        adapter.addFooterView(footView);
                    } else {
                        adapter.notifyDataSetChanged();
                        // A reply with 0 items calls loadMoreEnd to mark loading as ended; a reply
                        // with 5 items calls loadMoreComplete.
                        if (longRentMarketListBean.getData().size() > 0) {
                            adapter.loadMoreComplete();
                        } else {
                            adapter.loadMoreEnd();
                        }

                    }
                } else {
                    Toast.makeText(getActivity(), R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                }
            }
        }, ShareUtil.getFloat(ShareUtil.CURRENT_LAT, 0, getActivity()), ShareUtil.getFloat(ShareUtil.CURRENT_LON, 0, getActivity()), "distance");
    }


    /**
     * Inflating with a null parent leaves the root without layout params, so full width and
     * wrap-content height are set here.
     */
    private void addHeadandFootView() {
        footView = getActivity().getLayoutInflater().inflate(R.layout.foot_layout_list, null);
        footView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
