/*
 * Collects feedback text of up to 200 characters and submits it to the server together with the
 * stored mobile number. A TextWatcher keeps a live count in tvMath and turns it red past 200.
 * setSubmit checks the trimmed text again, rejecting empty or over-long input with a toast, before
 * requestSubmit sends it under a loading dialog. A completion code of 1 shows a thank-you dialog
 * whose button closes the screen; any other code shows the server's reasonMessage.
 */
package dorvoto.dorvoto_tinghuasuan.base.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.entity.SetUserBean;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import dorvoto.dorvoto_tinghuasuan.widget.MyDialog;

import rx.Observer;

public class ProposalUsActivity extends BaseActivity implements View.OnClickListener {
    private EditText etProposal;
    //判断限制字数
    private TextView tvMath;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_proposal);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        TextView mTitle = (TextView) findViewById(R.id.tv_title);
        mTitle.setText(getString(R.string.title_activity_help_proposal));


        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        etProposal = (EditText) findViewById(R.id.et_proposal);
        tvMath = (TextView) findViewById(R.id.tv_math);
        ((TextView) findViewById(R.id.tv_submit)).setOnClickListener(this);

        etProposal.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.i("jam", "beforeTextChanged: " + count);

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i("jam", "onTextChanged: ");
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.i("jam", "afterTextChanged: ");
                // The live count uses the untrimmed length. For example, 199 letters plus two
                // trailing spaces shows 201/200 in red, yet setSubmit, which trims, still accepts
                // the text.
                tvMath.setText(s.length() + "/" + 200);
                if (s.length() > 200) {
                    // afterTextChanged fires on every edit, so this toast repeats while the text
                    // stays over the limit.
                    Toast.makeText(ProposalUsActivity.this, "内容要求200字以内", Toast.LENGTH_SHORT).show();
                    tvMath.setTextColor(getResources().getColor(R.color.red_notice));
                } else {
                    tvMath.setTextColor(getResources().getColor(R.color.gray));
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_submit) {
            setSubmit();
        }
    }

    public void setSubmit() {
        // Trimming means input made only of spaces counts as empty and is refused.
        String etPro = etProposal.getText().toString().trim();
        if (etPro.length() == 0) {
            Toast.makeText(this, "请输入反馈建议", Toast.LENGTH_SHORT).show();
        } else if (etPro.length() > 200) {
            Toast.makeText(this, "内容要求200字以内", Toast.LENGTH_SHORT).show();
        } else {
            requestSubmit();
        }
    }

    public void requestSubmit() {
        // The text is read and trimmed again here without checks, so callers should go through
        // setSubmit first.
        String s = etProposal.getText().toString().trim();
        // Both onError and onNext dismiss this dialog, so it closes whether the call fails or
        // returns.
        MyDialog dialog = new MyDialog.Builder(this).createLoadingDialog();
        dialog.show();
        HttpUtil.getInstance().submitNewComplaint(new Observer<SetUserBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dialog.dismiss();
                Toast.makeText(ProposalUsActivity.this, "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(SetUserBean setUserBean) {
                Log.e("提交意见", "返回结果" + setUserBean);
                dialog.dismiss();
                // Only code 1 counts as success. Other codes show the reason text from the server
                // and leave the input in place for another try.
                if (setUserBean.getCompleteCode() == 1) {
                    setCouponDialog("提交成功", "感谢您的反馈，后续将有工作人员跟踪处理", "知道了");
                } else {
                    Toast.makeText(ProposalUsActivity.this, setUserBean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, 2, ShareUtil.getString(ShareUtil.MOBILE, "", this), s);
    }

    public void setCouponDialog(String title, String mess, String sure) {
        MyDialog.Builder myCouponBuilder = new MyDialog.Builder(this);
        MyDialog couponDialog = myCouponBuilder.createProposalDialog(new MyDialog.OnChooseYesOrNoListener() {
            @Override
            public void chooseYes() {
                // Confirming the success dialog closes the feedback screen.
                finish();
            }

            @Override
            public void chooseNo() {
            }
        }, title, mess, sure);
        couponDialog.show();
    }
}
