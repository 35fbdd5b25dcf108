/*
 * Creates a Sensetime detector through SensetimeProxy and initializes it, either at once or, when
 * its files are not yet on storage, after a save task run on a private worker thread. Lifecycle
 * calls reach the detector through that worker's queue (start on resume, stop on pause, release on
 * destroy), so they run in posting order after any pending save or init. SDK callbacks arrive at
 * mOnProxyLivenessListenerProxy and are forwarded to this activity's own listener methods, which
 * subclasses implement. A 1.5 second timer calls onInitialized itself if the SDK has not reported
 * init by then.
 */
package com.fenretix.sensetime.platform;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fenretix.common.utils.extentions.ObjectX;
import com.fenretix.common.utils.property.Lazy;
import com.fenretix.sdk.wepay.R;
import com.fenretix.sensetime.Sensetime;
import com.fenretix.sensetime.SensetimeProxy;
import com.fenretix.sensetime.liveness.OnProxyLivenessListener;
import com.fenretix.sensetime.merge.EhkFaceOcclusion;
import com.sensetime.senseid.sdk.liveness.silent.common.type.ResultCode;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public abstract class BaseEhkSensetimeActivity extends AppCompatActivity implements OnProxyLivenessListener {


    static {
        // If the native library is missing, the error is only printed; the class still loads and
        // no exception reaches callers.
        try {
            System.loadLibrary("silent_liveness_fortified");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    /**
     * hashCode in the name tells each activity's worker thread apart; the thread is not started
     * here but inside the Lazy supplier below.
     */
    private final HandlerThread mHandlerThread = new HandlerThread(String.format(Locale.CHINA, ":WBX_SENSETIME_PAGE_WORK_THREAD_%d", hashCode()), Process.THREAD_PRIORITY_DEFAULT);
    /**
     * The supplier starts the thread and builds a Handler on its looper; getWorkHandler is the
     * only reader, so the thread starts on the first getWorkHandler call.
     */
    private final Lazy<Handler> mWorkHandlerLazy = new Lazy<>(() -> {
        mHandlerThread.start();
        return new Handler(mHandlerThread.getLooper());
    });
    /**
     * Null when SensetimeProxy.newInstance returned null, in which case onCreate attempts no init
     * at all.
     */
    private Sensetime mSensetime;
    /**
     * Changeable by subclasses through the synchronized setter; the camera subclass reads it to
     * decide whether preview frames go to the detector.
     */
    private volatile boolean startWorkingOnSensetime;

    public Sensetime getSensetime() {
        return mSensetime;
    }

    public Handler getWorkHandler() {
        return mWorkHandlerLazy.getValue();
    }

    public boolean isStartWorkingOnSensetime() {
        return startWorkingOnSensetime;
    }

    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frames are accepted from creation onward, before the detector has finished init.
        startWorkingOnSensetime = true;
        final Sensetime sensetime = SensetimeProxy.newInstance(this);
        mSensetime = sensetime;
        if (sensetime != null) {
            // init
            if (sensetime.isSaveSensetimeFileToStorage()) {
                // 本地文件初始化
                ObjectX.safeRun(mSensetime, (Sensetime detector) -> detector.init(BaseEhkSensetimeActivity.this, mOnProxyLivenessListenerProxy));
                // Fallback: if the SDK has not called onInitialized within 1500 ms, the update
                // runnable calls it.
                getWindow().getDecorView().postDelayed(update, 1500L);
            } else {
                // 先保存文件到存储再初始化
                getWorkHandler().post(() -> {
                    // The task can run after the user has left; a finishing activity skips both
                    // save and init.
                    if (isFinishing()) {
                        return;
                    }
                    final FutureTask<Integer> futureTask = mSensetime.saveSensetimeFileToStorage(BaseEhkSensetimeActivity.this);
                    if (futureTask != null) {
                        try {
                            // Blocks the worker for at most 3 seconds; a timeout, interruption or
                            // failed save, or an exception from init, lands in the catch, which
                            // cancels the task and closes the page.
                            futureTask.get(3L, TimeUnit.SECONDS);
                            ObjectX.safeRun(mSensetime, (Sensetime detector) -> detector.init(BaseEhkSensetimeActivity.this, mOnProxyLivenessListenerProxy));
                            // Posting to the decor view runs the fallback timer on the UI thread,
                            // although this code runs on the worker.
                            getWindow().getDecorView().postDelayed(update, 1500L);
                        } catch (Exception e) {
                            e.printStackTrace();
                            futureTask.cancel(true);
                            Toast.makeText(BaseEhkSensetimeActivity.this, R.string.ehk_sensetime_failure_init, Toast.LENGTH_SHORT).show();
                            // finish is handed to the UI thread because this block runs on the
                            // worker.
                            runOnUiThread(BaseEhkSensetimeActivity.this::finish);
                        }
                    } else {
                        Toast.makeText(BaseEhkSensetimeActivity.this, R.string.ehk_sensetime_failure_init_save_file, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }
        }
    }

    /**
     * Set only by the proxy's onInitialized, so the timer skips its call once the SDK has reported
     * init.
     */
    private volatile boolean isRunInitialized;

    /**
     * Example: init returns at t=0 and the SDK calls onInitialized at 800 ms, so the flag is true
     * and the timer at 1500 ms does nothing; if the SDK never calls back, the timer makes the call
     * at 1500 ms instead.
     */
    private final Runnable update = () -> {
        if (!isRunInitialized && !isFinishing()) {
            this.mOnProxyLivenessListenerProxy.onInitialized();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a fallback timer that has not fired yet, so onInitialized is not called on a
        // destroyed activity.
        getWindow().getDecorView().removeCallbacks(update);
        try {
            // Pending start, stop and save tasks are cleared first, so only the release posted
            // next follows a task already in progress.
            getWorkHandler().removeCallbacksAndMessages(null);
            // Release is queued behind a save or init still running on the worker, before quitting.
            final Sensetime sensetime = mSensetime;
            getWorkHandler().post(() -> ObjectX.safeRun(sensetime, Sensetime::release));
            // quitSafely lets the already queued release run before the looper stops; posts made
            // after this are not run.
            getWorkHandler().getLooper().quitSafely();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Runs even when the block above threw.
            mHandlerThread.quitSafely();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        // Stop goes through the worker queue, so it runs after any save or init task posted
        // earlier.
        super.onPause();
        // sensetime onPause
        getWorkHandler().post(() -> ObjectX.safeRun(mSensetime, Sensetime::stop));
    }

    @Override
    public void onResume() {
        // The proxy's onInitialized also calls start directly, so start can be called both from
        // there and from this queued task.
        super.onResume();
        // sensetime onResume
        getWorkHandler().post(() -> ObjectX.safeRun(mSensetime, Sensetime::start));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * The synchronized writer pairs with the volatile field; readers use isStartWorkingOnSensetime
     * without locking.
     */
    public synchronized void setStartWorkingOnSensetime(boolean startWorkingOnSensetime) {
        this.startWorkingOnSensetime = startWorkingOnSensetime;
    }

    /**
     * Passes each SDK callback on to the activity's method of the same name; only onInitialized
     * does extra work.
     */
    private final OnProxyLivenessListener mOnProxyLivenessListenerProxy = new OnProxyLivenessListener() {
        @Override
        public void onSuccess(byte[] bestImage, List<byte[]> bestImageResultList, List<Rect> actionScreenshotList, String actionSequence, int velocityModelIndex, int totalLivenessTimeInMs) {
            BaseEhkSensetimeActivity.this.onSuccess(bestImage, bestImageResultList, actionScreenshotList, actionSequence, velocityModelIndex, totalLivenessTimeInMs);
        }

        @Override
        public void onSuccess(byte[] bestImage, String actionSequence, int velocityModelIndex, int totalLivenessTimeInMs) {
            BaseEhkSensetimeActivity.this.onSuccess(bestImage, actionSequence, velocityModelIndex, totalLivenessTimeInMs);
        }

        @Override
        public void onStatusUpdate(int liveStatus, EhkFaceOcclusion ehkFaceOcclusion, int livenessModelIndex) {
            BaseEhkSensetimeActivity.this.onStatusUpdate(liveStatus, ehkFaceOcclusion, livenessModelIndex);
        }

        @Override
        public void onError(ResultCode resultCode) {
            BaseEhkSensetimeActivity.this.onError(resultCode);
        }

        @Override
        public void onDetectOver(ResultCode resultCode, byte[] bestImage, List actionImageList, Rect rect) {
            BaseEhkSensetimeActivity.this.onDetectOver(resultCode, bestImage, actionImageList, rect);
        }

        @Override
        public void onInitialized() {
            // The flag is set first so a fallback timer that has not fired yet does nothing; start
            // here runs directly, not through the worker queue.
            isRunInitialized = true;
            ObjectX.safeRun(mSensetime, Sensetime::start);
            BaseEhkSensetimeActivity.this.onInitialized();
        }

        @Override
        public void onFaceStatusChanged(int detectedFaceNumber, EhkFaceOcclusion ehkFaceOcclusion, int detectorModelIndex, int screenValidFaceID) {
            BaseEhkSensetimeActivity.this.onFaceStatusChanged(detectedFaceNumber, ehkFaceOcclusion, detectorModelIndex, screenValidFaceID);
        }

        @Override
        public void onFailure(ResultCode resultCode, String actionSequence, int velocityModelIndex, int totalLivenessTimeInMs) {
            BaseEhkSensetimeActivity.this.onFailure(resultCode, actionSequence, velocityModelIndex, totalLivenessTimeInMs);
        }

        @Override
        public void onFailure(ResultCode resultCode, byte[] bestImage, List bestImageResultList, List<Rect> actionImageList, String actionSequence, int velocityModelIndex, int totalLivenessTimeInMs) {
            BaseEhkSensetimeActivity.this.onFailure(resultCode, bestImage, bestImageResultList, actionImageList, actionSequence, velocityModelIndex, totalLivenessTimeInMs);
        }

        @Override
        public void onOnlineCheckBegin() {
            BaseEhkSensetimeActivity.this.onOnlineCheckBegin();
        }
    };

}
