// Stand-in for zxinglibrary's com.yzq.zxinglibrary.decode.ImageUtil (not served by Maven Central):
// turns an image Uri into a file path, and tells whether a bitmap holds a QR or other code.
package com.yzq.zxinglibrary.decode;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageUtil {

    private ImageUtil() {
    }

    /**
     * The file path of a file:// Uri, or a content:// Uri's media file; a content Uri with no file
     * behind it is copied into the cache dir and that copy's path returned. Null when unreadable.
     */
    public static String getImageAbsolutePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (Exception ignored) {
            // no DATA column for this provider: copy the content below
        }
        File copy = new File(context.getCacheDir(), "decode_" + System.currentTimeMillis() + ".img");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return copy.getPath();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isHasQrCode(Bitmap bitmap) {
        return DecodeImgThread.decode(bitmap) != null;
    }
}
