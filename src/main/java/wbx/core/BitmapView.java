/*
 * View contract for showing a bitmap with a given rotation.
 */
package wbx.core;

import android.graphics.Bitmap;

import com.fenretix.sdk.wepay.platform.mvp.annotations.ViewAPI;

@ViewAPI
public interface BitmapView extends WbxViewApi {
    void showBitmap(Bitmap bitmap, int rotation);
}
