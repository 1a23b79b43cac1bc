/*
 * Turns a string into a QR code bitmap. ZXing's QRCodeWriter encodes the text into a square
 * BitMatrix of the requested size, and each module of the matrix is copied into an ARGB_8888 pixel
 * array that fills a new bitmap.
 */
package com.ralreno.oncon.barcode.core;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws a string as a square black-on-white QR code bitmap.
 */
public class EncodingHandler {

    public static Bitmap createTwoQRCode(String str, int widthAndHeight) throws WriterException {
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        // The UTF-8 character set hint lets non-ASCII text, such as Chinese, be encoded as UTF-8
        // bytes.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        BitMatrix matrix = new QRCodeWriter().encode(str, BarcodeFormat.QR_CODE,
                widthAndHeight, widthAndHeight, hints);
        // Sizes are read back from the matrix, because QRCodeWriter can return one larger than
        // requested when the code needs more room.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixels are stored row by row, so (x, y) sits at y*width+x; for example, (3, 2)
                // in a 200-wide matrix is index 403.
                pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
