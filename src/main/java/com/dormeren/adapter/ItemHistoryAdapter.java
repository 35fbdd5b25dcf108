/*
 * Shows the image of each IM message as a thumbnail with rounded corners of radius 10. A message
 * with a local path is loaded straight from that path. Otherwise only the original-size entry in
 * its image list is used: it is loaded from the download directory if its file exists, and
 * downloaded there first if it does not. downloadEles records the UUIDs being fetched, and each
 * thumbnail view is tagged with its message ID, so a finished download fills the view only if the
 * view still belongs to that message.
 */
package com.dormeren.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.imsdk.v2.V2TIMDownloadCallback;
import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants;
import com.melsavik.goodluck.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ItemHistoryAdapter extends BaseQuickAdapter<V2TIMMessage, BaseViewHolder> {

    public String time;
    private final List<String> downloadEles = new ArrayList<>();

    public ItemHistoryAdapter(@Nullable List<V2TIMMessage> data, String time) {
        super(R.layout.item_item_chatimg, data);
        this.time = time;
    }

    @Override
    protected void convert(BaseViewHolder helper, V2TIMMessage item) {
        ImageView iv_avatar = helper.getView(R.id.iv_avatar);
        // onSuccess reads this tag back; rebinding the view to another message changes it, which
        // keeps a late download from showing in the wrong row.
        iv_avatar.setTag(R.id.iv_avatar, item.getMsgID());

        if (!TextUtils.isEmpty(item.getImageElem().getPath())) {
            GlideEngine.loadCornerImageWithoutPlaceHolder(iv_avatar, item.getImageElem().getPath(), null, 10);
        } else {
            downloadEles.clear();
            List<V2TIMImageElem.V2TIMImage> imageList = item.getImageElem().getImageList();
            for (int i = 0; i < imageList.size(); i++) {
                V2TIMImageElem.V2TIMImage image = imageList.get(i);
                if (image.getType() == V2TIMImageElem.V2TIM_IMAGE_TYPE_ORIGIN) {
                    synchronized (downloadEles) {
                        // A UUID already in the list means a download for it is under way, so
                        // convert returns without loading anything for this row.
                        if (downloadEles.contains(image.getUUID())) {
                            return;
                        } else {
                            downloadEles.add(image.getUUID());
                        }
                    }
                    // The file is named by the image UUID, so the same image maps to the same file
                    // on every bind, and an existing file skips the download.
                    String path = TUIKitConstants.IMAGE_DOWNLOAD_DIR + image.getUUID();
                    File file = new File(path);
                    if (!file.exists()) {
                        image.downloadImage(path, new V2TIMDownloadCallback() {
                            @Override
                            public void onProgress(V2TIMElem.V2ProgressInfo progressInfo) {

                            }

                            @Override
                            public void onError(int code, String desc) {
                                // Removing the UUID on error lets a later bind start the download
                                // again.
                                downloadEles.remove(image.getUUID());
                            }

                            @Override
                            public void onSuccess() {
                                downloadEles.remove(image.getUUID());
                                if (TextUtils.equals((CharSequence) iv_avatar.getTag(R.id.iv_avatar), item.getMsgID())) {
                                    GlideEngine.loadCornerImageWithoutPlaceHolder(iv_avatar, file.getPath(), null, 10);
                                }
                            }
                        });
                    } else {
                        GlideEngine.loadCornerImageWithoutPlaceHolder(iv_avatar, file.getPath(), null, 10);
                    }
                }
            }
        }

    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }


}
