package com.fenretix.common.utils.clone;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/** Field-by-field copies by reflection, for the {@link Copy} value objects. */
public final class CopyUtils {

    private CopyUtils() {
    }

    /** The instance fields of source by name. */
    public static Map<String, Object> toProperties(Object source) throws IllegalAccessException {
        Map<String, Object> properties = new HashMap<>();
        for (Field field : source.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) continue;
            field.setAccessible(true);
            properties.put(field.getName(), field.get(source));
        }
        return properties;
    }

    /**
     * A new instance of origin's class with the named fields taken from property where it has the
     * name, and from origin otherwise.
     */
    @SuppressWarnings("unchecked")
    public static <T> T copy(T origin, Map<String, ?> property, String[] names) throws ReflectiveOperationException {
        Class<T> type = (Class<T>) origin.getClass();
        Constructor<T> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        T copy = constructor.newInstance();
        for (String name : names) {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(copy, property.containsKey(name) ? property.get(name) : field.get(origin));
        }
        return copy;
    }
}
