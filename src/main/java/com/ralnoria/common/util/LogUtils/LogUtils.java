package com.ralnoria.common.util.LogUtils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * 把一行日志追加到应用私有目录 logs/ 下的文件里（如红包、转账消息的发送记录）
 */
public class LogUtils {

    private static final String TAG = "LogUtils";

    public static synchronized void i(Context context, String fileName, String content) {
        File dir = new File(context.getFilesDir(), "logs");
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, fileName), true)) {
            out.write((content + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e(TAG, "写日志失败 " + fileName, e);
        }
    }
}
