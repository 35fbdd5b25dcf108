/*
 * Serves as the InvocationHandler behind a dynamic proxy that implements the callback interface of
 * the selected SDK version; that proxy is what BaseSensetime.init hands to the SDK. Each SDK
 * callback arrives in invoke and is matched by method name. Its arguments are unpacked by position
 * for that version, with occlusion and result objects read through reflective getters in
 * accessMethod, and then forwarded to OnProxyLivenessListener. If unpacking throws, the exception
 * is printed and that callback is dropped.
 */
package com.fenretix.sensetime;

import android.graphics.Rect;
import android.util.Pair;

import com.fenretix.sensetime.liveness.OnProxyLivenessListener;
import com.fenretix.sensetime.merge.EhkFaceOcclusion;
import com.sensetime.senseid.sdk.liveness.silent.common.type.ResultCode;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

/**
 * 商汤各版本的静默活体检测SDK都有各自独立的回调函数。这里使用动态代理实现这些回调接口，
 * 并转发到 {@link OnProxyLivenessListener}，避免将应用程序与某个具体版本的SDK绑定。
 */
public final class OnLivenessListenerDelegate implements InvocationHandler {

    /**
     * Chooses which argument layout invoke expects.
     */
    private final SensetimeVersion sensetimeVersion;
    /**
     * Receives the normalized callbacks. It is not null-checked, so with a null listener every
     * forwarded call throws inside invoke, where the exception is caught.
     */
    private final OnProxyLivenessListener delegate;

    public OnLivenessListenerDelegate(SensetimeVersion version, OnProxyLivenessListener proxyListener) {
        this.sensetimeVersion = version;
        this.delegate = proxyListener;
    }

