/*
 * Shows a pending parking-card purchase order: it loads the order's details from the server, fills
 * in one or two park rows, runs a countdown to the payment deadline and lets the user pay by
 * Alipay or WeChat, or cancel. Control flows from onCreate through initView, then initData, then
 * getOrderDer. getOrderDer's success callback stores the park list, the active id and the
 * remaining seconds, starts the countdown and calls setinfo, which builds the park id string. The
 * payment requests send activeId and parkIds, so they rely on those details having loaded first.
 * Each payment reply replaces orderNo, and the success screen later receives that number.
 */
package dorvoto.dorvoto_tinghuasuan.base.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.entity.BuyCardBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.CardOrderDetBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.EasyBean;
import dorvoto.dorvoto_tinghuasuan.findcarport.activity.BasicNaviActivity;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.order.entity.WeChatPayOrderBean;
import dorvoto.dorvoto_tinghuasuan.util.PayUtil;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import dorvoto.dorvoto_tinghuasuan.util.ToastUtil;
import dorvoto.dorvoto_tinghuasuan.widget.MyDialog;
import dorvoto.dorvoto_tinghuasuan.wxapi.WXPayEntryActivity;

import java.util.List;

import rx.Observer;

public class BuyCheapActivity extends BaseActivity implements View.OnClickListener, WXPayEntryActivity.weiChatResult {

    private TextView buyNow;
    private RelativeLayout cardRel;
    private TextView parkName, parkName1, distance, distance1, tv_price, tv_price1, state_tv, state_tv1;
    private ImageView iv_nav, iv_nav1;
    private LinearLayout part1;
    private TextView cancelOrder;
    private TextView tv_time_m, tv_time_s;
    private String type;
    private long time;
    private String orderNo;
    private TextView number;
    private TextView money;
    private String activeId;
    private RecyclerView recyclerView;
    private List<CardOrderDetBean.DataBean.ParksBean> data;
    private String parkIds = "";
    private CheckBox checkbox;
    private CheckBox checkbox1;
    private String cardNumber;

