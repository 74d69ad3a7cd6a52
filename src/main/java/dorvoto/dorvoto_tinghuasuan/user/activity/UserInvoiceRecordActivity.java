/*
 * Lists the signed-in user's invoice records. onCreate binds the toolbar, the pull-to-refresh
 * layout and the RecyclerView with its adapter, then starts one load. loadData asks the server for
 * the records of the user id in shared preferences and switches between the list and an empty
 * layout. Pull-to-refresh starts disabled and is enabled only after a failed load or a rejected
 * code, so pulling down works as a retry; a successful reply disables it again.
 */
package dorvoto.dorvoto_tinghuasuan.user.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.user.adapter.UserInvoiceListAdapter;
import dorvoto.dorvoto_tinghuasuan.user.entity.UserInvoiceRecordBean;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;

import rx.Observer;

public class UserInvoiceRecordActivity extends BaseActivity {

    private SwipeRefreshLayout srlShow;
    private RecyclerView rvShow;
    private LinearLayoutManager manager;
    // 适配器
    private UserInvoiceListAdapter adapter;
    private RelativeLayout empty;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_invoice_record);
        findId();
    }

    public void findId(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView mTitle = (TextView) findViewById(R.id.tv_title);
        mTitle.setText(getString(R.string.title_activity_carport_invoice_record));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // 初始化控件
        srlShow = (SwipeRefreshLayout)findViewById(R.id.srl_show);
        // Disabled at start; loadData turns it on only after a failure, so a working list cannot
        // be pulled to refresh.
        srlShow.setEnabled(false);
        srlShow.setColorSchemeResources(R.color.swipe_color);
        srlShow.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        rvShow = (RecyclerView)findViewById(R.id.rv_show);
        manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvShow.setLayoutManager(manager);

        adapter = new UserInvoiceListAdapter(this);
        rvShow.setAdapter(adapter);
        empty= (RelativeLayout) findViewById(R.id.ll_uncheck);

        // The first load runs as soon as the views are bound.
        loadData();
    }

    /**
     * Shows the spinner, then sets list visibility from the reply. A null record list shows the
     * outer empty layout, while an empty list keeps the RecyclerView visible and lets the adapter
     * show its own no-data view.
     */
    private void loadData() {
        // 显示下拉刷新
        srlShow.setRefreshing(true);
        HttpUtil.getInstance().getNewInvoiceRecord(new Observer<UserInvoiceRecordBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                srlShow.setRefreshing(false);
                srlShow.setEnabled(true);
                Log.i("jam", "onError: " + e);
                Toast.makeText(UserInvoiceRecordActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(UserInvoiceRecordBean userInvoiceRecordBean) {
                srlShow.setRefreshing(false);
                // A successful reply turns retry off again, even when the list is empty.
                srlShow.setEnabled(false);

                // Completion code 1 means success; any other code shows the empty layout and
                // enables pull-to-refresh for a retry.
                if(userInvoiceRecordBean.getCompleteCode() == 1){
                    if (userInvoiceRecordBean.getData()!=null){
                        if (userInvoiceRecordBean.getData().getThsInvoiceRecords()!=null){
                            // A non-empty list gets the footer; an empty one gets the adapter's
                            // no-data row instead.
                            if (userInvoiceRecordBean.getData().getThsInvoiceRecords().size()>0){
                                adapter.setHasFootView(true);
                                adapter.setNoDataView(false);
                            }
                            else{
                                adapter.setNoDataView(true);
                                adapter.setHasFootView(false);
                            }

                            rvShow.setVisibility(View.VISIBLE);
                            empty.setVisibility(View.GONE);
                            // The adapter takes the reply's list and is fully redrawn; no partial
                            // item updates are used.
                            adapter.setData(userInvoiceRecordBean.getData().getThsInvoiceRecords());
                            adapter.notifyDataSetChanged();
                        }else {
                            rvShow.setVisibility(View.GONE);
                            empty.setVisibility(View.VISIBLE);

                        }

                    }else {
                        rvShow.setVisibility(View.GONE);
                        empty.setVisibility(View.VISIBLE);

                    }

                }
                else{
                    srlShow.setEnabled(true);
                    rvShow.setVisibility(View.GONE);
                    empty.setVisibility(View.VISIBLE);

                }
            }
        },ShareUtil.getInt(ShareUtil.USERID,0,this));
    }


    /**
     * 拦截返回事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen directly and returns false, so the event is not marked as
        // handled and the superclass back handling is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
