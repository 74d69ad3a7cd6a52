/*
 * Lists the current user's parking-space registrations from the server ten at a time and loads
 * more pages as the user scrolls. initData requests the page held in the page field. The first
 * response with rows creates the adapter and its load-more and item-click listeners, and later
 * responses append their rows. A tapped row opens ParkAuditDetActivity with the row's id, and the
 * confirm button opens CarportRegisterActivty. onCreate also creates an Alipay PayTask only to log
 * its SDK version.
 */
package dorvoto.dorvoto_tinghuasuan.carport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.carport.adapter.ParkAuditListAdapter;
import dorvoto.dorvoto_tinghuasuan.carport.entity.ParkAuitBean;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.share.CarportRegisterActivty;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;

import java.util.HashMap;

import rx.Observer;

/**
 * 注册列表界面
 */

public class ParkAuditActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Page to request next, starting at 1. Load-more increments it before calling initData, and
     * getParams_2 reads it.
     */
    private int page=1;
    /**
     * Stays null until a response with rows arrives. Whether it is null decides if a response
     * builds the list or appends to it.
     */
    private ParkAuditListAdapter parkAuditListAdapter;
    private TextView actionTitle;
    /**
     * Rebuilt on each request by getParams_2.
     */
    private HashMap<String, String> params;
    private RecyclerView listView;
    private LinearLayout tittle;
    /**
     * Empty-state view, shown in place of the header and the list.
     */
    private RelativeLayout no_data;

    private TextView tvSure;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parkaudit);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        actionTitle = (TextView) findViewById(R.id.tv_title);
        actionTitle.setText("我的车位注册");
        findViewById(R.id.iv_filter).setVisibility(View.GONE);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
        initData();
        PayTask task = new PayTask(activity);
        String version = task.getVersion();
        Log.e("xxxxxxxxxxxxx","xxxxxxxxx"+version);

    }

    private void initView() {
        LinearLayoutManager hotgoodsManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        listView= (RecyclerView) findViewById(R.id.rv_show);
        listView.setLayoutManager(hotgoodsManager);
        tittle= (LinearLayout) findViewById(R.id.tittle);
        no_data= (RelativeLayout) findViewById(R.id.re_nodata);
        tvSure=(TextView) findViewById(R.id.tv_ok);
        tvSure.setOnClickListener(this);
        ParkAuditListAdapter parkAuditListAdapter = this.parkAuditListAdapter;
    }

    private void initData(){
        // Each call builds fresh parameters from page, so page must be updated before calling.
        HttpUtil.getInstance().getParkAuitList(getParams_2(), new Observer<ParkAuitBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Any failure shows a notice. A failure on the first page also shows the no-data
                // view.
                Toast.makeText(ParkAuditActivity.this,R.string.service_error_notice,Toast.LENGTH_SHORT).show();
                if (page == 1) {
                    no_data.setVisibility(View.VISIBLE);
                    tittle.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNext(ParkAuitBean data) {
                if (data.getCompleteCode()==1) {//服务器返回数据成功
                    if (parkAuditListAdapter == null) {
//                        加载服务器返回的数据
                        if (page == 1 && data.getData().getRows().size() == 0) {//接口返回的数据为0，页面显示暂无数据的提示
                            no_data.setVisibility(View.VISIBLE);
                            tittle.setVisibility(View.GONE);
                            listView.setVisibility(View.GONE);
                        } else {
                            data.getData().getRows();
                            parkAuditListAdapter = new ParkAuditListAdapter(R.layout.item_auditlist, data.getData().getRows());
                            listView.setAdapter(parkAuditListAdapter);
                            // Marks the first load finished before the load-more listener is
                            // attached.
                            parkAuditListAdapter.loadMoreComplete();
                            parkAuditListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                @Override
                                public void onLoadMoreRequested() {
                                    // Incrementing first makes getParams_2 request the following
                                    // page.
                                    page++;
                                    initData();
                                }
                            });
                            parkAuditListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    Intent intent = new Intent(ParkAuditActivity.this, ParkAuditDetActivity.class);
                                    // Reads the id from the adapter's item at the tapped position,
                                    // so the cast must match the row type the adapter holds.
                                    intent.putExtra("id", ((ParkAuitBean.DataBean.RowsBean) adapter.getItem(position)).getId());
                                    startActivity(intent);
                                }
                            });
                        }
                    } else {
                        // Later pages are appended after the rows already shown.
                        parkAuditListAdapter.addData(data.getData().getRows());
                    }
                    // Fewer than 10 rows marks the last page. For example, 23 records arrive as
                    // pages of 10, 10 and 3, and the third page ends load-more. An empty first
                    // page leaves the adapter null, which is why it is checked.
                    if (data.getData().getRows().size() < 10) {
                        if (parkAuditListAdapter != null) {
                            parkAuditListAdapter.loadMoreEnd(false);
                        }
                    } else {
                        // A full page completes this load and leaves load-more open, so the next
                        // page is requested when the user scrolls.
                        parkAuditListAdapter.loadMoreComplete();
                        parkAuditListAdapter.setEnableLoadMore(true);
                    }

                } else {
                    // A completeCode other than 1 only shows a notice. No empty state is shown and
                    // page keeps its value.
                    Toast.makeText(ParkAuditActivity.this,R.string.service_error_notice,Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Sends page, a fixed pageSize of 10 that matches the row-count check in onNext, and the saved
     * user id, which is 0 when none is saved.
     */
    private HashMap getParams_2() {
        params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("pageSize", "10");
        params.put("userId",String.valueOf (ShareUtil.getInt(ShareUtil.USERID,0,this)));
        return params;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_ok:
                startActivity(new Intent(this,CarportRegisterActivty.class));
                break;
        }
    }
}
