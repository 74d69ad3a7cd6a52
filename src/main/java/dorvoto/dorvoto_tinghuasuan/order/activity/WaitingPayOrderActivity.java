/*
 * Loads the user's unpaid parking order and lets the user pay it through Alipay or WeChat.
 * loadData requests the order by the stored mobile number, keeps a successful response in data and
 * fills the views from it. The pay button opens a dialog whose choices come back through the
 * MyDialog.PayDialogListener methods, and the Alipay choice builds its request from data.
 * Swipe-to-refresh stays disabled except after a failed load, so pulling down is offered only as a
 * retry.
 */
package dorvoto.dorvoto_tinghuasuan.order.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.order.entity.ParkingOrderAlipayBean;
import dorvoto.dorvoto_tinghuasuan.order.entity.ParkingOrderBean;
import dorvoto.dorvoto_tinghuasuan.order.entity.WeChatPayBean;
import dorvoto.dorvoto_tinghuasuan.util.PayUtil;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import dorvoto.dorvoto_tinghuasuan.widget.MyDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import rx.Observer;

public class WaitingPayOrderActivity extends BaseActivity implements View.OnClickListener, MyDialog.PayDialogListener {
    private TextView tvParkName;
    private TextView tvStartTime;
    private TextView tvParkTime;
    private TextView tvCarNo;
    private TextView tvOrderCost;
    private TextView tvPay;
    private SwipeRefreshLayout srlShow;

