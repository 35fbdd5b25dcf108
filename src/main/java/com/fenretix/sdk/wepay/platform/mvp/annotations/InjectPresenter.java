package com.fenretix.sdk.wepay.platform.mvp.annotations;

import com.fenretix.sdk.wepay.platform.mvp.BasePresenter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The presenters that {@code MVPHelper} makes and binds to the annotated view, in this order. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface InjectPresenter {
    Class<? extends BasePresenter>[] value();
}
