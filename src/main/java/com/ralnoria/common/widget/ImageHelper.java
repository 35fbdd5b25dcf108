package com.ralnoria.common.widget;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralnoria.common.R;

/**
 * 网络图片加载（Glide）；地址为空时显示占位图
 */
public class ImageHelper {

    public static void load(ImageView view, String url) {
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(R.drawable.default_image);
            return;
        }
        Glide.with(view).load(url).apply(new RequestOptions().placeholder(R.drawable.default_image))
                .into(view);
    }

    public static void loadAvatar(ImageView view, String url) {
        loadAvatarmine(view, url, R.drawable.default_head);
    }

    public static void loadAvatarmine(ImageView view, String url) {
        loadAvatarmine(view, url, R.drawable.default_head);
    }

    public static void loadAvatarmine(ImageView view, String url, int placeholder) {
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(placeholder);
            return;
        }
        Glide.with(view).load(url).apply(new RequestOptions().placeholder(placeholder).error(placeholder))
                .into(view);
    }
}
