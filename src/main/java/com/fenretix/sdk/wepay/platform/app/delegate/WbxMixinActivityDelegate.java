/*
 * Annotation for a type that lists lifecycle delegate classes; runtime retention lets code read it
 * by reflection while the app runs.
 */
package com.fenretix.sdk.wepay.platform.app.delegate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(java.lang.annotation.ElementType.TYPE)
@Retention(value = RetentionPolicy.RUNTIME)
public @interface WbxMixinActivityDelegate {

    /**
     * 代理类反射类
     */
    Class<? extends WbxActivityLifecycleDelegate>[] value();

    /**
     * 是否叠加代理类
     */
    boolean superimposeFlag() default false;

}
