// Stands in for the IM UI kit's class of this name (com.tencent.qcloud.tim.uikit, never published to a Maven repository).
// Shows one image full screen, zoomable. The intent carries the shown file's path ("image_data") and
// whether the message was the user's own ("self_message"); mCurrentOriginalImage, set by the opener,
// is the original-size image, offered for download when it is not on disk yet.
package com.tencent.qcloud.tim.uikit.component.photoview;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMDownloadCallback;
import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.utils.FileUtil;
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.io.File;

public class PhotoViewActivity extends Activity {

    public static V2TIMImageElem.V2TIMImage mCurrentOriginalImage;

    private PhotoView mPhotoView;
    private TextView mViewOriginalBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);
        mPhotoView = findViewById(R.id.photo_view);
        mViewOriginalBtn = findViewById(R.id.view_original_btn);
        mPhotoView.setOnClickListener(v -> finish());
        mPhotoView.setOnPhotoTapListener((view, x, y) -> finish());

        String path = getIntent().getStringExtra("image_data");
        boolean isSelf = getIntent().getBooleanExtra("self_message", false);
        if (!TextUtils.isEmpty(path)) {
            mPhotoView.setImageURI(FileUtil.getUriFromPath(path));
        }
        final V2TIMImageElem.V2TIMImage original = mCurrentOriginalImage;
        if (isSelf || original == null) {
            return;
        }
        final String originalPath = TUIKitConstants.IMAGE_DOWNLOAD_DIR + original.getUUID();
        if (new File(originalPath).exists()) {
            mPhotoView.setImageURI(FileUtil.getUriFromPath(originalPath));
            return;
        }
        mViewOriginalBtn.setVisibility(View.VISIBLE);
        mViewOriginalBtn.setOnClickListener(v -> original.downloadImage(originalPath, new V2TIMDownloadCallback() {
            @Override
            public void onProgress(V2TIMElem.V2ProgressInfo progressInfo) {
            }

            @Override
            public void onSuccess() {
                runOnUiThread(() -> {
                    mPhotoView.setImageURI(FileUtil.getUriFromPath(originalPath));
                    mViewOriginalBtn.setVisibility(View.GONE);
                });
            }

            @Override
            public void onError(int code, String desc) {
                ToastUtil.toastLongMessage(desc);
            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCurrentOriginalImage = null;
    }
}
