/*
 * Binds a Bluetooth parking lock by sending a bind number and a slave id, together with the mobile
 * number stored in ShareUtil, to the server through HttpUtil. The two values come from the
 * launching intent, from the two input fields, or from a QR scan. When the intent supplies both,
 * binding starts at once from onCreate. Scan results go to ScanResultHandler.bindBlueCarlockScan.
 * bindCarlock shows a progress bar while the request runs. On success its mainPageIn flag decides
 * whether to open UserCarportActivity or to hand RESULT_BIND_SUCCESS back to the caller.
 */
package dorvoto.dorvoto_tinghuasuan.carport.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tbruyelle.rxpermissions.RxPermissions;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.carport.entity.BindBluetoothCarlockBean;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.scancode.ScanResultHandler;
import dorvoto.dorvoto_tinghuasuan.user.activity.NewMyScanActivity;
import dorvoto.dorvoto_tinghuasuan.util.CodeUtils;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;

import rx.Observer;
import rx.functions.Action1;

public class BindBluetoothCarlockActivity extends BaseActivity implements View.OnClickListener {
    private EditText etBindNum;
    private EditText etCarlockNum;
    private TextView tvEnsure;
    private ProgressBar pbLoading;
    private AppCompatImageView ivScanCode;

    /**
     * Intent extra keys read in onCreate; binding starts automatically only when both extras are
     * present and non-empty.
     */
    public static final String BIND_NO = "bind_no";
    public static final String SLAVE_ID = "slave_id";
    /**
     * Result code returned only when binding was started from the confirm button, where mainPageIn
     * is false.
     */
    public static final int RESULT_BIND_SUCCESS = 3;
    /**
     * Request code for the scanner; onActivityResult reacts only to this code and only when data
     * is non-null.
     */
    public static final int REQUEST_SCAN_CODE = 4;
    private String bindNo;
    private String slaveId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_bluetooth_carport);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        etBindNum = (EditText) findViewById(R.id.et_bind_num);
        etCarlockNum = (EditText) findViewById(R.id.et_carlock_num);
        pbLoading = (ProgressBar) findViewById(R.id.pb_loading);
        tvEnsure = (TextView) findViewById(R.id.tv_ensure);
        tvEnsure.setOnClickListener(this);
        ivScanCode = (AppCompatImageView) findViewById(R.id.iv_scan_code);
        ivScanCode.setOnClickListener(this);
        Intent intent = getIntent();
        bindNo = intent.getStringExtra(BIND_NO);
        slaveId = intent.getStringExtra(SLAVE_ID);
        // If either extra is missing or empty, the fields stay blank for manual entry or a scan.
        // Passing true makes a successful bind open the carport list instead of returning a
        // result.
        if (!TextUtils.isEmpty(bindNo) && !TextUtils.isEmpty(slaveId)) {
            etBindNum.setText(bindNo);
            etCarlockNum.setText(slaveId);
            bindCarlock(true, bindNo, slaveId);
        }
    }

    /**
     * mainPageIn picks the success path: true opens UserCarportActivity, false sets
     * RESULT_BIND_SUCCESS. The mobile number falls back to "" when nothing is stored.
     */
    public void bindCarlock(final boolean mainPageIn, String bindNo, String slaveId) {
        pbLoading.setVisibility(View.VISIBLE);
        HttpUtil.getInstance().bindBluetoothCarlock(new Observer<BindBluetoothCarlockBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // The progress bar is hidden in both onError and onNext because onCompleted does
                // nothing.
                pbLoading.setVisibility(View.INVISIBLE);
                Toast.makeText(BindBluetoothCarlockActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(BindBluetoothCarlockBean bindBluetoothCarlockBean) {
                pbLoading.setVisibility(View.INVISIBLE);
                if (bindBluetoothCarlockBean.isResult()) {
                    if(mainPageIn){
                        Toast.makeText(BindBluetoothCarlockActivity.this, R.string.bind_success, Toast.LENGTH_SHORT).show();
                        // The activity finishes and then starts the carport list, so pressing back
                        // there does not return to this screen.
                        finish();
                        startActivity(new Intent(BindBluetoothCarlockActivity.this, UserCarportActivity.class));
                    }else{
                        Toast.makeText(BindBluetoothCarlockActivity.this, R.string.bind_success, Toast.LENGTH_SHORT).show();
                        setResult(RESULT_BIND_SUCCESS);
                        finish();
                    }
                } else {
                    // On a rejected bind the screen stays open and shows the server's message, so
                    // the user can correct the input and retry.
                    Toast.makeText(BindBluetoothCarlockActivity.this, bindBluetoothCarlockBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, ShareUtil.getString(ShareUtil.MOBILE, "", this), bindNo, slaveId);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_ensure:
                // Field values overwrite any values taken from the intent. The check uses
                // equals(""), so whitespace-only input still reaches the server.
                bindNo = etBindNum.getText().toString();
                slaveId = etCarlockNum.getText().toString();
                if (bindNo.equals("") || slaveId.equals("")) {
                    Snackbar.make(etBindNum, R.string.check_input, Snackbar.LENGTH_SHORT).show();
                } else {
                    bindCarlock(false, bindNo, slaveId);
                }
                break;
            case R.id.iv_scan_code:
                // Camera permission is requested on every tap; the scanner opens only if it is
                // granted.
                new RxPermissions(BindBluetoothCarlockActivity.this)
                        .request(Manifest.permission.CAMERA)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean granted) {
                                if (granted) {
                                    Intent intent = new Intent(BindBluetoothCarlockActivity.this, NewMyScanActivity.class);
                                    startActivityForResult(intent, REQUEST_SCAN_CODE);
                                } else {
                                    Toast.makeText(BindBluetoothCarlockActivity.this, R.string.check_permission, Toast
                                            .LENGTH_SHORT).show();
                                }
                            }
                        });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null data intent (for example a cancelled scan) is ignored; resultCode itself is not
        // checked.
        if (requestCode == REQUEST_SCAN_CODE&&data!=null) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_SUCCESS) {
                ScanResultHandler.bindBlueCarlockScan(bundle.getString(CodeUtils.RESULT_STRING), this);
            } else if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_FAILED) {
                // Result types other than success or failure fall through silently.
                Toast.makeText(this, "解析二维码失败", Toast.LENGTH_LONG).show();
            }
        }
    }
}
