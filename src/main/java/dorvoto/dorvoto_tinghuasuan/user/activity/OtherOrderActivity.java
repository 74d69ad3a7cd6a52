/*
 * Shows the signed-in user's other orders as a paged list with pull-to-refresh and load-more, and
 * opens a result page when an order is tapped. loadData sends the stored user id, the page index
 * held in page and a page size of 10. Its observer either replaces or extends mList, depending on
 * isRefresh, and then advances page. onResume and the refresh gesture reset page to 0 and set
 * isRefresh, while the adapter's load-more callback clears isRefresh, so all three paths share
 * these fields and the same request. onClick chooses between a detail request and a direct launch
 * by the item's type fields.
 */
package dorvoto.dorvoto_tinghuasuan.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.base.activity.BuySucessActivity;
import dorvoto.dorvoto_tinghuasuan.base.entity.OrderDetBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.activity.PurchaseMembershipCardSuccessActivity;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.MemberShipCardInfoBean;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.user.adapter.ParkingOtherOrderAdapter;
import dorvoto.dorvoto_tinghuasuan.user.entity.OtherOrderBean;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import dorvoto.dorvoto_tinghuasuan.util.ToastUtil;
import dorvoto.dorvoto_tinghuasuan.widget.AdapterLoadLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

/**
 * 其他订单
 */
public class OtherOrderActivity extends BaseActivity implements ParkingOtherOrderAdapter.MyOnClickListener {

