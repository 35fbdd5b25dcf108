package com.fenretix.common.volley.toolbox;

import com.android.volley.VolleyError;

/** The request was cancelled before it had an answer. */
public class CancelError extends VolleyError {

    public CancelError() {
        super("Request cancelled");
    }
}
