/*
 * Shows a personal-carport booking passed in an Intent extra and counts down the seconds left to
 * park. onCreate reads the CarportBookBean and the launch type, seeds the counter from keepTime,
 * binds the views in findView, and posts the runnable on the Handler. The runnable reposts itself
 * every second until the counter reaches zero, then opens CanceBookActivity with cancel type 1.
 * The buttons lead to a scan-to-park screen, a map navigation screen, or a confirm dialog that
 * cancels the booking on the server and then also opens CanceBookActivity. onDestroy removes the
 * pending tick.
 */
package dorvoto.dorvoto_tinghuasuan.carportmarket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.base.activity.NewMainActivity;
import dorvoto.dorvoto_tinghuasuan.findcarport.activity.BasicNaviActivity;
import dorvoto.dorvoto_tinghuasuan.findcarport.entity.CancelBookBean;
import dorvoto.dorvoto_tinghuasuan.findcarport.entity.CarportBookBean;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.util.ImageUtil;
import dorvoto.dorvoto_tinghuasuan.util.PositionUtil;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import dorvoto.dorvoto_tinghuasuan.widget.MyDialog;

import rx.Observer;

public class BookPersonalCarportDetailActivity extends BaseActivity implements View.OnClickListener{
    public static final String BEAN="bean";
    /**
     * Extra key for the launch type. When the extra is absent, intnetType stays -1, and leaving by
     * back or by the toolbar arrow starts NewMainActivity first.
     */
    public static final String INTENT_TYPE="intnet_type";

    private CarportBookBean data;
    private int intnetType;
    private TextView tv_time_h;
    private TextView tv_time_m;
    private TextView tv_time_s;

    /**
     * Seconds left in the booking. It is set only when a bean arrived, and the runnable decrements
     * it once per tick.
     */
    private long time;

