/*
 * Opens the parking-space install-and-use flow. One button opens the install instructions and the
 * other starts step two, expecting a result with request code 0. When step two reports RESULT_OK,
 * this page sets RESULT_OK for its own caller and closes. A finished flow therefore closes the
 * whole chain, while backing out of step two keeps this page open.
 */
package dorvoto.dorvoto_tinghuasuan.carport.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;

/**
 * 车位安装与使用第一个页面
 */
public class ParkingLotInstallAndUsingActivity extends BaseActivity implements View.OnClickListener {
    private TextView mInstallInstructionTv;
    private TextView mInstalled;

    private android.widget.TextView actionTitle;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_lot_install_and_using);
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
        mInstallInstructionTv = (TextView) findViewById(R.id.tv_install_instruction);
        mInstallInstructionTv.setOnClickListener(this);
        mInstalled = (TextView) findViewById(R.id.tv_installed);
        mInstalled.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_install_instruction:
                Intent intent = new Intent(ParkingLotInstallAndUsingActivity.this,
                        ParkingLotInstallIstructionActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_installed:
                Intent intent2 = new Intent(ParkingLotInstallAndUsingActivity.this,
                        ParkingLotInstallAndUsingActivityTwo.class);
                // Request code 0 is the one onActivityResult checks for, so it must stay in step
                // with that check.
                startActivityForResult(intent2, 0);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the request code and RESULT_OK must match. A cancelled or backed-out step two
        // returns another result code and leaves this page showing.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
