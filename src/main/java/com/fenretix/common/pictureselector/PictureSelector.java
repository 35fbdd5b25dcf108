package com.fenretix.common.pictureselector;

import android.app.Activity;
import android.content.Intent;

/**
 * Picks a picture from the gallery for an activity; the result comes back to its
 * onActivityResult under the request code, as a {@link PictureBean} in "picture_result".
 */
public final class PictureSelector {

    private final Activity activity;
    private final int requestCode;

    private PictureSelector(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public static PictureSelector create(Activity activity, int requestCode) {
        return new PictureSelector(activity, requestCode);
    }

    /**
     * With cut set, the picture is cut to cropWidth x cropHeight pixels (centred; aspectX and
     * aspectY, when both above 0, give the ratio instead of the two sizes).
     */
    public void selectPicture(PictureSelectType type, boolean cut, int cropWidth, int cropHeight, int aspectX, int aspectY) {
        activity.startActivityForResult(new Intent(activity, PictureSelectActivity.class)
                .putExtra("type", type)
                .putExtra("cut", cut)
                .putExtra("cropWidth", cropWidth)
                .putExtra("cropHeight", aspectX > 0 && aspectY > 0 ? cropWidth * aspectY / aspectX : cropHeight), requestCode);
    }
}
