// Stands in for the IM UI kit's class of this name (com.tencent.qcloud.tim.uikit, never published to a Maven repository).
package com.tencent.qcloud.tim.uikit.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.tencent.qcloud.tim.uikit.TUIKit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    /** Makes the kit's media folders. */
    public static void initPath() {
        mkdirs(TUIKitConstants.IMAGE_DOWNLOAD_DIR);
        mkdirs(TUIKitConstants.MEDIA_DIR);
    }

    private static void mkdirs(String path) {
        if (!TextUtils.isEmpty(path)) {
            File f = new File(path);
            if (!f.exists()) {
                f.mkdirs();
            }
        }
    }

    public static Uri getUriFromPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (path.startsWith("content://") || path.startsWith("file://")) {
            return Uri.parse(path);
        }
        return Uri.fromFile(new File(path));
    }

    /**
     * A file path for a file: or content: uri. A content uri whose provider gives no data column is
     * copied into the kit's media folder and that copy's path is returned.
     */
    public static String getPathFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        Context context = TUIKit.getAppContext();
        if (context == null) {
            return null;
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (index >= 0 && !TextUtils.isEmpty(cursor.getString(index))) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception ignored) {
        }
        initPath();
        File copy = new File(TextUtils.isEmpty(TUIKitConstants.MEDIA_DIR) ? context.getCacheDir().getPath() : TUIKitConstants.MEDIA_DIR,
                "uri_" + System.currentTimeMillis());
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return copy.getPath();
        } catch (Exception e) {
            return null;
        }
    }
}
