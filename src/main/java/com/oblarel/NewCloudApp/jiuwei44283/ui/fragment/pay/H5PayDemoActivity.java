/*
 * Hosts a WebView built in code, with H5PayWebViewClient as its client, and loads the address from
 * the "url" extra.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.pay;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the page named by the "url" extra in a WebView whose client hands Alipay's H5 cashier
 * addresses to the payment SDK.
 */
public class H5PayDemoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // The client is set before any load, so the first page already goes through it.
        webView.setWebViewClient(new H5PayWebViewClient(this));
        setContentView(webView);
        String url = getIntent().getStringExtra("url");
        // With no "url" extra the view stays blank and nothing is loaded.
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
