/*
 * Menu screen for carport sharing with three entries. inView sets the title, makes the toolbar
 * arrow finish the screen, and routes all three rows to onClick. The estimate and rent rows only
 * show a "暂未开放" Snackbar, while the rent-out row opens CarportRegisterActivty.
 */
package dorvoto.dorvoto_tinghuasuan.carportmarket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.share.CarportRegisterActivty;

public class CarSharActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_car_ecaluate;
    private LinearLayout ll_car_rent;
    private LinearLayout ll_car_share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_shar);
        inView();
    }

    public void inView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText(getString(R.string.carport_share));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ll_car_ecaluate = (LinearLayout) findViewById(R.id.ll_car_ecaluate);
        ll_car_rent = (LinearLayout) findViewById(R.id.ll_car_rent);
        ll_car_share = (LinearLayout) findViewById(R.id.ll_car_share);

        ll_car_ecaluate.setOnClickListener(this);
        ll_car_rent.setOnClickListener(this);
        ll_car_share.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_car_ecaluate: //车位估算
                // Both unopened entries show a long Snackbar whose "Action" button has a null
                // listener, so tapping it runs no handler of this screen.
                Snackbar.make(v, "暂未开放", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
                break;
            case R.id.ll_car_rent: //车位租赁
                Snackbar.make(v, "暂未开放", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
                break;
            case R.id.ll_car_share: //车位出租
                // Starts the registration screen from the application context rather than from
                // this activity.
                startActivity(new Intent(getApplicationContext(), CarportRegisterActivty.class));
                break;
        }
    }
}