    private int hei=0;
    private LinearLayout contentLl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_operator_book_carport);

        data = (CarportBookBean) getIntent().getSerializableExtra(BEAN);
        intnetType = getIntent().getIntExtra(INTENT_TYPE,-1);
        if (data != null) {
            time=  data.getData().getKeepTime();

        }
        findView();
        // The first tick runs one second after creation, so the first value shown is keepTime
        // minus one.
        handler.postDelayed(runnable, 1000);//启动
    }
    Handler handler=new Handler();
    Runnable runnable=new Runnable(){
        @Override
        public void run() {
            // The counter is decremented before formatting, so each tick shows the time that
            // remains after that second.
            time--;
            String timeStr=formatLongToTimeStr(time);
            // Splits on the full-width colon that formatLongToTimeStr inserts, giving hours,
            // minutes and seconds in that order.
            String[] strings=timeStr.split("：");
            for (int i=0;i<strings.length;i++){
                if (i==0){
                    // Parts under 10 get a leading zero, and hours and minutes also get a trailing
                    // colon. For example, 3725 seconds formats as 1：2：5 and is shown as 01: 02:
                    // 05.
                    if (Integer.valueOf(strings[0])>9){
                        tv_time_h.setText(strings[0]+":");
                    }else{
                        tv_time_h.setText("0"+strings[0]+":");
                    }
                }
                if (i==1){
                    if (Integer.valueOf(strings[1])>9){
                        tv_time_m.setText(strings[1]+":");
                    }else{
                        tv_time_m.setText("0"+strings[1]+":");
                    }
                }
                if (i==2){
                    if (Integer.valueOf(strings[2])>9){
                        tv_time_s.setText(strings[2]+"");
                    }else{
                        tv_time_s.setText("0"+strings[2]);
                    }
                }
            }
            // Only a counter of exactly zero opens the auto-cancel screen, with cancel type 1 so
            // it shows the timeout notice. If keepTime was 0 or less, the first tick makes the
            // counter negative, so neither this branch nor the repost runs and the countdown
            // stops.
            if (time==0){
                Intent intent=new Intent(BookPersonalCarportDetailActivity.this, CanceBookActivity.class);
                intent.putExtra("bean",data);
                intent.putExtra(CanceBookActivity.CANCE_TYPE,1);
                startActivity(intent);
                finish();
            }
            // The runnable reposts itself only while time remains, which ends the loop at zero.
            if (time>0){
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Narrows the long to int, then splits it into hours, minutes and seconds joined by full-width
     * colons, without padding. For example, 3725 gives 62 minutes and 5 seconds, then 1 hour and 2
     * minutes, so the result is 1：2：5.
     */
    public String formatLongToTimeStr(Long l) {
        int hour = 0;
        int minute = 0;
        int second = (int) (long) l;
        if (second >= 60) {
            minute = second / 60;         //取整
            second = second % 60;         //取余
        }
        if (minute >= 60) {
            hour = minute / 60;
            minute = minute % 60;
        }
        String strtime = hour + "：" + minute + "：" + second;
        return strtime;
    }
    public void findView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title_tv = (TextView) findViewById(R.id.tv_title);
        title_tv.setText(getString(R.string.title_activity_operator_book_carport));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no launch type, the main screen is started before this one finishes.
                if (intnetType<0){
                    startActivity(new Intent(BookPersonalCarportDetailActivity.this,NewMainActivity.class));
                }
                finish();
            }
        });
        tv_time_h=(TextView)findViewById(R.id.tv_time_h);
        tv_time_m=(TextView)findViewById(R.id.tv_time_m);
        tv_time_s=(TextView)findViewById(R.id.tv_time_s);

        TextView tv_parking_name = (TextView) findViewById(R.id.tv_parking_name);
        TextView tv_parking_adress = (TextView) findViewById(R.id.tv_parking_adress);
        LinearLayout ll_parking_details = (LinearLayout) findViewById(R.id.ll_parking_details);
        ll_parking_details.setOnClickListener(this);

        LinearLayout ll_car_no=(LinearLayout)findViewById(R.id.ll_car_no);
        TextView tv_parking_num = (TextView) findViewById(R.id.tv_parking_num);
        TextView tv_plate_number = (TextView) findViewById(R.id.tv_plate_number);
        TextView tv_count_down_end = (TextView) findViewById(R.id.tv_count_down_end);
        TextView tv_order_time = (TextView) findViewById(R.id.tv_order_time);
        TextView tv_book_arrive = (TextView) findViewById(R.id.tv_book_arrive);
        TextView tv_book_cancel = (TextView) findViewById(R.id.tv_book_cancel);
        AppCompatImageView map_iv=(AppCompatImageView)findViewById(R.id.map_iv);
        // Views are filled, and the arrive, cancel and map listeners set, only when a bean
        // arrived. Without one those views keep their layout defaults and ignore taps.
        if (data!=null){
            double distance = PositionUtil.getDistance(data.getData().getLatitude(),
                    data.getData().getLongitude(), BookPersonalCarportDetailActivity.this);
            tv_parking_name.setText(data.getData().getName());
            tv_parking_adress.setText(distance + "km|" +data.getData().getParkAddress());
            // Gated lots always show the plate row. Other lots show it only when carNo is non-null
            // and differs from the literal 预约进程.
            if (data.getData().isLotGate()){
                ll_car_no.setVisibility(View.VISIBLE);
                tv_plate_number.setText(data.getData().getCarNo());
            }else {
                if (data.getData().getCarNo()!=null&&!"预约进程".equals(data.getData().getCarNo())){
                    ll_car_no.setVisibility(View.VISIBLE);
                    tv_plate_number.setText(data.getData().getCarNo());
                }else {
                    ll_car_no.setVisibility(View.GONE);
                }
            }
            tv_parking_num.setText(data.getData().getCarSpaceName());
            tv_count_down_end.setText("请在" + data.getData().getEndTime() + "之前降锁停车");
            tv_order_time.setText(data.getData().getStartTime());
            ImageUtil.loadBigPictureImage(this, data.getData().getMapUrl(), map_iv);

            tv_book_arrive.setOnClickListener(this);
            tv_book_cancel.setOnClickListener(this);
            map_iv.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_book_arrive:
                Intent intent_arrive = new Intent(BookPersonalCarportDetailActivity.this, ScanCodeParkingActivity.class);

                // Passes the park code to the scan screen under the extra key "ss".
                intent_arrive.putExtra("ss",data.getData().getParkCode());
                startActivity(intent_arrive);
                break;
            case R.id.tv_book_cancel:
                setCancel();
                break;
            case R.id.map_iv:
                Intent intent=new Intent(BookPersonalCarportDetailActivity.this,BasicNaviActivity.class);
                intent.putExtra("lat",data.getData().getLatitude());
                intent.putExtra("lon",data.getData().getLongitude());
                startActivity(intent);
                break;
        }
    }

    /**
     * Only the yes choice sends the cancel request, and the no choice does nothing.
     */
    public void setCancel() {
        new MyDialog.Builder(this).createYesNoDialog(new MyDialog.OnChooseYesOrNoListener() {
            @Override
            public void chooseYes() {
                setCancelBook();
            }

            @Override
            public void chooseNo() {
            }
        }, getString(R.string.book_detail_title), getString(R.string.book_detail_msg), getString(R.string.book_detail_yes), getString(R.string.book_detail_no)).show();
    }

    /**
     * Shows a loading dialog and sends the cancel request with the mobile number stored by
     * ShareUtil, which defaults to an empty string. The dialog is dismissed on both success and
     * error.
     */
    public void setCancelBook(){
        MyDialog myDialog=new MyDialog.Builder(this).createLoadingDialog();
        myDialog.show();
        HttpUtil.getInstance().cancelBook(new Observer<CancelBookBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                myDialog.dismiss();
                Toast.makeText(BookPersonalCarportDetailActivity.this,"取消失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(CancelBookBean cancelBookBean) {
                myDialog.dismiss();
                // A complete code of 1 means success. setIntentData(2) opens CanceBookActivity
                // without a cancel type, so it reads 0 and shows the manual-cancel notice. Any
                // other code shows the server's reason message instead.
                if (cancelBookBean.getCompleteCode()==1){
                    Toast.makeText(BookPersonalCarportDetailActivity.this,"取消成功",Toast.LENGTH_SHORT).show();
                    setIntentData(2);
                    setResult(1);
                    finish();
                }else{
                    Toast.makeText(BookPersonalCarportDetailActivity.this,cancelBookBean.getReasonMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        }, ShareUtil.getString(ShareUtil.MOBILE,"",this));
    }

    /**
     * Only 2 maps to a screen. Any other value leaves the intent null, so nothing starts and the
     * screen stays open.
     */
    public void setIntentData(int  p) {
        Intent intent = null;
        switch (p) {
            case 2:
                intent = new Intent(BookPersonalCarportDetailActivity.this, CanceBookActivity.class);
                break;
        }
        if (intent != null) {
            intent.putExtra(BEAN,data);
            startActivity(intent);
            finish();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key behaves like the toolbar arrow: without a launch type it opens the main
        // screen, then it finishes and consumes the event.
        if (keyCode==KeyEvent.KEYCODE_BACK){
            if (intnetType<0){
                startActivity(new Intent(this,NewMainActivity.class));
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending tick stops the countdown, so the runnable cannot launch
        // CanceBookActivity after this screen is gone.
        handler.removeCallbacks(runnable);
    }
}
