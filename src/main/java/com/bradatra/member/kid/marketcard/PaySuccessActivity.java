/*
 * Shows a payment-success screen that always moves on to MyOrderActivity. This happens when the
 * user taps the prompt, presses back, or when a 4-second timer fires. All three routes share
 * goToMyOrderActivity, which starts the order list and finishes this screen.
 */
package com.bradatra.member.kid.marketcard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bradatra.member.kid.R;
import com.bradatra.member.kid.gears.BaseScreen;

import java.util.Timer;
import java.util.TimerTask;

public class PaySuccessActivity extends BaseScreen {

    TextView clickHereView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTopTitle("支付成功", 0, R.drawable.back_bg, null, 0, 0,
                null, R.drawable.title_bg, false);
        setContent(R.layout.activity_pay_success);
        initView();
    }

    private void initView() {
        clickHereView = (TextView) findViewById(R.id.click_here);
        clickHereView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goToMyOrderActivity();
            }
        });

        // The task runs once, 4000 ms after scheduling, on the Timer's own background thread
        // rather than the main thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                goToMyOrderActivity();
            }
        }, 4000);
    }

    private void goToMyOrderActivity() {
        Intent intent = new Intent(this, MyOrderActivity.class);
        // CLEAR_TOP removes any activities above an existing MyOrderActivity in the task instead
        // of stacking a new copy on top of them.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        goToMyOrderActivity();
    }

}
