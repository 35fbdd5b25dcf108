package com.fenretix.common.volley.oio;

import java.util.Map;

/** Gives the headers each request starts with. */
public interface RewriteHeader {
    Map<String, String> rewrite();
}
