/*
 * Shows one image full screen from the address passed in the intent, and offers a bottom sheet for
 * saving it to the device on long press. initView reads the "url" extra, loads it into the
 * PhotoView, builds the save dialog once and ties the long press to it. Saving loads the same
 * address again as a Bitmap through Glide and writes it on an IO thread. On Android Q and later it
 * goes through CommonUtils.SaveImage; on older releases it becomes a PNG file named by timestamp,
 * followed by a media-scan broadcast.
 */
package com.dormeren.ui.im;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.util.ThreadUtils;
import com.ralnoria.common.widget.ImageHelper;
import com.ralnoria.common.widget.ToastHelper;
import com.ralnoria.common.base.BaseActivity;
import com.tencent.qcloud.tim.uikit.component.photoview.PhotoView;
import com.melsavik.goodluck.R;

import java.io.File;

/**
 * 功能描述:查看大图
 *
 */
public class BigImageActivity extends BaseActivity {

    @BindView(R.id.photo_view)
    PhotoView photoView;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    private String mImgUrl;

    private BottomSheetDialog bottomSheetDialog;//底部传按钮的

    /**
     * The parameter named roomId is stored under the "url" extra, which initView reads back as the
     * image address.
     */
    public static Intent newIntent(Context context, String roomId) {
        Intent intent = new Intent(context, BigImageActivity.class);
        intent.putExtra("url", roomId);
        return intent;

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_big_image;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // mImgUrl feeds both the first display and every later save, which loads from this same
        // address.
        mImgUrl = getIntent().getStringExtra("url");
        super.initView(savedInstanceState);
        ImageHelper.loadAvatar(photoView, mImgUrl);
        // The dialog must exist before the long-press listener can run, because the listener calls
        // show() on it.
        initBottomView();
        photoView.setOnLongClickListener(v -> {
            bottomSheetDialog.show();
            // Returning false leaves the long press unconsumed by this listener.
            return false;
        });
    }


    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }

    //弹出对话框
    private void initBottomView(){
        bottomSheetDialog=new BottomSheetDialog(this);
        View view=View.inflate(this, R.layout.view_big_image,null);
        TextView tvSave=view.findViewById(R.id.tv_save);
        TextView tvCancel=view.findViewById(R.id.tv_cancel);
        tvSave.setOnClickListener(v -> {bottomSheetDialog.dismiss();
            // The bitmap is fetched again rather than taken from the PhotoView; onResourceReady
            // runs only once Glide has a decoded bitmap, so a failed load saves nothing.
            Glide.with(this).asBitmap().load(mImgUrl).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    // The file write and encoding run off the main thread.
                    ThreadUtils.doOnIOThread(new ThreadUtils.ThreadTask() {
                        @Override
                        public void doOnThread() {
                           if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
                               CommonUtils.SaveImage(resource, BigImageActivity.this);
                           }else {
                               // The name comes from the current time in milliseconds, for example
                               // getDir's result followed by "12345.png", so saves made in
                               // different milliseconds get different files.
                               String filoPath=CommonUtils.getDir(BigImageActivity.this)+System.currentTimeMillis()+".png";
                               ImageUtils.save(resource,filoPath, Bitmap.CompressFormat.PNG);
                               // The scan broadcast tells the media store about the new file so
                               // that gallery apps can list it.
                               Intent intent=new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                               intent.setData(Uri.fromFile(new File(filoPath)));
                               BigImageActivity.this.sendBroadcast(intent);
                               ToastHelper.show(BigImageActivity.this,"保存成功");
                           }
                        }
                    });

                }
            });
        });
        tvCancel.setOnClickListener(v -> bottomSheetDialog.dismiss());
        bottomSheetDialog.setContentView(view);
        // Clears the background of the sheet's container so that only the inflated layout's own
        // background shows; the window lookup comes after setContentView.
        bottomSheetDialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
    }

}
