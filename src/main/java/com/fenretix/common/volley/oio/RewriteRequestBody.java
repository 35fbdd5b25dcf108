package com.fenretix.common.volley.oio;

import com.google.gson.JsonElement;

/** Turns a request's JSON body into the text sent; it may add headers to the request. */
public interface RewriteRequestBody {
    String onRequestJsonElement(ProtectedRequest origin, JsonElement in) throws Exception;
}
