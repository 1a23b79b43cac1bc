/*
 * Shows one article in the web view, with a URL built from the article_id extra and the server
 * address and the user's access token added to the loaded address. For anonymous users, onStart
 * puts up a dialog that either closes the page or opens registration and then closes it. Sharing
 * uses shareUrl, the article link without the token.
 */
package com.bradatra.member.kid.gears;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.bradatra.member.base.GlobalContext;
import com.bradatra.member.kid.regandlogin.RegActivity;
import com.bradatra.member.kid.util.AccessTokenKeeper;
import com.bradatra.member.kid.util.ShareUtil;
import com.bradatra.member.kid.widget.dialog.DialogCallBack;
import com.bradatra.member.kid.widget.dialog.DialogImpl;

public class ArticleWapActivity extends WebViewActivity {
	private AccessTokenKeeper mTokenKeeper;
	private String article_id;
	String url = null;
	private String shareUrl = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void getIntentData() {
		mTokenKeeper = new AccessTokenKeeper(GlobalContext.mContext);
		article_id = getIntent().getStringExtra("article_id");
		shareUrl = GlobalContext.PROJECT_SERVER + "/api/v1/articles/"
				+ article_id + "?v=1";
		// shareUrl already has a query string (?v=1), so the token is appended with &.
		url = shareUrl + "&access_token=" + mTokenKeeper.getmAccessToken();
	}

	private void finishActivity() {
		finish();
	}
	/**
	 * This private no-argument overload opens RegActivity with an empty from extra; it is separate
	 * from the framework's startActivity(Intent).
	 */
	private void startActivity() {
		Intent i = new Intent(mContext, RegActivity.class);
		i.putExtra("from", "");
		startActivity(i);
	} 
	@Override
	protected void setWapTitle() {
		String title = "专家讲堂";
		tv_title.setText(title);
	}

	@Override
	protected void startLoadUrl() {
		webView.loadUrl(url);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every onStart, so an anonymous user sees the dialog again each time the activity
		// comes back to the foreground.
		if (mTokenKeeper.getmisAnonymous()) {
			DialogImpl dialog = new DialogImpl();
			dialog.showDialog(this, "注意",
					"注册登录后，专家将针对宝宝年龄教你育儿", false, new DialogCallBack() {
						@Override
						public void onClick(int what) {
							switch (what) {
							case DialogInterface.BUTTON_NEGATIVE:
								finishActivity();
								break;
							case DialogInterface.BUTTON_POSITIVE:
								startActivity();
								finishActivity();
								break;
							}
						};
					});
		}
	}
	
	@Override
	protected boolean overrideUrlLoading(WebView view, String url) {
		return false;
	}
	@Override
    public void doShare() {
		ShareUtil share = new ShareUtil(this);
		share.show(this.shareUrl);
	}
}
