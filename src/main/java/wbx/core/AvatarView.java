package wbx.core;

import android.graphics.Bitmap;

import com.fenretix.sdk.wepay.platform.mvp.annotations.ViewAPI;

/**
 * Shows the check's state text, or the captured portrait from a ready Bitmap.
 */
@ViewAPI
public interface AvatarView extends WbxViewApi {

    void showStateText(String text);

    void showAvatar(Bitmap bitmap);
}
