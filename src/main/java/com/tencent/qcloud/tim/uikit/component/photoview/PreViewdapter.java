/*
 * Shows image messages as a list of full-screen zoomable pages, one per MessageInfo, and wires
 * each page's buttons and long-press sheet to closing the activity, saving, forwarding, collecting
 * and QR scanning. convert picks the image source: the local data path if present, otherwise the
 * original-size image of the IM message, which is downloaded when its file is missing. Each bind
 * or finished download decodes the file into a Bitmap kept on the page under the photo_view tag
 * key. The save and scan actions read that Bitmap back. Forward, collect and scan results leave
 * the adapter as EventBus posts.
 */
package com.tencent.qcloud.tim.uikit.component.photoview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.zxing.Result;
import com.ralnoria.common.base.BaseActivity;
import com.ralnoria.common.util.Base64Util;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.util.PermitSetUtils;
import com.ralnoria.common.util.ThreadUtils;
import com.ralnoria.common.widget.ToastHelper;
import com.tencent.imsdk.v2.V2TIMDownloadCallback;
import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.CollectMessageDto;
import com.tencent.qcloud.tim.uikit.modules.message.ImageScanDto;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.RepatMessageDto;
import com.tencent.qcloud.tim.uikit.utils.FileUtil;
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yzq.zxinglibrary.decode.DecodeImgCallback;
import com.yzq.zxinglibrary.decode.DecodeImgThread;
import com.yzq.zxinglibrary.decode.ImageUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Binds each MessageInfo to one full-screen zoomable page. Each page keeps its decoded image on
 * its PhotoView, set when the page is bound or its download finishes. Save and QR scan read the
 * page's own image.
 */
public class PreViewdapter extends BaseQuickAdapter<MessageInfo, BaseViewHolder> {
    /**
     * The constructor's context cast to BaseActivity, so construction throws ClassCastException
     * for any other context; it is used to finish the screen, reach the content resolver and cache
     * dir, and request permissions.
     */
    BaseActivity activity;
    private Context mcontext;
    /**
     * A single Matrix created once and handed to every page at bind time.
     */
    private Matrix matrix;

