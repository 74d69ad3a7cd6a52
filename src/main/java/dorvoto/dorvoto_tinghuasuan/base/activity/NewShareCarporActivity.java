/*
 * Lets the user publish a shared parking space for a time window. initView reads the carport from
 * the intent extra "data" and fills the window from now to one month later. The user picks an
 * address through SearchMapInfoActivity and the start and end times through pickers. The share
 * button starts dimmed and gets its click listener only when onActivityResult receives a non-null
 * Intent, so sharePark can run only after an address has come back. sharePark checks the times
 * held in starDate and endDate, then posts the JSON body built by getParams_2. A completion code
 * of 1 opens a dialog whose button closes the screen.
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
import dorvoto.dorvoto_tinghuasuan.findcarport.activity.SearchMapInfoActivity;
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

public class NewShareCarporActivity extends BaseActivity implements View.OnClickListener {

    private TextView mIssueBtn;
    private TextView actionTitle;
    private TextView mCarportName;
    private TextView startTime;
    private TextView endTime;
    /**
     * Holds the start as a Date next to its text in startTime. sharePark compares it with endDate
     * and with the current time.
     */
    private Date starDate;
    private Date endDate;
    private TextView tvShare;
    private TextView chosePark;
    /**
     * Carport handed over by the previous screen. getParams_2 reads its id, slaveId and parkId, so
     * the extra must be present.
     */
    private MyCarportListBean.DataBean data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_new_my_net_carport);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        actionTitle = ((TextView) findViewById(R.id.tv_title));
        actionTitle.setText("分享设置");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewShareCarporActivity.this.finish();
            }
        });
        initView();
    }

    private void initView() {
        data = (MyCarportListBean.DataBean) getIntent().getSerializableExtra("data");
        startTime = (TextView) findViewById(R.id.start_time);
        endTime = (TextView) findViewById(R.id.end_time);
        chosePark = (TextView) findViewById(R.id.chose_park);
        tvShare = (TextView) findViewById(R.id.tv_share);
        // mutate() gives this view its own drawable state, so alpha 50 of 255 dims only this
        // button. onActivityResult later raises it back to 255.
        tvShare.getBackground().mutate().setAlpha(50);
        chosePark.setOnClickListener(this);
        startTime.setOnClickListener(this);
        endTime.setOnClickListener(this);


        // The Date fields are parsed from the same strings that are displayed, so text and Date
        // start out matching: now as the start and DateUtil.getMonthLate of it as the end.
        String nowTime = DateUtil.getNowTime();
        starDate = DateUtil.getDate(nowTime);
        startTime.setText(nowTime);
        String monthLate = DateUtil.getMonthLate(starDate);
        endTime.setText(monthLate);
        endDate = DateUtil.getDate(monthLate);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Reached only after onActivityResult has registered this activity as the tv_share
            // listener.
            case R.id.tv_share:
                sharePark();
                break;
            case R.id.chose_park:
                Intent intent = new Intent(this, SearchMapInfoActivity.class);
                intent.putExtra("chose", "chose");
                // onActivityResult does not check request code 0. It treats any returned Intent as
                // an address pick.
                startActivityForResult(intent, 0);
                break;
            case R.id.start_time:

                TimePickerView systemSetPv = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // The field and the text are updated together, so sharePark's Date checks
                        // and the text sent in the request describe the same moment.
                        starDate = date;
                        startTime.setText(DateUtil.dateToString(date, 0));

                    }
                }).build();
                // The picker opens at the present moment, not at the currently chosen start.
                systemSetPv.setDate(Calendar.getInstance());
                systemSetPv.show();
                break;
            case R.id.end_time:
                TimePickerView systemSetPv1 = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        endDate = date;
                        endTime.setText(DateUtil.dateToString(date, 0));

                    }
                }).build();
                // Like the start picker, this opens at the present moment rather than at endDate.
                systemSetPv1.setDate(Calendar.getInstance());
                systemSetPv1.show();
                break;
        }
    }

    private void sharePark() {
        if (TextUtils.isEmpty(startTime.getText().toString())) {
            ToastUtil.showShort(this, "开始时间不能为空");
            return;
        }
        if (TextUtils.isEmpty(endTime.getText().toString())) {
            ToastUtil.showShort(this, "结束时间不能为空");
            return;
        }
        // A true result from DateUtil.toJudge is treated as the end lying before the start, and
        // the share is refused.
        if (DateUtil.toJudge(starDate, endDate)) {
            ToastUtil.showShort(this, "结束时间不能小于开始时间");
            return;
        }
        // The past-time check on the start text runs only when starDate is not equal to the
        // current time as DateUtil.toEquel judges it. A start equal to now skips it.
        if (!DateUtil.toEquel(starDate, DateUtil.getDate(DateUtil.getNowTime()))) {
            if (DateUtil.isDateOneBigger(startTime.getText().toString())) {
                ToastUtil.showShort(this, "开始时间不能小于当前时间");
                return;
            }
        }

        // Errors are only logged. The user sees no message and the screen stays open.
        HttpUtil.getInstance().publishPark(getParams_2(),
                new Observer<NewEasyBean>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("分享失败", e.toString());
                    }

                    @Override
                    public void onNext(NewEasyBean sucBean) {
                        // Any completion code other than 1 is ignored without feedback.
                        if (sucBean.getCompleteCode() == 1) {
                            showAbnormalDiamal();
                        }
                    }
                });
    }


    private void showAbnormalDiamal() {
        MyDialog.Builder builder = new MyDialog.Builder(this);
        builder.createProposalDialog(new MyDialog.OnChooseYesOrNoListener() {
            @Override
            public void chooseYes() {
                // Confirming the thank-you dialog ends the share flow by closing this screen.
                NewShareCarporActivity.this.finish();
            }

            @Override
            public void chooseNo() {


            }
        }, "", "感谢您的分享,审核通过后用户停车您将获得收益", "知道了").show();
    }

    private RequestBody getParams_2() {
        MediaType VIDEO = MediaType.parse("application/json; charset=utf-8");
        JSONObject jsonObject = new JSONObject();
        Log.e("xxxxxxxxxxx", "userId" + ShareUtil.getInt(ShareUtil.USERID, 0, this));
        Log.e("xxxxxxxxxxx", "address" + chosePark.getText().toString());
        Log.e("xxxxxxxxxxx", "shareStartDate" + startTime.getText().toString());
        Log.e("xxxxxxxxxxx", "shareEndDate" + endTime.getText().toString());
        Log.e("xxxxxxxxxxx", "carSpaceId" + data.getSpaceCode());

        try {


            // userId falls back to 0 when none is stored.
            jsonObject.put("userId", ShareUtil.getInt(ShareUtil.USERID, 0, this));
            jsonObject.put("address", chosePark.getText().toString());
            // The dates are sent as the displayed text, so their format is whatever DateUtil
            // produced for the TextViews.
            jsonObject.put("shareStartDate", startTime.getText().toString());
            jsonObject.put("shareEndDate", endTime.getText().toString());
            jsonObject.put("carSpaceId", data.getId());
            jsonObject.put("slaveId", data.getSlaveId());
            jsonObject.put("parkId", data.getParkId());


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RequestBody.create(VIDEO, String.valueOf(jsonObject));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a non-null result enables sharing: full opacity plus the click listener. Returning
        // without data leaves the button dimmed and inactive.
        if (data != null) {
            tvShare.getBackground().mutate().setAlpha(255);
            tvShare.setOnClickListener(this);
            String address = data.getStringExtra("address");
            chosePark.setText(address);
        }
    }
}
