// Stand-in for Bither's native (libjpeg-turbo JNI) JPEG compressor: writes the JPEG through
// Bitmap.compress instead; the optimize flag has no equivalent there and is ignored.
package net.bither.util;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;

public class NativeUtil {
    private NativeUtil() {
    }

    public static void compressBitmap(Bitmap bit, int quality, String fileName, boolean optimize) {
        try (FileOutputStream out = new FileOutputStream(fileName)) {
            bit.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            Log.e("NativeUtil", "cannot write " + fileName, e);
        }
    }
}
