package com.fenretix.sdk.wepay.platform.app.delegate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Asks for the annotated class's fields to be filled: @FindViewById views, @InjectDelegate delegates. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ScanField {
}
