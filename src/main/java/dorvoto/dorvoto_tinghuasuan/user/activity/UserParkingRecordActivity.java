/*
 * Shows the signed-in user's parking records page by page, with pull-to-refresh, load-more and a
 * full reload from the first page on every resume. Before a page is shown, the first record in it
 * that is of type 3 with status 0 holds the page back while two chained requests fetch that
 * record's gate order and then its fee. The fee is written onto that record before the page is
 * appended. Any failure in that chain turns fee lookups off and reloads the list. The fields page,
 * isRefresh, isDfall and mList are shared by these callbacks. Tapping a record either returns it
 * to the caller or opens a screen chosen by its type and status.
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
import dorvoto.dorvoto_tinghuasuan.carportmarket.activity.BookCarportSuccessActivity;
import dorvoto.dorvoto_tinghuasuan.carportmarket.activity.CanceBookActivity;
import dorvoto.dorvoto_tinghuasuan.carportmarket.activity.ParkingOverLeaveActivity;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.GateMoney;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.GateOrderDetBean;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.order.activity.PayBookCarportActivity;
import dorvoto.dorvoto_tinghuasuan.user.adapter.ParkingRecordAdapter;
import dorvoto.dorvoto_tinghuasuan.user.entity.ParkRecordBean;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import dorvoto.dorvoto_tinghuasuan.util.ToastUtil;
import dorvoto.dorvoto_tinghuasuan.widget.AdapterLoadLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;

/**
 * 停车记录
 */

