/*
 * Lets the user set a sharing window for one parking space and publish it through
 * HttpUtil.publishPark. The space arrives as a serializable "data" extra. initView copies its
 * name, number and publish dates into the views and parses those dates into starDate and endDate.
 * The two time pickers keep each text view and its Date field in step, and the share button opens
 * a yes/no dialog whose yes choice runs sharePark. sharePark checks the inputs against the Date
 * fields, then posts a JSON body that getParams_2 builds from the displayed texts and the space's
 * ids.
 */
package dorvoto.dorvoto_tinghuasuan.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.carport.entity.MyCarportListBean;
import dorvoto.dorvoto_tinghuasuan.charging.RulesMethod;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.http.NewEasyBean;
import dorvoto.dorvoto_tinghuasuan.util.DateUtil;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import dorvoto.dorvoto_tinghuasuan.util.ToastUtil;
import dorvoto.dorvoto_tinghuasuan.widget.MyDialog;

import java.util.Calendar;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;

public class DoublePublicActivity extends BaseActivity implements View.OnClickListener {
    private TextView mIssueBtn;
    private TextView actionTitle;
    private TextView mCarportName;
    private TextView startTime;
    private TextView endTime;
    private TextView parkCode;
    private TextView chosePark;
    /**
     * sharePark validates starDate and endDate, while getParams_2 sends the matching text views;
     * initView and the pickers always set a Date and its text together.
     */
    private Date starDate;//开始的日期
    private Date endDate;
    /**
     * The space being shared; the "data" extra must be present, because initView dereferences it
     * at once and getSerializableExtra returns null when the extra is absent.
     */
    private MyCarportListBean.DataBean data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_new_my_net_double_carport);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        actionTitle = (TextView) findViewById(R.id.tv_title);
        actionTitle.setText("分享设置");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initView();
    }

    private void initView() {
        data = (MyCarportListBean.DataBean) getIntent().getSerializableExtra("data");
        startTime = (TextView) findViewById(R.id.start_time);
        endTime = (TextView) findViewById(R.id.end_time);
        chosePark = ((TextView) findViewById(R.id.chose_park));
        findViewById(R.id.look_rule).setOnClickListener(this);
        parkCode = ((TextView) findViewById(R.id.park_code));
        findViewById(R.id.tv_share).setOnClickListener(this);
        startTime.setOnClickListener(this);
        endTime.setOnClickListener(this);
        chosePark.setText(data.getName());
        parkCode.setText(data.getCarSpacePublish().getNumber());
        startTime.setText(data.getCarSpacePublish().getStartDate());
        endTime.setText(data.getCarSpacePublish().getEndDate());
        // These are parsed from the same strings shown above, so each Date matches its text until
        // a picker replaces both.
        starDate = DateUtil.getDate(data.getCarSpacePublish().getStartDate());
        endDate = DateUtil.getDate(data.getCarSpacePublish().getEndDate());

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.end_time:
                // The picker opens at the current time, not at endDate; a selection updates
                // endDate and the end text together.
                TimePickerView timePickerView2 = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        endDate = date;
                        // The text set here is what getParams_2 later sends as shareEndDate.
                        endTime.setText(DateUtil.dateToString(date, 0));
                    }
                }).build();
                timePickerView2.setDate(Calendar.getInstance());
                timePickerView2.show();
                break;

            case R.id.look_rule:
                // The park id is turned into a string by concatenation, and the other two
                // arguments are passed empty.
                RulesMethod.setRulesDialog(this, data.getParkId() + "", "", "");
                break;
            case R.id.start_time:
                // Same flow as the end picker, but for starDate and the text sent as
                // shareStartDate.
                TimePickerView timePickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        starDate = date;
                        startTime.setText(DateUtil.dateToString(date, 0));
                    }
                }).build();
                timePickerView.setDate(Calendar.getInstance());
                timePickerView.show();
                break;
            case R.id.tv_share:
                shouDiag();
                break;
        }
    }

    private void shouDiag() {
        new MyDialog.Builder(this).createYesNoDialog(new MyDialog.OnChooseYesOrNoListener() {
            @Override
            public void chooseYes() {
                // Validation and publishing run only after the user confirms; chooseNo leaves the
                // screen as it was.
                sharePark();
            }

            @Override
            public void chooseNo() {

            }
        }, "确定该车位对外分享?", "分享后用户停车,您将获得收益", "确定", "取消").show();
    }

    private void sharePark() {
        // Checks run in a fixed order and stop at the first failure, each with its own toast:
        // empty start text, empty end text, end before start, then start in the past.
        if (TextUtils.isEmpty(startTime.getText().toString())) {
            ToastUtil.showShort(DoublePublicActivity.this, "开始时间不能为空");
            return;
        }
        if (TextUtils.isEmpty(endTime.getText().toString())) {
            ToastUtil.showShort(DoublePublicActivity.this, "结束时间不能为空");
            return;
        }
        // A true result from DateUtil.toJudge is treated as an end date earlier than the start
        // date.
        if (DateUtil.toJudge(starDate,endDate)){
            ToastUtil.showShort(DoublePublicActivity.this, "结束时间不能小于开始时间");
            return;
        }
        // This unbraced if governs only the next if, so the past-start check runs just when
        // toEquel says starDate differs from the date built from DateUtil.getNowTime().
        if (!DateUtil.toEquel(starDate,DateUtil.getDate(DateUtil.getNowTime())))
        if (DateUtil.isDateOneBigger(startTime.getText().toString())) {
            ToastUtil.showShort(DoublePublicActivity.this, "开始时间不能小于当前时间");
            return;
        }


        // Only a completeCode of 1 shows success feedback and closes the screen. Errors show a
        // failure message; other codes leave it open with no message.
        HttpUtil.getInstance().publishPark(getParams_2(), new Observer<NewEasyBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showShort(DoublePublicActivity.this, "分享失败");
            }

            @Override
            public void onNext(NewEasyBean easyBean) {
                if (easyBean.getCompleteCode() == 1) {
                    ToastUtil.showShort(DoublePublicActivity.this, "分享成功");
                    finish();
                }
            }
        });
    }

    /**
     * Builds the request body for publishPark from the shown texts and the space's ids; userId
     * falls back to 0 when none is stored.
     */
    private RequestBody getParams_2() {
        //OkHttp进行请求时,需要提交的数据
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        JSONObject jsonObject = new JSONObject();
        // Each value is logged at error level under one tag before it is put into the JSON.
        Log.e("xxxxxxxxxxx", "userId" + ShareUtil.getInt(ShareUtil.USERID, 0, DoublePublicActivity.this));
        Log.e("xxxxxxxxxxx", "address" + chosePark.getText().toString());
        Log.e("xxxxxxxxxxx", "shareStartDate" + startTime.getText().toString());
        Log.e("xxxxxxxxxxx", "shareEndDate" + endTime.getText().toString());
        Log.e("xxxxxxxxxxx", "carSpaceId" + data.getId());
        Log.e("xxxxxxxxxxx", "slaveId" + data.getSlaveId());
        Log.e("xxxxxxxxxxx", "parkId" + data.getParkId());
        try {
            jsonObject.put("userId", ShareUtil.getInt(ShareUtil.USERID, 0, DoublePublicActivity.this));
            jsonObject.put("address", chosePark.getText().toString());
            jsonObject.put("shareStartDate", startTime.getText().toString());
            jsonObject.put("shareEndDate", endTime.getText().toString());
            jsonObject.put("carSpaceId", data.getId());
            jsonObject.put("slaveId", data.getSlaveId());
            jsonObject.put("parkId", data.getParkId());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // String.valueOf calls toString on the JSONObject, which gives its compact JSON text.
        return RequestBody.create(JSON, String.valueOf(jsonObject));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned intent updates the park name, whatever the request or result code; inside
        // this method the parameter named data hides the field of the same name.
        if (data != null) {
            String address = data.getStringExtra("address");
            chosePark.setText(address);
        }
    }
}
