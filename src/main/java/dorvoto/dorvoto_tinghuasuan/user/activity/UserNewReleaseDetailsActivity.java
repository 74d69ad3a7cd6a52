/*
 * Shows a read-only detail view of one shared parking space passed in through the intent. inView
 * reads a serialized UserShareNewReleaseListBean.DataBean stored under the DATA key and fills in
 * the status, park name, space code, date range, time slot, cycle and price fields.
 */
package dorvoto.dorvoto_tinghuasuan.user.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.user.entity.UserShareNewReleaseListBean;

/**
 * The caller must put the DataBean as a Serializable extra under DATA before starting this
 * activity.
 */
public class UserNewReleaseDetailsActivity extends BaseActivity {
    // 传值所用的Key
    public static String DATA = "data";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_new_release_details);
        inView();
    }

    // 初始化
    public void inView() {
        // 初始化toolbar
        Toolbar registerToolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);//标题
        tvTitle.setText(getString(R.string.title_activity_user_release_details));
        registerToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 获取传过来的值
        UserShareNewReleaseListBean.DataBean data = (UserShareNewReleaseListBean.DataBean) getIntent().getSerializableExtra(DATA);
        // 状态
        TextView typeView = (TextView) findViewById(R.id.tv_type);
        // 名字
        TextView nameView = (TextView) findViewById(R.id.tv_name);
        // 车位号
        TextView numView = (TextView) findViewById(R.id.tv_num);
        // 日期
        TextView timeView = (TextView) findViewById(R.id.tv_time);
        // 时段
        TextView intervalView = (TextView) findViewById(R.id.tv_interval);
        // 周期
        TextView cycleView = (TextView) findViewById(R.id.tv_cycle);
        // 价格
        TextView priceView = (TextView) findViewById(R.id.tv_price);

        // 改变数据
        typeView.setText(data.getShareStatus());
        nameView.setText(data.getParkName());
        // Concatenating with "" makes the code a string, so setText never reads a numeric value as
        // a resource id.
        numView.setText("" + data.getCarSpaceCode());
        // The date range is shown as start date, then "至", then end date.
        timeView.setText(data.getShareStartDate() + "至" + data.getShareEndDate());
        intervalView.setText(data.getSharetime());
        cycleView.setText(data.getShareday());
        // A chargeType of 0 shows fixed text saying the parking lot's own rules apply. Any other
        // value shows sharePrice per hour, so a price of 5 reads "5元/小时".
        if (data.getChargeType() == 0) {
            priceView.setText("收费规则：同车场收费规则");
        }else {
            priceView.setText(data.getSharePrice() + "元/小时");
        }
    }
}
