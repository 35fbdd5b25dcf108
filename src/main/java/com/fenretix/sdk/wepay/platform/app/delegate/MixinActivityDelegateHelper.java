/*
 * Builds the set of delegate objects for one activity and fans each lifecycle callback out to
 * them. attach walks the activity's class chain for @WbxMixinActivityDelegate annotations, creates
 * the listed classes, merges the superimposed lists and then fills @InjectDelegate fields. attach
 * must run before any callback, because with an empty map every forwarder does nothing. Delegates
 * are kept in insertion order, which fixes both the dispatch order and which delegate getDelegate
 * returns first. Creation-side callbacks are skipped while the activity is finishing.
 */
package com.fenretix.sdk.wepay.platform.app.delegate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenretix.sdk.wepay.utlis.PLogUtil;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Stack;

public final class MixinActivityDelegateHelper implements WbxActivityLifecycleDelegate {
    /**
     * Keyed by implementation class, not by interface, so there is one instance per class and a
     * class listed twice is created once.
     */
    private final LinkedHashMap<Class<? extends WbxActivityLifecycleDelegate>, WbxActivityLifecycleDelegate> mDelegates = new LinkedHashMap<>();
    /**
     * Holds maps gathered from annotations with superimposeFlag set, pushed from the most derived
     * class upward, so the map from the class nearest the base is popped first.
     */
    private final Stack<LinkedHashMap<Class<? extends WbxActivityLifecycleDelegate>, WbxActivityLifecycleDelegate>> mSuperimposeStack = new Stack<>();

    // Fills @InjectDelegate fields of @ScanField delegates with the matching delegate instances.
    private void injectDelegates() {
        for (Map.Entry<Class<? extends WbxActivityLifecycleDelegate>, WbxActivityLifecycleDelegate> entry : this.mDelegates.entrySet()) {
            WbxActivityLifecycleDelegate delegate = entry.getValue();
            // Delegates without @ScanField are skipped entirely, and only fields declared on the
            // delegate's own class are scanned, not inherited ones.
            ScanField scan = delegate.getClass().getAnnotation(ScanField.class);
            if (scan == null) {
                continue;
            }

            for (Field field : delegate.getClass().getDeclaredFields()) {
                InjectDelegate annotation = field.getAnnotation(InjectDelegate.class);
                if (annotation != null) {
                    // The annotation names an implementation class, which matches the keys of
                    // mDelegates. If that class was not registered for this activity, the field is
                    // left untouched.
                    WbxActivityLifecycleDelegate injectDelegate = this.mDelegates.get(annotation.value());
                    if (injectDelegate != null) {
                        try {
                            field.setAccessible(true);
                            field.set(entry.getValue(), injectDelegate);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Accessibility is reset even when the set fails; a failed set is only
                            // printed, and the remaining fields are still processed.
                            field.setAccessible(false);
                        }
                    }
                }
            }
        }
    }

    private void injectInstance(Class<?> targetClass) {
        // The walk ends at android.app.Activity, and classes without the annotation are passed
        // over to their superclass.
        if (Activity.class != targetClass) {
            WbxMixinActivityDelegate delegate = targetClass.getAnnotation(WbxMixinActivityDelegate.class);
            if (delegate != null) {
                // Without superimposeFlag, instances go straight into mDelegates and the walk
                // stops at this class, so annotations higher in the chain are ignored.
                LinkedHashMap<Class<? extends WbxActivityLifecycleDelegate>, WbxActivityLifecycleDelegate> map = delegate.superimposeFlag() ? new LinkedHashMap<>() : null;

                for (int i = 0; i < delegate.value().length; ++i) {
                    // newInstance needs an accessible no-argument constructor. A class that cannot
                    // be created is logged and skipped, and the rest of the list is still built.
                    try {
                        Class clazz = delegate.value()[i];
                        if (delegate.superimposeFlag()) {
                            if (!map.containsKey(clazz)) {
                                map.put(clazz, (WbxActivityLifecycleDelegate) clazz.newInstance());
                            }
                        } else if (!this.mDelegates.containsKey(delegate.value()[i])) {
                            this.mDelegates.put(clazz, (WbxActivityLifecycleDelegate) clazz.newInstance());
                        }
                    } catch (Exception e) {
                        PLogUtil.e("Cannot instance delegate class", e);
                    }
                }

                if (delegate.superimposeFlag()) {
                    // With superimposeFlag set, the walk continues upward. Example: Child
                    // (superimposed, [A, B]) over Parent (not superimposed, [B, C]) pushes {A, B},
                    // then Parent puts B and C into mDelegates and stops. The merge then adds only
                    // A, giving the order B, C, A.
                    this.mSuperimposeStack.add(map);
                    this.injectInstance(targetClass.getSuperclass());
                }
            } else {
                this.injectInstance(targetClass.getSuperclass());
            }
        }
    }

