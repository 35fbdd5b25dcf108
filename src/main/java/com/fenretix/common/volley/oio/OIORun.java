/*
 * Runs a supplier off the main thread under a per-key timeout and delivers its result or an error
 * on the main thread. fetchAndUse wraps the supplier in a FutureTask and builds a Token with two
 * fresh HandlerThreads: one runs the task, the other blocks on its result and posts consumer or
 * onError to the UI handler. Tokens are kept by key in an insertion-ordered map shared with
 * dispose, and a new call with an existing key cancels and stops the earlier one before starting.
 * Every access to that map synchronizes on it.
 */
package com.fenretix.common.volley.oio;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import com.fenretix.common.utils.extentions.ListX;
import com.fenretix.common.utils.function.Consumer;
import com.fenretix.common.utils.function.Function1;
import com.fenretix.common.utils.function.Supplier;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.fenretix.common.volley.toolbox.CancelError;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public class OIORun {

    /**
     * Floor for the wait: a smaller configured timeout is raised to this many seconds.
     */
    private static final int DEFAULT_TIMEOUT_SECONDS = 10;

    private final Handler mUIHandler = new Handler(Looper.getMainLooper());
    /**
     * Maps each key to the latest Token started for it; locked on itself because loader threads
     * remove entries.
     */
    private final Map<Object, Token<?>> mCacheProperties = new LinkedHashMap<>();
    private final int mTimeoutOfSeconds;

    public OIORun(int timeoutOfSeconds) {
        this.mTimeoutOfSeconds = timeoutOfSeconds;
    }

    /**
     * Quits the threads of every Token still alive; entries are left in the map.
     */
    public void dispose() {
        synchronized (mCacheProperties) {
            for (Token<?> token : ListX.filter(mCacheProperties.values(), it -> !it.isDispose())) {
                token.dispose();
            }
        }
    }

    public <T> Disposable fetchAndUse(final Object token,
                                      Supplier<T> supplier,
                                      final Consumer<T> consumer,
                                      final Consumer<VolleyError> onError) {
        // The loader built here runs on the Token's loader thread and waits, up to the timeout,
        // for the task running on the other thread.
        Token<T> param = new Token<>(token, new FutureTask<>(supplier::get), (t, f) -> () -> {
            try {
                // Example: OIORun(3) waits 10 seconds, while OIORun(30) waits 30.
                T result = f.get(Math.max(mTimeoutOfSeconds, DEFAULT_TIMEOUT_SECONDS), TimeUnit.SECONDS);
                // Only a successful result removes the key from the map; a failed Token stays
                // until a later call with the same key replaces it.
                mUIHandler.post(() -> consumer.accept(result));
                synchronized (mCacheProperties) {
                    mCacheProperties.remove(t.getToken());
                }
            } catch (Exception e) {
                // Any failure, including an exception from the supplier wrapped as
                // ExecutionException, cancels the task; only a cancellation becomes CancelError,
                // and everything else, not just a real timeout, is reported as TimeoutError.
                f.cancel(true);
                Log.e(getClass().getSimpleName(),
                        String.format(Locale.CHINA, "token = %s, hashCode = %d", t.token,
                                hashCode()), e);
                if (e instanceof CancellationException) {
                    mUIHandler.post(() -> onError.accept(new CancelError()));
                } else {
                    mUIHandler.post(() -> onError.accept(new TimeoutError()));
                }
            } finally {
                // Both threads are quit whether the wait succeeded or not, so each Token serves
                // exactly one call.
                if (!t.isDispose()) {
                    t.dispose();
                }
            }
        });
        Token<?> existToken;
        synchronized (mCacheProperties) {
            existToken = mCacheProperties.get(token);
        }
        // An earlier call with the same key is cancelled and its threads quit before the new one
        // is posted; a loader already waiting on that task wakes with CancellationException and
        // posts CancelError.
        if (null != existToken) {
            existToken.getTask().cancel(true);
            if (!existToken.isDispose()) {
                existToken.dispose();
            }
        }
        // The task gets its own thread so the loader can enforce the timeout while the supplier
        // runs; the map entry is added only after both runnables are posted.
        param.getTaskHandler().post(param.getTask());
        param.getTaskLoaderHandler().post(param.getLoader());
        synchronized (mCacheProperties) {
            mCacheProperties.put(token, param);
        }
        return param;
    }

    /**
     * Owns the two HandlerThreads for one call, started in the constructor; equality and hash come
     * only from the key, and dispose quits both threads.
     */
    public static class Token<T> implements Disposable {
        private final HandlerThread TASK_THREAD = new HandlerThread(":OIORUN_TASK_HANDLER_THREAD_" + hashCode(),
                Process.THREAD_PRIORITY_DEFAULT);
        private final HandlerThread TASK_LOADER_THREAD = new HandlerThread(":OIORUN_TASK_LOADER_HANDLER_THREAD_" + hashCode(),
                Process.THREAD_PRIORITY_DEFAULT);
        private final Handler mTaskHandler;
        private final Handler mTaskLoaderHandler;
        private final Object token;
        private final FutureTask<T> task;
        private final Function1<Token<?>, FutureTask<T>, Runnable> loader;

        /**
         * HandlerThread.getLooper waits until each started thread has prepared its looper, so both
         * handlers are valid when the constructor returns.
         */
        public Token(Object token, FutureTask<T> task, Function1<Token<?>, FutureTask<T>, Runnable> loader) {
            TASK_THREAD.start();
            TASK_LOADER_THREAD.start();
            this.mTaskHandler = new Handler(TASK_THREAD.getLooper());
            this.mTaskLoaderHandler = new Handler(TASK_LOADER_THREAD.getLooper());
            this.token = token;
            this.task = task;
            this.loader = loader;
        }

        @Override
        public void dispose() {
            // The lock is OIORun.class, shared by all tokens, so disposals from any instances
            // never overlap.
            synchronized (OIORun.class) {
                // Pending callbacks are dropped first, so a task or loader not yet started never
                // runs; one already running finishes before quitSafely lets its thread end.
                getTaskHandler().removeCallbacksAndMessages(null);
                getTaskHandler().getLooper().quitSafely();
                getTaskLoaderHandler().removeCallbacksAndMessages(null);
                getTaskLoaderHandler().getLooper().quitSafely();
                // These loopers belong to these threads, so the quit above already stops them; the
                // calls here repeat it while the threads are alive.
                if (getTaskThread().isAlive()) {
                    getTaskThread().quitSafely();
                }
                if (getTaskLoaderThread().isAlive()) {
                    getTaskLoaderThread().quitSafely();
                }
            }
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Token<?> token1 = (Token<?>) o;
            return Objects.equals(token, token1.token);
        }

        /**
         * Builds a new Runnable on every call from the loader function, bound to this token and
         * its task.
         */
        public Runnable getLoader() {
            return loader.apply(this, task);
        }

        public FutureTask<T> getTask() {
            return task;
        }

        public Handler getTaskHandler() {
            return mTaskHandler;
        }

        public Handler getTaskLoaderHandler() {
            return mTaskLoaderHandler;
        }

        public HandlerThread getTaskLoaderThread() {
            return TASK_LOADER_THREAD;
        }

        public HandlerThread getTaskThread() {
            return TASK_THREAD;
        }

        public Object getToken() {
            return token;
        }

        @Override
        public int hashCode() {
            return Objects.hash(token);
        }

        @Override
        public boolean isDispose() {
            return !getTaskThread().isAlive() && !getTaskLoaderThread().isAlive();
        }

        @Override
        public String toString() {
            return "Token{" +
                    "token=" + token +
                    '}';
        }
    }
}