    /**
     * Returns null for a null version, or when the callback class cannot be loaded or proxied; the
     * subclasses' init then passes that null on to the SDK.
     */
    public static Object newInstance(SensetimeVersion version, OnProxyLivenessListener listener) {
        if (version == null) return null;

        try {
            Class<?> callbackClass = version.getCallbackClass();
            // The proxy uses the callback interface's own class loader and implements only that
            // interface.
            return Proxy.newProxyInstance(callbackClass.getClassLoader(),
                    new Class[]{callbackClass},
                    new OnLivenessListenerDelegate(version, listener));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public Object accessMethod(Pair<String, Class<?>[]> methodNamesAndParamsType,
                               Pair<Object, Object[]> targetAndParams) {
        try {
            // Looks the method up on the runtime class of the target, and getDeclaredMethod finds
            // only methods declared there, not inherited ones. Any failure returns null; callers
            // that cast that result to int then throw NullPointerException, which the catch in
            // invoke absorbs.
            Method method = targetAndParams.first.getClass()
                    .getDeclaredMethod(methodNamesAndParamsType.first,
                            methodNamesAndParamsType.second);
            method.setAccessible(true);
            Object result = method.invoke(targetAndParams.first, targetAndParams.second);
            method.setAccessible(false);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     *
     * @param proxy 代理类的实例
     * @param method 被调用的方法的实例
     * @param args 方法的参数
     * @return 方法返回的值
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

        // A null method returns null without touching the listener.
        if (method == null) return null;

        try {
            // 共同的执行。
            if ("onInitialized".equals(method.getName())) {
                // onInitialized is forwarded for every version before the version-specific
                // dispatch, and no later branch matches that name.
                delegate.onInitialized();
            }

            switch (sensetimeVersion) {
                case OFFLINE_V110:
                    // Offline layout: args[0] is an int status, args[1] is the occlusion object or
                    // null, and args[2] is an int. The fourth listener argument is always the
                    // constant 2.
                    if ("onStatusUpdate".equals(method.getName())) {
                        EhkFaceOcclusion occlusion;
                        // 调用隐藏的接口获取遮挡。
                        Object occlusionObject = args[1];
                        if (occlusionObject != null) {
                            // The offline getters end in State, while the online branch reads the
                            // same four parts through getters ending in Status.
                            int browOcclusionState = (int) accessMethod(new Pair<>("getBrowOcclusionState", new Class[0]),
                                    new Pair<>(occlusionObject, new Object[0]));
                            int eyeOcclusionState = (int) accessMethod(new Pair<>("getEyeOcclusionState", new Class[0]),
                                    new Pair<>(occlusionObject, new Object[0]));
                            int noseOcclusionState = (int) accessMethod(new Pair<>("getNoseOcclusionState", new Class[0]),
                                    new Pair<>(occlusionObject, new Object[0]));
                            int mouthOcclusionState = (int) accessMethod(new Pair<>("getMouthOcclusionState", new Class[0]),
                                    new Pair<>(occlusionObject, new Object[0]));
                            occlusion = new EhkFaceOcclusion(browOcclusionState,
                                    eyeOcclusionState,
                                    noseOcclusionState,
                                    mouthOcclusionState);
                        } else {
                            // A null occlusion object is passed on as null, not as an empty
                            // occlusion.
                            occlusion = null;
                        }

                        delegate.onFaceStatusChanged((int) args[0],
                                occlusion,
                                (int) args[2],
                                2);
                    } else if ("onError".equals(method.getName())) {
                        delegate.onError((ResultCode) args[0]);
                    } else if ("onDetectOver".equals(method.getName())) {
                        // Forwards the result code, image bytes, a list and a Rect by position; a
                        // mismatched argument type makes the cast throw, and the callback is
                        // dropped.
                        delegate.onDetectOver((ResultCode) args[0],
                                (byte[]) args[1],
                                (List) args[2],
                                (Rect) args[3]);
                    }
                    break;
                case ONLINE_V241:
                case ONLINE_V310:
                    if ("onFaceStatusChanged".equals(method.getName())) {
                        EhkFaceOcclusion occlusion;
                        // 调用隐藏的接口获取遮挡。
                        Object occlusionObject = args[1];
                        if (occlusionObject != null) {
                            int browState = (int) accessMethod(new Pair<>("getBrowOcclusionStatus", new Class[0]),
                                    new Pair<>(occlusionObject, new Object[0]));
                            int eyeState = (int) accessMethod(new Pair<>("getEyeOcclusionStatus", new Class[0]),
                                    new Pair<>(occlusionObject, new Object[0]));
                            int noseState = (int) accessMethod(new Pair<>("getNoseOcclusionStatus", new Class[0]),
                                    new Pair<>(occlusionObject, new Object[0]));
                            int mouthState = (int) accessMethod(new Pair<>("getMouthOcclusionStatus", new Class[0]),
                                    new Pair<>(occlusionObject, new Object[0]));
                            occlusion = new EhkFaceOcclusion(browState,
                                    eyeState,
                                    noseState,
                                    mouthState);
                        } else {
                            occlusion = null;
                        }

                        // The online layout adds a fourth int, args[3], which is forwarded instead
                        // of the offline constant.
                        delegate.onFaceStatusChanged((int) args[0],
                                occlusion,
                                (int) args[2],
                                (int) args[3]);
                    } else if ("onOnlineCheckBegin".equals(method.getName())) {
                        delegate.onOnlineCheckBegin();
                    }
                    break;
            }

            // 分离的执行。
            switch (sensetimeVersion) {
                case OFFLINE_V110:
                    break;
                case ONLINE_V241:
                    if ("onFailure".equals(method.getName())) {
                        // Version 241 delivers flat arguments: result code, image bytes, two
                        // lists, a request id string and two ints, kept in the same order.
                        delegate.onFailure((ResultCode) args[0],
                                (byte[]) args[1],
                                (List) args[2],
                                (List) args[3],
                                (String) args[4],
                                (int) args[5],
                                (int) args[6]);
                    } else if ("onSuccess".equals(method.getName())) {
                        delegate.onSuccess((byte[]) args[0],
                                (List) args[1],
                                (List) args[2],
                                (String) args[3],
                                (int) args[4],
                                (int) args[5]);
                    }
                    break;
                case ONLINE_V310:
                    if ("onFailure".equals(method.getName())) {
                        // Version 310 wraps its results: args[0] holds the result code, and
                        // args[1] holds the request id, status code and cloud code, each read
                        // through a reflective getter.
                        ResultCode resultCode = (ResultCode) accessMethod(
                                new Pair<>("getResultCode", new Class[0]),
                                new Pair<>(args[0], new Object[0]));
                        String requestID = (String) accessMethod(new Pair<>("getRequestId", new Class[0]),
                                new Pair<>(args[1], new Object[0]));
                        int statusCode = (int) accessMethod(new Pair<>("getStatusCode", new Class[0]),
                                new Pair<>(args[1], new Object[0]));
                        int cloudCode = (int) accessMethod(new Pair<>("getCloudCode", new Class[0]),
                                new Pair<>(args[1], new Object[0]));
                        delegate.onFailure(resultCode,
                                requestID,
                                statusCode,
                                cloudCode);
                    } else if ("onSuccess".equals(method.getName())) {
                        // Only the first frame's image content is forwarded. An empty or null list
                        // throws, and the catch below drops the callback.
                        List<?> list = (List<?>) accessMethod(new Pair<>("getFrameList", new Class[0]),
                                new Pair<>(args[0], new Object[0]));
                        Object frame = accessMethod(new Pair<>("getImage", new Class[0]),
                                new Pair<>(list.get(0), new Object[0]));
                        byte[] image = (byte[]) accessMethod(new Pair<>("getContent", new Class[0]),
                                new Pair<>(frame, new Object[0]));
                        String requestID = (String) accessMethod(new Pair<>("getRequestId", new Class[0]),
                                new Pair<>(args[1], new Object[0]));
                        int statusCode = (int) accessMethod(new Pair<>("getStatusCode", new Class[0]),
                                new Pair<>(args[1], new Object[0]));
                        int cloudCode = (int) accessMethod(new Pair<>("getCloudCode", new Class[0]),
                                new Pair<>(args[1], new Object[0]));
                        delegate.onSuccess(image,
                                requestID,
                                statusCode,
                                cloudCode);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns null for every callback, so the proxied methods are treated as returning
        // nothing.
        return null;
    }
}
