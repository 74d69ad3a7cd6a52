/*
 * Shows the long-rent car-port market as a paged, pull-to-refresh list. onCreateView sets up the
 * views and calls loadData at once for page 1. If that first page is full (20 items), a scroll
 * listener is attached, and it calls startLoadMoreNetWork as the user nears the bottom.
 * loadingMore and page are shared between these paths: the guard keeps only one load-more request
 * in flight, and page is pre-incremented per request and rolled back on failure. Location comes
 * from ShareUtil, defaulting to 0 for latitude and longitude.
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
import dorvoto.dorvoto_tinghuasuan.carportmarket.adapter.LongRentCarportMarketAdapter;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.LongRentMarketListBean;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;

import rx.Observer;

public class LongRentMarketFragment extends Fragment {

    /**
     * Set in onAttach, which runs before onCreateView, so it is available for the layout manager,
     * the adapter and the toasts.
     */
    private Context mContext;
    private SwipeRefreshLayout srlShow;
    private RecyclerView rvShow;
    private View v;

    private LinearLayoutManager manager;
    private LongRentCarportMarketAdapter adapter;

    /**
     * True while a load-more request is in flight, so further scroll events do not start a second
     * request for the same page.
     */
    private boolean loadingMore = false;
    /**
     * Page number sent with the last request; it is reset to 1 after a successful refresh and
     * rolled back when a load-more request fails.
     */
    private int page = 1;
    private String sort = "distance";
    /**
     * Size of the first page returned; exactly 20 means more pages may exist.
     */
    private int firstCount;
    private RecyclerView.OnScrollListener listener;

    public LongRentMarketFragment() {
    }

    /**
     * Arguments are an empty Bundle; the fragment reads no parameters from it.
     */
    public static LongRentMarketFragment newInstance() {
        LongRentMarketFragment fragment = new LongRentMarketFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_long_rent_market, container, false);
        srlShow = (SwipeRefreshLayout)v.findViewById(R.id.srl_show);
        srlShow.setEnabled(false);//第一次加载时禁止下拉
        srlShow.setColorSchemeResources(R.color.swipe_color);
        srlShow.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        rvShow = (RecyclerView)v.findViewById(R.id.rv_show);
        manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL,false);
        adapter = new LongRentCarportMarketAdapter(mContext);
        rvShow.setLayoutManager(manager);
        rvShow.setAdapter(adapter);
        // The listener is created here but attached only in loadData, when the first page comes
        // back full.
        listener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //接近列表底部时加载更多
                int lastVisiblePosition = manager.findLastVisibleItemPosition();
                int totalItemCount = manager.getItemCount();
                // This fires when fewer than 5 rows lie past the last visible one. For example,
                // with 20 items, last visible position 15 gives 20 < 20, so nothing happens;
                // position 16 gives 20 < 21, so the next page is loaded.
                if (!loadingMore && totalItemCount < (lastVisiblePosition + 5)) {
                    startLoadMoreNetWork();
                }
            }
        };
        // The first load happens as soon as the view is built; the spinner shows while
        // pull-to-refresh stays disabled.
        loadData();
        return v;
    }


    /**
     * Fetches a page of the list with the current sort, page and stored location, and replaces the
     * adapter's data on success.
     */
    private void loadData() {
        srlShow.setRefreshing(true);
        HttpUtil.getInstance().getLongRentCarportMarketList(new Observer<LongRentMarketListBean>() {
                                                              @Override
                                                              public void onCompleted() {

                                                              }

                                                              @Override
                                                              public void onError(Throwable e) {
                                                                  // On failure, pull-to-refresh is enabled so the user
                                                                  // can retry by pulling down.
                                                                  srlShow.setRefreshing(false);
                                                                  srlShow.setEnabled(true);
                                                                  Toast.makeText(mContext,R.string.service_error_notice,Toast.LENGTH_SHORT).show();
                                                              }

                                                              @Override
                                                              public void onNext(LongRentMarketListBean longRentMarketListBean) {
                                                                  srlShow.setRefreshing(false);
                                                                  srlShow.setEnabled(false);//刷新完成禁止下拉
                                                                  if (longRentMarketListBean.getCompleteCode() == 1) {
                                                                      page = 1;
                                                                      // setData replaces the whole list, unlike
                                                                      // addListData in startLoadMoreNetWork, which
                                                                      // appends.
                                                                      adapter.setData(longRentMarketListBean.getData());
                                                                      //初始返回list集合的长度
                                                                      firstCount = longRentMarketListBean.getData().size();
                                                                      if (firstCount == 20) {// 长度达到20，可继续加载更多
                                                                          //添加滚动监听
                                                                          rvShow.addOnScrollListener(listener);
                                                                      }else{//长度不足20，显示底部界面，不再加载更多
                                                                          adapter.setHasFootView(true);
                                                                      }
                                                                      adapter.notifyDataSetChanged();
                                                                  }else{
                                                                      // A completeCode other than 1 is treated like a
                                                                      // network error: the list is kept and
                                                                      // pull-to-refresh is enabled for a retry.
                                                                      srlShow.setEnabled(true);
                                                                      Toast.makeText(mContext,R.string.service_error_notice,Toast.LENGTH_SHORT).show();
                                                                  }
                                                              }
                                                          },
                sort,page, ShareUtil.getFloat(ShareUtil.CURRENT_LAT,0,mContext), ShareUtil.getFloat(ShareUtil.CURRENT_LON,0,mContext));
    }

    /**
     * Requests the next page and appends it to the list. The flag is set before the call, so
     * onScrolled cannot start another request meanwhile. ++page sends the incremented value; for
     * example page 1 requests page 2, and on error or a bad completeCode page-- returns it to 1,
     * so the next scroll retries page 2.
     */
    private void startLoadMoreNetWork() {
        loadingMore = true;
        HttpUtil.getInstance().getLongRentCarportMarketList(new Observer<LongRentMarketListBean>() {
                                                                @Override
                                                                public void onCompleted() {

                                                                }

                                                                @Override
                                                                public void onError(Throwable e) {
                                                                    loadingMore = false;
                                                                    page--;
                                                                }

                                                                @Override
                                                                public void onNext(LongRentMarketListBean longRentMarketListBean) {
                                                                    loadingMore = false;
                                                                    if (longRentMarketListBean.getCompleteCode() != 1) {
                                                                        page--;
                                                                    }else {
                                                                        // An empty page marks the end of the list, so the
                                                                        // footer is shown and the scroll listener is removed
                                                                        // so no further requests are made.
                                                                        if (longRentMarketListBean.getData().size() == 0) {//表示已经无新数据
                                                                            adapter.setHasFootView(true);
                                                                            adapter.notifyDataSetChanged();
                                                                            //解决无更多后，不再加载
                                                                            rvShow.removeOnScrollListener(listener);
                                                                        }else{
                                                                            // New rows are appended after the existing ones, and
                                                                            // notifyDataSetChanged redraws the whole list.
                                                                            adapter.addListData(longRentMarketListBean.getData());
                                                                            adapter.notifyDataSetChanged();
                                                                        }
                                                                    }
                                                                }
                                                            },
                sort,++page, ShareUtil.getFloat(ShareUtil.CURRENT_LAT,0,mContext), ShareUtil.getFloat(ShareUtil.CURRENT_LON,0,mContext));
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This Context is kept for the fragment's later use in views, adapter and toasts.
        mContext = context;
    }
}
