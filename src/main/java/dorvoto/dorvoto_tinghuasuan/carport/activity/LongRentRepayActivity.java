/*
 * Shows a parking space's long-term rental and lets the user renew it through Alipay. onCreate
 * reads the record id from the intent and calls loadData. loadData fills the labels and, from the
 * card type, works out how many months to add and the new end date. Tapping the pay label opens a
 * payment dialog. chooseAlipay builds the order and sign request from the loaded record and the
 * new end date, asks the server for a signed payment string and hands it to PayUtil. The other two
 * payment choices only close the dialog and show a notice.
 */
package dorvoto.dorvoto_tinghuasuan.carport.activity;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.carport.entity.LongRentCarportDetailBean;
import dorvoto.dorvoto_tinghuasuan.carport.entity.LongRentCarportRepaySignBean;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.util.DateUtil;
import dorvoto.dorvoto_tinghuasuan.util.PayUtil;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import dorvoto.dorvoto_tinghuasuan.widget.MyDialog;

import java.util.Calendar;
import java.util.Date;

import rx.Observer;

/**
 * 车位续租订单
 */

public class LongRentRepayActivity extends BaseActivity implements View.OnClickListener,MyDialog.PayDialogListener {
    /**
     * Intent extra key for the record id. A missing extra yields 0, and that 0 is still sent to
     * the server.
     */
    public static final String ID = "id";
    //上个界面级联下来的Id
    private int id;
    private MyDialog payDialog;

    //页面控件声明
    private SwipeRefreshLayout srlShow;
    private TextView tvCardType;
    private TextView tvPrice;
    private TextView tvParkName;
    private TextView tvTime;
    private TextView tvCarNo;
    private TextView tvAddress;
    private TextView tvPay;

