/*
 * Shows a membership card's details and the parks it covers, lets the user pick parks, and starts
 * an Alipay or WeChat purchase. onCreate binds views and registers this screen for WeChat pay
 * results, then initData reads the "id" and "type" extras and the stored location and requests the
 * details. The response fills copyParks with at most two parks, and setinfo renders them. On
 * "buy", the login check, checkIsCheck and the checkboxes build parkIds and passParks, and a pay
 * dialog calls go2pay or go2payWeichArt. The order number saved from the server reply is then
 * forwarded with parkIds and passParks to BuySucessActivity or BuyCheapActivity.
 */
package dorvoto.dorvoto_tinghuasuan.base.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.entity.ActiveDetBean;
import dorvoto.dorvoto_tinghuasuan.base.entity.BuyCardBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.adapter.CheapDetAdapter;
import dorvoto.dorvoto_tinghuasuan.findcarport.activity.BasicNaviActivity;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.order.entity.WeChatPayOrderBean;
import dorvoto.dorvoto_tinghuasuan.user.activity.UserLoginActivity;
import dorvoto.dorvoto_tinghuasuan.util.PayUtil;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import dorvoto.dorvoto_tinghuasuan.util.ToastUtil;
import dorvoto.dorvoto_tinghuasuan.widget.MyDialog;
import dorvoto.dorvoto_tinghuasuan.wxapi.WXPayEntryActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class CheapDetActivity extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener,WXPayEntryActivity.weiChatResult {
    private TextView buyNow;
    private RelativeLayout cardRel;
    private TextView tv_isOpen;
    /**
     * Last stored location, read with a default of 0 and sent to the detail request and
     * MoreParkActivity.
     */
    private Float lat;
    private Float lon;
    private String activeId;
    private String type;
    private CheckBox checkbox,checkbox1;
    /**
     * Every park in the latest detail response; copyParks holds only the ones on screen, and
     * onClick indexes into copyParks.
     */
    private List<ActiveDetBean.DataBean.ParksBean> parks;
    private List<ActiveDetBean.DataBean.ParksBean> copyParks = new ArrayList<>();
    private TextView parkName, distance,tv_price,state_tv;
    private TextView parkName1, distance1,tv_price1,state_tv1;
    private ImageView iv_nav,iv_nav1;
    /**
     * Coordinates of the first and second shown parks, cached by setinfo for the two navigation
     * buttons.
     */
    private double latitude_1,longitude_1;
    private double latitude_2,longitude_2;
    /**
     * Comma-joined ids of the checked parks, rebuilt on each buy click and sent with either
     * payment request.
     */
    private String parkIds;
    private LinearLayout part1;
    private TextView more_park;
    private List<ActiveDetBean.DataBean.ParksBean> passdata;
    private LinearLayout part2;
    private CheapDetAdapter cheapDetAdapter;
    private ActiveDetBean mActiveDetBean;
    /**
     * Checked parks, in checkbox order, forwarded to BuyCheapActivity when a payment fails.
     */
    private ArrayList<ActiveDetBean.DataBean.ParksBean> passParks;
    private MyDialog payDialog;
    /**
     * Set from the server's order reply before the payment SDK runs, so the success and failure
     * paths can pass it on.
     */
    private String orderNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cheap_det);
        initView();
        initData();
    }

    private void initData() {
        activeId = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        // ShareUtil values are stored floats; when nothing is stored the default 0 is sent as the
        // position.
        lat = ShareUtil.getFloat(ShareUtil.CURRENT_LAT, 0, this);
        lon = ShareUtil.getFloat(ShareUtil.CURRENT_LON, 0, this);
        // Type "5" gets one card background and every other type gets the second one.
        cardRel.setBackground(type.equals("5") ? getResources().getDrawable(R.drawable.huiyuan_img_hong) : getResources().getDrawable(R.drawable.huiyuan_img_la));
        // The second section is hidden only for type "1".
        part2.setVisibility(type.equals("1") ? View.GONE : View.VISIBLE);
        loadCardDerData();
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView tittle = (TextView) findViewById(R.id.tv_title);
        tittle.setText("平台会员");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        buyNow = (TextView) findViewById(R.id.buy_now);
        buyNow.setOnClickListener(this);
        cardRel = (RelativeLayout) findViewById(R.id.vip_back);
        tv_isOpen = (TextView) findViewById(R.id.tv_isOpen);
        // Registers this activity with WXPayEntryActivity, so WeChat results come back through
        // sucess() and failed().
        WXPayEntryActivity.setResultListen(this);
        checkbox = (CheckBox) findViewById(R.id.checkbox);
        checkbox.setOnCheckedChangeListener(this);
        checkbox1 = (CheckBox) findViewById(R.id.checkbox_1);
        checkbox1.setOnCheckedChangeListener(this);
        parkName = (TextView) findViewById(R.id.tv_park_name);
        parkName1 = (TextView) findViewById(R.id.tv_park_name_1);
        distance = (TextView) findViewById(R.id.tv_distance);
        distance1 = (TextView) findViewById(R.id.tv_distance_1);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_price1 = (TextView) findViewById(R.id.tv_price_1);
        state_tv = (TextView) findViewById(R.id.state_tv);
        state_tv1 = (TextView) findViewById(R.id.state_tv_1);
        iv_nav = (ImageView) findViewById(R.id.iv_nav);
        iv_nav.setOnClickListener(this);
        iv_nav1 = (ImageView) findViewById(R.id.iv_nav_1);
        iv_nav1.setOnClickListener(this);
        part1 = (LinearLayout) findViewById(R.id.part_1);
        more_park = (TextView) findViewById(R.id.more_park);
        more_park.setOnClickListener(this);
        part2 = (LinearLayout) findViewById(R.id.part_2);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void loadCardDerData() {

        // A user id of 0 is sent when none is stored. Results arrive in onNext only when the
        // request succeeds.
        HttpUtil.getInstance().getActiveDet(String.valueOf(ShareUtil.getInt(ShareUtil.USERID, 0, this)),activeId, lat, lon, "0", new rx.Observer<ActiveDetBean>() {
            @Override
            public void onCompleted() {


            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showShort(CheapDetActivity.this, "加载失败");
            }

            @Override
            public void onNext(ActiveDetBean o) {
                // Any completeCode other than 1 is ignored silently, and the screen keeps its
                // earlier state.
                if (o.getCompleteCode() == 1) {
                    mActiveDetBean = o;
                    // Remaining cards = total minus sent, e.g. 100 total and 37 sent shows 63.
                    tv_isOpen.setText("剩余" + String.valueOf(o.getData().getTotalNumber() - o.getData().getSendNumber()) + "张");
                    parks = o.getData().getParks();
                    copyParks.clear();
                    // Only the first two parks are shown here; the rest are reachable through the
                    // "more" screen.
                    if(parks.size()>2){
                        for (int i = 0; i < 2; i++) {
                            copyParks.add(parks.get(i));
                        }

                    }else {
                        copyParks.addAll(parks);
                    }


                    setinfo(copyParks);


                }
            }
        });


    }

    /**
     * Always fills the first row from index 0. It fills the second row only when the list has more
     * than one park, and the visibility of part1 both shows that row and guards the index-1 reads.
     */
    private void setinfo(List<ActiveDetBean.DataBean.ParksBean> copyParks) {
        if(copyParks.size()>1){
            part1.setVisibility(View.VISIBLE);
        }else {
            part1.setVisibility(View.GONE);
        }

        parkName.setText(copyParks.get(0).getParkName());
        // The raw line value is divided by 1000 and labelled km, e.g. 2500 gives 2 or 2.5
        // depending on the getter's numeric type.
        state_tv.setText(String.valueOf(copyParks.get(0).getLine()/1000) + " km");
        distance.setText(copyParks.get(0).getAddress());
        tv_price.setText("临停价 "+copyParks.get(0).getCharge());
        latitude_1 = copyParks.get(0).getLatitude();
        longitude_1 = copyParks.get(0).getLongitude();

        if (part1.getVisibility() == View.VISIBLE) {
            parkName1.setText(copyParks.get(1).getParkName());
            state_tv1.setText(String.valueOf(copyParks.get(1).getLine()/1000) + " km");
            distance1.setText(copyParks.get(1).getAddress());
            tv_price1.setText("临停价 "+copyParks.get(1).getCharge());
            latitude_2 = copyParks.get(1).getLatitude();
            longitude_2 = copyParks.get(1).getLongitude();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buy_now:
                // No stored mobile number counts as not logged in, so the login screen opens
                // instead of a purchase.
                if(TextUtils.isEmpty(ShareUtil.getString(ShareUtil.MOBILE, "", this))){
                    Intent intent = new Intent(CheapDetActivity.this, UserLoginActivity.class);
                    startActivity(intent);
                    return;
                }

                if (!checkIsCheck()) {
                    return;
                }
                // parkIds and passParks are reset so repeated clicks don't pile up earlier picks.
                // With park ids 7 and 9 both checked, the result is "7,9"; with only the second
                // box checked, it is "9".
                parkIds = "";
                passParks = new ArrayList<>();
                if (checkbox.isChecked()) {
                    parkIds += String.valueOf(copyParks.get(0).getParkId());
                    passParks.add(copyParks.get(0));
                }
                if (checkbox1.isChecked()) {
                    if (TextUtils.isEmpty(parkIds)) {
                        parkIds += String.valueOf(copyParks.get(1).getParkId());
                    } else {
                        parkIds += "," + String.valueOf(copyParks.get(1).getParkId());
                    }
                    passParks.add(copyParks.get(1));
                }

                payOrder();
                break;
            case R.id.iv_nav:
                Intent intent = new Intent(CheapDetActivity.this, BasicNaviActivity.class);
                intent.putExtra("lat",latitude_1);
                intent.putExtra("lon",longitude_1);
                startActivity(intent);
                break;
            case R.id.iv_nav_1:
                Intent intents = new Intent(CheapDetActivity.this, BasicNaviActivity.class);
                intents.putExtra("lat",latitude_2);
                intents.putExtra("lon",longitude_2);
                startActivity(intents);
                break;
            case R.id.more_park:
                // Request code 0 is what onActivityResult matches to take the parks picked on that
                // screen.
                Intent i_more = new Intent(this, MoreParkActivity.class);
                i_more.putExtra("activeId",activeId);
                i_more.putExtra("lat",lat);
                i_more.putExtra("lon",lon);
                i_more.putExtra("type",type);
                startActivityForResult(i_more,0);

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; any returned Intent is accepted.
        if(requestCode == 0 && data != null){
            passdata = (List<ActiveDetBean.DataBean.ParksBean>) data.getSerializableExtra("passdata");
            // checkbox1 is checked first, then checkbox. For types other than "1",
            // onCheckedChanged fires on the second call and clears checkbox1, so only the first
            // park stays selected.
            if(passdata.size() > 1){
                checkbox1.setChecked(true);
            }
            checkbox.setChecked(true);
            // copyParks is replaced after rendering so later buy clicks read ids from the same
            // parks now shown.
            setinfo(passdata);
            copyParks.clear();
            copyParks.addAll(passdata);

        }
    }

    /**
     * Shows the payment choice. Each option dismisses the dialog first; the Dorvoto option only
     * shows a notice and starts no payment.
     */
    private void payOrder() {
        payDialog = new MyDialog.Builder(this).createPayDialog(new MyDialog.PayDialogListener() {
            @Override
            public void chooseAlipay() {
                payDialog.dismiss();
                go2pay();

            }

            @Override
            public void chooseWechatPay() {
                payDialog.dismiss();
                go2payWeichArt();

            }

            @Override
            public void chooseDorvotoPay() {
                payDialog.dismiss();
                Toast.makeText(CheapDetActivity.this,"后续开通",Toast.LENGTH_SHORT).show();
            }
        });
        payDialog.show();

    }

    /**
     * Sends the WeChat order request. On success it stores orderNo, then hands the pay info to
     * PayUtil with the application context. The final result comes back later through sucess() or
     * failed().
     */
    private void go2payWeichArt() {
        HttpUtil.getInstance().buyCardWeichart(String.valueOf(ShareUtil.getInt(ShareUtil.USERID, 0, this)), activeId, parkIds, "11", "1", new Observer<WeChatPayOrderBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("啥哦","失败原因"+e.toString());
                ToastUtil.showShort(CheapDetActivity.this, "下单失败");
            }

            @Override
            public void onNext(WeChatPayOrderBean weChatPayOrderBean) {
                Log.e("啥哦","支付成功");
                if (weChatPayOrderBean.getCompleteCode() == 1) {
                    Log.e("啥哦","支付成功xxx");
                    weChatPayOrderBean.getData().getPayInfo();
                    orderNo = weChatPayOrderBean.getData().getOrderNo();
                    PayUtil.weChatCardPay(weChatPayOrderBean.getData().getPayInfo(), getApplicationContext(), weChatPayOrderBean.getData().getOrderNo());

                } else {
                    ToastUtil.showShort(CheapDetActivity.this, weChatPayOrderBean.getReasonMessage());
                }

            }
        });
    }

    /**
     * Sends the Alipay order request and runs the payment with this activity, so its listener can
     * open the next screen directly.
     */
    private void go2pay() {

        HttpUtil.getInstance().buyCard(String.valueOf(ShareUtil.getInt(ShareUtil.USERID,0,this)), activeId, parkIds, "12", "2", new Observer<BuyCardBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showShort(CheapDetActivity.this, "下单失败");
            }

            @Override
            public void onNext(BuyCardBean buyCardBean) {

                if (buyCardBean.getCompleteCode() == 1) {
                    orderNo = buyCardBean.getData().getOrderNo();
                    PayUtil.getInstance().aliPay(buyCardBean.getData().getPayInfo(), CheapDetActivity.this, new PayUtil.AliPayListener() {
                        @Override
                        public void onPaySuccess(String payType, String orderId) {

                            // Success only opens the result screen; this activity stays on the
                            // back stack.
                            Intent intent = new Intent(CheapDetActivity.this,BuySucessActivity.class);
                            intent.putExtra("type", type);
                            intent.putExtra("orderNo", orderNo);
                            startActivity(intent);
                        }

                        @Override
                        public void onPayFailure(String payType, String orderId) {
                            Intent intent = new Intent(CheapDetActivity.this, BuyCheapActivity.class);
                            intent.putExtra("parkIds",parkIds);
                            intent.putExtra("activeId",activeId);
                            intent.putExtra("orderNo",orderNo);
                            // mActiveDetBean must already be loaded, because its value is
                            // forwarded as "number".
                            intent.putExtra("number",String.valueOf(mActiveDetBean.getData().getValue()));
                            Bundle bundle=new Bundle();
                            bundle.putSerializable("data",passParks);
                            intent.putExtra("type",type);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            // After a failure this screen is closed, leaving BuyCheapActivity to
                            // finish the order with the saved orderNo.
                            finish();
                        }

                        @Override
                        public void onPayWaiting(String payType, String orderId) {
                            Toast.makeText(CheapDetActivity.this, R.string.pay_wait, Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    ToastUtil.showShort(CheapDetActivity.this, buyCardBean.getReasonMessage());
                }
            }
        });
    }

    /**
     * With one park shown, the first box must be checked. With two shown, type "1" needs both
     * checked and other types need one; otherwise a toast is shown and false is returned.
     */
    private boolean checkIsCheck() {
        // A GONE part1 means only one park is shown. In that case control falls through to the
        // final return true once the first box is checked.
        if (part1.getVisibility() == View.GONE) {
            if(!checkbox.isChecked()){
                ToastUtil.showShort(this, "请选择车场");
                return false;
            }
        } else {
            if(!checkbox.isChecked() && !checkbox1.isChecked()){
                ToastUtil.showShort(this, "请选择车场");
                return false;
            } else {
                // For types other than "1", one checked box is enough here, because
                // onCheckedChanged keeps at most one checked.
                if((checkbox.isChecked()&&checkbox1.isChecked()) || !type.equals("1")){
                    return true;
                }else {
                    ToastUtil.showShort(this, "请选择两个车场");
                    return false;
                }

            }

        }
        return true;

    }



    /**
     * For types other than "1", the two boxes act like radio buttons: checking one clears the
     * other. Unchecking never re-checks anything, so both can end up clear, and checkIsCheck
     * catches that. Type "1" leaves the boxes independent.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {

            case R.id.checkbox:

                if (!type.equals("1")) {
                    if (isChecked) {
                        checkbox1.setChecked(false);
                    }

                }
                break;
            case R.id.checkbox_1:

                if (!type.equals("1")) {
                    if (isChecked) {

                        checkbox.setChecked(false);
                    }
                }

                break;
        }


    }
    /**
     * Called through the WeChat result listener; it passes the same extras as the Alipay success
     * path.
     */
    @Override
    public void sucess() {

        Intent intent = new Intent(CheapDetActivity.this,BuySucessActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("orderNo", orderNo);
        startActivity(intent);
    }

    /**
     * Same hand-off as the Alipay failure path, also depending on mActiveDetBean, passParks and
     * orderNo being set.
     */
    @Override
    public void failed() {
        Log.e("啥啊","失败了啊");
        Intent intent = new Intent(CheapDetActivity.this, BuyCheapActivity.class);
        intent.putExtra("parkIds",parkIds);
        intent.putExtra("activeId",activeId);
        intent.putExtra("orderNo",orderNo);
        intent.putExtra("number",String.valueOf(mActiveDetBean.getData().getValue()));
        Bundle bundle=new Bundle();
        bundle.putSerializable("data",passParks);
        intent.putExtra("type",type);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();

    }
}
