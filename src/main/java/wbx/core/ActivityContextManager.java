/*
 * Tracks the app's activities and tells listeners when one comes to the top, stops or is
 * destroyed, and when the whole app enters the foreground or background. The nested
 * ActivityCallbacks is the entry point: its start and stop hooks move a started counter whose 0/1
 * transitions reach the BizEventListener observers. Resume, stop and destroy of non-ignored
 * activities go through the public *2 methods into a stack of soft references guarded by a fair
 * read-write lock. Queries read that stack newest-last and skip cleared or destroyed entries. The
 * class also keeps a CardBean persisted to shared preferences and three lazily made handlers.
 */
package wbx.core;


import wbx.core.BizEventListener;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.fenretix.sdk.wepay.core.permission.FenretixPermissionActivity;
import com.fenretix.common.utils.extentions.AndroidX;
import com.fenretix.common.utils.extentions.ListX;
import com.fenretix.common.utils.extentions.LockX;
import com.fenretix.common.utils.extentions.ObjectX;
import com.fenretix.common.utils.property.Delegates;
import com.fenretix.common.utils.property.Lazy;
import com.fenretix.sdk.wepay.domain.bean.CardBean;
import com.fenretix.sdk.wepay.kernel.installer.WbxInstaller;
import com.fenretix.sdk.wepay.utlis.PLogUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Stack;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class ActivityContextManager {

    public static final class Holder {
        /**
         * Created once, when Holder is first touched; getInstance and both holder classes hand out
         * this same object.
         */
        public static final ActivityContextManager instance = new ActivityContextManager();
        // Callers read the holder under both spellings.
        public static final ActivityContextManager INSTANCE = instance;
    }

    // The same single manager, as other callers name its holder.
    public static final class InstanceHolder {
        public static final ActivityContextManager INSTANCE = Holder.instance;
        public static final ActivityContextManager instance = Holder.instance;
    }

    public static ActivityContextManager getInstance() {
        return Holder.instance;
    }

    // Each read clears the held reference and returns a copy of its object made by a serialization round trip
    public final Delegates<Reference<Object>> softCache = new Delegates<Reference<Object>>(new SoftReference<>(null)) {

        @Override
        public Reference<Object> getValue() {
            // A missing or cleared reference yields null. Otherwise the object is written to a
            // byte array, the held reference is cleared, and a new SoftReference around the
            // deserialized copy is returned. The stored reference itself is not replaced, so a
            // second read finds it cleared and returns null. If writeObject throws (for example, a
            // non-Serializable object), clear is never reached and the original reference comes
            // back still holding its object.
            Reference<Object> reference = super.getValue();
            if (reference == null || reference.get() == null) {
                return null;
            }

            ObjectOutputStream oos = null;
            ObjectInputStream ois = null;
            ByteArrayOutputStream baos = null;
            ByteArrayInputStream bais = null;
            try {
                baos = new ByteArrayOutputStream();
                oos = new ObjectOutputStream(baos);
                oos.writeObject(reference.get());
                reference.clear();

                bais = new ByteArrayInputStream(baos.toByteArray());
                ois = new ObjectInputStream(bais);
                return new SoftReference<>(ois.readObject());
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                ObjectX.autoClose(ois, bais, oos, baos);
            }
            return reference;
        }
    };

    /**
     * Feeds the stack and the started count once it is registered as the Application's lifecycle
     * callbacks.
     */
    public final ActivityCallbacks lifecycleCallbacks = new ActivityCallbacks();
    /**
     * Fair lock over the stack and observer lists: pushes, removals and observer changes take the
     * write lock, while finishing activities and state notifications take the read lock.
     */
    public final Lazy<ReadWriteLock> lock = new Lazy<>(() -> new ReentrantReadWriteLock(true));
    /**
     * Each handler is built on its first getValue. The name carries this manager's hashCode, so
     * handlers of different managers get distinct names. Task and loader run at background
     * priority, and work runs at foreground priority.
     */
    public final Lazy<Handler> taskHandler = new Lazy<>(this::createTaskHandler);
    public final Lazy<Handler> loaderHandler = new Lazy<>(this::createLoaderHandler);
    public final Lazy<Handler> workHandler = new Lazy<>(this::createWorkHandler);
    /**
     * Oldest at the bottom; the top is the most recently resumed non-ignored activity. Soft
     * references can be cleared, so readers map through Reference::get and drop nulls.
     */
    public final Stack<Reference<Activity>> activityStack;
    public final List<ActivityLifecycleListener> topObservers;
    public final List<BizEventListener> stateObservers;
    public final Delegates<CardBean> cardBeanCache;
    /**
     * Classes skipped by resume, stop and destroy tracking, seeded with the permission activity.
     */
    public final Set<Class <? extends Activity>> ignoredActivities;
    /**
     * Count of started but not yet stopped activities, ignored ones included; each change goes to
     * onStartedCountChanged.
     */
    public final Delegates<Integer> startedCount;

    public ActivityContextManager() {
        activityStack       = new Stack<>();
        topObservers        = Collections.synchronizedList(new ArrayList<>());
        stateObservers      = Collections.synchronizedList(new ArrayList<>());
        // Built from loadCardBean and saveCardBean, which read and write the serialized bean as
        // Base64 under CARD_BEAN in the private WBX_CACHE preferences.
        cardBeanCache       = new Delegates<>(this::loadCardBean, null, this::saveCardBean);
        ignoredActivities   = new HashSet<>(Arrays.asList(
                FenretixPermissionActivity.class
        ));
        startedCount        = new Delegates<>(0, this::onStartedCountChanged);
    }

    private CardBean loadCardBean() {
        // A missing, empty or undecodable stored value yields null; read failures are only
        // printed.
        final SharedPreferences sp = WbxInstaller.appContext.getSharedPreferences("WBX_CACHE", Context.MODE_PRIVATE);
        String base64Card = sp.getString("CARD_BEAN", null);
        if (!TextUtils.isEmpty(base64Card)) {
            ObjectInputStream ois = null;
            ByteArrayInputStream bais = null;
            try {
                byte[] out = Base64.decode(base64Card, Base64.DEFAULT);
                bais = new ByteArrayInputStream(out);
                ois = new ObjectInputStream(bais);
                return (CardBean) ois.readObject();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                ObjectX.autoClose(ois, bais);
            }
        }
        return null;
    }

    public Context getContext() {
        return WbxInstaller.appContext;
    }

    /**
     * Stores through apply, so the disk write happens asynchronously. A serialization failure is
     * only printed, and the previously stored value stays.
     */
    private void saveCardBean(CardBean oldValue, CardBean newValue) {
        ObjectOutputStream oos = null;
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(newValue);

            SharedPreferences sp = WbxInstaller.appContext.getSharedPreferences("WBX_CACHE", Context.MODE_PRIVATE);
            String localCard = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            sp.edit().putString("CARD_BEAN", localCard).apply();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ObjectX.autoClose(oos, baos);
        }
    }

    /**
     * Duplicates are allowed in both lists: an observer added twice is notified twice and needs
     * two removals.
     */
    private Boolean registerStateObserver(BizEventListener observer) {
        return this.stateObservers.add(observer);
    }

    private Boolean registerTopObserver(ActivityLifecycleListener observer) {
        return this.topObservers.add(observer);
    }

    // The started count going 1 -> 0 or 0 -> 1 marks the app leaving or entering the foreground
    private void onStartedCountChanged(Integer oldValue, Integer newValue) {
        // Example: switching screens starts B (1 → 2) before A stops (2 → 1), so no event fires.
        // Only the last stop (1 → 0) or the first start (0 → 1) fires one.
        if (oldValue == 1 && newValue == 0) {
            onEnterBackground();
        } else if (oldValue == 0 && newValue == 1) {
            onEnterForeground();
        }
    }

    private Boolean unregisterStateObserver(BizEventListener observer) {
        return this.stateObservers.remove(observer);
    }

    private Boolean unregisterTopObserver(ActivityLifecycleListener observer) {
        return this.topObservers.remove(observer);
    }

    private void finishActivitiesOf(Class<? extends Activity>[] activities) {
        // Keeps live stacked activities whose exact class is one of the given classes; subclasses
        // don't match.
        final List<Activity> filter = ListX.filter(ListX.mapNotNull(activityStack, Reference::get), context -> ListX.any(Arrays.asList(activities), activity -> !context.isDestroyed() && activity == context.getClass()));
        for (Activity finish : filter.toArray(new Activity[0])) {
            if (!finish.isDestroyed()) {
                synchronized (ActivityContextManager.class) {
                    if (!finish.isDestroyed()) {
                        finish.finish();
                    }
                }
            }
        }
    }

    /**
     * Moves the activity to the top of the stack and tells the top observers, unless it is already
     * on top.
     */
    private void pushTopActivity(Activity activity) {
        Reference<Activity> topContext = null;
        if (activityStack.size() > 0) {
            topContext = activityStack.peek();
        }
        Reference<Activity> find = ListX.find(activityStack, context -> context.get() == activity);
        // Example: with stack [A, B] and A resumed, the top is B and A is found, so A's entry is
        // removed and A is pushed, giving [B, A]. Resuming B while B is on top changes nothing and
        // notifies no one.
        if (topContext != null && topContext.get() != activity && find != null) {
            activityStack.remove(find);
        }
        if (topContext == null || topContext.get() != activity) {
            activityStack.push(new SoftReference<>(activity));
            for (ActivityLifecycleListener observer : topObservers.toArray(new ActivityLifecycleListener[0])) {
                observer.onTopActivity(activity);
            }
        }
    }

    /**
     * Observers hear of the destroy before the stack is cleaned.
     */
    private void disposeActivity(Activity activity) {
        for (ActivityLifecycleListener observer : this.topObservers.toArray(new ActivityLifecycleListener[0])) {
            observer.onDestroyActivity(activity);
        }
        PLogUtil.d("TopContextObserver #### begin dispose context, stack size = " + activityStack.size());
        final int last;
        final int index = last = activityStack.size() - 1;
        // The loop runs down to index 0, so the bottom entry is checked as well.
        for (int i = index; i >= 0; i--) {
            Reference<Activity> activityRef = activityStack.get(i);
            // Removes every stacked entry of the same class that is already destroyed, not only
            // this instance. Walking down from the top keeps the lower indices valid after a
            // removal. Example: in [A1, B, A2] with both A instances destroyed, destroying A2
            // removes A2 and then A1.
            if (activityRef.get() != null && activityRef.get().getClass() == activity.getClass()
                    && activityRef.get().isDestroyed() && activityStack.remove(activityRef)) {
                // The logged order is the distance from the top when the loop began, 0 for the top
                // entry.
                PLogUtil.d(String.format(Locale.CHINA, "TopContextObserver The \"%s\"(order:%d) is removed from the stack isDestroyed.",
                        activityRef.get().getClass(), last - i));
            }
        }
    }

    private void onActivityStoppedNotify(Activity activity) {
        for (ActivityLifecycleListener observer : topObservers.toArray(new ActivityLifecycleListener[0])) {
            observer.onStopActivity(activity);
        }
    }

    private Handler createTaskHandler() {
        return AndroidX.newHandler("WBX_TASK_HANDLER_".concat(String.valueOf(hashCode())), Process.THREAD_PRIORITY_BACKGROUND);
    }

    private Handler createLoaderHandler() {
        return AndroidX.newHandler("WBX_TASK_LOADER_HANDLER_".concat(String.valueOf(hashCode())), Process.THREAD_PRIORITY_BACKGROUND);
    }

    private Handler createWorkHandler() {
        return AndroidX.newHandler("WBX_WORK_HANDLER_".concat(String.valueOf(hashCode())), Process.THREAD_PRIORITY_FOREGROUND);
    }

    private void notifyStateStarted() {
        // Reversed, so the most recently registered observer hears first.
        for (BizEventListener observer : ListX.reversed(stateObservers)) {
            observer.onEnterForeground();
        }
    }

    private void notifyStateStopped() {
        for (BizEventListener observer : ListX.reversed(stateObservers)) {
            observer.onEnterBackground();
        }
    }

    /**
     * Returns the newest live activity whose class is exactly clazz, or null.
     */
    public <T extends Activity> T findActivity(Class<T> clazz) {
        final Activity activity = ListX.find(ListX.reversed(ListX.mapNotNull(activityStack, Reference::get)),
                candidate -> !candidate.isDestroyed() && candidate.getClass() == clazz);
        return activity == null ? null : (T) activity;
    }

    /**
     * With true, returns tracked activities whose class is in AppConfig's ignored activities; with
     * false, the rest. Destroyed activities are not filtered out.
     */
    public final List<Activity> getActivitiesByIgnored(boolean needIgnored) {
        final Collection<?> ignored = new ArrayList<>(AppConfig.getInstance().getIgnoredActivities());
        return ListX.filter(ListX.mapNotNull(activityStack, Reference::get),
                activity -> needIgnored == ignored.contains(activity.getClass()));
    }

    /**
     * Returns matches newest first. With 5 matches: limit 3 gives the 3 newest, limit 8 gives all
     * 5 (size below the limit), and limit 5 or any limit ≤ 0 also gives all 5.
     */
    public List<Activity> getActivities(Class<? extends Activity>[] activities, int limit) {
        final List<Activity> filter = ListX.filter(ListX.reversed(ListX.mapNotNull(activityStack, Reference::get)),
                activity -> !activity.isDestroyed() && ListX.any(Arrays.asList(activities), clazz -> activity.getClass() == clazz));
        if (filter.size() < limit) {
            return filter.subList(0, filter.size());
        }
        return filter.size() > limit && limit > 0 ? filter.subList(0, limit) : filter;
    }

    public final void onActivityResumed2(Activity activity) {
        LockX.write(lock.getValue(), () -> pushTopActivity(activity));
    }

    public void finishActivities(Class<? extends Activity>[] activities) {
        // Only the read lock is taken, because finishing does not touch the stack. The destroy
        // callback later removes the entries under the write lock.
        LockX.read(lock.getValue(), () -> finishActivitiesOf(activities));
    }

    public CardBean getCardBean() {
        return cardBeanCache.getValue();
    }

    public final void onActivityDestroyed2(Activity activity) {
        LockX.write(lock.getValue(), () -> disposeActivity(activity));
    }

    public Handler getTaskHandler() {
        return taskHandler.getValue();
    }

    public void addStateObserver(BizEventListener observer) {
        // The write lock makes registration wait until any state notification holding the read
        // lock has finished.
        LockX.write(lock.getValue(), () -> registerStateObserver(observer));
    }

    public void addTopObserver(ActivityLifecycleListener observer) {
        LockX.write(lock.getValue(), () -> registerTopObserver(observer));
    }

    public Handler getLoaderHandler() {
        return loaderHandler.getValue();
    }

    public void removeStateObserver(BizEventListener observer) {
        LockX.write(lock.getValue(), () -> unregisterStateObserver(observer));
    }

    public void removeTopObserver(ActivityLifecycleListener observer) {
        LockX.write(lock.getValue(), () -> unregisterTopObserver(observer));
    }

    public Handler getWorkHandler() {
        return workHandler.getValue();
    }

    public final void onActivityStopped2(Activity activity) {
        LockX.write(lock.getValue(), () -> onActivityStoppedNotify(activity));
    }

    /**
     * Pops destroyed activities off the top and recurses until a live one is found. An empty stack
     * makes peek throw EmptyStackException, which is caught and turned into null. A cleared
     * reference on top also yields null, and that entry is not popped.
     */
    public Activity getTopActivity() {
        try {
            Reference<Activity> activityReference = activityStack.peek();
            if (activityReference.get() != null && activityReference.get().isDestroyed()) {
                activityStack.pop();
                return getTopActivity();
            }
            if (activityReference.get() != null) {
                return activityReference.get();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the live activity just below the newest live one, or null when fewer than two live
     * entries remain.
     */
    public Activity getPreviousActivity() {
        final List<Activity> filter = ListX.filter(ListX.reversed(ListX.mapNotNull(activityStack, Reference::get)),
                activity -> !activity.isDestroyed());
        if (filter.isEmpty() || filter.size() == 1) {
            return null;
        }
        return filter.get(1);
    }

    /**
     * Notifications share the read lock, so several can run together while observer adds and
     * removes wait.
     */
    public final void onEnterForeground() {
        LockX.read(lock.getValue(), this::notifyStateStarted);
    }

    public final void onEnterBackground() {
        LockX.read(lock.getValue(), this::notifyStateStopped);
    }

    public class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Counted for every activity, ignored ones included.
            startedCount.setValue(startedCount.getValue() + 1);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Ignored classes never enter the stack, so they can never become the top activity.
            if (ListX.any(ignoredActivities, clazz -> clazz == activity.getClass())) {
                return;
            }
            Log.i("WBX-CONTEXT", "onActivityResumed -> " + activity);
            onActivityResumed2(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Decremented before the ignore check, so every start is matched by a stop and the
            // count can return to 0.
            startedCount.setValue(startedCount.getValue() - 1);
            if (ListX.any(ignoredActivities, clazz -> clazz == activity.getClass())) {
                return;
            }
            Log.i("WBX-CONTEXT", "onActivityStopped -> " + activity);
            onActivityStopped2(activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) { }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Ignored classes were never pushed, so their destroy is not passed on.
            if (ListX.any(ignoredActivities, clazz -> clazz == activity.getClass())) {
                return;
            }
            Log.i("WBX-CONTEXT", "onActivityDestroyed -> " + activity);
            onActivityDestroyed2(activity);
        }
    }
}
