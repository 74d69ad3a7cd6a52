/*
 * Lists the deposit records of the user whose id is stored in ShareUtil and reloads them on every
 * onResume. Top-ups whose status is not 1 are dropped before display. The list or an empty view is
 * shown depending on what remains. Tapping a row opens BalanceDetActivity with that row's id and
 * amount as string extras.
 */
package dorvoto.dorvoto_tinghuasuan.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.carport.entity.DeposiListBean;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.user.adapter.BalanceListAdapter;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import dorvoto.dorvoto_tinghuasuan.util.ToastUtil;

import java.util.List;

import rx.Observer;

public class BalanceListActivity extends BaseActivity implements View.OnClickListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RelativeLayout emptyRl;
    private RecyclerView mRecycleView;
    /**
     * Replaced by a new adapter on each successful load rather than updated in place.
     */
    private BalanceListAdapter balanceListAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_list);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume means the list refreshes on first display and again after returning
        // from the detail screen.
        getListData();
    }

    private void initViews() {
        Toolbar mToolBar = (Toolbar) findViewById(R.id.toolbar);
        TextView tv = (TextView) findViewById(R.id.tv_title);
        tv.setText("押金明细");
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        emptyRl = (RelativeLayout) findViewById(R.id.empty_rl);
        mRecycleView = (RecyclerView) findViewById(R.id.det_recycle);
        initRecycleView();
    }

    private void getListData() {
        // The stored user id defaults to 0 when absent and is sent as a string.
        HttpUtil.getInstance().getDepositList(String.valueOf(ShareUtil.getInt(ShareUtil.USERID, 0, this)), new Observer<DeposiListBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed request only shows a toast; the previous list or empty view stays as it
                // was.
                ToastUtil.showShort(BalanceListActivity.this, "加载失败");
            }

            @Override
            public void onNext(final DeposiListBean deposiListBean) {
                if (deposiListBean.getCompleteCode() == 1) {
                    final List<DeposiListBean.DataBean> data = deposiListBean.getData();
                    // A null or empty list shows the empty view at once and skips filtering and
                    // the adapter.
                    if (data == null || data.size() == 0) {
                        emptyRl.setVisibility(View.VISIBLE);
                        mRecycleView.setVisibility(View.GONE);
                    } else {
                        emptyRl.setVisibility(View.GONE);
                        mRecycleView.setVisibility(View.VISIBLE);
                        //过滤交易的不成功订单
                        for (int i = 0; i < data.size(); i++) {
                            if (data.get(i).getOrderType() == 0 && data.get(i).getOrderStatus() != 1) {
                                data.remove(i);
                                i--;
                            }
                        }
                        // Filtering can empty the list, so both visibilities are set again from
                        // the filtered result.
                        emptyRl.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
                        mRecycleView.setVisibility(data.isEmpty() ? View.GONE : View.VISIBLE);
                        balanceListAdapter = new BalanceListAdapter(R.layout.order_item_1, data);
                        mRecycleView.setAdapter(balanceListAdapter);
                        // The listener captures the filtered list, so a click position maps
                        // directly to the row shown.
                        balanceListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                Intent intent = new Intent(BalanceListActivity.this, BalanceDetActivity.class);
                                intent.putExtra("id", String.valueOf(data.get(position).getId()));
                                // The recharge amount becomes the "money" extra that the detail
                                // screen prints with its sign.
                                intent.putExtra("money", String.valueOf(data.get(position).getRechargeAmount()));
                                startActivity(intent);
                            }
                        });

                    }

                } else {
                    // A non-1 completeCode shows the server's reason and leaves the views
                    // unchanged.
                    ToastUtil.showShort(BalanceListActivity.this, deposiListBean.getReasonMessage());
                }
            }
        });
    }

    private void initRecycleView() {
        // Vertical and not reversed, so records appear top-down in server order.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecycleView.setLayoutManager(linearLayoutManager);
    }


    @Override
    public void onClick(View v) {

    }
}
