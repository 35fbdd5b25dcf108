/*
 * Turns the outcome of a synchronous OIO call into an Either: a Right carries the transformed
 * result and a Left carries a Failure. Both request overloads run the call. On an unsuccessful
 * response or any thrown Throwable, they send the error through mapErrorToFailure. That method
 * starts an asynchronous tracking report with device, location and request details, then
 * classifies the error by its Volley type.
 */
package com.fenretix.sdk.wepay.network;

import android.content.Context;
import android.location.Location;
import android.net.NetworkInfo;
import android.util.Pair;

import com.fenretix.common.utils.extentions.MapX;
import com.fenretix.common.utils.extentions.ObjectX;
import com.fenretix.common.utils.function.Function;
import com.fenretix.sdk.wepay.base.processor.Either;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.fenretix.common.volley.oio.Call;
import com.fenretix.common.volley.oio.ProtectedRequest;
import com.fenretix.sdk.tracker.NetworkBehaviorTrackService;
import com.fenretix.sdk.wepay.platform.exception.Failure;
import com.fenretix.sdk.wepay.utlis.LocationUtils;
import com.fenretix.sdk.wepay.utlis.NetworkUtils;
import com.fenretix.sdk.wepay.utlis.PLogUtil;
import com.fenretix.sdk.wepay.utlis.SIMUtils;

import java.util.Locale;
import java.util.Map;

import wbx.core.ActivityContextManager;

public final class ApiHandler {

    /**
     * Every branch returns a Left. The tracking report started here completes later on the
     * ActivityContextManager handlers and neither delays nor changes the returned value. It is
     * sent for every error passed in, not only connectivity errors.
     */
    public static <R> Either<Failure, R> mapErrorToFailure(Context context, ProtectedRequest request, Throwable throwable) {
        // Read before the asynchronous fetch, so the report reflects connectivity at the moment of
        // failure; a null info is reported as not connected.
        NetworkInfo networkInfo = WbxNetwork.getInstance().getConnectivityManager().getActiveNetworkInfo();
        ActivityContextManager activityContextManager = ActivityContextManager.Holder.INSTANCE;
        LocationUtils.fetchLastKnownLocationByAsync(context, activityContextManager.getTaskHandler(), activityContextManager.getLoaderHandler(), 1000L, (location) -> {
            Map<String, Object> point = MapX.toMap(
                    new Pair<>("location", new LocationUtils.LocationRecord(ObjectX.safeRun(location, Location::getLatitude, 0.0), ObjectX.safeRun(location, Location::getLongitude, 0.0))),
                    new Pair<>("networkProvider", NetworkUtils.getNetworkProviderName(context)),
                    new Pair<>("isConnected", null != networkInfo && networkInfo.isConnected()),
                    new Pair<>("ip", NetworkUtils.getClientIp(context)),
                    new Pair<>("throwable", throwable.getMessage()),
                    new Pair<>("isHttps", request.isHttps()),
                    new Pair<>("host", request.uri().getHost()),
                    new Pair<>("path", request.uri().getPath()),
                    new Pair<>("mobileNetworkProvider", SIMUtils.getProviderNameList(context)),
                    new Pair<>("mainMobilePhoneNumber", SIMUtils.getMainPhoneNumber(context))
            );

            NetworkBehaviorTrackService.point("网络不可用", point);
        });

        // A VolleyError yields the HTTP status of its network response, with -1 given as the
        // fallback when there is none; any other Throwable gets 0. For example, a ServerError
        // carrying a 503 response produces a message ending in ", 503".
        int statusCode = throwable instanceof VolleyError ?
                ObjectX.safeRun(((VolleyError) throwable).networkResponse, (response) -> response.statusCode, -1) : 0;

        if (throwable instanceof ServerError) {
            return new Either.Left<>(new Failure.NetworkConnectionError(String.format(Locale.CHINA, "服务器链接错误, %d", statusCode)));
        } else if (throwable instanceof AuthFailureError) {
            return new Either.Left<>(new Failure.NetworkConnectionError(String.format(Locale.CHINA, "服务器认证错误, %d", statusCode)));
        } else if (throwable instanceof NetworkError) {

            return new Either.Left<>(new Failure.NetworkConnectionError(String.format(Locale.CHINA, "当前网络不可用, %d", statusCode)));
        } else if (throwable instanceof ParseError) {
            // A parse failure caused by WbxResultException is kept whole as WbxResultError, so its
            // error code and message map survive; any other parse failure gets a generic message.
            if (((ParseError) throwable).getCause() instanceof WbxResultException) {
                return new Either.Left<>(new Failure.WbxResultError((WbxResultException) ((ParseError) throwable).getCause()));
            }

            return new Either.Left<>(new Failure.NetworkConnectionError("服务器数据解析错误"));
        } else if (throwable instanceof TimeoutError) {
            return new Either.Left<>(new Failure.NetworkConnectionError("与服务器连接超时"));
        } else {
            return new Either.Left<>(new Failure.UnknownError(throwable.getMessage()));
        }
    }

    /**
     * Runs call.execute() on the calling thread. A successful response first refreshes the tracker
     * config. A non-null result then goes through transform into a Right, while a null result
     * becomes a ServerError with code "-1". Exceptions thrown by transform are caught below too,
     * so they become UnknownError unless they are Volley errors.
     */
    public static <T, R> Either<Failure, R> request(Call<T> call, Function<T, R> transform) {
        Context context = ActivityContextManager.Holder.INSTANCE.getContext();
        try {
            Response<T> response = call.execute();
            if (response.isSuccess()) {
                // 刷新配置
                NetworkBehaviorTrackService.refreshConfigOfTracker();

                return null != response.result
                        ? new Either.Right<>(transform.apply(response.result))
                        : new Either.Left<>(new Failure.ServerError("-1", "没有返回数据"));
            }

            return mapErrorToFailure(context, call.request(), response.error);
        } catch (Throwable th) {
            PLogUtil.w("Failure in the network request api", th);
            return mapErrorToFailure(context, call.request(), th);
        }
    }

    /**
     * Uses an identity transform, so the Right holds the raw result.
     */
    public static <T> Either<Failure, T> request(Call<T> call) {
        return request(call, o -> o);
    }

}
