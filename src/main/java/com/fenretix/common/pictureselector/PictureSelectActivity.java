package com.fenretix.common.pictureselector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the gallery, and hands the picked picture back (cut when asked) as a {@link PictureBean}.
 */
public class PictureSelectActivity extends Activity {

    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri = data == null ? null : data.getData();
        if (resultCode != RESULT_OK || uri == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        boolean cut = getIntent().getBooleanExtra("cut", false);
        String path = cut ? cut(uri, getIntent().getIntExtra("cropWidth", 0), getIntent().getIntExtra("cropHeight", 0)) : null;
        setResult(RESULT_OK, new Intent().putExtra("picture_result", new PictureBean(uri, path, cut)));
        finish();
    }

    /** The centred part of the picture with the asked ratio, scaled to the asked size, as a JPEG file; null if unreadable. */
    private String cut(Uri uri, int width, int height) {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            Bitmap source = BitmapFactory.decodeStream(in);
            if (source == null || width <= 0 || height <= 0) {
                return null;
            }
            float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
            int w = Math.min(source.getWidth(), Math.round(width / scale));
            int h = Math.min(source.getHeight(), Math.round(height / scale));
            Bitmap part = Bitmap.createBitmap(source, (source.getWidth() - w) / 2, (source.getHeight() - h) / 2, w, h);
            Bitmap scaled = Bitmap.createScaledBitmap(part, width, height, true);
            File file = new File(getCacheDir(), "picture_cut_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
