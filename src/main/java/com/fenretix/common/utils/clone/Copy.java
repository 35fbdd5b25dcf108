package com.fenretix.common.utils.clone;

import java.util.Map;

/** A value object that makes changed copies of itself: from another instance, or from named properties. */
public interface Copy<T> {

    T copy(T source);

    T copy(Map<String, ?> property);
}
