/*
 * Static page showing the install instructions from its layout. It only sets the toolbar title and
 * closes when the navigation button is tapped.
 */
package dorvoto.dorvoto_tinghuasuan.carport.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;

/**
 * 安装说明
 */

public class ParkingLotInstallIstructionActivity extends BaseActivity {

    private android.widget.TextView actionTitle;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_instruction);
        initViews();
    }

    /**
     * Nothing else on the page reacts to input. Any further behaviour would belong in the layout
     * or be added here.
     */
    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        actionTitle = (TextView) findViewById(R.id.tv_title);
        actionTitle.setText("安装说明");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
