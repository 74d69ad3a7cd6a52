/*
 * Hosts a zxing CaptureFragment in a custom layout and routes each decoded text by the three
 * characters after "biz=". Code 005 either binds a lock through the server (when "&bind" is
 * present) or opens BindNetCarlockActivity. Codes 002 and 003 open ScanCodeParkingActivity. Code
 * 006 claims a coupon and returns its type to the caller. Any other text comes back to the caller
 * as a success result. Every path ends in finish() except a coupon or bind request still in
 * flight. A button toggles the torch.
 */
package dorvoto.dorvoto_tinghuasuan.scancode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.carport.activity.BindNetCarlockActivity;
import dorvoto.dorvoto_tinghuasuan.carport.entity.BindNetCarlockBean;
import dorvoto.dorvoto_tinghuasuan.carport.entity.UserGetCouponBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.activity.ScanCodeParkingActivity;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import dorvoto.dorvoto_tinghuasuan.widget.MyDialog;

import rx.Observer;

public class MyScanCodeActivity extends AppCompatActivity implements View.OnClickListener {

    private AppCompatImageView ivLight;
    /**
     * Tracks whether the torch is on, because onClick decides the next state from this flag alone;
     * it starts off.
     */
    private boolean lighting = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_scan_code);

        CaptureFragment captureFragment = new CaptureFragment();
        // 为二维码扫描界面设置定制化界面
        CodeUtils.setFragmentArgs(captureFragment, R.layout.layout_scan_code);
        // The callback is attached before the fragment is committed, so the first decode already
        // reaches analyzeCallback.
        captureFragment.setAnalyzeCallback(analyzeCallback);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();
        ivLight = (AppCompatImageView)findViewById(R.id.iv_light);
        ivLight.setOnClickListener(this);
    }

    /**
     * 二维码解析回调函数
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            Log.i("jam","result::::"+result);
            String ss = "";
            // The length check ensures three characters exist after "biz=". For example,
            // "a?biz=005" has "biz=" at 2 and length 9 ≥ 2 + 7, so data becomes substring(6, 9) =
            // "005".
            if (result.contains("biz=") && result.length() >= result.indexOf("biz=") + 7) {
                String data = result.substring(result.indexOf("biz=") + 4,result.indexOf("biz=") + 7);
                if (data.equals("005")) {
                    // bindNo is everything after "bind=". It is computed before the "&bind" check
                    // and used only in that branch.
                    String bindNo = result.substring(result.indexOf("bind=") + 5);
                    if (result.contains("&bind")) {
                        // The code is the text between "code=" and "&bind", so this form expects
                        // code to come before bind in the scanned text.
                        String code = result.substring(result.indexOf("code=") + 5,result.indexOf("&bind"));
                        final MyDialog myDialog = new MyDialog.Builder(MyScanCodeActivity.this).createLoadingDialog();
                        myDialog.show();
                        // The bind request uses the stored mobile number; both success and error
                        // close the scanner once the loading dialog is dismissed.
                        HttpUtil.getInstance().bindNetCarlock(new Observer<BindNetCarlockBean>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                myDialog.dismiss();
                                Toast.makeText(MyScanCodeActivity.this,R.string.service_error_notice,Toast.LENGTH_SHORT).show();
                                finish();
                            }

                            @Override
                            public void onNext(BindNetCarlockBean bindNetCarlockBean) {
                                myDialog.dismiss();
                                if (bindNetCarlockBean.isResult()) {
                                    Toast.makeText(MyScanCodeActivity.this,"绑定成功",Toast.LENGTH_SHORT).show();
                                }else{
                                    Toast.makeText(MyScanCodeActivity.this,bindNetCarlockBean.getMsg(),Toast.LENGTH_SHORT).show();
                                }
                                finish();
                            }
                        }, ShareUtil.getString(ShareUtil.MOBILE,"",MyScanCodeActivity.this),bindNo,code);
                    }else{
                      // Without "&bind", exactly 12 characters after "code=" are taken; shorter
                      // text throws StringIndexOutOfBoundsException.
                      String code = result.substring(result.indexOf("code=") + 5,result.indexOf("code=") + 17);
                        startActivity(new Intent(MyScanCodeActivity.this ,BindNetCarlockActivity.class).putExtra("carport_code",code));
                        finish();
                    }
                }else if (data.equals("003") || data.equals("002")) {
                    Intent intent = new Intent(MyScanCodeActivity.this, ScanCodeParkingActivity.class);
                    // 根据二维码的类容显示相应的页面
                    String intentData = result.substring(result.indexOf("code=") + 5);
                    intent.putExtra("bizCode", data).putExtra("code", intentData);
                    startActivity(intent);
                    finish();
                }else if (data.equals("006")) {//返回优惠券
                    // The coupon number is the rest of the text after "code=".
                    String couponNumber = result.substring(result.indexOf("code=") + 5,result.length());
                    final MyDialog myDialog = new MyDialog.Builder(MyScanCodeActivity.this).createLoadingDialog();
                    myDialog.show();
                    HttpUtil.getInstance().getNetCarCouponJump(new Observer<UserGetCouponBean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            myDialog.dismiss();
                            Toast.makeText(MyScanCodeActivity.this,R.string.service_error_notice,Toast.LENGTH_SHORT).show();
                            finish();
                        }

                        @Override
                        public void onNext(UserGetCouponBean userGetCouponBean) {
                            myDialog.dismiss();
                            // On success, the coupon type goes back in RESULT_STRING and the title
                            // in "get_coupon"; otherwise the server's reason is shown and the
                            // scanner still closes.
                            if (userGetCouponBean.getCompleteCode() == 1) {
                                Intent resultIntent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putInt(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_SUCCESS);
                                bundle.putString(CodeUtils.RESULT_STRING,String.valueOf(userGetCouponBean.getData().getType()));
                                bundle.putString("get_coupon",userGetCouponBean.getData().getTitle());
                                resultIntent.putExtras(bundle);
                                MyScanCodeActivity.this.setResult(RESULT_OK, resultIntent);
                                finish();
                            }else{
                                Toast.makeText(MyScanCodeActivity.this,userGetCouponBean.getReasonMessage(),Toast.LENGTH_SHORT).show();
                            }

                            finish();
                        }
                    },ShareUtil.getString(ShareUtil.MOBILE,"",MyScanCodeActivity.this),couponNumber);
                }else{
                    // An unrecognised biz code returns the raw scanned text unchanged.
                    Intent resultIntent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_SUCCESS);
                    bundle.putString(CodeUtils.RESULT_STRING,result);
                    resultIntent.putExtras(bundle);
                    MyScanCodeActivity.this.setResult(RESULT_OK, resultIntent);
                    finish();
                }
            }else{//其他
                // Text without a usable "biz=" marker is also returned unchanged as a success
                // result.
                if (!ss.equals("006")) {
                    Intent resultIntent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_SUCCESS);
                    bundle.putString(CodeUtils.RESULT_STRING,result);
                    resultIntent.putExtras(bundle);
                    MyScanCodeActivity.this.setResult(RESULT_OK, resultIntent);
                    finish();
                }
            }
        }

        // Failure still sets RESULT_OK, so callers must read RESULT_TYPE (RESULT_FAILED here) to
        // tell a failed decode from a success.
        @Override
        public void onAnalyzeFailed() {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_FAILED);
            bundle.putString(CodeUtils.RESULT_STRING, "");
            resultIntent.putExtras(bundle);
            MyScanCodeActivity.this.setResult(RESULT_OK, resultIntent);
            MyScanCodeActivity.this.finish();
        }
    };

    /**
     * Each tap on the light icon flips the torch through CodeUtils and records the new state in
     * lighting.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_light) {
            if (lighting) {
                CodeUtils.isLightEnable(false);
                lighting = false;
            }else{
                CodeUtils.isLightEnable(true);
                lighting = true;
            }
        }
    }
}
