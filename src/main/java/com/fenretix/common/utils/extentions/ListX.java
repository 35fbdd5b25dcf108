package com.fenretix.common.utils.extentions;

import com.fenretix.common.utils.function.Function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/** List operations that give new lists and never fail on a missing list. */
public final class ListX {

    private ListX() {
    }

    public static <T> T find(Collection<T> list, Function<T, Boolean> predicate) {
        if (list == null) return null;
        for (T t : list) {
            if (Boolean.TRUE.equals(predicate.apply(t))) return t;
        }
        return null;
    }

    public static <T> boolean any(Collection<T> list, Function<T, Boolean> predicate) {
        return find(list, predicate) != null;
    }

    public static <T> List<T> filter(Collection<T> list, Function<T, Boolean> predicate) {
        List<T> out = new ArrayList<>();
        if (list == null) return out;
        for (T t : list) {
            if (Boolean.TRUE.equals(predicate.apply(t))) out.add(t);
        }
        return out;
    }

    public static <T, R> List<R> map(Collection<T> list, Function<T, R> transform) {
        List<R> out = new ArrayList<>();
        if (list == null) return out;
        for (T t : list) out.add(transform.apply(t));
        return out;
    }

    public static <T, R> List<R> mapNotNull(Collection<T> list, Function<T, R> transform) {
        List<R> out = new ArrayList<>();
        if (list == null) return out;
        for (T t : list) {
            R r = transform.apply(t);
            if (r != null) out.add(r);
        }
        return out;
    }

    public static <T, R> List<R> flatMap(Collection<T> list, Function<T, ? extends Collection<R>> transform) {
        List<R> out = new ArrayList<>();
        if (list == null) return out;
        for (T t : list) out.addAll(transform.apply(t));
        return out;
    }

    public static <T> List<T> filterNotNull(Collection<T> list) {
        return filter(list, t -> t != null);
    }

    public static <T> List<T> reversed(Collection<T> list) {
        List<T> out = list == null ? new ArrayList<>() : new ArrayList<>(list);
        Collections.reverse(out);
        return out;
    }

    public static <T> T first(List<T> list) {
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    public static <T> T last(List<T> list) {
        return list == null || list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** The part from start (inclusive) to end (exclusive), cut to the list's bounds. */
    public static <T> List<T> subList(List<T> list, int start, int end) {
        if (list == null) return new ArrayList<>();
        int from = Math.max(0, Math.min(start, list.size()));
        int to = Math.max(from, Math.min(end, list.size()));
        return new ArrayList<>(list.subList(from, to));
    }
}
