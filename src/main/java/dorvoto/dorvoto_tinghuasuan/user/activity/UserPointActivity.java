/*
 * Shows the user's points history and total, fetched through HttpUtil.getUserPointList for the
 * mobile number stored in ShareUtil. onCreate wires the views and runs the first load. loadData
 * fills the adapter and the total text on success. Pull-to-refresh is switched on only after a
 * failed or rejected load, so the user can retry, and it is switched off again once data arrives.
 * A tip popup, built once, is toggled by the tip icon and closed in onDestroy.
 */
package dorvoto.dorvoto_tinghuasuan.user.activity;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.user.adapter.UserPointListAdapter;
import dorvoto.dorvoto_tinghuasuan.user.entity.UserPointListBean;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;

import rx.Observer;

/**
 * 我的积分
 */
public class UserPointActivity extends BaseActivity implements View.OnClickListener {
    private SwipeRefreshLayout srlShow;
    private RecyclerView rvShow;
    private UserPointListAdapter adapter;
    private TextView tvTotalPoint;
    private AppCompatImageView ivTip;
    /**
     * Created once in onCreate and reused. The tip icon's click shows or hides it, and onDestroy
     * dismisses it if it is still open.
     */
    private PopupWindow tipWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_point);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        srlShow = (SwipeRefreshLayout) findViewById(R.id.srl_show);
        // Refresh starts disabled. loadData enables it only after an error or an unsuccessful
        // result, so the swipe gesture works as a retry.
        srlShow.setEnabled(false);
        srlShow.setColorSchemeResources(R.color.swipe_color);
        srlShow.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        rvShow = (RecyclerView) findViewById(R.id.rv_show);
        rvShow.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        tvTotalPoint = (TextView) findViewById(R.id.tv_total_point);
        ivTip = (AppCompatImageView) findViewById(R.id.iv_tip);
        ivTip.setOnClickListener(this);
        // Inflated with a null parent because the view becomes the popup's content, not part of
        // the activity layout.
        View v = View.inflate(this, R.layout.view_point_tip, null);
        tipWindow = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adapter = new UserPointListAdapter(this);
        rvShow.setAdapter(adapter);
        // Runs after the adapter is attached, so onNext always has an adapter to fill.
        loadData();
    }

    /**
     * Shows the spinner and requests the list for the stored mobile number, which is an empty
     * string if none is saved. Each reply stops the spinner and either fills the screen or
     * re-enables refresh for a retry.
     */
    private void loadData() {
        srlShow.setRefreshing(true);
        HttpUtil.getInstance().getUserPointList(new Observer<UserPointListBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(UserPointActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                srlShow.setRefreshing(false);
                srlShow.setEnabled(true);
            }

            @Override
            public void onNext(UserPointListBean userPointListBean) {
                srlShow.setRefreshing(false);
                if (userPointListBean.isResult()) {
                    srlShow.setEnabled(false);
                    // The adapter's data is replaced and then the whole list is redrawn with
                    // notifyDataSetChanged.
                    adapter.setData(userPointListBean.getData().getList());
                    adapter.notifyDataSetChanged();
                    // Concatenating with an empty string passes text instead of a number.
                    // TextView.setText(int) would treat an int as a resource id.
                    tvTotalPoint.setText("" + userPointListBean.getData().getPoint());
                } else {
                    // The Snackbar uses tvTotalPoint only as the anchor view from which it finds a
                    // parent to attach to.
                    Snackbar.make(tvTotalPoint, userPointListBean.getMsg(), Snackbar.LENGTH_SHORT).show();
                    srlShow.setEnabled(true);
                }
            }
        }, ShareUtil.getString(ShareUtil.MOBILE, "", this));
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps an open popup from outliving its activity's
        // window.
        if (tipWindow != null && tipWindow.isShowing()) {
            tipWindow.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_tip:
                if (tipWindow.isShowing()) {
                    tipWindow.dismiss();
                } else {
                    tipWindow.showAsDropDown(ivTip);
                }
                break;
        }
    }
}
