/*
 * Installs itself as the process-wide default uncaught-exception handler and keeps the handler it
 * replaced. On a crash it fills deviceInfo with app version values and Build fields, starts a
 * CrashToastThread, and adds the stack trace to those key=value lines. It writes that text to a
 * timestamped log file when external storage is mounted and write permission is granted. It then
 * either passes the throwable on to the earlier handler or sleeps and kills the process, clearing
 * the shared deviceInfo and crashThrowable after each handled crash.
 */
package com.fenretix.crash;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.util.Log;

import com.fenretix.sdk.wepay.core.installer.FenretixContextHelper;
import com.fenretix.sdk.wepay.core.installer.WbxStorageType;
import com.fenretix.sdk.wepay.core.permission.FenretixPermissionSupportKt;
import com.fenretix.sdk.wepay.core.permission.Permission;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import wbx.core.CrashToastThread;
/*
 * @Description: 自定义CrashHandler实现，用于捕获Crash日志
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly constructed
     * handler.
     */
    public static volatile CrashHandler instance = null;

    /**
     * The handler that was the default before this one was installed; if it is null,
     * uncaughtException always ends by killing the process.
     */
    public final Thread.UncaughtExceptionHandler defaultHandler;

    public final Application application;

    public final Map<String, String> deviceInfo = new HashMap<>();

    /**
     * Set while a crash is being handled and reset in the finally block, so a throwable that
     * arrives during that window skips the report.
     */
    public Throwable crashThrowable;

    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA);

    public String tag = CrashHandler.class.getSimpleName();

    public CrashHandler(Application app) {
        application = app;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Because installation happens in the constructor, each new CrashHandler replaces the
        // global handler and chains to whichever one was there before.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * Only the Application passed on the first call is used; later arguments are ignored once
     * instance is set.
     */
    public static CrashHandler getInstance(Application app) {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler(app);
                }
            }
        }
        return instance;
    }

    /**
     * 可以捕获Crash日志的方法
     */
    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e(tag, "error : ", throwable);

        boolean handleResult = false;
        // A report is built only for a non-null throwable and only when no other crash is in
        // progress; otherwise handleResult stays false.
        if (throwable != null && crashThrowable == null) {
            crashThrowable = throwable;
            handleResult = true;

            collectDeviceInfo(application);

            Log.i(tag, "addCustomInfo: 程序出错了...");

            new CrashToastThread(this).start();

            // 使用 StringBuffer 保存解析后的 Crash 日志
            StringBuffer crashLogBuffer = new StringBuffer();
            // 获取设备信息
            for (Map.Entry<String, String> devInfoEntry : deviceInfo.entrySet()) {
                // deviceInfo is a HashMap, so the order of these key=value lines is not fixed.
                String key = devInfoEntry.getKey();
                String value = devInfoEntry.getValue();
                crashLogBuffer.append(key).append("=").append(value).append("\n");
            }

            // 解析崩溃堆栈
            StringWriter crashWriter = new StringWriter();
            PrintWriter crashPrintWriter = new PrintWriter(crashWriter);
            throwable.printStackTrace(crashPrintWriter);
            crashPrintWriter.close();
            crashLogBuffer.append(crashWriter.toString());

            // 将崩溃日志信息保存到本地文件中
            try {
                long timeStamp = System.currentTimeMillis();
                // The millisecond suffix keeps two crashes in the same second, which share the
                // formatted date part, from writing to the same file name.
                String fileName = "crash-" + dateFormat.format(new Date()) + "-" + timeStamp + ".log";
                // Without mounted storage and granted write permission nothing is saved, and the
                // stack trace survives only in the log call at the top of this method.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                        && FenretixPermissionSupportKt.fenretixCheckPermission(application, Collections.singletonList(Permission.WRITE_EXTERNAL_STORAGE))) {
                    String path = FenretixContextHelper.getStorageDir(WbxStorageType.DIRECTORY_ALARMS).getPath() + "/crash/";
                    File dir = new File(path);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    FileOutputStream fos = new FileOutputStream(path + fileName);
                    fos.write(crashLogBuffer.toString().getBytes());
                    Log.i(tag, "saveCrashInfo2File: " + crashLogBuffer.toString());
                    fos.close();
                }
            } catch (Exception e) {
                Log.e(tag, "an error occured while writing file...", e);
            } finally {
                // Runs whether or not the write succeeded, so the next crash starts with an empty
                // map and can be handled again.
                deviceInfo.clear();
                crashThrowable = null;
            }
        }

        // Delegation happens only for unhandled calls when an earlier handler exists; handled
        // crashes, and any call with no earlier handler, sleep 2000 ms and then kill the process.
        if (!handleResult && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        } else {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                Log.e(tag, "error : ", e);
            }
            Process.killProcess(Process.myPid());
        }
    }

    public void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(tag, "an error occured when collect package info", e);
        }
        // Reads every static field of Build by reflection; a field whose value fails to read or is
        // null is logged and skipped, and the others are still collected.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null).toString());
            } catch (Exception e) {
                Log.e(tag, "an error occured when collect crash info", e);
            }
        }
    }

}
