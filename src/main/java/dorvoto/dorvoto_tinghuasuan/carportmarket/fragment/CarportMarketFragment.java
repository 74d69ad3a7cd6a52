/*
 * Lists results in a paged RecyclerView, fetching the first page for the stored location and more
 * pages as the user scrolls. loadData resets page to 1 and fills the adapter. When the reported
 * total is above 12, it also attaches a scroll listener that calls startLoadMoreNetWork near the
 * end of the list until the adapter holds the total. The loadingMore flag and the page counter are
 * shared between the listener and the two observers, which increment and roll back page around
 * each extra request. Pull-to-refresh is switched off except after a failed load, where it serves
 * as a retry.
 */
package dorvoto.dorvoto_tinghuasuan.carportmarket.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.carportmarket.adapter.CarportServePackageAdapter;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.CarportServePackageListBean;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;

import rx.Observer;

public class CarportMarketFragment extends Fragment {

    private Context mContext;
    private SwipeRefreshLayout srlShow;
    private RecyclerView rvShow;
    private View v;
    private CarportServePackageAdapter adapter;
    private LinearLayoutManager manager;
    /**
     * Set only while a next-page request is in flight, so the scroll listener starts at most one
     * at a time.
     */
    private boolean loadingMore = false;
    /**
     * Total reported by the first page; the scroll listener compares it with the loaded item count
     * to decide when paging is over.
     */
    private int totalCount;
    private int page = 1;


    public CarportMarketFragment() {
    }


    public static CarportMarketFragment newInstance() {
        CarportMarketFragment fragment = new CarportMarketFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_carport_market, container, false);
        srlShow = (SwipeRefreshLayout) v.findViewById(R.id.srl_show);
        // Refresh starts disabled; only the failure paths in loadData enable it, and a success
        // disables it again.
        srlShow.setEnabled(false);
        srlShow.setColorSchemeResources(R.color.swipe_color);
        srlShow.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        rvShow = (RecyclerView) v.findViewById(R.id.rv_show);
        manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        // Created once per view and kept across loads, so loadData replaces its data and
        // startLoadMoreNetWork appends to it.
        adapter = new CarportServePackageAdapter(mContext);
        rvShow.setLayoutManager(manager);
        rvShow.setAdapter(adapter);
        loadData();
        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }


    private void loadData() {

        // Shows the spinner from code, since the gesture is disabled on the first load.
        srlShow.setRefreshing(true);
        HttpUtil.getInstance().getCarportServeList(new Observer<CarportServePackageListBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                srlShow.setRefreshing(false);
                srlShow.setEnabled(true);
                Toast.makeText(mContext, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(CarportServePackageListBean carportServePackageListBean) {
                srlShow.setRefreshing(false);
                srlShow.setEnabled(false);
                if (carportServePackageListBean.isResult()){
                    // Resets paging so a retried first load starts from page 1 again.
                    page = 1;
                    adapter.setData(carportServePackageListBean.getMarketTypes());
                    totalCount = carportServePackageListBean.getTotal();
                    // A total of 12 or less skips paging and shows the foot view at once; above
                    // that, the listener below loads further pages.
                    if (totalCount > 12) {
                        rvShow.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                super.onScrollStateChanged(recyclerView, newState);
                            }

                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);
                                int lastItemPos = manager.findLastVisibleItemPosition();
                                int itemCount = manager.getItemCount();
                                // Once the manager counts at least totalCount items, the adapter's
                                // foot view is switched on and the listener removes itself, so no
                                // more pages are requested.
                                if (totalCount <= itemCount) {
                                    adapter.setHasFootView(true);
                                    adapter.notifyDataSetChanged();
                                    rvShow.removeOnScrollListener(this);
                                } else {
                                    // load the next page once the end of the list is within five items
                                    if (!loadingMore) {
                                        // Example: with 12 items and item 8 last visible, 12 < 13
                                        // triggers a load; with item 7 last visible, 12 < 12 is
                                        // false and nothing happens.
                                        if (itemCount < lastItemPos + 5)
                                            startLoadMoreNetWork();
                                    }
                                }
                            }
                        });
                    } else {
                        adapter.setHasFootView(true);
                    }
                    adapter.notifyDataSetChanged();
                }else {
                    srlShow.setEnabled(true);
                    Toast.makeText(mContext, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                }

            }
        },page,2, ShareUtil.getFloat(ShareUtil.CURRENT_LAT, 0, mContext), ShareUtil.getFloat(ShareUtil.CURRENT_LON, 0, mContext));
    }

    private void startLoadMoreNetWork() {
        // Raised before the request so scroll events arriving meanwhile do not start a second one.
        loadingMore = true;
        // ++page advances the page and sends the new value; onError and a false result both
        // undo that increment.
        HttpUtil.getInstance().getCarportServeList(new Observer<CarportServePackageListBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Cleared first so the next scroll near the end can try again.
                loadingMore = false;
                // The call incremented page before passing it, so stepping back here makes the
                // next attempt ask for the same page again.
                page--;
            }

            @Override
            public void onNext(CarportServePackageListBean carportServePackageListBean) {
                loadingMore = false;
                if (!carportServePackageListBean.isResult()){
                    // A false result is treated like an error: page steps back and nothing is
                    // added.
                    page--;
                }else {
                    // Appends to the existing items; the scroll listener then sees the larger item
                    // count and stops once it reaches totalCount.
                    adapter.addListData(carportServePackageListBean.getMarketTypes());
                    adapter.notifyDataSetChanged();
                }
            }
        },++page,2, ShareUtil.getFloat(ShareUtil.CURRENT_LAT, 0, mContext), ShareUtil.getFloat(ShareUtil.CURRENT_LON, 0, mContext));
    }

}
