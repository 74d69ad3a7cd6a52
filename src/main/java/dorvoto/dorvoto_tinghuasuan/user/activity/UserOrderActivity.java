/*
 * Shows the user's order list, fetched once from onCreate with the mobile number stored in shared
 * preferences. The toolbar is installed as the support action bar instead of getting a back
 * listener and title here. Success is decided by the response's isResult flag, and errors come
 * from getMsg rather than a completion code, unlike the other list screens. Pull-to-refresh stays
 * disabled until a load fails and then works as a retry.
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
import dorvoto.dorvoto_tinghuasuan.user.adapter.UserOrderListAdapter;
import dorvoto.dorvoto_tinghuasuan.user.entity.UserOrderListBean;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;

import rx.Observer;

public class UserOrderActivity extends BaseActivity {

    private SwipeRefreshLayout srlShow;
    private RecyclerView rvShow;
    private LinearLayoutManager manager;
    private UserOrderListAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_order);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // No navigation click listener or title text is set here, so back handling and the title
        // come from the action bar setup.
        setSupportActionBar(toolbar);//添加到actionbar

        srlShow = (SwipeRefreshLayout) findViewById(R.id.srl_show);
        // Disabled at first; only failed loads enable it.
        srlShow.setEnabled(false);
        srlShow.setColorSchemeResources(R.color.swipe_color);
        srlShow.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        rvShow = (RecyclerView) findViewById(R.id.rv_show);
        manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvShow.setLayoutManager(manager);
        adapter = new UserOrderListAdapter(this);
        rvShow.setAdapter(adapter);

        // The only automatic load; there is no onResume reload, so after returning to this screen
        // the list is refreshed only through a retry swipe.
        loadData();
    }

    /**
     * 加载数据
     */

    private void loadData() {
        // The request key is the stored MOBILE value, with "" when none is stored.
        srlShow.setRefreshing(true);

        HttpUtil.getInstance().getOrderList(new Observer<UserOrderListBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A network failure stops the spinner, enables swiping and shows the generic error
                // toast.
                srlShow.setRefreshing(false);
                srlShow.setEnabled(true);
                Toast.makeText(UserOrderActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(UserOrderListBean userOrderListBean) {
                srlShow.setRefreshing(false);
                srlShow.setEnabled(false);
                // Success is the boolean isResult, not a numeric code; the data is set and the
                // footer shown even when the list is empty.
                if (userOrderListBean.isResult()) {
                    adapter.setData(userOrderListBean.getData());
                    adapter.setHasFootView(true);
                    adapter.notifyDataSetChanged();
                } else {
                    // A false result enables swiping for a retry and shows the server's msg text.
                    srlShow.setEnabled(true);
                    String msgStr = userOrderListBean.getMsg();
                    Toast.makeText(UserOrderActivity.this, msgStr, Toast.LENGTH_SHORT).show();
                }
            }
        }, ShareUtil.getString(ShareUtil.MOBILE, "", UserOrderActivity.this));
    }
}
