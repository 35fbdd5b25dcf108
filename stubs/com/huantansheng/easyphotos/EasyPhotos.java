// Stand-in for EasyPhotos' com.huantansheng.easyphotos.EasyPhotos (not served by Maven Central), the
// photo picker. The host has no gallery to show, so the album "picks" the image file named by the
// system property easyphotos.path (set by a test or the start command): if that file exists, the
// callback gets it (uncropped: there is no crop screen), else the pick is cancelled. One photo is
// picked, as the album's default count is 1. The callback runs on the main thread after start().
package com.huantansheng.easyphotos;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.util.ArrayList;

public class EasyPhotos {

    public static final String PATH_PROPERTY = "easyphotos.path";

    private EasyPhotos() {
    }

    public static AlbumBuilder createAlbum(Activity activity, boolean isShowCamera, ImageEngine imageEngine) {
        return new AlbumBuilder();
    }

    public static class AlbumBuilder {

        private AlbumBuilder() {
        }

        public AlbumBuilder isCrop(boolean crop) {
            return this;
        }

        public AlbumBuilder setFreeStyleCropEnabled(boolean freeStyle) {
            return this;
        }

        public AlbumBuilder enableSingleCheckedBack(boolean singleCheckedBack) {
            return this;
        }

        public void start(SelectCallback callback) {
            String path = System.getProperty(PATH_PROPERTY);
            File file = TextUtils.isEmpty(path) ? null : new File(path);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (file == null || !file.isFile()) {
                    callback.onCancel();
                    return;
                }
                ArrayList<Photo> photos = new ArrayList<>();
                ArrayList<String> paths = new ArrayList<>();
                photos.add(new Photo(file));
                paths.add(file.getPath());
                callback.onResult(photos, paths, false);
            });
        }
    }
}
