/*
 * Owns the SDK session shared by the liveness pages and runs all SDK work on one background
 * HandlerThread, which the constructor creates. Tasks are posted in lifecycle order: model files
 * are saved in onCreate, the SDK is initialized with the subclass's listener in onPostCreate,
 * started on each resume and stopped on each pause. The single looper runs tasks in the order they
 * were posted, so initialization follows the model save. onDestroy drops pending tasks, queues
 * release and quits the thread.
 */
package com.fenretix.sdk.wepay.other.liveness.silent;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.fenretix.common.utils.extentions.ObjectX;
import com.fenretix.sensetime.Sensetime;
import com.fenretix.sensetime.SensetimeProxy;
import com.fenretix.sensetime.liveness.OnProxyLivenessListener;

import p.a.y.e.a.s.e.wbx.p.LoadingHelper;

public abstract class BaseWbxSensetimeActivity extends AppCompatActivity {

    /**
     * Created in onCreate and shared with subclasses, which feed it frames and save portraits
     * through it.
     */
    public Sensetime sensetime;
    /**
     * Gate read by the frame callback. The listener's callbacks and the subclass's onPause set and
     * clear it.
     */
    public boolean previewActive;
    public HandlerThread workThread;
    public Handler workHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sensetime = SensetimeProxy.newInstance(this);
        // Portrait is requested on every API level except 26 and 27.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O && Build.VERSION.SDK_INT != Build.VERSION_CODES.O_MR1)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // workHandler already exists here, because the constructor ran before any lifecycle
        // callback.
        workHandler.post(this::saveModelFiles);
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        workHandler.post(this::initSensetime);
    }

    public BaseWbxSensetimeActivity() {
        if (workHandler == null) {
            // The thread is started before getLooper is read, because getLooper returns null for a
            // thread that has not started.
            workThread = new HandlerThread(":WBX_SENSETIME_PAGE_WORK_THREAD", 0);
            workThread.start();
            workHandler = new Handler(workThread.getLooper());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        workHandler.post(this::startSensetime);
    }


    @Override
    public void onPause() {
        super.onPause();
        workHandler.post(this::stopSensetime);
    }


    @Override
    public void onBackPressed() {
        finish();
    }

    public abstract OnProxyLivenessListener createLivenessListener();


    /**
     * 保存模型文件
     */
    private void saveModelFiles() {
        try {
            // Calling get() holds the work thread until the save completes, so the init task
            // queued after it runs only once the files are in place. Failures are only logged.
            sensetime.saveSensetimeFileToStorage(this).get();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initSdk(Sensetime $s) {
        // The subclass's listener is created here on the work thread, once per init.
        $s.init(this, createLivenessListener());
    }

    /**
     * 初始化商汤人脸抓拍
     */
    private void initSensetime() {
        ObjectX.safeRun(sensetime, this::initSdk);
    }

    /**
     * 开启商汤人脸抓拍
     */
    private void startSensetime() {
        ObjectX.safeRun(sensetime, Sensetime::start);
    }

    /**
     * 关闭商汤人脸抓拍
     */
    private void stopSensetime() {
        ObjectX.safeRun(sensetime, Sensetime::stop);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Queued tasks are removed and release() is queued behind any running task before the
        // looper quits, so no queued init or start begins afterwards.
        workHandler.removeCallbacksAndMessages(null);
        // The field is copied into a local so that the queued release acts on the instance that
        // exists at destroy time.
        final Sensetime $s = sensetime;
        workHandler.post(() -> ObjectX.safeRun($s, Sensetime::release));
        workThread.quitSafely();

        LoadingHelper.INSTANCE.onDestroyActivity(this);
    }
}
