/*
 * Shows one car park's booking details and submits a reservation for it. onCreate sets up the
 * views and calls loadData, which fetches the detail using the intent's id and the stored mobile
 * number, fills the views and keeps the result in data. onPayType later reads data, the chosen
 * reservation length and the chosen car to call bookCarport. A reservation marked as paid first
 * opens a pay dialog, which books and then requests an Alipay or WeChat sign for the returned
 * order number; any other reservation is booked directly. A failed booking goes to setDeposit, and
 * a car picked on another screen comes back through onActivityResult under request code 100.
 */
package dorvoto.dorvoto_tinghuasuan.carportmarket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.base.entity.AliSignResult;
import dorvoto.dorvoto_tinghuasuan.base.entity.WeChatSignBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.CarportBookDetailBean;
import dorvoto.dorvoto_tinghuasuan.charging.RulesMethod;
import dorvoto.dorvoto_tinghuasuan.findcarport.entity.CarportBookBean;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.user.activity.UserCarInfoActivity;
import dorvoto.dorvoto_tinghuasuan.user.activity.UserLoginActivity;
import dorvoto.dorvoto_tinghuasuan.user.activity.UserParkingRecordActivity;
import dorvoto.dorvoto_tinghuasuan.util.PayUtil;
import dorvoto.dorvoto_tinghuasuan.util.PublicRequestInterface;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import dorvoto.dorvoto_tinghuasuan.widget.ChargeRuleLayout;
import dorvoto.dorvoto_tinghuasuan.widget.ChooseCheckTypeLayout;
import dorvoto.dorvoto_tinghuasuan.widget.MyDialog;

import rx.Observer;

/***
 * 车位预约信息页
 */
