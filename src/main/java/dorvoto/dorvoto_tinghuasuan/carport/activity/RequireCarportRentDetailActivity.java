/*
 * Shows the details of one parking-space rent request. The ID extra, defaulting to 0, is sent
 * through HttpUtil, and the fields of a successful response go into seven text views. The
 * SwipeRefreshLayout serves as both a loading spinner and a retry control. Pull-to-refresh stays
 * disabled while data loads or after a success, and is enabled only after a network error or a
 * false result, so that pulling calls loadData again.
 */
package dorvoto.dorvoto_tinghuasuan.carport.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;
import android.widget.Toast;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.carport.entity.RequireCarportRentDetailBean;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;

import rx.Observer;

/**
 * 车位租用需求详情页
 */

public class RequireCarportRentDetailActivity extends BaseActivity{

    /**
     * Intent extra key that callers must use to pass the request id as an int.
     */
    public static final String ID = "ID";
    private int id;
    private SwipeRefreshLayout srlShow;
    private TextView tvParkName;
    private TextView tvTime;
    private TextView tvPrice;
    private TextView tvConnectPerson;
    private TextView tvConnectType;
    private TextView tvRentDescribe;
    private TextView tvAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_require_carport_rent_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        id = getIntent().getIntExtra(ID,0);

        srlShow = (SwipeRefreshLayout) findViewById(R.id.srl_show);
        // Disabled at the start so the user cannot pull to refresh until a load has failed.
        srlShow.setEnabled(false);
        srlShow.setColorSchemeResources(R.color.swipe_color);
        srlShow.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        tvParkName = (TextView) findViewById(R.id.tv_park_name);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvConnectPerson = (TextView) findViewById(R.id.tv_content_person);
        tvConnectType = (TextView) findViewById(R.id.tv_content_type);
        tvRentDescribe = (TextView) findViewById(R.id.tv_rent_describe);
        tvAddress = (TextView) findViewById(R.id.tv_address);

        loadData();
    }

    private void loadData() {
        // The spinner is cleared in both onError and onNext. onCompleted does nothing, so any
        // future exit path must clear it too.
        srlShow.setRefreshing(true);
        HttpUtil.getInstance().getRequireCarportRentDetail(new Observer<RequireCarportRentDetailBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                srlShow.setRefreshing(false);
                // Enabling pull-to-refresh after an error is the only way to retry from this page.
                srlShow.setEnabled(true);
                Toast.makeText(RequireCarportRentDetailActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(RequireCarportRentDetailBean requireCarportRentDetailBean) {
                srlShow.setRefreshing(false);
                srlShow.setEnabled(false);
                // A false result shows the server's msg and re-enables pull-to-refresh. A true
                // result leaves it disabled, since there is nothing to retry.
                if(requireCarportRentDetailBean.isResult()){
                    RequireCarportRentDetailBean.AskRentDetailData data = requireCarportRentDetailBean.getData();
                    tvParkName.setText(data.getParkName());
                    tvTime.setText(data.getPublishTime());
                    // Turns the price value into a String so the CharSequence overload of setText
                    // is used, not the int overload that takes a resource id.
                    tvPrice.setText(data.getPrice() + "");
                    tvConnectPerson.setText(data.getLinkmen());
                    tvConnectType.setText(data.getLinkmobile());
                    tvRentDescribe.setText(data.getRemark());
                    tvAddress.setText(data.getAddress());
                }else{
                    srlShow.setEnabled(true);
                    Toast.makeText(RequireCarportRentDetailActivity.this, requireCarportRentDetailBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, id);
    }
}
