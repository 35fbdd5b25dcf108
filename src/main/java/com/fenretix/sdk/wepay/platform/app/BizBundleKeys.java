/*
 * Holds the Intent extra keys that Navigation.toActivity uses to pass a business code and a stream
 * id to a page; the annotation itself is kept only in source.
 */
package com.fenretix.sdk.wepay.platform.app;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.SOURCE)
public @interface BizBundleKeys {
    /**
     * 业务码
     */
    String BIZ = "BIZ";

    /**
     * 流水ID
     */
    String STREAM_ID = "STREAM_ID";

    String EVOKE = "EVOKE";
}
