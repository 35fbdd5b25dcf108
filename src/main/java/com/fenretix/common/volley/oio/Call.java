package com.fenretix.common.volley.oio;

import com.android.volley.Response;

/** One call of an API method: run it once with {@link #execute()}, or cancel it. */
public interface Call<T> {

    /** Sends the request and waits for its answer; call it off the main thread. */
    Response<T> execute();

    ProtectedRequest request();

    void cancel();

    boolean isCanceled();
}
