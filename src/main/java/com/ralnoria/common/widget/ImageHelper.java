package com.ralnoria.common.widget;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ralnoria.common.R;

/**
 * 图片加载（Glide）：头像、群头像和普通图片，地址为空或加载失败时显示占位图
 */
public class ImageHelper {

    /**
     * 用户头像，圆形
     */
    public static void loadAvatar(ImageView imageView, String url) {
        Glide.with(imageView).load(url)
                .apply(RequestOptions.circleCropTransform()
                        .placeholder(R.mipmap.ic_default_avatar)
                        .error(R.mipmap.ic_default_avatar))
                .into(imageView);
    }

    /**
     * 图片原样显示，占位图为默认头像
     */
    public static void loadAvatarmine(ImageView imageView, String url) {
        loadAvatarmine(imageView, url, R.mipmap.ic_default_avatar);
    }

    /**
     * 图片原样显示，placeholder 同时作为失败图
     */
    public static void loadAvatarmine(ImageView imageView, String url, int placeholder) {
        Glide.with(imageView).load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder))
                .into(imageView);
    }

    /**
     * 群头像
     */
    public static void loadGroupAvatar(ImageView imageView, String url) {
        Glide.with(imageView).load(url)
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.ic_default_group_avatar)
                        .error(R.mipmap.ic_default_group_avatar))
                .into(imageView);
    }

    /**
     * 普通图片，占位图为默认图片
     */
    public static void load(ImageView imageView, String url) {
        Glide.with(imageView).load(url)
                .apply(new RequestOptions().placeholder(R.drawable.default_image).error(R.drawable.default_image))
                .into(imageView);
    }

    /**
     * 普通图片，使用磁盘缓存（横幅等反复出现的图片）
     */
    public static void loadAche(ImageView imageView, String url) {
        Glide.with(imageView).load(url)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.default_image).error(R.drawable.default_image))
                .into(imageView);
    }
}
