package com.dormeren.ui.login;

import io.reactivex.functions.Consumer;

/**
 * 请求成功的回调，可直接交给 startTask
 */
public interface Callback<T> extends Consumer<T> {

    void onCallback(T t);

    @Override
    default void accept(T t) {
        onCallback(t);
    }
}
