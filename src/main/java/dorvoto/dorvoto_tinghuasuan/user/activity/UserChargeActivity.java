/*
 * Lets the user pick a top-up amount of 10, 30, 50 or 100 and pay it. Each amount button marks
 * itself selected, recolors its text and stores the value in chargeMoney; the pay button opens the
 * payment-type dialog only after an amount is chosen. The dialog calls back into chooseAlipay,
 * chooseWechatPay or chooseDorvotoPay. Only the Alipay path asks the server for a signed order,
 * using the saved mobile number and the amount, and hands it to PayUtil. On success the amount is
 * returned under CHARGED_MONEY with result code ACTIVITY_RESULT_CHARGED and the screen closes.
 */
package dorvoto.dorvoto_tinghuasuan.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.user.entity.UserChargeAlipayBean;
import dorvoto.dorvoto_tinghuasuan.util.PayUtil;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import dorvoto.dorvoto_tinghuasuan.widget.MyDialog;

import rx.Observer;

/**
 * Implementing the dialog's listener lets the payment choices come back to this activity through
 * the dialog built in onCreate.
 */
public class UserChargeActivity extends BaseActivity implements View.OnClickListener, MyDialog.PayDialogListener {
    //支付按钮
    private TextView tvPay;

    //10元金额按钮
    private TextView tvTen;
    //30元金额按钮
    private TextView tvThirty;
    //50元金额按钮
    private TextView tvFifty;
    //100元金额按钮
    private TextView tvHundred;

    //支付类型选择Dialog
    private MyDialog payDialog;

    //加载进度条
    private ProgressBar pbLoading;

    //充值金额(默认为0，提交数据等于0，不允许充值)
    private int chargeMoney = 0;

