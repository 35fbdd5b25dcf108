package com.fenretix.common.utils.function;

/** Takes two values and returns nothing. */
public interface Consumer1<A, B> {
    void accept(A a, B b);
}
