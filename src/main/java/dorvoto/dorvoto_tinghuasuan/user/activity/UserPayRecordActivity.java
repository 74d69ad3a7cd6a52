/*
 * Lists the user's payment records in a vertical RecyclerView, filled by one server request keyed
 * by the mobile number saved in ShareUtil. loadData runs once from onCreate and again on
 * pull-to-refresh. Refresh is enabled only after an error or after a failed result whose type is
 * not 1, so that only those cases can be retried.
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
import dorvoto.dorvoto_tinghuasuan.user.adapter.UserPayRecordAdapter;
import dorvoto.dorvoto_tinghuasuan.user.entity.UserPayRecordBean;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;

import rx.Observer;

/**
 * 支付记录页面
 */
public class UserPayRecordActivity extends BaseActivity {

    private LinearLayoutManager rvManager;
    private UserPayRecordAdapter adapter;
    private RecyclerView rvShow;
    private SwipeRefreshLayout srlShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //解析布局
        setContentView(R.layout.activity_user_pay_record);
        //初始化toolbar
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        srlShow = (SwipeRefreshLayout) findViewById(R.id.srl_show);
        // Refresh starts disabled. Only onError or a failed onNext result enables it.
        srlShow.setEnabled(false);
        srlShow.setColorSchemeResources(R.color.swipe_color);
        srlShow.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        rvShow = (RecyclerView) findViewById(R.id.rv_show);
        rvManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        adapter = new UserPayRecordAdapter(this);
        rvShow.setLayoutManager(rvManager);
        // The adapter is attached before loadData so the response has somewhere to go when it
        // arrives.
        rvShow.setAdapter(adapter);
        loadData();
    }

    private void loadData() {
        srlShow.setRefreshing(true);
        // The request uses the mobile number stored under ShareUtil.MOBILE, read with an
        // empty-string default.
        HttpUtil.getInstance().getUserPayRecord(new Observer<UserPayRecordBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // An error stops the spinner and enables pull-to-refresh, so the user can retry by
                // pulling.
                srlShow.setRefreshing(false);
                srlShow.setEnabled(true);
                Toast.makeText(UserPayRecordActivity.this,R.string.service_error_notice,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(UserPayRecordBean payRecordBean) {
                // A successful result disables refresh and replaces the list. A failed result with
                // type 1 only adds the footer. Any other failed type turns refresh on and shows
                // the error.
                srlShow.setRefreshing(false);
                if(payRecordBean.isResult()){
                    srlShow.setEnabled(false);
                    // Replaces the adapter's list with the returned payment orders, and
                    // notifyDataSetChanged redraws the whole RecyclerView.
                    adapter.setData(payRecordBean.getPaymentOrders());
                    adapter.notifyDataSetChanged();
                }else{
                    if(payRecordBean.getType() == 1){
                        adapter.setHasFootView(true);
                        adapter.notifyDataSetChanged();
                    }else{
                        srlShow.setEnabled(true);
                        Toast.makeText(UserPayRecordActivity.this,R.string.service_error_notice,Toast.LENGTH_SHORT).show();
                    }
                }
            }
        },ShareUtil.getString(ShareUtil.MOBILE,"",this),1);
    }
}
