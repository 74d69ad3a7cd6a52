/*
 * Loads a URL passed in the intent into a WebView with JavaScript and DOM storage on, keeps link
 * navigation inside that view, and lets Back walk the page history before the screen closes. The
 * "view" extra, read once in onCreate, gives the privacy policy a fixed title; for any other value
 * the title bar takes each page's title as it arrives. The webView field is shared by onCreate,
 * onKeyDown and onDestroy, so onCreate must have run before the other two.
 */
package dorvoto.dorvoto_tinghuasuan.base.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import dorvoto.dorvoto_tinghuasuan.R;

/**
 * Shows the web page named by the "img" extra (its URL). "view" tells which page it is:
 * VIEW_PROTECT_POLICY is the privacy policy; for other pages the title follows the page.
 */
public class WebViewActivity extends BaseActivity {

    public static final String URL = "img";
    public static final String VIEW = "view";
    public static final int VIEW_PROTECT_POLICY = 3;

    private WebView webView;
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle = (TextView) findViewById(R.id.tv_title);
        // Defaults to 0 when the extra is missing, which differs from VIEW_PROTECT_POLICY, so such
        // a page shows its own title. It is final so the chrome client below can read it.
        final int view = getIntent().getIntExtra(VIEW, 0);
        if (view == VIEW_PROTECT_POLICY) {
            tvTitle.setText(R.string.web_title_protect_policy);
        }

        webView = (WebView) findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Together, a wide view port and overview mode lay the page out at its own width and zoom
        // out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Links open inside this screen.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView v, String url) {
                v.loadUrl(url);
                // Returning true tells the WebView the app has handled the URL, which was just
                // loaded into this same view.
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView v, String title) {
                if (view != VIEW_PROTECT_POLICY && !TextUtils.isEmpty(title)) {
                    tvTitle.setText(title);
                }
            }
        });
        String url = getIntent().getStringExtra(URL);
        // With no URL extra the WebView loads nothing and stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history first.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
