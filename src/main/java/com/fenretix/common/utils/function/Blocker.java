package com.fenretix.common.utils.function;

/** A block of work with no input and no result, run when its owner decides. */
public interface Blocker {
    void block();
}
