package wbx.core;

import android.graphics.Bitmap;

import com.fenretix.sdk.wepay.platform.mvp.annotations.ViewAPI;

/**
 * The avatar is shown either from a URL or from a ready Bitmap.
 */
@ViewAPI
public interface AvatarView extends WbxViewApi {

    void showAvatarUrl(String avatarUrl);

    void showAvatar(Bitmap bitmap);
}
