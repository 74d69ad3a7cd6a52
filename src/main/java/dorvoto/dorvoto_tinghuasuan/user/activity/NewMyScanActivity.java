/*
 * Scans QR codes with a ZBarView camera and routes each result by the three characters that follow
 * "biz=" in the text. The camera and spotting start in onStart, the camera stops in onStop and the
 * view is released in onDestroy. Biz 005 opens BindNetCarlockActivity, 002 or 003 opens
 * ScanCodeParkingActivity, and 006 claims a coupon over HTTP and returns it as this activity's
 * result. Any other biz value resumes scanning. Text without a complete biz value goes back to the
 * caller as a plain RESULT_OK result. An image button toggles the flashlight, and a dark-scene
 * hint is added to or removed from the scan box text.
 */
package dorvoto.dorvoto_tinghuasuan.user.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zbar.ZBarView;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.carport.activity.BindNetCarlockActivity;
import dorvoto.dorvoto_tinghuasuan.carport.entity.UserGetCouponBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.activity.ScanCodeParkingActivity;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.util.CodeUtils;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import dorvoto.dorvoto_tinghuasuan.widget.MyDialog;

import rx.Observer;

public class NewMyScanActivity extends Activity implements QRCodeView.Delegate, View.OnClickListener {
    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666;
    private static final String TAG = NewMyScanActivity.class.getSimpleName();
    private AppCompatImageView ivLight;
    /**
     * Tracks the flashlight state for the toggle in onClick. It starts false, so the first tap
     * turns the light on.
     */
    private boolean lighting = false;
    private ZBarView mZBarView;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_scan);
        Toolbar toolbar = findViewById(R.id.toolbar);
        ((TextView) findViewById(R.id.tv_title)).setText("扫描二维码");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NewMyScanActivity.this.finish();
            }
        });
        this.mZBarView = (ZBarView) findViewById(R.id.zbarview);
        this.mZBarView.setDelegate(this);
        this.ivLight = (AppCompatImageView) findViewById(R.id.iv_light);
        this.ivLight.setOnClickListener(this);
    }

    /**
     * This runs on every start, so the scanner resumes after another screen has covered this one.
     */
    protected void onStart() {
        super.onStart();
        this.mZBarView.startCamera();
        this.mZBarView.startSpotAndShowRect();
    }

    protected void onStop() {
        // The camera is released on each stop and reopened in onStart.
        this.mZBarView.stopCamera();
        super.onStop();
    }

    protected void onDestroy() {
        this.mZBarView.onDestroy();
        super.onDestroy();
    }

    /**
     * A 200 ms vibration signals each decoded result.
     */
    private void vibrate() {
        ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200);
    }

    public void onScanQRCodeSuccess(String result) {
        vibrate();
        String code;
        // The length check makes sure three characters follow "biz=". For "x?biz=005", indexOf
        // gives 2 and the length 9 is at least 2 + 7, so biz becomes substring(6, 9) = "005".
        if (result.contains("biz=") && result.length() >= result.indexOf("biz=") + 7) {
            String biz = result.substring(result.indexOf("biz=") + 4, result.indexOf("biz=") + 7);
            Intent intent;
            if (biz.equals("005")) {
                result.substring(result.indexOf("bind=") + 5);
                // Takes exactly the 12 characters after "code=". Fewer than 12 trailing characters
                // throw StringIndexOutOfBoundsException.
                code = result.substring(result.indexOf("code=") + 5, result.indexOf("code=") + 17);
                intent = new Intent(this, BindNetCarlockActivity.class);
                // The bind extra is everything after "bind=" to the end of the text.
                intent.putExtra("carport_code", code).putExtra("bind", result.substring(result.indexOf("bind=") + 5));
                startActivity(intent);
                // The scanner finishes so it is not left on the back stack behind the opened
                // screen.
                finish();
                return;
            } else if (biz.equals("003") || biz.equals("002")) {
                intent = new Intent(this, ScanCodeParkingActivity.class);
                intent.putExtra("type", "scan");
                // Here code is everything after "code=". The biz value is passed along as
                // "bizCode", with "type" set to "scan".
                code = result.substring(result.indexOf("code=") + 5);
                intent.putExtra("bizCode", biz);
                intent.putExtra("code", code);
                startActivity(intent);
                finish();
                return;
            } else if (biz.equals("006")) {
                code = result.substring(result.indexOf("code=") + 5, result.length());
                // The loading dialog stays up until onNext or onError dismisses it.
                final MyDialog myDialog = new MyDialog.Builder(this).createLoadingDialog();
                myDialog.show();
                // The request sends the stored user id as a string (0 when none is saved) together
                // with the scanned code.
                HttpUtil.getInstance().getNetCarCouponJump(new Observer<UserGetCouponBean>() {
                    public void onCompleted() {
                    }

                    // A failed request shows a generic error toast and closes without setting a
                    // result.
                    public void onError(Throwable e) {
                        myDialog.dismiss();
                        Toast.makeText(NewMyScanActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                        NewMyScanActivity.this.finish();
                    }

                    public void onNext(UserGetCouponBean userGetCouponBean) {
                        myDialog.dismiss();
                        // On success the caller gets RESULT_OK with the coupon type as the
                        // result string, its title under "get_coupon" and "scan" set to "card".
                        if (userGetCouponBean.getCompleteCode() == 1) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putInt(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_SUCCESS);
                            bundle.putString(CodeUtils.RESULT_STRING, userGetCouponBean.getData().getType() + "");
                            bundle.putString("get_coupon", userGetCouponBean.getData().getTitle());
                            intent.putExtras(bundle);
                            intent.putExtra("scan", "card");
                            NewMyScanActivity.this.setResult(RESULT_OK, intent);
                            NewMyScanActivity.this.finish();
                        } else {
                            Toast.makeText(NewMyScanActivity.this, userGetCouponBean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                        }
                        // A rejected claim also closes the scanner once its reason message has
                        // been toasted.
                        NewMyScanActivity.this.finish();
                    }
                }, ShareUtil.getInt(ShareUtil.USERID, 0, this) + "", code);
                return;
            } else {
                // An unrecognised biz value keeps the activity open and restarts spotting so
                // another code can be scanned.
                this.mZBarView.startSpotAndShowRect();
                return;
            }
        }
        // Reached when "biz=" is missing or fewer than three characters follow it. The raw text
        // goes back under CodeUtils.RESULT_STRING with RESULT_SUCCESS.
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_SUCCESS);
        bundle.putString(CodeUtils.RESULT_STRING, result);
        data.putExtras(bundle);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * While dark, the hint is appended only if it is absent, so repeated callbacks do not stack
     * copies. Once light returns, the text is cut at the hint's first occurrence, which restores
     * the original tip.
     */
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        String tipText = this.mZBarView.getScanBoxView().getTipText();
        String ambientBrightnessTip = "\n环境过暗，请打开闪光灯";
        if (isDark) {
            if (!tipText.contains(ambientBrightnessTip)) {
                this.mZBarView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
                return;
            }
            return;
        } else if (tipText.contains(ambientBrightnessTip)) {
            this.mZBarView.getScanBoxView().setTipText(tipText.substring(0, tipText.indexOf(ambientBrightnessTip)));
            return;
        } else {
            return;
        }
    }

    /**
     * A camera failure is only logged and the screen stays open.
     */
    public void onScanQRCodeOpenCameraError() {
        Log.e(TAG, "打开相机出错");
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever the request or result, returning from a started activity shows the scan
        // rectangle again.
        this.mZBarView.showScanRect();
    }

    /**
     * Only taps on iv_light are handled, and each one flips lighting and the flashlight together.
     */
    public void onClick(View v) {
        if (v.getId() != R.id.iv_light) {
            return;
        }
        if (this.lighting) {
            this.lighting = false;
            this.mZBarView.closeFlashlight();
            return;
        }
        this.lighting = true;
        this.mZBarView.openFlashlight();
    }
}
