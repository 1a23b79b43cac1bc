/*
 * Screen that draws the text from the "barcode" intent extra as a QR code image sized to the
 * display, and closes when the close view is tapped.
 */
package com.ralreno.oncon.barcode.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.bradatra.member.kid.R;

public class CreateBarCodeActivity extends Activity {
    private ImageView qrImgImageView;
    String barcode ="";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        barcode = getIntent().getStringExtra("barcode");

        setContentView(R.layout.createbarcodeactivity);

        qrImgImageView = (ImageView) findViewById(R.id.iv_qr_image);

        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        try {
            // Empty text shows a toast instead of an image. An encoding failure is only printed,
            // which leaves the ImageView blank.
            if (!barcode.equals("")) {
                // The side length is 60% of the display width, truncated to an int: a
                // 720-pixel-wide screen gives 432 pixels.
                Bitmap qrCodeBitmap = EncodingHandler.createTwoQRCode(barcode, (int)( 0.6*display.getWidth()) );
                qrImgImageView.setImageBitmap(qrCodeBitmap);
            } else {
                Toast.makeText(this, "Text can not be empty", Toast.LENGTH_SHORT).show();
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }

        // Tapping the close view only finishes this activity, which returns to the previous
        // screen.
        this.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