    /**
     * Decides whether loadData turns the refresh spinner on or off when a request starts; it is
     * only assigned here, so every request shows the spinner.
     */
    private boolean isLoad = true;
    /**
     * When true, the next successful response first clears mList so it replaces the list;
     * load-more sets it false so the response is appended instead.
     */
    private boolean isRefresh = true;
    /**
     * Zero-based index of the next page to request. Example: after onResume, page 0 is fetched; if
     * that reply succeeds, page becomes 1, so the next load-more asks for page 1.
     */
    private int page = 0;
    /**
     * Handed to the adapter once; it is cleared and refilled in place so the adapter keeps working
     * on the same list object.
     */
    private List<OtherOrderBean.DataBean> mList = new ArrayList<>();
    private ParkingOtherOrderAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout srlShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_order);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate and on every return to this screen, so the list is always
        // reloaded from the first page here rather than in onCreate.
        page = 0;
        isRefresh = true;
        loadData();
    }

    private void initView() {
        srlShow = (SwipeRefreshLayout) findViewById(R.id.srl_show);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_listview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) findViewById(R.id.tv_title)).setText("其他订单");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        srlShow.setColorSchemeResources(R.color.swipe_color);
        srlShow.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 0;
                isRefresh = true;
                loadData();
            }
        });
    }

    private void loadData() {
        if (isLoad) {
            srlShow.setRefreshing(true);
        } else {
            srlShow.setRefreshing(false);
        }
        // The request carries the user id saved in ShareUtil (0 if none is stored), the current
        // page and a page size of 10.
        HttpUtil.getInstance().getOtherOrderList(new rx.Observer<OtherOrderBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Marks the adapter's load-more as failed; page is not advanced, so a retry asks
                // for the same page again.
                if (mAdapter != null) {
                    mAdapter.loadMoreFail();
                }
                srlShow.setRefreshing(false);
                Toast.makeText(getApplicationContext(), R.string.service_error_notice, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(OtherOrderBean otherOrderBean) {
                srlShow.setRefreshing(false);
                // Clearing happens before the completeCode check, so on refresh mList is emptied
                // even when the reply carries a code other than 1.
                if (isRefresh && mList.size() > 0) {
                    mList.clear();
                }
                if (otherOrderBean.getCompleteCode() == 1) {
                    // Only an empty first page shows the ll_no_parking placeholder; an empty later
                    // page falls through to the else branch and ends load-more.
                    if (otherOrderBean.getData().size() == 0 && page == 0) {
                        findViewById(R.id.ll_no_parking).setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    } else {
                        otherOrderBean.getData();
                        mRecyclerView.setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_no_parking).setVisibility(View.GONE);
                        mList.addAll(otherOrderBean.getData());
                        // The adapter is built on the first non-empty response and reused
                        // afterwards; the load-more and item-click listeners are registered only
                        // at that point.
                        if (mAdapter == null) {
                            mAdapter = new ParkingOtherOrderAdapter(R.layout.item_park_record_other, mList);
                            mRecyclerView.setAdapter(mAdapter);
                            AdapterLoadLayout adapterLoadLayout = new AdapterLoadLayout();
                            mAdapter.setLoadMoreView(adapterLoadLayout);
                            mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                @Override
                                public void onLoadMoreRequested() {
                                    isRefresh = false;
                                    loadData();
                                }
                            });
                            mAdapter.setMyOnClickListener(OtherOrderActivity.this);
                        } else {
                            mAdapter.notifyDataSetChanged();
                            // A non-empty page marks loading complete so load-more can fire again;
                            // an empty page calls loadMoreEnd, which stops further load-more
                            // requests.
                            if (otherOrderBean.getData().size() > 0) {
                                mAdapter.loadMoreComplete();
                            } else {
                                mAdapter.loadMoreEnd();
                            }
                        }
                    }
                    // page advances after every reply with completeCode 1, including an empty one;
                    // a reply with any other code leaves it unchanged.
                    page++;
                } else {
                    ToastUtil.showShort(getApplicationContext(), otherOrderBean.getReasonMessage());
                }
            }
        }, ShareUtil.getInt(ShareUtil.USERID, 0, OtherOrderActivity.this), page, 10);
    }

    /**
     * Called by the adapter for a tapped order. recentType 0 to 3 is checked first, so such an
     * item takes the detail path even when its type is 1 or 5. Any other item with type 1 or 5
     * opens BuySucessActivity directly, and all remaining items do nothing.
     */
    @Override
    public void onClick(final OtherOrderBean.DataBean item) {
        if (item.getRecentType() == 0 || item.getRecentType() == 1 || item.getRecentType() == 2 || item.getRecentType() == 3) {
            // Opens the result page only when the detail request returns completeCode 1. An error
            // shows a notice; any other code does nothing.
            HttpUtil.getInstance().getOrderDet(item.getOrderNo(), new rx.Observer<OrderDetBean>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    Toast.makeText(getApplicationContext(), R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onNext(OrderDetBean orderDetBean) {
                    if (orderDetBean.getCompleteCode() == 1) {
                        MemberShipCardInfoBean.DataBean cardInfo = new MemberShipCardInfoBean.DataBean();
                        cardInfo.setCardType(item.getRecentType());
                        cardInfo.setParkingName(orderDetBean.getData().getParkName());
                        cardInfo.setParamStartTime(orderDetBean.getData().getStartTime());
                        cardInfo.setParamEndTime(orderDetBean.getData().getEndTime());
                        cardInfo.setTotalMoney(orderDetBean.getData().getRelMoney());//实付金额
                        // A payWay of 64 maps to payType 1; every other payWay becomes 0.
                        cardInfo.setPayType(orderDetBean.getData().getPayWay() == 64 ? 1 : 0);
                        cardInfo.setLogGate(0);
                        cardInfo.setCarNo(orderDetBean.getData().getCarNo());
                        // The card info combines the tapped item's recentType as the card type
                        // with the fetched detail fields, and is passed as the memberBean extra.
                        startActivity(new Intent(OtherOrderActivity.this, PurchaseMembershipCardSuccessActivity.class)
                                .putExtra("memberBean", cardInfo));
                    }
                }
            });
        }else if (item.getType()==1||item.getType()==5){
            // Passes the item's type and order number, plus a jump extra with the fixed value
            // "ump".
            Intent intent=new Intent(this,BuySucessActivity.class);
            intent.putExtra("type",item.getType());
            intent.putExtra("orderNo",item.getOrderNo());
            intent.putExtra("jump","ump");
            startActivity(intent);
        }
    }
}
