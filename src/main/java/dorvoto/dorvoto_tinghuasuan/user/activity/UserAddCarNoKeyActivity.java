/*
 * Lets the user type a car plate on a custom on-screen keyboard and register it with the server.
 * The hidden EditText `item_edittext` holds the real text. `KeyboardUtil` writes into it, and
 * `afterTextChanged` copies each character into one of eight single-character TextViews, each with
 * a blinking cursor image. Tapping a box deletes that character and records its index in `state`,
 * which pauses the copying. The checkbox switches between 7- and 8-character plates, and `tv_add`
 * gets a click listener only when the length matches the current mode. `addCarNumber` validates
 * the plate, posts it through `HttpUtil`, then either opens `UserCarInfoActivity` or returns a
 * result.
 */
package dorvoto.dorvoto_tinghuasuan.user.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.user.entity.UserCarAddNewBean;
import dorvoto.dorvoto_tinghuasuan.util.CommonUtil;
import dorvoto.dorvoto_tinghuasuan.util.KeyboardUtil;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import dorvoto.dorvoto_tinghuasuan.widget.MyDialog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import rx.Observer;

public class UserAddCarNoKeyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Submit button; its click listener is swapped between this activity and null, so an
     * incomplete plate cannot be submitted.
     */
    private TextView tv_add;
    /**
     * Holds the plate text that is actually submitted; the eight boxes only display it.
     */
    private EditText item_edittext;
    /**
     * `act`, `ctx` and `mActivity` are all set to this activity in `onCreate`.
     */
    private Activity act;
    private Context ctx;
    private KeyboardUtil keyboardUtil;

    private CheckBox cb_agree;
    private RelativeLayout ed_new_input;
    private Activity mActivity;
    private LinearLayout ll_new;
    /**
     * Holds whatever `keyboardUtil.setMaxLength` returns; `setCursor` compares it with 6.
     */
    private int maxLen;
    /**
     * Value of the "key" extra; when it equals `GET_INTENT_VALUE`, a successful add opens
     * `UserCarInfoActivity` instead of returning a result.
     */
    private String getString;
    private String edText = "";
    /**
     * Index i is the box for the i-th plate character; the touch listener finds the tapped box by
     * matching its id here, so the order must stay aligned with `CURSOR_IDS`.
     */
    private static final int[] VIEW_IDS = new int[] {
            R.id.item_code_iv1, R.id.item_code_iv2, R.id.item_code_iv3,
            R.id.item_code_iv4, R.id.item_code_iv5, R.id.item_code_iv6,
            R.id.item_code_iv7, R.id.item_code_iv8
    };
    private static final int[] CURSOR_IDS = new int[]{
            R.id.item_cursor_iv1, R.id.item_cursor_iv2, R.id.item_cursor_iv3,
            R.id.item_cursor_iv4, R.id.item_cursor_iv5, R.id.item_cursor_iv6,
            R.id.item_cursor_iv7, R.id.item_cursor_iv8
    };
    public static final String GET_INTENT_STRING = "key";
    public static final String GET_INTENT_VALUE = "value";
    public static final String RESULT_STRING = "result";

    /**
     * Hides `Activity.RESULT_OK`, so `setResult` sends 1 and callers must compare against this
     * constant.
     */
    public static final int RESULT_OK = 1;

    private TextView[] textViews;
    private AppCompatImageView[] cursorImg;
    /**
     * -1 means no box has been tapped; a tap sets it to the box index, and while it is
     * non-negative `afterTextChanged` stops copying text into the boxes.
     */
    public int state = -1;

    /**
     * True while a box tap is accepted; cleared after one tap so later touch events of the same
     * gesture are ignored, and set again by the `AddTextView` callback.
     */
    private boolean touchListener = true;

    private OnFrameTouchListener mTouchListener = new OnFrameTouchListener();

    /**
     * Last value reported by `KeyboardUtil`'s `SetCursor` callback; 1 selects the first cursor
     * path in `setCursor`, and 0 with empty text puts the cursor back on box 0.
     */
    private int typeCursor = -1;

    /**
     * Set when the intent carries a "type" extra; the result then holds the raw plate under
     * "result_no" instead of the JSON bean.
     */
    private boolean isCard = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_new_add_car);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.title_activity_user_add_car));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getString = getIntent().getStringExtra(GET_INTENT_STRING);
        if(getIntent().hasExtra("type")){
            isCard = true;
        }

        ctx = this;
        act = this;
        mActivity = this;
        tv_add = (TextView) findViewById(R.id.tv_add);
        tv_add.setOnClickListener(null);
        item_edittext = (EditText) findViewById(R.id.item_edittext);
        ed_new_input = (RelativeLayout) findViewById(R.id.ed_new_input);
        cb_agree = (CheckBox) findViewById(R.id.cb_agree);
        cb_agree.setOnClickListener(this);
        ll_new = (LinearLayout) findViewById(R.id.ll_new_car_number);
        ll_new.setOnClickListener(this);

        // Sized 8 to match `VIEW_IDS` and `CURSOR_IDS`; the loop below relies on the three having
        // equal length.
        textViews = new TextView[8];
        cursorImg = new AppCompatImageView[8];
        for (int i = 0, len = VIEW_IDS.length; i < len; i++) {
            textViews[i] = (TextView) findViewById(VIEW_IDS[i]);
            textViews[i].setOnTouchListener(mTouchListener);
            cursorImg[i] = (AppCompatImageView) findViewById(CURSOR_IDS[i]);
        }
        // The two-character prefix is inserted before the TextWatcher is attached, so boxes 0 and
        // 1 must be filled by hand on the next lines.
        Editable edt = item_edittext.getText();
        edt.insert(0, "浙");
        edt.insert(1, "C");
        edText = edt.toString();
        textViews[0].setText("浙");
        textViews[1].setText("C");
        // Puts the caret after the prefix so keyboard input is appended.
        item_edittext.setSelection(edt.length());
        //弹出自定义软件盘
        //实例化键盘工具类
        keyboardUtil = new KeyboardUtil(act, ctx, item_edittext);

        //关闭程序自带键盘
        item_edittext.setInputType(InputType.TYPE_NULL);

        //显示自定义键盘
        keyboardUtil.showKeyboard();
        // Starts in 7-character mode, matching the checkbox's unchecked start; the filter is only
        // set when the checkbox is clicked.
        maxLen = keyboardUtil.setMaxLength(7);
        //为输入框设置监听事件，弹出键盘
        item_edittext.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View gv, MotionEvent event) {
                //关闭程序自带键盘
                item_edittext.setInputType(InputType.TYPE_NULL);

                //打开自定义键盘
                keyboardUtil.showKeyboard();
                return false;
            }
        });


        item_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Rebuilds the boxes from the full text. Example: "浙C12" (length 4) fills boxes 0–3,
            // calling `setCursor` for each, and clears boxes 4–7. The button check below runs even
            // while `state` pauses the copying.
            @Override
            public void afterTextChanged(Editable editable) {
                edText = editable.toString();
                if (state < 0) {
                    char[] sdf = edText.toCharArray();
                    int length = editable.length();
                    for (int i = 0; i < textViews.length; i++) {
                        if(length > i){
                            if (String.valueOf(sdf[i]) != null && String.valueOf(sdf[i]) != "") {
                                textViews[i].setText(String.valueOf(sdf[i]));
                                setCursor(i);
                            } else {
                                textViews[i].setText("");
                            }
                        }else{
                            // With typeCursor 0 and empty text, the cursor is moved back to the
                            // first box.
                            if(typeCursor == 0 && length == 0){
                                textViews[i].setText("");
                                cursorImg[1].setVisibility(View.GONE);
                                cursorImg[0].setVisibility(View.VISIBLE);
                            }else{
                                textViews[i].setText("");
                            }
                        }
                    }
                }
                // Completion rule: checked needs exactly 8 characters, unchecked exactly 7.
                // Example: "浙C12345" (7) enables submit only when unchecked.
                if(cb_agree.isChecked()) {
                    if(editable.length() == 8) {
                        tv_add.setBackground(getResources().getDrawable(R.drawable.backgrount_parking_fill_number));
                        tv_add.setOnClickListener(UserAddCarNoKeyActivity.this);
                    } else {
                        tv_add.setBackground(getResources().getDrawable(R.drawable.backgrount_parking_add_number));
                        tv_add.setOnClickListener(null);
                    }
                } else {
                    if(editable.length() == 7) {
                        tv_add.setBackground(getResources().getDrawable(R.drawable.backgrount_parking_fill_number));
                        tv_add.setOnClickListener(UserAddCarNoKeyActivity.this);
                    } else {
                        tv_add.setBackground(getResources().getDrawable(R.drawable.backgrount_parking_add_number));
                        tv_add.setOnClickListener(null);
                    }
                }
            }
        });

        // `KeyboardUtil` reports the index of the character just removed; that box is cleared and
        // gets the blinking cursor. Negative indices are ignored.
        keyboardUtil.setTextView(new KeyboardUtil.SetTextView() {
            @Override
            public void onclick(int length) {
                if(length >= 0) {
                    textViews[length].setText("");
                    setDefCursor(length);
                }
            }
        });

        // Redraws every box from the text `KeyboardUtil` passes in. After any box is written, taps
        // are accepted again and all cursors are hidden.
        keyboardUtil.addTextView(new KeyboardUtil.AddTextView() {
            @Override
            public void onclick(String text) {
                char[] sdf = text.toString().toCharArray();
                int length = text.length();
                for (int i = 0; i < textViews.length; i++) {
                    if(length > i){
                        if (String.valueOf(sdf[i]) != null && String.valueOf(sdf[i]) != "") {
                            textViews[i].setText(String.valueOf(sdf[i]));
                            touchListener = true;
                            addOnClickCursor();
                        } else {
                            textViews[i].setText("");
                        }
                    }else{
                        textViews[i].setText("");
                    }
                }
            }
        });

        keyboardUtil.setCursor(new KeyboardUtil.SetCursor() {
            @Override
            public void onclick(int type) {
                typeCursor = type;
            }
        });



        //隐藏键盘
        hideSoftInputMethod();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics session tracking; the `onResume` and `onPause` calls are paired.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Shows a blinking cursor only at index `length` and stops and hides the rest; an index of 8
     * or more matches no box, so all cursors are hidden.
     */
    public void setDefCursor(int length) {
        for(int i = 0; i < cursorImg.length; i++) {
            if(i == length) {
                startFlick(cursorImg[length]);
                cursorImg[length].setVisibility(View.VISIBLE);
            } else {
                stopFlick(cursorImg[i]);
                cursorImg[i].setVisibility(View.GONE);
            }
        }
    }

    /**
     * Moves the cursor to the box after `length`. With typeCursor 1 and length below 7, cursor
     * `length` is hidden and `length+1` shown, without starting a blink. Otherwise `length+1` is
     * shown and all others hidden. Example: length 3 shows cursor 4, and length 7 gives index 8,
     * which hides all.
     */
    public void setCursor(int length) {
        if(typeCursor == 1) {
            if (maxLen == 6) {
                if(length < 7){
                    for(int i = 0; i < cursorImg.length; i++) {
                        if(i == length) {
                            cursorImg[i + 1].setVisibility(View.VISIBLE);
                            cursorImg[length].setVisibility(View.GONE);
                            break;
                        } else {
                            stopFlick(cursorImg[length]);
                            cursorImg[length].setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                if(length < 7){
                    for(int i = 0; i < cursorImg.length; i++) {
                        if (i == length) {
                            cursorImg[i + 1].setVisibility(View.VISIBLE);
                            cursorImg[length].setVisibility(View.GONE);
                            break;
                        } else {
                            stopFlick(cursorImg[length]);
                            cursorImg[length].setVisibility(View.GONE);
                        }
                    }
                }else {
                    stopFlick(cursorImg[7]);
                    cursorImg[7].setVisibility(View.GONE);
                }
            }
        } else {
            int lenghPlus = length + 1;
            for(int i = 0; i < cursorImg.length; i++) {
                if (i == lenghPlus) {
                    cursorImg[lenghPlus].setVisibility(View.VISIBLE);
                } else {
                    cursorImg[i].setVisibility(View.GONE);
                }
            }
        }
    }

    public void setOnClickCursor(int length) {
        for(int i = 0; i < cursorImg.length; i++) {
            if(i == length) {
                startFlick(cursorImg[length]);
                cursorImg[length].setVisibility(View.VISIBLE);
            } else {
                stopFlick(cursorImg[i]);
                cursorImg[i].setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only acts while taps are accepted; then it hides and stops every cursor.
     */
    public void addOnClickCursor() {
        if(touchListener) {
            for (int i = 0; i < cursorImg.length; i++) {
                cursorImg[i].setVisibility(View.GONE);
                stopFlick(cursorImg[i]);
            }
        }
    }

    /**
     * Handles a tap on a box. If box i holds a character (length ≥ i+1), it deletes that one
     * character so the next key press fills that spot. If i equals the text length (the first
     * empty box), it only moves input there. Taps further right do nothing. Example: in "浙C12345",
     * tapping box 3 deletes '2', and because `state` is now 3 the other boxes keep their old
     * display.
     */
    private class OnFrameTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int length = item_edittext.length();
            Editable edt = item_edittext.getText();
            int intValue = v.getId();
            if(touchListener) {
                for (int i = 0; i < textViews.length; i++) {
                    if (intValue == VIEW_IDS[i]) {

                        textViews[i].setText("");
                        if(length >= i + 1) {
                            state = i;
                            edt.delete(i, i + 1);
                            // Tells `KeyboardUtil` the index where input should go next.
                            keyboardUtil.getStart(i);
                            keyboardUtil.setStart();
                            touchListener = false;
                            setOnClickCursor(i);
                        } else if (length >= i){
                            state = i;
                            keyboardUtil.getStart(i);
                            keyboardUtil.setStart();
                            touchListener = false;
                            setOnClickCursor(i);
                        }
                    }
                }
            }
            // Returns false so the touch is not consumed.
            return false;
        }
    }

    /**
     * 点击返回键处理事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity only when `hideKeyboard()` returns true; otherwise the press
        // is consumed without leaving.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (keyboardUtil.hideKeyboard()) {
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_agree:
                MobclickAgent.onEvent(this, "event_id84");
                // `setInput` runs before the new limit is set, so unchecking can trim the eighth
                // character before the 7-character filter is applied. Box 7 is shown or hidden to
                // match the mode.
                if(cb_agree.isChecked()){
                    textViews[7].setVisibility(View.VISIBLE);
                    setInput(cb_agree.isChecked());
                    textViews[7].setText("");
                    maxLen = keyboardUtil.setMaxLength(8);
                    item_edittext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                }else{
                    textViews[7].setVisibility(View.GONE);
                    setInput(cb_agree.isChecked());
                    textViews[7].setText("");
                    maxLen = keyboardUtil.setMaxLength(7);
                    item_edittext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
                }
                break;
            case R.id.tv_add:
                addCarNumber();
                break;
            default:
                break;
        }
    }

    /**
     * Shows or hides the extra input area and sets box 6's background for 8- or 7-character mode.
     * It also re-evaluates the submit button, since toggling the checkbox fires no text change.
     */
    public void setInput(boolean agree) {
        Editable editable = item_edittext.getText();
        String length = item_edittext.getText().toString().trim();
        if(agree) {
            ed_new_input.setVisibility(View.VISIBLE);
            textViews[6].setBackground(getResources().getDrawable(R.drawable.backgrount_add_car_number_textview_2));
            if(length.length() < 8) {
                tv_add.setBackground(getResources().getDrawable(R.drawable.backgrount_parking_add_number));
                tv_add.setOnClickListener(null);
            } else {
                tv_add.setBackground(getResources().getDrawable(R.drawable.backgrount_parking_fill_number));
                tv_add.setOnClickListener(this);
            }
        } else {
            ed_new_input.setVisibility(View.GONE);
            textViews[6].setBackground(getResources().getDrawable(R.drawable.backgrount_add_car_number_textview_3));
            // Leaving 8-character mode with 8 characters deletes the one at index 7; the remaining
            // 7 form a complete plate, so submit is enabled.
            if(length.length() > 7) {
                editable.delete(7, 8);
                keyboardUtil.setStart();
                tv_add.setBackground(getResources().getDrawable(R.drawable.backgrount_parking_fill_number));
                tv_add.setOnClickListener(this);
            } else if(length.length() == 7) {
                tv_add.setBackground(getResources().getDrawable(R.drawable.backgrount_parking_fill_number));
                tv_add.setOnClickListener(this);
            }else {
                tv_add.setBackground(getResources().getDrawable(R.drawable.backgrount_parking_add_number));
                tv_add.setOnClickListener(null);
            }
        }
    }

    /**
     * Validates, shows a loading dialog and posts the plate. Empty text stops with a toast. Over 7
     * characters only requires the first character to fall in U+4E00–U+9FA5; up to 7 must pass
     * `CommonUtil.checkPlateNumber`.
     */
    public void addCarNumber() {
        final String carNo = item_edittext.getText().toString().trim();
        if(TextUtils.isEmpty(carNo)) {
            Toast.makeText(this, R.string.input_bind_car, Toast.LENGTH_SHORT).show();
            return;
        }else{
            String carNum = carNo.substring(0, 1);
            if(carNo.length()>7){
                if(!carNum.matches("[\\u4e00-\\u9fa5]")){
                    Toast.makeText(this, R.string.car_no_error, Toast.LENGTH_SHORT).show();
                    return;
                }
            }else{
                if(!CommonUtil.checkPlateNumber(carNo)){
                    Toast.makeText(this, R.string.car_no_error, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
        // Dismissed in both `onError` and `onNext`, so it closes whether the request fails or
        // returns.
        final MyDialog loadingDialog = new MyDialog.Builder(this).createLoadingDialog();
        loadingDialog.show();
        HttpUtil.getInstance().addNewMyCar(new Observer<UserCarAddNewBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loadingDialog.dismiss();
                Toast.makeText(UserAddCarNoKeyActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(UserCarAddNewBean userCarAddNewBean) {
                loadingDialog.dismiss();
                // A complete code of 1 means success; any other code keeps the activity open with
                // an error toast.
                if(userCarAddNewBean.getCompleteCode()==1){
                    Toast.makeText(UserAddCarNoKeyActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                    Gson gson = new Gson();
                    // The returned data is serialized with Gson so it can travel as a string
                    // extra.
                    String carBean = gson.toJson(userCarAddNewBean.getData());
                    if(GET_INTENT_VALUE.equals(getString)) {
                        Intent intentUserInfo = new Intent(UserAddCarNoKeyActivity.this, UserCarInfoActivity.class);
                        startActivity(intentUserInfo);
                    } else {
                        Intent intent = new Intent();
                        // Without the "type" extra, the caller gets the server data as JSON under
                        // `RESULT_STRING`.
                        if(isCard) intent.putExtra("result_no", carNo);
                        else intent.putExtra(RESULT_STRING, carBean);
                        setResult(RESULT_OK, intent);
                    }
                    finish();
                }else{
                    Toast.makeText(UserAddCarNoKeyActivity.this, R.string.bind_car_error, Toast.LENGTH_SHORT).show();
                }
            }
        }, ShareUtil.getInt(ShareUtil.USERID, 0, this),carNo,1);
    }

    /**
     * 该方法需要在setContentView()之后调用
     */
    public void hideSoftInputMethod() {
        // Besides the window flag, the EditText's show-on-focus switch is turned off by
        // reflection, since it keeps focus for the caret. The method name depends on the API
        // level, and APIs below 14 fall back to `TYPE_NULL`.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        String methodName = null;
        if(Build.VERSION.SDK_INT >= 16){
            // 4.1
            methodName = "setShowSoftInputOnFocus";
        }else if(Build.VERSION.SDK_INT >= 14){
            // 4.0
            methodName = "setSoftInputShownOnFocus";
        }

        if(methodName == null){
            item_edittext.setInputType(InputType.TYPE_NULL);
        }else{
            Class<EditText> cls = EditText.class;
            Method setShowSoftInputOnFocus;
            try {
                setShowSoftInputOnFocus = cls.getMethod(methodName, boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(item_edittext, false);
            } catch (NoSuchMethodException e) {
                item_edittext.setInputType(InputType.TYPE_NULL);
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    private void startFlick(View view) {
        if (null == view) {
            return;
        }
        // Fades from opaque to transparent over 900 ms and reverses forever, so one blink cycle
        // lasts 1.8 s. A null view is ignored.
        Animation alphaAnimation = new AlphaAnimation(1 ,0);
        alphaAnimation.setDuration(900);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(alphaAnimation);
    }

    private void stopFlick(View view) {
        if (null == view) {
            return;
        }
        // Clearing the animation leaves the view fully opaque; visibility is set separately by the
        // callers.
        view.clearAnimation();
    }
}
