/*
 * Shows a web page in a dialog before login. show stores the string passed as its tag as the page
 * url, and initView installs a WebViewClient, applies settings and loads that url. Links equal to
 * the target url load inside the dialog. Links containing ".apk", and any download, go to an
 * external ACTION_VIEW intent. Other links open in CommonWebActivity. The close icon dismisses the
 * dialog.
 */
package com.qw.sdk.dialog;

import android.app.FragmentManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.qw.sdk.activity.CommonWebActivity;
import com.qw.sdk.log.Log;
import com.qw.sdk.utils.RUtils;

public class NoticeBeforeLoginDialog extends BaseDialogFragment {

	/**
	 * Set from the tag argument of show, not from a separate setter.
	 */
	private String url;
	private WebView webView;
	private ImageView closeView;

	@Override
	public void initView(View mRootView) {
		webView = mRootView.findViewById(RUtils.addRInfo("id", "qw_webview_notice"));
		closeView =  mRootView.findViewById(RUtils.addRInfo("id", "qw_iv_close_dia"));
		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
				
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 是目标Url时，继续加载目标页面
				if (url.equals(NoticeBeforeLoginDialog.this.url)) {
					view.loadUrl(url);
				} else {
					// apk链接用外部浏览器打开，其他链接在内部网页中打开
					if (url.contains(".apk")){
						openExternalUrl(url);
					}else if (getActivity() != null) {
                        getActivity().startActivity(new Intent(getActivity(), CommonWebActivity.class).putExtra("url", url));
					}

				}
				// Returning true for every link stops the WebView from loading any link by itself.
				// Only the explicit loadUrl above loads a page.
				return true;
			}
		});
		initWebSettings();
		
	}

	private void initWebSettings() {
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// This is the last of three layout-algorithm calls, so NARROW_COLUMNS is the one in
		// effect.
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebChromeClient(new WebChromeClient());

        webView.getSettings().setBlockNetworkImage(false);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			// Mixed-content mode exists only from API 21.
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		webView.loadUrl(this.url);
		// Any download the page starts is passed to an outside app instead of being handled in the
		// WebView.
		webView.setDownloadListener(new DownloadListener() {
			
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype, long contentLength) {
				Log.i("DownloadListener url : "+url);
				openExternalUrl(url);
			}
		});
		// These two setters apply from API 16 upward.
		if (Build.VERSION.SDK_INT>Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
	         webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
	         webView.getSettings().setAllowFileAccessFromFileURLs(false);
	    }

		webView.getSettings().setAllowFileAccess(true);
	}

	/**
	 * 用外部浏览器打开链接
	 */
	private void openExternalUrl(String url) {
		Uri uri = Uri.parse(url);
		// The intent is started from this fragment with no chooser, so the system picks the
		// handler.
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}

	@Override
	public String getLayoutId() {
		return "qw_dialog_notice_beforelogin";
	}

	@Override
	public void show(FragmentManager manager, String url) {
		super.show(manager, url);
		// The field is set after super.show returns. Because show commits a fragment transaction
		// that runs later, the url is in place by the time initView loads it.
		this.url = url;
		Log.e(url);
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		Log.i("news dialog dismiss");
	}

}
