package com.fenretix.common.utils.function;

/** Takes three values and returns nothing. */
public interface Consumer2<A, B, C> {
    void accept(A a, B b, C c);
}
