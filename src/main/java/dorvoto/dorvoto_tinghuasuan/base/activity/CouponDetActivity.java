/*
 * Loads one coupon activity's details and shows its name, two prices, validity, purchase limit and
 * coupon list, then passes the loaded data on when the user buys. onCreate binds views first, then
 * initData reads the integer "id" extra and the stored location and requests the details. A
 * successful response is kept in data and rendered by setinfo. The buy button forwards the id as a
 * string together with that kept data.
 */
package dorvoto.dorvoto_tinghuasuan.base.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.entity.CouponDetBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.adapter.CouponDetAdapter;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;

import java.text.NumberFormat;
import java.util.List;

import rx.Observer;

public class CouponDetActivity extends BaseActivity implements View.OnClickListener{
    private TextView buyNow;
    private TextView tittle;
    private TextView old_prise,now_prise,vaild,limit,tvBack;
    /**
     * Last successfully loaded details; it stays null until a response with completeCode 1
     * arrives, and that is what the buy click forwards.
     */
    private CouponDetBean.DataBean data;
    private int activeId;
    private Float lat;
    private Float lon;
    private RecyclerView myRecycleview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_det);
        initView();
        initData();
    }

    private void initData() {
        // A missing "id" extra becomes 0, and that value is sent to the server.
        activeId = getIntent().getIntExtra("id", 0);
        lat = ShareUtil.getFloat(ShareUtil.CURRENT_LAT, 0, this);
        lon = ShareUtil.getFloat(ShareUtil.CURRENT_LON, 0, this);
        loadCardDerData();
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("平台会员");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        buyNow = (TextView) findViewById(R.id.buy_now);
        buyNow.setOnClickListener(this);
        tittle = (TextView) findViewById(R.id.tittle);
        old_prise = (TextView) findViewById(R.id.old_prise);
        now_prise = (TextView) findViewById(R.id.now_prise);
        vaild = (TextView) findViewById(R.id.vaild);
        limit = (TextView) findViewById(R.id.limit);
        myRecycleview = (RecyclerView) findViewById(R.id.rv_show);
        myRecycleview.setLayoutManager(new LinearLayoutManager(this));
        tvBack = (TextView) findViewById(R.id.tv_back);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void loadCardDerData() {
            // The observer is the first argument, followed by user id, activity id, longitude,
            // then latitude; longitude comes before latitude here.
            HttpUtil.getInstance().getCouponDet(new Observer<CouponDetBean>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    Toast.makeText(CouponDetActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onNext(CouponDetBean o) {
                    // Responses with any other completeCode are ignored, leaving data unchanged.
                    if (o.getCompleteCode() == 1) {
                        data = o.getData();
                        setinfo(o.getData());


                    }
                }
            }, String.valueOf(ShareUtil.getInt(ShareUtil.USERID, 0, this)),String.valueOf( activeId), String.valueOf(lon), String.valueOf(lat));

        }

    private void setinfo(CouponDetBean.DataBean data) {
        tittle.setText(data.getName());
        // Amounts are divided by 100 and formatted for the default locale, e.g. 1250 shows "12.5"
        // and 123456 shows "1,234.56" in a US locale.
        old_prise.setText(""+ NumberFormat.getInstance().format(data.getSpikeMoney()/100.0));
        now_prise.setText(""+NumberFormat.getInstance().format(data.getValue()/100.0));
        // The strike-through is drawn on now_prise, the view showing getValue.
        now_prise.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // A value of 0 selects the no-limit text; otherwise the count of days or cards is shown.
        vaild.setText(data.getValidityDays() == 0 ? "永久有效":"有限期: "+" "+ data.getValidityDays()+ "天" );
        limit.setText(data.getPermissions() == 0 ? "不限购":"限购: "+ data.getPermissions()+ "张" );
        tvBack.setText(data.getListCoupon().size()+"张");
        // With no coupons the count still reads 0 and no adapter is set, so the list stays empty.
        if(data.getListCoupon().size() == 0){
            return;

        }
        List<CouponDetBean.DataBean.ListCouponBean> couponBeanList = data.getListCoupon();
        CouponDetAdapter couponDetAdapter = new CouponDetAdapter(R.layout.item_coupon_det,couponBeanList,this);
        myRecycleview.setAdapter(couponDetAdapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.buy_now:
                Intent intent = new Intent(CouponDetActivity.this, BuyCouponActivity.class);
                  intent.putExtra("id", String.valueOf(activeId));
                intent.putExtra("data", data);

               startActivity(intent);
                break;
        }
    }
}
