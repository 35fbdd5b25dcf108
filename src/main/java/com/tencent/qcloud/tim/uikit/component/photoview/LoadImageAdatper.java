/*
 * Pager adapter for a full-screen image viewer over a list of chat messages. Each page shows the
 * message's local file when it has a data path. Otherwise it shows the original-size image from
 * the IM image element, downloading it into the image download folder first when it is not yet on
 * disk. Decoded bitmaps are stored on each page's PhotoView tag and in the shared bitmap field.
 * Page buttons close the activity, save the image after a storage permission request, or post a
 * RepatMessageDto with the page position and message on EventBus.
 */
package com.tencent.qcloud.tim.uikit.component.photoview;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ImageUtils;
import com.ralnoria.common.base.BaseActivity;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.util.PermitSetUtils;
import com.ralnoria.common.util.ThreadUtils;
import com.ralnoria.common.widget.ToastHelper;
import com.tencent.imsdk.v2.V2TIMDownloadCallback;
import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.RepatMessageDto;
import com.tencent.qcloud.tim.uikit.utils.FileUtil;
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LoadImageAdatper extends PagerAdapter {

    private Context mcontext;
    /**
     * A single Matrix instance that is passed to setDisplayMatrix for every new page.
     */
    private Matrix matrix;
    /**
     * The messages backing the pages, one page per entry in list order; null gives zero pages.
     */
    private List<MessageInfo> murls;
    /**
     * The same object as mcontext, cast to BaseActivity; it is used for permissions, content
     * resolution, broadcasts and finish.
     */
    BaseActivity activity;
    /**
     * Shared by all pages. It holds the image decoded most recently; the save action writes out the
     * image kept on its own page. It stays null when decoding fails.
     */
    private Bitmap bitmap;
    private OnItemClickListener onItemClickListener;
    /**
     * Set on each save.
     */
    private String  filePath;//图片路径

    /**
     * Throws ClassCastException unless the context is a BaseActivity.
     */
    public LoadImageAdatper(Context context, List<MessageInfo>msgInfos) {
        this.mcontext = context;
        this.activity = (BaseActivity) context;
        this.matrix = new Matrix();
        this.murls =msgInfos;
    }

    @Override
    public int getCount() {
        if (murls == null) {
            return 0;
        } else {
            return murls.size();
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the inflated root view itself as the page key, so an identity
        // comparison is enough here.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
       ((ViewPager) container).removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated without a parent; the root is added to the container further down and returned
        // as the page key.
        RelativeLayout inflate = (RelativeLayout) LayoutInflater.from(mcontext).inflate(R.layout.activity_photo_view, null);
        PhotoView mPhotoView=  inflate.findViewById(R.id.photo_view);
        mPhotoView.setDisplayMatrix(matrix);
        mPhotoView.setOnMatrixChangeListener(new MatrixChangeListener());
        mPhotoView.setOnPhotoTapListener(new PhotoTapListener());
        mPhotoView.setOnSingleFlingListener(new SingleFlingListener());
        TextView mViewOriginalBtn = (TextView) inflate.findViewById(R.id.view_original_btn);
        // Called only for positions below getCount, so murls is non-null here.
        MessageInfo messageInfo=  murls.get(position);
        if (messageInfo!=null){
            // A non-empty data path means a local file: it is shown directly and also decoded so
            // it can be saved.
            if (!TextUtils.isEmpty(messageInfo.getDataPath())) {
                //设置图片路径
                mPhotoView.setImageURI(FileUtil.getUriFromPath(messageInfo.getDataPath()));
                try {
                    // A missing file only prints the stack trace; the page then has no tagged
                    // bitmap, and the shared field keeps its previous value.
                    bitmap = decodePage(mPhotoView, FileUtil.getUriFromPath(messageInfo.getDataPath()));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                // Without a data path, the image comes from the IM message's image element; a
                // message without one leaves the page empty.
                V2TIMImageElem v2TIMImageElem = messageInfo.getTimMessage().getImageElem();
                if (v2TIMImageElem != null) {
                    List<V2TIMImageElem.V2TIMImage> imageList = v2TIMImageElem.getImageList();
                    List<String> downloadEles = new ArrayList<>();
                    // Only the original-size entry is used, and every branch that handles an
                    // original ends with break, so the loop stops at the first original.
                    for (int i = 0; i < imageList.size(); i++) {
                        V2TIMImageElem.V2TIMImage img = imageList.get(i);
                        if (img.getType() == V2TIMImageElem.V2TIM_IMAGE_TYPE_ORIGIN) {
                            synchronized (downloadEles) {
                                if (downloadEles.contains(img.getUUID())) {
                                    break;
                                }
                                downloadEles.add(img.getUUID());
                            }
                            // The file name is the image UUID, so an original downloaded earlier
                            // is reused from disk instead of being fetched again.
                            String path = TUIKitConstants.IMAGE_DOWNLOAD_DIR + img.getUUID();
                            final File file = new File(path);
                            if (!file.exists()) {
                                // Not on disk yet: the image is downloaded to that path, and it is
                                // shown and decoded only in onSuccess.
                                img.downloadImage(path, new V2TIMDownloadCallback() {
                                    @Override
                                    public void onSuccess() {
                                        // The UUID is removed from the pending list whether the
                                        // download succeeds or fails.
                                        downloadEles.remove(img.getUUID());
                                        mPhotoView.setImageURI(FileUtil.getUriFromPath(file.getPath()));
                                        try {
                                            bitmap = decodePage(mPhotoView, FileUtil.getUriFromPath(file.getPath()));
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }

                                    }

                                    @Override
                                    public void onProgress(V2TIMElem.V2ProgressInfo v2ProgressInfo) {

                                    }

                                    @Override
                                    public void onError(int code, String desc) {
                                        downloadEles.remove(img.getUUID());
                                    }
                                });

                                // Stops the loop right after starting the download; the page stays
                                // blank until onSuccess runs.
                                break;
                            } else {
                                mPhotoView.setImageURI(FileUtil.getUriFromPath(file.getPath()));
                                try {
                                    bitmap = decodePage(mPhotoView, FileUtil.getUriFromPath(file.getPath()));
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                        }
                    }

                }
            }
        }

        // Back closes the hosting activity, not only this page.
        inflate.findViewById(R.id.llback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        //下载保存图片
        inflate.findViewById(R.id.lldown).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving works from this page's PhotoView, whose tag holds the bitmap decoded for
                // this page.
                permission(mPhotoView);
            }
        });
        //转发图片
        inflate.findViewById(R.id.llzf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwarding is left to EventBus subscribers; the event carries this page's
                // position and message.
                RepatMessageDto repatMessageDto=  new RepatMessageDto();
                repatMessageDto.setPostion(position);
                repatMessageDto.setMessageInfo(messageInfo);
                EventBus.getDefault().post(repatMessageDto);
            }
        });

        container.addView(inflate);
        // The click handler is attached only when a listener was set before this page was created;
        // pages built earlier never get it.
        if (onItemClickListener!=null){
            mPhotoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onItemClick(view,position);
                }
            });
        }
        return inflate;

    }

    public  void  setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }

    /**
     * Opens the URI through the activity's content resolver, decodes it, and stores the result on
     * the page's tag under the photo_view id so that the save action finds this page's image.
     * BitmapFactory returns null for undecodable data, so the tag and the return value are then
     * null. The stream is closed in every case, and an error while closing is ignored.
     */
    private Bitmap decodePage(PhotoView page, Uri uri) throws FileNotFoundException {
        InputStream in = activity.getContentResolver().openInputStream(uri);
        try {
            Bitmap decoded = BitmapFactory.decodeStream(in);
            page.setTag(R.id.photo_view, decoded);
            return decoded;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Posts the toast to the activity's UI thread, so it can be called from the background save
     * thread.
     */
    private void toastOnUi(final Activity context, final String text) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastHelper.show(context, text);
            }
        });
    }


    /**
     * Requests storage read and write permissions. Once they are granted, the save runs on an IO
     * thread; on denial, the denied permissions are passed to PermitSetUtils.GoToSetting.
     */
    private void permission(PhotoView mPhotoView) {
        AndPermission.with(activity)
                .runtime()
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        ThreadUtils.doOnIOThread(new ThreadUtils.ThreadTask() {
                            @Override
                            public void doOnThread() {
                                // Prefers the bitmap decoded for this page. If none was tagged,
                                // because a download is pending or decoding failed, the view is
                                // rendered to a bitmap instead.
                                Bitmap pageBitmap = (Bitmap) mPhotoView.getTag(R.id.photo_view);
                                if (pageBitmap==null){
                                    pageBitmap = ImageUtils.view2Bitmap(mPhotoView);
                                }
                                // The file name is the current time in milliseconds plus .png,
                                // placed under the directory that CommonUtils.getDir1 returns.
                                final String savedPath = CommonUtils.getDir1(activity)+System.currentTimeMillis()+ ".png";
                                filePath = savedPath;
                                // On Android 10 (Q) and later the image goes into MediaStore
                                // through SaveImage, and savedPath is not used for writing.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    SaveImage(pageBitmap,activity);
                                } else {
                                    //保存图片到手机存储
                                    if (!ImageUtils.save(pageBitmap, savedPath, Bitmap.CompressFormat.PNG)) {
                                        ThreadUtils.doOnUIThread(new ThreadUtils.UITask() {
                                            @Override
                                            public void doOnUI() {
                                                ToastHelper.show(mcontext,"保存失败");
                                            }
                                        });
                                        return;
                                    }

                                    //发送广播更新图库并显示已保存
                                    ThreadUtils.doOnUIThread(new ThreadUtils.UITask() {
                                        @Override
                                        public void doOnUI() {
                                            // The media scanner broadcast makes the gallery pick
                                            // up the new file.
                                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                            intent.setData(Uri.fromFile(new File(savedPath)));
                                            activity.sendBroadcast(intent);
                                            ToastHelper.show(mcontext,"保存成功");
                                        }
                                    });
                                }
                            }
                        });

                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                        try {
                            PermitSetUtils.GoToSetting(activity,permissions);
                        } catch (NoSuchFieldException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .start();


    }

    /**
     * Inserts a new row into the external images MediaStore table and, on a new thread, writes the
     * bitmap into it as JPEG at quality 90. Success or failure is reported by a toast on the UI
     * thread. A null bitmap returns early with a toast, and any exception is only printed.
     */
    private void SaveImage(Bitmap finalBitmap,Activity context) {
        if (finalBitmap==null){
            ToastHelper.show(context,"图片为空");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ContentResolver resolver = context.getContentResolver();
                    ContentValues contentValues = new ContentValues();
                    Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    // A null or empty URI means the row could not be created, so nothing is
                    // written.
                    if (uri == null || TextUtils.isEmpty(uri.toString())) {
                        // A plain thread cannot show a toast itself, so it is posted to the UI thread.
                        toastOnUi(context,"保存失败");

                    } else {
                        OutputStream os = context.getContentResolver().openOutputStream(uri);
                        boolean saveState;
                        try {
                            // compress returns false when the bitmap cannot be written; the stream
                            // is closed either way before the result is reported.
                            saveState = finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
                        } finally {
                            if (os != null) {
                                os.close();
                            }
                        }
                        if (saveState) {
                            toastOnUi(context,"保存成功");
                        } else {
                            toastOnUi(context,"保存失败");

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * The page listeners below are set on every PhotoView; only the fling listener has an effect,
     * reporting each fling as handled.
     */
    private class MatrixChangeListener implements OnMatrixChangedListener {

        @Override
        public void onMatrixChanged(RectF rect) {
        }
    }

    private class PhotoTapListener implements OnPhotoTapListener {

        @Override
        public void onPhotoTap(ImageView view, float x, float y) {
        }
    }

    private class SingleFlingListener implements OnSingleFlingListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return true;
        }
    }


    /**
     * Callback for taps on a page's PhotoView; it receives the tapped view and the page position.
     */
    public interface  OnItemClickListener{

        void onItemClick(View view,int position);
    }
}
