// Stand-in for CombineBitmap's com.othershe.combinebitmap.CombineBitmap (not served by Maven
// Central): loads the bitmaps of the given urls (http(s), file:// or content:// urls, or file
// paths; the placeholder where one can't be loaded), combines them with the layout manager into one
// size x size bitmap on a worker thread, and hands it to the OnProgressListener on the main thread.
package com.othershe.combinebitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.othershe.combinebitmap.helper.ThreadPool;
import com.othershe.combinebitmap.layout.WechatLayoutManager;
import com.othershe.combinebitmap.listener.OnProgressListener;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class CombineBitmap {

    private CombineBitmap() {
    }

    public static Builder init(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private WechatLayoutManager layoutManager = new WechatLayoutManager();
        private int size;
        private int gap;
        private int gapColor;
        private int placeholder;
        private String[] urls = new String[0];
        private OnProgressListener progressListener;

        private Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder setLayoutManager(WechatLayoutManager layoutManager) {
            this.layoutManager = layoutManager;
            return this;
        }

        /** Width and height of the combined bitmap, in pixels. */
        public Builder setSize(int size) {
            this.size = size;
            return this;
        }

        public Builder setGap(int gap) {
            this.gap = gap;
            return this;
        }

        public Builder setGapColor(int gapColor) {
            this.gapColor = gapColor;
            return this;
        }

        public Builder setPlaceholder(int placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public Builder setUrls(String... urls) {
            this.urls = urls;
            return this;
        }

        public Builder setOnProgressListener(OnProgressListener listener) {
            progressListener = listener;
            return this;
        }

        public void build() {
            Handler main = new Handler(Looper.getMainLooper());
            if (progressListener != null) {
                main.post(progressListener::onStart);
            }
            ThreadPool.execute(() -> {
                List<Bitmap> bitmaps = new ArrayList<>();
                for (String url : urls) {
                    Bitmap bitmap = load(url);
                    bitmaps.add(bitmap != null ? bitmap : placeholder());
                }
                Bitmap combined = layoutManager.combine(size, gap, gapColor, bitmaps);
                if (progressListener != null) {
                    main.post(() -> progressListener.onComplete(combined));
                }
            });
        }

        private Bitmap load(String url) {
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            try {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    try (InputStream in = connection.getInputStream()) {
                        return BitmapFactory.decodeStream(in);
                    } finally {
                        connection.disconnect();
                    }
                }
                if (url.startsWith("content://")) {
                    try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(url))) {
                        return in == null ? null : BitmapFactory.decodeStream(in);
                    }
                }
                return BitmapFactory.decodeFile(url.startsWith("file://") ? Uri.parse(url).getPath() : url);
            } catch (Exception e) {
                return null;
            }
        }

        private Bitmap placeholder() {
            Drawable drawable = placeholder == 0 ? null : ContextCompat.getDrawable(context, placeholder);
            if (drawable == null) {
                return null;
            }
            int side = Math.max(1, size);
            Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, side, side);
            drawable.draw(new Canvas(bitmap));
            return bitmap;
        }
    }
}
