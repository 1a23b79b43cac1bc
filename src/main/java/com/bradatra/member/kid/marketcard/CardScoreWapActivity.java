/*
 * Shows a points-related web page (exchange, lottery, charity or points log) chosen by the
 * "url_type" intent extra. getIntentData builds a list URL and, for all types but 4, a matching
 * log URL, each carrying the access token and point_type_id as query text. startLoadUrl opens the
 * list page, and the right title button swaps to the log page. Type 4 sets isshow, and onCreate
 * then hides that button. This only takes effect if the base class runs getIntentData during its
 * own onCreate.
 */
package com.bradatra.member.kid.marketcard;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;

import com.bradatra.member.base.GlobalContext;
import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.gears.WebViewActivity;
import com.bradatra.member.kid.util.AccessTokenKeeper;

public class CardScoreWapActivity extends WebViewActivity {

    private int URL_TYPE;
    private AccessTokenKeeper mTokenKeeper;
    private String point_type_id;
    String url = null;
    String log_url = null;
    private boolean isshow = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(isshow){
            goneButton();
            setIsfirst(false);
        }
    }

    @Override
    protected void getIntentData() {
        // The default 9999, like type 1 or any unlisted value, matches no case, so url and log_url
        // stay null.
        URL_TYPE = getIntent().getIntExtra("url_type", 9999);
        mTokenKeeper = new AccessTokenKeeper(GlobalContext.mContext);
        point_type_id = getIntent().getStringExtra("point_type_id");
        switch (URL_TYPE) {
            case 0:
                // The token part is built as title=token, so a title "t", a token "abc" and id "5"
                // add "t=abc&point_type_id=5" after the page constant.
                url = KidConfig.EXCHANGE_LIST + mTokenKeeper.getmAccessTokenTitle() + "="
                        + mTokenKeeper.getmAccessToken() + "&point_type_id=" + point_type_id;
                log_url = KidConfig.EXCHANGE_LOG + mTokenKeeper.getmAccessTokenTitle() + "="
                        + mTokenKeeper.getmAccessToken() + "&point_type_id=" + point_type_id;
                break;
            case 2:
                url = KidConfig.LOTTERY_LIST + mTokenKeeper.getmAccessTokenTitle() + "="
                        + mTokenKeeper.getmAccessToken() + "&point_type_id=" + point_type_id;
                log_url = KidConfig.LOTTERY_LOG + mTokenKeeper.getmAccessTokenTitle() + "="
                        + mTokenKeeper.getmAccessToken() + "&point_type_id=" + point_type_id;
                break;
            case 3:
                url = KidConfig.CHARITABLE_LIST + mTokenKeeper.getmAccessTokenTitle() + "="
                        + mTokenKeeper.getmAccessToken() + "&point_type_id=" + point_type_id;
                log_url = KidConfig.CHARITABLE_LOG + mTokenKeeper.getmAccessTokenTitle() + "="
                        + mTokenKeeper.getmAccessToken() + "&point_type_id=" + point_type_id;
                break;
            case 4:
                // Type 4 builds no log URL, so log_url stays null; isshow makes onCreate hide the
                // button that would load it.
                isshow = true;
                url = KidConfig.POINTS_LOG + mTokenKeeper.getmAccessTokenTitle() + "="
                + mTokenKeeper.getmAccessToken() + "&point_type_id=" + point_type_id;
                break;

        }

    }

    @Override
    protected void setWapTitle() {
        setRightbt(R.drawable.log_ic_bt, new OnClickListener() {

            @Override
            public void onClick(View v) {
                webView.loadUrl(log_url);
            }
        });
    }

    @Override
    protected void startLoadUrl() {
        webView.loadUrl(url);
    }

    @Override
    protected boolean overrideUrlLoading(WebView view, String url) {
        return false;
    }

}