    /**
     * Record from the last successful load. It stays null until then, and chooseAlipay refuses to
     * pay while it is null.
     */
    private LongRentCarportDetailBean.DataBean data;
    /**
     * Months added to the current end date: 1, 3, 6 or 12 by card type. An unrecognised card type
     * keeps the previous value (0 on the first load), which makes the new end equal to the current
     * end.
     */
    private int orderType=0;
    /**
     * Plan name sent as monthlyMode in the order JSON. It is set together with orderType, so an
     * unrecognised card type leaves it unchanged too.
     */
    private String orderTypeString;
    /**
     * Renewal end date text. loadData derives it, and it is used as endDate in both JSON strings
     * built in chooseAlipay.
     */
    private String newEndString;
    private String endTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_long_rent_repay);
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        id = getIntent().getIntExtra(ID, 0);
        srlShow = (SwipeRefreshLayout)findViewById(R.id.srl_show);
        // Pull-to-refresh starts disabled. loadData enables it only after a failure or a false
        // result, so the user can pull to retry.
        srlShow.setEnabled(false);
        srlShow.setColorSchemeResources(R.color.swipe_color);
        srlShow.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LongRentRepayActivity.this.loadData();
            }
        });
        tvCardType = (TextView)findViewById(R.id.tv_card_type);
        tvPrice = (TextView)findViewById(R.id.tv_price);
        tvParkName = (TextView)findViewById(R.id.tv_park_name);
        tvTime = (TextView)findViewById(R.id.tv_time);
        tvCarNo = (TextView)findViewById(R.id.tv_car_no);
        tvAddress = (TextView)findViewById(R.id.tv_address);
        tvPay = (TextView)findViewById(R.id.tv_pay);
        tvPay.setOnClickListener(LongRentRepayActivity.this);
        // The dialog calls back into chooseAlipay, chooseWechatPay or chooseDorvotoPay on this
        // activity.
        payDialog = new MyDialog.Builder(LongRentRepayActivity.this).createPayDialog(LongRentRepayActivity.this);
        loadData();
    }

    private void loadData(){
        // Shows the spinner while the detail request for id is in flight.
        srlShow.setRefreshing(true);
        HttpUtil.getInstance().getLongRentCarportDetail(new Observer<LongRentCarportDetailBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                srlShow.setRefreshing(false);
                srlShow.setEnabled(true);
                Toast.makeText(LongRentRepayActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(LongRentCarportDetailBean longRentCarportDetailBean) {
                srlShow.setRefreshing(false);
                // A response turns pull-to-refresh off again, so no retry is offered once data is
                // shown; the else branch below turns it back on.
                srlShow.setEnabled(false);
                if(longRentCarportDetailBean.isResult()){
                    data = longRentCarportDetailBean.getData();
                    tvCardType.setText(data.getCardType());
                    tvPrice.setText(data.getPrice() + "元");
                    tvParkName.setText(data.getParkName());
                    // Only the first ten characters of each time are displayed, and a shorter
                    // string throws here. The untrimmed end time is still parsed below and sent as
                    // startDate in the order.
                    String startTime = data.getStartTime().substring(0, 10);
                    endTime = data.getEndTime().substring(0, 10);
                    tvTime.setText(startTime + "至" + endTime);
                    tvCarNo.setText(data.getCarNo());
                    tvAddress.setText(data.getAddress());
                    if(data.getCardType().equals("月度卡")){
                        orderType=1;
                        orderTypeString="month";
                    } else if (data.getCardType().equals("季度卡")) {
                        orderType=3;
                        orderTypeString="quarter";

                    }else if(data.getCardType().equals("半年卡")){
                        orderType=6;
                        orderTypeString="halfyear";

                    }else if(data.getCardType().equals("年度卡")){
                        orderType=12;
                        orderTypeString="year";

                    }
                    // Parses the full, untrimmed end time and then moves it forward by orderType
                    // months.
                    Date date = DateUtil.stringToDate(data.getEndTime(), 134);
                    Calendar calendar= Calendar.getInstance();
                    calendar.setTime(date);
                    // Calendar.add clamps the day when the target month is shorter. For a quarter
                    // card, an end on the 31st moves three months on and lands on the 30th if that
                    // month has only 30 days. The year rolls over as needed.
                    calendar.add(Calendar.MONTH,orderType);
                    Date newEndTime=calendar.getTime();
                    newEndString=DateUtil.dateToString(newEndTime,0);

                }else{
                    Snackbar.make(srlShow, longRentCarportDetailBean.getMsg(), Snackbar.LENGTH_SHORT).show();
                    // A false result shows the server message and enables pull-to-refresh for a
                    // retry. data keeps any earlier value.
                    srlShow.setEnabled(true);
                }
            }
        },id);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_pay:
                payDialog.show();
                break;
        }
    }

    @Override
    public void chooseAlipay() {
        payDialog.dismiss();
        // Guards against a tap that comes before the detail has loaded.
        if(data == null){
            Toast.makeText(this,R.string.service_error_notice,Toast.LENGTH_SHORT).show();
            return;
        }
        //创建订单
        String orderJson = "{\"carNo\":\""+data.getCarNo()+"\",\"endDate\":\""+newEndString+"\",\"mobile\":\""+
             ShareUtil.getString(ShareUtil.MOBILE,"",this)+"\",\"id\":\""+data.getId()+"\",\"monthlyMode\":\""+
                orderTypeString+"\",\"number\":\"1\",\"parkId\":\""+data.getParkId()+"\",\"receivableAmount\":\""+
                data.getPrice()+"\",\"requestAmount\":\""+data.getPrice()+"\",\"startDate\":\""+data.getEndTime()+"\"}";
        // The renewal runs from the current end time to newEndString. The price fills both
        // receivableAmount and requestAmount, and the mobile number comes from saved preferences
        // with an empty default.
        String zfb = "{\"endDate\":\""+newEndString+"\",\"startDate\":\""+data.getEndTime()+"\",\"balance\":\"0\"}";
        //申请签发
        String phone=ShareUtil.getString(ShareUtil.MOBILE,"",this);
        // Sends the phone number, the order JSON and the Alipay JSON to the server. Only a true
        // result carries the signed string that is passed to PayUtil.aliPay.
        HttpUtil.getInstance().getLongRentCarportRepaySign(new Observer<LongRentCarportRepaySignBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(LongRentRepayActivity.this,R.string.service_error_notice,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(LongRentCarportRepaySignBean longRentCarportRepaySignBean) {
                // A false result shows a notice and leaves the screen open.
                if(longRentCarportRepaySignBean.isResult()){
                    PayUtil.getInstance().aliPay(longRentCarportRepaySignBean.getData(), LongRentRepayActivity.this,new PayUtil.AliPayListener() {
                        @Override
                        public void onPaySuccess(String resultStatus, String memo) {
                            Toast.makeText(LongRentRepayActivity.this,R.string.pay_success,Toast.LENGTH_SHORT).show();
                            // Only a successful payment closes the screen. Failure and waiting
                            // results show a notice and leave it open.
                            LongRentRepayActivity.this.finish();
                        }

                        @Override
                        public void onPayFailure(String resultStatus, String memo) {
                            Toast.makeText(LongRentRepayActivity.this,R.string.pay_failure,Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onPayWaiting(String resultStatus, String memo) {
                            Toast.makeText(LongRentRepayActivity.this,R.string.pay_wait,Toast.LENGTH_SHORT).show();
                        }
                    });
                }else{
                    Toast.makeText(LongRentRepayActivity.this,R.string.service_error_notice,Toast.LENGTH_SHORT).show();
                }
            }
        },phone,orderJson,zfb);
    }

    @Override
    public void chooseWechatPay() {
        payDialog.dismiss();
        // No order is created for this choice: the dialog closes and a notice is shown.
        Toast.makeText(this,R.string.waiting_open_model,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void chooseDorvotoPay() {
        // Same as chooseWechatPay: no order is created.
        payDialog.dismiss();
        Toast.makeText(this,R.string.waiting_open_model,Toast.LENGTH_SHORT).show();
    }
}
