/*
 * Shows a fixed article page in a WebView under a toolbar titled 停划算. The back key steps back
 * through the page history before it leaves the screen.
 */
package dorvoto.dorvoto_tinghuasuan.base.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dorvoto.dorvoto_tinghuasuan.R;

public class OfficialActivity extends BaseActivity implements View.OnClickListener {

    private WebView webViews;
    private LinearLayout llOfficial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_official);
        initViews();
    }

    private void initViews() {
        Toolbar toolbar = ((Toolbar) findViewById(R.id.toolbar));
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        llOfficial = (LinearLayout) findViewById(R.id.ll_official);
        llOfficial.setOnClickListener(this);
        webViews = (WebView) findViewById(R.id.web);
        // Mixed-content mode exists only from API 21, so older devices skip the call.
        if (Build.VERSION.SDK_INT >= 21) {
            webViews.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Enables scripts, DOM storage and file and content access for the loaded page, which can
        // then run its own JavaScript and keep local storage.
        webViews.getSettings().setJavaScriptEnabled(true);
        webViews.getSettings().setBlockNetworkImage(false);
        webViews.getSettings().setAllowContentAccess(true);
        webViews.getSettings().setDomStorageEnabled(true);
        webViews.getSettings().setAllowFileAccess(true);
        webViews.getSettings().setAllowFileAccessFromFileURLs(true);
        webViews.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // A wide viewport combined with overview mode scales the page to fit the screen width.
        webViews.getSettings().setUseWideViewPort(true);
        webViews.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webViews.getSettings().setLoadWithOverviewMode(true);
        // Uses a cached copy when one exists, even if it is stale, and goes to the network only
        // otherwise.
        webViews.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        tvTitle.setText("停划算");
        webViews.loadUrl("https://mp.weixin.qq.com/s/ImNNLPgikYtwCzKJqcnnRA");


    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks the WebView history first. Only when no history is left does the
        // default handling run and close the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webViews.canGoBack()) {
            webViews.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }
}
