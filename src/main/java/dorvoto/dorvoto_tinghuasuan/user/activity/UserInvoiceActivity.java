/*
 * Shows how much money is still available for invoicing and lets the user request an invoice for
 * part of it. Each time the screen resumes, loadData fetches the invoice view for the user id
 * stored in ShareUtil. It writes the amount, formatted to two decimals, into tv_money and fills in
 * the recipient name, mobile and address when the server sends them non-empty. Submitting checks
 * the typed amount and contact fields in order, asks for confirmation, posts the request, then
 * subtracts the amount from the shown balance and opens the invoice record screen. The submit
 * check compares against the text in tv_money, so that text must parse as a number. setPoint
 * limits the amount field to two decimal places.
 */
package dorvoto.dorvoto_tinghuasuan.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.user.entity.UserInvoiceViewBean;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import dorvoto.dorvoto_tinghuasuan.widget.MyDialog;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import rx.Observer;

public class UserInvoiceActivity extends BaseActivity implements View.OnClickListener {
    //开票金额
    private TextView tv_money;
    //输入的开票金额
    private EditText et_money;
    //开票记录
    private TextView tv_record;
    //联系人名字
    private EditText tv_name;
    //手机号
    private EditText tv_iphone;
    //联系地址
    private EditText tv_address;
    //刷新控件
    private SwipeRefreshLayout srlShow;
    //提交申请
    private TextView tv_submit;

    /**
     * Views are bound here, before onResume calls loadData, so srlShow, tv_money and the contact
     * fields are set by the time a response arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_invoice);
        findId();
    }

    /**
     * tv_record and tv_submit both use this activity as their click listener, and onClick tells
     * them apart by view id.
     */
    public void findId(){
        Toolbar registerToolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);//标题
        tvTitle.setText(getString(R.string.title_activity_carport_invoice));

        registerToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_record= (TextView) findViewById(R.id.tv_record);
        tv_record.setOnClickListener(this);
        tv_money= (TextView) findViewById(R.id.tv_money);
        et_money= (EditText) findViewById(R.id.et_money);
        // setPoint is attached once here, so every edit to the amount field passes through its
        // decimal and leading-zero rules.
        setPoint(et_money);
        tv_name= (EditText) findViewById(R.id.et_name);
        tv_iphone= (EditText) findViewById(R.id.et_iphone);
        tv_address= (EditText) findViewById(R.id.et_address);
        tv_submit= (TextView) findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);

        srlShow= (SwipeRefreshLayout) findViewById(R.id.srl_show);
        // Pull-to-refresh starts disabled. loadData enables it only after an error or a completion
        // code other than 1, so the user can swipe to retry, and a successful load disables it
        // again.
        srlShow.setEnabled(false);
        srlShow.setColorSchemeResources(R.color.swipe_color);
        srlShow.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including the return from the record screen, so the balance
        // matches the server after a submit.
        loadData();
    }

    private void loadData() {
        // The spinner is cleared in both onError and onNext.
        srlShow.setRefreshing(true);
        HttpUtil.getInstance().getNewInvoiceView(new Observer<UserInvoiceViewBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                srlShow.setRefreshing(false);
                srlShow.setEnabled(true);
                Log.i("jam", "onError: " + e);
                Toast.makeText(UserInvoiceActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(UserInvoiceViewBean userInvoiceViewBean) {
                srlShow.setRefreshing(false);
                srlShow.setEnabled(false);
                // Completion code 1 means success. For example, an invoiceMoney of "12.5" is
                // parsed with Double.valueOf and shown as "12.50". Locale.US symbols keep the
                // separator a dot, so postInvoiceView can parse the text back.
                if (userInvoiceViewBean.getCompleteCode() == 1) {
                    DecimalFormat decimalFormat1 = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
                    String p = decimalFormat1.format(Double.valueOf(userInvoiceViewBean.getData().getInvoiceMoney()));
                    tv_money.setText(p+"");
                    // An empty string from the server leaves whatever is already in the field
                    // untouched.
                    if(!(userInvoiceViewBean.getData().getSjName().equals(""))) {
                        tv_name.setText(userInvoiceViewBean.getData().getSjName());
                    }
                    if(!(userInvoiceViewBean.getData().getSjAddress().equals(""))) {
                        tv_address.setText(userInvoiceViewBean.getData().getSjAddress());
                    }
                    if(!(userInvoiceViewBean.getData().getSjMobile().equals(""))) {
                        tv_iphone.setText(userInvoiceViewBean.getData().getSjMobile());
                    }
                } else {
                    srlShow.setEnabled(true);
                    Toast.makeText(UserInvoiceActivity.this, userInvoiceViewBean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, ShareUtil.getInt(ShareUtil.USERID, 0, this));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_record:
                startActivity(new Intent(UserInvoiceActivity.this,UserInvoiceRecordActivity.class));
                break;
            case R.id.tv_submit:
                postInvoiceView();
                break;
        }
    }

    /**
     * The checks are nested and run in this order: amount present, amount above zero, amount not
     * above the shown balance, then name, mobile and address. The first check that fails shows its
     * toast and nothing is sent. For example, with a balance of "30.00" and a typed "35", the
     * third check fails and shows the fixed-invoice notice.
     */
    public void postInvoiceView() {
        // These values are captured as finals, so the confirmation and network callbacks use the
        // text as it was when the button was pressed.
        final String viewMoney=tv_money.getText().toString().trim();
        final String mMoney=et_money.getText().toString().trim();
        final String mName=tv_name.getText().toString().trim();
        final String mIpone=tv_iphone.getText().toString().trim();
        final String mAddress=tv_address.getText().toString().trim();
        if(!mMoney.equals("")){
            // A typed "0" or "0.00" parses to zero here and gets the cannot-be-zero toast.
            if(Float.parseFloat(mMoney)>0){
            if(Double.valueOf(viewMoney)>= Double.valueOf(mMoney)) {
                if(!mName.equals("")) {
                    if(!mIpone.equals("")) {
                        if(!mAddress.equals("")) {
            new MyDialog.Builder(UserInvoiceActivity.this).createYesNoDialog(new MyDialog.OnChooseYesOrNoListener() {
            @Override
            public void chooseYes() {
                // The loading dialog is created only after the user confirms, and it is dismissed
                // in both onError and onNext.
                final MyDialog loadingDialog = new MyDialog.Builder(UserInvoiceActivity.this).createLoadingDialog();
                loadingDialog.show();
                HttpUtil.getInstance().getNewInvoiceAdd(new Observer<UserInvoiceViewBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingDialog.dismiss();
                        Log.i("jam", "onError: " + e);
                        Toast.makeText(UserInvoiceActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(UserInvoiceViewBean userInvoiceViewBean) {
                        loadingDialog.dismiss();
                        if (userInvoiceViewBean.getCompleteCode() == 1) {
                            DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
                            // The new balance is computed locally from the captured strings. For
                            // example, 30.00 minus 12.5 shows "17.50" until onResume reloads it
                            // from the server.
                            String p = decimalFormat.format(Double.valueOf(viewMoney)-Double.valueOf(mMoney));
                            tv_money.setText(p + "");
                            et_money.setText("");
                            startActivity(new Intent(UserInvoiceActivity.this,UserInvoiceRecordActivity.class));
                            Toast.makeText(UserInvoiceActivity.this, "提交成功", Toast.LENGTH_SHORT).show();


                        } else {
                            Toast.makeText(UserInvoiceActivity.this, userInvoiceViewBean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, ShareUtil.getInt(ShareUtil.USERID, 0, UserInvoiceActivity.this),
                        mMoney, mIpone, mAddress, mName);
            }

            @Override
            public void chooseNo() {
            }
        }, "温馨提示", "保存开票信息？", "确认", "取消").show();
                        }else{
                            Toast.makeText(UserInvoiceActivity.this,"请输入地址",Toast.LENGTH_SHORT).show();
                        }}else{
                        Toast.makeText(UserInvoiceActivity.this,"请输入手机号",Toast.LENGTH_SHORT).show();
                    }}else{
                    Toast.makeText(UserInvoiceActivity.this,"请输入姓名",Toast.LENGTH_SHORT).show();
                }
            }else{
                    Toast.makeText(UserInvoiceActivity.this,"开票金额为实付停车费用金额汇总。目前提供发票为停车场定额发票",Toast.LENGTH_SHORT).show();
                }
        }else{
                Toast.makeText(UserInvoiceActivity.this,"输入金额不能为0",Toast.LENGTH_SHORT).show();
                }
    }else{
            Toast.makeText(UserInvoiceActivity.this,"请输入金额",Toast.LENGTH_SHORT).show();
        }
}


    /**
     * Maximum number of digits setPoint allows after the decimal point.
     */
    private static final int DECIMAL_DIGITS = 2;//小数的位数
    //规范金额小数位数
    public static void setPoint(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 删除“.”后面超过2位后的数据
                if (s.toString().contains(".")) {
                    // Counts the digits after the dot. For "12.345", 6 minus 1 minus index 2 gives
                    // 3, which is more than 2, so the text is cut to subSequence(0, 5), giving
                    // "12.34", and the cursor moves to the end.
                    if (s.length() - 1 - s.toString().indexOf(".") > DECIMAL_DIGITS) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + DECIMAL_DIGITS + 1);
                        editText.setText(s);
                        editText.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor placed after the dot.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    editText.setText(s);
                    editText.setSelection(2);
                }
                // 如果第一位是"0"时候，第二位必须是“.”
                if (s.toString().startsWith("0")&& s.toString().trim().length()>1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        editText.setText(s.subSequence(0, 1));
                        editText.setSelection(1);
                        return;
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    /**
     * The back key finishes the activity directly and reports the event as not handled by
     * returning false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
