/*
 * Screen that takes a code typed by hand and opens CodeWebviewActivity for it, passing the trimmed
 * text as the "card_point" extra. onCreate builds a title bar whose back action finishes the
 * screen. It then builds a vertical layout with a single-line input and a confirm button, and
 * setContent installs that layout as the body. Empty input only shows a toast. Otherwise the
 * screen starts the next one and finishes.
 */
package com.ralreno.oncon.barcode.core;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bradatra.member.kid.R;
import com.bradatra.member.kid.gears.BaseScreen;

/**
 * Stand-in for the camera barcode scanner (a device, not rebuilt here): the code printed under a
 * store's QR code is typed in instead and, like a scan, opens the points page for that code.
 */
public class CaptureActivity extends BaseScreen {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTopTitle("扫码积分", 0, R.drawable.back_bg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, 0, 0, null, R.drawable.title_bg, false);

        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        // 12 dp is converted to pixels, so at density 2.0 the padding is 24 px and at 1.5 it is 18
        // px.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);

        final EditText code = new EditText(this);
        code.setHint("请输入二维码下方的编码");
        code.setSingleLine(true);
        content.addView(code, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means input made only of spaces counts as empty, and the check
                // below rejects it.
                String result = code.getText().toString().trim();
                if (TextUtils.isEmpty(result)) {
                    Toast.makeText(CaptureActivity.this, "请输入编码", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(CaptureActivity.this, CodeWebviewActivity.class);
                intent.putExtra("card_point", result);
                startActivity(intent);
                // Finishing right after the start removes this screen from the back stack, so
                // going back from the points page skips the input screen.
                finish();
            }
        });
        content.addView(ok, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContent(content);
    }
}
