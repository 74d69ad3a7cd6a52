package dorvoto.dorvoto_tinghuasuan.base.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import dorvoto.dorvoto_tinghuasuan.widget.MyDialog;

/**
 * Base of the app's screens. It gives them the screen itself as an Activity and a loading dialog;
 * a screen that declares its own loadingDialog uses that one instead.
 */
public class BaseActivity extends AppCompatActivity {

    /** This screen, for code that needs an Activity. Set in onCreate. */
    protected Activity activity;
    /** Loading dialog of the screen, made in onCreate. */
    protected MyDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        loadingDialog = new MyDialog.Builder(this).createLoadingDialog();
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing would leak the screen's window.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }
}
