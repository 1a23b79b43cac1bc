/*
 * Shows one article in a web view through the WebViewActivity hooks. getIntentData reads the
 * article_id extra sent by ArticlesActivity_Demo, setWapTitle sets a fixed title, and startLoadUrl
 * builds the page address. article_id must be read before startLoadUrl runs, because the URL is
 * built from it.
 */
package com.bradatra.member.kid.gears;

import android.os.Bundle;
import android.webkit.WebView;

import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.util.AccessTokenKeeper;

/**
 * 育儿汇WebView
 * 
 */
public class ArticlesWebviewActivity extends WebViewActivity {

	private String article_id;
	private static AccessTokenKeeper mTokenKeeper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goneButton();
		noShowTitle();
	}

	@Override
	protected void getIntentData() {
		article_id = this.getIntent().getStringExtra("article_id");
	}

	@Override
	protected void setWapTitle() {
		String title = "文章详情";
		tv_title.setText(title);
	}

	@Override
	protected void startLoadUrl() {
		mTokenKeeper = new AccessTokenKeeper(this);
		String url = KidConfig.ARTICLES_INFO;
		// The address is ARTICLES_INFO, then "/", the article id, and a query pair made of the
		// token parameter name and the stored access token.
		String paurl = url + "/" + article_id + "?" + mTokenKeeper.getmAccessTokenTitle() + "=" + mTokenKeeper.getmAccessToken();
		webView.loadUrl(paurl);
	}

	@Override
	protected boolean overrideUrlLoading(WebView view, String url) {
		return false;
	}
}
