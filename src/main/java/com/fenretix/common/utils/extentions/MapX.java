package com.fenretix.common.utils.extentions;

import android.util.Pair;

import com.fenretix.common.utils.function.Function;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** Maps built from pairs. */
public final class MapX {

    private MapX() {
    }

    @SafeVarargs
    public static <K, V> Map<K, V> toMap(Pair<? extends K, ? extends V>... pairs) {
        return append(new LinkedHashMap<>(), pairs);
    }

    public static Map<String, Object> toMap(String key, Object value) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(key, value);
        return map;
    }

    /** A map of "key:value" entries, split at the first colon (an entry without one maps to ""). */
    public static Map<String, Object> toMap(String[] entries) {
        Map<String, Object> map = new LinkedHashMap<>();
        if (entries == null) return map;
        for (String entry : entries) {
            int i = entry.indexOf(':');
            if (i < 0) map.put(entry, "");
            else map.put(entry.substring(0, i), entry.substring(i + 1));
        }
        return map;
    }

    /** A new map holding map's entries and then the pairs. */
    @SafeVarargs
    public static <K, V> Map<K, V> append(Map<K, V> map, Pair<? extends K, ? extends V>... pairs) {
        Map<K, V> out = map == null ? new LinkedHashMap<>() : new LinkedHashMap<>(map);
        if (pairs != null) {
            for (Pair<? extends K, ? extends V> pair : pairs) out.put(pair.first, pair.second);
        }
        return out;
    }

    public static <K, V> Map<K, V> associateBy(Collection<? extends V> values, Function<V, K> key) {
        Map<K, V> out = new HashMap<>();
        if (values == null) return out;
        for (V v : values) out.put(key.apply(v), v);
        return out;
    }
}
