/*
 * Shows an invoice web page in a WebView under a toolbar whose title follows the page's own title.
 * onCreate sets up the WebView, loads the paper-bill page for the user id stored in ShareUtil, and
 * installs two clients: one copies page titles into the toolbar and turns JavaScript alerts into
 * toasts, the other swallows links with the "js" scheme. Back presses from the toolbar or the
 * hardware key step back through the WebView history before closing the activity. The toolbar is
 * the exception: it closes the activity at once when the title reads "开票成功".
 */
package dorvoto.dorvoto_tinghuasuan.user.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import dorvoto.dorvoto_tinghuasuan.util.ToastUtil;

public class InvoiceActivity extends BaseActivity {
    public static String INTENT_WEB_VIEW;
    public static String INTENT_WEB_VIEW_BANNER;
    private WebView webView;

    static {
        INTENT_WEB_VIEW = "view";
        INTENT_WEB_VIEW_BANNER = "img";
    }

    /**
     * The annotation tells lint that onCreate needs API level 21 or higher.
     */
    @RequiresApi(api = 21)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        final TextView actionTitle = findViewById(R.id.tv_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The title reaches "开票成功" only through onReceivedTitle or onPageFinished, so
                // closing on it depends on the loaded page reporting that title. The hardware back
                // key in onKeyDown has no such check and keeps walking the history.
                if (actionTitle.getText().toString().equals("开票成功")) {
                    InvoiceActivity.this.finish();
                } else if (InvoiceActivity.this.webView.canGoBack()) {
                    InvoiceActivity.this.webView.goBack();
                } else {
                    InvoiceActivity.this.finish();
                }
            }
        });
        this.webView = findViewById(R.id.wv);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setDomStorageEnabled(true);
        // 8388608 bytes is 8 × 1024 × 1024, so the application cache in the app's cache directory
        // is capped at 8 MiB.
        this.webView.getSettings().setAppCacheMaxSize(8388608);
        String appCacheDir = getApplicationContext().getCacheDir().getAbsolutePath();
        this.webView.getSettings().setAppCachePath(appCacheDir);
        this.webView.getSettings().setAllowFileAccess(true);
        this.webView.getSettings().setAppCacheEnabled(true);
        this.webView.getSettings().setSupportZoom(true);
        this.webView.getSettings().setLoadWithOverviewMode(true);
        this.webView.getSettings().setUseWideViewPort(false);
        // Mode 2 is WebSettings.LOAD_NO_CACHE, so pages are fetched from the network even though
        // the app cache is enabled.
        this.webView.getSettings().setCacheMode(2);
        this.webView.setWebChromeClient(new WebChromeClient() {
            // confirm() dismisses the JavaScript alert so the page script continues. Returning
            // true marks the alert as handled, so only the toast appears and no native dialog is
            // shown.
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                result.confirm();
                ToastUtil.showShort(InvoiceActivity.this, message);
                return true;
            }

            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                // A null title is ignored so the current toolbar text stays.
                if (s != null) {
                    actionTitle.setText(s);
                }
            }
        });
        // This placeholder title stays until the page reports a non-empty title through either
        // client.
        actionTitle.setText("开发票");
        Log.e("加载", "xxxx" + HttpUtil.BASE_URL_PARKING_OTHER_BENEFIT + "hs_proxy/api-service/invoice/paperBill?userId=" + ShareUtil.getInt(ShareUtil.USERID, 0, this));
        // The URL is the base URL, the service path and the stored user id, which defaults to 0
        // when none is saved; for example, user 42 gives "...paperBill?userId=42".
        this.webView.loadUrl(HttpUtil.BASE_URL_PARKING_OTHER_BENEFIT + "ths_proxy/api-service/invoice/paperBill?userId=" + ShareUtil.getInt(ShareUtil.USERID, 0, this));
        this.webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String title = view.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    actionTitle.setText(title);
                }
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A URL with scheme "js" returns true, so the WebView does not load it. Every
                // other URL goes to the default handling.
                if (Uri.parse(url).getScheme().equals("js")) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KeyEvent.KEYCODE_BACK. Any other key, or a back press with empty history,
        // falls through to the default handling, which for back closes the activity.
        if (keyCode != 4 || !this.webView.canGoBack()) {
            return super.onKeyDown(keyCode, event);
        }
        this.webView.goBack();
        return true;
    }
}
