/*
 * Shows the user's income records, fetched once at start for the mobile number stored in shared
 * preferences. A non-empty result shows the list with a footer, and an empty one shows the
 * adapter's no-data view. The refresh gesture is enabled only after a failure, either a network
 * error or a non-success code, and pulling it reloads the whole list.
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
import dorvoto.dorvoto_tinghuasuan.user.adapter.UserIncomeListAdapter;
import dorvoto.dorvoto_tinghuasuan.user.entity.UserIncomeListBean;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;

import java.util.List;

import rx.Observer;

//收入列表
public class UserIncomeListActivity extends BaseActivity {

    private RecyclerView rvShow;
    private SwipeRefreshLayout srlShow;
    private UserIncomeListAdapter adapter;
    private List<UserIncomeListBean.DataBean> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_income_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.title_activity_user_income_list));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rvShow = (RecyclerView) findViewById(R.id.rv_show);
        srlShow = (SwipeRefreshLayout) findViewById(R.id.srl_show);
        srlShow = (SwipeRefreshLayout) findViewById(R.id.srl_show);
        // Disabled at start so a pull can't race the first load; the failure paths enable it
        // later.
        srlShow.setEnabled(false);

        srlShow.setColorSchemeResources(R.color.swipe_color);
        srlShow.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        rvShow.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new UserIncomeListAdapter(this);
        rvShow.setAdapter(adapter);
        loadData();
    }


    private void loadData() {
        // The spinner runs until onNext or onError ends it, and onCompleted leaves it alone.
        srlShow.setRefreshing(true);
        HttpUtil.getInstance().getUserIncomeList(new Observer<UserIncomeListBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                srlShow.setRefreshing(false);
                // A network error enables the gesture so the user can pull to retry.
                srlShow.setEnabled(true);
                Toast.makeText(UserIncomeListActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(UserIncomeListBean bean) {
                srlShow.setRefreshing(false);
                // Success disables the gesture again, and the non-success branch below re-enables
                // it.
                srlShow.setEnabled(false);
                // completeCode 1 marks success, and the data list is then read without a null
                // check.
                if (bean.getCompleteCode() == 1) {
                    data = bean.getData();
                    // Footer and no-data view are exclusive: any record shows the footer, and zero
                    // records show only the no-data view.
                    if (bean.getData().size() > 0) {
                        adapter.setHasFootView(true);
                        adapter.setNoDataView(false);
                    } else {
                        adapter.setNoDataView(true);
                        adapter.setHasFootView(false);
                    }
                    // The adapter's data is replaced rather than appended, so a reload never
                    // duplicates records.
                    adapter.setData(bean.getData());
                    adapter.notifyDataSetChanged();
                } else {
                    srlShow.setEnabled(true);
                    // On a non-success code the server's reason message is shown as the toast
                    // text.
                    Toast.makeText(UserIncomeListActivity.this, bean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, ShareUtil.getString(ShareUtil.MOBILE, "", this));
    }
}
