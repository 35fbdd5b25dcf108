package com.ralnoria.common.util.hawk;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralnoria.common.base.BaseApplication;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 键值存储：值用 Gson 转成 JSON 存进 SharedPreferences，同时记下值的类型（列表记元素类型），
 * 取出时按原类型还原。存在 BaseApplication 的 Context 之下。
 */
public final class Hawk {

    private static final String NAME = "Hawk";
    private static final Gson GSON = new Gson();
    private Hawk() {
    }

    private static SharedPreferences preferences() {
        return BaseApplication.getAppContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存；value 为 null 时删除该键
     */
    public static <T> boolean put(String key, T value) {
        if (value == null) {
            return delete(key);
        }
        JsonObject stored = new JsonObject();
        stored.addProperty("type", value.getClass().getName());
        if (value instanceof Collection && !((Collection<?>) value).isEmpty()) {
            Object first = ((Collection<?>) value).iterator().next();
            if (first != null) {
                stored.addProperty("item", first.getClass().getName());
            }
        } else if (value instanceof Map && !((Map<?, ?>) value).isEmpty()) {
            Map.Entry<?, ?> first = ((Map<?, ?>) value).entrySet().iterator().next();
            if (first.getValue() != null) {
                stored.addProperty("item", first.getValue().getClass().getName());
            }
        }
        stored.add("value", GSON.toJsonTree(value));
        return preferences().edit().putString(key, stored.toString()).commit();
    }

    /**
     * 没有该键（或无法还原）时返回 null
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(String key) {
        String json = preferences().getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            JsonObject stored = JsonParser.parseString(json).getAsJsonObject();
            Class<?> type = Class.forName(stored.get("type").getAsString());
            JsonElement value = stored.get("value");
            Class<?> item = stored.has("item") ? Class.forName(stored.get("item").getAsString()) : null;
            if (Collection.class.isAssignableFrom(type)) {
                Collection<Object> collection = (Collection<Object>) newContainer(type, ArrayList.class);
                for (JsonElement element : value.getAsJsonArray()) {
                    collection.add(item == null ? GSON.fromJson(element, Object.class) : GSON.fromJson(element, item));
                }
                return (T) collection;
            }
            if (Map.class.isAssignableFrom(type)) {
                Map<String, Object> map = (Map<String, Object>) newContainer(type, HashMap.class);
                for (Map.Entry<String, JsonElement> entry : value.getAsJsonObject().entrySet()) {
                    map.put(entry.getKey(), item == null ? GSON.fromJson(entry.getValue(), Object.class) : GSON.fromJson(entry.getValue(), item));
                }
                return (T) map;
            }
            return (T) GSON.fromJson(value, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T get(String key, T defaultValue) {
        T value = get(key);
        return value == null ? defaultValue : value;
    }

    public static boolean delete(String key) {
        return preferences().edit().remove(key).commit();
    }

    public static boolean contains(String key) {
        return preferences().contains(key);
    }

    private static Object newContainer(Class<?> type, Class<?> fallback) throws Exception {
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            return fallback.getDeclaredConstructor().newInstance();
        }
    }
}
