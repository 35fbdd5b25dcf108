package com.fenretix.common.volley.oio;

import com.fenretix.common.volley.oio.http.Body;
import com.fenretix.common.volley.oio.http.MediaType;
import com.fenretix.common.volley.oio.http.POST;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;

/** What an API method declares: its URL, body type, body parameter and answer type. */
public class ServiceMethod {

    public final URL url;
    public final String mediaType;
    public final int bodyIndex;
    public final Type responseType;

    public ServiceMethod(OIO oio, Method method) {
        POST post = method.getAnnotation(POST.class);
        if (post == null) {
            throw new IllegalArgumentException("API method " + method.getName() + " lacks @POST");
        }
        try {
            url = new URL(oio.getBaseUrl(), post.value());
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("Bad path " + post.value(), e);
        }
        MediaType mt = method.getAnnotation(MediaType.class);
        mediaType = mt == null ? "application/json" : mt.value();
        int index = -1;
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; i < annotations.length; i++) {
            for (Annotation a : annotations[i]) {
                if (a instanceof Body) index = i;
            }
        }
        bodyIndex = index;
        Type returnType = method.getGenericReturnType();
        if (!(returnType instanceof ParameterizedType) || ((ParameterizedType) returnType).getRawType() != Call.class) {
            throw new IllegalArgumentException("API method " + method.getName() + " must return Call<T>");
        }
        responseType = ((ParameterizedType) returnType).getActualTypeArguments()[0];
    }
}
