/*
 * Collects a parking-service feedback report (a problem type from two mutually exclusive radio
 * groups, a phone number, optional remarks and an optional cropped photo) and submits it to one of
 * two server endpoints. onCreate reads intent extras and the stored user id, then initView wires
 * the widgets. The submit button is enabled by attaching this activity as its click listener, and
 * disabled by clearing it, as the phone text and problem code change. setSubmit validates the
 * input, and setRequest picks the endpoint from the intent action or the "some" extra: the JSON
 * path may follow up with a multipart photo upload keyed by the returned id, while the other path
 * sends plain fields. Photo selection runs camera or gallery, then a crop step, through
 * onActivityResult, and the shared uploadImg flag tells the submit path whether a cropped file
 * exists.
 */
package dorvoto.dorvoto_tinghuasuan.feedback.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tbruyelle.rxpermissions.RxPermissions;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.dialog.MakeSureDialog;
import dorvoto.dorvoto_tinghuasuan.feedback.entity.FeedbackBean;
import dorvoto.dorvoto_tinghuasuan.feedback.entity.NewCustomerBean;
import dorvoto.dorvoto_tinghuasuan.feedback.entity.PathBean;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.util.BitmapUtil;
import dorvoto.dorvoto_tinghuasuan.util.DeviceUtil;
import dorvoto.dorvoto_tinghuasuan.util.FileUtils;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import dorvoto.dorvoto_tinghuasuan.widget.MyDialog;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observer;
import rx.functions.Action1;

/**
 * 用户意见反馈界面
 */
public class CustomerServiceFeedbackActivity extends BaseActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener  {
    /**
     * Intent extra keys for the business code, car space id and park id; callers put string values
     * under them, and getIntentData reads them back.
     */
    public  static  String  INTENT_BIZCODE =   "BIZCODE";
    public  static  String  INTENT_CARSPACEID =   "CARSPACEID";
    public  static  String  INTENT_PARKID =    "PARKID";

    /**
     * Intent action; "home" or "some" routes submission to the JSON endpoint in setRequest, while
     * null or any other action goes to the other endpoint unless the "some" extra is set.
     */
    private  String  mAction;                               //接收的数据

    private AppCompatImageView iv_feedback_service;         //联系客服
    private EditText et_feedback_phone;                     //输入手机号
    private EditText et_feedback_remarks;                   //输入备注
    private TextView tv_submit;                             //提交

    /**
     * Billing group; its buttons map to problem codes 1, 2, 3 and 8 in onCheckedChanged.
     */
    private RadioGroup rg_feedback_billing;                 //按钮组1(计费)
    private RadioButton rb_billing_btn1;
    private RadioButton rb_billing_btn2;
    private RadioButton rb_billing_btn3;
    private RadioButton rb_billing_btn4;
    /**
     * Fault group; its buttons map to problem codes 4, 5, 6 and 7. Only one of the two groups
     * holds a selection at a time, since setRadioButton clears the other.
     */
    private RadioGroup rg_feedback_fault;                   //按钮组2(故障)
    private RadioButton rb_fault_btn1;
    private RadioButton rb_fault_btn2;
    private RadioButton rb_fault_btn3;
    private RadioButton rb_fault_btn4;


    /**
     * Shows the placeholder add picture until a cropped photo is decoded; tapping it opens the
     * image source chooser.
     */
    private AppCompatImageView iv_feedback_img;             //状态图片
    private AppCompatImageView iv_feedback_del;             //删除图片


