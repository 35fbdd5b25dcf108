// Stands in for the IM UI kit's class of this name (com.tencent.qcloud.tim.uikit, never published to a Maven repository).
// Loads images (urls or local paths) into views through Glide.
package com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

public class GlideEngine {

    public static void displayImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /** Loads with rounded corners of radius (px) and no placeholder; listener may be null. */
    public static void loadCornerImageWithoutPlaceHolder(ImageView imageView, String filePath, RequestListener<Drawable> listener, float radius) {
        RequestOptions options = new RequestOptions().centerCrop();
        if (radius > 0) {
            options = options.transform(new RoundedCorners((int) radius));
        }
        Glide.with(imageView.getContext()).load(filePath).apply(options).listener(listener).into(imageView);
    }
}
