/*
 * Shows the details of a just-bought membership card order, read from the serialized "memberBean"
 * extra, and offers a way back to the main screen or on to help. onCreate runs initView before
 * initData because initData writes into the TextView fields that initView looks up. Both bottom
 * buttons share the single onClick below, which routes by view id.
 */
package dorvoto.dorvoto_tinghuasuan.carportmarket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.base.activity.NewMainActivity;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.MemberShipCardInfoBean;
import dorvoto.dorvoto_tinghuasuan.user.activity.UsingHelpActivity;

public class PurchaseMembershipCardSuccessActivity extends BaseActivity implements View.OnClickListener {
    private MemberShipCardInfoBean.DataBean dataBean;
    private TextView mCardName, mCarportName, mStartTime, mEndTime, mTotalMoney, mPayMoney, parkNum;
    private String cardName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_membership_card_success);
        initView();
        initData();
    }

    private void initData() {
        dataBean = (MemberShipCardInfoBean.DataBean) getIntent().getSerializableExtra("memberBean");
        // Card type codes 0 to 3 each map to a fixed label, and any other code leaves cardName
        // null.
        if (dataBean.getCardType() == 0) {
            cardName = "月租卡";
        } else if (dataBean.getCardType() == 1) {
            cardName = "季租卡";
        } else if (dataBean.getCardType() == 2) {
            cardName = "半年租卡";
        } else if (dataBean.getCardType() == 3) {
            cardName = "年租卡";
        }
        mCardName.setText(cardName);
        mCarportName.setText(dataBean.getParkingName());
        mStartTime.setText(dataBean.getParamStartTime());
        mEndTime.setText(dataBean.getParamEndTime());
        mTotalMoney.setText(dataBean.getTotalMoney());
        // Pay type 0 or 1 prefixes the total with a payment-method label, and any other value
        // leaves this view with its layout text.
        if (dataBean.getPayType() == 0){
            mPayMoney.setText("支付宝支付 "+dataBean.getTotalMoney());
        }else if (dataBean.getPayType() == 1){
            mPayMoney.setText("微信支付 "+dataBean.getTotalMoney());
        }
        // TextUtils.isEmpty treats both null and "" as empty, so the plate row is hidden unless a
        // car number exists.
        if (TextUtils.isEmpty(dataBean.getCarNo())){
            parkNum.setVisibility(View.GONE);
        }else {
            parkNum.setVisibility(View.VISIBLE);
            parkNum.setText(dataBean.getCarNo());
        }
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) findViewById(R.id.tv_title)).setText("订单详情");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCardName = (TextView) findViewById(R.id.tv_name);
        mCarportName = (TextView) findViewById(R.id.tv_carport_name);
        mStartTime = (TextView) findViewById(R.id.tv_start_time);
        mEndTime = (TextView) findViewById(R.id.tv_end_time);
        mTotalMoney = (TextView) findViewById(R.id.tv_total_money);
        mPayMoney = (TextView) findViewById(R.id.tv_pay_money);
        // Both buttons use this activity as their listener, so they are told apart only by view id
        // in onClick.
        findViewById(R.id.tv_return_home).setOnClickListener(this);
        findViewById(R.id.tv_feed_back).setOnClickListener(this);
        parkNum = ((TextView) findViewById(R.id.park_num));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_return_home:
                // Finishing after starting the main screen keeps Back from returning to this
                // finished order.
                startActivity(new Intent(this, NewMainActivity.class));
                finish();
                break;
            case R.id.tv_feed_back:
                // The "memberShip" action tells the help screen which entry point opened it.
                startActivity(new Intent(this, UsingHelpActivity.class).setAction("memberShip"));
                break;
        }
    }
}
