/*
 * Wraps a silent-liveness SDK whose concrete class is chosen by a SensetimeVersion, and calls its
 * static init, start, stop and release or cancel methods by reflection so the signatures can
 * differ per version. Frame data goes straight to SilentLivenessApi.inputData. File work, such as
 * creating the storage directory or saving a portrait bitmap, is posted as FutureTasks to one
 * background HandlerThread. That thread lives in static fields shared by every instance, is
 * created lazily by getIOHandler and is shut down by release. Subclasses supply the detection
 * model name and the file checks and copies. Because init passes paths inside getStorageDir, the
 * files must already be saved there.
 */
package com.fenretix.sensetime;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenretix.sensetime.utils.ImageUtil;
import com.sensetime.senseid.sdk.liveness.silent.SilentLivenessApi;
import com.sensetime.senseid.sdk.liveness.silent.common.type.PixelFormat;
import com.sensetime.senseid.sdk.liveness.silent.common.type.Size;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.FutureTask;

/**
 * 商汤假体检测抽象实现。
 */
public abstract class BaseSensetime implements Sensetime {

    private static final String TAG = BuildConfig.EHK_SENSETIME_LIBRARY_NAME;
    /**
     * Manifest meta-data key read by getLicenseFileName; when its value is a non-empty string,
     * that name replaces DEFAULT_LIC_NAME.
     */
    private static final String LIC_NAME_META_DATA_KEY = "com.fenretix:android-sensetime:lic";
    private static final String DEFAULT_LIC_NAME = "SenseID_Liveness_Silent.lic";
    private static final String USER_LIVENESS_PORTRAIT_FILENAME = "silent_liveness_image.jpg";

    /**
     * SDK class resolved once from the version; init, release, start and stop look their methods
     * up on it.
     */
    private final transient Class<?> targetClass;
    private final SensetimeVersion version;
    /**
     * Always the application context, so this object never retains an Activity; it is used for the
     * files dir and the manifest lookup.
     */
    private final Context context;

    /**
     * Throws ClassNotFoundException when the version's SDK class cannot be resolved. The log line
     * calls getIOHandler, so constructing any instance starts the shared IO thread if none is
     * alive.
     */
    public BaseSensetime(Context context, SensetimeVersion version) throws ClassNotFoundException {
        this.context = context.getApplicationContext();
        this.version = version;
        this.targetClass = version.getSdkTargetClass();
        Log.i(TAG, "init IO Handler = " + getIOHandler());

    }

    @NonNull
    @Override
    public File getUserLivenessPortraitFile() {
        // Resolves to <filesDir>/sensetime/silent_liveness/silent_liveness_image.jpg, the same
        // path that saveUserLivenessPortrait writes.
        return new File(getStorageDir(), "silent_liveness" + File.separator + USER_LIVENESS_PORTRAIT_FILENAME);
    }

