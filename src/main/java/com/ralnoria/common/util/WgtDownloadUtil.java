package com.ralnoria.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载小程序包（.wgt）等文件到指定目录，回调都在主线程
 */
public class WgtDownloadUtil {

    private static final WgtDownloadUtil sInstance = new WgtDownloadUtil();

    private final OkHttpClient mClient = new OkHttpClient();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static WgtDownloadUtil get() {
        return sInstance;
    }

    private WgtDownloadUtil() {
    }

    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        /**
         * @param progress 0-100
         */
        void onDownloading(int progress);

        void onDownloadFailed();
    }

    /**
     * 下载 url 到 saveDir/fileName，已有同名文件时覆盖
     */
    public void download(Context context, String url, String saveDir, String fileName, OnDownloadListener listener) {
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (Exception e) {
            mMainHandler.post(listener::onDownloadFailed);
            return;
        }
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mMainHandler.post(listener::onDownloadFailed);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File dir = new File(saveDir);
                File file = new File(dir, fileName);
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null || (!dir.exists() && !dir.mkdirs())) {
                        mMainHandler.post(listener::onDownloadFailed);
                        return;
                    }
                    long total = body.contentLength();
                    long done = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            if (total > 0) {
                                int progress = (int) (done * 100 / total);
                                mMainHandler.post(() -> listener.onDownloading(progress));
                            }
                        }
                    }
                    mMainHandler.post(() -> listener.onDownloadSuccess(file));
                } catch (IOException e) {
                    file.delete();
                    mMainHandler.post(listener::onDownloadFailed);
                }
            }
        });
    }
}
