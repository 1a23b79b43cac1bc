/*
 * Web page screen that turns an integer url_type plus id extras into one page address and loads it
 * in the inherited webView. getIntentData fills the fields from the launching intent. setWapTitle
 * reads the type to decide the title, and startLoadUrl builds the URL, appending the stored access
 * token as a query parameter.
 */
package com.bradatra.member.kid.marketcard;

import android.os.Bundle;
import android.webkit.WebView;

import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.gears.WebViewActivity;
import com.bradatra.member.kid.util.AccessTokenKeeper;

public class CouponinfoWebView extends WebViewActivity{
	/**
	 * Defaults to 9999 when the extra is absent; no switch case matches that value, so url stays
	 * empty.
	 */
	private int URL_TYPE;//0优惠券详情  
	/**
	 * getIntentData overwrites these initial values with the extras, which are null when absent.
	 */
	private String coupon_id  = "";
	private String product_id = "";
	private String order_id   = "";
	private String random_lottery_prize   = "";
	private String lottery_id   = "";
	private String store_id = "";
	/**
	 * Static, yet recreated on every startLoadUrl call.
	 */
	private static AccessTokenKeeper mTokenKeeper;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goneButton();
	}

	@Override
	protected void getIntentData() {
		URL_TYPE 				 = getIntent().getIntExtra("url_type", 9999);
		coupon_id 				 = getIntent().getStringExtra("coupon_id");
		order_id  				 = getIntent().getStringExtra("order_id");
		product_id 				 = getIntent().getStringExtra("product_id");
		random_lottery_prize 	 = getIntent().getStringExtra("random_lottery_prize");
		lottery_id 				 = getIntent().getStringExtra("lottery_id");
		store_id 				 = getIntent().getStringExtra("store_id");
	}

	@Override
	protected void setWapTitle() {
		// Only type 0 sets a title.
		if(URL_TYPE == 0){
			noShowTitle();
			tv_title.setText("优惠券详情");
		}
	}

	@Override
	protected void startLoadUrl() {
		mTokenKeeper = new AccessTokenKeeper(this);
		String url = "";
		// Id-in-path types (0, 3–8) append the id to the base and then "?title=token". The order
		// types 2 and 9 already open the query with order_id, so the token follows "&". For
		// example, type 1 gives PRODUCT_SHOW + product_id + "?store_id=" + store_id + "&" + title
		// + "=" + token.
		switch (URL_TYPE) {
		case 0:
			url = KidConfig.TICKET_INFO + coupon_id+ "?"
					+ mTokenKeeper.getmAccessTokenTitle()
					+ "="
					+ mTokenKeeper.getmAccessToken();
			break;
		case 1:
			url = KidConfig.PRODUCT_SHOW + product_id+ "?"
					+ "store_id="+store_id+"&"
					+ mTokenKeeper.getmAccessTokenTitle()
					+ "="
					+ mTokenKeeper.getmAccessToken();
			break;
		case 2:
			url = KidConfig.ORDER_SHOW +"?order_id=" +order_id+"&"
					+ mTokenKeeper.getmAccessTokenTitle()
					+ "="
					+ mTokenKeeper.getmAccessToken();
			break;
		case 3:
			url = KidConfig.COUPON_INFO + coupon_id+ "?"
					+ mTokenKeeper.getmAccessTokenTitle()
					+ "="
					+ mTokenKeeper.getmAccessToken();
			break;
		case 4:
			url = KidConfig.BASE_CARD_SERVER + random_lottery_prize+"?"
					+ mTokenKeeper.getmAccessTokenTitle()
					+ "="
					+ mTokenKeeper.getmAccessToken();
			break;
		case 5:
			url = KidConfig.LOTTERY_SCRATCH + lottery_id + "?"
			+ mTokenKeeper.getmAccessTokenTitle()
			+ "="
			+ mTokenKeeper.getmAccessToken();
			break;
		case 6:
			url = KidConfig.LOTTERY_WHEEL + lottery_id + "?"
			+ mTokenKeeper.getmAccessTokenTitle()
			+ "="
			+ mTokenKeeper.getmAccessToken();
			break;
		case 7:
			url = KidConfig.MY_TICKET_INFO + coupon_id + "?"
			+ mTokenKeeper.getmAccessTokenTitle()
			+ "="
			+ mTokenKeeper.getmAccessToken();
			break;
		case 8:
			url = KidConfig.ON_LINE_COUPON_INFO + coupon_id + "?"
			+ mTokenKeeper.getmAccessTokenTitle()
			+ "="
			+ mTokenKeeper.getmAccessToken();
			break;
		case 9:
			url = KidConfig.ORDER_LOGISTICS +"?order_id=" +order_id+"&"
					+ mTokenKeeper.getmAccessTokenTitle()
					+ "="
					+ mTokenKeeper.getmAccessToken();
			break;
		case 10:
			url = KidConfig.ORDER_HELP+"?"
					+ mTokenKeeper.getmAccessTokenTitle()
					+ "="
					+ mTokenKeeper.getmAccessToken();
			break;
		}

		webView.loadUrl(url);
	}

	@Override
	protected boolean overrideUrlLoading(WebView view, String url) {
		// Returning false lets the WebView follow every link itself.
		return false;
	}
}
