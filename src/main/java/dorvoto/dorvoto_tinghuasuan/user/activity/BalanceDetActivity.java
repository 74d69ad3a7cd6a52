/*
 * Shows one deposit transaction. It reads the "id" and "money" extras and fetches the record's
 * detail by id. setDet then fills labelled text views, either for a top-up (order_type 0) or for a
 * refund, whose order_status 0, 1 or 2 picks the wording and colour. The amount shown always comes
 * from the intent extra, not from the server response.
 */
package dorvoto.dorvoto_tinghuasuan.user.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.carport.entity.DepositDetBean;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.util.DateUtil;
import dorvoto.dorvoto_tinghuasuan.util.ToastUtil;

import rx.Observer;

public class BalanceDetActivity extends BaseActivity implements View.OnClickListener {

    private TextView moneyNum;//金额
    private TextView payStatus;//交易状态
    private TextView payMsg;
    private TextView payWay;
    private TextView creatTime;
    private TextView endTime;
    private TextView bizCode;
    private TextView tradeNo;
    /**
     * Both values come from the launching intent as strings; money is printed verbatim after a
     * sign.
     */
    private String id;
    private String money;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        // initViews must run before initData, since the response handler writes into the views it
        // looks up.
        initViews();
        initData();
    }

    private void initData() {
        // Passed to getDepositDet unchanged, even when the extra is absent and the value is null.
        id = getIntent().getStringExtra("id");
        money = getIntent().getStringExtra("money");
        getDet();
    }

    private void getDet() {
        HttpUtil.getInstance().getDepositDet(id, new Observer<DepositDetBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A network failure only shows a toast; the views keep their layout defaults.
                ToastUtil.showShort(BalanceDetActivity.this, "加载失败");
            }

            @Override
            public void onNext(DepositDetBean depositDetBean) {
                // Only completeCode 1 fills the screen; any other code shows the server's reason
                // message instead.
                if (depositDetBean.getCompleteCode() == 1) {
                    setDet(depositDetBean.getData());
                } else {
                    ToastUtil.showShort(BalanceDetActivity.this, depositDetBean.getReasonMessage());
                }
            }
        });
    }

    /**
     * 退款分为退款成功，退款失败，退款中三个情况
     */
    private void setDet(DepositDetBean.DataBean data) {
        // Any order_type other than 0 is treated as a refund.
        if (data.getOrder_type() == 0) {//充值
            // For example, money "50" becomes "+50元"; a refund of the same amount shows "-50元".
            moneyNum.setText("+" + money + "元");
            payStatus.setText("支付成功");
            // Top-ups hide the message line and the arrival time, so only refunds show them.
            payMsg.setVisibility(View.GONE);
            payWay.setText("支付方式:" + data.getPayway());
            creatTime.setText("支付时间:" + DateUtil.longToDate(data.getCreatetime()));
            endTime.setVisibility(View.GONE);
            bizCode.setText("交易单号:" + data.getBizcode());
            tradeNo.setText("第三方单号:" + data.getTrade_no());
        } else {//退款
            moneyNum.setText("-" + money + "元");
            // A null pay method shows "--"; otherwise the text reads "退回到" followed by the method.
            payWay.setText("退款方式:" + (data.getPayway() == null ? "--" : "退回到" + data.getPayway()));
            creatTime.setText("提交时间:" + DateUtil.longToDate(data.getCreatetime()));
            endTime.setVisibility(View.VISIBLE);
            bizCode.setText("交易单号:" + (data.getBizcode() == null ? "--" : data.getBizcode()));
            // A status outside 0 to 2 matches no case, so payStatus, payMsg, endTime and tradeNo
            // keep whatever the layout set.
            switch (data.getOrder_status()) {//退款 0退款中 1退款成功 2 退款失败
                case 0:
                    payStatus.setText("退款中");
                    payStatus.setTextColor(getResources().getColor(R.color.coupon));
                    payMsg.setVisibility(View.VISIBLE);
                    payMsg.setText("您的退押金申请已提交成功，预计1-7个工作日内到帐。");
                    endTime.setText("到账时间:--");
                    tradeNo.setText("第三方单号:" + (data.getTrade_no() == null ? "--" : data.getTrade_no()));
                    break;
                case 1://交易退款成功
                    payStatus.setText("退款成功");
                    payStatus.setTextColor(getResources().getColor(R.color.black));
                    payMsg.setVisibility(View.VISIBLE);
                    payMsg.setText("钱款已退回到您的账户，有时会1-3个工作日延迟到账");
                    // A finished refund uses updatetime as its arrival time, while the other
                    // states show "--".
                    endTime.setText("到账时间" + DateUtil.longToDate(data.getUpdatetime()));
                    tradeNo.setText("第三方单号:" + (data.getTrade_no() == null ? "--" : data.getTrade_no()));
                    break;
                case 2://交易退款失败
                    payStatus.setText("退款失败");
                    payStatus.setTextColor(getResources().getColor(R.color.red_notice));
                    payMsg.setVisibility(View.VISIBLE);
                    payMsg.setText("您有未支付订单，请支付成功后重新申请退押金。");
                    endTime.setText("到账时间:--");
                    // On failure the third-party number is always "--", whatever the record holds.
                    tradeNo.setText("第三方单号:--");
                    break;
            }
        }
    }

    private void initViews() {
        Toolbar mToolBar = (Toolbar) findViewById(R.id.toolbar);
        TextView tv = (TextView) findViewById(R.id.tv_title);
        tv.setText("押金详情");
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        moneyNum = (TextView) findViewById(R.id.money_num);
        payStatus = (TextView) findViewById(R.id.pay_status);
        payMsg = (TextView) findViewById(R.id.pay_msg);
        payWay = (TextView) findViewById(R.id.pay_way);
        creatTime = (TextView) findViewById(R.id.creat_time);
        // The arrival-time line is bound to the updata_time view.
        endTime = (TextView) findViewById(R.id.updata_time);
        bizCode = (TextView) findViewById(R.id.biz_code);
        tradeNo = (TextView) findViewById(R.id.trade_no);
    }

    @Override
    public void onClick(View v) {

    }
}
