package com.fenretix.common.utils;

import java.util.Set;

/** Finds which method called into a helper, for the behaviour tracker's records. */
public final class StackTraceUtils {

    private StackTraceUtils() {
    }

    /**
     * "Class#method:line" of the nearest caller on this thread's stack whose class is not one of
     * ignoredClasses (nor this class or Thread), or def when there is none.
     */
    public static String getMethod(Set<String> ignoredClasses, String def) {
        for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
            String cls = element.getClassName();
            if (cls.equals(Thread.class.getName()) || cls.equals(StackTraceUtils.class.getName())) continue;
            if (ignoredClasses != null && ignoredClasses.contains(cls.replace('$', '.'))) continue;
            if (ignoredClasses != null && ignoredClasses.contains(cls)) continue;
            return cls + "#" + element.getMethodName() + ":" + element.getLineNumber();
        }
        return def;
    }
}
