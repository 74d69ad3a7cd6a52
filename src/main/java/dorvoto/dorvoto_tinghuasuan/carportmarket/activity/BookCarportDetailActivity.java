/*
 * Shows a booked parking spot that arrives as a serialized CarportBookBean in the launching
 * Intent, and counts down its remaining keep time once per second on a main-thread Handler.
 * onCreate builds the view through initView, which fills the labels, wires the click listener and
 * posts the first countdown tick. onDestroy removes any pending tick so the Runnable no longer
 * updates views after teardown. The three action labels open navigation with the spot's
 * coordinates, confirm and then cancel the booking over HTTP using the stored mobile number, or
 * open the scan screen with the park code. A successful cancel sets result code 1 and finishes.
 */
package dorvoto.dorvoto_tinghuasuan.carportmarket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.findcarport.activity.BasicNaviActivity;
import dorvoto.dorvoto_tinghuasuan.findcarport.entity.CancelBookBean;
import dorvoto.dorvoto_tinghuasuan.findcarport.entity.CarportBookBean;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import dorvoto.dorvoto_tinghuasuan.widget.MyDialog;

import rx.Observer;

/**
 * 预定详情页面
 */

public class BookCarportDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvParkName, tvDiscount, tvAddress, tvKeepTime, time_h, time_m, time_s, tvNav, tvCancel, tvPrice, tvDropCarlock;
    // 外界传递数据的key
    public static final String BEAN = "bean";
    /**
     * Filled once in initView and read again by onClick for coordinates and park code.
     */
    private CarportBookBean data;
    /**
     * Remaining keep time in seconds, the unit formatLongToTimeStr expects; only the countdown
     * Runnable changes it, and never below zero.
     */
    private long time;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operator_book_carport);
        initView();
    }

    public void initView() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.title_activity_operator_book_carport));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The launching Intent must carry this extra under BEAN, because the next lines
        // dereference it without a check.
        data = (CarportBookBean) getIntent().getSerializableExtra(BEAN);
        tvParkName = (TextView) findViewById(R.id.tv_park_name);
        tvDiscount = (TextView) findViewById(R.id.tv_discount);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvKeepTime = (TextView) findViewById(R.id.tv_keep_time);
        time_h = (TextView) findViewById(R.id.time_h);
        time_m = (TextView) findViewById(R.id.time_m);
        time_s = (TextView) findViewById(R.id.time_s);
        tvNav = (TextView) findViewById(R.id.tv_nav);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvDropCarlock = (TextView) findViewById(R.id.tv_drop_carlock);

        CarportBookBean.DataBean data1 = data.getData();
        tvParkName.setText(data1.getName());


        // The discount label shows only when a discount detail exists and its status is 1;
        // INVISIBLE rather than GONE keeps its layout space.
        if (data1.getDiscountDetail() != null) {

            if (1 == data1.getDiscountDetail().getStatus()) {
                tvDiscount.setVisibility(View.VISIBLE);//显示优惠
                tvDiscount.setText(data1.getDiscountDetail().getDiscountTitle());
            } else {
                tvDiscount.setVisibility(View.INVISIBLE);//隐藏优惠
            }
        } else {
            tvDiscount.setVisibility(View.INVISIBLE);
        }

        tvAddress.setText(data1.getParkAddress());
        time = data1.getKeepTime();
        tvPrice.setText(data1.getPrice());


        tvNav.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvDropCarlock.setOnClickListener(this);

        // The first tick runs one second after creation, so the time labels keep their layout text
        // until then.
        handler.postDelayed(runnable, 1000);//每秒执行一次runnable.
    }

    // 定时器
    Handler handler = new Handler();
    /**
     * Each tick decrements the time, redraws the three labels and re-posts itself only while time
     * is still above zero, so the chain stops right after showing 0时0分0秒.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // 倒计时减一秒并刷新时分秒显示
            if (time > 0) {
                time--;
            }
            String s = formatLongToTimeStr(time);
            // The separator must be the same full-width colon that formatLongToTimeStr joins with,
            // or the split yields one element and only the hour label changes.
            String[] split = s.split("：");
            for (int i = 0; i < split.length; i++) {
                if (i == 0) {
                    time_h.setText(split[0] + "时");
                }
                if (i == 1) {
                    time_m.setText(split[1] + "分");
                }
                if (i == 2) {
                    time_s.setText(split[2] + "秒");
                }
            }

            if (time > 0) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * 转换秒为时分秒
     *
     * @param l 秒数
     */
    public String formatLongToTimeStr(Long l) {
        int hour = 0;
        int minute = 0;
        // The long is narrowed to int before the arithmetic. For 3725 seconds: minute 62, second
        // 5, then hour 1, minute 2, giving "1：2：5" with no zero padding.
        int second = l.intValue();
        if (second >= 60) {
            minute = second / 60;         //取整
            second = second % 60;         //取余
        }
        // Hours are derived only from whole minutes, so any value under 3600 yields hour 0.
        if (minute >= 60) {
            hour = minute / 60;
            minute = minute % 60;
        }
        return (hour + "：" + minute + "：" + second);
    }

    @Override
    protected void onDestroy() {
        // Removing the callback before super.onDestroy stops a queued tick from running after the
        // activity is destroyed.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * 点击事件
     */
    @Override

    public void onClick(View v) {
        switch (v.getId()) {
            // 导航
            case R.id.tv_nav:
                Intent intent = new Intent(this, BasicNaviActivity.class);
                // The target activity reads the position under the keys "lat" and "lon".
                intent.putExtra("lat", data.getData().getLatitude());
                intent.putExtra("lon", data.getData().getLongitude());
                startActivity(intent);
                break;
            // 取消预定
            case R.id.tv_cancel:
                MyDialog.Builder builder = new MyDialog.Builder(BookCarportDetailActivity.this);
                builder.createYesNoDialog(new MyDialog.OnChooseYesOrNoListener() {
                    @Override
                    public void chooseYes() {//点击确定的方法
                        MyDialog loadingDialog = new MyDialog.Builder(BookCarportDetailActivity.this).createLoadingDialog();
                        loadingDialog.show();
                        // Falls back to an empty string when no mobile number is saved; the cancel
                        // request is sent with this value.
                        String username = ShareUtil.getString(ShareUtil.MOBILE, "", BookCarportDetailActivity.this);
                        HttpUtil.getInstance().cancelBook(new Observer<CancelBookBean>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // On failure only the loading dialog closes; the booking screen
                                // stays open with no message.
                                loadingDialog.dismiss();
                            }

                            @Override
                            public void onNext(CancelBookBean cancelBookBean) {
                                loadingDialog.dismiss();
                                int completeCode = cancelBookBean.getCompleteCode();
                                // A completeCode of 1 is treated as success; the caller then
                                // receives result code 1 when this activity finishes. Any other
                                // code shows the server's reason and keeps the screen.
                                if (completeCode == 1) {
                                    Toast.makeText(BookCarportDetailActivity.this, "取消成功", Toast.LENGTH_SHORT).show();
                                    Log.e("什么鬼", "取消");
                                    setResult(1);
                                    finish();
                                } else {
                                    Toast.makeText(BookCarportDetailActivity.this, cancelBookBean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, username);
                    }

                    //点击取消的方法
                    @Override
                    public void chooseNo() {

                    }
                }, getString(R.string.book_detail_title)
                        , getString(R.string.book_detail_msg), getString(R.string.book_detail_yes), getString(R.string.book_detail_no)).show();
                break;
            // 拉起地锁
            case R.id.tv_drop_carlock:
                Intent intent1 = new Intent(this, ScanCodeParkingActivity.class);
                // The scan screen receives the park code under the key "ss".
                intent1.putExtra("ss", data.getData().getParkCode());
                startActivity(intent1);

                break;
        }
    }
}
