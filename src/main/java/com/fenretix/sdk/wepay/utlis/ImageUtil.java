package com.fenretix.sdk.wepay.utlis;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Image helpers for the OCR, liveness and face-pay uploads: compress, save, base64. */
public final class ImageUtil {

    /** Photos are cut down to this many bytes (JPEG) before upload. */
    private static final int UPLOAD_MAX_BYTES = 200 * 1024;

    private ImageUtil() {
    }

    /** The bitmap as JPEG, at the highest quality (in steps of 10) that fits maxBytes, else at 10. */
    public static byte[] compressByQuality(Bitmap bitmap, int maxBytes) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxBytes && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    /** The image file at path, compressed for upload. */
    public static byte[] compressImage(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) return new byte[0];
        return compressByQuality(bitmap, UPLOAD_MAX_BYTES);
    }

    public static String imageToBase64(byte[] image) {
        return image == null ? "" : Base64.encodeToString(image, Base64.NO_WRAP);
    }

    /** The file at path in base64, or an empty string when it cannot be read. */
    public static String imageToBase64(String path) {
        if (path == null) return "";
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            return imageToBase64(out.toByteArray());
        } catch (IOException e) {
            PLogUtil.w("imageToBase64 failed: " + path, e);
            return "";
        }
    }

    public static boolean save(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
        File parent = file.getParentFile();
        if (parent != null) parent.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            PLogUtil.w("save failed: " + file, e);
            return false;
        }
    }

    public static boolean saveBitmapToFile(Bitmap bitmap, String path) {
        return save(bitmap, new File(path), Bitmap.CompressFormat.JPEG);
    }

    /** The file path of a content or file uri, or null when it has none. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) return null;
        if ("file".equalsIgnoreCase(uri.getScheme())) return uri.getPath();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            PLogUtil.w("getPath failed: " + uri, e);
        }
        return null;
    }
}
