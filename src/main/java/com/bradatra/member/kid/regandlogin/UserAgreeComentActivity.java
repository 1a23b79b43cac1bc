/*
 * Shows the user agreement in a WebView, loading the agreement URL with the stored access token
 * attached as its single query parameter.
 */
package com.bradatra.member.kid.regandlogin;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.gears.BaseScreen;
import com.bradatra.member.kid.util.AccessTokenKeeper;

public class UserAgreeComentActivity extends BaseScreen {
	private static AccessTokenKeeper mTokenKeeper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopTitle("用户协议", 0, R.drawable.back_bg, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}, 0, 0, null, R.drawable.title_bg, false);
		setContent(R.layout.useragreecomentactivity_xml);
		// The keeper is static but is rebuilt on every onCreate, so inint always reads the current
		// stored token.
		mTokenKeeper = new AccessTokenKeeper(this);
		inint();
	}

	private void inint() {
		// The query is one pair, the keeper's token title as the key and its token as the value,
		// joined without URL-encoding.
		String url = KidConfig.GET_AGREEMENT + "?" + mTokenKeeper.getmAccessTokenTitle() + "=" + mTokenKeeper.getmAccessToken();
		WebView webview = (WebView) findViewById(R.id.webView);
		webview.loadUrl(url);

	}
}
