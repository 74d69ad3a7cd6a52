/*
 * Help screen that shows one parking order inline, along with topic rows that open fixed answer
 * screens. The order comes from the "data" extra at launch, or from the record list through
 * onActivityResult with request code 1; both paths reset dataBean and re-render through
 * initOderData. The four topic rows share one onClick that picks a topic number and sends it in
 * the intent flags. The coupon-usage row, the all-orders row and the unapproved row each have
 * their own listener.
 */
package dorvoto.dorvoto_tinghuasuan.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.feedback.activity.CustomerServiceFeedbackActivity;
import dorvoto.dorvoto_tinghuasuan.user.entity.ParkRecordBean;
import dorvoto.dorvoto_tinghuasuan.util.DateUtil;

import java.text.DecimalFormat;

public class UsingHelpFromOrderActivity extends BaseActivity implements View.OnClickListener {

    private TextView mUnApprove;
    private TextView mCarSpacseNo;
    private TextView mPlateNo;
    private TextView mStatus;
    private TextView mTime;
    private TextView mParkName;
    private TextView mMoney;
    private ParkRecordBean.DataBean dataBean;
    /**
     * Topic number for QuestionContentActivity; it is kept between clicks and overwritten by each
     * matched row.
     */
    private int Flag;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_using_help_from_order);
        initViews();
        // Runs after initViews, because initOderData writes into the views found there.
        initData();
    }

    private void initData() {
        // With no "data" extra, the order area keeps its layout default and nothing is rendered.
        dataBean = (ParkRecordBean.DataBean) getIntent().getSerializableExtra("data");

        if (dataBean != null) {
            findViewById(R.id.ll_order).setVisibility(View.VISIBLE);
            initOderData();
        }
    }

    private void initViews() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(getString(R.string.title_activity_using_help));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mUnApprove = (TextView) findViewById(R.id.tv_unapprove);
        // Opens feedback in "home" mode, which carries no order information.
        mUnApprove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UsingHelpFromOrderActivity.this,
                        CustomerServiceFeedbackActivity.class);
                intent.setAction("home");
                startActivity(intent);

            }
        });

        findViewById(R.id.tv_park_time).setOnClickListener(this);//时间问题
        findViewById(R.id.tv_repeat_pay).setOnClickListener(this);//重复支付
        findViewById(R.id.tv_calculate_regular).setOnClickListener(this);//优惠计算规则
        findViewById(R.id.tv_obtain_coupon).setOnClickListener(this);//怎样获得优惠卷
        findViewById(R.id.tv_use_coupon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //怎样使用优惠卷
                startActivity(new Intent(UsingHelpFromOrderActivity.this, HowToUseCouponActivity.class));
            }
        });

        mCarSpacseNo = (TextView) findViewById(R.id.tv_car_no);
        mPlateNo = (TextView) findViewById(R.id.tv_plate_no);
        mStatus = (TextView) findViewById(R.id.tv_status);
        mTime = (TextView) findViewById(R.id.tv_time);
        mParkName = (TextView) findViewById(R.id.tv_address);
        mMoney = (TextView) findViewById(R.id.tv_money);

        findViewById(R.id.tv_all_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent allOrder = new Intent(UsingHelpFromOrderActivity.this, UserParkingRecordActivity.class);
                allOrder.setAction("select");
                startActivityForResult(allOrder, 1);
            }
        });
    }

    /**
     * Only the four topic rows use this listener. Each row sets its number (park time 0, repeat
     * pay 1, calculation rule 2, obtain coupon 3), and the shared tail then launches the answer
     * screen with it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_calculate_regular:
                Flag = 2;
                break;
            case R.id.tv_obtain_coupon:
                Flag = 3;
                break;
            case R.id.tv_park_time:
                Flag = 0;
                break;
            case R.id.tv_repeat_pay:
                Flag = 1;
                break;
        }
        Intent parking_time = new Intent(UsingHelpFromOrderActivity.this, QuestionContentActivity.class);
        parking_time.setFlags(Flag);
        startActivity(parking_time);
    }

    /**
     * Renders dataBean into the inline card and assumes it is not null. Type 1 uses one set of
     * status labels and shows the space number or a placeholder. Other types show the space
     * number, plus the plate for type 3. Status codes that are not listed leave the label's
     * previous text.
     */
    private void initOderData() {
        // 设置各个item的相应值
        mCarSpacseNo.setVisibility(View.GONE);
        mPlateNo.setVisibility(View.GONE);
        // The divider between space and plate is hidden first and shown again only for a type 3
        // order that has both. This matters when a newly picked order replaces one already shown.
        findViewById(R.id.view_view).setVisibility(View.GONE);
        if (dataBean.getType() == 1) {
            if (dataBean.getStatus() == 0) {
                mStatus.setText("待入场");
                mStatus.setTextColor(getResources().getColor(R.color.colorPrimary));
            } else if (dataBean.getStatus() == 1 || dataBean.getStatus() == 3) {
                mStatus.setText("已取消");
                mStatus.setTextColor(getResources().getColor(R.color.cut_line));
            } else if (dataBean.getStatus() == 4) {
                mStatus.setText("未生效");
                mStatus.setTextColor(getResources().getColor(R.color.cut_line));
            }
            // Both the space number and the plate are empty, so the placeholder stands in; if the
            // space number is present, the next block overwrites it.
            if (isEmpty(dataBean.getSpaceNo())
                    && isEmpty(dataBean.getCarNo())) {
                mCarSpacseNo.setText("预约停车");
                mCarSpacseNo.setVisibility(View.VISIBLE);
            }

            if (!isEmpty(dataBean.getSpaceNo())) {
                mCarSpacseNo.setText(dataBean.getSpaceNo());
                mCarSpacseNo.setVisibility(View.VISIBLE);
            }
        } else {
            if (!isEmpty(dataBean.getSpaceNo())) {
                mCarSpacseNo.setText(dataBean.getSpaceNo());
                mCarSpacseNo.setVisibility(View.VISIBLE);
            }
            if (dataBean.getType() == 3) {
                if (!isEmpty(dataBean.getSpaceNo()) && !isEmpty(dataBean.getCarNo())) {
                    findViewById(R.id.view_view).setVisibility(View.VISIBLE);
                }
                if (!isEmpty(dataBean.getCarNo())) {
                    mPlateNo.setText(dataBean.getCarNo());
                    mPlateNo.setVisibility(View.VISIBLE);
                }

            }

            if (dataBean.getStatus() == 0) {
                mStatus.setText("待驶离");
                mStatus.setTextColor(getResources().getColor(R.color.colorPrimary));
            } else if (dataBean.getStatus() == 1) {
                mStatus.setText("已完成");
                mStatus.setTextColor(getResources().getColor(R.color.cut_line));
            } else if (dataBean.getStatus() == 2) {
                mStatus.setText("待支付");
                mStatus.setTextColor(getResources().getColor(R.color.colorPrimary));
            }
        }

        mTime.setText(DateUtil.longToDate(dataBean.getDateTime()));
        mParkName.setText(dataBean.getParkName());
        // The fee is formatted as stored, with two decimals: 1250 gives "1250.00".
        mMoney.setText("" + new DecimalFormat("0.00").format(dataBean.getFee()));
    }

    /**
     * Null and the empty string count as empty; whitespace-only text does not.
     */
    static boolean isEmpty(String content) {
        return content == null || content.equals("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An order picked from the record list replaces the current one. The area is made visible
        // in case the screen opened without an order.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                dataBean = (ParkRecordBean.DataBean) data.getSerializableExtra("order");
                findViewById(R.id.ll_order).setVisibility(View.VISIBLE);
                initOderData();

            }
        }

    }
}
