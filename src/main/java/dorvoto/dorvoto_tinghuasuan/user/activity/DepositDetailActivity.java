/*
 * Displays the static activity_deposit_detail layout; it loads no data and sets no listeners.
 */
package dorvoto.dorvoto_tinghuasuan.user.activity;

import android.app.Activity;
import android.os.Bundle;

import dorvoto.dorvoto_tinghuasuan.R;

public class DepositDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit_detail);
    }
}
