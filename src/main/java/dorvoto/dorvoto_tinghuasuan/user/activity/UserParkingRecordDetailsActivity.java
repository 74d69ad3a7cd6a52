/*
 * Shows the details of one parking record loaded from the server through one of two requests.
 * Which request is used depends on whether the launching intent carries the "xx" extra. onCreate
 * reads the intent extras and binds the views, then initDatas picks loadGateData or loadData. Each
 * observer fills the same views from its own bean and keeps that bean in gateData or data, and
 * isGate tells later code which of the two is filled. Pull-to-refresh is enabled only after a
 * failure, so the user can retry the same loader. The help link is wired only after a successful
 * load, and it passes a ParkRecordBean summary to UsingHelpActivity.
 */
package dorvoto.dorvoto_tinghuasuan.user.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.dialog.MakeSureDialog;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.user.entity.ParkRecordBean;
import dorvoto.dorvoto_tinghuasuan.user.entity.ParkingRecordDetailsBean;
import dorvoto.dorvoto_tinghuasuan.user.entity.ParkingRecordDetailsBeanFk;
import dorvoto.dorvoto_tinghuasuan.util.DateUtil;

import java.text.DecimalFormat;

import rx.Observer;

/**
 * 用户停车记录详情
 */
public class UserParkingRecordDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys read in onCreate. Their values go into the static fields below, so those
     * fields are shared by every instance and hold the values of the most recently opened record.
     */
    public static String CAR_CODE = "carCode";
    public static String ODER_TYPE = "orderType";
    public static String CARD_TYPE = "cardType";
    public static String carCode = "";
    public static String orderType = "";
    public static String cardType = "";
    private String CARD_TYPE_0 = "月度卡";
    private String CARD_TYPE_1 = "季度卡";
    private String CARD_TYPE_2 = "半年卡";
    private String CARD_TYPE_3 = "年度卡";
    private String CARD_TYPE_4 = "双月卡";
    private String CARD_TYPE_5 = "免费卡";
    private SwipeRefreshLayout srlShow;
    private ScrollView sl_details;
    private ListView listView;
    /**
     * data is set only by a successful loadData and gateData only by a successful loadGateData.
     * isGate tells dataBean() and the refresh listener which of the two applies.
     */
    private ParkingRecordDetailsBean.DataBean data;
    private ParkingRecordDetailsBeanFk.DataBean gateData;
    private boolean isGate = false;
    private TextView tv_details_title;
    private TextView tv_details_name, tv_details_code, tvCarNum;
    private TextView tv_details_in, tv_details_out, tv_details_time, tv_details_pay, tv_details_discount, tv_details_coupon, tv_details_call;
    private LinearLayout llDetailsDiscount, llDetailsCoupon, llCarNum;
    private View viewDetailsDiscount, viewDetailsCoupon, lineCarNum;
    /**
     * Read from the "type" and "bizcode" intent extras and passed unchanged as the arguments of
     * both detail requests.
     */
    private String type, bizCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_parking_record_details);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.title_activity_user_parking_record_details));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        carCode = getIntent().getStringExtra(CAR_CODE);
        orderType = getIntent().getStringExtra(ODER_TYPE);
        cardType = getIntent().getStringExtra(CARD_TYPE);
        srlShow = (SwipeRefreshLayout) findViewById(R.id.srl_show);
        // The refresh gesture starts disabled. The observers enable it only after an error or a
        // rejected result, so a manual pull acts as a retry.
        srlShow.setEnabled(false);
        srlShow.setColorSchemeResources(R.color.swipe_color);
        srlShow.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A retry repeats whichever request initDatas chose, because isGate is fixed at
                // startup.
                if (isGate) {
                    loadGateData();
                } else {
                    loadData();
                }
            }
        });
        sl_details = (ScrollView) findViewById(R.id.sl_details);
        tv_details_title = (TextView) findViewById(R.id.tv_details_title);
        tv_details_name = (TextView) findViewById(R.id.tv_details_name);
        tv_details_code = (TextView) findViewById(R.id.tv_details_code);
        lineCarNum = findViewById(R.id.line_car_num);
        llCarNum = (LinearLayout) findViewById(R.id.ll_car_num);
        tvCarNum = (TextView) findViewById(R.id.tv_car_num);
        tv_details_in = (TextView) findViewById(R.id.tv_details_in);
        tv_details_out = (TextView) findViewById(R.id.tv_details_out);
        tv_details_time = (TextView) findViewById(R.id.tv_details_time);
        tv_details_pay = (TextView) findViewById(R.id.tv_details_pay);
        llDetailsDiscount = (LinearLayout) findViewById(R.id.ll_details_discount);
        viewDetailsDiscount = findViewById(R.id.view_details_discount);
        llDetailsCoupon = (LinearLayout) findViewById(R.id.ll_details_coupon);
        viewDetailsCoupon = findViewById(R.id.view_details_coupon);
        tv_details_discount = (TextView) findViewById(R.id.tv_details_discount);
        tv_details_coupon = (TextView) findViewById(R.id.tv_details_coupon);
        tv_details_call = (TextView) findViewById(R.id.tv_details_call);
        listView = (ListView) findViewById(R.id.listView1);
        // Runs after every view is found, because both loaders write to srlShow and the detail
        // views.
        initDatas();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initDatas() {
        type = getIntent().getStringExtra("type");
        bizCode = getIntent().getStringExtra("bizcode");
        // Only the presence of the "xx" extra matters; its value is never read.
        if (getIntent().hasExtra("xx")) {
            isGate = true;
            loadGateData();
        } else {
            loadData();
        }
    }

    private void loadGateData() {
        // Shows the spinner while the request is pending. Both onError and onNext clear it.
        srlShow.setRefreshing(true);
        HttpUtil.getInstance().getParkingRecordDetailFk(new Observer<ParkingRecordDetailsBeanFk>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                srlShow.setRefreshing(false);
                srlShow.setEnabled(true);
                Log.i("jam", "onError: " + e);
                Toast.makeText(UserParkingRecordDetailsActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(ParkingRecordDetailsBeanFk dataBean) {
                srlShow.setRefreshing(false);
                srlShow.setEnabled(false);
                // A completeCode of 1 means success. Any other code shows the server's
                // reasonMessage and enables pull-to-refresh.
                if (dataBean.getCompleteCode() == 1) {
                    gateData = dataBean.getData();
                    // The click listener is attached only after data arrives, because onClick
                    // calls dataBean(), which dereferences gateData or data.
                    tv_details_call.setOnClickListener(UserParkingRecordDetailsActivity.this);
                    // money is shown without scaling, unlike loadData, which multiplies its amount
                    // by 0.01.
                    double totalAmount = gateData.getMoney();
                    tv_details_title.setText("¥" + new DecimalFormat("0.00").format(totalAmount));
                    tv_details_name.setText("停划算车场");
                    String carNum = gateData.getZhOrderBiz().getCarNo();
                    // Masks the plate by keeping the first two and last two characters, e.g.
                    // "AB12345" becomes "AB**45". A plate shorter than two characters makes
                    // substring throw.
                    tvCarNum.setText(carNum.substring(0, 2) + "**" + carNum.substring(carNum.length() - 2, carNum.length()));
                    lineCarNum.setVisibility(View.VISIBLE);
                    llCarNum.setVisibility(View.VISIBLE);
                    tv_details_in.setText(DateUtil.longToDate(gateData.getZhOrderBiz().getInTime()));
                    tv_details_out.setText(DateUtil.longToDate(gateData.getZhOrderBiz().getOutTime()));
                    // Here the duration text comes from the server's span as it is, instead of
                    // being computed as in loadData.
                    tv_details_time.setText(gateData.getSpan());
                    tv_details_pay.setText("¥" + new DecimalFormat("0.00").format(totalAmount));
                    // Gate records never show the discount row.
                    llDetailsDiscount.setVisibility(View.GONE);
                    viewDetailsDiscount.setVisibility(View.GONE);
                    // The coupon row stays visible only for a positive amount. Nothing here makes
                    // a hidden row visible again, so it stays hidden after later loads.
                    if (Double.valueOf(gateData.getCouponDiscount()) > 0) {
                        tv_details_coupon.setText("-¥" + new DecimalFormat("0.00").format(Double.valueOf(gateData.getCouponDiscount())));
                    } else {
                        llDetailsCoupon.setVisibility(View.GONE);
                        viewDetailsCoupon.setVisibility(View.GONE);
                    }
                    // Gate records have no order code to show, so that line is hidden.
                    tv_details_code.setVisibility(View.GONE);
                    // Resizes the ListView to the full height of its items so it shows completely
                    // inside the ScrollView, then scrolls back to the top.
                    setListViewHeightBasedOnChildren(listView);
                    sl_details.smoothScrollTo(0, 0);
                } else {
                    srlShow.setEnabled(true);
                    Toast.makeText(UserParkingRecordDetailsActivity.this, dataBean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, type, bizCode);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_details_call) {
            MobclickAgent.onEvent(this, "event_id79");
            Intent intent = new Intent(UserParkingRecordDetailsActivity.this, UsingHelpActivity.class);
            // dataBean() builds the summary from whichever record was loaded.
            intent.putExtra("data", dataBean());
            startActivity(intent);
        }
    }

    private void loadData() {
        srlShow.setRefreshing(true);
        HttpUtil.getInstance().getParkingRecordDetail(new Observer<ParkingRecordDetailsBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                srlShow.setRefreshing(false);
                srlShow.setEnabled(true);
                Log.i("jam", "onError: " + e);
                Toast.makeText(UserParkingRecordDetailsActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(ParkingRecordDetailsBean dataBean) {
                srlShow.setRefreshing(false);
                srlShow.setEnabled(false);
                if (dataBean.getCompleteCode() == 1) {
                    data = dataBean.getData();
                    tv_details_call.setOnClickListener(UserParkingRecordDetailsActivity.this);
                    // Only the first order record is read, so an empty orderRecords list throws.
                    // The amount is scaled by 0.01, e.g. 1250 gives 12.5, shown as "¥12.50".
                    double totalAmount = data.getOrderRecords().get(0).getReceivableAmount() * 0.01;
                    tv_details_title.setText("¥" + new DecimalFormat("0.00").format(totalAmount));
                    tv_details_name.setText("停划算车场");
                    // The car row is shown with the masked plate only when a plate number is
                    // present; otherwise it is hidden.
                    if (!TextUtils.isEmpty(data.getCarRecord().getCarNo())) {
                        String carNum = data.getCarRecord().getCarNo().toString();
                        tvCarNum.setText(carNum.substring(0, 2) + "**" + carNum.substring(carNum.length() - 2, carNum.length()));
                        lineCarNum.setVisibility(View.VISIBLE);
                        llCarNum.setVisibility(View.VISIBLE);
                    } else {
                        lineCarNum.setVisibility(View.GONE);
                        llCarNum.setVisibility(View.GONE);
                    }
                    tv_details_in.setText(DateUtil.longToDate(data.getCarRecord().getCarLockOpenTime()));
                    tv_details_out.setText(DateUtil.longToDate(data.getCarRecord().getCarLockCloseTime()));
                    // Elapsed seconds between the lock open and lock close times, which are in
                    // milliseconds.
                    long coast = (data.getCarRecord().getCarLockCloseTime() - data.getCarRecord().getCarLockOpenTime()) / 1000;
                    // Durations over one hour round a partial minute up, carrying into hours. For
                    // example, 3725 s gives min=125 and "1小时3分钟", and 7199 s gives min=3599,
                    // (59+1)/60=1 extra hour and "2小时0分钟". Exactly 3600 s takes the else branch
                    // and shows "60分钟".
                    if (coast > 3600) {
                        long min = coast % 3600;
                        if (min % 60 != 0) {
                            tv_details_time.setText((coast / 3600 + (min / 60 + 1) / 60) + "小时" + ((min / 60 + 1) % 60) + "分钟");
                        } else {
                            tv_details_time.setText((coast / 3600) + "小时" + (min / 60) + "分钟");
                        }
                    } else {
                        // Durations under an hour also round up to a whole minute. 61 s shows
                        // "2分钟" and 0 s shows "0分钟". (coast / 60) + 1 is added as numbers before
                        // the text is appended.
                        if (coast % 60 != 0) {
                            tv_details_time.setText((coast / 60) + 1 + "分钟");
                        } else {
                            tv_details_time.setText((coast / 60) + "分钟");
                        }
                    }
                    tv_details_pay.setText("¥" + new DecimalFormat("0.00").format(totalAmount));
                    // The park and platform discounts of the first order record are summed and
                    // scaled by 0.01. For example, 200 + 300 gives 5.0, shown as "-¥5.00". When
                    // the sum is not positive, the row is hidden.
                    double xx = (data.getOrderRecords().get(0).getParkDiscountAmount() + data.getOrderRecords().get(0).getPlatformDiscountAmount()) * 0.01;
                    if (xx > 0) {
                        tv_details_discount.setText("-¥" + new DecimalFormat("0.00").format((data.getOrderRecords().get(0).getParkDiscountAmount() + data.getOrderRecords().get(0).getPlatformDiscountAmount()) * 0.01));
                    } else {
                        llDetailsDiscount.setVisibility(View.GONE);
                        viewDetailsDiscount.setVisibility(View.GONE);
                    }
                    if (Double.valueOf(data.getCouponDiscount()) > 0) {
                        tv_details_coupon.setText("-¥" + new DecimalFormat("0.00").format(Double.valueOf(data.getCouponDiscount())));
                    } else {
                        llDetailsCoupon.setVisibility(View.GONE);
                        viewDetailsCoupon.setVisibility(View.GONE);
                    }
                    // Unlike the gate path, this path shows the record's code and leaves its
                    // TextView visible.
                    tv_details_code.setText(data.getCode());
                    setListViewHeightBasedOnChildren(listView);
                    sl_details.smoothScrollTo(0, 0);
                } else {
                    srlShow.setEnabled(true);
                    Toast.makeText(UserParkingRecordDetailsActivity.this, dataBean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, type, bizCode);
    }

    /**
     * Parses the static cardType and returns "会员卡" only for 4, otherwise an empty string. A null
     * or non-numeric cardType makes Integer.valueOf throw NumberFormatException.
     */
    public String setOderType() {
        return Integer.valueOf(cardType) == 4 ? "会员卡" : "";
    }

    /**
     * Measures each adapter item with an unspecified size (measure(0, 0)) and sums the heights
     * plus one divider between each pair of items. For example, 3 items of 100 px with 2 px
     * dividers give 304. With an empty adapter the height becomes minus the divider height.
     * Without an adapter nothing changes.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // Passing null as convertView inflates a fresh view for each item, so every item is
            // measured on its own.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));// listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * Builds a confirmation dialog titled with the service phone number. "呼叫" opens the dialer
     * with that number through ACTION_DIAL, which does not place the call itself, and "取消" does
     * nothing.
     */
    private void showMakeSureDialog() {
        final String tel = getString(R.string.company_service_tel);
        MakeSureDialog makeSureDialog = MakeSureDialog.newInstance(R.layout.dialog_make_sure_bind_car);
        makeSureDialog.setTitle(tel);
        makeSureDialog.setContent("工作时间：工作日8:00-18:00");
        makeSureDialog.setSureStr("呼叫");
        makeSureDialog.setCancelStr("取消");
        makeSureDialog.setCancelTextColor(getResources().getColor(R.color.colorPrimaryDark));
        makeSureDialog.setSureTextColor(getResources().getColor(R.color.colorPrimaryDark));
        makeSureDialog.setDialogClickListener(new MakeSureDialog.onDialogClickListener() {
            @Override
            public void onSureClick() {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            @Override
            public void onCancelClick() {

            }
        });
        makeSureDialog.show(getFragmentManager(), "");
    }

    /**
     * Builds the summary passed to UsingHelpActivity. Type is set from the local id (2) and status
     * from the local type (1). The other fields come from data or gateData, as chosen by isGate.
     * The non-gate fee is the raw receivableAmount, which the screen shows multiplied by 0.01.
     * Gate records have no space number, so it is set to "".
     */
    private ParkRecordBean.DataBean dataBean() {
        int id = 2;
        int type = 1;
        ParkRecordBean.DataBean bean = new ParkRecordBean.DataBean();
        bean.setType(id);
        bean.setStatus(type);
        if (!isGate) {
            bean.setSpaceNo(data.getCode());
            bean.setDateTime(data.getCarRecord().getCarLockOpenTime());
            bean.setParkName(data.getPark().getName());
            bean.setFee(data.getOrderRecords().get(0).getReceivableAmount());
            bean.setBizcode(data.getCarRecord().getRecordcode());
        } else {
            bean.setSpaceNo("");
            bean.setDateTime(gateData.getZhOrderBiz().getInTime());
            bean.setParkName(gateData.getPark().getName());
            bean.setFee(gateData.getMoney());
            bean.setBizcode(gateData.getZhOrderBiz().getBizCode());
        }
        return bean;
    }
}
