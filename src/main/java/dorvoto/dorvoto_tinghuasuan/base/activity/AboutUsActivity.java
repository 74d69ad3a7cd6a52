/*
 * Builds the "about us" screen: the toolbar's back button finishes it, the title comes from
 * resources, and the version line is filled from the package manager. If the package lookup
 * throws, the stack trace is printed and the version stays an empty string, so the line still
 * shows, only without a version.
 */
package dorvoto.dorvoto_tinghuasuan.base.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import dorvoto.dorvoto_tinghuasuan.R;

/**
 * "About us": the app name, the installed version and what the app offers.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.about_us_title);
        // Shows the installed version name.
        String version = "";
        try {
            // Looks up this app's own package with flags 0, which asks for no extra details; only
            // versionName is read.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.about_us_version, version));
    }
}
