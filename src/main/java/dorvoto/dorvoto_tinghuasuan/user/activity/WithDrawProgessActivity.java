/*
 * Shows the signed-in user's withdrawal history in a vertical RecyclerView, with a separate
 * empty-state layout. onCreate sets up the toolbar and calls initView to bind the list and the
 * empty view. onResume then fetches the records through HttpUtil using the stored user id, so the
 * list reloads each time the screen returns to the foreground. Each successful response replaces
 * the adapter with a new one built from the returned list.
 */
package dorvoto.dorvoto_tinghuasuan.user.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.carport.entity.WithDrawProgessBean;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.user.adapter.WithDrawProgessAdapter;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;

import java.util.List;

import rx.Observer;

public class WithDrawProgessActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView rvShow;
    private LinearLayoutManager manager;
    private LinearLayout empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_progess);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("提现记录");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Has to run here, before onResume fires, because the response handler writes into rvShow
        // and empty.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume rather than onCreate refreshes the list after returning from
        // another screen, at the cost of one request per resume.
        getProgess();
    }

    private void getProgess() {
        // The user id is read from ShareUtil as an int, 0 if none is stored, and sent as its
        // decimal string.
        HttpUtil.getInstance().getWithDrawProgess(String.valueOf(ShareUtil.getInt(ShareUtil.USERID, 0, this)), new Observer <WithDrawProgessBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                Toast.makeText(WithDrawProgessActivity.this, "获取提现记录失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(WithDrawProgessBean withDrawProgessBean) {
                // A response whose completeCode is not 1 changes neither view, so whatever list or
                // initial layout state is showing stays on screen.
                if (withDrawProgessBean.getCompleteCode() == 1) {
                    List <WithDrawProgessBean.DataBean> data = withDrawProgessBean.getData();
                    // After a successful response exactly one of empty and rvShow is visible; zero
                    // records shows the empty layout.
                    if (data.size() == 0) {
                        empty.setVisibility(View.VISIBLE);
                        rvShow.setVisibility(View.GONE);
                    } else {
                        rvShow.setVisibility(View.VISIBLE);
                        empty.setVisibility(View.GONE);
                        // A new adapter per response means repeated resumes replace the shown
                        // records rather than append to them.
                        WithDrawProgessAdapter withDrawProgessAdapter=new WithDrawProgessAdapter(R.layout.item_withdrawprogess,data);
                        rvShow.setAdapter(withDrawProgessAdapter);
                    }
                }
            }
        });
    }

    private void initView() {
        rvShow = (RecyclerView) findViewById(R.id.rv_show);
        manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvShow.setLayoutManager(manager);
        empty = (LinearLayout) findViewById(R.id.empty);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_progress_query:
                break;
        }
    }
}
