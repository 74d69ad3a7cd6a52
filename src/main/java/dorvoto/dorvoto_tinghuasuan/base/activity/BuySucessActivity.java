/*
 * Shows the result screen after a membership card purchase. onCreate inflates the layout, binds
 * views in initView, then initData reads the "orderNo" extra and requests that order's details.
 * The Observer callback fills the card status, background, section visibility and up to two park
 * rows through setinfo. onClick opens other screens, starts navigation to a listed park, or shows
 * a usage dialog. Park navigation relies on the data field, which is set only inside the response
 * callback, so it depends on that request having succeeded.
 */
package dorvoto.dorvoto_tinghuasuan.base.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.CardOrderDetBean;
import dorvoto.dorvoto_tinghuasuan.findcarport.activity.BasicNaviActivity;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.user.activity.UsingHelpActivity;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import dorvoto.dorvoto_tinghuasuan.util.ToastUtil;
import dorvoto.dorvoto_tinghuasuan.widget.MyDialog;

import java.util.List;

import rx.Observer;

/**
 * 会员卡购买成功
 */

public class BuySucessActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private TextView tv_price, distance;
    private RelativeLayout cardRel;
    private TextView state_tv, parkName, buyNow, reserve, how2use, sugess;
    private ImageView iv_nav;
    private ImageView iv_nav1;

    private TextView state_tv1, parkName1, number;
    private TextView tv_price1, distance1;
    private LinearLayout part1;
    private LinearLayout part2;
    private String type;
    /**
     * Parks returned with the order; null until a successful order detail response arrives, and
     * setinfo reads entries 0 and 1 from it.
     */
    private List<CardOrderDetBean.DataBean.ParksBean> data;
    private String orderNo;
    private String cardNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_sucess);
        initView();
        initData();
    }

    /**
     * Reads the launch extras first, because getOrderDet sends orderNo to the server and must not
     * run before it is set.
     */
    private void initData() {
        Bundle extras = getIntent().getExtras();
        type = getIntent().getStringExtra("type");
        orderNo = getIntent().getStringExtra("orderNo");
        getOrderDet();
    }

    private void getOrderDet() {

        // Sends the saved user id as the string form of an int (0 when none is saved), the order
        // number, and the saved latitude and longitude, each defaulting to 0.
        HttpUtil.getInstance().getCardOrderDet(String.valueOf
                (ShareUtil.getInt(ShareUtil.USERID,
                        0, this)),
                orderNo, ShareUtil.getFloat(ShareUtil.CURRENT_LAT, 0, this),
                ShareUtil.getFloat(ShareUtil.CURRENT_LON, 0, this), new Observer<CardOrderDetBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network failure only shows a short toast; the views keep their layout
                        // defaults.
                        ToastUtil.showShort(BuySucessActivity.this, "加载失败");
                    }

                    @Override
                    public void onNext(CardOrderDetBean cardOrderDetBean) {
                        // Only completeCode 1 counts as success; any other value shows the same
                        // failure toast as a network error.
                        if (cardOrderDetBean.getCompleteCode() == 1) {
                            number.setText("已开通");
                            // isSpace 0 shows "非预留"; any other value shows "固定 - 非预留".
                            if (cardOrderDetBean.getData().getIsSpace() == 0) {
                                reserve.setText("非预留");
                            } else {
                                reserve.setText("固定 - 非预留");
                            }

                            data = cardOrderDetBean.getData().getParks();
                            // Card type 5 selects the huiyuan_img_hong background; every other
                            // type gets huiyuan_img_la.
                            cardRel.setBackground(cardOrderDetBean.getData().getType() == 5 ? getResources().getDrawable(R.drawable.huiyuan_img_hong) : getResources().getDrawable(R.drawable.huiyuan_img_la));
                            // Type 1 hides part2; any other type shows it.
                            part2.setVisibility(cardOrderDetBean.getData().getType() == 1 ? View.GONE : View.VISIBLE);
                            // Must follow the assignment of data, because setinfo reads from that
                            // list.
                            setinfo();
                        } else {
                            ToastUtil.showShort(BuySucessActivity.this, "加载失败");
                        }
                    }
                });
    }

    /**
     * 初始化控件
     */
    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("支付成功");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a "jump" extra, back opens GetCheapActivity before closing; with it,
                // this screen just finishes.
                if (!getIntent().hasExtra("jump")) {
                    Intent intent = new Intent(BuySucessActivity.this, GetCheapActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        });


        cardRel = (RelativeLayout) findViewById(R.id.vip_back);
        number= (TextView) findViewById(R.id.tv_isOpen);

        parkName = (TextView) findViewById(R.id.tv_park_name);
        parkName1 = (TextView) findViewById(R.id.tv_park_name_1);

        distance = (TextView) findViewById(R.id.tv_distance);
        distance1 = (TextView) findViewById(R.id.tv_distance_1);

        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_price1 = (TextView) findViewById(R.id.tv_price_1);


        state_tv = (TextView) findViewById(R.id.state_tv);
        state_tv1 = (TextView) findViewById(R.id.state_tv_1);

        iv_nav = (ImageView) findViewById(R.id.iv_nav);
        // Both navigation icons and the three text buttons below share this activity's onClick,
        // which tells them apart by view id.
        iv_nav.setOnClickListener(this);
        iv_nav1 = (ImageView) findViewById(R.id.iv_nav_1);
        iv_nav1.setOnClickListener(this);

        part1 = (LinearLayout) findViewById(R.id.part_1);

        reserve = (TextView) findViewById(R.id.tv_isReserve);

        buyNow = (TextView) findViewById(R.id.buy_now);
        sugess = (TextView) findViewById(R.id.sugess);
        how2use = (TextView) findViewById(R.id.how2use);
        how2use.setOnClickListener(this);
        sugess.setOnClickListener(this);
        buyNow.setOnClickListener(this);

        part2 = (LinearLayout) findViewById(R.id.part_2);
    }

    /**
     * Fills the first park row from entry 0. If two or more parks came back, it reveals part1 and
     * fills it from entry 1; parks after the second are not shown.
     */
    private void setinfo() {
        parkName.setText(data.get(0).getParkName());
        // The state_tv views show the line value divided by 1000 with a " km" suffix, while the
        // views named distance show the park address.
        state_tv.setText(data.get(0).getLine() / 1000 + " km");
        distance.setText(data.get(0).getAddress());
        tv_price.setText("临停价 " + data.get(0).getCharge());
        if (data.size() > 1) {
            part1.setVisibility(View.VISIBLE);
            parkName1.setText(data.get(1).getParkName());
            state_tv1.setText(data.get(1).getLine() / 1000 + " km");
            distance1.setText(data.get(1).getAddress());
            tv_price1.setText("临停价 " + data.get(1).getCharge());
        }


    }

    @Override
    public void onClick(View v) {
        // The two navigation branches share this variable; each builds a fresh intent.
        Intent intent;
        switch (v.getId()) {
            case R.id.buy_now:
                startActivity(new Intent(this, NewMainActivity.class));
                break;
            case R.id.sugess:
                startActivity(new Intent(this, UsingHelpActivity.class));
                break;
            case R.id.iv_nav:
                // Taps on the first navigation icon are ignored until the order detail has filled
                // data.
                if (data == null) {
                    break;
                }
                intent = new Intent(BuySucessActivity.this, BasicNaviActivity.class);
                // Coordinates reach BasicNaviActivity as the "lat" and "lon" extras.
                intent.putExtra("lat", data.get(0).getLatitude());
                intent.putExtra("lon", data.get(0).getLongitude());
                startActivity(intent);
                break;
            case R.id.iv_nav_1:
                // Reads entry 1, which exists only when setinfo found a second park and revealed
                // part1.
                intent = new Intent(BuySucessActivity.this, BasicNaviActivity.class);
                intent.putExtra("lat", data.get(1).getLatitude());
                intent.putExtra("lon", data.get(1).getLongitude());
                startActivity(intent);
                break;

            case R.id.how2use:
                // Both callbacks are empty, so the dialog only displays the "使用说明" title, five
                // numbered usage rules and a "知道了" button.
                MyDialog dialog = new MyDialog.Builder(this).createProposalDialogSucess(new MyDialog.OnChooseYesOrNoListener() {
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
                dialog.show();
                break;

        }
    }
}
