/*
 * Registers a parking space. The user picks a lot through CarportNameActivity with request code 1,
 * enters a phone number and name, picks an ownership option, and submits through HttpUtil.
 * onActivityResult stores parkId, parkName and parkAddress and fills the form. A submit tap copies
 * the trimmed phone number and name into fields, and isSubmit checks them. submitData then sends
 * the stored user id, parkId, name, phone number and ownership value. On success it opens
 * ParkAuditDetActivity with the returned id and clears the form one second later. A text watcher
 * on three inputs switches the submit button background, and a global layout listener scrolls the
 * root view when the soft keyboard covers the form.
 */
package dorvoto.dorvoto_tinghuasuan.share;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.base.entity.ResultBea;
import dorvoto.dorvoto_tinghuasuan.carport.activity.ParkAuditActivity;
import dorvoto.dorvoto_tinghuasuan.carport.activity.ParkAuditDetActivity;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.util.DeviceUtil;
import dorvoto.dorvoto_tinghuasuan.util.KeyboardUtils;
import dorvoto.dorvoto_tinghuasuan.util.REUtils;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import dorvoto.dorvoto_tinghuasuan.widget.MyDialog;

import rx.Observer;

/**
 * 注册车位主页面
 */
public class CarportRegisterActivty extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener,TextWatcher{

    private RadioGroup mRadioGroup;//车位归属
    private EditText mTelNoEt;//手机号码
    private EditText mNameEt;//开通姓名
    private EditText mAddress;//停车场地址
    private TextView mCarPortNameEt;//停车场名称
    private Button submitBtn;
    private MyDialog loadingDialog;  //加载器

    /**
     * Filled from the input on each submit tap, before isSubmit reads it.
     */
    private String carspaceMobile;  //手机号码
    private String carspaceName; //车主姓名

    /**
     * Id returned by the server for the new registration and passed to the audit detail screen as
     * "id".
     */
    private int shareCarSpaceId;
    private String parkName;
    /**
     * 0 until a lot is chosen, and also when the returned Intent has no parkId extra.
     */
    private int parkId;
    private String parkAddress;
    private TextView progressText;
    private LinearLayout contentLl;
    private RelativeLayout rootLl;
    private TextView titelTv;
    private TextView actionTitle;

