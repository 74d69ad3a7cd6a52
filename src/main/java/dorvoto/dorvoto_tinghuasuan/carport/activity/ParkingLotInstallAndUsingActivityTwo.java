/*
 * Second step of the install-and-use flow, where a parking lock is bound by scanning a code.
 * Tapping tv_bind requests the camera permission through RxPermissions and, if it is granted,
 * starts the scanner with request code 1. A successful scan string is passed to
 * ScanResultHandler.bindNetCarlockScan along with this activity and the application context, and a
 * failed scan shows a toast. Any result that arrives with RESULT_OK makes this page return
 * RESULT_OK to the first page and close.
 */
package dorvoto.dorvoto_tinghuasuan.carport.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tbruyelle.rxpermissions.RxPermissions;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.scancode.ScanCodeBindCarportActivity;
import dorvoto.dorvoto_tinghuasuan.scancode.ScanResultHandler;
import dorvoto.dorvoto_tinghuasuan.util.CodeUtils;

import rx.functions.Action1;

/**
 * 车位安装与使用第二个页面
 */

public class ParkingLotInstallAndUsingActivityTwo extends BaseActivity implements View.OnClickListener {
    private TextView mBind;
    private android.widget.TextView actionTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_lot_install_and_using_two);
        initView();
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        actionTitle = (TextView) findViewById(R.id.tv_title);
        actionTitle.setText("车位安装及使用");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mBind = (TextView) findViewById(R.id.tv_bind);
        mBind.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_bind:
                new RxPermissions(this)
                        .request(Manifest.permission.CAMERA)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                // If the permission is refused, the scanner is not opened and only
                                // a toast is shown. The user must tap again to retry.
                                if (aBoolean) {
                                    Intent intent = new Intent(ParkingLotInstallAndUsingActivityTwo.this,
                                            ScanCodeBindCarportActivity.class);
                                    // Request code 1 must match the check in onActivityResult for
                                    // the scan bundle to be read.
                                    startActivityForResult(intent, 1);
                                } else {
                                    Toast.makeText(getApplicationContext(), R.string.check_permission,
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (data != null) {
                //处理扫描结果
                Bundle bundle = data.getExtras();
                // An empty result bundle returns here before the RESULT_OK check below, so this
                // page stays open.
                if (bundle == null) {
                    return;
                }
                // The result type decides the branch. A type that is neither success nor failure
                // is ignored silently.
                if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_SUCCESS) {
                    String scanResult = bundle.getString(CodeUtils.RESULT_STRING);
                    ScanResultHandler.bindNetCarlockScan(scanResult, this, getApplicationContext());
                } else if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_FAILED) {
                    Toast.makeText(getApplicationContext(), "解析二维码失败", Toast.LENGTH_LONG).show();
                }
            }
        }
        // This check sits outside the request-code test, so a RESULT_OK from any activity started
        // for a result closes this page and reports success upward.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
