/*
 * Stand-in for the X5 cache WebView library (com.u2020.sdk.x5), which is not available here:
 * a plain android.webkit.WebView with the calls the app makes. No X5 kernel, no page cache.
 */
package com.u2020.sdk.x5;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class H5X5CacheWebVew extends WebView {

    public H5X5CacheWebVew(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient());
    }

    /** Loads a page or a javascript: URL and shows the view. */
    public void loadWebUrl(String url) {
        setVisibility(View.VISIBLE);
        loadUrl(url);
    }

    public void loadBlank() {
        loadUrl("about:blank");
    }

    public void onDestroy() {
        destroy();
    }
}
