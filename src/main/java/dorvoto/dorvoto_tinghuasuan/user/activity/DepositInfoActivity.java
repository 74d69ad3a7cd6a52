/*
 * Shows the user's deposit status and runs the deposit refund flow. Each onResume starts two
 * requests: loadDepositInfo stores the response in bean, switches between the pay and return
 * buttons and calls initData to fill the text, and checkNew sets isOld. The return button opens
 * retreatDepositNew. Choosing to refund there calls checkCard, which shows a popup for the user's
 * existing coupons, offers a new-user coupon via newUserCard, or goes straight to the final
 * confirmation in retreatDeposit, whose success reloads the status. bean and isOld are shared by
 * these asynchronous callbacks, so the branch taken depends on which responses have already
 * arrived.
 */
package dorvoto.dorvoto_tinghuasuan.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.base.activity.NewMainActivity;
import dorvoto.dorvoto_tinghuasuan.carport.activity.NewParkListActivity;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.CheckCardBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.CheckNewBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.NewUserCardBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.NewUserCardGetBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.RebackMoneyBean;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.user.entity.DepositInfoBean;
import dorvoto.dorvoto_tinghuasuan.util.PublicRequestInterface;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import dorvoto.dorvoto_tinghuasuan.util.ToastUtil;
import dorvoto.dorvoto_tinghuasuan.widget.CardPop;
import dorvoto.dorvoto_tinghuasuan.widget.CardPopNew;
import dorvoto.dorvoto_tinghuasuan.widget.MyDialog;

import java.text.DecimalFormat;
import java.util.List;

import rx.Observer;
import rx.Subscriber;

/**
 * 我的押金的页面
 */

