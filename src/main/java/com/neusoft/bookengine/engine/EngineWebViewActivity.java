package com.neusoft.bookengine.engine;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the intent's data URI (a web page or a book's local file) in a WebView, in the
 * "screenOrientation" extra's orientation ("landscape" or "portrait").
 */
public class EngineWebViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation("landscape".equals(getIntent().getStringExtra("screenOrientation"))
				? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.getSettings().setAllowFileAccess(true); // local links are file: URIs
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getData().toString());
	}
}
