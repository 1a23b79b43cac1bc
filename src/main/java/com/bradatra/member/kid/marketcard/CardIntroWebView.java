/*
 * Help page screen that loads ADDITION_HELP in a WebView, with the access token appended as a
 * query parameter named by AccessTokenKeeper.
 */
package com.bradatra.member.kid.marketcard;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.gears.BaseScreen;
import com.bradatra.member.kid.util.AccessTokenKeeper;

public class CardIntroWebView extends BaseScreen {
	/**
	 * Static, so each new screen replaces the keeper for all instances.
	 */
	private static AccessTokenKeeper mTokenKeeper;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopTitle("星禾积分等级说明", 0, R.drawable.back_bg, new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		}, 0, 0, null, R.drawable.title_bg, false);
		setContent(R.layout.cardintrowebview_xml);
		inint();
	}

	private void inint() {
		WebView webView = (WebView) findViewById(R.id.webView);
		mTokenKeeper = new AccessTokenKeeper(this);
		// With a title of access_token and a token of abc, this gives
		// ADDITION_HELP?access_token=abc.
		String url = KidConfig.ADDITION_HELP+"?"+mTokenKeeper.getmAccessTokenTitle()+"="+mTokenKeeper.getmAccessToken();
		webView.loadUrl(url);
	}
}
