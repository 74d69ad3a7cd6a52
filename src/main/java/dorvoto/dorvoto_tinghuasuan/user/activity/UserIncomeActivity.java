/*
 * Shows the user's total income, passed in through the PRICE extra, with two decimals. It opens
 * the income record list, or opens the withdrawal screen unless the DRAWING extra says a
 * withdrawal is already under way.
 */
package dorvoto.dorvoto_tinghuasuan.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.user.entity.WalletInfoBean;

import java.text.DecimalFormat;

//我的收益
public class UserIncomeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra keys that callers use to pass the income amount and whether a withdrawal is pending.
     */
    public static final String PRICE = "price";
    public static final String DRAWING = "drawing";
    private float price;
    private TextView tvTotalIncome;
    private boolean drawing;
    private TextView tvIncomeDetail;
    private WalletInfoBean.DataBean moneyInfo;
    private TextView tvDrawMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_income);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.title_activity_user_income));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        price = getIntent().getFloatExtra(PRICE, 0.0f);
        drawing = getIntent().getBooleanExtra(DRAWING, false);
        tvTotalIncome = (TextView) findViewById(R.id.tv_total_income);
        tvDrawMoney = (TextView) findViewById(R.id.tv_draw_money);
        tvDrawMoney.setOnClickListener(this);
        tvIncomeDetail = (TextView) findViewById(R.id.tv_income_detail);
        tvIncomeDetail.setOnClickListener(this);
        // DecimalFormat "0.00" always shows two decimals: 12.5 becomes "12.50", and the 0.0f
        // default becomes "0.00".
        tvTotalIncome.setText("¥" + new DecimalFormat("0.00").format(price));

        moneyInfo = (WalletInfoBean.DataBean) getIntent().getSerializableExtra("moneyInfo");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_income_detail:
                startActivity(new Intent(this, UserIncomeListActivity.class));
                break;
            case R.id.tv_draw_money:
                // While a withdrawal is pending, a snackbar tells the user to wait instead of
                // opening the withdrawal screen.
                if (drawing) {
                    Snackbar.make(tvDrawMoney, "当前有正在提现的收益请求，请提现成功后再尝试", Snackbar.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(UserIncomeActivity.this, WithDrawActivity.class);
                    // The withdrawal screen offers the income shown here.
                    Bundle bundle = new Bundle();
                    // Passing through String keeps the decimal that was shown: widening 0.1f
                    // directly gives 0.10000000149011612, while Double.valueOf("0.1") gives 0.1.
                    bundle.putDouble("money", Double.valueOf(String.valueOf(price)));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }
}
