/*
 * Shows one car park's long-term rental offer, lets the user pick a plan and a number of units,
 * and submits a paid order through Alipay or WeChat Pay. onCreate reads the park id and entry mode
 * from the Intent, then calls loadData. The response fills the views, installs the plan chooser
 * and selects the monthly plan when spaces remain. Every plan or count change goes through
 * showTimeCount, which recomputes the end date and total and stores them in the param fields. The
 * pay dialog callbacks read those fields and the loaded data to build the order.
 */
package dorvoto.dorvoto_tinghuasuan.carportmarket.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.base.entity.AliSignResult;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.LongRentMarketDetailBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.PayOrderBean;
import dorvoto.dorvoto_tinghuasuan.findcarport.activity.BasicNaviActivity;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.util.CommonUtil;
import dorvoto.dorvoto_tinghuasuan.util.DateUtil;
import dorvoto.dorvoto_tinghuasuan.util.ImageUtil;
import dorvoto.dorvoto_tinghuasuan.util.PayUtil;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import dorvoto.dorvoto_tinghuasuan.widget.ChooseLongCarportTypeView;
import dorvoto.dorvoto_tinghuasuan.widget.MyDialog;

import java.text.DecimalFormat;
import java.util.Calendar;

import rx.Observer;

/**
 * 长租车位详情（含续租车位详情）
 */
