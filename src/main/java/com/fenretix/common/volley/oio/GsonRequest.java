package com.fenretix.common.volley.oio;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A request whose body B is sent as JSON (through the request rewriter) and whose answer passes the
 * checker and the response rewriter, as {@link HttpCall}'s, and becomes R by Gson.
 */
public abstract class GsonRequest<R, B> extends Request<R> {

    private static final Gson GSON = new Gson();

    protected final Class<? extends Annotation> annotation;
    protected final B body;
    private final Type type;
    private final ResponseBodyChecker checker;
    private final RewriteRequestBody rewriteRequestBody;
    private final RewriteResponseBody rewriteResponseBody;
    protected final ProtectedRequest protectedRequest;

    public GsonRequest(Class<? extends Annotation> annotation, int method, String url, B body, Type type,
                       ResponseBodyChecker checker, RewriteRequestBody rewriteRequestBody,
                       RewriteResponseBody rewriteResponseBody, RewriteHeader rewriteHeader) {
        super(method, url, null);
        this.annotation = annotation;
        this.body = body;
        this.type = type;
        this.checker = checker;
        this.rewriteRequestBody = rewriteRequestBody;
        this.rewriteResponseBody = rewriteResponseBody;
        this.protectedRequest = new ProtectedRequest(URI.create(url), method == Method.GET ? "GET" : "POST",
                rewriteHeader == null ? null : rewriteHeader.rewrite());
    }

    /** The bytes sent: the body as JSON, through the request rewriter. */
    public byte[] getByteByMultipart() throws Exception {
        JsonElement json = GSON.toJsonTree(body);
        String text = rewriteRequestBody == null ? json.toString() : rewriteRequestBody.onRequestJsonElement(protectedRequest, json);
        return text.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        try {
            return getByteByMultipart();
        } catch (AuthFailureError e) {
            throw e;
        } catch (Exception e) {
            throw new AuthFailureError(e.getMessage());
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        return protectedRequest.headers();
    }

    @Override
    protected Response<R> parseNetworkResponse(NetworkResponse response) {
        try {
            String text = new String(response.data, StandardCharsets.UTF_8);
            JsonElement json = checker == null ? JsonParser.parseString(text) : checker.beforeResponseJson(getUrl(), text);
            if (response.headers != null) protectedRequest.headers().putAll(response.headers);
            if (rewriteResponseBody != null) json = rewriteResponseBody.onResponseJson(protectedRequest, json);
            if (checker != null) json = checker.bodyConvert(json);
            R result = GSON.fromJson(json, type);
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }
}
