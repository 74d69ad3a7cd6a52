/*
 * Collects a withdrawal amount and payee account details, checks them against the balance passed
 * in by the launching Intent, and posts them as a JSON body through HttpUtil. onCreate binds the
 * views and registers this activity as the click listener for the record link and the submit
 * button. initView then reads the balance into the money field. Both the balance check in onClick
 * and the beforeMoney and afterMoney values in getParams_2 depend on that field. Submitting runs
 * onClick, then go2WithDraw, which builds its request from getParams_2 and closes the screen only
 * when the server reports success.
 */
package dorvoto.dorvoto_tinghuasuan.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.http.NewEasyBean;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import dorvoto.dorvoto_tinghuasuan.util.ToastUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;

public class WithDrawActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvVersionName, withDraw, moneyMsg;
    /**
     * Available balance, read once from the "money" Intent extra in initView. It is 0.0 when the
     * extra is absent, so any positive amount then fails the balance check.
     */
    private double money;
    private EditText moneyNum, ailName, ailNick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_draw);

        Toolbar toolbar = ((Toolbar) findViewById(R.id.toolbar));
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("提现");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView tvProgressQuery = (TextView) findViewById(R.id.tv_progress_query);
        tvProgressQuery.setText("提现记录");
        tvProgressQuery.setVisibility(View.VISIBLE);
        tvProgressQuery.setOnClickListener(this);

        moneyNum = (EditText) findViewById(R.id.money_num);
        ailName = (EditText) findViewById(R.id.ali_name);
        ailNick = (EditText) findViewById(R.id.ali_nick);
        withDraw = (TextView) findViewById(R.id.withdraw);
        moneyMsg = (TextView) findViewById(R.id.money_msg);

        withDraw.setOnClickListener(this);

        // Must run after the views above are bound, because initView writes into moneyMsg and
        // attaches a watcher to moneyNum.
        initView();
    }

    private void initView() {
        money = getIntent().getDoubleExtra("money", 0.00);
        moneyMsg.setText("可用余额"+money+"元（提现金额不能小于20元）");


        // Switches the amount field between 14sp while it is empty and 30sp once it holds text.
        // For example, deleting the last digit drops it back to 14sp.
        moneyNum.addTextChangedListener(new TextWatcher() {
            boolean hint;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() == 0) {
                    hint = true;
                    moneyNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                } else {
                    hint = false;
                    moneyNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Handles clicks from both registered views. The record link opens the withdrawal history
     * screen, and the submit button runs the checks below before any request is sent.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_progress_query:
                Intent intent=new Intent(this,WithDrawProgessActivity.class);
                startActivity(intent);
                break;
            case R.id.withdraw:
                // An empty or unparsable amount returns without a toast; only the balance and
                // account checks give the user feedback.
                if (TextUtils.isEmpty(moneyNum.getText().toString())) {
                    return;
                }
                double amount;
                try {
                    // The parsed value here only feeds the balance check. getParams_2 parses the
                    // field text again, so the text it reads must be the same text that passed
                    // here.
                    amount = Double.valueOf(moneyNum.getText().toString());
                } catch (NumberFormatException e) {
                    return;
                }
                // Only amounts strictly greater than the balance are rejected. A balance of 50.0
                // with input "50" passes.
                if (amount > money) {
                    ToastUtil.showShort(this, "提现金额不能大于余额");
                    return;
                }
                if (TextUtils.isEmpty(ailName.getText().toString())) {
                    ToastUtil.showShort(this, "收款账户不能为空");
                    return;
                }
                if (TextUtils.isEmpty(ailNick.getText().toString())) {
                    ToastUtil.showShort(this, "收款名称不能为空");
                    return;
                }
                go2WithDraw();
                break;
        }
    }

    /**
     * onError shows a generic failure toast. onNext finishes the activity only when completeCode
     * is 1; otherwise it shows the server's reason message and leaves the form filled for another
     * try.
     */
    private void go2WithDraw() {
        HttpUtil.getInstance().go2WithDraw(getParams_2(), new Observer<NewEasyBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtil.showShort(WithDrawActivity.this, "提现失败");
            }

            @Override
            public void onNext(NewEasyBean newEasyBean) {
                if (newEasyBean.getCompleteCode() == 1) {
                    ToastUtil.showShort(WithDrawActivity.this, "提现成功");
                    finish();
                } else {
                    ToastUtil.showShort(WithDrawActivity.this, newEasyBean.getReasonMessage());
                }
            }
        });
    }

    /**
     * Builds the withdrawal JSON body by parsing the amount field again, relying on onClick having
     * confirmed it parses. afterMoney is the balance minus that amount; a balance of 100.0 and
     * input "30" give afterMoney 70.0. userId and mobile come from ShareUtil, with 0 and "" as
     * defaults when nothing is stored.
     */
    private RequestBody getParams_2() {
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        JSONObject root = new JSONObject();
        Log.e("xxxxxxxxxxx", "userId" + ShareUtil.getInt(ShareUtil.USERID, 0, this));
        Log.e("xxxxxxxxxxx", "account" + ailName.getText().toString());
        Log.e("xxxxxxxxxxx", "name" + ailNick.getText().toString());
        Log.e("xxxxxxxxxxx", "mobile" + ShareUtil.getString(ShareUtil.MOBILE, "", this));
        Log.e("xxxxxxxxxxx", "beforeMoney" + money);
        Log.e("xxxxxxxxxxx", "afterMoney" + (money - Double.valueOf(moneyNum.getText().toString()).doubleValue()));
        try {
            root.put("money", Double.valueOf(moneyNum.getText().toString()));
            root.put("account", ailName.getText().toString());
            root.put("name", ailNick.getText().toString());
            // accountType is sent as a fixed 0 on every request.
            root.put("accountType", 0);
            root.put("mobile", ShareUtil.getString(ShareUtil.MOBILE, "", this));
            root.put("userId", ShareUtil.getInt(ShareUtil.USERID, 0, this));
            root.put("beforeMoney", money);
            root.put("afterMoney",money - Double.valueOf(moneyNum.getText().toString()).doubleValue());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // String.valueOf calls root.toString(), giving the compact JSON text sent with the UTF-8
        // JSON media type.
        return RequestBody.create(JSON, String.valueOf(root));
    }

}
