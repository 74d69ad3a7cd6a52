/*
 * Shows the notice that a booking was cancelled, with the park, space, plate and booking times.
 * With no Intent action, it reads the cancel type and an optional ReservationDetBean.DataBean from
 * the extras and fills the views at once. With an action, it reads the "bizcode" extra and fetches
 * the reservation details from the server, filling the views only when the reply's complete code
 * is 1. The single button opens NewMainActivity with type "reBook".
 */
package dorvoto.dorvoto_tinghuasuan.carportmarket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.base.activity.NewMainActivity;
import dorvoto.dorvoto_tinghuasuan.findcarport.entity.CarportBookBean;
import dorvoto.dorvoto_tinghuasuan.findcarport.entity.ReservationDetBean;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.util.DateUtil;
import dorvoto.dorvoto_tinghuasuan.util.PositionUtil;

import rx.Observer;

public class CanceBookActivity extends BaseActivity implements View.OnClickListener {
    private static int parkID;
    private TextView tv_count_down;
    private TextView tv_parking_name;
    private TextView tv_parking_adress;
    private LinearLayout ll_parking_details;
    private TextView tv_parking_num;
    private LinearLayout ll_car_no;
    private TextView tv_plate_number;
    private TextView tv_order_time;
    private TextView tv_count_down_end;
    private TextView tv_book_arrive;
    private CarportBookBean carportBookBean;
    public static final String BEAN = "bean";
    public static final String INTENT_TYPE="intnet_type";

    private int intnetType;
    private int type;//0 手动取消预约  1超时未停取消预约
    private ReservationDetBean.DataBean data;
    private String mAction;
    private String bizcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operator_cance_carport);
        findView();
        mAction=getIntent().getAction();
        // A null action means an in-app launch carrying extras. Any action means the details must
        // be fetched by bizcode.
        if (null==mAction){
            // The personal-carport screen sends a CarportBookBean here: only the notice shows then.
            data = getIntent().getSerializableExtra(BEAN) instanceof ReservationDetBean.DataBean ? (ReservationDetBean.DataBean) getIntent().getSerializableExtra(BEAN) : null;
            // Defaults to 0, the manual-cancel case, when the sender leaves out the extra.
            type = getIntent().getIntExtra(CANCE_TYPE, 0);
            initDatas();
        }else{
            bizcode=getIntent().getStringExtra("bizcode");
            lookDet();
        }
    }

    private void initDatas() {
        // Any positive type shows the timeout notice, while 0 or a negative type shows the
        // manual-cancel one.
        if (type > 0) {
            tv_count_down.setText("未按时降锁停车，系统已自动取消");
        } else {
            tv_count_down.setText("您已取消预约");
        }

        // Without data only the notice text changes, and the other views keep their layout
        // defaults.
        if (data!=null){
            tv_parking_name.setText(data.getPark().getName());
            // The space row becomes visible only when both the car space and its name exist. A
            // missing car space hides ll_car_no instead.
            if (data.getCarSpace()!=null){
                if (data.getCarSpace().getName()!=null){
                    findViewById(R.id.ll_car).setVisibility(View.VISIBLE);
                    tv_parking_num.setText(data.getCarSpace().getName());
                }
            }else{
                ll_car_no.setVisibility(View.GONE);
            }

            // The start and end times arrive as longs and are turned into display strings by
            // DateUtil.longToDate.
            String orderStartTime=DateUtil.longToDate(data.getReservationRecord().getStartTime());
            tv_order_time.setText(orderStartTime);

            double distance = PositionUtil.getDistance(data.getPark().getLatitude(),
                    data.getPark().getLongitude(), this);
            tv_parking_adress.setText(distance + "km|" +data.getPark().getAddress());
            // A null plate number leaves the layout's default text in place.
            if (data.getPark().getPlateNumber()!=null){
                tv_plate_number.setText(data.getPark().getPlateNumber());
            }
            String orderEndTime=DateUtil.longToDate(data.getReservationRecord().getEndTime());
            tv_count_down_end.setText("请在" + orderEndTime + "之前降锁停车");
        }
    }

    public void findView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title_tv = (TextView) findViewById(R.id.tv_title);
        title_tv.setText(getString(R.string.title_activity_cance_book));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_count_down = (TextView) findViewById(R.id.tv_count_down);
        tv_parking_name = (TextView) findViewById(R.id.tv_parking_name);
        tv_parking_adress = (TextView) findViewById(R.id.tv_parking_adress);
        ll_parking_details = (LinearLayout) findViewById(R.id.ll_parking_details);
        ll_parking_details.setOnClickListener(this);

        tv_parking_num = (TextView) findViewById(R.id.tv_parking_num);
        ll_car_no = (LinearLayout) findViewById(R.id.ll_car_no);
        tv_plate_number = (TextView) findViewById(R.id.tv_plate_number);
        tv_order_time = (TextView) findViewById(R.id.tv_order_time);
        tv_count_down_end = (TextView) findViewById(R.id.tv_count_down_end);
        tv_book_arrive = (TextView) findViewById(R.id.tv_book_arrive);
        tv_book_arrive.setOnClickListener(this);


    }
    /**
     * Network errors and replies whose complete code is not 1 are ignored, so initDatas never runs
     * and even the notice text keeps its layout default.
     */
    private void lookDet(){
        HttpUtil.getInstance().getReservationDet(new Observer<ReservationDetBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ReservationDetBean reservationDetBean) {
                if (reservationDetBean.getCompleteCode()==1){
                    data = reservationDetBean.getData();
                    initDatas();
                }
            }
        }, bizcode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_book_arrive:
                // Asks the main screen to start a new booking through the "reBook" type extra,
                // then closes this notice.
                Intent intent_arrive = new Intent(CanceBookActivity.this, NewMainActivity.class);
                intent_arrive.putExtra("type","reBook");
                startActivity(intent_arrive);
                finish();
                break;
        }
    }

    /**
     * Extra key "type" for the cancel type, which BookPersonalCarportDetailActivity also uses when
     * it opens this screen.
     */
    public static final String CANCE_TYPE ="type";
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back only finishes this screen and consumes the event, with no navigation to the main
        // screen.
        if (keyCode==KeyEvent.KEYCODE_BACK){
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stores the park id in a static field, so the value is shared by every instance of this
     * screen.
     */
    public static void setParkId(int parkId){
        parkID=parkId;
    }
}
