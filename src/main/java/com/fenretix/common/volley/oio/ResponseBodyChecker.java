package com.fenretix.common.volley.oio;

import com.google.gson.JsonElement;

/**
 * Checks a response: beforeResponseJson parses the text as received, bodyConvert checks the JSON
 * after {@link RewriteResponseBody}; either throws to fail the call.
 */
public interface ResponseBodyChecker {

    JsonElement beforeResponseJson(String url, String vo) throws Exception;

    JsonElement bodyConvert(JsonElement vo) throws Exception;
}
