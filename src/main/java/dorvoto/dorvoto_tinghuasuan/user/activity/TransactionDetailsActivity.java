/*
 * Lists the stored user's transaction records from a single request with no paging, behind a
 * pull-to-refresh spinner. onCreate reads the user id once and builds the views; initDatas then
 * checks connectivity before the first loadData, and the refresh gesture repeats the same check.
 * Every successful reply builds a new adapter and a new footer view and installs them, so a
 * refresh replaces the whole list. A null data list switches to the empty placeholder instead.
 */
package dorvoto.dorvoto_tinghuasuan.user.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.user.adapter.TransactionDetailsAapter;
import dorvoto.dorvoto_tinghuasuan.user.entity.TransactionDetails;
import dorvoto.dorvoto_tinghuasuan.util.DeviceUtil;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import dorvoto.dorvoto_tinghuasuan.util.ToastUtil;

import rx.Observer;

/**
 * 交易详情
 */

public class TransactionDetailsActivity extends BaseActivity {

    /**
     * Read once in onCreate from ShareUtil, with 0 as the default, and reused by every reload.
     */
    private int userId;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private TransactionDetailsAapter mAapter;
    private LinearLayout llNoParking;
    /**
     * Rebuilt by addHeadandFootView on each successful load, so each new adapter gets its own
     * footer view.
     */
    private View footView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = ShareUtil.getInt(ShareUtil.USERID, 0, this);
        setContentView(R.layout.activity_transaction_details);
        initViews();
        initDatas();
    }

    private void initDatas() {
        // Without a connection no request is sent: the spinner is stopped and a toast reports that
        // the server could not be reached.
        if (DeviceUtil.deviceConnect(getApplicationContext())) {
            swipeRefreshLayout.setRefreshing(true);
            loadData();
        } else {
            swipeRefreshLayout.setRefreshing(false);
            ToastUtil.showShort(getApplicationContext(), "连接服务器失败，请稍后重试");
        }
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.title_activity_transaction_details));
        // getSupportActionBar returns this toolbar's action bar only after setSupportActionBar, so
        // these two calls must stay in this order.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The navigation listener is set after setSupportActionBar so that this listener is the
        // one kept; the back arrow just finishes the activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_listview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_show);
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_color);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Repeats the check from initDatas; when offline, the spinner the gesture started
                // is turned off again.
                if (DeviceUtil.deviceConnect(getApplicationContext())) {
                    swipeRefreshLayout.setRefreshing(true);
                    loadData();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    ToastUtil.showShort(getApplicationContext(), "连接服务器失败，请稍后重试");
                }
            }
        });
        llNoParking = (LinearLayout) findViewById(R.id.ll_no_parking);
    }

    private void loadData() {
        HttpUtil.getInstance().getTransactionDetails(new Observer<TransactionDetails>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                swipeRefreshLayout.setRefreshing(false);
                // The toast shows the exception's own message text directly.
                ToastUtil.showShort(getApplicationContext(), e.getMessage());
            }

            @Override
            public void onNext(TransactionDetails transactionDetails) {
                // A completeCode other than 1 leaves the list as it was, stops the spinner and
                // shows a toast.
                if (transactionDetails.getCompleteCode() == 1) {
                    // An empty but non-null list still takes this branch, so the list is shown
                    // with only its footer rather than the placeholder.
                    if (transactionDetails.getData() != null) {
                        mAapter = new TransactionDetailsAapter(R.layout.item_transaction_details,
                                transactionDetails.getData());
                        llNoParking.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        // Must run before addFooterView so that footView holds a fresh view for
                        // this adapter.
                        addHeadandFootView();
                        mAapter.addFooterView(footView);
                        mRecyclerView.setAdapter(mAapter);
                    } else {
                        llNoParking.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    }
                    // The spinner is stopped in both outcomes of a completeCode-1 reply.
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    ToastUtil.showShort(getApplicationContext(), "连接服务器失败，请稍后重试");
                }
            }
        }, userId);
    }

    private void addHeadandFootView() {
        // Inflating with a null parent drops the root layout params from the XML, so they are set
        // explicitly below: full width, with the height wrapping the content.
        footView = getLayoutInflater().inflate(
                R.layout.foot_layout_list, null);
        footView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
