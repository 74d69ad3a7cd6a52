/*
 * Shows the details of one parking lot passed in the Intent and lets the user pick a monthly or a
 * one-time booking before going on. onCreate reads the bean and fills the views from it, and the
 * radio group's listener records the choice in chooseType. A click on the book view then routes on
 * chooseType and forwards the same bean under the same key to the matching booking activity.
 */
package dorvoto.dorvoto_tinghuasuan.carportmarket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.CarportServePackageListBean;
import dorvoto.dorvoto_tinghuasuan.util.CommonUtil;
import dorvoto.dorvoto_tinghuasuan.util.ImageUtil;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;

public class CarportServePackageDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Key used both to receive the lot from the Intent and to pass it on to the booking
     * activities.
     */
    public static final String BEAN = "bean";

    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private AppCompatImageView ivShow;
    private TextView tvParkName;
    private TextView tvAddress;
    private TextView tvDistance;
    private TextView tvTime;
    private TextView tvBook;
    private RadioGroup rgType;
    private RadioButton rbOnce;
    private RadioButton rbMonth;

    private static final int MONTH_TYPE = 1;
    private static final int ONCE_TYPE = 2;

    /**
     * 0 means no option chosen yet, which makes the book click show a Snackbar instead of
     * navigating.
     */
    private int chooseType = 0;

    private CarportServePackageListBean.CarMarketBean data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carport_serve_package_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The Intent must carry a CarMarketBean under BEAN, since the following lines dereference
        // data without a check.
        data = (CarportServePackageListBean.CarMarketBean) getIntent().getSerializableExtra(BEAN);

        mCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
        mCollapsingToolbarLayout.setExpandedTitleColor(getResources().getColor(R.color.material_text_transparency_write));
        mCollapsingToolbarLayout.setCollapsedTitleTextColor(getResources().getColor(R.color.material_text_main_write_100));
        mCollapsingToolbarLayout.setTitle("停车场详情");

        ivShow = (AppCompatImageView) findViewById(R.id.iv_show);
        ImageUtil.loadImageNormal(this, data.getPicture(), ivShow);

        tvParkName = (TextView) findViewById(R.id.tv_park_name);
        tvParkName.setText(data.getName());
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvAddress.setText(data.getAddress());

        tvDistance = (TextView) findViewById(R.id.tv_distance);
        // Distance from the stored current location, which is 0.0 for both coordinates when
        // nothing is stored, to the lot's coordinates, as text from CommonUtil.
        tvDistance.setText(CommonUtil.getDistance(ShareUtil.getFloat(ShareUtil.CURRENT_LAT, 0.0F, this),
                ShareUtil.getFloat(ShareUtil.CURRENT_LON, 0.0F, this), data.getLatitude(), data.getLongitude()));
        tvTime = (TextView) findViewById(R.id.tv_time);

        tvTime.setText(data.getStartTime() + "至" + data.getEndTime());

        tvBook = (TextView) findViewById(R.id.tv_book);
        tvBook.setOnClickListener(this);

        rgType = (RadioGroup) findViewById(R.id.rg_type);
        rbOnce = (RadioButton) findViewById(R.id.rb_once);
        rbMonth = (RadioButton) findViewById(R.id.rb_month);

        // The one-time button shows the temporary price and the monthly button the monthly price.
        rbOnce.setText(data.getTempPrice());
        rbMonth.setText(data.getPrice());

        rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.rb_month) {
                    chooseType = MONTH_TYPE;
                } else {
                    chooseType = ONCE_TYPE;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_book) {
            if (chooseType == 0) {
                // Nothing has been selected, so only a notice is shown, anchored on the address
                // view.
                Snackbar.make(tvAddress, R.string.check_input, Snackbar.LENGTH_SHORT).show();
            } else if (chooseType == MONTH_TYPE) {
                Intent intent = new Intent(this, MonthBookDetailActivity.class);
                intent.putExtra(BEAN, data);
                startActivity(intent);
            } else if (chooseType == ONCE_TYPE) {
                Intent intent = new Intent(this, OnceBookDetailActivity.class);
                intent.putExtra(BEAN, data);
                startActivity(intent);
            }
        }
    }
}
