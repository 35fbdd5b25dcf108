package com.ralnoria.common.widget;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ralnoria.common.R;

/**
 * Glide 加载图片的常用方式
 */
public class ImageHelper {

    private static final int CORNER_DP = 6;

    public static void load(ImageView imageView, String url) {
        Glide.with(imageView).load(url).into(imageView);
    }

    /**
     * 原图与缩放后的图都做磁盘缓存（反复出现的横幅、头像、角色图标）
     */
    public static void loadAche(ImageView imageView, String url) {
        Glide.with(imageView).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    /**
     * 圆形头像，没有或加载失败时显示默认头像
     */
    public static void loadAvatar(ImageView imageView, String url) {
        Glide.with(imageView).load(url)
                .apply(RequestOptions.circleCropTransform()
                        .placeholder(R.drawable.common_default_avatar)
                        .error(R.drawable.common_default_avatar))
                .into(imageView);
    }

    /**
     * 圆角头像，没有或加载失败时显示默认头像
     */
    public static void loadAvatarmine(ImageView imageView, String url) {
        loadAvatarmine(imageView, url, R.drawable.common_default_avatar);
    }

    /**
     * 圆角图片，没有或加载失败时显示 placeholderRes
     */
    public static void loadAvatarmine(ImageView imageView, String url, int placeholderRes) {
        Glide.with(imageView).load(url)
                .apply(corners(imageView).placeholder(placeholderRes).error(placeholderRes))
                .into(imageView);
    }

    /**
     * 群头像，没有或加载失败时显示默认群头像
     */
    public static void loadGroupAvatar(ImageView imageView, String url) {
        Glide.with(imageView).load(url)
                .apply(corners(imageView)
                        .placeholder(R.drawable.common_default_group_avatar)
                        .error(R.drawable.common_default_group_avatar))
                .into(imageView);
    }

    /**
     * 消息卡片里的圆角图片
     */
    public static void loadImageConins(ImageView imageView, String url) {
        Glide.with(imageView).load(url).apply(corners(imageView)).into(imageView);
    }

    private static RequestOptions corners(ImageView imageView) {
        int radius = (int) (CORNER_DP * imageView.getResources().getDisplayMetrics().density + 0.5f);
        return new RequestOptions().transform(new CenterCrop(), new RoundedCorners(radius));
    }
}
