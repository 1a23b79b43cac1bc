/*
 * Web view screen that opens a static goods page for the point card ID passed in the intent,
 * adding the stored access token as a query parameter.
 */
package com.ralreno.oncon.barcode.core;

import android.os.Bundle;
import android.webkit.WebView;

import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.gears.WebViewActivity;
import com.bradatra.member.kid.util.AccessTokenKeeper;

public class CodeWebviewActivity extends WebViewActivity {

    private String point_role_id;
    private static AccessTokenKeeper mTokenKeeper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        goneButton();
    }

    protected void getIntentData() {
        // Reads the ID from the "card_point" extra; it stays null if the extra is absent.
        point_role_id = getIntent().getStringExtra("card_point");
    }

    @Override
    protected void setWapTitle() {

    }

    protected void startLoadUrl() {

        // Recreated on each load, so the token read is the one stored at that moment.
        mTokenKeeper = new AccessTokenKeeper(this);
        // The URL is page base + ID + "?" + token name + "=" + token, so ID 7, name t and token
        // abc give base + "7?t=abc".
        String url = KidConfig.GOODS_STATIC_PAGE + point_role_id+"?"+ mTokenKeeper.getmAccessTokenTitle()
                +"="+ mTokenKeeper.getmAccessToken();
        webView.loadUrl(url);
    }

    protected boolean overrideUrlLoading(WebView view, String url) {
        return false;
    }
}