public class DepositInfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView mIssueContentTv;
    private TextView mPayTv;
    private TextView mReturnTv;
    private TextView money;
    private TextView tvUseId;
    private TextView pledgeDetailTv;

    private MyDialog loadingDialog;
    /**
     * Deposit amount shown in the money view. It is taken from the paid channels in the order app,
     * mini, wechat, so when several are paid the last one checked wins.
     */
    private double mValue;
    private DepositInfoBean bean;
    /**
     * Number of paid channels (0 to 3), counted by initData. loadDepositInfo resets it to 0 before
     * each count because every onResume reloads the data.
     */
    private int hasPay = 0;
    private double depost;//支付押金
    /**
     * Set only by checkNew when its data is 0. It stays at its default false until that response
     * arrives, so checkCard takes the new-user coupon branch if asked earlier.
     */
    private boolean isOld;//老用户

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit_info);
        initViews();
    }

    /**
     * Requires bean to have been set by a successful loadDepositInfo. Any paid channel makes
     * hasPay positive and switches the text to the paid message and the stored amount. Otherwise
     * the amount shows "0.00".
     */
    private void initData() {
        if (bean.getData().getApp().isHasPaid()) {
            hasPay++;
            mValue = bean.getData().getApp().getValue();
        }
        if (bean.getData().getMini().isHasPaid()) {
            hasPay++;
            mValue = bean.getData().getMini().getValue();
        }
        if (bean.getData().getWechat().isHasPaid()) {
            hasPay++;
            mValue = bean.getData().getWechat().getValue();
        }
        Log.i("hasPay", hasPay + "");

        if (hasPay > 0) {
            mIssueContentTv.setText("您已交纳押金，可享受以下权益");
            money.setText(String.valueOf(mValue));
        } else {
            mIssueContentTv.setText("您未交纳押金，不能享受以下权益");
            money.setText("0.00");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The pay button is visible only while no channel is paid, as set in loadDepositInfo.
            case R.id.tv_pay_deposit:
                //支付押金
                MobclickAgent.onEvent(this, "event_id61");
                showMakeSureDialog();
                break;
            case R.id.tv_return_deposit:
                //退还押金
                if (bean.getData().getApp()!=null){
                MobclickAgent.onEvent(this, "event_id57");
                retreatDepositNew();
                }
                break;

            case R.id.pledge_detail_tv:
              MobclickAgent.onEvent(this, "event_id55");
                Intent intent=new Intent(this, BalanceListActivity.class);
                startActivity(intent);
                break;
        }
    }

    //退款
    private void retreatDepositNew() {

        // Three-way dialog. Keeping the deposit goes to the main screen with type "out". Refunding
        // continues to checkCard. Looking nearby opens the park list. The first and last choices
        // finish this activity.
        new MyDialog.Builder(this)
                .createRebackMoney("押金可用于全国共享车场通用\n是否退还?", "继续使用", "退还", new MyDialog.OnRebackMoey() {
                    @Override
                    public void chooseYes() {
                        //选择不退还
                        MobclickAgent.onEvent(DepositInfoActivity.this, "event_id59");
                        Intent intent = new Intent(DepositInfoActivity.this, NewMainActivity.class);
                        intent.putExtra("type", "out");
                        startActivity(intent);
                        finish();
                    }
                    @Override
                    public void chooseNo() {
                        checkCard();
                    }

                    @Override
                    public void lookNear() {
                        //选择查看附近车位
                        Intent intentDeposit = new Intent(DepositInfoActivity.this, NewParkListActivity.class);
                        intentDeposit.putExtra("type", "deposit");
                        // The last stored location is saved as floats with a default of 0f and
                        // passed as Double extras, which the park list reads under the keys "lat"
                        // and "lon".
                        intentDeposit.putExtra("lat", Double.valueOf(ShareUtil.getFloat(
                                ShareUtil.CURRENT_LAT, 0f, DepositInfoActivity.this)));
                        intentDeposit.putExtra("lon", Double.valueOf(ShareUtil.getFloat(
                                ShareUtil.CURRENT_LON, 0f, DepositInfoActivity.this)));
                        startActivity(intentDeposit);
                        finish();
                    }
                }).show();

    }


    //查询用户的优惠券
    private void checkCard() {

        // Asks for the user's coupons, using the stored user id as a string. A null or empty list
        // sends old users to retreatDeposit and other users to newUserCard. A non-empty list
        // builds an amount and a validity text for showDetPop. Responses whose completeCode is not
        // 1 do nothing.
        HttpUtil.getInstance().checkCard("" + ShareUtil.getInt(ShareUtil.USERID, 0, DepositInfoActivity.this), new Observer<CheckCardBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.e("优惠券", "xxx" + e.toString());
                Toast.makeText(DepositInfoActivity.this, R.string.service_error_notice,
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(CheckCardBean checkCardBean) {
               Log.e("xxxxx","啥情况");
                if (checkCardBean.getCompleteCode() == 1) {
                    if (checkCardBean.getData() == null) {
                        if (isOld) {
                            retreatDeposit();
                        }else {
                            newUserCard();
                        }
                    } else {
                        if (checkCardBean.getData().size()==0){
                            if (isOld) {
                                retreatDeposit();
                            }else {
                                newUserCard();

                            }
                        }else {
                            List<CheckCardBean.DataBean> list = checkCardBean.getData();
                            //有效的总概余额
                            double amount = 0.0;
                            // Sums only the coupons with type 0 and available 1. For example,
                            // values 5 and 10 that are both available give an amount of 15.
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).getType() == 0) {

                                    if (list.get(i).getAvailable() == 1) {
                                        amount += list.get(i).getValue();
                                    }
                                }
                            }
                            //有效期
                            String date = "";
                            // If any coupon has dateType 0, the validity shows as permanent and
                            // the time span below is skipped.
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).getDateType() == 0) {
                                    date = "永久有效";
                                }
                            }
                            if (!date.equals("永久有效")) {
                                long time;
                                int dayTime;
                                // Only the first coupon's span is used, and it is treated as
                                // milliseconds. A span of 604800000 gives 604800 seconds, which is
                                // 7 days and shows as "6天". A span of a day or less (0 after
                                // division) shows as "0天".
                                time = list.get(0).getEndTime() - list.get(0).getStartTime();
                                dayTime = Long.valueOf(time / 1000).intValue() / 60 / 60 / 24;
                                if (dayTime <= 0) {
                                    date = "0天";
                                } else {
                                    date = String.valueOf(dayTime - 1) + "天";
                                }
                            }


                            String money;
                            // Whole amounts drop the decimal, so 15.0 shows as "15". Any other
                            // amount is formatted to one decimal place, so 12.5 shows as "12.5".
                            int result = (int)amount;
                             if(result == amount){
                              money = result+"";
                                System.out.println("是整数");
                            }else{
                                 money = new DecimalFormat("0.0").format(amount)+"";
                                System.out.println("不是整数");
                            }






                            showDetPop(money, date);

                        }
                    }
                    Log.e("xxxxx","啥情况111");
                }

            }
        });
    }


    //领取新的优惠券
    private void newUserCard() {
        // Requests the new-user coupon offer. It is shown through showDetPopNew, which carries the
        // coupon number so the coupon can be claimed later.
        HttpUtil.getInstance().newUserCard(new Observer<NewUserCardBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(DepositInfoActivity.this, R.string.service_error_notice,
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(NewUserCardBean newUserCardBean) {
                // The offer popup appears only on completeCode 1. Errors show a toast.
                if (newUserCardBean.getCompleteCode() == 1) {
                    NewUserCardBean.DataBean month = newUserCardBean.getData();
                    showDetPopNew(String.valueOf(month.getMoney()), month.getDate(), month.getCouponNumber());
                }
            }
        });
    }

    //显示新的用户要领取的券的金额
    private void showDetPopNew(String cartMoney, String cartDate, final String cardId) {

        // Accepting dismisses the popup and claims the coupon by its id. Refunding opens the final
        // confirmation in retreatDeposit.
        final CardPopNew couPonsPop = new CardPopNew(DepositInfoActivity.this, R.style.recharge_pay_dialog, cartMoney, cartDate);
        couPonsPop.setCardListen(new CardPopNew.cardPopListen() {
            @Override
            public void look() {
                couPonsPop.dismiss();
                getNewUseCard(cardId);
            }

            @Override
            public void reback() {
                retreatDeposit();
                couPonsPop.dismiss();
            }
        });
        couPonsPop.show();


    }

    //新用户领取券
    private void getNewUseCard(String cardId) {
        // Claims the offered coupon for the stored user id. Only a completeCode of 1 opens the
        // coupon list and closes this screen. Other codes leave the user here without a message.
        HttpUtil.getInstance().getNewUsrCard("" + ShareUtil.getInt(ShareUtil.USERID, 0, DepositInfoActivity.this), cardId, new Subscriber<NewUserCardGetBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.e("收下失败", "xxx" + e.toString());
                Toast.makeText(DepositInfoActivity.this, R.string.service_error_notice,
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(NewUserCardGetBean newUserCardGetBean) {
                if (newUserCardGetBean.getCompleteCode() == 1) {
                    startActivity(new Intent(DepositInfoActivity.this, UserCouponActivity.class));
                    finish();
                }

            }
        });
    }

    //显示老的用户要领取的券的金额
    private void showDetPop(String cartMoney, String cartDate) {
        // Unlike the new-user popup, accepting here claims nothing: it only opens the coupon list
        // and finishes. Refunding opens retreatDeposit.
        final CardPop couPonsPop = new CardPop(DepositInfoActivity.this, R.style.recharge_pay_dialog, cartMoney, cartDate);
        couPonsPop.setCardListen(new CardPop.cardPopListen() {
            @Override
            public void look() {
                startActivity(new Intent(DepositInfoActivity.this,UserCouponActivity.class));
                couPonsPop.dismiss();
                finish();
            }

            @Override
            public void reback() {
                retreatDeposit();
                couPonsPop.dismiss();
            }
        });
        couPonsPop.show();


    }


    private void loadDepositInfo() {
        // Loads the deposit status for the stored user id, which is passed as the last argument.
        // On success it replaces bean, shows the return button if any channel is paid and the pay
        // button otherwise, then recounts through initData. Any other completeCode shows the
        // server's reason as a toast.
        HttpUtil.getInstance().getDepositInfo(new Observer<DepositInfoBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(DepositInfoBean depositInfoBean) {
                if (depositInfoBean.getCompleteCode() == 1) {

                    bean = depositInfoBean;
                    if (depositInfoBean.getData().getApp().isHasPaid() ||
                            depositInfoBean.getData().getMini().isHasPaid() ||
                            depositInfoBean.getData().getWechat().isHasPaid()) {
                        mPayTv.setVisibility(View.GONE);
                        mReturnTv.setVisibility(View.VISIBLE);
                    } else {
                        mPayTv.setVisibility(View.VISIBLE);
                        mReturnTv.setVisibility(View.GONE);
                    }

                    // The count is reset before initData runs, because initData only increments
                    // it.
                    hasPay=0;
                    initData();

                } else {
                    ToastUtil.showShort(getApplicationContext(), depositInfoBean.getReasonMessage());
                }
            }
        }, "" + ShareUtil.getInt(ShareUtil.USERID, 0, this));
    }


    private void showMakeSureDialog() {

        PublicRequestInterface publicRequestInterface = new PublicRequestInterface(this);
        // depost comes from the "depost" intent extra and is 0 when the extra is absent.
        publicRequestInterface.depositRequestInterface(depost);//押金
    }

    /**
     * Shows a proposal dialog with the three given strings. Both choices only dismiss it, since
     * their callbacks are empty.
     */
    public void setDialog(String string1, String string2, String string3) {
        new MyDialog.Builder(this)
                .createProposalDialog(new MyDialog.OnChooseYesOrNoListener() {
                    @Override
                    public void chooseNo() {
                    }

                    @Override
                    public void chooseYes() {

                    }
                }, string1, string2, string3)
                .show();
    }

    //确认退还押金
    private void retreatDeposit() {
        // Final refund confirmation. Keeping the deposit returns to the main screen. Confirming
        // submits the refund with loadingDialog shown, so initViews must have created that dialog
        // first.
        new MyDialog.Builder(this)
                .createRebackMoney2("提交申请后,您无法使用共享车位\n是否退还?",
                        getString(R.string.deposit_no), getString(R.string.deposit_yes), new MyDialog
                                .OnChooseYesOrNoListener() {
                            @Override
                            public void chooseYes() {
                                //选择不退还
                                MobclickAgent.onEvent(DepositInfoActivity.this, "event_id59");
                                Intent intent = new Intent(DepositInfoActivity.this, NewMainActivity.class);
                                intent.putExtra("type", "out");
                               startActivity(intent);
                                finish();
                            }

                            @Override
                            public void chooseNo() {
                                loadingDialog.show();
                                //退押金 :确认
                                MobclickAgent.onEvent(DepositInfoActivity.this, "event_id58");
                                HttpUtil.getInstance().backDeposit(new Observer<RebackMoneyBean>() {

                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        loadingDialog.dismiss();
                                        Toast.makeText(DepositInfoActivity.this, R.string.service_error_notice,
                                                Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onNext(RebackMoneyBean bean) {
                                        // The loading dialog is dismissed before the result is
                                        // checked, so it closes on success, on a rejected request
                                        // and on a network error. Success reloads the status so
                                        // the buttons switch back to pay.
                                        loadingDialog.dismiss();
                                        if (bean.getCompleteCode() == 1) {
                                            loadDepositInfo();
                                            ToastUtil.showShort(DepositInfoActivity.this,
                                                    "退押金申请提交成功，预计1-7个工作日到帐，点击【明细】查看退款进度");

                                        } else {
                                            Toast.makeText(DepositInfoActivity.this, bean.getReasonMessage(), Toast
                                                    .LENGTH_SHORT).show();
                                        }
                                    }
                                }, ShareUtil.getInt(ShareUtil.USERID, 0, DepositInfoActivity.this));
                            }
                        }).show();


    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText("我的押金");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //网络访问进度条
        loadingDialog = new MyDialog.Builder(this).createLoadingDialog();
        mIssueContentTv = (TextView) findViewById(R.id.tv_issue_content);
        mPayTv = (TextView) findViewById(R.id.tv_pay_deposit);
        mPayTv.setOnClickListener(this);
        mReturnTv = (TextView) findViewById(R.id.tv_return_deposit);
        mReturnTv.setOnClickListener(this);
        money = (TextView) findViewById(R.id.money);
        tvUseId = ((TextView) findViewById(R.id.use_id));
        // Shows the stored user id. If none is saved, it shows 0.
        tvUseId.setText("ID:" + String.valueOf(ShareUtil.getInt(ShareUtil.USERID, 0, this)));
        findViewById(R.id.pledge_detail_tv).setOnClickListener(this);
        if (getIntent().hasExtra("depost")) {
            depost = getIntent().getDoubleExtra("depost", 0);

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run in parallel on every resume, so the screen refreshes after returning
        // from payment or from the detail list.
        loadDepositInfo();
        checkNew();

        MobclickAgent.onResume(this);
    }


    private void checkNew() {

        HttpUtil.getInstance().checkNew("" + ShareUtil.getInt(ShareUtil.USERID, 0, this), new Observer<CheckNewBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {


            }

            @Override
            public void onNext(CheckNewBean checkNewBean) {

                // A data value of 0 marks an old user. Any other value marks a new user, which
                // makes checkCard offer the new-user coupon.
                if (checkNewBean.getCompleteCode() == 1) {
                    int val = checkNewBean.getData();
                    if (val == 0) {
                        isOld = true;
                    } else {
                        isOld = false;

                    }

                }
            }
        });
    }
}
