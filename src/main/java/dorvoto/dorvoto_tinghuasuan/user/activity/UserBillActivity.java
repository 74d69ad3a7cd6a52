/*
 * Shows the user's bill list in a RecyclerView and loads it page by page. onCreate sets up the
 * refresh control and adapter, then calls loadData, which requests page 1 for the mobile number
 * saved in ShareUtil and replaces the adapter data. When the reported total is above 12, a scroll
 * listener calls startLoadMoreNetWork as the user nears the end, and that method requests the next
 * page and appends its rows. The loadingMore flag allows only one page request at a time, and
 * pull-to-refresh is switched on after a failed load so the user can retry.
 */
package dorvoto.dorvoto_tinghuasuan.user.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.Toast;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.user.adapter.UserBillAdapter;
import dorvoto.dorvoto_tinghuasuan.user.entity.UserBillListBean;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;

import rx.Observer;

public class UserBillActivity extends BaseActivity {
    //刷新控件
    private SwipeRefreshLayout srlShow;
    //数据显示控件
    private RecyclerView rvShow;
    //适配器
    private UserBillAdapter adapter;
    //RecyclerView布局管理器
    private LinearLayoutManager rvManager;
    //已加载页数
    private int page = 1;
    //总记录数
    private int totalCount = 0;
    //是否正在加载更多
    private boolean loadingMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_bill);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        srlShow = (SwipeRefreshLayout) findViewById(R.id.srl_show);
        // Pull-to-refresh starts disabled and acts only as a retry gesture; the error branches of
        // loadData switch it on.
        srlShow.setEnabled(false);
        srlShow.setColorSchemeResources(R.color.swipe_color);
        srlShow.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        rvShow = (RecyclerView) findViewById(R.id.rv_show);
        adapter = new UserBillAdapter(this);
        rvManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvShow.setLayoutManager(rvManager);
        rvShow.setAdapter(adapter);
        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // The spinner is shown from code even while the control is disabled; both onNext and
        // onError clear it.
        srlShow.setRefreshing(true);
        //加载数据
        HttpUtil.getInstance().getUserBillList(new Observer<UserBillListBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                srlShow.setRefreshing(false);
                srlShow.setEnabled(true);
                //弹出错误
                Toast.makeText(UserBillActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(UserBillListBean userBillListBean) {
                srlShow.setRefreshing(false);
                //判断结果
                if (userBillListBean.isResult()) {
                    // A successful load disables pull-to-refresh again, so it stays available only
                    // while the last load has failed.
                    srlShow.setEnabled(false);
                    //设置数据
                    adapter.setData(userBillListBean.getRows());
                    adapter.notifyDataSetChanged();

                    //设置总记录数
                    totalCount = userBillListBean.getTotal();

                    //进行判断和上拉加载更多
                    if (totalCount > 12) {
                        // Paging is set up only when the total is above 12: a total of 30 attaches
                        // this listener, a total of 12 does not.
                        rvShow.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                super.onScrollStateChanged(recyclerView, newState);
                            }

                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);

                                //获取可视区域条目位置
                                int lastVisiblePosition = rvManager.findLastVisibleItemPosition();
                                //获取RecyclerView数据显示量
                                int itemCount = rvManager.getItemCount();
                                //判断已显示条目数是否达到总记录数
                                if (totalCount <= itemCount) {
                                    //显示“全部加载完毕”
                                    adapter.setHasFootView(true);
                                    adapter.notifyDataSetChanged();
                                    // Once the adapter's item count reaches the total, the footer
                                    // is shown and the listener removes itself, so no further
                                    // pages are requested.
                                    rvShow.removeOnScrollListener(this);
                                } else {
                                    // loadingMore stays true while a page request is in flight, so
                                    // further scroll events do not send duplicate requests.
                                    if (!loadingMore) {
                                        // Prefetch rule: with 24 items and last visible position
                                        // 20, 24 < 25, so the next page is requested; at position
                                        // 18, 24 < 23 is false and nothing happens.
                                        if (itemCount < lastVisiblePosition + 5) {
                                            //开始加载更多数据
                                            startLoadMoreNetWork();
                                        }
                                    }
                                }
                            }
                        });
                    }


                } else {
                    // A failed result with type 1 is treated as the end of the list and shows the
                    // footer instead of an error toast.
                    if (userBillListBean.getType() == 1) {
                        //显示“全部加载完毕”
                        adapter.setHasFootView(true);
                        adapter.notifyDataSetChanged();
                    } else {
                        srlShow.setEnabled(true);
                        //弹出错误
                        Toast.makeText(UserBillActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                    }
                }

            }
        }, ShareUtil.getString(ShareUtil.MOBILE, "", this), 1);
    }

    /**
     * 开始上拉加载更多数据
     */
    private void startLoadMoreNetWork() {
        // The flag is set before the request so onScrolled stops triggering; onError and onNext
        // both clear it.
        loadingMore = true;
        // The page argument is pre-incremented inside the call, so page already holds the number
        // being requested, for example 1 becomes 2.
        HttpUtil.getInstance().getUserBillList(new Observer<UserBillListBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Stepping page back after an error means the next scroll-triggered request asks
                // for the same page again.
                loadingMore = false;
                //页数-1
                page--;
            }

            @Override
            public void onNext(UserBillListBean userBillListBean) {
                loadingMore = false;
                //判断结果
                if (userBillListBean.isResult()) {
                    //添加数据
                    adapter.addListData(userBillListBean.getRows());
                    // Rows are appended rather than replaced, so earlier pages stay in the list.
                    adapter.notifyDataSetChanged();
                } else {
                    // A non-result response also rolls page back, so the page will be requested
                    // again.
                    page--;
                }
            }
        }, ShareUtil.getString(ShareUtil.MOBILE, "", this), ++page);
    }
}
