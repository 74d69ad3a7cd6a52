/*
 * Runs the phone-number sign-in screen. The user enters a mobile number, requests an SMS code,
 * types the code and submits both to the server through HttpUtil. Requesting a code starts a
 * 60-second CountDownTimer that keeps the request button unclickable, and finishCountDown resets
 * it when a request fails. A successful login stores the login flag, number and user id through
 * ShareUtil, registers the user id with JPush, opens NewMainActivity and closes this screen. A
 * layout listener scrolls the form up while the soft keyboard covers it, and a "type" extra of
 * "out" makes back navigation reopen NewMainActivity.
 */
package dorvoto.dorvoto_tinghuasuan.user.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.umeng.analytics.MobclickAgent;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.base.activity.NewMainActivity;
import dorvoto.dorvoto_tinghuasuan.base.activity.RuleInfoActivity;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.user.entity.SendMsgBean;
import dorvoto.dorvoto_tinghuasuan.util.KeyboardUtils;
import dorvoto.dorvoto_tinghuasuan.util.MD5Util;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import dorvoto.dorvoto_tinghuasuan.widget.MyDialog;

import java.util.HashSet;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;

/**
 * Also the shared click listener for the code, login, rule and clear views, with onClick
 * dispatching by view id.
 */
public class UserLoginActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvGetValidateCode, tvLogin, tvRule,tvTest;
    private EditText etMobile;
    private EditText etValidateCode;
    private CheckBox cbAgree;
    private CountDownTimer countDownTimer;
    private AppCompatImageView ivClear;
    LinearLayout llLoginRoot;
    LinearLayout relContent;
    /**
     * Last number saved under ShareUtil.PHONE, used only to prefill the mobile field.
     */
    private String mobile;
    /**
     * Starts empty so the equals("out") checks work when the launching intent carries no "type"
     * extra.
     */
    private String type ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);

        // Only overwrites the default when the extra exists; the value "out" changes back handling
        // in both the toolbar button and onKeyDown.
        if(getIntent().hasExtra("type")){
            type = getIntent().getStringExtra("type");
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ImageView mBack = (ImageView) findViewById(R.id.iv_back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When opened with type "out", going back starts NewMainActivity with the same
                // extra instead of just finishing to whatever screen lies below.
                if(type.equals("out")) {
                    Log.e("xxxxx","ssss");
                    Intent intent = new Intent(UserLoginActivity.this,NewMainActivity.class);
                    intent.putExtra("type","out");
                    startActivity(intent);
                    finish();
                }else {

                    finish();
                }
            }
        });
        tvGetValidateCode = (TextView) this.findViewById(R.id.tv_get_validate_code);
        tvGetValidateCode.setOnClickListener(this);
        tvLogin = (TextView) this.findViewById(R.id.tv_login);
        tvLogin.setOnClickListener(this);
        etMobile = (EditText) this.findViewById(R.id.et_mobile);
        mobile = ShareUtil.getString(ShareUtil.PHONE, "", this);
        ivClear = (AppCompatImageView) this.findViewById(R.id.iv_clear);
        ivClear.setOnClickListener(this);
        // Attached before the saved number is set below, so the prefill already triggers
        // afterTextChanged and shows the clear icon.
        setClearPhone();
        // ShareUtil is queried with "" as the default; a saved number goes into the field with the
        // cursor placed at its end.
        if (mobile!=null){
            etMobile.setText(mobile);
            etMobile.setSelection(mobile.length());
        }
        etValidateCode = (EditText) this.findViewById(R.id.et_validate_code);
        cbAgree = (CheckBox) this.findViewById(R.id.cb_agree);
        tvRule = (TextView) this.findViewById(R.id.tv_go_read_rule);
        tvRule.setOnClickListener(this);
        // 60 000 ms in total, ticking every 1 000 ms; a tick with 42 000 ms left shows "42s后重新获取".
        // Each tick disables the button again, and onFinish restores the label and clickability.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvGetValidateCode.setText(millisUntilFinished / 1000 + "s后重新获取");
                tvGetValidateCode.setClickable(false);
            }

            @Override
            public void onFinish() {
                tvGetValidateCode.setText("获取验证码");
                tvGetValidateCode.setClickable(true);
            }
        };
        llLoginRoot = (LinearLayout) findViewById(R.id.content_user_login);
        relContent = (LinearLayout) findViewById(R.id.ll_user_login);
        keepLoginBtnNotOver(llLoginRoot, relContent);
        // Any touch on the root background hides the keyboard; returning false lets the touch
        // still reach child views.
        llLoginRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                KeyboardUtils.closeKeyboard(UserLoginActivity.this);
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟页面统计
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟页面统计
        MobclickAgent.onPause(this);
    }


    /**
     * Hardware back mirrors the toolbar back button: with type "out" it also starts
     * NewMainActivity, and either way the screen finishes. Other keys get the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(type.equals("out")) {
                Intent intent = new Intent(UserLoginActivity.this,NewMainActivity.class);
                intent.putExtra("type","out");
                startActivity(intent);
            }
            finish();
            return false;
        }
        else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Shows the clear icon while the mobile field holds text and hides it as INVISIBLE, which
     * keeps its layout space, when the field is empty.
     */
    private void setClearPhone() {
        etMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() > 0) {
                    ivClear.setVisibility(View.VISIBLE);
                } else ivClear.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Runs on every global layout pass of root and treats a gap of more than 200 px between the
     * root view height and the visible frame bottom as an open keyboard.
     */
    private void keepLoginBtnNotOver(final View root, final View subView) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                .OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //获取当前窗口可视范围
                root.getWindowVisibleDisplayFrame(r);
                int heightDiff = root.getRootView().getHeight()
                        - r.bottom;
                if (heightDiff > 200) { // 输入法打开了
                    // Keyboard gap minus the space below subView inside root minus the navigation
                    // bar gives how much of subView is hidden. Example: gap 820, root 1800,
                    // subView 1000, nav bar 0 gives 820 − 800 = 20, so root scrolls up 20 px.
                    int distanceToBottom = heightDiff
                            - (root.getHeight() - subView.getHeight())
                            - KeyboardUtils.getNavigationBarHeight(root.getContext());
                    if (distanceToBottom > 0) {//view被键盘盖住一部分才移动
                        root.scrollTo(0, distanceToBottom);
                    }
                } else { // 输入法收起了
                    // A gap of 200 px or less counts as a closed keyboard, so the scroll offset
                    // returns to zero.
                    root.scrollTo(0, 0);
                }
            }
        });
    }

    /**
     * Starts the 60-second lock on the code button; it is called before the SMS request is sent.
     */
    private void CountDown() {
        countDownTimer.start();
    }

    /**
     * Unlocks the code button at once. onFinish is called directly to restore the label, then
     * cancel stops further ticks so the timer cannot disable the button again.
     */
    private void finishCountDown() {
        tvGetValidateCode.setText("获取验证码");
        tvGetValidateCode.setClickable(true);
        countDownTimer.onFinish();
        countDownTimer.cancel();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Same reset as finishCountDown, so the timer stops ticking against this screen's views
        // once it is destroyed.
        countDownTimer.onFinish();
        countDownTimer.cancel();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_validate_code:
                MobclickAgent.onEvent(this,"event_id85");//点击获取验证码
                // Checks run in this order: agreement, empty number, then format. The first
                // failure shows a toast and returns before the timer starts.
                if (!cbAgree.isChecked()) {
                    Toast.makeText(this, "请勾选同意按钮", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (etMobile.getText().toString().equals("")) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!isMobileNO(etMobile.getText().toString())) {
                    Toast.makeText(this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The timer starts before the request, so the button stays locked while the
                // request is in flight. onError and a completeCode other than 1 unlock it.
                CountDown();
                HttpUtil.getInstance().sendSmsMsg(new Observer<SendMsgBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(UserLoginActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                        finishCountDown();
                    }

                    @Override
                    public void onNext(SendMsgBean sendMsgBean) {
                        // completeCode 1 means the code was sent; any other value shows the
                        // server's reasonMessage as the toast text.
                        if (sendMsgBean.getCompleteCode() == 1) {
                            Toast.makeText(UserLoginActivity.this, "短信发送成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(UserLoginActivity.this, sendMsgBean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                            finishCountDown();
                        }
                    }
                }, getGateParams());
                break;
            case R.id.tv_login:
                MobclickAgent.onEvent(this,"event_id87");//点击login
                // Login checks run in this order: empty number, format, empty code, then
                // agreement. The code's own format is not checked here.
                if (etMobile.getText().toString().equals("")) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!isMobileNO(etMobile.getText().toString())) {
                    Toast.makeText(this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (etValidateCode.getText().toString().equals("")) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!cbAgree.isChecked()) {
                    Toast.makeText(this, "请勾选同意按钮", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The loading dialog stays up until the response arrives; both onError and onNext
                // dismiss it.
                final MyDialog myDialog = new MyDialog.Builder(this).createLoadingDialog();
                myDialog.show();

                HttpUtil.getInstance().appLogin(new Observer<SendMsgBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(UserLoginActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                        myDialog.dismiss();
                    }

                    @Override
                    public void onNext(SendMsgBean sendMsgBean) {
                        myDialog.dismiss();
                        if (sendMsgBean.getCompleteCode() == 1) {

                            // Stores the login state, the number under both MOBILE and PHONE
                            // (PHONE prefills this screen next time) and the numeric user id.
                            ShareUtil.putBoolean(ShareUtil.LOGIN_STATE, true, UserLoginActivity.this);
                            ShareUtil.putString(ShareUtil.MOBILE, etMobile.getText().toString(), UserLoginActivity.this);
                            ShareUtil.putString(ShareUtil.PHONE,etMobile.getText().toString(),UserLoginActivity.this);
                            ShareUtil.putInt(ShareUtil.USERID,Integer.valueOf(sendMsgBean.getUserId()),UserLoginActivity.this);
                            startActivity(new Intent(UserLoginActivity.this, NewMainActivity.class));
                            // Must run after the USERID write above, because setTagAndAlias reads
                            // the id back from ShareUtil rather than from the response.
                            setTagAndAlias();
                            finish();
                            Toast.makeText(UserLoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(UserLoginActivity.this, sendMsgBean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                            // A rejected login also unlocks the code button, so a new code can be
                            // requested right away.
                            finishCountDown();
                        }


                    }
                }, etMobile.getText().toString(), etValidateCode.getText().toString());
                break;
            case R.id.tv_go_read_rule:
                MobclickAgent.onEvent(this,"event_id86");//点击阅读协议
                startActivity(new Intent(this, RuleInfoActivity.class));
                break;
            case R.id.iv_clear:
                etMobile.setText("");
                break;
        }

    }
    //JPush
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        // Receives JPush's result for setAliasAndTags and only logs it: 0 is logged as success,
        // 6002 as a timeout, and any other value with its code. No retry is made here.
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    Log.e("TAG", "Set tag and alias success" + "极光推送别名设置成功");
                    break;

                case 6002:
                    Log.e("TAG", "Failed to set alias and tags due to timeout. Try again after 60s." + "极光推送别名设置失败，60秒后重试");
                    break;

                default:
                    Log.e("TAG", "极光推送设置失败，Failed with errorCode = " + code);
            }
        };
    };

    /**
     * Uses the stored user id, or 0 if none was saved, as both the alias and the only tag.
     * String.valueOf of an int is never empty, so the tag is always added.
     */
    private void setTagAndAlias(){
        Set<String> tags = new HashSet<>();
        if(!TextUtils.isEmpty(String.valueOf 	(ShareUtil.getInt(ShareUtil.USERID,0,UserLoginActivity.this)))){
            tags.add(String.valueOf 	(ShareUtil.getInt(ShareUtil.USERID,0,UserLoginActivity.this)));
        }
        JPushInterface.setAliasAndTags(UserLoginActivity.this, String.valueOf 	(ShareUtil.getInt(ShareUtil.USERID,0,UserLoginActivity.this)), tags, mAliasCallback);
    }


    // 签名：MD5(前缀 + 手机号第6位起 + 后缀)
    private RequestBody getGateParams() {
        // Only reached after isMobileNO has accepted the field, so there are 11 characters for
        // substring(5) to cut. For 13912345678 the hashed middle part is 345678.
        String sign = MD5Util.md5("SIGN_PREFIX" + etMobile.getText().toString().substring(5) + "SIGN_SECRET");
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        JSONObject jsonObject = new JSONObject();
        // A JSONException is only printed, and the body is still built from whatever fields were
        // put.
        try {
            jsonObject.put("mobile", etMobile.getText().toString());
            jsonObject.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent as a UTF-8 JSON body holding the mobile and sign fields.
        return RequestBody.create(mediaType, String.valueOf(jsonObject));
    }

    /**
     * 判断手机号码是否合理
     *
     * @param phoneNums
     */
    public boolean isMobileNO(String phoneNums) {
        if (TextUtils.isEmpty(phoneNums))
            return false;
        else {
            // Whole-string match: exactly 11 digits, the first being 1 and the second 3 to 9.
            // "13912345678" passes, while "12912345678" or any 10-digit number fails. Null and
            // empty input are rejected earlier by TextUtils.isEmpty.
            String telRegex = "[1][3456789]\\d{9}";
            return phoneNums.matches(telRegex);
        }
    }


}
