/*
 * Shows the scan-parking payment success layout and installs its toolbar as the action bar. It
 * loads no data and handles no input.
 */
package dorvoto.dorvoto_tinghuasuan.order.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;

public class ScanParkingPaySuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_parking_pay_success);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }
}