    /**
     * Key and result code used in the Intent set on a successful payment.
     */
    public static final String CHARGED_MONEY = "charged_money";
    public static final int ACTIVITY_RESULT_CHARGED = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_charge);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.title_activity_user_charge));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvPay = (TextView) findViewById(R.id.tv_pay);
        tvPay.setOnClickListener(this);

        tvTen = (TextView) findViewById(R.id.tv_ten);
        tvTen.setOnClickListener(this);

        tvThirty = (TextView) findViewById(R.id.tv_thirty);
        tvThirty.setOnClickListener(this);

        tvFifty = (TextView) findViewById(R.id.tv_fifty);
        tvFifty.setOnClickListener(this);

        tvHundred = (TextView) findViewById(R.id.tv_hundred);
        tvHundred.setOnClickListener(this);

        // Shown from the start of a signature request until the payment outcome is known.
        pbLoading = (ProgressBar) findViewById(R.id.pb_loading);

        //生成支付Dialog
        payDialog = new MyDialog.Builder(this).createPayDialog(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_pay:
                // chargeMoney stays 0 until an amount button is tapped, so the dialog cannot open
                // without a chosen amount.
                if (chargeMoney == 0) {
                    // A Snackbar uses the given view only to find a parent container; tvFifty
                    // serves as that anchor here and in chooseAlipay.
                    Snackbar.make(tvFifty, R.string.choose_charge_money, Snackbar.LENGTH_SHORT).show();
                } else {
                    payDialog.show();
                }
                break;
            // Each amount case selects one button and clears the other three, so only one stays
            // highlighted. For example, tapping 30 then 100 leaves only the 100 button selected,
            // with chargeMoney at 100.
            case R.id.tv_ten:
                tvTen.setSelected(true);
                tvThirty.setSelected(false);
                tvFifty.setSelected(false);
                tvHundred.setSelected(false);
                tvTen.setTextColor(getResources().getColor(R.color.material_text_main_write_100));
                tvThirty.setTextColor(getResources().getColor(R.color.material_text_main));
                tvFifty.setTextColor(getResources().getColor(R.color.material_text_main));
                tvHundred.setTextColor(getResources().getColor(R.color.material_text_main));
                chargeMoney = 10;
                break;
            case R.id.tv_thirty:
                tvTen.setSelected(false);
                tvThirty.setSelected(true);
                tvFifty.setSelected(false);
                tvHundred.setSelected(false);
                tvTen.setTextColor(getResources().getColor(R.color.material_text_main));
                tvThirty.setTextColor(getResources().getColor(R.color.material_text_main_write_100));
                tvFifty.setTextColor(getResources().getColor(R.color.material_text_main));
                tvHundred.setTextColor(getResources().getColor(R.color.material_text_main));
                chargeMoney = 30;
                break;
            case R.id.tv_fifty:
                tvTen.setSelected(false);
                tvThirty.setSelected(false);
                tvFifty.setSelected(true);
                tvHundred.setSelected(false);
                tvTen.setTextColor(getResources().getColor(R.color.material_text_main));
                tvThirty.setTextColor(getResources().getColor(R.color.material_text_main));
                tvFifty.setTextColor(getResources().getColor(R.color.material_text_main_write_100));
                tvHundred.setTextColor(getResources().getColor(R.color.material_text_main));
                chargeMoney = 50;
                break;
            case R.id.tv_hundred:
                tvTen.setSelected(false);
                tvThirty.setSelected(false);
                tvFifty.setSelected(false);
                tvHundred.setSelected(true);
                tvTen.setTextColor(getResources().getColor(R.color.material_text_main));
                tvThirty.setTextColor(getResources().getColor(R.color.material_text_main));
                tvFifty.setTextColor(getResources().getColor(R.color.material_text_main));
                tvHundred.setTextColor(getResources().getColor(R.color.material_text_main_write_100));
                chargeMoney = 100;
                break;
            default:
                break;
        }
    }

    @Override
    public void chooseAlipay() {
        // The bar is hidden on each outcome below: request error, a false result, and each of the
        // three payment callbacks.
        pbLoading.setVisibility(View.VISIBLE);

        //获取支付宝充值签名
        HttpUtil.getInstance().getUserChargeAlipaySign(new Observer<UserChargeAlipayBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                //隐藏加载进度条
                pbLoading.setVisibility(View.INVISIBLE);
                Snackbar.make(tvFifty, R.string.service_error_notice, Snackbar.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(UserChargeAlipayBean userChargeAlipayBean) {
                // A false result means the server issued no signed order, so payment is never
                // started.
                if (userChargeAlipayBean.isResult()) {
                    //进行支付逻辑操作
                    PayUtil.getInstance().aliPay(userChargeAlipayBean.getPayInfo(), UserChargeActivity.this, new PayUtil.AliPayListener() {
                        // Success is the only path that sets a result and closes the screen. The
                        // amount returned is chargeMoney as read at this point.
                        @Override
                        public void onPaySuccess(String resultStatus, String result) {
                            //隐藏加载进度条
                            pbLoading.setVisibility(View.INVISIBLE);
                            Toast.makeText(UserChargeActivity.this, R.string.pay_success, Toast.LENGTH_SHORT).show();
                            //充值成功
                            Intent intent = new Intent();
                            intent.putExtra(CHARGED_MONEY, chargeMoney);
                            setResult(ACTIVITY_RESULT_CHARGED, intent);
                            finish();
                        }

                        @Override
                        public void onPayFailure(String resultStatus, String result) {
                            //隐藏加载进度条
                            pbLoading.setVisibility(View.INVISIBLE);
                            Toast.makeText(UserChargeActivity.this, R.string.pay_failure, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onPayWaiting(String resultStatus, String result) {
                            //隐藏加载进度条
                            pbLoading.setVisibility(View.INVISIBLE);
                            Toast.makeText(UserChargeActivity.this, R.string.pay_wait, Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    //隐藏加载进度条
                    pbLoading.setVisibility(View.INVISIBLE);
                    Snackbar.make(tvFifty, R.string.service_error_notice, Snackbar.LENGTH_SHORT).show();
                }
            }
        }, ShareUtil.getString(ShareUtil.MOBILE, "", this), chargeMoney);
    }

    @Override
    public void chooseWechatPay() {
        // WeChat and the remaining payment type only show a "not yet available" notice and send no
        // request.
        Toast.makeText(this, "后续开通", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void chooseDorvotoPay() {
        Toast.makeText(this, "后续开通", Toast.LENGTH_SHORT).show();
    }
}
