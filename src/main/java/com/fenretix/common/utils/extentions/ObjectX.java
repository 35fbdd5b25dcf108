package com.fenretix.common.utils.extentions;

import com.fenretix.common.utils.function.Consumer;
import com.fenretix.common.utils.function.Function;
import com.fenretix.common.utils.function.Supplier;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/** Null-safe calls on a value that may be missing. */
public final class ObjectX {

    private ObjectX() {
    }

    public static boolean isNull(Object o) {
        return o == null;
    }

    public static boolean isNonNull(Object o) {
        return o != null;
    }

    /** Runs consumer on t when t is there. */
    public static <T> void safeRun(T t, Consumer<T> consumer) {
        if (t != null && consumer != null) {
            consumer.accept(t);
        }
    }

    /** function of t, or null when t is missing. */
    public static <T, R> R safeRun(T t, Function<T, R> function) {
        return safeRun(t, function, null);
    }

    /** function of t, or def when t is missing. */
    public static <T, R> R safeRun(T t, Function<T, R> function, R def) {
        return t == null ? def : function.apply(t);
    }

    /** Runs consumer on t; a missing t is an error. */
    public static <T> void safeRunOrThrow(T t, Consumer<T> consumer) {
        if (t == null) {
            throw new NullPointerException("safeRunOrThrow on a null value");
        }
        consumer.accept(t);
    }

    /** Two steps, each skipped (giving null) when its input is missing. */
    public static <T, R, S> S safeConvert(T t, Function<T, R> first, Function<R, S> second) {
        R r = safeRun(t, first);
        return safeRun(r, second);
    }

    public static <T> T optional(T t, T def) {
        return t == null ? def : t;
    }

    public static <T> T elif(boolean condition, Supplier<T> then, Supplier<T> otherwise) {
        return condition ? then.get() : otherwise.get();
    }

    /** The future's value, or def when it failed, was cancelled or gave null. */
    public static <T> T get(Future<T> future, T def) {
        if (future == null) return def;
        try {
            return optional(future.get(), def);
        } catch (Exception e) {
            return def;
        }
    }

    /** As {@link #get(Future, Object)}, waiting at most the given time. */
    public static <T> T get(Future<T> future, T def, long timeout, TimeUnit unit) {
        if (future == null) return def;
        try {
            return optional(future.get(timeout, unit), def);
        } catch (Exception e) {
            return def;
        }
    }

    /** Closes each closeable and ends each process given; missing ones and failures are skipped. */
    public static void autoClose(Object... resources) {
        if (resources == null) return;
        for (Object resource : resources) {
            try {
                if (resource instanceof AutoCloseable) {
                    ((AutoCloseable) resource).close();
                } else if (resource instanceof Process) {
                    ((Process) resource).destroy();
                }
            } catch (Exception ignored) {
            }
        }
    }
}
