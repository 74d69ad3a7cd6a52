/*
 * Final step of the install-and-use flow. Tapping tv_use reports RESULT_OK to the activity that
 * started it and closes, which lets earlier pages that check for RESULT_OK close as well. The
 * toolbar back button finishes without setting a result.
 */
package dorvoto.dorvoto_tinghuasuan.carport.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;

/**
 * 车位安装与使用第三个页面
 */

public class ParkingLotInstallAndUsingActivityThree extends BaseActivity implements View.OnClickListener {
    private TextView mBind;

    private android.widget.TextView actionTitle;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_lot_install_and_using_three);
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
        mBind = (TextView) findViewById(R.id.tv_use);
        mBind.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_use:
                // The result must be set before finish so the caller receives RESULT_OK rather
                // than the default cancelled code.
                setResult(Activity.RESULT_OK);
                finish();
                break;
        }
    }
}
