/*
 * Looks up one annotation of a given type by reflection, on an enum constant, on an object's
 * runtime class, or on a public field of that class. Each lookup compares annotationType() for
 * exact equality. It returns null when an input is null, the field is missing or no annotation
 * matches, and it finds only annotations retained at runtime.
 */
package com.fenretix.sdk.wepay.base.extentions;

import android.text.TextUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

/**
 * @Description: 注解帮助类
 */
public class AnnotationX {
    public static <T extends Annotation> T getAnnotation(Enum<?> e, Class<T> annotationClass) {
        //判断合法性
        if (e == null || annotationClass == null) {
            return null;
        }

        try {
            Class<?> aClass = e.getClass();
            // Enum constants are public static fields named after the constant, so name() finds
            // the field that carries annotations such as FieldType on BatchColumns.
            Field field = aClass.getField(e.name());
            field.setAccessible(true);
            Annotation[] annotations = field.getDeclaredAnnotations();
            field.setAccessible(false);
            if (annotations != null && annotations.length > 0) {
                for (Annotation annotation : annotations) {
                    // The class is an exact match, so the cast below always yields the requested
                    // annotation type.
                    if (annotation.annotationType() == annotationClass) {
                        return (T) annotation;
                    }
                }
            }
        } catch (NoSuchFieldException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static <T extends Annotation> T getAnnotation(Object classType, Class<T> annotationClass) {
        //判断合法性
        if (classType == null || annotationClass == null) {
            return null;
        }

        //获取对象的注解（类）
        Class<?> aClass = classType.getClass();
        // These are declared annotations only, so ones the class inherits from a superclass
        // through @Inherited are not returned.
        Annotation[] annotations = aClass.getDeclaredAnnotations();
        if (annotations != null && annotations.length > 0) {
            for (Annotation annotation : annotations) {
                if (annotation.annotationType() == annotationClass) {
                    return (T) annotation;
                }
            }
        }
        return null;
    }

    public static <T extends Annotation> T getAnnotation(Object classType, String fieldName, Class<T> annotationClass) {
        //判断合法性
        if (classType == null || TextUtils.isEmpty(fieldName) || annotationClass == null) {
            return null;
        }


        //获取对象的注解（字段）
        try {
            Class<?> _class = classType.getClass();
            // getField sees public fields only, including inherited ones; a non-public field name
            // ends in the NoSuchFieldException branch and returns null.
            Field field = _class.getField(fieldName);
            Annotation[] annotations = field.getDeclaredAnnotations();
            if (annotations != null && annotations.length > 0) {
                for (Annotation annotation : annotations) {
                    if (annotation.annotationType() == annotationClass) {
                        return (T) annotation;
                    }
                }
            }
        } catch (NoSuchFieldException ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
