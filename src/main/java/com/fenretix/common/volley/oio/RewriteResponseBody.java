package com.fenretix.common.volley.oio;

import com.google.gson.JsonElement;

/** Turns a response's JSON body, as received, into the JSON that is read. */
public interface RewriteResponseBody {
    JsonElement onResponseJson(ProtectedRequest origin, JsonElement data) throws Exception;
}
