/*
 * Shows an activity ad page in the shared web view screen, titled "活动介绍", loading the address
 * passed in the INTENT_URL extra.
 */
package com.bradatra.member.kid.advert;

import android.os.Bundle;
import android.webkit.WebView;

import com.bradatra.member.kid.gears.WebViewActivity;

/**
 * 活动广告详情
 */
public class AdverltWebView extends WebViewActivity{
	/**
	 * Stays null until getIntentData reads the extra; startLoadUrl passes it to loadUrl as is.
	 */
	String url = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void getIntentData() {
		url = getIntent().getStringExtra("INTENT_URL");
	}

	@Override
	protected void setWapTitle() {
		tv_title.setText("活动介绍");
	}

	@Override
	protected void startLoadUrl() {
		webView.loadUrl(url);
	}

	@Override
	protected boolean overrideUrlLoading(WebView v, String url) {
		return false;
	}
}
