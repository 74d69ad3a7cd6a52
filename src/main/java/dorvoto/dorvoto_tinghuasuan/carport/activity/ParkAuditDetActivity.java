/*
 * Shows the audit result for one parking-space registration, fetched from the server using the int
 * "id" extra. onCreate sets the toolbar title and back navigation, then calls initData to send the
 * request, then initView to look up the views. The response is passed to setInfo, which writes
 * into those view fields, so it relies on initView having run before a response is delivered. A
 * failed request or a completeCode other than 1 shows the same service-error toast, and the views
 * keep their layout defaults.
 */
package dorvoto.dorvoto_tinghuasuan.carport.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.carport.entity.ParkAuitDetBean;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;

import rx.Observer;

/**
 * 停车场审核详情页
 */

public class ParkAuditDetActivity extends BaseActivity {

    private android.widget.TextView actionTitle;
    private TextView msg1;
    private TextView msg2;
    private TextView park_state;
    private TextView park_name;
    private TextView phone_num;
    private TextView name;
    private TextView park_address;
    private TextView park_along;
    private ImageView iv_state;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parkaudit_det);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        actionTitle = (TextView) findViewById(R.id.tv_title);
        actionTitle.setText("审核详情");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initData();
        initView();
    }

    /**
     * A null data leaves every view as laid out. Only status values 0, 1 and 2 change the message
     * lines, icon and status label; any other value leaves them untouched while the rest of the
     * fields are still filled.
     */
    private void setInfo(ParkAuitDetBean.DataBean data){
        if(data != null){

            //处理信息描述
            String msg = data.getRemark();
            switch (data.getAuditingStatus()){
                case 0:     //审核中
                    msg1.setText("您的车位信息我们已经收到,工作人员正在核");
                    msg2.setText("实处理");
                    iv_state.setImageDrawable(getResources().getDrawable(R.drawable.look_ing));
                    park_state.setText("审核中");
                    park_state.setTextColor(Color.parseColor("#f9aa1e"));
                    break;
                case 1:     //通过
                    msg1.setText("恭喜您车位注册通过审核请您保持电话畅通,稍后");
                    msg2.setText("将有工作人员跟您联系");
                    iv_state.setImageDrawable(getResources().getDrawable(R.drawable.look_ok));
                    park_state.setText("已通过");
                    park_state.setTextColor(Color.parseColor("#00bbcf"));
                    break;
                case 2:     //未通过
                    // A rejection remark is split across two lines. A null remark leaves both
                    // lines unchanged, and one shorter than 22 characters goes whole into msg1. A
                    // longer one keeps its last 14 characters for msg2 and the rest for msg1, so a
                    // 30-character remark shows 16 characters then 14.
                    if(msg != null){
                        if(msg.length() < 22){
                            msg1.setText(msg);
                        }else{
                            String str2 = msg.substring(msg.length()-14);
                            String str1 = msg.substring(0,msg.length()-14);
                            msg1.setText(str1);
                            msg2.setText(str2);
                        }
                    }
                    iv_state.setImageDrawable(getResources().getDrawable(R.drawable.look_stop));
                    park_state.setText("未通过");
                    park_state.setTextColor(Color.parseColor("#f12929"));
                    break;
            }

            //车场名
            park_name.setText(data.getParkName());
            //地址
            park_address.setText(data.getParkAddress());

            //隶属关系
            switch (data.getCarspaceAscription()){
                // Ascription values other than 0 and 1 leave park_along at its layout default.
                case 0:     //物业租用
                    park_along.setText("物业租用");
                    break;
                case 1:     //个人购买
                    park_along.setText("个人购买");
                    break;
            }

            //电话号码
            if(TextUtils.isEmpty(data.getCarspaceMobile())){
                // A null or empty mobile number shows "--" instead of a blank field.
                phone_num.setText("--");
            }else{
                phone_num.setText(data.getCarspaceMobile());
            }

            //名字
            if(TextUtils.isEmpty(data.getCarspaceName())){
                name.setText("--");
            }else{
                name.setText(data.getCarspaceName());
            }
        }
    }

    private void initData() {
        // Without the extra, id defaults to 0 and is still sent as the request id.
        int id = getIntent().getIntExtra("id", 0);
        Log.e("什么鬼","id  " + id);
        HttpUtil.getInstance().getParkAuitDet(String.valueOf(id), new Observer<ParkAuitDetBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(ParkAuditDetActivity.this,
                        R.string.service_error_notice, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(ParkAuitDetBean parkAuitDetBean) {
                // Only completeCode 1 counts as success. Any other code gives the same toast as a
                // network error.
                if(parkAuitDetBean.getCompleteCode() == 1){
                    ParkAuitDetBean.DataBean data = parkAuitDetBean.getData();
                    setInfo(data);
                }else{
                    Toast.makeText(ParkAuditDetActivity.this,
                            R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Fills the view fields that setInfo writes to. Until this runs they are null.
     */
    private void initView() {
        park_state = (TextView) findViewById(R.id.park_state);
        park_name = (TextView) findViewById(R.id.park_name);
        park_address = (TextView) findViewById(R.id.park_address);
        park_along = (TextView) findViewById(R.id.park_along);
        phone_num = (TextView) findViewById(R.id.phone_num);
        name = (TextView) findViewById(R.id.name);
        msg1 = (TextView) findViewById(R.id.msg1);
        msg2 = (TextView) findViewById(R.id.msg2);
        iv_state = (ImageView) findViewById(R.id.iv_state);
    }
}