    /**
     * Read from shared preferences in onCreate with default 0, and sent as the user id in the JSON
     * request.
     */
    private int userId;
    /**
     * Selected feedback type code; 0 means nothing chosen, which keeps submit disabled and makes
     * setSubmit refuse the request.
     */
    private int problem;
    /**
     * Request codes keep the three activity results apart in onActivityResult: album pick, camera
     * capture, then crop.
     */
    private static final int REQUEST_ALBUM_CODE = 2;
    private static final int REQUEST_CAMERA_CODE = 3;
	private	static	final	int		REQUEST_CUT_IMG_CODE	=	4;		//裁剪图片
	/**
	 * Set only after a crop result has been decoded into the preview, and reset by the delete
	 * button. It decides whether the cropped file path is sent and whether upLoadImge runs after
	 * the JSON submit.
	 */
	private boolean uploadImg = false;
    /**
     * Shared loading dialog: shown in setRequest and dismissed in the network callbacks.
     */
    private MyDialog loadingDialog;
    private MyDialog.Builder builder;
    private  TextView  adviceMsg;
    /**
     * These start as empty strings, but getIntentData can overwrite them with null when the intent
     * lacks the matching extra; setNewSubmitFeedback treats null and empty alike through
     * TextUtils.isEmpty.
     */
    public  String  parkId  = "";
    public  String  bizCode ="";
    public  String  carSpaceId = "";
    /**
     * Holds the "some" extra; when it equals "some" it routes submission to the JSON endpoint even
     * without the matching action, and makes the request use the intent's park, business and car
     * space values.
     */
    private  String  some = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Extras are read before initView so the ids are ready for submission; the user id comes
        // from shared preferences with 0 as the fallback.
        getIntentData();
        mAction = getIntent().getAction();
        Log.e("sss", ShareUtil.getInt(ShareUtil.USERID, 0, CustomerServiceFeedbackActivity.this) + "");
        userId = ShareUtil.getInt(ShareUtil.USERID, 0, CustomerServiceFeedbackActivity.this);
        initView();
    }


    /**
     * Reads the park, business code and car space extras unless a "type" extra is present; a
     * "some" extra re-reads them regardless, so an intent with both "type" and "some" still gets
     * its ids. getStringExtra yields null for any key the intent does not carry.
     */
    private  void  getIntentData(){
        if(!getIntent().hasExtra("type")){
            parkId = getIntent().getStringExtra(INTENT_PARKID);
            bizCode = getIntent().getStringExtra(INTENT_BIZCODE);
            carSpaceId = getIntent().getStringExtra(INTENT_CARSPACEID);
        }
        if(getIntent().hasExtra("some")){
            some  = getIntent().getStringExtra("some");
            parkId = getIntent().getStringExtra(INTENT_PARKID);
            bizCode = getIntent().getStringExtra(INTENT_BIZCODE);
            carSpaceId  = getIntent().getStringExtra(INTENT_CARSPACEID);

        }
    }




    //初始化视图
    private void initView() {

        //设置导航栏
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.title_activity_feedback));
        // The navigation arrow closes the screen without submitting anything.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        //设置计费(1)按钮组1
        rg_feedback_billing = (RadioGroup) findViewById(R.id.rg_feedback_billing);
        // This activity listens to both groups, so one onCheckedChanged handles every button.
        rg_feedback_billing.setOnCheckedChangeListener(this);
        rb_billing_btn1 = (RadioButton) findViewById(R.id.rb_billing_btn1);
        rb_billing_btn2 = (RadioButton) findViewById(R.id.rb_billing_btn2);
        rb_billing_btn3 = (RadioButton) findViewById(R.id.rb_billing_btn3);
        rb_billing_btn4 = (RadioButton) findViewById(R.id.rb_billing_btn4);


        //设置故障(2)按钮组2
        rg_feedback_fault = (RadioGroup) findViewById(R.id.rg_feedback_fault);
        rg_feedback_fault.setOnCheckedChangeListener(this);
        rb_fault_btn1 = (RadioButton) findViewById(R.id.rb_fault_btn1);
        rb_fault_btn2 = (RadioButton) findViewById(R.id.rb_fault_btn2);
        rb_fault_btn3 = (RadioButton) findViewById(R.id.rb_fault_btn3);
        rb_fault_btn4 = (RadioButton) findViewById(R.id.rb_fault_btn4);

		//设置手机(3)
		et_feedback_phone = (EditText) findViewById(R.id.et_feedback_phone);
        // Prefills the phone with the stored mobile number and moves the cursor to its end. The
        // phone watcher is attached afterwards in setAddPhone, so this prefill does not run it;
        // submit stays disabled until a problem type is picked and setProblem runs.
        String phone = ShareUtil.getString(ShareUtil.MOBILE, "", CustomerServiceFeedbackActivity.this);
        if (!TextUtils.isEmpty(phone)){
            et_feedback_phone.setText(phone);
            et_feedback_phone.setSelection(phone.length());
        }


        //设置备注(4)
        et_feedback_remarks = (EditText) findViewById(R.id.et_feedback_remarks);
        setAddPhone();

        //设置状态图片(5)
        iv_feedback_img = (AppCompatImageView) findViewById(R.id.iv_feedback_img);
		// Placeholder image; the same resource is restored when the photo is deleted.
		iv_feedback_img.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pic_feedback_add));
        iv_feedback_img.setOnClickListener(this);
		//设置删除按钮(6)
        iv_feedback_del = (AppCompatImageView) findViewById(R.id.iv_feedback_del);
        // The delete icon stays hidden until a cropped photo is shown.
        iv_feedback_del.setVisibility(View.GONE);
        iv_feedback_del.setOnClickListener(this);

        //联系客服01 和 提交(7)
        iv_feedback_service = (AppCompatImageView) findViewById(R.id.iv_feedback_service);
        iv_feedback_service.setOnClickListener(this);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        // Submit starts disabled: with no listener, taps do nothing until setProblem or the phone
        // watcher attaches this activity.
        tv_submit.setOnClickListener(null);

        //loading
        builder = new MyDialog.Builder(this);
        // Created once and reused by every request, so each callback dismisses the same instance.
        loadingDialog = builder.createLoadingDialog();


        adviceMsg = (TextView)findViewById(R.id.advice_msg);
        // Shows the stored user id inside the notice as small grey text through Html.fromHtml.
        String  ids = "(ID:"+ShareUtil.getInt(ShareUtil.USERID,0,CustomerServiceFeedbackActivity.this)+")";
        adviceMsg.setText(Html.fromHtml("如您<font color='#808080'><small> "+ids+"</small></font>在停车过程中遇到车锁故障或计费问题，可报修/反馈，后续将有工作人员跟踪解决。给您造成不便，深表歉意！"));
    }

    //按钮监听
    @Override
    public void onClick(View v) {
        // Dispatches taps by view id; tv_submit reaches here only while it has this activity as
        // its listener.
        switch (v.getId()) {

            //设置图片(5)
            case R.id.iv_feedback_img:
                setImg();
                break;

            //设置删除按钮(6)
            case R.id.iv_feedback_del:
                // Removing the photo clears uploadImg, so submit sends an empty file name and
                // skips the upload, and the placeholder and hidden delete icon are restored.
                uploadImg  = false;
                iv_feedback_img.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pic_feedback_add));
                iv_feedback_del.setVisibility(View.GONE);
                break;

            //设置提交按钮和客服(7)
            case R.id.tv_submit:
                setSubmit();
                break;
            case R.id.iv_feedback_service:
                showMakeSureDialog();
                break;

        }
    }


    //计费/故障按钮组选择
    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Each case checks its button, clears the other group through setRadioButton, then stores
        // the code. The order matters: setRadioButton sets problem to 0, so the code must be
        // assigned after it. Example: tapping the second fault button calls setRadioButton(2),
        // which clears billing and sets problem to 0; then problem becomes 5 and setProblem
        // re-evaluates the submit button. The -1 id that clearCheck reports for the other group
        // matches no case, so it leaves problem alone.
        switch (checkedId) {
            //计费按钮1
            case R.id.rb_billing_btn1:
                if (rb_billing_btn1.isChecked()) {
                    setRadioButton(1);
                    problem = 1;
                } else {
                    problem = 0;
                }
                setProblem();
                break;

            //计费按钮2
            case R.id.rb_billing_btn2:
                if (rb_billing_btn2.isChecked()) {
                    setRadioButton(1);
                    problem = 2;
                } else {
                    problem = 0;
                }
                setProblem();
                break;

            //计费按钮3
            case R.id.rb_billing_btn3:
                if (rb_billing_btn3.isChecked()) {
                    setRadioButton(1);
                    problem = 3;
                } else {
                    problem = 0;
                }
                setProblem();
                break;

            //计费按钮4
            case R.id.rb_billing_btn4:
                if (rb_billing_btn4.isChecked()) {
                    setRadioButton(1);
                    // The fourth billing button maps to 8, not 4; code 4 belongs to the first
                    // fault button.
                    problem = 8;
                } else {
                    problem =0;
                }
                setProblem();
                break;

            //故障按钮1
            case R.id.rb_fault_btn1:
                if (rb_fault_btn1.isChecked()) {
                    setRadioButton(2);
                    problem = 4;
                } else {
                    problem = 0;
                }
                setProblem();
                break;

            //故障按钮2
            case R.id.rb_fault_btn2:
                if (rb_fault_btn2.isChecked()) {
                    setRadioButton(2);
                    problem = 5;
                } else {
                    problem =0;
                }
                setProblem();
                break;

            //故障按钮3
            case R.id.rb_fault_btn3:
                if (rb_fault_btn3.isChecked()) {
                    setRadioButton(2);
                    problem = 6;
                } else {
                    problem = 0;
                }
                setProblem();
                break;

            //故障按钮4
            case R.id.rb_fault_btn4:
                if (rb_fault_btn4.isChecked()) {
                    setRadioButton(2);
                    problem = 7;
                } else {
                    problem = 0;
                }
                setProblem();
                break;

        }
    }


    /**
     * Type 1 clears the fault group and any other value clears billing; either way problem drops
     * to 0 until the caller assigns the new code.
     */
    private void setRadioButton(int type) {
        if (type == 1) {
            rg_feedback_fault.clearCheck();
            problem = 0;
        } else {
            rg_feedback_billing.clearCheck();
            problem = 0;
        }
    }


    /**
     * Enables submit when the trimmed phone has exactly 11 characters and a problem is chosen, by
     * swapping in the filled background and attaching this activity as listener. Otherwise it
     * shows the empty background and removes the listener. Only the length is checked here, not
     * the mobile pattern.
     */
    private void setProblem() {
        if (et_feedback_phone.getText().toString().trim().length() == 11 && problem > 0) {
            tv_submit.setBackground(getResources().getDrawable(R.drawable.backgrount_parking_fill_number));
            tv_submit.setOnClickListener(this);
        } else {
            tv_submit.setBackground(getResources().getDrawable(R.drawable.backgrount_parking_add_number));
            tv_submit.setOnClickListener(null);

        }
    }

    //提交
    public void setSubmit() {
        // The checks run in order and stop at the first one that fails, with a toast: the phone,
        // remarks over 200 characters, then a missing problem type. Only when all of them pass
        // does setRequest start the network call.
        String phone = et_feedback_phone.getText().toString().trim();
        String remarks = et_feedback_remarks.getText().toString().trim();
        //验证手机号
        if (!isMobileNO(phone) && phone.length() == 11) {
            Toast.makeText(CustomerServiceFeedbackActivity.this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
        } else if (remarks.length() > 200) {
            Toast.makeText(CustomerServiceFeedbackActivity.this, "备注最多200字", Toast.LENGTH_SHORT).show();
        } else if (problem == 0) {
            Toast.makeText(CustomerServiceFeedbackActivity.this, "请选择反馈类型", Toast.LENGTH_SHORT).show();
        } else {
            setRequest(phone, remarks);
        }
    }


    //提交请求
    public void setRequest(String phone, String remarks) {

        // Shown before either endpoint is called; each callback path below either dismisses it or
        // finishes the activity.
        loadingDialog.show();
        //提交
        String mImgPath = "";
        // The JSON endpoint serves the "home" and "some" actions and the "some" extra; anything
        // else, including a null action, goes to the other endpoint with an empty file name. On
        // the JSON path the file name is the cropped photo path when uploadImg is set, otherwise
        // the empty mImgPath.
        if (mAction!=null&&(mAction.equals("home")||mAction.equals("some"))) {
            setNewSubmitFeedback(phone,remarks,uploadImg==true?FileUtils.getHeadPhotoCutPath():mImgPath);
        }else if(some.equals("some")){
            setNewSubmitFeedback(phone,remarks,uploadImg==true?FileUtils.getHeadPhotoCutPath():mImgPath);
        } else {
            setSubmitFeedback(phone, remarks,"");
        }
    }




    /**
     * Builds a PathBean, serializes it with Gson and posts it as a UTF-8 JSON body. In "some" mode
     * the intent's ids are used, with park 100 and car space 0 as fallbacks for null or empty
     * values; otherwise the bean gets park 100, business code "0" and car space 0. When parkId or
     * carSpaceId is set, it must hold a decimal integer, because Integer.valueOf throws
     * NumberFormatException otherwise.
     */
    private void setNewSubmitFeedback(String phone,String remarks,String fileName){

        Log.e("反馈","bizCode"+bizCode);
        PathBean  pathBean  = new PathBean();
        if(some.equals("some")||mAction.equals("some")){
            if(!TextUtils.isEmpty(parkId)){
                pathBean.setParkId(Integer.valueOf(parkId));
            }else {
                pathBean.setParkId(100);
            }
            Log.e("反馈","bizCode"+bizCode);
            pathBean.setBizCode(bizCode);
            if(!TextUtils.isEmpty(carSpaceId)){
                pathBean.setCarSpaceId(Integer.valueOf(carSpaceId));

            }else{
                pathBean.setCarSpaceId(0);
            }
        }else {
            pathBean.setParkId(100);
            pathBean.setBizCode("0");
            pathBean.setCarSpaceId(0);
        }


        pathBean.setUserId(userId);
        pathBean.setFeedbackType(problem);
        pathBean.setFeedbackRemark(remarks);
        pathBean.setPhone(phone);
        pathBean.setFileName(fileName);
        // Fixed product flag sent with every JSON feedback request.
        pathBean.setProductFlag(3);

        Gson gson = new Gson();
        String  gsonString = gson.toJson(pathBean);

        // The JSON media type with a utf-8 charset makes OkHttp encode the Gson string as UTF-8.
        RequestBody  requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), gsonString);
        Log.e("反馈","pathBeanxxxxxxxxxxxxxxxxxxx"+pathBean);

        HttpUtil.getInstance().submitNewFeedback(new Observer<NewCustomerBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loadingDialog.dismiss();
                Toast.makeText(CustomerServiceFeedbackActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(NewCustomerBean bean) {

                loadingDialog.dismiss();
                // completeCode 1 means success. With a photo attached, the returned data becomes
                // the feedback id for the follow-up upload, and the activity stays open until that
                // upload answers. Without a photo it reports success, sets result code 10 for the
                // caller and finishes. Any other code shows the server's reason and keeps the form
                // for another try.
                if (bean.getCompleteCode() ==1) {
                    if (uploadImg){
                        upLoadImge(String.valueOf(bean.getData()));
                    }else{
                        Toast.makeText(CustomerServiceFeedbackActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                        setResult(10);
                        finish();
                    }
                } else {
                    Toast.makeText(CustomerServiceFeedbackActivity.this,bean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, requestBody);
    }

    /**
     * Uploads the cropped photo as multipart form data: a feedId field and a customFeed file part
     * named after the cropped file, sent as the part list that the HTTP helper takes. It does
     * nothing unless uploadImg is set.
     */
    private void upLoadImge (String feedId){

        if (uploadImg){

            MultipartBody.Builder buider = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)//表单类型
                    .addFormDataPart("feedId", feedId)//上传文件追加参数
                    .addFormDataPart("customFeed", FileUtils.getHeadPhotoCutPath(),
                            RequestBody.create(MediaType.parse("image/*"), FileUtils.getHeadPhotoCutFile()));// 文件集合
            buider.build();



            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);//表单类型
            File file = new File(FileUtils.getHeadPhotoCutPath());
            RequestBody requestFile =
                    RequestBody.create(MediaType.parse("multipart/form-data"), file);
            builder.addFormDataPart("feedId",feedId);
            builder.addFormDataPart("customFeed", file.getName(), requestFile);
            MultipartBody requestBody = builder.build();
            List<MultipartBody.Part> parts = requestBody.parts();
            HttpUtil.getInstance().uploadFeedbackUpload(new Observer<FeedbackBean>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    loadingDialog.dismiss();
                    Toast.makeText(CustomerServiceFeedbackActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onNext(FeedbackBean bean) {
                    // Success finishes without a toast or result code; failure dismisses the
                    // loading dialog, shows the server reason and leaves the form open.
                    if (bean.getCompleteCode() == 1) {
                        finish();
                    } else {
                        loadingDialog.dismiss();
                        Toast.makeText(CustomerServiceFeedbackActivity.this, bean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }, parts);
        }
    }


    /**
     * Sends the stored mobile number, the intent's park, business and car space ids as strings,
     * the problem code as text, the remarks, the entered phone and the file name, which setRequest
     * always passes as empty. completeCode 1 reports success and finishes; any other code shows
     * the server's reason.
     */
    public void setSubmitFeedback(String phone, String remarks,String fileName) {
        HttpUtil.getInstance().submitFeedback(new Observer<FeedbackBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loadingDialog.dismiss();
                Toast.makeText(CustomerServiceFeedbackActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(FeedbackBean bean) {
                loadingDialog.dismiss();
                if (bean.getCompleteCode() == 1) {
                    Toast.makeText(CustomerServiceFeedbackActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(CustomerServiceFeedbackActivity.this,bean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, ShareUtil.getString(ShareUtil.MOBILE, "", CustomerServiceFeedbackActivity.this),parkId,bizCode,carSpaceId, String.valueOf(problem), remarks, phone,fileName);
    }

    //手机号和备注添侦听
    public void setAddPhone() {
        // Recomputes the submit state after every edit of the raw phone text: submit is enabled
        // only for 11 characters that match isMobileNO while a problem is chosen. An 11-character
        // string that fails the pattern shows a toast each time it is reached; shorter or longer
        // input just disables submit.
        et_feedback_phone.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            public void afterTextChanged(Editable s) {
                String phone = s.toString();
                if (phone.length() == 11) {
                    if (isMobileNO(phone)) {
                        if (problem > 0) {
                            tv_submit.setBackground(getResources().getDrawable(R.drawable.backgrount_parking_fill_number));
                            tv_submit.setOnClickListener(CustomerServiceFeedbackActivity.this);
                        } else {
                            tv_submit.setBackground(getResources().getDrawable(R.drawable.backgrount_parking_add_number));
                            tv_submit.setOnClickListener(null);
                        }
                    } else {
                        Toast.makeText(CustomerServiceFeedbackActivity.this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                        tv_submit.setBackground(getResources().getDrawable(R.drawable.backgrount_parking_add_number));
                        tv_submit.setOnClickListener(null);
                    }

                } else {
                    tv_submit.setBackground(getResources().getDrawable(R.drawable.backgrount_parking_add_number));
                    tv_submit.setOnClickListener(null);
                }
            }
        });
        // Only warns once the remarks pass 200 characters; setSubmit enforces the limit again
        // before sending.
        et_feedback_remarks.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {


            }

            public void afterTextChanged(Editable s) {
                if(s.toString().length()>200){
                    Toast.makeText(CustomerServiceFeedbackActivity.this,"备注最多200字",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    public void setImg() {
        // Asks how to obtain the picture. Each choice first requests runtime permissions;
        // RxPermissions emits a single true only when every requested permission is granted, and
        // otherwise a toast asks the user to check permissions.
        final RxPermissions rxPermissions = new RxPermissions(this);
        MyDialog.Builder builder = new MyDialog.Builder(this);
        MyDialog dialog = builder.createChooseImgMethodDialog(new MyDialog.OnChooseImgMethodDialogListener() {
            @Override
            public void chooseCamera() {
                rxPermissions
                        .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
                                , Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean granted) {
                                if (granted) {
                                    // The camera writes the full picture to the file passed as
                                    // EXTRA_OUTPUT, so onActivityResult reads that file rather
                                    // than the returned intent. Nothing happens when DeviceUtil
                                    // reports the camera unusable.
                                    if (DeviceUtil.isCameraCanUse(CustomerServiceFeedbackActivity.this)) {
                                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(FileUtils.getHeadPhotoCameraFile()));
                                        cameraIntent.putExtra("orientation", 0);
                                        startActivityForResult(cameraIntent, REQUEST_CAMERA_CODE);// 用户点击了从照相机获取
                                    }
                                } else {
                                    Toast.makeText(CustomerServiceFeedbackActivity.this, R.string.check_permission, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }

            @Override
            public void chooseLocalFile() {
                rxPermissions
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE
                                , Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean granted) {
                                if (granted) {
                                    // Gallery pick restricted to images; the chosen content URI
                                    // comes back in the result intent.
                                    Intent choseImgIntent = new Intent(Intent.ACTION_PICK, null);
                                    choseImgIntent.setDataAndType(
                                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                    startActivityForResult(choseImgIntent, REQUEST_ALBUM_CODE);// 用户点击了从相册获取
                                } else {
                                    Toast.makeText(CustomerServiceFeedbackActivity.this, R.string.check_permission, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        });
        dialog.show();
    }


    /**
     * 在Activity栈中的Activity发生了操作的变化时被调用
     *
     * @param requestCode 根据哪一个activity请求返回的
     * @param resultCode  根据子窗体的什么结果返回的
     * @param data        回传的参数
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//从相机返回的数据
		if (requestCode == REQUEST_CAMERA_CODE) {
			//拍摄完成
			if (resultCode == Activity.RESULT_OK) {
				// Camera result: crops the captured file, and the crop result comes back under
				// REQUEST_CUT_IMG_CODE. A cancelled capture leaves everything unchanged.
				BitmapUtil.cutCheckRectangleImg(this, Uri.fromFile(FileUtils.getHeadPhotoCameraFile()), true, REQUEST_CUT_IMG_CODE);
			}
		} else if(requestCode == REQUEST_ALBUM_CODE) {
				if (resultCode == Activity.RESULT_OK){
					// Album result: needs the picked URI from the intent; a missing URI shows a
					// toast and nothing is cropped.
					if (data == null){
						return;
					}
					Uri mImageCaptureUri = data.getData();
					if (mImageCaptureUri != null) {
						BitmapUtil.cutCheckRectangleImg(this, mImageCaptureUri, true, REQUEST_CUT_IMG_CODE);
					} else {
						Toast.makeText(this,"获取文件失败",Toast.LENGTH_SHORT).show();
					}
				}
		}else if (requestCode == REQUEST_CUT_IMG_CODE) {
            // Crop result: only a null intent is rejected. The cropped file is then decoded from
            // the shared path and shown, uploadImg is set and the delete icon appears; this is the
            // only place uploadImg becomes true.
            if (data == null)
                return;
            String cutPath = FileUtils.getHeadPhotoCutPath();
            Bitmap bmPhoto = BitmapFactory.decodeFile(cutPath);
			iv_feedback_img.setImageBitmap(bmPhoto);
			uploadImg = true;
			iv_feedback_del.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Accepts exactly 11 digits that start with 1 and have 3 to 9 as the second digit; null or
     * empty input returns false. Example: 13912345678 matches, while 12912345678 fails on the
     * second digit, and a 10-digit string fails the count of nine trailing digits.
     */
    public boolean isMobileNO(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) return false;
        return mobiles.matches("[1][3456789]\\d{9}");
    }


    /**
     * Asks for confirmation before calling support. The dialog shows the configured support number
     * and working hours, and Sure opens the dialer with the number filled in through ACTION_DIAL,
     * which does not place the call by itself and needs no call permission. Cancel just closes the
     * dialog.
     */
    private void showMakeSureDialog() {

        //弹出dialog确认客服电话
        final String tel = getString(R.string.company_service_tel);
        MakeSureDialog makeSureDialog = MakeSureDialog.newInstance(R.layout.dialog_make_sure_bind_car);
        makeSureDialog.setTitle(tel);
        makeSureDialog.setContent("工作时间：工作日8:00-18:00");
        makeSureDialog.setSureStr("呼叫");
        makeSureDialog.setCancelStr("取消");
        makeSureDialog.setCancelTextColor(getResources().getColor(R.color.colorPrimaryDark));
        makeSureDialog.setSureTextColor(getResources().getColor(R.color.colorPrimaryDark));
        makeSureDialog.setDialogClickListener(new MakeSureDialog.onDialogClickListener() {
            @Override
            public void onSureClick() {
                //点击确定按钮回调
                Intent intent = new Intent(Intent.ACTION_DIAL, android.net.Uri.parse("tel:" + tel));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            @Override
            public void onCancelClick() {
            }
        });
        makeSureDialog.show(getFragmentManager(), "");
    }

}
