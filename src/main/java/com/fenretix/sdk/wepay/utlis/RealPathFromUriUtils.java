package com.fenretix.sdk.wepay.utlis;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The file path of an image picked from the album.
 */
public class RealPathFromUriUtils {

    /**
     * A file uri gives its path; a content uri gives the DATA column the provider keeps for it, or
     * null when it keeps none.
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (IllegalArgumentException e) {
            PLogUtil.w("", e);
        }
        return null;
    }
}
