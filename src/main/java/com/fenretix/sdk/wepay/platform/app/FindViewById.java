package com.fenretix.sdk.wepay.platform.app;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A view field filled from the id resource of the given name; an empty name is taken from the
 * field, less removeFirstLetter, with its first letter lower-cased when useFirstLetterHump.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FindViewById {
    String value() default "";

    String removeFirstLetter() default "";

    boolean useFirstLetterHump() default false;
}