    /**
     * data is the message list to page through; context must be a BaseActivity because of the cast
     * below.
     */
    public PreViewdapter(List<MessageInfo> data, Context context) {
        super(R.layout.activity_photo_view, data);
        this.mcontext = context;
        activity = (BaseActivity) mcontext;
        matrix = new Matrix();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void convert(BaseViewHolder helper, final MessageInfo msg) {
        PhotoView mPhotoView = helper.getView(R.id.photo_view);
        // The plain tag records which message this view is bound to now; the download callback
        // compares against it so a recycled view is not filled with an older message's image.
        mPhotoView.setTag(msg);
        // Clears the keyed tag so a recycled view never keeps the previous message's Bitmap; until
        // decodePage stores a new one, the long-press sheet reads null and saving falls back to a
        // view snapshot.
        mPhotoView.setTag(R.id.photo_view, null);
        mPhotoView.setDisplayMatrix(matrix);
        mPhotoView.setOnMatrixChangeListener(new MatrixChangeListener());
        mPhotoView.setOnPhotoTapListener(new PhotoTapListener());
        mPhotoView.setOnSingleFlingListener(new SingleFlingListener());

        TextView viewOriginalBtn = helper.getView(R.id.view_original_btn);

        if (msg != null) {
            // A non-empty data path means the file is already on the device, so it is shown and
            // decoded without the IM download.
            if (!TextUtils.isEmpty(msg.getDataPath())) {
                mPhotoView.setImageURI(FileUtil.getUriFromPath(msg.getDataPath()));
                try {
                    // setImageURI only displays; decodePage separately keeps a Bitmap for save and
                    // scan, and a missing file is just logged, leaving the keyed tag null.
                    decodePage(mPhotoView, FileUtil.getUriFromPath(msg.getDataPath()));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                // Without a local path the image element of the underlying IM message is used; a
                // message with no image element leaves the page empty.
                V2TIMImageElem imageElem = msg.getTimMessage().getImageElem();
                if (imageElem != null) {
                    List<V2TIMImageElem.V2TIMImage> imgList = imageElem.getImageList();
                    List<String> downloadEles = new ArrayList<>();
                    // Looks for the first entry of the original type; the break after handling it
                    // ends the loop, so thumbnail and large variants are never loaded.
                    for (int i = 0; i < imgList.size(); i++) {
                        final V2TIMImageElem.V2TIMImage img = imgList.get(i);
                        if (img.getType() == V2TIMImageElem.V2TIM_IMAGE_TYPE_ORIGIN) {
                            // A UUID already recorded ends the scan; otherwise it is recorded, and
                            // the download callbacks remove it again on success or failure.
                            synchronized (downloadEles) {
                                if (downloadEles.contains(img.getUUID())) {
                                    break;
                                }
                                downloadEles.add(img.getUUID());
                            }
                            // The local file is named after the image UUID inside the download
                            // directory, so a later bind of the same message finds the file and
                            // skips the download; for UUID "abc" the path is IMAGE_DOWNLOAD_DIR
                            // followed by "abc".
                            String path = TUIKitConstants.IMAGE_DOWNLOAD_DIR + img.getUUID();

                            final File file = new File(path);
                            if (!file.exists()) {
                                // The callback can arrive after the view has been rebound to
                                // another message, which the check in onSuccess handles.
                                img.downloadImage(path, new V2TIMDownloadCallback() {
                                    @Override
                                    public void onError(int code, String desc) {
                                        // Failure only clears the UUID; the page stays blank and
                                        // its keyed tag stays null.
                                        downloadEles.remove(img.getUUID());
                                    }

                                    @Override
                                    public void onSuccess() {
                                        downloadEles.remove(img.getUUID());
                                        // Identity check against the plain tag: if the view now
                                        // shows another message the result is dropped, though the
                                        // file stays on disk for the next bind.
                                        if (mPhotoView.getTag() != msg) {
                                            return;
                                        }
                                        mPhotoView.setImageURI(FileUtil.getUriFromPath(file.getPath()));
                                        try {
                                            decodePage(mPhotoView, FileUtil.getUriFromPath(file.getPath()));
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onProgress(V2TIMElem.V2ProgressInfo progressInfo) {

                                    }
                                });
                            } else {
                                // The file exists from an earlier download, so it is shown and
                                // decoded at once.
                                mPhotoView.setImageURI(FileUtil.getUriFromPath(file.getPath()));
                                try {
                                    decodePage(mPhotoView, FileUtil.getUriFromPath(file.getPath()));
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }

        //点击图片关闭用对话框实现长按事件
        mPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any tap on the image finishes the hosting activity.
                activity.finish();
            }
        });
        mPhotoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                initBottomViewFriend(msg, mPhotoView);
                return false;
            }
        });
        helper.getView(R.id.llback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        // The download button takes the same permission and save path as the sheet's save item.
        helper.getView(R.id.lldown).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downImg(mPhotoView);
            }
        });


        helper.getView(R.id.llzf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwarding is left to EventBus subscribers; the post carries this message and
                // position 0.
                RepatMessageDto repatMessageDto = new RepatMessageDto();
                repatMessageDto.setPostion(0);
                repatMessageDto.setMessageInfo(msg);
                EventBus.getDefault().post(repatMessageDto);
            }
        });
    }

