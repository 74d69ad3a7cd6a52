/*
 * Shows the details of one shared parking-space release. If the caller passed a serialized list
 * item under DATA, the fields come straight from it and no request is made. Otherwise
 * getCheckDetail is called with the id passed under ID. Both paths write the same seven text
 * views. Pull-to-refresh stays usable only on the network path and only until a successful reply
 * arrives.
 */
package dorvoto.dorvoto_tinghuasuan.user.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;
import android.widget.Toast;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.carport.entity.CheckCarportDetailBean;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.user.entity.UserShareReleaseListBean;

import rx.Observer;

/**
 * 分享车位发布详情
 */
public class UserShareReleaseDetailActivity extends BaseActivity {
    /**
     * Intent extra keys. A caller either puts a UserShareReleaseListBean.DataBean under DATA or an
     * id string under ID.
     */
    public static final String DATA = "data";
    public static final String ID = "id";
    private TextView tvState;
    private TextView tvParkName;
    private TextView tvCarportNo;
    private TextView tvShareValidateTime;
    private TextView tvShareTime;
    private TextView tvRepeat;
    private TextView tvPrice;
    /**
     * Item from the Intent. When it is null, the screen is loaded over the network instead.
     */
    private UserShareReleaseListBean.DataBean localData;
    private SwipeRefreshLayout srlShow;
    /**
     * Filled only by a successful getCheckDetail reply, then read by initNetData.
     */
    private CheckCarportDetailBean.DataBean netData;
    /**
     * Used only by loadData. It is null if the ID extra was not supplied.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_share_release_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        srlShow = (SwipeRefreshLayout) findViewById(R.id.srl_show);
        srlShow.setColorSchemeResources(R.color.swipe_color);
        srlShow.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        // getSerializableExtra returns null when DATA is absent, which sends onCreate down the
        // network path below.
        localData = (UserShareReleaseListBean.DataBean) getIntent().getSerializableExtra(DATA);
        id = getIntent().getStringExtra(ID);
        tvState = (TextView) findViewById(R.id.tv_state);
        tvParkName = (TextView) findViewById(R.id.tv_park_name);
        tvCarportNo = (TextView) findViewById(R.id.tv_carport_no);
        tvShareValidateTime = (TextView) findViewById(R.id.tv_share_validate_time);
        tvShareTime = (TextView) findViewById(R.id.tv_share_time);
        tvRepeat = (TextView) findViewById(R.id.tv_repeat);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        // With a local item, nothing can be reloaded, so refresh is disabled and the views are
        // filled at once. Without one, refresh stays enabled so a failed request can be retried by
        // swiping.
        if (localData != null) {
            srlShow.setEnabled(false);
            initData();
        } else {
            loadData();
        }
    }

    /**
     * Fetches the detail for id. Every reply stops the spinner. Only a completeCode of 1 counts as
     * success; other codes show the server's reason message and leave refresh enabled.
     */
    private void loadData() {
        srlShow.setRefreshing(true);
        HttpUtil.getInstance().getCheckDetail(new Observer<CheckCarportDetailBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                srlShow.setRefreshing(false);
                Toast.makeText(UserShareReleaseDetailActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(CheckCarportDetailBean checkCarportDetailBean) {
                srlShow.setRefreshing(false);
                if (checkCarportDetailBean.getCompleteCode() == 1) {
                    // After a success refresh is turned off, so the loaded data stays on screen
                    // without further reloads.
                    srlShow.setEnabled(false);
                    netData = checkCarportDetailBean.getData();
                    initNetData();
                } else {
                    Toast.makeText(UserShareReleaseDetailActivity.this, checkCarportDetailBean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, id);
    }

    /**
     * Copies the fields of the Intent item into the views. The price gets the per-hour unit
     * appended as a suffix.
     */
    private void initData() {
        tvState.setText(localData.getShareStatus());
        tvParkName.setText(localData.getParkName());
        tvCarportNo.setText(localData.getCarSpaceCode());
        tvShareValidateTime.setText(localData.getShareEndDate());
        tvShareTime.setText(localData.getSharetime());
        tvRepeat.setText(localData.getShareday());
        tvPrice.setText(localData.getSharePrice() + "元/小时");
    }

    /**
     * Mirrors initData field for field, but reads from the network bean. A change to what is
     * displayed has to be made in both methods.
     */
    private void initNetData() {
        tvState.setText(netData.getShareStatus());
        tvParkName.setText(netData.getParkName());
        tvCarportNo.setText(netData.getCarSpaceCode());
        tvShareValidateTime.setText(netData.getShareEndDate());
        tvShareTime.setText(netData.getSharetime());
        tvRepeat.setText(netData.getShareday());
        tvPrice.setText(netData.getSharePrice() + "元/小时");
    }
}
