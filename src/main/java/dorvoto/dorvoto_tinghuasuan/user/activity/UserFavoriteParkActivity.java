/*
 * Lists the user's favourite parks, fetched page by page for the mobile number in shared
 * preferences. loadData asks for page 1 and fills the adapter. When the server's total is above
 * 12, it attaches a scroll listener that calls startLoadMoreNetWork as the user nears the end of
 * the list. Loading stops once the adapter holds at least the total, and then a footer is shown.
 * The refresh gesture stays disabled except after a failed first load, where it serves as a retry.
 */
package dorvoto.dorvoto_tinghuasuan.user.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.user.adapter.UserFavoriteParkAdapter;
import dorvoto.dorvoto_tinghuasuan.user.entity.UserFavoriteParkBean;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;

import rx.Observer;

public class UserFavoriteParkActivity extends BaseActivity {

    private SwipeRefreshLayout srlShow;
    private UserFavoriteParkAdapter adapter;
    private RecyclerView rvShow;
    private LinearLayoutManager rvManager;
    /**
     * Server total from the last page 1 response, compared with the adapter's item count to decide
     * when paging is done.
     */
    private int totalCount = 0;
    /**
     * Set before each load-more request and cleared in both callbacks, so only one such request is
     * in flight at a time.
     */
    private boolean loadingMore = false;
    /**
     * Number of the last page requested; it rises before each load-more and falls back after a
     * failure, so the next attempt asks for the same page.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_favorite_park);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.title_activity_user_favorite_park));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        srlShow = (SwipeRefreshLayout) findViewById(R.id.srl_show);
        // Left disabled until a load fails, which leaves a pull as the only way to retry.
        srlShow.setEnabled(false);
        srlShow.setColorSchemeResources(R.color.swipe_color);
        srlShow.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        rvShow = (RecyclerView) findViewById(R.id.rv_show);
        adapter = new UserFavoriteParkAdapter(this);
        // Kept in a field because the scroll listener reads visible positions from it.
        rvManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        rvShow.setLayoutManager(rvManager);
        rvShow.setAdapter(adapter);

        loadData();
    }

    private void loadData() {
        srlShow.setRefreshing(true);
        HttpUtil.getInstance().getUserFavoritePark(new Observer<UserFavoriteParkBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                srlShow.setRefreshing(false);
                srlShow.setEnabled(true);
                Toast.makeText(UserFavoriteParkActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(UserFavoriteParkBean userFavoriteParkBean) {
                srlShow.setRefreshing(false);
                if (userFavoriteParkBean.isResult()) {
                    page = 1;
                    srlShow.setEnabled(false);
                    adapter.setData(userFavoriteParkBean.getFavorites());
                    adapter.notifyDataSetChanged();
                    totalCount = userFavoriteParkBean.getTotal();
                    // At a total of 12 or fewer, no scroll listener is added and no further page
                    // is requested.
                    if (totalCount > 12) {
                        rvShow.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                super.onScrollStateChanged(recyclerView, newState);
                            }

                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);
                                int lastItemPosition = rvManager.findLastVisibleItemPosition();
                                int itemCount = rvManager.getItemCount();
                                // Once the list holds the whole total, the listener shows the
                                // footer and removes itself, so scrolling triggers no more
                                // requests.
                                if (totalCount <= itemCount) {
                                    adapter.setHasFootView(true);
                                    adapter.notifyDataSetChanged();
                                    rvShow.removeOnScrollListener(this);
                                    return;
                                }
                                // Prefetches when the last visible position comes within 5 of the
                                // end. With 12 items, position 8 gives 12 < 13 and loads, while
                                // position 6 gives 12 < 11 and does not.
                                if ((!loadingMore) && itemCount < lastItemPosition + 5) {
                                    startLoadMoreNetWork();
                                }
                            }
                        });
                    }
                } else {
                    // Of the failed results, only type 2 changes the screen, by showing the
                    // footer.
                    if (userFavoriteParkBean.getType() == 2) {
                        adapter.setHasFootView(true);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        },ShareUtil.getString(ShareUtil.MOBILE, "", this), 1);
    }

    /**
     * The pre-increment in the call argument bumps page before the request, so after page 1 this
     * asks for page 2.
     */
    private void startLoadMoreNetWork() {
        loadingMore = true;
        HttpUtil.getInstance().getUserFavoritePark(new Observer<UserFavoriteParkBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loadingMore = false;
                page--;
            }

            @Override
            public void onNext(UserFavoriteParkBean userFavoriteParkBean) {
                loadingMore = false;
                if (!userFavoriteParkBean.isResult()) {
                    page--;
                } else {
                    adapter.addListData(userFavoriteParkBean.getFavorites());
                    adapter.notifyDataSetChanged();
                }
            }
        }, ShareUtil.getString(ShareUtil.MOBILE, "", this), ++page);
    }
}
