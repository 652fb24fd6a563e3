/*
 * Full-screen WebView that opens the "url" extra of its launching Intent with JavaScript on. The
 * orientation comes from BaseInfo.screenOrientation and is set before any content.
 */
package com.qw.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qw.sdk.net.status.BaseInfo;

/**
 * SDK内的网页（用户协议、公告链接），方向跟随QwApi.setScreenOrientation
 */
public class CommonWebActivity extends Activity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(BaseInfo.screenOrientation);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A WebViewClient keeps link navigation inside this view instead of handing it to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        // Callers must supply the "url" extra in the launching Intent.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
