package com.ralnoria.common.util;

import android.app.Activity;

import java.util.Stack;

/**
 * activity栈管理
 */
public class AppManager {

    private static final AppManager sInstance = new AppManager();

    private final Stack<Activity> mActivityStack = new Stack<>();

    public static AppManager get() {
        return sInstance;
    }

    private AppManager() {
    }

    public void addActivity(Activity activity) {
        if (!mActivityStack.contains(activity)) {
            mActivityStack.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        mActivityStack.remove(activity);
    }

    /**
     * 结束所有activity，从栈顶开始
     */
    public void finishAllActivity() {
        Stack<Activity> copy = new Stack<>();
        copy.addAll(mActivityStack);
        mActivityStack.clear();
        for (int i = copy.size() - 1; i >= 0; i--) {
            Activity activity = copy.get(i);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
