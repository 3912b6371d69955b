/*
 * Shows the page at the "url" intent extra in a WebView with JavaScript on, keeps link navigation
 * inside the view with a plain WebViewClient, and exposes a JavaScriptInterface object to page
 * scripts under the name "android".
 */
package com.weltato.sikerul.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.weltato.sikerul.R;
import com.weltato.sikerul.utils.JavaScriptInterface;

/**
 * 浏览器页面：在WebView中显示extra "url"，页面可通过JavaScriptInterface调用本地方法
 */
public class BrowerActivity extends BaseActivity {

	WebView webView;

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brower);
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		// Without a WebViewClient, following a link would hand the URL off to an external browser.
		webView.setWebViewClient(new WebViewClient());
		webView.addJavascriptInterface(new JavaScriptInterface(this, webView), "android");
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