    // Merges the stacked maps into mDelegates, keeping entries that are already present.
    private void superimposeDelegate() {
        // Maps are taken from the top of the stack, so maps from classes nearer the base are
        // merged first and their entries come earlier in the order.
        while (!this.mSuperimposeStack.isEmpty()) {
            LinkedHashMap<Class<? extends WbxActivityLifecycleDelegate>, WbxActivityLifecycleDelegate> withLowerPri = this.mSuperimposeStack.pop();
            for (Map.Entry<Class<? extends WbxActivityLifecycleDelegate>, WbxActivityLifecycleDelegate> entry : withLowerPri.entrySet()) {
                if (!this.mDelegates.containsKey(entry.getKey())) {
                    this.mDelegates.put(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    public void attach(Activity activity) {
        // Both collections are cleared so that a repeated attach rebuilds from scratch instead of
        // mixing with earlier instances.
        this.mDelegates.clear();
        this.mSuperimposeStack.clear();
        this.injectInstance(activity.getClass());
        this.superimposeDelegate();
        // Injection runs last because a field may name a delegate contributed by any class in the
        // chain, and the set is complete only after the merge.
        this.injectDelegates();
    }

    public <T> T getDelegate(Class<T> interfaceClass) {
        for (Map.Entry<Class<? extends WbxActivityLifecycleDelegate>, WbxActivityLifecycleDelegate> entry : this.mDelegates.entrySet()) {
            WbxActivityLifecycleDelegate delegate = entry.getValue();

            // getInterfaces lists only the interfaces the delegate's own class declares, so an
            // interface inherited from a superclass is never matched. Asking for
            // WbxActivityLifecycleDelegate always yields null.
            for (Class clz : delegate.getClass().getInterfaces()) {
                if (WbxActivityLifecycleDelegate.class != clz && interfaceClass == clz) {
                    return (T) delegate;
                }
            }
        }
        // Reached when no delegate declares the interface, including when attach has not run.
        return null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The created, started, resumed, initView, initViewData and newIntent callbacks are
        // dropped while the activity is finishing. The destroyed, paused, stopped, save, restore
        // and result callbacks are always forwarded.
        if (!activity.isFinishing()) {
            for (Map.Entry<Class<? extends WbxActivityLifecycleDelegate>, WbxActivityLifecycleDelegate> entry : this.mDelegates.entrySet()) {
                entry.getValue().onActivityCreated(activity, savedInstanceState);
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (Map.Entry<Class<? extends WbxActivityLifecycleDelegate>, WbxActivityLifecycleDelegate> entry : this.mDelegates.entrySet()) {
            entry.getValue().onActivityDestroyed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (Map.Entry<Class<? extends WbxActivityLifecycleDelegate>, WbxActivityLifecycleDelegate> entry : this.mDelegates.entrySet()) {
            entry.getValue().onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        for (Map.Entry<Class<? extends WbxActivityLifecycleDelegate>, WbxActivityLifecycleDelegate> entry : this.mDelegates.entrySet()) {
            entry.getValue().onActivityRestoreInstanceState(activity, savedInstanceState);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (Map.Entry<Class<? extends WbxActivityLifecycleDelegate>, WbxActivityLifecycleDelegate> entry : this.mDelegates.entrySet()) {
            entry.getValue().onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (!activity.isFinishing()) {
            for (Map.Entry<Class<? extends WbxActivityLifecycleDelegate>, WbxActivityLifecycleDelegate> entry : this.mDelegates.entrySet()) {
                entry.getValue().onActivityResumed(activity);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        for (Map.Entry<Class<? extends WbxActivityLifecycleDelegate>, WbxActivityLifecycleDelegate> entry : this.mDelegates.entrySet()) {
            entry.getValue().onActivitySaveInstanceState(activity, outState);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (!activity.isFinishing()) {
            for (Map.Entry<Class<? extends WbxActivityLifecycleDelegate>, WbxActivityLifecycleDelegate> entry : this.mDelegates.entrySet()) {
                entry.getValue().onActivityStarted(activity);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (Map.Entry<Class<? extends WbxActivityLifecycleDelegate>, WbxActivityLifecycleDelegate> entry : this.mDelegates.entrySet()) {
            entry.getValue().onActivityStopped(activity);
        }
    }

    @Override
    public void onInitView(Activity activity) {
        if (!activity.isFinishing()) {
            for (Map.Entry<Class<? extends WbxActivityLifecycleDelegate>, WbxActivityLifecycleDelegate> entry : this.mDelegates.entrySet()) {
                entry.getValue().onInitView(activity);
            }
        }
    }

    @Override
    public void onInitViewData(Activity activity, Bundle savedInstanceState) {
        if (!activity.isFinishing()) {
            for (Map.Entry<Class<? extends WbxActivityLifecycleDelegate>, WbxActivityLifecycleDelegate> entry : this.mDelegates.entrySet()) {
                entry.getValue().onInitViewData(activity, savedInstanceState);
            }
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        if (!activity.isFinishing()) {
            for (Map.Entry<Class<? extends WbxActivityLifecycleDelegate>, WbxActivityLifecycleDelegate> entry : this.mDelegates.entrySet()) {
                entry.getValue().onNewIntent(activity, intent);
            }
        }
    }
}
