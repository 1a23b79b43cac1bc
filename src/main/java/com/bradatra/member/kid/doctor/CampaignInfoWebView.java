/*
 * Opens a campaign's introduction page in the shared web view screen, building the URL from the
 * campaign id passed in the Intent.
 */
package com.bradatra.member.kid.doctor;

import android.os.Bundle;
import android.webkit.WebView;

import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.gears.WebViewActivity;

public class CampaignInfoWebView extends WebViewActivity {
	String url = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void getIntentData() {
		String campaign_id = getIntent().getStringExtra("doctor_campaign_id");
		// The id is appended after a slash, so campaign 12 loads GET_ONLINE_DOCTORLIST/12; a
		// missing extra gives a URL ending in null.
		url = KidConfig.GET_ONLINE_DOCTORLIST + "/" + campaign_id;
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
	protected boolean overrideUrlLoading(WebView view, String url) {
		// Returning false leaves link navigation to the WebView itself.
		return false;
	}
}