    /**
     * 1 for rb_personnal and 0 for rb_tenement; starts at 1 until the radio group reports a
     * change.
     */
    private int carspaceAscription=1;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carport_register);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        actionTitle = (TextView) findViewById(R.id.tv_title);
        actionTitle.setText("注册车位");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
    }

    private void initView() {
        mNameEt = (EditText) findViewById(R.id.et_account);
        mTelNoEt = (EditText) findViewById(R.id.et_tel);
        mCarPortNameEt = (TextView) findViewById(R.id.et_carport_name);
        mAddress= (EditText) findViewById(R.id.et_address);
        mCarPortNameEt.setOnClickListener(this);
        // The lot name view is watched as well, so setting it from onActivityResult or
        // setViewEmpty also updates the button background.
        mCarPortNameEt.addTextChangedListener(this);
        mTelNoEt.addTextChangedListener(this);
        mNameEt.addTextChangedListener(this);

        mRadioGroup = (RadioGroup) findViewById(R.id.rg_radiogroup);
        mRadioGroup.setOnCheckedChangeListener(this);
        submitBtn = (Button) findViewById(R.id.btn_button);
        submitBtn.setOnClickListener(this);

        findViewById(R.id.ll_none_carport).setOnClickListener(this);
        progressText= (TextView) findViewById(R.id.tv_progress_query);
        progressText.setText("进度查询");
        findViewById(R.id.iv_filter).setVisibility(View.GONE);
        progressText.setOnClickListener(this);
        loadingDialog = new MyDialog.Builder(this).createLoadingDialog();
        rootLl= (RelativeLayout) findViewById(R.id.rl_root);
        contentLl = (LinearLayout) findViewById(R.id.ll_register_info);
        // Installs the keyboard listener once; it then runs on every layout pass of the root view.
        keepLoginBtnNotOver(rootLl, contentLl);
    }


    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        RadioButton rb_grren = (RadioButton) findViewById(R.id.rb_personnal);
        RadioButton rb_red = (RadioButton) findViewById(R.id.rb_tenement);
        switch (checkedId) {
            case R.id.rb_personnal:
                carspaceAscription = 1;
                // setBackground colours its first argument with colorPrimary, so the checked
                // button is passed first.
                setBackground(rb_grren, rb_red);
                break;
            case R.id.rb_tenement:
                carspaceAscription = 0;
                setBackground(rb_red, rb_grren);
                break;
        }
    }

    /**
     * The first argument gets colorPrimary and the second gets material_text_long_car; the
     * parameter names do not say which is which.
     */
    private void setBackground(RadioButton rb_red, RadioButton rb_grren) {
        rb_red.setTextColor(getResources().getColor(R.color.colorPrimary));
        rb_grren.setTextColor(getResources().getColor(R.color.material_text_long_car));
    }

    /**
     * 页面点击事件处理
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_button:
                // These fields must be assigned before isSubmit, which reads carspaceMobile
                // directly.
                carspaceMobile=mTelNoEt.getText().toString().trim();
                carspaceName=mNameEt.getText().toString().trim();

                if(isSubmit()){
                    if(DeviceUtil.deviceConnect(this)){
                        loadingDialog.show();
                        submitData();
                    }else {
                        loadingDialog.dismiss();
                        Toast.makeText(getApplicationContext(),"连接服务器失败，请检测您的网络",Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.et_carport_name:
                //跳转到车场界面;
                Intent intent2=new Intent(getApplicationContext(),CarportNameActivity.class);
                // Request code 1 must match the requestCode check in onActivityResult.
                startActivityForResult(intent2,1);
                break;
            case R.id.ll_none_carport:
                //给Edittext 赋空值;
                setViewEmpty();
                //跳转到没有车场页面;
                startActivity(new Intent(getApplicationContext(), NoneCarportByRegisterActivity.class));
                break;
            case R.id.tv_progress_query:
                //跳转到进度界面
                startActivity(new Intent(getApplicationContext(), ParkAuditActivity.class));
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //获取车场返回值,得到车场名字
        if(requestCode==1&&resultCode==1){
            parkId = data.getIntExtra("parkId",0);
            parkName=data.getStringExtra("parkName");
            parkAddress=data.getStringExtra("parkAddress");
            findViewById(R.id.ll_address).setVisibility(View.VISIBLE);
            mCarPortNameEt.setText(parkName);
            mAddress.setText(parkAddress);
            // The address comes from the chosen lot, so editing is turned off.
            mAddress.setEnabled(false);
        }
    }

    /**
     * 数据提交到服务器
     */
    private void submitData() {
                 // Argument order is user id as a string (ShareUtil value, default 0), parkId,
                 // carspaceName, carspaceMobile, carspaceAscription.
                 HttpUtil.getInstance().submitCarportRegisterInfo(new Observer<ResultBea>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingDialog.dismiss();
                        Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(ResultBea resultBea) {
                        // completeCode 1 means success, and getData carries the new registration
                        // id.
                        if(resultBea.getCompleteCode()==1){
                            loadingDialog.dismiss();
                            shareCarSpaceId=resultBea.getData();
                            Intent intent2=new Intent(CarportRegisterActivty.this,ParkAuditDetActivity.class);
                            intent2.putExtra("id",shareCarSpaceId);
                            startActivity(intent2);
                            //给EditText 赋空值;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    setViewEmpty();
                                }
                            }, 1000);
                        }else {
                            loadingDialog.dismiss();
                            Toast.makeText(getApplicationContext(), resultBea.getReasonMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                },String.valueOf(ShareUtil.getInt(ShareUtil.USERID,0,this)),parkId,carspaceName,carspaceMobile,carspaceAscription);
            }


    private void setViewEmpty() {
        // Each setText fires onTextChanged, so the button background falls back to
        // shape_edittext_uninput.
        mTelNoEt.setText("");
        mNameEt.setText("");
        mCarPortNameEt.setText("");
        findViewById(R.id.ll_address).setVisibility(View.GONE);
    }

    /**
     * 判断能否提交
     */
    public boolean isSubmit() {
        // Checks run in order: lot chosen, phone not empty, phone format, name not empty. The
        // first failure shows a Snackbar and returns false.
        if (mCarPortNameEt.getText().toString().trim().equals("")) {
            Snackbar.make(mNameEt,"请选择车场", Snackbar.LENGTH_SHORT).show();
            return false;}
        if (carspaceMobile.equals("")) {
            Snackbar.make(mNameEt,"手机号码输入不能为空",Snackbar.LENGTH_SHORT).show();
            return false;
        }
        // REUtils.isPhoneNo decides what counts as a valid number.
        if(!carspaceMobile.equals("") && !REUtils.isPhoneNo(carspaceMobile)){
            Snackbar.make(mTelNoEt,"请输入11位有效的手机号码",Snackbar.LENGTH_SHORT).show();
            return false;
        }
        if (mNameEt.getText().toString().trim().equals("")) {
            Snackbar.make(mNameEt, "请输入姓名", Snackbar.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //判断提交按钮颜色是否改变
        if(mCarPortNameEt.getText().toString().trim().length()>0&&mTelNoEt.getText().toString().trim().length()>0&&mNameEt.getText().toString().trim().length()>0){
                submitBtn.setBackgroundResource(R.drawable.selector_click_bg);
        }else{
                submitBtn.setBackgroundResource(R.drawable.shape_edittext_uninput);
        }
    }
    @Override
    public void afterTextChanged(Editable s) {

    }


    //键盘调整页面
    private void keepLoginBtnNotOver(final View root, final View subView) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                root.getWindowVisibleDisplayFrame(rect);

                // Height of the screen hidden below the visible frame, which is the soft keyboard
                // when it is open.
                int h = root.getRootView().getHeight() - rect.bottom;

                // More than 200 px hidden is treated as the keyboard being open.
                if (h > 200) {
                    // Example: h 820, root 1800, content 1200, navigation bar 120 gives 820 − 600
                    // − 120 = 100, so the root scrolls up 100 px.
                    int offset = h - (root.getHeight() - subView.getHeight())-KeyboardUtils.getNavigationBarHeight(root.getContext());
                    Log.i("devlog","onGlobalLayout: "+KeyboardUtils.getNavigationBarHeight(root.getContext()));
                    if (offset > 0) {
                        root.scrollTo(0, offset);
                    }
                } else {
                    // When the keyboard closes, the scroll goes back to the top.
                    root.scrollTo(0, 0);
                }
            }
        });
    }
}
