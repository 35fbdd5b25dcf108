// Stand-in for zxinglibrary's com.yzq.zxinglibrary.decode.ImageUtil (not served by Maven Central):
// tells whether a bitmap holds a QR or other code.
package com.yzq.zxinglibrary.decode;

import android.graphics.Bitmap;

public class ImageUtil {

    private ImageUtil() {
    }

    public static boolean isHasQrCode(Bitmap bitmap) {
        return DecodeImgThread.decode(bitmap) != null;
    }
}
