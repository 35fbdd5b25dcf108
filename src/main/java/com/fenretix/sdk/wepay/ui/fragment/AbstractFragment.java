/*
 * Base fragment that ties a coroutine scope and a request dispatcher to the fragment's lifetime,
 * and turns failures into UI feedback. Coroutines run on the main dispatcher under one shared job,
 * and both that job and the pending requests end in onDestroy. A failure passes through the shared
 * handler, clears the host activity's loading state and shows a short toast, but only while the
 * activity is alive.
 */
package com.fenretix.sdk.wepay.ui.fragment;

import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fenretix.sdk.wepay.base.exception.Failure;
import com.fenretix.sdk.wepay.base.exception.FailureHandler;
import com.fenretix.sdk.wepay.base.extentions.ContextKt;
import com.fenretix.sdk.wepay.platform.UI;
import com.fenretix.sdk.wepay.platform.decoration.WidgetCate;
import com.fenretix.sdk.wepay.platform.decoration.WidgetDecoration;
import com.fenretix.sdk.wepay.platform.decoration.impl.WidgetDecorationDelegate;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

import org.jetbrains.annotations.NotNull;

import p.a.y.e.a.s.e.wbx.p.DecorationRegistry;
import p.a.y.e.a.s.e.wbx.p.LifecycleDispatcher;

public abstract class AbstractFragment extends Fragment implements CoroutineScope, FailureHandler {

    /** [CoroutineScope]で使用する[Job]のインスタンスです。 */
    public final Job job = JobKt.Job(null);

    /** このフラグメントのリクエストです(破棄時に取り消されます)。 */
    public final LifecycleDispatcher wePayAPI = new LifecycleDispatcher();

    /**
     * Every non-null failure reaches this handler in handleFailure, and it renders the failure
     * again in renderFailure.
     */
    public final FailureHandler failureHandler = new FailureHandler.BaseFailureHandler();

    @Override
    public CoroutineContext getCoroutineContext() {
        // Each call builds a new context, but they all share the one job, so cancelling it stops
        // every coroutine launched from this scope.
        return job.plus(Dispatchers.getMain());
    }

    public AbstractFragment() {
        super();
        // bundleを初期化する
        setArguments(new Bundle());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending requests are released before the job is cancelled; the job is final and never
        // recreated, so coroutines launched after this are cancelled at once.
        wePayAPI.release();
        job.cancel((CancellationException) null);
    }

    @Override
    public void handleFailure(@Nullable Failure failure) {
        // Loading is cleared even for a null failure, which then stops here without any rendering.
        handlerLoading(false);
        if (failure == null) return;
        failureHandler.handleFailure(failure);
        renderFailure(failure);
    }

    public void handlerLoading(boolean isLoading) {
        FragmentActivity activity = getActivity();
        // Nothing happens when the fragment is detached or the activity is destroyed, and only
        // activities implementing UI show loading.
        if (activity != null && !activity.isDestroyed()) {
            if (activity instanceof UI) {
                ((UI) activity).handlerLoading(isLoading);
            }
        }
    }

    @Override
    public void renderFailure(@NotNull Failure failure) {
        failureHandler.renderFailure(failure);
        FragmentActivity activity = getActivity();
        if (activity != null && !activity.isDestroyed()) {
            ContextKt.showToast(activity, failure.getCause(), Toast.LENGTH_SHORT);
        }
    }

    public WidgetDecoration buttonDecoration;
    @NonNull
    public WidgetDecoration getButtonDecoration() {
        // The delegate is built on the first call from the registry's BUTTON entry and is cached
        // in the public field for later calls.
        WidgetDecoration c = buttonDecoration;
        if (c == null) {
            WidgetDecoration decoration = DecorationRegistry.INSTANCE.getDecorations().get(WidgetCate.BUTTON);
            c= new WidgetDecorationDelegate(decoration);
        }
        buttonDecoration = c;
        return c;
    }
}
