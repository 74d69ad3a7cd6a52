/*
 * Camera screen that scans a carport lock QR code and hands the parsed codes to the network
 * carlock binding screen. The ZBar view's camera runs between onStart and onStop. As the view's
 * delegate, this activity receives decoded text, brightness changes and camera errors. Every
 * decode result and camera error ends with finish(), and the binding screen is started with
 * FLAG_ACTIVITY_FORWARD_RESULT. A tap on the input row opens the same binding screen with no
 * codes, for manual entry.
 */
package dorvoto.dorvoto_tinghuasuan.scancode;

import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zbar.ZBarView;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.carport.activity.BindNetCarlockActivity;

public class ScanCodeBindCarportActivity extends BaseActivity implements QRCodeView.Delegate, View.OnClickListener {
    private ZBarView mZBarView;
    private AppCompatImageView ivLight;
    /**
     * Tracks whether the flashlight was last switched on from this screen; onClick flips it
     * together with the light.
     */
    private boolean lighting = false;
    private LinearLayout llInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_carport_scan_code);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mZBarView = (ZBarView) findViewById(R.id.zbarview);
        mZBarView.setDelegate(this);
        ivLight = (AppCompatImageView) findViewById(R.id.iv_light);
        ivLight.setOnClickListener(this);
        llInput = (LinearLayout) findViewById(R.id.ll_input);
        llInput.setOnClickListener(this);
        ivLight = (AppCompatImageView) findViewById(R.id.iv_light);
        ivLight.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mZBarView.startCamera();
        mZBarView.startSpotAndShowRect(); // 显示扫描框，并开始识别
    }

    @Override
    protected void onStop() {
        // The camera is stopped before super.onStop so it is released whenever the screen leaves
        // view; onStart restarts it.
        mZBarView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mZBarView.onDestroy();
        super.onDestroy();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // A 200 ms buzz confirms that a code was decoded.
        vibrator.vibrate(200);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (view.getId() == R.id.iv_light) {
            if (lighting) {
                lighting = false;
                mZBarView.closeFlashlight();
            } else {
                lighting = true;
                mZBarView.openFlashlight();
            }
        } else if (id == R.id.ll_input) {
            startActivity(new Intent(this, BindNetCarlockActivity.class).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
            finish();
        }
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        vibrate();
        // The length check makes sure three characters exist after "biz=" before the substring
        // below takes them.
        if (result.contains("biz=") && result.length() >= result.indexOf("biz=") + 7) {
            // The flag is the three characters after "biz=". For example, "biz=005&..." gives
            // "005".
            String flag = result.substring(result.indexOf("biz=") + 4, result.indexOf("biz=") + 7);
            if (flag.equals("005")) {

                // carportCode is the twelve characters after "code=", and bind is everything after
                // "bind=". For example, "biz=005&code=ABCDEF123456&bind=XY" gives "ABCDEF123456"
                // and "XY".
                String bindCode = result.substring(result.indexOf("bind=") + 5);
                String carportCode = result.substring(result.indexOf("code=") + 5, result.indexOf("code=") + 17);
                String bind = result.substring(result.indexOf("bind=") + 5);
                // The binding screen's result goes straight to this screen's caller.
                startActivity(new Intent(this, BindNetCarlockActivity.class)
                        .putExtra("carport_code", carportCode).putExtra("bind", bind)
                        .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                finish();
            } else {
                Toast.makeText(this, "请扫正确的二维码", Toast.LENGTH_SHORT).show();
                finish();
            }
        } else if (result.contains("data")) {
            String cmd = result.substring(result.indexOf("cmd=") + 4);
            if (!cmd.equals("1")) {
                Toast.makeText(this, "请扫正确的二维码", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(this, "请扫正确的二维码", Toast.LENGTH_SHORT).show();
                finish();
            }
        } else {
            Toast.makeText(this, "请扫正确的二维码", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        // The darkness hint is appended once and removed, along with anything after it, when light
        // returns. The contains checks keep repeated dark callbacks from stacking the hint.
        String tipText = mZBarView.getScanBoxView().getTipText();
        if (isDark) {
            if (!tipText.contains("\n环境过暗，请打开闪光灯")) {
                mZBarView.getScanBoxView().setTipText(tipText + "\n环境过暗，请打开闪光灯");
            }
        } else {
            if (tipText.contains("\n环境过暗，请打开闪光灯")) {
                int index = tipText.indexOf("\n环境过暗，请打开闪光灯");

                tipText = tipText.substring(0, index);
                mZBarView.getScanBoxView().setTipText(tipText);
            }
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Toast.makeText(this, "打开照相机失败", Toast.LENGTH_SHORT).show();
        finish();
    }
}