public class LongRentCarportDetailActivity
        extends BaseActivity
        implements View.OnClickListener, MyDialog.PayDialogListener {

    /**
     * Intent extra key for the park id; read into bitId_bit and sent with the detail request,
     * defaulting to 0 when absent.
     */
    public static final String ID = "id";
    /**
     * Intent extra key for the entry mode read into bitIntent: 0 gives the long-rent title, 1 the
     * renewal title with the default-time hint hidden, any other value the long-rent string
     * resource; the value is also forwarded with each payment request.
     */
    public static final String LONG_ID = "flag";
    private AppCompatImageView ivShow, ivRemove, ivAdd;
    private ChooseLongCarportTypeView chooseLongCarportTypeView;
    private TextView tvParkName, tvLongNumber, tvStartTime, tvEndTime, distance, address, tvDefTime;
    // 几个月
    private TextView tvCount;
    private TextView tvResultPrice, actionTitle;
    /**
     * calendar holds the date picker's start date; endCalendar is a scratch value that
     * showTimeCount rebuilds on every call.
     */
    private Calendar calendar, endCalendar;
    private TextView tvPay, navigation, tvCarNo, tvMobile;
    private DatePickerDialog dialog;
    private SwipeRefreshLayout srlShow;
    /**
     * Months covered by one unit of the chosen plan (1, 3, 6 or 12); 0 until a plan is chosen, so
     * showTimeCount then adds no months.
     */
    private int orderType = 0;
    /**
     * Plan name sent as monthlyMode in the order; while empty, the add button does nothing and the
     * pay button shows a notice instead of the payment chooser.
     */
    private String orderTypeString = "";
    /**
     * Number of plan units bought; starts at 0, becomes 1 when the default monthly plan is
     * selected, and the minus button never takes it below 1.
     */
    private int count = 0;
    /**
     * Cleared when the park reports no free spaces, which turns the pay button into a sold-out
     * notice.
     */
    private boolean isPay = true;
    /**
     * Loaded park detail; stays null until a successful response.
     */
    private LongRentMarketDetailBean.LongRentOrderData data;
    private MyDialog payDialog;
    // 微信api
    private IWXAPI iwxapi;
    /**
     * Created anew for each payment attempt and dismissed on every result branch.
     */
    private MyDialog loadingDialog;
    private int bitIntent;   // 用来判断是由哪个按钮跳入的当前Activity
    private int bitId_bit;
    private MyDialog myDialog;
    private CollapsingToolbarLayout actionCt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_long_rent_carport_detail);
        //Toolbar的使用
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        actionTitle = (TextView) findViewById(R.id.tv_title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Both extras default to 0, so a missing flag opens the long-rent variant.
        bitId_bit = getIntent().getIntExtra(ID, 0);
        bitIntent = getIntent().getIntExtra(LONG_ID, 0);

        tvDefTime = (TextView) findViewById(R.id.tv_def_time);
        // 0为长租，1为续租
        if (bitIntent == 0) {
            actionTitle.setText("长租详情");
            tvDefTime.setVisibility(View.VISIBLE);
        } else if (bitIntent == 1) {
            actionTitle.setText(getString(R.string.title_activity_long_renew_carport_detail));
            tvDefTime.setVisibility(View.GONE);
        } else {
            actionTitle.setText(getString(R.string.title_activity_long_rent_carport_detail));
            tvDefTime.setVisibility(View.VISIBLE);
        }

        // 下拉刷新
        srlShow = (SwipeRefreshLayout) findViewById(R.id.srl_show);
        // Pull-to-refresh stays disabled during normal use; only failed loads enable it, so the
        // user can retry by pulling.
        srlShow.setEnabled(false);
        // 设置进度条颜色
        srlShow.setColorSchemeResources(R.color.swipe_color);
        // 设置下拉刷新监听
        srlShow.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        ivShow = ((AppCompatImageView) findViewById(R.id.iv_show));
        tvParkName = (TextView) findViewById(R.id.tv_park_name);
        // 选择长租时间面板
        chooseLongCarportTypeView = (ChooseLongCarportTypeView) findViewById(R.id.cctl);
        // 开始时间
        tvStartTime = (TextView) findViewById(R.id.tv_start_time);
        ivRemove = (AppCompatImageView) findViewById(R.id.iv_remove);
        ivRemove.setOnClickListener(this);
        ivAdd = (AppCompatImageView) findViewById(R.id.iv_add);
        ivAdd.setOnClickListener(this);
        tvCount = (TextView) findViewById(R.id.tv_count);
        // 结束时间
        tvEndTime = (TextView) findViewById(R.id.tv_end_time);
        // 距离
        distance = (TextView) findViewById(R.id.tv_distance);
        // 支付按钮
        tvPay = (TextView) findViewById(R.id.tv_pay);
        tvPay.setOnClickListener(this);
        // 总金额
        tvResultPrice = (TextView) findViewById(R.id.tv_result_price);

        calendar = Calendar.getInstance();
        // 临时计算结束时间
        endCalendar = Calendar.getInstance();
        tvLongNumber = ((TextView) findViewById(R.id.tv_parking_math));
        address = (TextView) findViewById(R.id.tv_address);
        // The picker opens on today's date. On selection it writes the date to tvStartTime,
        // shifting the month by one because DatePicker months are zero-based. It updates calendar
        // and paramStartTime and recalculates, because showTimeCount reads the start date back
        // from tvStartTime's text.
        dialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // 显示选择的时间
                        tvStartTime.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                        //间接回去这个时间类型值
                        calendar.set(year, monthOfYear, dayOfMonth);
                        // 开始时间
                        paramStartTime = DateUtil.getTime(calendar.getTime());
                        showTimeCount();
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        // 支付选择
        payDialog = new MyDialog.Builder(this).createPayDialog(this);
        // 规划路线
        findViewById(R.id.tv_navigation).setOnClickListener(this);
        // Loading starts at once; the plan, the pay flow and navigation all depend on its result.
        loadData();
    }

    /**
     * Selects the monthly plan as the default: it marks item 0 in the chooser, sets a one-month
     * unit, adds one to count and takes monthValue as the unit price. The endCalendar step is
     * replaced when showTimeCount rebuilds the end from the start text. With count 1 and a start
     * on the 1st of a month, the end is the last day of that month.
     */
    public void setTimeMath(double monthValue) {
        chooseLongCarportTypeView.suitChoose(0);
        orderType = 1;
        orderTypeString = "month";;
        count += 1;
        unitValue=monthValue;
        endCalendar.add(Calendar.MONTH, 1);
        showTimeCount();
    }

    /**
     * Requests the detail for bitId_bit with the stored mobile number (empty string if none). On
     * success it fills the views, blocks renting when no spaces are free and installs the plan
     * chooser listener. The spinner is stopped in both the error and the response branches.
     */
    private void loadData() {
        srlShow.setRefreshing(true);
        final String stringValue = ShareUtil.getString(ShareUtil.MOBILE, "", this);
        HttpUtil.getInstance().getLongRentCarportMarketDetail(new Observer<LongRentMarketDetailBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                srlShow.setRefreshing(false);
                // Enabling the layout lets a pull call loadData again.
                srlShow.setEnabled(true);
                Toast.makeText(LongRentCarportDetailActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(LongRentMarketDetailBean longRentMarketDetailBean) {
                srlShow.setRefreshing(false);
                srlShow.setEnabled(false);
                // Only completeCode 1 counts as success. The end time is first set to the begin
                // time and is replaced by showTimeCount once a plan is selected. The distance uses
                // the stored current latitude and longitude, which default to 0 when nothing was
                // saved.
                if (longRentMarketDetailBean.getCompleteCode() == 1) {
                    data = longRentMarketDetailBean.getData();

                    // 为可停车位数
                    final int emptyNum = data.getParkDetail().getEmptyNum();
                    // 可租
                    tvLongNumber.setText("可租：" + emptyNum);
                    // 开始时间
                    tvStartTime.setText(data.getParkDetail().getBeginTime());
                    // 结束时间
                    tvEndTime.setText(data.getParkDetail().getBeginTime());

                    // 开始时间标准格式
                    paramStartTime = data.getParkDetail().getBeginTime();
                    // 停车场名
                    tvParkName.setText(data.getParkDetail().getParkName());
                    // 距离（也就是路程）
                    distance.setText(CommonUtil.getDistance(
                            ShareUtil.getFloat(ShareUtil.CURRENT_LAT, 0f, LongRentCarportDetailActivity.this),
                            ShareUtil.getFloat(ShareUtil.CURRENT_LON, 0f, LongRentCarportDetailActivity.this),
                            data.getParkDetail().getLatitude(),
                            data.getParkDetail().getLongitude()));
                    // 停车场图片
                    ImageUtil.loadBigPictureImage(LongRentCarportDetailActivity.this,
                            data.getParkDetail().getPicture(), ivShow);
                    // 停车场位置描述
                    address.setText(data.getParkDetail().getAddress());
                    // 长租类型控件
                    chooseLongCarportTypeView.setValue(
                            data.getParkDetail().getMonth(),
                            data.getParkDetail().getQuarter(),
                            data.getParkDetail().getHalfyear(),
                            data.getParkDetail().getYear());

                    // With no free spaces the chooser is disabled and the pay button greyed;
                    // otherwise the monthly price becomes the default plan, which also fills the
                    // end date and total.
                    if (emptyNum == 0) {
                        chooseLongCarportTypeView.noClickEnable();
                        tvPay.setBackgroundColor(getResources().getColor(R.color.gray));
                        isPay = false;
                    } else {
                        // 默认取月租单价
                        setTimeMath(data.getParkDetail().getMonth());
                    }
                    // The listener keeps emptyNum from this response. Each pick first stores the
                    // tapped price as unitValue; Double.valueOf throws NumberFormatException if
                    // that string is not numeric. count is kept across plan switches, so going
                    // from month to year with count 2 charges twice the yearly rate and ends 24
                    // months minus one day after the start.
                    chooseLongCarportTypeView.setOnChooseItemListener(
                            new ChooseLongCarportTypeView.onChooseItemListener() {
                                @Override
                                public void onChooseItem(String value, int position) {
                                    unitValue = Double.valueOf(value);
                                    if (emptyNum == 0) {
                                        Toast.makeText(LongRentCarportDetailActivity.this, "长租已经抢光了~",
                                                Toast.LENGTH_SHORT).show();
                                    } else {
                                        // Positions follow the chooser's order: 0 month, 1
                                        // quarter, 2 half year, 3 year. Any other position leaves
                                        // the previous plan in place but still recalculates.
                                        switch (position) {
                                            case 0:
                                                orderType = 1;
                                                orderTypeString = "month";
                                                break;
                                            case 1:
                                                orderType = 3;
                                                orderTypeString = "quarter";
                                                break;
                                            case 2:
                                                orderType = 6;
                                                orderTypeString = "halfyear";
                                                break;
                                            case 3:
                                                orderType = 12;
                                                orderTypeString = "year";
                                                break;
                                        }
                                        showTimeCount();
                                    }
                                }
                            });
                } else {
                    srlShow.setEnabled(true);
                    Toast.makeText(LongRentCarportDetailActivity.this, longRentMarketDetailBean.getReasonMessage(),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }, bitId_bit, stringValue);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Adding only works once a plan exists. The endCalendar step is superseded by
            // showTimeCount, which rebuilds the end from the start date and the new count.
            case R.id.iv_add: // 加
                if (orderTypeString != "") {
                    count++;
                    endCalendar.add(Calendar.MONTH, 1);
                    showTimeCount();
                }
                break;

            case R.id.iv_remove: // 减
                // The guard keeps count at 1 or more, matching the minus icon that showTimeCount
                // shows as active only above 1.
                if (count > 1) {
                    count--;
                    endCalendar.add(Calendar.MONTH, -1);
                    showTimeCount();
                }
                break;
            case R.id.ll_start_time: // 开始时间
                break;
            case R.id.tv_pay:
                // Without a stored mobile number the tap does nothing. Otherwise the checks run in
                // order: sold out, no plan, no units, and only then does the payment chooser open.
                // Its callbacks read data, which is loaded by then because a plan name is only
                // ever set from a successful response.
                if (!TextUtils.isEmpty(ShareUtil.getString(ShareUtil.MOBILE, "", this))) {
                    if (isPay) {
                        if (orderTypeString == "") {
                            Toast.makeText(this, R.string.long_card, Toast.LENGTH_SHORT).show();
                        } else if (count <= 0) {
                            Toast.makeText(this, R.string.long_math, Toast.LENGTH_SHORT).show();
                        } else {
                            payDialog.show();
                        }
                    } else {
                        Toast.makeText(this, "长租已经抢光了~", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.tv_navigation:
                // Taps before a successful load are ignored; afterwards the park's coordinates are
                // handed to the navigation screen.
                if (data == null) {
                    break;
                }
                Intent intent = new Intent(this, BasicNaviActivity.class);
                intent.putExtra("lat", data.getParkDetail().getLatitude());
                intent.putExtra("lon", data.getParkDetail().getLongitude());
                startActivity(intent);
                break;
        }
    }

    /**
     * Recomputes the end date and total from the start date text, the plan length and the count,
     * then stores them for the order. End is start plus orderType times count months, minus one
     * day. A quarter plan with count 2 starting on the 1st of a month ends on the last day of the
     * sixth month, counting the start month as the first. With orderType still 0 the end is the
     * day before the start.
     */
    private void showTimeCount() {
        // 记录原始时间
        endCalendar.setTime(DateUtil.stringToDate(tvStartTime.getText().toString(), 0));
        // 加上所选的月数
        endCalendar.add(Calendar.MONTH, orderType * count);
        endCalendar.add(Calendar.DATE, -1);
        tvEndTime.setText(DateUtil.getTime(endCalendar.getTime()));
        if (count > 1) {
            ivRemove.setImageResource(R.drawable.ic_minus_valid);
        } else {
            ivRemove.setImageResource(R.drawable.ic_minus);
        }
        tvCount.setText("" + count);
        // The pattern forces two decimals but no integer digit, so 601.5 shows as 601.50 and 0.5
        // as .50.
        DecimalFormat fnum = new DecimalFormat("#.00");// 保留两位小数
        tvResultPrice.setText("" + fnum.format((double) count * unitValue));
        // 价格记录，全局变量，准备充值使用
        paramTotalPrice = count * unitValue;
        // 结束时间，全局变量，准备充值使用
        paramEndTime = DateUtil.getTime(endCalendar.getTime());
    }

    @Override
    public void chooseAlipay() {

        loadingDialog = new MyDialog.Builder(this).createLoadingDialog();
        // 车牌号
        final String carno = ShareUtil.getString(ShareUtil.CAR_NO, "", this);
        // 手机号码
        final String phone_string = ShareUtil.getString(ShareUtil.MOBILE, "", this);
        // 待发送订单（路面）
        String order = "{\"carNo\":\"" + carno + "\"," +
                "\"endDate\":\"" + paramEndTime + "\"," +
                "\"mobile\":\"" + phone_string + "\"," +
                "\"monthlyMode\":\"" + orderTypeString + "\"," +
                "\"number\":\"" + count + "\"," +
                "\"parkId\":\"" + data.getParkDetail().getParkId() + "\"," +
                "\"receivableAmount\":\"" + paramTotalPrice + "\"," +
                "\"requestAmount\":\"" + paramTotalPrice + "\"," +
                "\"startDate\":\"" + paramStartTime + "\"}";
        // 待发送参数（浮层）
        String balanceJson = "{\"endDate\":\"" + paramEndTime + "\"," +
                "\"startDate\":\"" + paramStartTime + "\"," +
                "\"balance\":\"\"}";
        loadingDialog.show();
        // The constant argument of this request is 1 here and 0 in chooseWechatPay, and bitIntent
        // carries the entry mode. Success finishes the activity. Failure and waiting only show a
        // notice, leaving the user on this screen to try again.
        HttpUtil.getInstance().getLongRentCarportMarketOrderAlipay(new Observer<AliSignResult>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(LongRentCarportDetailActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();
            }

            @Override
            public void onNext(AliSignResult payOrderBean) {
                if (payOrderBean.getCompleteCode() == 1) {
                    PayUtil.getInstance().aliPay(payOrderBean.getData().getPayInfo(), LongRentCarportDetailActivity.this, new PayUtil.AliPayListener() {
                        @Override
                        public void onPaySuccess(String resultStatus, String resultInfo) {
                            loadingDialog.dismiss();
                            Toast.makeText(LongRentCarportDetailActivity.this, R.string.pay_success, Toast.LENGTH_SHORT).show();
                            finish();
                        }

                        @Override
                        public void onPayFailure(String resultStatus, String resultInfo) {
                            loadingDialog.dismiss();
                            Toast.makeText(LongRentCarportDetailActivity.this, R.string.pay_failure, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onPayWaiting(String resultStatus, String resultInfo) {
                            loadingDialog.dismiss();
                            Toast.makeText(LongRentCarportDetailActivity.this, R.string.pay_wait, Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    loadingDialog.dismiss();
                    Toast.makeText(LongRentCarportDetailActivity.this, payOrderBean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, order, balanceJson, phone_string, 1, bitIntent);
    }

    @Override
    public void chooseWechatPay() {
        iwxapi = WXAPIFactory.createWXAPI(getApplicationContext(), null);
        loadingDialog = new MyDialog.Builder(this).createLoadingDialog();
        // 车牌号
        final String carno = ShareUtil.getString(ShareUtil.CAR_NO, "", this);
        // 手机号码
        final String phone_string = ShareUtil.getString(ShareUtil.MOBILE, "", this);
        // 待发送订单（路面）
        String order = "{\"carNo\":\"" + carno + "\"," +
                "\"endDate\":\"" + paramEndTime + "\"," +
                "\"mobile\":\"" + phone_string + "\"," +
                "\"monthlyMode\":\"" + orderTypeString + "\"," +
                "\"number\":\"" + count + "\"," +
                "\"parkId\":\"" + data.getParkDetail().getParkId() + "\"," +
                "\"receivableAmount\":\"" + paramTotalPrice + "\"," +
                "\"requestAmount\":\"" + paramTotalPrice + "\"," +
                "\"startDate\":\"" + paramStartTime + "\"}";

        // 待发送参数（浮层）
        String balanceJson = "{\"endDate\":\"" + paramEndTime + "\"," +
                "\"startDate\":\"" + paramStartTime + "\"," +
                "\"balance\":\"\"}";
        loadingDialog.show();
        HttpUtil.getInstance().getLongRentCarportMarketOrder(new Observer<PayOrderBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(LongRentCarportDetailActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();
            }

            @Override
            public void onNext(PayOrderBean payOrderBean) {
                if (payOrderBean.getCompleteCode() == 1) {
                    PayUtil.weNowChatPay(payOrderBean, getApplicationContext(), ShareUtil.WE_CHAT_PAY_BACK);
                    loadingDialog.dismiss();
                } else {
                    loadingDialog.dismiss();
                    Toast.makeText(LongRentCarportDetailActivity.this, payOrderBean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, order, balanceJson, phone_string, 0, bitIntent);
    }

    @Override
    public void chooseDorvotoPay() {
        Toast.makeText(this,R.string.wait_open,Toast.LENGTH_SHORT).show();
    }

    /**
     * Total and end date are written by showTimeCount; the start date comes from loadData or the
     * date picker. All three are read when the order JSON is built.
     */
    private double paramTotalPrice;
    private String paramEndTime;
    private String paramStartTime;
    /**
     * Price of one plan unit, set from the monthly default or the chosen item; before any plan it
     * is 0, so the total reads .00.
     */
    private double unitValue;
}
