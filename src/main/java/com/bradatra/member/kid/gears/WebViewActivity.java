package com.bradatra.member.kid.gears;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.oncon.barcode.core.CreateBarCodeActivity;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.doctor.DoctorInfoActivity;
import com.bradatra.member.kid.marketcard.PaySelectActivity;

public abstract class WebViewActivity extends BaseFragmentActivity implements View.OnClickListener {
	public ImageButton ib_share;
	/**
	 * Reference title captured on the first finished page, or replaced by each received title once
	 * setTitle is called. onPageFinished compares against it.
	 */
	private String title_string = "";
	/**
	 * While true, the next finished page sets the reference title. setIsfirst(true) lets a
	 * subclass make the next page the new reference.
	 */
	private Boolean isfirst = true;
	/**
	 * Cleared by noShowTitle, which stops onPageFinished from touching the title or the share
	 * button.
	 */
	private Boolean isShowTtitle = true;

	public void setIsfirst(Boolean isfirst) {
		this.isfirst = isfirst;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setContentView and before any field below is assigned, so a subclass must
		// not touch the views here.
		getIntentData();
		setContentView(R.layout.webview_activity);
		activity = this;
		webView = (WebView) findViewById(R.id.webivew);
		tv_title = (TextView) findViewById(R.id.tv_title);
		ib_share = (ImageButton) findViewById(R.id.ib_share);
		iv_back_up = (ImageView) findViewById(R.id.iv_back_up);
		iv_back_up.setOnClickListener(this);
		// Initial scale is 25 percent; together with wide viewport and overview mode below, the
		// page opens zoomed out to fit the screen width.
		webView.setInitialScale(25);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Every load goes to the network instead of the WebView cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);

		webView.setWebChromeClient(new WebChromeClient() {
		});
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {

				return super.shouldOverrideKeyEvent(view, event);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean result = true;

				// Matches are checked from top to bottom. The first two need the exact URL and
				// only close the screen; the rest match with contains() but cut the id at the
				// prefix length, so they expect the prefix at the start of the URL.
				if (url.equals("hsh://exchange/goods/close")) {
					finish();
				} else if (url.equals("hsh://store/products")) {
					finish();
				} else if (url.contains("hsh://doctor/profile/")) {
					Intent intent = new Intent(mContext, DoctorInfoActivity.class);
					intent.putExtra("doctor_id", url.substring("hsh://doctor/profile/".length()));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}
				else if (url.contains("hsh://stores/ticket/create_qr_code/")) {
					String barcode = "hsh://stores/ticket/create_qr_code/";
					Intent intent = new Intent(mContext, CreateBarCodeActivity.class);
					// Everything after the prefix is passed as the barcode text.
					intent.putExtra("barcode", url.substring(barcode.length()));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}
				else if (url.contains("hsh://pay?order_id=")) {
					String idd = "hsh://pay?order_id=";
					Intent intent = new Intent(mContext, PaySelectActivity.class);
					intent.putExtra("order_id", url.substring(idd.length()));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
					finish();
				}
				else {
					// The returned value is what the WebView receives, so the subclass decides
					// whether the page loads the URL itself.
					result = overrideUrlLoading(view, url);
				}

				return result;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Shows the WebView's error description as a short toast, after the default
				// handling.
				Toast.makeText(activity, "Oh no! " + description, Toast.LENGTH_SHORT).show();

			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Example: the first page "Shop" sets the reference; a later page "Cart" hides the
				// share button, and going back to "Shop" shows it again.
				if (isShowTtitle) {
					String title = view.getTitle();
					if (isfirst) {
						title_string = title == null ? "" : title;
					}
					isfirst = false;
					// A null title becomes "" for display, just as title_string does on the first
					// page.
					if (title == null) {
						title = "";
					}
					tv_title.setText(title);
					// the share button is only shown on the first page
					if (!title_string.equals(title)) {
						goneButton();
					} else {
						showButton();
					}
				}
			}

		});
		// Called last so that subclass loading starts only after settings and both clients are
		// installed.
		onCreateAfter();
	}

	protected abstract boolean overrideUrlLoading(WebView view, String url);

	public void noShowTitle() {
		isShowTtitle = false;

	}

	public void goneButton() {
		ib_share.setVisibility(View.GONE);
	}

	public void showButton() {
		ib_share.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back_up:
			finish();
			break;
		// Reached only if something registers this activity as the share button's listener;
		// setRightbt puts a different listener in its place.
		case R.id.ib_share:
			doShare();
			break;
		}
	}
	/**
	 * Replaces the share button's background with the given drawable and its click handling with
	 * the caller's listener.
	 */
	public void setRightbt(int pic, View.OnClickListener onRight) {
		ib_share.setBackgroundResource(pic);
		ib_share.setOnClickListener(onRight);
	}
	/**
	 * Empty by default; subclasses override it to share.
	 */
	public void doShare() {

	}

	protected abstract void getIntentData();

	/**
	 * Can be overridden to change or skip the title and load steps that follow the view setup.
	 */
	protected void onCreateAfter() {
		setWapTitle();
		startLoadUrl();
	}

	protected abstract void setWapTitle();

	protected abstract void startLoadUrl();

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back steps through the web history first; the key goes to the default handling, which
		// closes the screen, only when there is no history left.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	/**
	 * Replaces the empty chrome client set in onCreate. Every received title becomes the displayed
	 * title and also overwrites the reference that onPageFinished compares against.
	 */
	public void setTitle() {
		WebChromeClient wvcc = new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				title_string = title;
				tv_title.setText(title_string);
			}
		};
		webView.setWebChromeClient(wvcc);
	}

	private Activity activity;

	public ImageView iv_back_up;
	public TextView tv_title;
	public WebView webView;

}
