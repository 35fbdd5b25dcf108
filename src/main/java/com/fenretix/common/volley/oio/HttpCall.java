package com.fenretix.common.volley.oio;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.RequestFuture;
import com.fenretix.common.volley.toolbox.CancelError;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;

import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutionException;

/**
 * A POST of one API method's JSON body through the OIO's queue. The body passes the request
 * rewriter; the answer passes the checker, the response rewriter (which sees the answer's headers
 * too) and the checker again, then becomes T by Gson.
 */
public class HttpCall<T> implements Call<T> {

    private static final Gson GSON = new Gson();

    private final RequestQueue queue;
    private final Object tag;
    private final RetryPolicy retryPolicy;
    private final ServiceMethod serviceMethod;
    private final Object[] args;
    private final ResponseBodyChecker checker;
    private final RewriteRequestBody rewriteRequestBody;
    private final RewriteResponseBody rewriteResponseBody;
    private final ProtectedRequest protectedRequest;
    private volatile Request<T> sent;
    private volatile boolean canceled;

    public HttpCall(RequestQueue queue, Object tag, RetryPolicy retryPolicy, ServiceMethod serviceMethod, Object[] args,
                    ResponseBodyChecker checker, RewriteRequestBody rewriteRequestBody,
                    RewriteResponseBody rewriteResponseBody, RewriteHeader rewriteHeader) {
        this.queue = queue;
        this.tag = tag;
        this.retryPolicy = retryPolicy;
        this.serviceMethod = serviceMethod;
        this.args = args;
        this.checker = checker;
        this.rewriteRequestBody = rewriteRequestBody;
        this.rewriteResponseBody = rewriteResponseBody;
        Map<String, String> headers = rewriteHeader == null ? null : rewriteHeader.rewrite();
        try {
            this.protectedRequest = new ProtectedRequest(serviceMethod.url.toURI(), "POST", headers);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public ProtectedRequest request() {
        return protectedRequest;
    }

    @Override
    public Response<T> execute() {
        if (canceled) return Response.error(new CancelError());
        final byte[] body;
        try {
            Object arg = serviceMethod.bodyIndex >= 0 && args != null ? args[serviceMethod.bodyIndex] : null;
            JsonElement json = arg == null ? JsonNull.INSTANCE : GSON.toJsonTree(arg);
            String text = rewriteRequestBody == null ? json.toString() : rewriteRequestBody.onRequestJsonElement(protectedRequest, json);
            body = text.getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
        RequestFuture<T> future = RequestFuture.newFuture();
        Request<T> request = new JsonBodyRequest(body, future);
        request.setTag(tag);
        if (retryPolicy != null) request.setRetryPolicy(retryPolicy);
        request.setShouldCache(false);
        future.setRequest(request);
        sent = request;
        queue.add(request);
        try {
            return Response.success(future.get(), null);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return Response.error(new CancelError());
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            return Response.error(cause instanceof VolleyError ? (VolleyError) cause : new VolleyError(cause));
        } catch (java.util.concurrent.CancellationException e) {
            return Response.error(new CancelError());
        }
    }

    @Override
    public void cancel() {
        canceled = true;
        Request<T> request = sent;
        if (request != null) request.cancel();
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    private final class JsonBodyRequest extends Request<T> {

        private final byte[] body;
        private final RequestFuture<T> listener;

        JsonBodyRequest(byte[] body, RequestFuture<T> listener) {
            super(Method.POST, serviceMethod.url.toString(), listener);
            this.body = body;
            this.listener = listener;
        }

        @Override
        public Map<String, String> getHeaders() {
            return protectedRequest.headers();
        }

        @Override
        public String getBodyContentType() {
            return serviceMethod.mediaType + "; charset=utf-8";
        }

        @Override
        public byte[] getBody() {
            return body;
        }

        @Override
        protected Response<T> parseNetworkResponse(NetworkResponse response) {
            try {
                String text = new String(response.data, StandardCharsets.UTF_8);
                String url = serviceMethod.url.toString();
                JsonElement json = checker == null ? JsonParser.parseString(text) : checker.beforeResponseJson(url, text);
                // The answer's headers (its encryptKey among them) join the request's for the rewriter.
                if (response.headers != null) protectedRequest.headers().putAll(response.headers);
                if (rewriteResponseBody != null) json = rewriteResponseBody.onResponseJson(protectedRequest, json);
                if (checker != null) json = checker.bodyConvert(json);
                T result = GSON.fromJson(json, serviceMethod.responseType);
                return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
            } catch (Exception e) {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(T response) {
            listener.onResponse(response);
        }
    }
}
