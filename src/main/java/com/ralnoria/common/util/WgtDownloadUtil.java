package com.ralnoria.common.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载小程序包（.wgt）到本地目录；结果在主线程回调
 */
public class WgtDownloadUtil {

    private static final WgtDownloadUtil ourInstance = new WgtDownloadUtil();
    private final OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    public static WgtDownloadUtil get() {
        return ourInstance;
    }

    private WgtDownloadUtil() {
    }

    /**
     * @param url      包地址
     * @param saveDir  保存目录
     * @param fileName 保存的文件名，已有同名文件时覆盖
     */
    public void download(Context context, String url, String saveDir, String fileName, OnDownloadListener listener) {
        ThreadUtils.doOnIOThread(() -> {
            File file = new File(saveDir, fileName);
            try (Response response = okHttpClient.newCall(new Request.Builder().url(url).build()).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    ThreadUtils.doOnUIThread(listener::onDownloadFailed);
                    return;
                }
                long total = body.contentLength();
                long sum = 0;
                file.getParentFile().mkdirs();
                try (InputStream is = body.byteStream(); OutputStream os = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        os.write(buf, 0, len);
                        sum += len;
                        if (total > 0) {
                            int progress = (int) (sum * 100 / total);
                            ThreadUtils.doOnUIThread(() -> listener.onDownloading(progress));
                        }
                    }
                }
                ThreadUtils.doOnUIThread(() -> listener.onDownloadSuccess(file));
            } catch (Exception e) {
                ThreadUtils.doOnUIThread(listener::onDownloadFailed);
            }
        });
    }

    public interface OnDownloadListener {

        void onDownloadSuccess(File file);

        /**
         * @param progress 百分比 0-100
         */
        void onDownloading(int progress);

        void onDownloadFailed();
    }
}