    /**
     * Decodes the page's image, closing the stream, and keeps it on the page for its save and QR
     * actions.
     */
    private void decodePage(PhotoView page, Uri uri) throws FileNotFoundException {
        // openInputStream throws FileNotFoundException for a missing file before any tag is set;
        // every caller catches and logs it.
        InputStream in = activity.getContentResolver().openInputStream(uri);
        try {
            // BitmapFactory.decodeStream returns null for data it cannot decode, so the keyed tag
            // can be null even when no exception is thrown.
            page.setTag(R.id.photo_view, BitmapFactory.decodeStream(in));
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
     * 保存到公共相册
     */
    private void SaveImage(Bitmap finalBitmap, Activity activity) {

        // Used from downImg on Android Q and later; a null bitmap stops here with a toast, before
        // any MediaStore row is created.
        if (finalBitmap == null) {
            ToastHelper.show(activity, "图片为空");
            return;
        }
        // The insert and the write run on a new thread so the content resolver calls stay off the
        // caller's thread.
        new Thread(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
            @Override
            public void run() {
                try {
                    // Inserts a row with empty ContentValues into the shared images collection; a
                    // null or empty uri is treated as failure.
                    Uri result = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
                    if (result == null || TextUtils.isEmpty(result.toString())) {
                        // ToastHelper posts the toast to the UI thread.
                        ToastHelper.show(activity, "保存失败");
                        return;
                    }
                    OutputStream outputStream = activity.getContentResolver().openOutputStream(result);
                    boolean b;
                    try {
                        // The bitmap is written as JPEG at quality 90; the boolean reports whether
                        // compress succeeded, and the finally closes the stream even if compress
                        // throws.
                        b = finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                    } finally {
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    }
                    if (b) {
                        ToastHelper.show(activity, "保存成功");
                    } else {
                        ToastHelper.show(activity, "保存失败");

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();

    }

    /**
     * 朋友
     */
    BottomSheetDialog bottomSheetDialogFriend;

    /**
     * Builds a new sheet on each long press and stores it in the field, so the dismiss calls in
     * its callbacks and in downImg act on the most recent sheet.
     */
    private void initBottomViewFriend(MessageInfo msg, PhotoView mPhotoView) {
        bottomSheetDialogFriend = new BottomSheetDialog(mcontext);
        @SuppressLint("InflateParams") View view = View.inflate(mcontext, R.layout.view_longclick_pic, null);

        TextView tvSendFriend = view.findViewById(R.id.tv_sendFriend);
        TextView tvCollect = view.findViewById(R.id.tv_collect);
        TextView tvsaveviewpic = view.findViewById(R.id.tvsave_pic);
        TextView tvscan = view.findViewById(R.id.tvscan);
        TextView tvkacel = view.findViewById(R.id.tvcancel);
        LinearLayout layqrcode = view.findViewById(R.id.layqrcode);

        // The Bitmap kept by decodePage; it is null if decoding failed or the download has not
        // finished, and the QR row is shown only when the helper reports a code in it.
        Bitmap bitmap = (Bitmap) mPhotoView.getTag(R.id.photo_view);
        boolean isHasQrCode = ImageUtil.isHasQrCode(bitmap);
        if (isHasQrCode)
            layqrcode.setVisibility(View.VISIBLE);
        else
            layqrcode.setVisibility(View.GONE);

        tvkacel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                bottomSheetDialogFriend.dismiss();
            }
        });

        tvSendFriend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same event as the page's forward button, after which the sheet is dismissed.
                RepatMessageDto repatMessageDto = new RepatMessageDto();
                repatMessageDto.setPostion(0);
                repatMessageDto.setMessageInfo(msg);
                EventBus.getDefault().post(repatMessageDto);
                if (bottomSheetDialogFriend != null) {
                    bottomSheetDialogFriend.dismiss();
                }
            }
        });


        tvsaveviewpic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet stays open here; on older Android versions downImg dismisses it after
                // a successful save.
                downImg(mPhotoView);
            }
        });

        tvCollect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Collecting needs the sender's profile first, so it continues asynchronously in
                // getUserInfo while the sheet is dismissed right away.
                getUserInfo(msg.getFromUser(), msg);
                if (bottomSheetDialogFriend != null) {
                    bottomSheetDialogFriend.dismiss();
                }
            }
        });
        tvscan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The decoder takes a file path, so the bitmap is first written to a file in the
                // app's cache to get one.
                String filePath = activity.getCacheDir().getPath() + "/qr_scan.png";
                // The fixed name means each scan overwrites the previous file; if writing fails
                // the scan stops with no message.
                if (!ImageUtils.save(bitmap, filePath, Bitmap.CompressFormat.PNG)) {
                    return;
                }
                // start() decodes off the click thread, so the callbacks go back to the UI thread
                // to show a Toast and dismiss the sheet.
                new DecodeImgThread(filePath, new DecodeImgCallback() {
                    @Override
                    public void onImageDecodeSuccess(Result result) {
                        activity.runOnUiThread(() -> {
                            // A null result posts nothing and leaves the sheet open.
                            if (result == null) {
                                return;
                            }
                            Log.e("msg", "扫描结果" + result.getText());
                            ImageScanDto imageScanDto = new ImageScanDto();
                            // The decoded text leaves the adapter as an ImageScanDto on EventBus
                            // for a subscriber to act on.
                            imageScanDto.setContent(result.getText());
                            EventBus.getDefault().post(imageScanDto);
                            if (bottomSheetDialogFriend != null) {
                                bottomSheetDialogFriend.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onImageDecodeFailed() {
                        // Decoding failure only shows the library's scan-failed string; the sheet
                        // stays open.
                        activity.runOnUiThread(() -> Toast.makeText(activity, com.yzq.zxinglibrary.R.string.scan_failed_tip, Toast.LENGTH_SHORT).show());
                    }
                }).start();

            }
        });
        bottomSheetDialogFriend.setContentView(view);

        // 使背景透明
        View bottomSheet = bottomSheetDialogFriend.getWindow().findViewById(R.id.design_bottom_sheet);
        bottomSheet.setBackgroundResource(android.R.color.transparent);

        bottomSheetDialogFriend.show();
    }

    /**
     * Requests storage read and write permissions; when granted, saving runs on an IO thread, and
     * when denied, the user is sent to settings.
     */
    private void downImg(PhotoView mPhotoView) {
        String strings = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        String strings1 = Manifest.permission.READ_EXTERNAL_STORAGE;

        AndPermission.with(activity)
                .runtime()
                .permission(strings, strings1)
                .onGranted(new Action<java.util.List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        ThreadUtils.doOnIOThread(new ThreadUtils.ThreadTask() {
                            @Override
                            public void doOnThread() {
                                ThreadUtils.doOnIOThread(new ThreadUtils.ThreadTask() {
                                    @Override
                                    public void doOnThread() {
                                        // 保存到本地
                                        Bitmap bitmap = (Bitmap) mPhotoView.getTag(R.id.photo_view);
                                        if (bitmap == null) {
                                            // Without a decoded Bitmap, the saved image is a
                                            // snapshot of what the view currently draws.
                                            bitmap = ImageUtils.view2Bitmap(mPhotoView);
                                        }
                                        // The name is built from the current time in milliseconds,
                                        // so repeated saves get distinct files in the getDir1
                                        // directory.
                                        String filePath = CommonUtils.getDir1(activity) + System.currentTimeMillis() + ".png";
                                        // Android Q and later save through MediaStore in
                                        // SaveImage; older versions write the PNG file directly.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                            SaveImage(bitmap, activity);
                                        } else {
                                            if (!ImageUtils.save(bitmap, filePath, Bitmap.CompressFormat.PNG)) {
                                                ToastHelper.show(mcontext, "保存失败");
                                                return;
                                            }
                                            // Broadcasting, the toast and dismissing the sheet
                                            // happen on the UI thread after the file is written.
                                            ThreadUtils.doOnUIThread(new ThreadUtils.UITask() {
                                                @Override
                                                public void doOnUI() {
                                                    // The media scanner broadcast makes the new file
                                                    // visible to gallery apps.
                                                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                    Uri uri = Uri.fromFile(new File(filePath));
                                                    intent.setData(uri);
                                                    activity.sendBroadcast(intent);
                                                    ToastHelper.show(mcontext, "保存成功");
                                                    if (bottomSheetDialogFriend != null) {
                                                        bottomSheetDialogFriend.dismiss();
                                                    }
                                                }
                                            });
                                        }

                                    }
                                });
                            }


                        });

                    }
                }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                try {
                    // Opens the settings screen for the denied permissions; its two checked
                    // exceptions are only logged.
                    PermitSetUtils.GoToSetting(activity, permissions);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Tap events are ignored here; closing on tap is handled by the click listener set in convert.
     */
    private class PhotoTapListener implements OnPhotoTapListener {
        @Override
        public void onPhotoTap(ImageView view, float x, float y) {
        }
    }

    /**
     * Matrix changes from zooming or panning are received and ignored.
     */
    private class MatrixChangeListener implements OnMatrixChangedListener {
        @Override
        public void onMatrixChanged(RectF rect) {
        }
    }

    /**
     * Returns true for every single fling, marking it as handled by this listener.
     */
    private class SingleFlingListener implements OnSingleFlingListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return true;
        }
    }


    /**
     * Fetches the sender's profile and posts a CollectMessageDto: text messages carry
     * Base64-encoded text with content type 0, image messages carry the MessageInfo with content
     * type 1, and other types post nothing.
     */
    private void getUserInfo(String identifier, MessageInfo msg) {
        V2TIMManager.getInstance().getUsersInfo(CommonUtils.singletonToList(identifier), new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                // An empty result or a null first entry posts nothing.
                if (CollectionUtils.isEmpty(v2TIMUserFullInfos)) {
                    return;
                }
                V2TIMUserFullInfo info = v2TIMUserFullInfos.get(0);
                if (info == null) {
                    return;
                }
                if (msg.getMsgType() == MessageInfo.MSG_TYPE_TEXT) {
                    CollectMessageDto message = new CollectMessageDto();
                    // Text messages without a non-empty text element cannot be collected and only
                    // show a toast.
                    if (msg.getTimMessage() == null || msg.getTimMessage().getTextElem() == null || TextUtils.isEmpty(msg.getTimMessage().getTextElem().getText())) {
                        ToastHelper.show(mcontext, "该信息无法收藏");
                        return;
                    }
                    String encodeMsgContent = com.ralnoria.common.util.Base64Util.encode(msg.getTimMessage().getTextElem().getText().getBytes());
                    message.setContent(encodeMsgContent);
                    message.setContentType(0);
                    message.setSenderUnid(msg.getFromUser());

                    // The nickname is sent Base64-encoded from its bytes in the platform charset,
                    // and a null avatar url becomes an empty string.
                    message.setSenderNick(com.ralnoria.common.util.Base64Util.encode(info.getNickName().getBytes()));
                    message.setSenderAvatar(StringUtils.null2Length0(info.getFaceUrl()));
                    EventBus.getDefault().post(message);
                } else if (msg.getMsgType() == MessageInfo.MSG_TYPE_IMAGE) {
                    CollectMessageDto message = new CollectMessageDto();
                    message.setContentType(1);
                    message.setSenderUnid(msg.getFromUser());
                    message.setSenderNick(com.ralnoria.common.util.Base64Util.encode(info.getNickName().getBytes()));
                    message.setSenderAvatar(StringUtils.null2Length0(info.getFaceUrl()));
                    message.setMessageInfo(msg);
                    EventBus.getDefault().post(message);
                }
            }

            // Lookup errors are ignored, so nothing is posted and the user gets no message.
            @Override
            public void onError(int code, String desc) {

            }
        });
    }
}
