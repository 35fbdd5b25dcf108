// Stand-in for CombineBitmap's com.othershe.combinebitmap.listener.OnProgressListener (not served by
// Maven Central): told on the main thread when combining starts and with the combined bitmap.
package com.othershe.combinebitmap.listener;

import android.graphics.Bitmap;

public interface OnProgressListener {

    void onStart();

    void onComplete(Bitmap bitmap);
}
