/*
 * Shows a fixed HTML text from string resources in a WebView, under a toolbar whose back button
 * finishes the screen. The WebView is kept in a field so onDestroy can release it.
 */
package dorvoto.dorvoto_tinghuasuan.base.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import dorvoto.dorvoto_tinghuasuan.R;

/**
 * Page that tells a park owner how to get a park and its carports into the app.
 */
public class AddParkWebActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_park_web);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.add_park_title);
        webView = (WebView) findViewById(R.id.web_view);
        // The null base and history URLs mean the page has no origin of its own; the HTML comes
        // from a string resource rather than the network and is read as UTF-8.
        webView.loadDataWithBaseURL(null, getString(R.string.add_park_html), "text/html", "UTF-8", null);
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView before the base class finishes tearing down the screen.
        webView.destroy();
        super.onDestroy();
    }
}
