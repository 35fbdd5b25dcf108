// Stands in for the IM SDK's class of this name; everything is kept in memory in this process (see V2TIMManager).
// An image is not uploaded: every size names the sender's local file, and downloadImage copies it.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class V2TIMImageElem extends V2TIMElem {
    public static final int V2TIM_IMAGE_TYPE_ORIGIN = 0;
    public static final int V2TIM_IMAGE_TYPE_THUMB = 1;
    public static final int V2TIM_IMAGE_TYPE_LARGE = 2;

    private final String path;
    private final List<V2TIMImage> imageList = new ArrayList<>();
    // the message this element belongs to: the local path is the sender's only
    V2TIMMessage message;

    V2TIMImageElem(String path, String uuidBase) {
        this.path = path;
        for (int type = V2TIM_IMAGE_TYPE_ORIGIN; type <= V2TIM_IMAGE_TYPE_LARGE; type++) {
            imageList.add(new V2TIMImage(uuidBase + "_" + type, type, path));
        }
    }

    /** The local file, on the sender's side only (empty for a receiver, who downloads). */
    public String getPath() {
        if (message == null || message.getSender() == null
                || message.getSender().equals(V2TIMManager.getInstance().getLoginUser())) {
            return path;
        }
        return "";
    }

    public List<V2TIMImage> getImageList() {
        return imageList;
    }

    public static class V2TIMImage implements Serializable {
        public static final int V2TIM_IMAGE_TYPE_ORIGIN = V2TIMImageElem.V2TIM_IMAGE_TYPE_ORIGIN;
        public static final int V2TIM_IMAGE_TYPE_THUMB = V2TIMImageElem.V2TIM_IMAGE_TYPE_THUMB;
        public static final int V2TIM_IMAGE_TYPE_LARGE = V2TIMImageElem.V2TIM_IMAGE_TYPE_LARGE;

        private final String uuid;
        private final int type;
        private final String source;

        V2TIMImage(String uuid, int type, String source) {
            this.uuid = uuid;
            this.type = type;
            this.source = source;
        }

        public String getUUID() {
            return uuid;
        }

        public int getType() {
            return type;
        }

        /** Where the image is served from: the sender's file. */
        public String getUrl() {
            return source;
        }

        /** Copies the image to path now; the callbacks come on the main thread. */
        public void downloadImage(final String path, final V2TIMDownloadCallback callback) {
            Handler main = new Handler(Looper.getMainLooper());
            File from = new File(source);
            if (!from.isFile()) {
                main.post(() -> callback.onError(V2TIMManager.ERR_FILE_NOT_FOUND, "image file not found"));
                return;
            }
            File to = new File(path);
            if (to.getParentFile() != null) {
                to.getParentFile().mkdirs();
            }
            long total = from.length();
            long done = 0;
            try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    done += n;
                }
            } catch (IOException e) {
                to.delete();
                main.post(() -> callback.onError(V2TIMManager.ERR_IO_OPERATION_FAILED, e.toString()));
                return;
            }
            V2ProgressInfo progress = new V2ProgressInfo(done, total);
            main.post(() -> {
                callback.onProgress(progress);
                callback.onSuccess();
            });
        }
    }
}
