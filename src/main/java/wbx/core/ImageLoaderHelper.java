/*
 * Loads images into ImageViews with Volley. Decoded bitmaps go into one LRU cache shared by all
 * helper instances, while each helper owns its own request queue.
 */
package wbx.core;

import android.content.Context;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
public class ImageLoaderHelper {

    /**
     * The capacity is in KB: one eighth of the heap currently allocated. For example, 64 MB total
     * gives 8192 KB. sizeOf counts each bitmap in KB, with at least 1, so tiny bitmaps still use
     * up room.
     */
    public static final android.util.LruCache<String, android.graphics.Bitmap> imageCache = new android.util.LruCache<String, android.graphics.Bitmap>((int) (Runtime.getRuntime().totalMemory() / 1024 / 8)) {
        @Override
        protected int sizeOf(String key, android.graphics.Bitmap value) {
            return Math.max(1, value.getByteCount() / 1024);
        }
    };

    public final RequestQueue requestQueue;
    public final ImageLoader imageLoader;


    public ImageLoaderHelper(Context context) {
        requestQueue = Volley.newRequestQueue(context);
        imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            @Override
            public android.graphics.Bitmap getBitmap(String s) {
                return imageCache.get(s);
            }

            @Override
            public void putBitmap(String s, android.graphics.Bitmap bitmap) {
                imageCache.put(s, bitmap);
            }
        });
    }

    /**
     * Cancels only ImageRequests in this helper's own queue. Other request types are kept.
     */
    public void cancelRequests() {
        requestQueue.cancelAll(request -> {
            if (request instanceof ImageRequest) return true;
            return false;
        });
    }


    /**
     * res is shown both while the image loads and when loading fails.
     */
    public void loadImage(ImageView imageView, String url, int res) {
        imageLoader.get(url, ImageLoader.getImageListener(imageView, res, res));
    }

}
