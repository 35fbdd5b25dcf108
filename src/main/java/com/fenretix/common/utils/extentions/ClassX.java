package com.fenretix.common.utils.extentions;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/** Reflection calls by class and method name. */
public final class ClassX {

    private ClassX() {
    }

    public static Object newInstance(String className) throws ReflectiveOperationException {
        return newInstance(className, new Class<?>[0], new Object[0]);
    }

    public static Object newInstance(String className, Class<?>[] types, Object[] args) throws ReflectiveOperationException {
        Constructor<?> constructor = Class.forName(className).getConstructor(types);
        return constructor.newInstance(args);
    }

    public static Object method(Object target, String name) throws ReflectiveOperationException {
        return method(target, name, new Class<?>[0], new Object[0]);
    }

    public static Object method(Object target, String name, Class<?>[] types, Object[] args) throws ReflectiveOperationException {
        Method method = target.getClass().getMethod(name, types);
        return method.invoke(target, args);
    }
}