public class CarportBookDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key for the park id. The value is read as a string and then passed through
     * Integer.valueOf in loadData, so it must hold an integer; null or non-numeric text throws
     * there.
     */
    public static final String PARK_ID = "ID";
    private String id;
    private SwipeRefreshLayout srlShow;
    private TextView tvParkName, tvAddress, tvTime, tv_rules, tvCarNumber, tvDiscount;
    private ChooseCheckTypeLayout chooseCheckTypeLayout;
    private ChargeRuleLayout chargeRuleLayout;
    private LinearLayout llCarNo;
    private AppCompatImageView ivBook;
    /**
     * Starts empty and is filled either from the stored car in loadData (only for parks with a lot
     * gate) or from the car picker in onActivityResult; onPayType treats an empty value as no car
     * chosen.
     */
    private String getCarNumber = "";//传入的车牌
    /**
     * -1 means no car chosen. bookCarport receives this value in every booking branch, including
     * parks without a gate, where it may still be -1.
     */
    private int getCarNumberID = -1;//传入的车id
    /**
     * Stays null until the first successful load; onPayType returns early while it is null.
     */
    private CarportBookDetailBean.DataBean data;
    private MyDialog myDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carport_book_detail);

        initView();
    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.title_activity_carport_book_detail));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {//设置toolbar的返回按钮
            @Override
            public void onClick(View view) {
                finish();//销毁当前页
            }
        });

        srlShow = findViewById(R.id.srl_show);
        srlShow.setColorSchemeResources(R.color.swipe_color);
        srlShow.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        // The id is read before the first loadData call at the end of this method, because
        // loadData converts it to an int.
        id = getIntent().getStringExtra(PARK_ID);

        chooseCheckTypeLayout = findViewById(R.id.cctl);
        chargeRuleLayout = findViewById(R.id.crl);
        tvParkName = findViewById(R.id.tv_park_name);
        tvDiscount = findViewById(R.id.tv_discount);
        tvAddress = findViewById(R.id.tv_address);
        tvTime = findViewById(R.id.tv_time);
        tv_rules = findViewById(R.id.tv_rules);
        llCarNo = findViewById(R.id.ll_car_no);
        tvCarNumber = findViewById(R.id.tv_car_number);
        tvCarNumber.setOnClickListener(this);
        ivBook = findViewById(R.id.iv_book);
        ivBook.setOnClickListener(this);

        loadData();
    }


    private void loadData() {
        // The spinner is stopped in both onError and onNext, so a failed request cannot leave it
        // spinning.
        srlShow.setRefreshing(true);
        HttpUtil.getInstance().getCarportBookDetail(new Observer<CarportBookDetailBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                srlShow.setRefreshing(false);
                srlShow.setEnabled(true);
                Toast.makeText(CarportBookDetailActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(CarportBookDetailBean detailBean) {
                srlShow.setRefreshing(false);
                // Only a complete code of 1 counts as success. Pull-to-refresh is then switched
                // off so the loaded detail stays fixed, while on failure or error it is switched
                // back on to allow a retry.
                if (detailBean.getCompleteCode() == 1) {
                    srlShow.setEnabled(false);
                    data = detailBean.getData();

                    tvParkName.setText(data.getName());
                    // The discount detail must be present in every successful response; a status
                    // of 1 shows its title, and any other status hides the label but keeps its
                    // space (INVISIBLE, not GONE).
                    if (data.getDiscountDetail()
                            .getStatus() == 1) {
                        tvDiscount.setVisibility(View.VISIBLE);
                        tvDiscount.setText(data.getDiscountDetail()
                                .getDiscountTitle());
                    } else {
                        tvDiscount.setVisibility(View.INVISIBLE);
                    }

                    // Reads the last car saved on the device, with "" and 0 as the defaults when
                    // nothing was saved.
                    String carNumber = ShareUtil.getString(ShareUtil.CAR_NO, "", CarportBookDetailActivity.this);
                    int carNumberId = ShareUtil.getInt(ShareUtil.CAR_NO_ID, 0, CarportBookDetailActivity.this);
                    if (data.isLotGate()) {
                        // The saved car is used only when both its number and its id are set (id
                        // above 0); otherwise the current choice is left as it is and the user
                        // must pick a car.
                        if (carNumber != null && !"".equals(carNumber) && carNumberId > 0) {
                            getCarNumber = carNumber;
                            getCarNumberID = carNumberId;
                            tvCarNumber.setText(getCarNumber);
                        }
                    } else {
                        // A park without a lot gate needs no plate, so the car row is hidden and
                        // onPayType skips the car check.
                        llCarNo.setVisibility(View.GONE);
                    }
                    tvAddress.setText(data.getParkAddress());
                    tvTime.setText(data.getOpenTime());

                    chargeRuleLayout.setValues(data.getList());
                    chooseCheckTypeLayout.setValues(data.getReservations());

                    // The rules listener is attached only after a successful load, so data is
                    // never null when tv_rules is clicked.
                    tv_rules.setOnClickListener(CarportBookDetailActivity.this);
                } else {
                    srlShow.setEnabled(true);
                    Snackbar.make(tvAddress, detailBean.getReasonMessage(), Snackbar.LENGTH_SHORT)
                            .show();
                }
            }
        }, ShareUtil.getString(ShareUtil.MOBILE, "", this), Integer.valueOf(id));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_rules:
                // The park id is turned into a string by appending "" before it is passed to the
                // rules dialog.
                RulesMethod.setRulesDialog(CarportBookDetailActivity.this, data.getId() + "", "", "");
                break;
            case R.id.tv_car_number:
                // An empty stored mobile number means the user is not logged in, so the login
                // screen opens instead of the car picker.
                if (TextUtils.isEmpty(ShareUtil.getString(ShareUtil.MOBILE, "", this))) {
                    startActivity(new Intent(this, UserLoginActivity.class));
                    return;
                } else {
                    Intent intent = new Intent(this, UserCarInfoActivity.class);
                    // The extra value 3 and request code 100 pair with onActivityResult, which
                    // accepts only requestCode 100 together with resultCode 3.
                    intent.putExtra("choice_car_number", 3);
                    startActivityForResult(intent, 100);
                }
                break;
            case R.id.iv_book://预约
                // Same login check as the car picker: booking requires a stored mobile number.
                if (TextUtils.isEmpty(ShareUtil.getString(ShareUtil.MOBILE, "", this))) {
                    startActivity(new Intent(this, UserLoginActivity.class));
                    return;
                } else {
                    onPayType();
                }
                break;
        }
    }

    public void onPayType() {
        if (data == null) {
            return;
        }
        // -1 means no reservation length is selected yet.
        int choosePosition = chooseCheckTypeLayout.getChoosePosition();//获取选择的预留时长位置
        if (data.isLotGate()) {
            // The car is rejected only when both the id is negative and the number is empty. For
            // example, a picker result with a number but no result_id leaves the id at -1 with a
            // non-empty number, and the check passes.
            if (getCarNumberID < 0 && "".equals(getCarNumber)) {
                Snackbar.make(tvAddress, "请选择车牌", Snackbar.LENGTH_SHORT)
                        .show();
                return;
            }
        }

        if (choosePosition == -1) {
            Snackbar.make(tvAddress, "请选择预留时长", Snackbar.LENGTH_SHORT)
                    .show();
            return;
        }
        // The position indexes the same reservations list that loadData passed to
        // chooseCheckTypeLayout.
        final CarportBookDetailBean.DataBean.ReservationsBean reservationsBean = data.getReservations()
                .get(choosePosition);
        // One loading dialog is shared by every callback below, and each one that ends the flow
        // dismisses it.
        final MyDialog loadingDialog = new MyDialog.Builder(CarportBookDetailActivity.this).createLoadingDialog();
        // Reservations of the paid type go through the pay dialog; the booking is created first
        // and payment is then requested for its order number.
        if (reservationsBean.isIsPayType()) {//有押金的预约
            new MyDialog.Builder(CarportBookDetailActivity.this).createPayDialog(new MyDialog.PayDialogListener() {
                @Override
                public void chooseAlipay() {
                    // Step one of Alipay: book the space; step two, inside onNext, asks for an
                    // Alipay sign for the booking's order number.
                    HttpUtil.getInstance()
                            .bookCarport(new Observer<CarportBookBean>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    loadingDialog.dismiss();
                                    Toast.makeText(CarportBookDetailActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT)
                                            .show();
                                }

                                @Override
                                public void onNext(final CarportBookBean bookBean) {
                                    // A complete code other than 1 means the booking was refused,
                                    // and setDeposit decides how to respond.
                                    if (bookBean.getCompleteCode() == 1) {

                                        HttpUtil.getInstance()
                                                .getAliSign(new Observer<AliSignResult>() {
                                                    @Override
                                                    public void onCompleted() {

                                                    }

                                                    @Override
                                                    public void onError(Throwable e) {
                                                        loadingDialog.dismiss();
                                                        Toast.makeText(CarportBookDetailActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT)
                                                                .show();
                                                    }

                                                    @Override
                                                    public void onNext(AliSignResult result) {
                                                        loadingDialog.dismiss();
                                                        if (result.getCompleteCode() == 1) {
                                                            // The signed pay info from the server goes straight
                                                            // to the Alipay SDK wrapper, which reports the
                                                            // outcome through the three listener methods below.
                                                            PayUtil.getInstance()
                                                                    .aliPay(result.getData()
                                                                            .getPayInfo(), CarportBookDetailActivity.this, new PayUtil.AliPayListener() {
                                                                        @Override
                                                                        public void onPaySuccess(String resulCode, String resultMsg) {
                                                                            Toast.makeText(CarportBookDetailActivity.this, R.string.pay_success, Toast.LENGTH_SHORT)
                                                                                    .show();
                                                                            // On success the booking bean is handed to the
                                                                            // booking detail page, a "refresh" broadcast is sent
                                                                            // for any receiver listening for that action, and
                                                                            // this page closes. The no-deposit branch below does
                                                                            // the same.
                                                                            Intent intent = new Intent(CarportBookDetailActivity.this, BookCarportDetailActivity.class);
                                                                            intent.putExtra("bean", bookBean);
                                                                            startActivity(intent);

                                                                            Intent intent2 = new Intent();
                                                                            intent2.setAction("refresh");
                                                                            sendBroadcast(intent2);

                                                                            finish();
                                                                        }

                                                                        @Override
                                                                        public void onPayFailure(String resulCode, String resultMsg) {
                                                                            // A failure or pending payment only shows a toast;
                                                                            // the page stays open so the user can try again.
                                                                            Toast.makeText(CarportBookDetailActivity.this, R.string.pay_failure, Toast.LENGTH_SHORT)
                                                                                    .show();
                                                                        }

                                                                        @Override
                                                                        public void onPayWaiting(String resulCode, String resultMsg) {
                                                                            Toast.makeText(CarportBookDetailActivity.this, R.string.pay_wait, Toast.LENGTH_SHORT)
                                                                                    .show();
                                                                        }
                                                                    });
                                                        } else {
                                                            Toast.makeText(CarportBookDetailActivity.this, result.getReasonMessage(), Toast.LENGTH_SHORT)
                                                                    .show();
                                                        }
                                                    }
                                                }, bookBean.getData()
                                                        .getOrderNo());
                                    } else {
                                        setDeposit(bookBean);
                                    }
                                }
                            }, data.getId(), reservationsBean.getType(), getCarNumberID, ShareUtil.getString(ShareUtil.MOBILE, "", CarportBookDetailActivity.this));
                }

                @Override
                public void chooseWechatPay() {
                    // The WeChat path follows the same two steps as Alipay: book first, then
                    // request a sign for the order number.
                    HttpUtil.getInstance()
                            .bookCarport(new Observer<CarportBookBean>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    loadingDialog.dismiss();
                                    Toast.makeText(CarportBookDetailActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT)
                                            .show();
                                }

                                @Override
                                public void onNext(final CarportBookBean bookBean) {
                                    if (bookBean.getCompleteCode() == 1) {

                                        HttpUtil.getInstance()
                                                .getWeChatSign(new Observer<WeChatSignBean>() {
                                                    @Override
                                                    public void onCompleted() {

                                                    }

                                                    @Override
                                                    public void onError(Throwable e) {
                                                        loadingDialog.dismiss();
                                                        Toast.makeText(CarportBookDetailActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT)
                                                                .show();
                                                    }

                                                    @Override
                                                    public void onNext(WeChatSignBean wxmd) {
                                                        loadingDialog.dismiss();
                                                        if (wxmd.getCompleteCode() == 1) {
                                                            // weChatPay gets no listener from this activity, so
                                                            // the booking is saved in ShareUtil before the
                                                            // payment starts. The WE_CHAT_PAY_BACK_DETAIL value
                                                            // is passed along with the pay info.
                                                            ShareUtil.setCarportBookBean(bookBean);
                                                            PayUtil.weChatPay(wxmd.getData()
                                                                    .getPayInfo(), CarportBookDetailActivity.this.getApplicationContext(), ShareUtil.WE_CHAT_PAY_BACK_DETAIL);
                                                        } else {
                                                            Toast.makeText(CarportBookDetailActivity.this, wxmd.getReasonMessage(), Toast.LENGTH_SHORT)
                                                                    .show();
                                                        }
                                                    }
                                                }, bookBean.getData()
                                                        .getOrderNo());
                                        //微信支付
                                    } else {
                                        setDeposit(bookBean);
                                    }
                                }
                            }, data.getId(), reservationsBean.getType(), getCarNumberID, ShareUtil.getString(ShareUtil.MOBILE, "", CarportBookDetailActivity.this));
                }

                @Override
                public void chooseDorvotoPay() {
                    // The third pay option only shows a "not yet available" toast.
                    Toast.makeText(CarportBookDetailActivity.this, "待开通", Toast.LENGTH_SHORT)
                            .show();
                }
            })
                    .show();
        } else {//无押金的预约
            // Without a payment type the loading dialog is shown here and the space is booked in a
            // single request.
            loadingDialog.show();
            HttpUtil.getInstance()
                    .bookCarport(new Observer<CarportBookBean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            loadingDialog.dismiss();
                            Toast.makeText(CarportBookDetailActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT)
                                    .show();
                        }

                        @Override
                        public void onNext(CarportBookBean bookBean) {
                            loadingDialog.dismiss();
                            if (bookBean.getCompleteCode() == 1) {
                                Toast.makeText(CarportBookDetailActivity.this, "预约成功", Toast.LENGTH_SHORT)
                                        .show();
                                Intent intent = new Intent(CarportBookDetailActivity.this, BookCarportDetailActivity.class);
                                intent.putExtra("bean", bookBean);
                                startActivity(intent);

                                Intent intent2 = new Intent();
                                intent2.setAction("refresh");
                                sendBroadcast(intent2);

                                finish();
                            } else {
                                setDeposit(bookBean);
                            }
                        }
                    }, data.getId(), reservationsBean.getType(), getCarNumberID, ShareUtil.getString(ShareUtil.MOBILE, "", this));
        }
    }

    /**
     * Handles a refused booking. A null data object shows the server's reason, status 2 opens the
     * unfinished-record dialog, and status 1 starts a deposit request for the returned amount. Any
     * other status with data present does nothing.
     */
    public void setDeposit(CarportBookBean bookBean) {
        if (bookBean.getData() == null) {
            Toast.makeText(this, bookBean.getReasonMessage(), Toast.LENGTH_SHORT)
                    .show();
        } else if (bookBean.getData()
                .getStatus() == 2) {//有未完成的停车订单
            setDialog();
        } else if (bookBean.getData()
                .getStatus() == 1) {//需充值押金
            new PublicRequestInterface(this).depositRequestInterface(bookBean.getData()
                    .getMoney());
        }
    }

    /**
     * The yes button opens the parking record list. The no button has an empty handler, so it
     * leaves the user on this page.
     */
    public void setDialog() {
        new MyDialog.Builder(this).createYesNoDialog(new MyDialog.OnChooseYesOrNoListener() {
            @Override
            public void chooseYes() {
                startActivity(new Intent(CarportBookDetailActivity.this, UserParkingRecordActivity.class));
            }

            @Override
            public void chooseNo() {

            }
        }, "提示", "您有未完成的停车记录，暂不能预约", "去看看", "知道了")
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Here data is the returned Intent, which shadows the detail field of the same name. The
        // result is accepted only for request 100 with result code 3, the pair set up by the car
        // picker launch.
        if (requestCode == 100 && resultCode == 3) {
            getCarNumber = data.getStringExtra("result_no");
            // If no result_id comes back the id falls to -1, yet the plate still passes the check
            // in onPayType as long as result_no is non-empty.
            getCarNumberID = data.getIntExtra("result_id", -1);
            tvCarNumber.setText(getCarNumber);
        }
    }

}