public class UserParkingRecordActivity extends BaseActivity implements ParkingRecordAdapter.MyOnClickListener, View.OnClickListener {
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout srlShow;
    private ParkingRecordAdapter mAdapter;
    /**
     * Read only by loadData to choose whether the refresh spinner shows when a request starts;
     * nothing in this class changes it from true.
     */
    private boolean isLoad = true;
    /**
     * True means the next successful response replaces mList instead of appending to it. Resume,
     * pull-to-refresh and reloadWithoutGateFee set it true, and only the adapter's load-more
     * request sets it false.
     */
    private boolean isRefresh = true;
    /**
     * Zero-based page index, sent with a page size of 10. It advances once per page shown,
     * including a page held back for a fee lookup, and is reset to 0 on every full reload.
     */
    private int page = 0;
    /**
     * The adapter is given this list itself, so it is cleared and appended in place and the
     * adapter is then notified.
     */
    private List<ParkRecordBean.DataBean> mList = new ArrayList<>();
    private String mAction;      //获取调用Action的参数
    private TextView lookOther;    //查看其他订单
    private View footView;
    /**
     * Once true, pages are shown without gate fee lookups. It is set after any failure in the fee
     * chain and never set back to false in this class, so it lasts for the life of this activity.
     */
    private boolean isDfall = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_parking_record);
        initView();
        initData();
    }

    private void initData() {
        //获取调用方传递的Action
        mAction = getIntent().getAction();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reloads from the first page, and the next response clears the records
        // already held.
        page=0;
        isRefresh=true;
        loadData();
    }

    private void initView() {
        srlShow = (SwipeRefreshLayout) findViewById(R.id.srl_show);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_listview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        lookOther=(TextView)findViewById(R.id.look_other);   // 查看其他订单
        lookOther.setOnClickListener(this);
        tvTitle.setText(getString(R.string.title_activity_user_parking_record));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        srlShow.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 0;
                isRefresh = true;
                loadData();
            }
        });
        srlShow.setColorSchemeResources(R.color.swipe_color);
    }

    /**
     * Requests the current page of 10 records for the stored user id, which is 0 when none is
     * stored. onNext may return early to fetch a gate fee, and getGate then appends the page
     * later.
     */
    private void loadData() {
        if (isLoad) {
            srlShow.setRefreshing(true);
        } else {
            srlShow.setRefreshing(false);
        }
        HttpUtil.getInstance().getParkOrderListData(new Observer<ParkRecordBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (mAdapter != null) {
                    mAdapter.loadMoreFail();
                }
                srlShow.setRefreshing(false);
                Toast.makeText(getApplicationContext(), R.string.service_error_notice, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(ParkRecordBean data) {
                srlShow.setRefreshing(false);
                // The old rows are cleared only when the response arrives, so they stay visible
                // while a refresh is in flight. The adapter is notified at once because it works
                // on the same list.
                if (isRefresh && mList.size() > 0) {
                    mList.clear();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
                if (data.getCompleteCode() == 1) {
                    // An empty later page goes to the else branch instead, where loadMoreEnd stops
                    // further loading.
                    if (data.getData().size() == 0 && page == 0) {         //第一页数据为空时显示无记录布局
                        findViewById(R.id.ll_no_parking).setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    } else {
                        //未出场的闸机停车需先请求费用接口获取金额
                        for (int i = 0; i < data.getData().size(); i++) {
                            // Only the first matching record triggers a lookup, and the whole page
                            // waits for its fee. For example, if records 2 and 5 both match, only
                            // record 2 gets a fee. page moves from 0 to 1 before the return,
                            // because the increment below is skipped on this path.
                            if (data.getData().get(i).getType() == 3 && !isDfall && data.getData().get(i).getStatus()==0) {
                                page++;
                                getGateMoney(i, data.getData(), data.getData().get(i).getBizcode());
                                return;
                            }
                        }
                        data.getData();
                        mRecyclerView.setVisibility(View.VISIBLE);          //显示数据

                        findViewById(R.id.ll_no_parking).setVisibility(View.GONE);
                        mList.addAll(data.getData());

                        // The adapter is created only once. Its load-more listener sets isRefresh
                        // to false, so the following response is appended. Later pages only notify
                        // the adapter and then report whether more pages may follow.
                        if (mAdapter == null) {
                            mAdapter = new ParkingRecordAdapter(R.layout.item_park_record, mList);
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
                            mAdapter.setMyOnClickListener(UserParkingRecordActivity.this);
                        } else {
                            mAdapter.notifyDataSetChanged();
                            if (data.getData().size() > 0) {
                                mAdapter.loadMoreComplete();
                            } else {
                                mAdapter.loadMoreEnd();
                            }
                        }
                    }
                    // This is not reached when a fee lookup has begun, because that path already
                    // advanced page before returning.
                    page++;
                } else {
                    // A non-success code leaves page unchanged, so the same page is requested next
                    // time.
                    ToastUtil.showShort(getApplicationContext(), data.getReasonMessage());
                }
            }
        }, ShareUtil.getInt(ShareUtil.USERID, 0, this), page, 10);
    }

    //获取闸机停车订单的真实金额
    private void getGateMoney(final int position, final List<ParkRecordBean.DataBean> data, String bizCode) {
        // First step of the fee chain: fetches the gate order for the bizcode, using the stored
        // user id as a string. On success the order details go to getGate. An error or a
        // non-success code gives up on fee lookups and reloads.
        HttpUtil.getInstance().getGateOrderDet(String.valueOf(ShareUtil.getInt(ShareUtil.USERID, 0, UserParkingRecordActivity.this)),
                bizCode, new Observer<GateOrderDetBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        reloadWithoutGateFee();
                    }

                    @Override
                    public void onNext(GateOrderDetBean bean) {
                        if (bean.getCompleteCode() == 1) {
                            getGate(position, data, bean.getData());
                        } else {
                            reloadWithoutGateFee();
                        }
                    }
                });
    }

    /**
     * Second step of the chain: posts the order details to the fee service. On success it stores
     * the total cost on the held-back record and then appends the whole page, using the same
     * adapter setup as loadData. It does not advance page, because that was done before the chain
     * started.
     */
    private void getGate(final int position, final List<ParkRecordBean.DataBean> data, GateOrderDetBean.DataBean bean) {
        HttpUtil.getInstance().getGateMoney(getPayParams(bean), new Observer<GateMoney>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                reloadWithoutGateFee();
            }

            @Override
            public void onNext(GateMoney money) {
                if (money.getCompleteCode() == 1) {
                    mRecyclerView.setVisibility(View.VISIBLE);          //显示数据
                    findViewById(R.id.ll_no_parking).setVisibility(View.GONE);
                    // Only the record at position gets this fee; the other records of the page
                    // keep the fee the list service returned.
                    data.get(position).setFee(money.getData().getTotalCost());
                    mList.addAll(data);
                    if (mAdapter == null) {
                        mAdapter = new ParkingRecordAdapter(R.layout.item_park_record, mList);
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
                        mAdapter.setMyOnClickListener(UserParkingRecordActivity.this);
                    } else {
                        mAdapter.notifyDataSetChanged();
                        if (data.size() > 0) {
                            mAdapter.loadMoreComplete();
                        } else {
                            mAdapter.loadMoreEnd();
                        }
                    }
                } else {
                    //获取金额失败时不再查询闸机金额，重新加载列表
                    reloadWithoutGateFee();
                }
            }
        });
    }

    //不再查询闸机金额，从第一页重新加载列表
    // Reloads from the first page so the page that was held back for the fee lookup is shown
    // without it.
    private void reloadWithoutGateFee() {
        // isDfall is set before loading, so the reload does not start the same fee lookup again;
        // otherwise a failing lookup would repeat on every reload.
        isDfall = true;
        page = 0;
        isRefresh = true;
        loadData();
    }

    /**
     * Builds the JSON body for the fee request from the car number, park id, entry time and client
     * type. If a put throws, the error is printed and the body holds only the fields added before
     * it.
     */
    private RequestBody getPayParams(GateOrderDetBean.DataBean bean) {
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("carNo", bean.getCarNo());
            jsonObj.put("parkId", bean.getPark().getId());
            jsonObj.put("inTime", bean.getZhOrderBiz().getInTime());
            jsonObj.put("clientType", bean.getClientType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(JSON, String.valueOf(jsonObj));
        return body;
    }

    //item点击事件 根据不同类型item 进行跳转
    @Override
    public void onClick(ParkRecordBean.DataBean data) {
        // With the "select" action, the tapped record goes back to the caller as the "order" extra
        // and this screen closes, so no other screen opens.
        if (mAction != null && mAction.equals("select")) {   //根据入口来判断跳转
            Intent intent = new Intent(UserParkingRecordActivity.this, UsingHelpActivity.class);
            intent.putExtra("order", data);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // Type 1: status 0 opens the booking success screen, and status 1 or 3 opens the
            // cancel screen with the bizcode. Other statuses do nothing.
            if (data.getType() == 1) {
                if (data.getStatus() == 0) {
                    startActivity(new Intent(this, BookCarportSuccessActivity.class));
                } else if (data.getStatus() == 1 || data.getStatus() == 3) {
                    Intent intent = new Intent(this, CanceBookActivity.class);
                    intent.putExtra("bizcode", data.getBizcode());
                    intent.setAction("orderRecord");
                    startActivity(intent);
                }
            } else if (data.getType() == 2) {
                // Type 2: status 0 goes to leave and settle with the bizcode as orderNo, status 1
                // goes to the detail screen, and status 2 goes to payment with the record's
                // orderNo field.
                if (data.getStatus() == 0) {       //预约停车离场-结算
                    Intent intent = new Intent(new Intent(this, ParkingOverLeaveActivity.class));
                    intent.putExtra("orderNo", data.getBizcode());
                    startActivity(intent);
                } else if (data.getStatus() == 1) {       //停车记录详情
                    Intent intent = new Intent(new Intent(this, UserParkingRecordDetailsActivity.class));
                    if (data.getType() == 3) {
                        intent.putExtra("type", "2");
                    } else {
                        intent.putExtra("type", "1");
                    }
                    intent.putExtra("bizcode", data.getBizcode());
                    startActivity(intent);
                } else if (data.getStatus() == 2) {       //预约停车待支付
                    Intent intent = new Intent(new Intent(this, PayBookCarportActivity.class));
                    intent.putExtra("orderNo", data.getOrderNo());
                    intent.setAction("orderRecord");
                    startActivity(intent);
                }
            } else if (data.getStatus() == 0) {      //出入场
                Intent intent = new Intent(this, PayBookCarportActivity.class);
                intent.putExtra("orderNo", data.getBizcode());
                intent.setAction("orderRecord");
                intent.putExtra("type", "gate");
                startActivity(intent);
                finish();
            } else if (data.getStatus() == 1 && data.getSpaceType() == 0) {
                Intent intent = new Intent(new Intent(this, UserParkingRecordDetailsActivity.class));
                intent.putExtra("type", "2");
                intent.putExtra("xx", "xx");
                intent.putExtra("bizcode", data.getBizcode());
                startActivity(intent);
            }
        }
    }

    //点击其他订单
    @Override
    public void onClick(View v) {
        // Only the other-orders link is handled; any other view falls through the switch.
        switch (v.getId()) {
            case R.id.look_other:     //查看其他停车记录
                startActivity(new Intent(this, OtherOrderActivity.class));
                break;
        }

    }
}
