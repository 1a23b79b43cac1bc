/*
 * Shows either a help page or a card introduction page in a WebView, chosen by the boolean
 * IS_GONE_BT extra. In help mode the go_ss button is shown and opens CaptureActivity, and the
 * loaded URL and the title switch to the help variants. Both URLs carry the access token as a
 * query parameter.
 */
package com.bradatra.member.kid.marketcard;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.ralreno.oncon.barcode.core.CaptureActivity;
import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.gears.BaseScreen;
import com.bradatra.member.kid.util.AccessTokenKeeper;

/**
 * 帮助&说明
 *
 */
public class MarketcardHelpAandIntro extends BaseScreen{
	
	private String url =null;
	private Boolean isHelp=false;
    private static AccessTokenKeeper mTokenKeeper;
    
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setTopTitle("", 0, R.drawable.back_bg, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		}, 0, 0,null, R.drawable.title_bg,false);
		isHelp=  getIntent().getBooleanExtra("IS_GONE_BT", false);
		setContent(R.layout.cardintrowebview_xml);
		if(isHelp){
			this.findViewById(R.id.go_ss).setVisibility(View.VISIBLE);
		}else{
			this.findViewById(R.id.go_ss).setVisibility(View.GONE);
		}
		// Must be created before inint, which reads the token title and value from it to build the
		// URL.
		mTokenKeeper = new AccessTokenKeeper(this);
		inint();
	}
	
	private void inint(){
		this.findViewById(R.id.go_ss).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				go(CaptureActivity.class);
			}
		});
		
		if(isHelp){
			// The token is appended as a single query pair, title=token, after a question mark.
			url =KidConfig.HSH_HELP + "?" + mTokenKeeper.getmAccessTokenTitle() + "="+ mTokenKeeper.getmAccessToken();
		}else {
			url = KidConfig.GET_CARD_INTRO + "?" + mTokenKeeper.getmAccessTokenTitle() + "="+ mTokenKeeper.getmAccessToken();
		}
		if(isHelp){
			setTopNav("帮助");
		}else{
			setTopNav("说明");
		}
		WebView webView = (WebView) findViewById(R.id.webView);
		mTokenKeeper = new AccessTokenKeeper(this);
		webView.loadUrl(url);
	}
}