    /**
     * 初始化商汤假体检测算法。
     * java端全部使用反射调用，避免与商汤某一版本的SDK接口绑定。
     *
     * @param context                  上下文
     * @param whiteBoxAppId            在线版241需要，不需要时传递null
     * @param whiteBoxAppKey           在线版241需要，不需要时传递null
     * @param licensePath              license文件路径
     * @param detectionModelPath       人脸检测模型文件路径
     * @param alignOcclusionModelPath  人脸遮挡模型文件路径，离线版请传递null
     * @param faceQualityModelPath     人脸质量模型文件路径，离线版请传递null
     * @param cnnLivenessModelPath     活体检测模型文件路径，离线版请传递null
     * @param antispoofLivenessPath    防攻击模型文件路径，仅在线版241需要
     * @param onProxyLivenessListener  回调函数的代理
     */
    public void init
    (@NonNull Context context,
     @Nullable String whiteBoxAppId,
     @Nullable String whiteBoxAppKey,
     @NonNull String licensePath,
     @NonNull String detectionModelPath,
     @Nullable String alignOcclusionModelPath,
     @Nullable String faceQualityModelPath,
     @Nullable String cnnLivenessModelPath,
     @Nullable String antispoofLivenessPath,
     @NonNull Object onProxyLivenessListener) {

        // Every branch calls a static init, so invoke gets a null receiver. The params list must
        // follow the same order as the parameter types given to getDeclaredMethod, or invoke
        // throws IllegalArgumentException. Any exception, including NoSuchMethodException when the
        // SDK lacks that signature, is printed and not rethrown.
        try {
            Method method;
            List<Object> params = new LinkedList<>();
            switch (version) {
                case OFFLINE_V110:
                    // Offline signature: context, license path, detection model path and callback;
                    // the white-box credentials and the other model paths are ignored.
                    method = targetClass.getDeclaredMethod("init",
                            Context.class,
                            String.class,
                            String.class,
                            version.getCallbackClass());
                    params.addAll(Arrays.asList(context,
                            licensePath,
                            detectionModelPath,
                            onProxyLivenessListener));
                    break;
                case ONLINE_V241:
                    // Nine String parameters: white-box id and key, the license, then five model
                    // paths in the order listed in the javadoc.
                    method = targetClass.getDeclaredMethod("init",
                            Context.class,
                            String.class,
                            String.class,
                            String.class,
                            String.class,
                            String.class,
                            String.class,
                            String.class,
                            String.class,
                            version.getCallbackClass());
                    params.addAll(Arrays.asList(context,
                            whiteBoxAppId,
                            whiteBoxAppKey,
                            licensePath,
                            detectionModelPath,
                            alignOcclusionModelPath,
                            faceQualityModelPath,
                            cnnLivenessModelPath,
                            antispoofLivenessPath,
                            onProxyLivenessListener));
                    break;
                case ONLINE_V310:
                    // Five Strings: the license and four model paths; the white-box credentials
                    // and the antispoof path are not passed.
                    method = targetClass.getDeclaredMethod("init",
                            Context.class,
                            String.class,
                            String.class,
                            String.class,
                            String.class,
                            String.class,
                            version.getCallbackClass());
                    params.addAll(Arrays.asList(context,
                            licensePath,
                            detectionModelPath,
                            alignOcclusionModelPath,
                            faceQualityModelPath,
                            cnnLivenessModelPath,
                            onProxyLivenessListener));
                    break;
                default:
                    // An unhandled version leaves method null, so init does nothing.
                    method = null;
            }

            if (method != null) {
                // setAccessible allows non-public SDK methods to be called, and it is reset
                // afterwards.
                method.setAccessible(true);
                method.invoke(null, params.toArray(new Object[0]));
                method.setAccessible(false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 帧数据监测。
     */
    @Override
    public void inputData(@NonNull byte[] frameData, @NonNull PixelFormat format, @NonNull Size previewSize, @NonNull Rect previewRect, boolean isMirror, int eulerAngle) {
        // Unlike the other SDK calls, this is a direct static call, so it binds to
        // SilentLivenessApi at compile time whatever the version.
        SilentLivenessApi.inputData(frameData, format, previewSize, previewRect, isMirror, eulerAngle);
    }

    /**
     * 停止商汤假体检测算法。
     */
    @Override
    public void release() {
        Log.d(TAG, "准备释放 Sensetime1");

        // 尝试中断文件存储线程。
        try {
            // Pending tasks, such as queued file copies or portrait saves, are discarded first;
            // quitSafely still lets a task that is already running finish.
            getIOHandler().removeCallbacksAndMessages(null);
            getIOHandler().getLooper().quitSafely();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 尝试关闭IO线程。
        try {
            // This is the same thread whose looper was quit above. Each step has its own catch, so
            // a failure here does not skip the SDK release below. Once the thread has ended, the
            // next getIOHandler call builds a new one.
            mIOHandlerThread.quitSafely();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 尝试释放商汤资源。
        try {
            Method method;
            // Offline release maps to the SDK's cancel, and the online versions map to release;
            // each is static and takes no arguments.
            switch (version) {
                case OFFLINE_V110:
                    method = targetClass.getDeclaredMethod("cancel");
                    break;
                case ONLINE_V241:
                case ONLINE_V310:
                    method = targetClass.getDeclaredMethod("release");
                    break;
                default:
                    method = null;
            }
            if (method != null) {
                method.setAccessible(true);
                method.invoke(null);
                method.setAccessible(false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * 统一调用一次性的方法。
     */
    public void runtimeMethod(Pair<String, Class<?>[]> methodNamesAndParamsType,
                              Pair<Object, Object[]> targetAndParams) {
        // Null pairs return silently. targetAndParams.first is the receiver, which is null for a
        // static method, and its second holds the arguments in the order of the types in
        // methodNamesAndParamsType.second.
        if (methodNamesAndParamsType == null) return;
        if (targetAndParams == null) return;

        try {
            // Only methods declared on the SDK class itself are found, not inherited ones; the
            // invoke result is discarded.
            Method method = version.getSdkTargetClass().getDeclaredMethod(methodNamesAndParamsType.first, methodNamesAndParamsType.second);
            method.setAccessible(true);
            method.invoke(targetAndParams.first, targetAndParams.second);
            method.setAccessible(false);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取商汤版本。
     * @return 版本
     */
    public SensetimeVersion getSensetimeVersion() {
        return version;
    }

    /**
     * 获取假体检测模型的文件名字。
     * @return 名字
     */
    @NonNull
    public abstract String getDetectionModelFileName();

    /**
     * 获取授权文件的文件名字。
     * @return 名字
     */
    @NonNull
    public String getLicenseFileName() {
        // Example: if the manifest sets the LIC_NAME_META_DATA_KEY entry to "my.lic", this returns
        // "my.lic". With no meta-data bundle, a missing key or an empty value, it returns
        // DEFAULT_LIC_NAME.
        String licenseName = DEFAULT_LIC_NAME;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // 清单文件中没有任何 meta-data 时使用默认名称。
            if (appInfo.metaData == null) return licenseName;
            String configLicenseName = appInfo.metaData.getString(LIC_NAME_META_DATA_KEY);

            // 当清单文件中配置了自定义的 license 文件名称时，使用之加载。
            if (!TextUtils.isEmpty(configLicenseName)) licenseName = configLicenseName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return licenseName;
    }


    @NonNull
    public File getStorageDir() {
        // All license, model and portrait files live under <filesDir>/sensetime.
        return new File(context.getFilesDir(), "sensetime");
    }

    @NonNull
    @Override
    public FutureTask<Integer> saveSensetimeFileToStorage(@NonNull Context context) {

        // Returns 1 only when this task created the directory, and 0 if the directory already
        // existed or mkdirs failed. The task runs on the IO thread, so the directory can be relied
        // on only after the future completes.
        FutureTask<Integer> futureTask = new FutureTask<>(() -> {
            if (getStorageDir().exists()) return 0;
            return getStorageDir().mkdirs() ? 1 : 0 ;
        });
        getIOHandler().post(futureTask);
        return futureTask;
    }

    @NonNull
    @Override
    public FutureTask<Integer> saveUserLivenessPortrait(@NonNull Context context, @NonNull Bitmap bitmap) {
        // Any earlier portrait is deleted synchronously on the caller's thread before the save is
        // queued, so while the save waits, the file is absent rather than stale.
        File userLivenessPortraitFile = new File(getStorageDir(), "silent_liveness" + File.separator + USER_LIVENESS_PORTRAIT_FILENAME);
        if (userLivenessPortraitFile.exists()) userLivenessPortraitFile.delete();

        FutureTask<Integer> futureTask = new FutureTask<>(() -> {
            // Checked when the task runs, not when it is queued: an Activity destroyed in between
            // yields 0 and nothing is written.
            if (context instanceof Activity) {
                // Activity 销毁后，就不继续存储了。
                if (((Activity) context).isDestroyed()) return 0;

            }
            ImageUtil.saveBitmapToFile(bitmap, userLivenessPortraitFile.getPath());
            // Returns 1 if the file exists after saveBitmapToFile returns, and 0 otherwise.
            return userLivenessPortraitFile.exists() ? 1 : 0;
        });

        getIOHandler().post(futureTask);
        return futureTask;
    }

    @Override
    public void start() {
        // Offline does nothing here; the online versions invoke the SDK's static start, and errors
        // are printed.
        Method method;
        switch (version) {
            case OFFLINE_V110:
                break;
            case ONLINE_V241:
            case ONLINE_V310:
                try {
                    method = targetClass.getDeclaredMethod("start");
                    method.setAccessible(true);
                    method.invoke(null);
                    method.setAccessible(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void stop() {
        // Mirrors start: offline returns at once, and the online versions invoke the SDK's static
        // stop.
        Method method;
        switch (version) {
            case OFFLINE_V110:
                return;
            case ONLINE_V241:
            case ONLINE_V310:
                try {
                    method = targetClass.getDeclaredMethod("stop");
                    method.setAccessible(true);
                    method.invoke(null);
                    method.setAccessible(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Static, so one IO thread and handler serve every BaseSensetime instance. They are volatile
     * so that the unlocked check in getIOHandler sees the values written under the lock.
     */
    private static volatile HandlerThread mIOHandlerThread;
    private static volatile Handler mIOHandler;

    private boolean isIOThreadDead() {
        // True when either field is unset or the thread has ended, for example after release quit
        // it.
        return mIOHandler == null || mIOHandlerThread == null || !mIOHandlerThread.isAlive();
    }

    public Handler getIOHandler() {
        if (isIOThreadDead()) {
            // Double-checked locking on the class keeps two threads that both find the thread dead
            // from each creating one.
            synchronized (BaseSensetime.class) {
                if (isIOThreadDead()) {
                    // The name embeds the hashCode of whichever instance first found the thread
                    // dead, although all instances share the thread.
                    mIOHandlerThread = new HandlerThread(String.format(Locale.CHINA, ":WBX_SENSETIME_IO_THREAD_%d", hashCode()),
                            Process.THREAD_PRIORITY_BACKGROUND);
                    mIOHandlerThread.start();
                    // getLooper blocks until the started thread has prepared its looper, so the
                    // handler is bound to a live message queue.
                    mIOHandler = new Handler(mIOHandlerThread.getLooper());
                }
            }
        }
        return mIOHandler;
    }
}
