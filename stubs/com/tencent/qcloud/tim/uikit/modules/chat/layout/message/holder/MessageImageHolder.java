// Stands in for the IM UI kit's class of this name (com.tencent.qcloud.tim.uikit, never published to a Maven repository).
// An image message row: the local file when there is one, else the thumbnail, downloaded into the
// kit's image folder first.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.tencent.imsdk.v2.V2TIMDownloadCallback;
import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants;

import java.io.File;

public class MessageImageHolder extends MessageContentHolder {

    private ImageView contentImage;

    public MessageImageHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_content_image;
    }

    @Override
    public void initVariableViews() {
        contentImage = rootView.findViewById(R.id.content_image_iv);
    }

    @Override
    public void layoutVariableViews(final MessageInfo msg, int position) {
        msgContentLinear.setBackground(null);
        if (!TextUtils.isEmpty(msg.getDataPath())) {
            GlideEngine.loadCornerImageWithoutPlaceHolder(contentImage, msg.getDataPath(), null, 10);
            return;
        }
        contentImage.setImageResource(R.drawable.default_image);
        V2TIMImageElem elem = msg.getTimMessage() == null ? null : msg.getTimMessage().getImageElem();
        if (elem == null || elem.getImageList() == null) {
            return;
        }
        for (V2TIMImageElem.V2TIMImage image : elem.getImageList()) {
            if (image.getType() != V2TIMImageElem.V2TIM_IMAGE_TYPE_THUMB) {
                continue;
            }
            final String path = TUIKitConstants.IMAGE_DOWNLOAD_DIR + image.getUUID();
            if (new File(path).exists()) {
                GlideEngine.loadCornerImageWithoutPlaceHolder(contentImage, path, null, 10);
                return;
            }
            image.downloadImage(path, new V2TIMDownloadCallback() {
                @Override
                public void onProgress(V2TIMElem.V2ProgressInfo progressInfo) {
                }

                @Override
                public void onSuccess() {
                    contentImage.post(() -> GlideEngine.loadCornerImageWithoutPlaceHolder(contentImage, path, null, 10));
                }

                @Override
                public void onError(int code, String desc) {
                }
            });
            return;
        }
    }
}