    private Dialog waitingDialog;
    private Dialog payDialog;
    private MyDialog.Builder builder;
    /**
     * The last successful order response; it is null until loadData succeeds, and chooseAlipay
     * checks for that before using it.
     */
    private ParkingOrderBean data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waiting_pay_order);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        tvParkName = (TextView) findViewById(R.id.tv_park_name);
        tvStartTime = (TextView) findViewById(R.id.tv_start_time);
        tvParkTime = (TextView) findViewById(R.id.tv_park_time);
        tvCarNo = (TextView) findViewById(R.id.tv_car_no);
        tvOrderCost = (TextView) findViewById(R.id.tv_order_cost);
        tvPay = (TextView) findViewById(R.id.tv_pay);
        tvPay.setOnClickListener(this);
        srlShow = (SwipeRefreshLayout) findViewById(R.id.srl_show);
        // Starts disabled so the user cannot pull before the first load has answered.
        srlShow.setEnabled(false);
        srlShow.setColorSchemeResources(R.color.swipe_color);
        srlShow.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        // One builder creates both the loading dialog and the pay dialog, and this activity is
        // passed in as the pay dialog's listener.
        builder = new MyDialog.Builder(this);
        waitingDialog = builder.createLoadingDialog();
        payDialog = builder.createPayDialog(this);
        loadData();
    }

    /**
     * Only tvPay is registered here, so each tap opens the pay dialog, even before an order has
     * loaded; chooseAlipay handles that case.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pay:
                payDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the spinner and requests the order for the stored mobile number, or an empty string if
     * none is stored. Both callbacks stop the spinner. Swipe is turned back on only after an error
     * or a false result, so a good load removes the retry gesture.
     */
    private void loadData() {
        srlShow.setRefreshing(true);
        HttpUtil.getInstance().getParkingOrderInfo(new Observer<ParkingOrderBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                srlShow.setRefreshing(false);
                srlShow.setEnabled(true);
                Toast.makeText(WaitingPayOrderActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(ParkingOrderBean parkingOrderBean) {
                srlShow.setRefreshing(false);
                srlShow.setEnabled(false);
                if (parkingOrderBean.isResult()) {
                    data = parkingOrderBean;
                    // The cost is shown as the raw value, with no unit or number formatting.
                    tvOrderCost.setText(data.getPaymentOrder().getValue() + "");
                    tvParkName.setText(data.getNoPaymentRecord().getPark().getName());
                    tvCarNo.setText(data.getPaymentOrder().getCarNo());
                    // The entry time is printed in the device's default time zone.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    tvStartTime.setText(sdf.format(new Date(data.getPaymentOrder().getInTime().getTime())));
                    // Whole minutes from entry to order time, truncated. 135 shows "2小时15分钟" and
                    // 120 shows "2小时". Anything up to 60, including exactly 60, shows as plain
                    // minutes.
                    long parkTime = (data.getPaymentOrder().getOrderTime().getTime() - data.getPaymentOrder().getInTime().getTime()) / (1000 * 60);
                    if (parkTime > 60 && parkTime % 60 != 0) {
                        tvParkTime.setText(parkTime / 60 + "小时" + parkTime % 60 + "分钟");
                    } else if (parkTime > 60 && parkTime % 60 == 0) {
                        tvParkTime.setText(parkTime / 60 + "小时");
                    } else {
                        tvParkTime.setText(parkTime + "分钟");
                    }
                } else {
                    // A false result keeps any previously loaded data.
                    Snackbar.make(srlShow, R.string.service_error_notice, Snackbar.LENGTH_SHORT).show();
                    srlShow.setEnabled(true);
                }
            }
        }, ShareUtil.getString(ShareUtil.MOBILE, "", this));
    }

    /**
     * Needs data from a successful load, because the request is keyed by its order number and
     * unpaid record id; without it only an error is shown. The returned pay info goes to PayUtil.
     * A successful payment closes this screen, while a failed or pending one only shows a message
     * and leaves the order on screen.
     */
    @Override
    public void chooseAlipay() {
        if (data == null) {
            Snackbar.make(tvCarNo, R.string.service_error_notice, Snackbar.LENGTH_SHORT).show();
            return;
        }
        waitingDialog.show();
        HttpUtil.getInstance().getParkingOrderAlipayInfo(new Observer<ParkingOrderAlipayBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                waitingDialog.dismiss();
                Snackbar.make(tvCarNo, R.string.service_error_notice, Snackbar.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(ParkingOrderAlipayBean parkingOrderAlipayBean) {
                waitingDialog.dismiss();
                if (parkingOrderAlipayBean.isResult()) {
                    PayUtil.getInstance().aliPay(parkingOrderAlipayBean.getPayInfo(), WaitingPayOrderActivity.this, new PayUtil.AliPayListener() {
                        @Override
                        public void onPaySuccess(String orderNo, String mobile) {
                            Toast.makeText(WaitingPayOrderActivity.this, R.string.pay_success, Toast.LENGTH_SHORT).show();
                            finish();
                        }

                        @Override
                        public void onPayFailure(String orderNo, String mobile) {
                            Toast.makeText(WaitingPayOrderActivity.this, R.string.pay_failure, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onPayWaiting(String orderNo, String mobile) {
                            Toast.makeText(WaitingPayOrderActivity.this, R.string.pay_wait, Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    Snackbar.make(tvCarNo, R.string.service_error_notice, Snackbar.LENGTH_SHORT).show();
                }
            }
        }, data.getPaymentOrder().getOrderNo(), data.getNoPaymentRecord().getId());
    }

    /**
     * Unlike the Alipay choice, this one does not read data. It sends the stored mobile number,
     * the stored car number prefixed with "carNo:" and the fixed "2" argument. A true result
     * passes the whole response to PayUtil.weChatPay, and no payment result comes back to this
     * class; a false result shows the server's message.
     */
    @Override
    public void chooseWechatPay() {
        waitingDialog.show();
        String mobile = ShareUtil.getString(ShareUtil.MOBILE, "", this);
        String carNo = "carNo:" + ShareUtil.getString(ShareUtil.CAR_NO, "", this);
        HttpUtil.getInstance().getParkingOrderWeChat(new Observer<WeChatPayBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                waitingDialog.dismiss();
                Snackbar.make(tvCarNo, R.string.service_error_notice, Snackbar.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(WeChatPayBean weChatPayBean) {
                waitingDialog.dismiss();
                if (weChatPayBean.isResult()) {
                    PayUtil.getInstance().weChatPay(weChatPayBean, WaitingPayOrderActivity.this);
                } else {
                    Snackbar.make(tvCarNo, weChatPayBean.getMsg(), Snackbar.LENGTH_SHORT).show();
                }
            }
        }, "2", mobile, carNo);
    }

    @Override
    public void chooseDorvotoPay() {

    }
}
