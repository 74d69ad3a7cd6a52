/*
 * Wallet screen. Each onResume reloads wallet info through getNewWallatInfo using the stored user
 * id. The shown balance is balance plus income, and that same sum is kept in freeMoney for the
 * withdraw screen. One click handler routes to charge, bill, payment records, invoices, deposit
 * info, transaction details and withdrawal. The deposit entry is gated by depositState. Umeng
 * session tracking is paired across onResume and onPause, and a WeChat API handle is created in
 * initView and detached in onDestroy.
 */
package dorvoto.dorvoto_tinghuasuan.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.RebackMoneyBean;
import dorvoto.dorvoto_tinghuasuan.dialog.MakeSureDialog;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.user.entity.WalletInfoBean;
import dorvoto.dorvoto_tinghuasuan.util.DecimalFormatUtils;
import dorvoto.dorvoto_tinghuasuan.util.PublicRequestInterface;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import dorvoto.dorvoto_tinghuasuan.util.ToastUtil;
import dorvoto.dorvoto_tinghuasuan.widget.CircleImageView;
import dorvoto.dorvoto_tinghuasuan.widget.MyDialog;

import rx.Observer;

/**
 * 我的钱包activity
 */
public class UserWalletActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Deposit state codes compared against depositState. The field starts at 0, which matches none
     * of them.
     */
    private static final int DEPOSITE_RETURNING = 2;
    private static final int HAS_PAY_DEPOSITE = 1;
    private static final int NO_PAY_DEPOSITE = 3;
    /**
     * Request code for the charge screen started from onClick.
     */
    private static final int REQUEST_ACTIVITY_CHARGE = 1;
    private TextView mReturnDeposit;
    private SwipeRefreshLayout srlShow;
    private CircleImageView ivIcon;
    private TextView tvMobile;
    private TextView tvDepositState;
    private TextView tvBalance;
    private TextView tvPoint;
    private TextView tvCharge;
    private TextView tvBill;
    private TextView tvPayRecord;
    private TextView tvMyInvoice;
    private WalletInfoBean.DataBean moneyInfo;
    private MyDialog loadingDialog;
    private Button button;
    private float price;
    /**
     * Set only by a successful refund request, which moves it to DEPOSITE_RETURNING. It keeps its
     * default of 0 until then.
     */
    private int depositState;
    private TextView tvMyCoupon;
    private TextView tvMyIncome;
    private IWXAPI iwxapi;
    private boolean drawing = false;
    private TextView mTransactionDetails;
    /**
     * Holds the sum from the last successful load and is 0.0 before any load succeeds. It is sent
     * to WithDrawActivity as the "money" extra.
     */
    private double freeMoney; // 可提现金额 余额 + 收益

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_wallet);
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume in onResume so Umeng can measure the time spent on
        // this screen.
        MobclickAgent.onPause(this);
    }

    public void initView() {
        setActionBar();
        srlShow = (SwipeRefreshLayout) findViewById(R.id.srl_show);
        srlShow.setColorSchemeResources(R.color.swipe_color);
        srlShow.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        ivIcon = (CircleImageView) findViewById(R.id.iv_user_icon);
        tvMobile = (TextView) findViewById(R.id.tv_mobile);
        tvDepositState = (TextView) findViewById(R.id.tv_deposit_state);
        tvBalance = (TextView) findViewById(R.id.tv_balance);
        tvPoint = (TextView) findViewById(R.id.tv_point);
        tvPoint.setText("0.00");
        tvCharge = (TextView) findViewById(R.id.tv_charge);
        tvCharge.setOnClickListener(this);
        tvBill = (TextView) findViewById(R.id.tv_nearly_bill);
        tvBill.setOnClickListener(this);
        tvPayRecord = (TextView) findViewById(R.id.tv_pay_record);
        tvPayRecord.setOnClickListener(this);
        tvMyInvoice = (TextView) findViewById(R.id.tv_my_invoice);
        tvMyInvoice.setOnClickListener(this);
        // Built once and shown around the refund request in retreatDeposit. Both the success and
        // error callbacks dismiss it.
        loadingDialog = new MyDialog.Builder(this).createLoadingDialog();
        // The handle created here is released in onDestroy through detach.
        iwxapi = WXAPIFactory.createWXAPI(this, null);
        button = (Button) findViewById(R.id.btn_button);
        mTransactionDetails = (TextView) findViewById(R.id.tv_transaction_details);
        mTransactionDetails.setOnClickListener(this);
        button.setOnClickListener(this);
        mReturnDeposit = (TextView) findViewById(R.id.tv_return_deposit);
        mReturnDeposit.setOnClickListener(this);
        // The withdraw view only needs a click listener, so it is looked up without being stored
        // in a field.
        findViewById(R.id.withdraw).setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the balance on first display and every
        // time the user returns from a screen opened by this one, such as charge or withdraw.
        loadData();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // 充值
            case R.id.tv_charge:
                Intent intent = new Intent(this, UserChargeActivity.class);
                // Started for a result, but onActivityResult only calls super. The updated balance
                // after charging comes from the reload in onResume.
                startActivityForResult(intent, REQUEST_ACTIVITY_CHARGE);
                break;
            // 账单
            case R.id.tv_nearly_bill:
                startActivity(new Intent(this, UserBillActivity.class));
                break;
            // 支付记录
            case R.id.tv_pay_record:
                MobclickAgent.onEvent(this, "event_id55");
                startActivity(new Intent(this, UserPayRecordActivity.class));
                break;
            // 发票
            case R.id.tv_my_invoice:
                MobclickAgent.onEvent(this, "event_id56");
                startActivity(new Intent(this, InvoiceActivity.class));
                break;
            case R.id.tv_return_deposit:
                // Taps are ignored when no deposit is paid or a refund is in progress. Any other
                // value, including the initial 0, opens DepositInfoActivity.
                if (depositState == NO_PAY_DEPOSITE) {
                    return;
                }

                if (depositState == DEPOSITE_RETURNING) {
                    return;
                }
                startActivity(new Intent(this, DepositInfoActivity.class));
                break;
            // 交易详情
            case R.id.tv_transaction_details:
                MobclickAgent.onEvent(this, "event_id55");
                startActivity(new Intent(this, TransactionDetailsActivity.class));
                break;
            case R.id.withdraw:
                Intent i = new Intent(this, WithDrawActivity.class);
                // Sent as a double, so the receiving screen has to read "money" as a double extra.
                i.putExtra("money", freeMoney);
                startActivity(i);
                break;
        }
    }

    /**
     * 用户交押金弹出框
     */
    private void showMakeSureDialog() {
        // Builds the pay-deposit confirmation. Confirming starts the deposit payment through
        // PublicRequestInterface, and cancelling does nothing.
        String title = getString(R.string.desport_hint);
        MakeSureDialog dialog = MakeSureDialog.newInstance(R.layout.dialog_make_sure_bind_car);
        dialog.setTitle(title);
        dialog.setContent("使用智能车位需要交押金20\n押金随时可退，急速到账");
        dialog.setSureStr("交押金");
        dialog.setCancelStr("取消");
        dialog.setCancelTextColor(getResources().getColor(R.color.material_text_long_car));
        dialog.setSureTextColor(getResources().getColor(R.color.deposit_bg));
        dialog.setDialogClickListener(new MakeSureDialog.onDialogClickListener() {
            @Override
            public void onSureClick() {
                new PublicRequestInterface(UserWalletActivity.this).userDepositRequestInterface();
            }

            @Override
            public void onCancelClick() {

            }
        });
        // The dialog is shown with an empty fragment tag.
        dialog.show(getFragmentManager(), "");
    }

    /**
     * ActionBar配置
     */
    private void setActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        //设置标题
        tvTitle.setText(getString(R.string.title_activity_user_wallet));

        // The navigation icon simply finishes the activity and returns to the previous screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭活动
                finish();
            }
        });
    }


    /**
     * 申请退押金
     */
    private void retreatDeposit() {
        // Three branches on depositState. If a deposit is paid, the user confirms and then a
        // refund is requested. If a refund is already running, a toast reports it. In any other
        // state, the deposit payment flow starts instead.
        if (depositState == HAS_PAY_DEPOSITE) {
            MyDialog.OnChooseYesOrNoListener onChooseYesOrNoListener = new MyDialog.OnChooseYesOrNoListener() {
                @Override
                public void chooseYes() {
                    loadingDialog.show();
                    //请求退押金
                    HttpUtil.getInstance().backDeposit(new Observer<RebackMoneyBean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            loadingDialog.dismiss();
                            Toast.makeText(UserWalletActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(RebackMoneyBean rebackMoneyBean) {
                            loadingDialog.dismiss();
                            if (rebackMoneyBean.getCompleteCode() == 1) {
                                // On success the screen is updated locally, without reloading. The
                                // state becomes "refund in progress", the shown deposit reads 0.00
                                // and the button is relabelled to pay the deposit again.
                                depositState = DEPOSITE_RETURNING;
                                tvDepositState.setText("0.00元");
                                mReturnDeposit.setText("交押金");
                                ToastUtil.showShort(UserWalletActivity.this, "退押金申请提交成功，预计1-7个工作日到帐，点击【明细】查看退款进度");
                            } else {
                                Toast.makeText(UserWalletActivity.this, rebackMoneyBean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, ShareUtil.getInt(ShareUtil.USERID, 0, UserWalletActivity.this));
                }

                @Override
                public void chooseNo() {
                    //啥也没有做
                }
            };
            // The refund request is sent only from chooseYes. chooseNo leaves the state unchanged.
            new MyDialog.Builder(this).createYesNoDialog(onChooseYesOrNoListener,
                    getString(R.string.deposit_title), getString(R.string.deposit_msg),
                    getString(R.string.deposit_yes), getString(R.string.deposit_no)).show();
        } else if (depositState == DEPOSITE_RETURNING) {
            Toast.makeText(this, "退款中", Toast.LENGTH_SHORT).show();
        } else {
            new PublicRequestInterface(this).userDepositRequestInterface();
        }
    }

    /**
     * 获得钱包余额
     */
    private void loadData() {
        // Shows the spinner and requests the wallet for the stored user id, which defaults to 0.
        // Only a completeCode of 1 updates the screen, and every reply stops the spinner.
        srlShow.setRefreshing(true);
        HttpUtil.getInstance().getNewWallatInfo(new Observer<WalletInfoBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(UserWalletActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                srlShow.setRefreshing(false);
            }

            @Override
            public void onNext(WalletInfoBean walletInfoBean) {
                srlShow.setRefreshing(false);
                if (walletInfoBean.getCompleteCode() == 1) {
                    // Refresh is disabled after a success. Later reloads come from onResume, and
                    // setRefreshing still shows the spinner while the layout is disabled.
                    srlShow.setEnabled(false);
                    moneyInfo = walletInfoBean.getData();
                    // Both freeMoney and the balance text use balance + income. For example, a
                    // balance of 10.5 and an income of 2.25 give 12.75, which is stored here and
                    // formatted through m2 for display.
                    freeMoney = moneyInfo.getCarUserAccount().getBalance() + moneyInfo.getCarUserAccount().getIncome(); // 可提现金额
                    tvBalance.setText(new DecimalFormatUtils().m2(moneyInfo.getCarUserAccount().getBalance() + moneyInfo.getCarUserAccount().getIncome()));
                } else {
                    Toast.makeText(UserWalletActivity.this, walletInfoBean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, ShareUtil.getInt(ShareUtil.USERID, 0, this),1);
    }

    /**
     * 是否退押金
     *
     * @param title
     * @param content
     * @param Ok
     */
    public void setDialog(String title, String content, String Ok) {
        // Both listener callbacks are empty, so this dialog only presents the given title, content
        // and button text.
        new MyDialog.Builder(this).createProposalDialog(new MyDialog.OnChooseYesOrNoListener() {
            @Override
            public void chooseYes() {
            }

            @Override
            public void chooseNo() {
                //啥也没做
            }
        }, title, content, Ok).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where initView never ran and no handle was created.
        if (iwxapi != null) {
            iwxapi.detach();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
