/*
 * Shows a monthly parking package passed in by the caller, lets the user pick a start date and a
 * number of months, and pays for it. onCreate reads the package and builds the dialogs. The date
 * picker and the add/remove buttons move two shared calendars. showTimeCount turns count and the
 * end calendar into the shown end date and total, and stores them in paramEndTime and
 * paramTotalPrice. The pay dialog calls back into chooseAlipay or chooseDorvotoPay, which send the
 * param fields and count to the server, so those fields must be current before a payment method is
 * picked.
 */
package dorvoto.dorvoto_tinghuasuan.carportmarket.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.CarportServeAccountPayBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.CarportServeAliSignBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.CarportServePackageListBean;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.util.DateUtil;
import dorvoto.dorvoto_tinghuasuan.util.PayUtil;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import dorvoto.dorvoto_tinghuasuan.widget.MyDialog;

import java.util.Calendar;

import rx.Observer;

public class MonthBookDetailActivity extends BaseActivity implements View.OnClickListener, MyDialog.PayDialogListener {
    /**
     * Intent extra key under which callers must put a serializable CarMarketBean; onCreate uses it
     * without a null check.
     */
    public static final String BEAN = "bean";
    private CarportServePackageListBean.CarMarketBean data;
    private TextView tvParkName;
    private TextView tvCarNo;
    private TextView tvPrice;
    private TextView tvCardType;
    private LinearLayout llStartTime;
    private TextView tvStartTime;
    private AppCompatImageView ivRemove;
    private TextView tvCount;
    private AppCompatImageView ivAdd;
    private TextView tvEndTime;
    private TextView tvResultCount;
    private TextView tvResultType;
    private TextView tvResultPrice;
    private TextView tvPay;
    /**
     * Price of one month, parsed from the package's price text in onCreate.
     */
    private float priceUnit;
    /**
     * End of the booking period: the start date moved forward by count months.
     */
    private Calendar calendar;
    /**
     * Start of the booking period; both the date picker and the add/remove buttons recompute
     * calendar from it.
     */
    private Calendar startCalendar;
    /**
     * Number of months booked; starts at 0, so the first total is 0 and the start and end dates
     * are equal.
     */
    private int count = 0;
    private DatePickerDialog dialog;
    private MyDialog payDialog;
    private MyDialog loadingDialog;
    /**
     * Set by showTimeCount and the date picker, and sent as they stand by both pay methods.
     */
    private float paramTotalPrice = 0;
    private String paramStartTime;
    private String paramEndTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_month_book_detail);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // A missing extra leaves data null and the next line throws.
        data = (CarportServePackageListBean.CarMarketBean) getIntent().getSerializableExtra(BEAN);
        tvParkName = (TextView) findViewById(R.id.tv_park_name);
        tvParkName.setText(data.getName());
        tvCarNo = (TextView) findViewById(R.id.tv_car_no);
        tvCarNo.setText(ShareUtil.getString(ShareUtil.CAR_NO, "", this));
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvPrice.setText(data.getPrice());
        tvCardType = (TextView) findViewById(R.id.tv_type);
        tvCardType.setText(data.getType() + "");
        llStartTime = (LinearLayout) findViewById(R.id.ll_start_time);
        llStartTime.setOnClickListener(this);
        tvStartTime = (TextView) findViewById(R.id.tv_start_time);
        tvStartTime.setText(DateUtil.getNowTime());
        ivRemove = (AppCompatImageView) findViewById(R.id.iv_remove);
        ivRemove.setOnClickListener(this);
        tvCount = (TextView) findViewById(R.id.tv_count);
        tvCount.setText(count + "");
        ivAdd = (AppCompatImageView) findViewById(R.id.iv_add);
        ivAdd.setOnClickListener(this);
        tvEndTime = (TextView) findViewById(R.id.tv_end_time);
        tvEndTime.setText(DateUtil.getNowTime());
        tvResultCount = (TextView) findViewById(R.id.tv_result_count);
        tvResultCount.setText(count + "");
        tvResultType = (TextView) findViewById(R.id.tv_result_type);
        tvResultPrice = (TextView) findViewById(R.id.tv_result_price);
        tvPay = (TextView) findViewById(R.id.tv_pay);
        tvPay.setOnClickListener(this);
        String tempPrice = data.getPrice();
        // Takes the text before the first "元" as the number, so "300元" gives 300.0; text without
        // "元" makes indexOf return -1 and substring throws.
        priceUnit = Float.parseFloat(tempPrice.substring(0, tempPrice.indexOf("元")));
        payDialog = new MyDialog.Builder(this).createPayDialog(this);
        loadingDialog = new MyDialog.Builder(this).createLoadingDialog();
        paramStartTime = DateUtil.getNowTime();
        paramEndTime = DateUtil.getNowTime();
        // Type 1 shows 白天, type 2 夜晚 and any other value 全天, on both the card and the summary,
        // replacing the raw number set earlier.
        if (data.getType() == 1) {
            tvCardType.setText("白天");
            tvResultType.setText("白天");
        } else if (data.getType() == 2) {
            tvCardType.setText("夜晚");
            tvResultType.setText("夜晚");
        } else {
            tvCardType.setText("全天");
            tvResultType.setText("全天");
        }
        // The two calendars start as separate copies of the current time; the clone keeps later
        // changes to calendar from moving startCalendar.
        startCalendar = Calendar.getInstance();
        calendar = (Calendar) startCalendar.clone();
        dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are 0-based, hence month + 1 for display.
                tvStartTime.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                // calendar is first set to the chosen day so that paramStartTime comes from the
                // start date, and only then moved on by count months to become the end date;
                // startCalendar is set too so the add/remove buttons count from the new start.
                calendar.set(year, month, dayOfMonth);
                startCalendar.set(year, month, dayOfMonth);
                paramStartTime = DateUtil.getTime(calendar.getTime());
                // Calendar.set is lenient here, so month 10 plus a count of 3 becomes month 1 of
                // the next year; unlike Calendar.add, a day past the end of the target month
                // spills into the month after.
                calendar.set(year, month + count, dayOfMonth);
                // getTime makes the Calendar recompute its fields after set, so showTimeCount
                // reads normalized values.
                calendar.getTime();
                showTimeCount();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add:
                count++;
                // The calendar moves in step with count. Calendar.add clamps the day, so a start
                // on day 31 plus one month lands on the last day of a shorter month. Each step
                // recomputes from the start date, so later steps regain the original day.
                calendar = (Calendar) startCalendar.clone();
                calendar.add(Calendar.MONTH, count);
                showTimeCount();
                break;
            case R.id.iv_remove:
                // The guard keeps count from going below 0.
                if (count != 0) {
                    count--;
                    calendar = (Calendar) startCalendar.clone();
                    calendar.add(Calendar.MONTH, count);
                    showTimeCount();
                }
                break;
            case R.id.ll_start_time:
                dialog.show();
                break;
            case R.id.tv_pay:
                payDialog.show();
                break;
        }
    }

    /**
     * Example: count 3 and priceUnit 300.0 show "900.0元" as the total, and "900.0" is later sent
     * as the price string.
     */
    private void showTimeCount() {
        tvEndTime.setText(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH));
        tvCount.setText(count + "");
        tvResultCount.setText(count + "");
        tvResultPrice.setText(count * priceUnit + "元");
        paramTotalPrice = count * priceUnit;
        paramEndTime = DateUtil.getTime(calendar.getTime());
    }

    @Override
    public void chooseAlipay() {
        // Stays up until the server fails or the payment SDK reports back.
        loadingDialog.show();
        HttpUtil.getInstance().getCarportServeAliSign(new Observer<CarportServeAliSignBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loadingDialog.dismiss();
                Toast.makeText(MonthBookDetailActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(CarportServeAliSignBean detailBean) {
                // A good sign response hands its pay info to PayUtil; success, failure and waiting
                // each dismiss the loading dialog, and only success closes the screen.
                if (detailBean.isResult()) {
                    PayUtil.getInstance().aliPay(detailBean.getPayInfo(), MonthBookDetailActivity.this, new PayUtil.AliPayListener() {
                        @Override
                        public void onPaySuccess(String resultStatus, String result) {
                            loadingDialog.dismiss();
                            Toast.makeText(MonthBookDetailActivity.this, R.string.pay_success, Toast.LENGTH_SHORT).show();
                            finish();
                        }

                        @Override
                        public void onPayFailure(String resultStatus, String result) {
                            loadingDialog.dismiss();
                            Toast.makeText(MonthBookDetailActivity.this, R.string.pay_failure, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onPayWaiting(String resultStatus, String result) {
                            loadingDialog.dismiss();
                            Toast.makeText(MonthBookDetailActivity.this, R.string.pay_wait, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }, paramStartTime, paramEndTime, ShareUtil.getString(ShareUtil.MOBILE, "", this), data.getId(), ShareUtil.getString(ShareUtil.CAR_NO, "", this), paramTotalPrice + "", count);
    }

    @Override
    public void chooseWechatPay() {
    }

    @Override
    public void chooseDorvotoPay() {
        // Pays from the app account, sending the same values as the Alipay request.
        loadingDialog.show();
        HttpUtil.getInstance().getCarportServeAccountPay(new Observer<CarportServeAccountPayBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loadingDialog.dismiss();
                Toast.makeText(MonthBookDetailActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(CarportServeAccountPayBean payBean) {
                loadingDialog.dismiss();
                // Result true closes the screen; otherwise type 2 means too little balance, and
                // any other type gets the generic service error.
                if (payBean.isResult()) {
                    Toast.makeText(MonthBookDetailActivity.this, R.string.pay_success, Toast.LENGTH_SHORT).show();
                    finish();
                } else if (payBean.getType() == 2) {
                    Toast.makeText(MonthBookDetailActivity.this, R.string.no_balance, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MonthBookDetailActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                }
            }
        }, paramStartTime, paramEndTime, ShareUtil.getString(ShareUtil.MOBILE, "", this), data.getId(), ShareUtil.getString(ShareUtil.CAR_NO, "", this), paramTotalPrice + "", count);
    }
}
