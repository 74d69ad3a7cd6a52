/*
 * Lists the current user's newly released share items, fetched with the mobile number stored in
 * shared preferences. onCreate only wires the toolbar, the refresh layout and the recycler; the
 * load itself runs from onResume, so the list is fetched again every time the screen comes to the
 * foreground. As on the other list screens, the swipe gesture is enabled only after a failed load
 * and works as a retry.
 */
package dorvoto.dorvoto_tinghuasuan.user.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.user.adapter.UserNewReleaseListAdapter;
import dorvoto.dorvoto_tinghuasuan.user.entity.UserShareNewReleaseListBean;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;

import rx.Observer;

public class UserNewReleaseActivity extends BaseActivity {

    private SwipeRefreshLayout srlShow;
    private RecyclerView rvShow;
    private LinearLayoutManager manager;
    private UserNewReleaseListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_new_release);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.title_activity_user_release));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        srlShow = (SwipeRefreshLayout) findViewById(R.id.srl_show);
        // Disabled at first; only the failure paths in loadData enable it.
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
        // The adapter starts empty; it gets data only when loadData succeeds.
        adapter = new UserNewReleaseListAdapter(this);
        rvShow.setAdapter(adapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate, so coming back from
        // another screen fetches the list again.
        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // The key is the stored MOBILE value; when none is stored the empty default "" is sent.
        srlShow.setRefreshing(true);
        HttpUtil.getInstance().getUserNewShareReleaseList(new Observer<UserShareNewReleaseListBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A network failure stops the spinner, enables swiping for a retry and shows the
                // generic error toast.
                srlShow.setRefreshing(false);
                srlShow.setEnabled(true);
                Log.i("jam", "onError: " + e);
                Toast.makeText(UserNewReleaseActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(UserShareNewReleaseListBean userNewReleaseBean) {
                srlShow.setRefreshing(false);
                // A server response turns swiping off; the failure branch below turns it back on.
                srlShow.setEnabled(false);
                if (userNewReleaseBean.getCompleteCode() == 1) {
                    List<UserShareNewReleaseListBean.DataBean> dataList = userNewReleaseBean.getData();
                    // The footer is always shown and there is no empty-list check, so an empty
                    // result still shows the footer.
                    adapter.setData(dataList);
                    adapter.setHasFootView(true);
                    adapter.notifyDataSetChanged();
                } else {
                    // Any completeCode other than 1 enables swiping for a retry and shows the
                    // server's reasonMessage.
                    srlShow.setEnabled(true);
                    String msgStr = userNewReleaseBean.getReasonMessage();
                    Toast.makeText(UserNewReleaseActivity.this, msgStr, Toast.LENGTH_SHORT).show();
                }
            }
        }, ShareUtil.getString(ShareUtil.MOBILE, "", this));
    }
}
