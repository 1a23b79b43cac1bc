/*
 * Shows a server page in a WebView and picks the page from the COMEFROM extra.
 * "PredateSetActivity" gets the due-date calculation page, "setting_aboutus" gets the about page,
 * and any other value, including a missing extra, gets the disclaimer. Each URL gets the access
 * token appended as one query parameter named by the keeper. onCreate sets the layout, keeper and
 * comeFrom before calling inint, which reads all three.
 */
package com.bradatra.member.kid.set;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.gears.BaseScreen;
import com.bradatra.member.kid.util.AccessTokenKeeper;

public class SetDeclare extends BaseScreen{
   //声明URL
   private String url = null;
   private static AccessTokenKeeper mTokenKeeper;
   private String comeFrom="";
   //还可以用来展示关于我们页面
   @Override
   protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTopTitle("免责声明", 0, R.drawable.back_bg, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    }, 0, 0, null, R.drawable.title_bg, false);
    setContent(R.layout.cardintrowebview_xml);
    mTokenKeeper = new AccessTokenKeeper(this);
    comeFrom=this.getIntent().getStringExtra("COMEFROM");
    inint();
   }
   private void inint(){
	 findViewById(R.id.go_ss).setVisibility(View.GONE);
	 // The null check comes first because getStringExtra returns null when the extra is absent.
	 if(comeFrom!=null&&comeFrom.equals("PredateSetActivity")){
		 // Example: a title "t" and a token "abc" give the base URL followed by "?t=abc".
		 url = KidConfig.DATE_CALCULATION + "?" + mTokenKeeper.getmAccessTokenTitle() + "=" + mTokenKeeper.getmAccessToken();
		 setTopNav("预产期计算方法");
	 }else if(comeFrom!=null&&comeFrom.equals("setting_aboutus")){
		 url = KidConfig.ABOUT_US + "?" + mTokenKeeper.getmAccessTokenTitle() + "=" + mTokenKeeper.getmAccessToken();
		 setTopNav("关于我们");
	 }else{
		 url = KidConfig.GET_DISCLAIMER + "?" + mTokenKeeper.getmAccessTokenTitle() + "=" + mTokenKeeper.getmAccessToken();
	 }
	 WebView webView = (WebView) findViewById(R.id.webView);
	 mTokenKeeper = new AccessTokenKeeper(this);
	 webView.loadUrl(url);
   }
}
