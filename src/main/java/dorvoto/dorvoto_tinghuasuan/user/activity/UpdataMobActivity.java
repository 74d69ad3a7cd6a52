/*
 * Lets the user request an SMS verification code for a new mobile number. A click on the get-code
 * view validates the typed number, starts a 60-second countdown and posts the signed JSON body
 * from getGateParams through HttpUtil. The Observer then shows the code-entry row on success, or
 * shows the server's message and stops the countdown. The timer is built in initViews, so onClick,
 * CountDown, finishCountDown and onDestroy all rely on onCreate having run initViews first.
 */
package dorvoto.dorvoto_tinghuasuan.user.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.EasyBean;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.util.MD5Util;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;

public class UpdataMobActivity extends BaseActivity implements View.OnClickListener {
    private TextView reBack;
    private TextView time;
    private LinearLayout numLin;
    private LinearLayout codeLin;
    private EditText etMobile;
    private TextView getMsg;
    /**
     * Built once in initViews, started by CountDown, and stopped by finishCountDown or onDestroy.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updata_mob);
        initViews();
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("更换手机号");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        reBack = (TextView) findViewById(R.id.reback);
        time = (TextView) findViewById(R.id.time);
        numLin = (LinearLayout) findViewById(R.id.part_num);
        codeLin = (LinearLayout) findViewById(R.id.code_lin);
        getMsg = (TextView) findViewById(R.id.get_msg);
        getMsg.setOnClickListener(this);
        // The number row starts visible and the code row hidden; the code row appears only after
        // the server reports the SMS as sent.
        numLin.setVisibility(View.VISIBLE);
        codeLin.setVisibility(View.GONE);
        etMobile = (EditText) findViewById(R.id.input_num);
        // Runs for 60000 ms with a tick every 1000 ms; integer division turns, for example, 42700
        // ms left into "42s".
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                time.setText(millisUntilFinished / 1000 + "s后重新获取验证码");
                reBack.setClickable(false);
            }

            @Override
            public void onFinish() {
                // Re-enables both views so another code can be requested.
                reBack.setClickable(true);
                getMsg.setClickable(true);

            }
        };


    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.get_msg) {
            // An empty field is caught before the format check, so the user sees the prompt to
            // enter a number rather than the prompt to correct it.
            if (etMobile.getText().toString().equals("")) {
                Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!isMobileNO(etMobile.getText().toString())) {
                Toast.makeText(this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                return;
            }
            // The countdown starts before the server answers, so the get-code view stays
            // unclickable while the request is in flight; each failure path undoes this through
            // finishCountDown.
            CountDown();
            HttpUtil.getInstance().sendNewSmsMsg(new Observer<EasyBean>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    Toast.makeText(UpdataMobActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                    finishCountDown();

                }

                @Override
                public void onNext(EasyBean easyBean) {
                    // A completeCode of 1 means the SMS was sent; any other value counts as a
                    // refusal, and its reasonMessage is shown.
                    if (easyBean.getCompleteCode() == 1) {
                        Toast.makeText(UpdataMobActivity.this, "短信发送成功", Toast.LENGTH_SHORT).show();
                        codeLin.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(UpdataMobActivity.this, easyBean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                        finishCountDown();
                    }
                }
            }, getGateParams());
        }
    }

    /**
     * 检查手机号
     */
    public boolean isMobileNO(String mobiles) {
        // Accepts exactly 11 digits that start with 1 and have 3 to 9 as the second digit:
        // "13812345678" passes, while "12812345678" and "1381234567" fail.
        if (TextUtils.isEmpty(mobiles))
            return false;
        else
            return mobiles.matches("[1][3456789]\\d{9}");
    }

    private RequestBody getGateParams() {
        // Seconds since the epoch, for example 12345678 ms becomes 12345; the same value goes into
        // both the signature and the "curtime" field.
        long curtime = System.currentTimeMillis() / 1000;
        // The hash input joins, in this order, the stored user id (0 when none is saved), the
        // literal "hu", the mobile, the literal "aching" and curtime; changing any piece or the
        // order changes the signature.
        String sign = MD5Util.md5(ShareUtil.getInt(ShareUtil.USERID, 0, UpdataMobActivity.this) + "hu" + etMobile.getText().toString() + "aching" + curtime);
        MediaType type = MediaType.parse("application/json; charset=utf-8");
        JSONObject jsonObject = new JSONObject();
        Log.e("修改手机号", "xx" + etMobile.getText().toString());
        Log.e("修改手机号", "xx" + curtime);
        try {
            jsonObject.put("mobile", etMobile.getText().toString());
            jsonObject.put("sign", sign);
            jsonObject.put("curtime", String.valueOf(curtime));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If a put threw, the partly filled object is still sent.
        return RequestBody.create(type, String.valueOf(jsonObject));
    }

    private void CountDown() {
        getMsg.setClickable(false);
        countDownTimer.start();
    }

    private void finishCountDown() {
        getMsg.setClickable(true);
        // onFinish is called directly to restore clickability at once, then cancel stops any
        // further ticks.
        countDownTimer.onFinish();
        countDownTimer.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Same teardown as finishCountDown, so no later tick touches the views of a destroyed
        // activity.
        countDownTimer.onFinish();
        countDownTimer.cancel();
    }
}