    /**
     * Created while the activity is built on the main thread, so the countdown runnable posted
     * here runs on the UI thread and may touch views directly.
     */
    Handler handler = new Handler();
    /**
     * Ticks once per second. Each tick subtracts one from time and redraws the minute and second
     * boxes from it. The hour part of the formatted string is ignored.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            time--;

            // The split uses the same full-width colon that formatLongToTimeStr inserts. For
            // example, 125 seconds gives "0：2：5", which splits into the parts 0, 2 and 5.
            String[] split = formatLongToTimeStr(time).split("：");
            for (int i = 0; i < split.length; i++) {
                if (i == 1) {
                    // Pads single digits so the boxes always show two characters. In the
                    // 125-second example, the minutes become "02" and the seconds become "05".
                    if (Integer.valueOf(split[1]) > 9)
                        tv_time_m.setText(split[1]);
                    else
                        tv_time_m.setText("0" + split[1]);
                }
                if (i == 2) {
                    if (Integer.valueOf(split[2]) > 9)
                        tv_time_s.setText(split[2] + "");
                    else
                        tv_time_s.setText("0" + split[2]);
                }
            }
            // When the deadline is reached the page closes itself. Otherwise the runnable reposts
            // itself one second later, so the two checks are exclusive.
            if (time <= 0) {
                finish();
            }
            if (time > 0) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_cheap);
        initView();
        initData();
    }

    private void initData() {
        getIntent().getExtras();
        // This value only stands until the details load, because onNext overwrites activeId with
        // the id the server returns.
        activeId = getIntent().getStringExtra("activeId");
        orderNo = getIntent().getStringExtra("orderNo");
        getOrderDer();
    }

    private void getOrderDer() {
        // The user id is stored as an int and is sent as a string. The id and the saved latitude
        // and longitude fall back to 0 when nothing is stored.
        HttpUtil.getInstance().getCardOrderDet(String.valueOf(ShareUtil.getInt(ShareUtil.USERID, 0, this)), orderNo, ShareUtil.getFloat(ShareUtil.CURRENT_LAT, 0, this), ShareUtil.getFloat(ShareUtil.CURRENT_LON, 0, this), new Observer<CardOrderDetBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.e("222", "+e.toString()" + e.toString());
                ToastUtil.showShort(BuyCheapActivity.this, "加载失败");
            }

            @Override
            public void onNext(CardOrderDetBean value) {
                // A complete code of 1 is the only reply that fills the page. Any other code, or a
                // transport error, only shows a failure toast.
                if (value.getCompleteCode() == 1) {
                    data = value.getData().getParks();
                    // The remaining count is the total minus the number already sent. For example,
                    // 100 total and 37 sent shows 63.
                    number.setText("剩余" + (value.getData().getTotalNumber() - value.getData().getSendNumber()) + "张");
                    // The amount arrives in hundredths and is divided by 100.0 for display, so
                    // 1990 is shown as 19.9.
                    money.setText(value.getData().getSpikeMoney() / 100.0 + "元");
                    activeId = String.valueOf(value.getData().getId());
                    // A type of 5 selects one card background, and every other type selects the
                    // other.
                    cardRel.setBackground(value.getData().getType() == 5 ? getResources().getDrawable(R.drawable.huiyuan_img_hong) : getResources().getDrawable(R.drawable.huiyuan_img_la));
                    // setinfo later reads this visibility to decide whether to fill the second
                    // row, so the visibility must be set before setinfo runs.
                    if (data.size() > 1) {
                        part1.setVisibility(View.VISIBLE);
                    } else {
                        part1.setVisibility(View.GONE);
                    }
                    // The deadline is in milliseconds and is converted to whole seconds left. For
                    // example, a deadline 900000 ms away gives 900 seconds, shown as 15:00.
                    time = (value.getData().getPayEndTime() - System.currentTimeMillis()) / 1000;
                    handler.postDelayed(runnable, 1000);
                    setinfo();
                } else {
                    ToastUtil.showShort(BuyCheapActivity.this, "加载失败");
                }

            }
        });
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("待支付");
        // The back arrow opens GetCheapActivity and finishes this page, rather than simply
        // returning to whatever screen came before.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BuyCheapActivity.this, GetCheapActivity.class));
                finish();
            }
        });
        buyNow = (TextView) findViewById(R.id.buy_now);
        buyNow.setOnClickListener(this);
        // Registers this activity so the WeChat payment result is delivered to sucess or failed.
        WXPayEntryActivity.setResultListen(this);

        cardRel = (RelativeLayout) findViewById(R.id.vip_back);

        parkName = (TextView) findViewById(R.id.tv_park_name);
        parkName1 = (TextView) findViewById(R.id.tv_park_name_1);
        distance = (TextView) findViewById(R.id.tv_distance);
        distance1 = (TextView) findViewById(R.id.tv_distance_1);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_price1 = (TextView) findViewById(R.id.tv_price_1);
        state_tv = (TextView) findViewById(R.id.state_tv);
        state_tv1 = (TextView) findViewById(R.id.state_tv_1);
        iv_nav = (ImageView) findViewById(R.id.iv_nav);
        iv_nav.setOnClickListener(this);
        iv_nav1 = (ImageView) findViewById(R.id.iv_nav_1);
        iv_nav1.setOnClickListener(this);
        part1 = (LinearLayout) findViewById(R.id.part_1);
        cancelOrder = (TextView) findViewById(R.id.cancel_order);
        cancelOrder.setOnClickListener(this);
        tv_time_m = (TextView) findViewById(R.id.tv_time_m);
        tv_time_s = (TextView) findViewById(R.id.tv_time_s);
        number = (TextView) findViewById(R.id.tv_isOpen);
        money = (TextView) findViewById(R.id.money);
    }

    /**
     * Breaks a number of seconds into hours, minutes and seconds, joined by full-width colons,
     * with no zero padding. For example, 3725 becomes "1：2：5".
     */
    public String formatLongToTimeStr(Long time) {
        int hour = 0;
        int minute = 0;
        int second = time.intValue();
        if (second >= 60) {
            minute = second / 60;         //取整
            second = second % 60;         //取余
        }
        if (minute >= 60) {
            hour = minute / 60;
            minute = minute % 60;
        }
        return hour + "：" + minute + "：" + second;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_order:
                cancel();
                break;
            case R.id.buy_now:
                payOrder();
                break;
            case R.id.iv_nav:
                // Taps on the first navigation icon are ignored until the order details have
                // loaded.
                if (data == null) break;
                Intent intent = new Intent(this, BasicNaviActivity.class);
                intent.putExtra("lat", data.get(0).getLatitude());
                intent.putExtra("lon", data.get(0).getLongitude());
                startActivity(intent);
                break;
            case R.id.iv_nav_1:
                // Opens navigation to the second park, which only exists when the order has more
                // than one park.
                Intent intent1 = new Intent(this, BasicNaviActivity.class);
                intent1.putExtra("lat", data.get(1).getLatitude());
                intent1.putExtra("lon", data.get(1).getLongitude());
                startActivity(intent1);
                break;
        }
    }

    private void cancel() {
        // Cancels whichever order number is current. After a payment attempt, that is the number
        // returned by the payment request.
        HttpUtil.getInstance().cancelOr(orderNo, new Observer<EasyBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.e("取消失败", "原因" + e.toString());
                ToastUtil.showShort(BuyCheapActivity.this, "加载失败");
            }

            @Override
            public void onNext(EasyBean value) {
                // A reply code other than 1 leaves the page open and shows a message.
                if (value.getCompleteCode() == 1) {
                    ToastUtil.showShort(BuyCheapActivity.this, "取消成功");
                    startActivity(new Intent(BuyCheapActivity.this, GetCheapActivity.class));
                    finish();
                } else {
                    ToastUtil.showShort(BuyCheapActivity.this, "取消失败");
                }
            }
        });
    }


    private void payOrder() {
        // Offers three payment choices. The two real payment paths show the loading dialog before
        // the network call, and the third path only shows a toast.
        new MyDialog.Builder(this).createPayDialog(new MyDialog.PayDialogListener() {
            @Override
            public void chooseAlipay() {
                loadingDialog.show();
                go2payAli();
            }

            @Override
            public void chooseWechatPay() {
                loadingDialog.show();
                go2payWeichArt();
            }

            @Override
            public void chooseDorvotoPay() {
                Toast.makeText(BuyCheapActivity.this, "后续开通", Toast.LENGTH_SHORT).show();
            }
        }).show();
    }

    private void go2payWeichArt() {
        // Sends the active id and the comma-separated park ids that the order details filled in,
        // together with the fixed codes this path uses.
        HttpUtil.getInstance().buyCardWeichart(String.valueOf(ShareUtil.getInt(ShareUtil.USERID, 0, this)), activeId, parkIds, "11", "1", new Observer<WeChatPayOrderBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("啥哦", "失败原因" + e.toString());
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                ToastUtil.showShort(BuyCheapActivity.this, "加载失败");
            }

            @Override
            public void onNext(WeChatPayOrderBean value) {
                // The loading dialog is dismissed before the reply is examined, so it closes
                // whether or not the request succeeded.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (value.getCompleteCode() == 1) {
                    // Keeps the new order number so that sucess, which the WeChat result listener
                    // calls later, forwards it to the success screen.
                    orderNo = value.getData().getOrderNo();
                    // This only hands the payment information to the WeChat flow. The result comes
                    // back later through the listener registered in initView, not here.
                    PayUtil.weChatCardPay(value.getData().getPayInfo(), getApplicationContext(), value.getData().getOrderNo());
                } else {
                    ToastUtil.showShort(BuyCheapActivity.this, value.getReasonMessage());
                }

            }
        });
    }

    private void go2payAli() {
        // Same request shape as the WeChat path, but it goes to the Alipay endpoint with its own
        // fixed codes.
        HttpUtil.getInstance().buyCard(String.valueOf(ShareUtil.getInt(ShareUtil.USERID, 0, this)), activeId, parkIds, "12", "2", new Observer<BuyCardBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.e("支付宝", "失败原因" + e.toString());
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                ToastUtil.showShort(BuyCheapActivity.this, "加载失败");
            }

            @Override
            public void onNext(BuyCardBean value) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (value.getCompleteCode() == 1) {
                    orderNo = value.getData().getOrderNo();
                    // The Alipay SDK result comes back through this listener. Success opens the
                    // purchase-success screen with the stored order number, and a failed or
                    // pending result only shows a toast.
                    PayUtil.getInstance().aliPay(value.getData().getPayInfo(), BuyCheapActivity.this, new PayUtil.AliPayListener() {
                        @Override
                        public void onPaySuccess(String resultStatus, String resultInfo) {
                            Intent intent = new Intent(BuyCheapActivity.this, BuySucessActivity.class);
                            Bundle bundle = new Bundle();
                            intent.putExtra("type", type);
                            intent.putExtra("orderNo", orderNo);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }

                        @Override
                        public void onPayFailure(String resultStatus, String resultInfo) {
                            Toast.makeText(BuyCheapActivity.this, R.string.pay_failure, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onPayWaiting(String resultStatus, String resultInfo) {
                            Toast.makeText(BuyCheapActivity.this, R.string.pay_wait, Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    ToastUtil.showShort(BuyCheapActivity.this, value.getReasonMessage());
                }
            }
        });
    }

    /**
     * Expects at least one park in data. The second row is filled only when part1 was made visible
     * for a list longer than one. parkIds is appended to, not replaced, so park ids 12 and 34 give
     * "12,34" after a single load.
     */
    private void setinfo() {
        parkIds += data.get(0).getParkId();
        parkName.setText(data.get(0).getParkName());
        // The park's line value is divided by 1000 and labelled in km.
        state_tv.setText(String.valueOf(data.get(0).getLine() / 1000) + " km");
        distance.setText(data.get(0).getAddress());
        tv_price.setText("临停价 " + data.get(0).getCharge());
        if (part1.getVisibility() == View.VISIBLE) {
            parkIds = parkIds + "," + data.get(1).getParkId();
            parkName1.setText(data.get(1).getParkName());
            state_tv1.setText(String.valueOf(data.get(1).getLine() / 1000) + " km");
            distance1.setText(data.get(1).getAddress());
            tv_price1.setText("临停价 " + data.get(1).getCharge());
        }
    }

    /**
     * Called by the WeChat payment result listener on success. It opens the success screen with
     * the order number stored by the payment request.
     */
    @Override
    public void sucess() {
        Intent intent = new Intent(this, BuySucessActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("orderNo", orderNo);
        startActivity(intent);
    }

    @Override
    public void failed() {
        Toast.makeText(this, R.string.pay_failure, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // Stops the pending countdown tick so it cannot redraw views or call finish after the
        // activity is destroyed.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }
}
