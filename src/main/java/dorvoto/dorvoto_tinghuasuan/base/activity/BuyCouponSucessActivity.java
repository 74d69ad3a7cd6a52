/*
 * Shows the coupon package just paid for, read from the intent's "data" extra, and offers
 * follow-up actions. The details are formatted the same way as on the purchase screen. The toolbar
 * back button opens the coupon list unless the intent carries a "jump" extra; in that case it only
 * closes this screen. The three buttons open a usage-instructions dialog, the main screen or the
 * help screen.
 */
package dorvoto.dorvoto_tinghuasuan.base.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.entity.CouponOrderBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.CardOrderDetBean;
import dorvoto.dorvoto_tinghuasuan.user.activity.UsingHelpActivity;
import dorvoto.dorvoto_tinghuasuan.widget.MyDialog;

import java.text.NumberFormat;
import java.util.List;

public class BuyCouponSucessActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private LinearLayout part1;
    private TextView parkName;
    private ImageView iv_nav;
    private TextView distance;
    private ImageView iv_nav1;
    private TextView distance1;
    private TextView parkName1;
    private TextView state_tv1;
    private TextView tv_price1;
    private List<CardOrderDetBean.DataBean.ParksBean> data;

    private RelativeLayout cardRel;
    private TextView sugess;
    private TextView reserve;
    private TextView buyNow;
    private LinearLayout part2;
    private TextView state_tv;
    private TextView tv_price;
    private TextView number;
    private String cardNumber;
    private String orderNo;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_buy_sucess);
        initView();
        initData();
    }

    /**
     * Order passed by the purchase screen under "data". The extra is required, because setInfo
     * reads its fields directly.
     */
    private CouponOrderBean.DataBean data1;

    private void initData() {
        data1 = (CouponOrderBean.DataBean) getIntent().getSerializableExtra("data");
        // Runs after initView because it writes to the views looked up there.
        setInfo();

    }

    /**
     * Prices are stored in hundredths, so 1250 shows as "12.5", and the struck-through field shows
     * value. A validity or limit of 0 selects the unlimited wording, and the last field shows the
     * number of coupons in the package.
     */
    private void setInfo() {
        tittle.setText(data1.getName());
        old_prise.setText("" + NumberFormat.getInstance().format(data1.getSpikeMoney() / 100.0));
        now_prise.setText("" + NumberFormat.getInstance().format(data1.getValue() / 100.0));
        now_prise.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        vaild.setText(data1.getValidityDays() == 0 ? "永久有效" : "有限期:  " + data1.getValidityDays() + "天");
        limit.setText(data1.getPermissions() == 0 ? "不限购" : "限购: " + data1.getPermissions() + "张");
        tvBack.setText(data1.getListCoupon().size() + "张");
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView actionTitle = (TextView) findViewById(R.id.tv_title);
        actionTitle.setText("支付成功");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the presence of "jump" matters, not its value. Without it, the coupon list
                // is started before this screen closes.
                if (!getIntent().hasExtra("jump")) {
                    startActivity(new Intent(BuyCouponSucessActivity.this, CouponListActivity.class));
                }
                finish();
            }
        });

        tittle = (TextView) findViewById(R.id.tittle);
        old_prise = (TextView) findViewById(R.id.old_prise);
        now_prise = (TextView) findViewById(R.id.now_prise);
        vaild = (TextView) findViewById(R.id.vaild);
        limit = (TextView) findViewById(R.id.limit);
        tvBack = (TextView) findViewById(R.id.tv_back);
        findViewById(R.id.how2use).setOnClickListener(this);
        findViewById(R.id.buy_now).setOnClickListener(this);
        findViewById(R.id.sugess).setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.how2use:
                MyDialog.Builder builder = new MyDialog.Builder(this);
                // Both choice callbacks are empty, so this screen does nothing beyond showing the
                // instructions with a single acknowledge button.
                MyDialog proposalDialog = builder.createProposalDialogSucess(new MyDialog.OnChooseYesOrNoListener() {
                    @Override
                    public void chooseYes() {

                    }

                    @Override
                    public void chooseNo() {

                    }
                }, "使用说明", "1. 平台会员购买成功后，可下载【停划算】APP-我的车位“输入车位号”即可降锁停车（月卡对应车场）；\n" +
                        "2. 微信扫一扫“降锁停车”，升锁成功后，月卡对应车场自动结算（有效期内停车免费）；\n" +
                        "3. 平台会员为预留-非固定卡，到达月卡对应车场后任意空位均可停车；\n" +
                        "4. 平台会员一经售出，概不退换；\n" +
                        "5. 购买或使用过程中，如有任何疑问可“在线反馈”或拨打客服热线400-000-0000。", "知道了");
                proposalDialog.show();
                break;
            case R.id.buy_now:
                // Opens the main screen without finishing this one, so pressing back returns here.
                startActivity(new Intent(this, NewMainActivity.class));
                break;
            case R.id.sugess:
                // Opens the help screen, also leaving this screen on the back stack.
                startActivity(new Intent(this, UsingHelpActivity.class));
                break;
        }
    }


    private TextView tittle;
    private TextView old_prise;
    private TextView now_prise;
    private TextView vaild;
    private TextView limit;
    private TextView tvBack;
}
