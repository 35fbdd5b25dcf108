/*
 * Prepares general requests before they are sent. It stops offline calls, adds content type,
 * device, version and session headers, and marks login-related URLs with an event id and a
 * black_box header. It also encrypts a non-empty body in two chained steps: the body text is
 * RSA-encrypted with a built-in public key and Base64-encoded, and that string is the DES key for
 * the body as well as the data-key header value. A body that reads as empty text passes through
 * with only the headers added.
 */
package com.ralnoria.common.data.remote.interceptor;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.DeviceUtils;
import com.ralnoria.common.R;
import com.ralnoria.common.biz.BaseLoginManager;
import com.ralnoria.common.data.response.LoginResponse;
import com.ralnoria.common.exception.AppException;
import com.ralnoria.common.util.Base64Util;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.util.DESEncryptUtil;
import com.ralnoria.common.util.NetUtil;
import com.ralnoria.common.util.RSAUtil;
import com.ralnoria.common.util.hawk.Hawk;
import com.ralnoria.common.widget.PreferencesHelper;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class RequestInterceptor implements Interceptor {

    private Context mContext;

    public RequestInterceptor(Context context) {
        this.mContext = context;
    }

    /**
     * The offline check runs before anything else and throws code 88001; a null chain throws
     * 88002.
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        if (!NetUtil.isConnected(mContext)) {
            throw new AppException("88001", mContext.getString(R.string.please_check_your_network_connection));
        }
        if (chain == null) {
            throw new AppException("88002", mContext.getString(R.string.request_exception));
        }
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        builder.addHeader("Content-Type", "application/json; charset=UTF-8");
        // Hawk's isReadPrivacy defaults to false, so until it is set a fixed udid is sent instead
        // of the device id.
        if (Hawk.get("isReadPrivacy", false)) {
            builder.addHeader("udid", DeviceUtils.getUniqueDeviceId());
            Log.e("Ok udid", DeviceUtils.getUniqueDeviceId());
        } else {
            builder.addHeader("udid", "000000000000000000000000000000000");
        }
        builder.addHeader("version", "1.0");
        Log.e("Ok verson", "1.0");

        // Authorization is added whenever a token exists, read from preferences under the token
        // key. userid depends separately on a non-empty unid.
        if (CommonUtils.isHaveToken(mContext)) {
            LoginResponse response = BaseLoginManager.getInstance().getLoginResponse(mContext);
            if (response != null && !TextUtils.isEmpty(response.getUnid())) {
                builder.addHeader("userid", response.getUnid());
                Log.e("Ok userid", response.getUnid());
            }
            builder.addHeader("Authorization", PreferencesHelper.getInstance().getString(mContext, "token"));
        }
        // The substring test on the full URL matches any URL containing login anywhere, not only a
        // login path, and also the bindMobile SMS code endpoint.
        if (request.url().toString().contains("login") || request.url().toString().contains("info/sms/code/bindMobile")) {
            builder.addHeader("event_id", "Login_android_20220524");
            builder.addHeader("black_box", Hawk.get("td_id", ""));
            Log.e("Ok event_id", "Login_android_20220524");
            Log.e("Ok black_box", Hawk.get("td_id", ""));
        }
        // The body is written to a buffer and read back as text using the content type's charset,
        // or UTF-8 when none is given. The emptiness test on that text decides whether to encrypt.
        Buffer requestBuffer = new Buffer();
        RequestBody requestBody = request.body();
        requestBody.writeTo(requestBuffer);
        Charset charset = Charset.forName("UTF-8");
        MediaType contentType = requestBody.contentType();
        if (contentType != null) {
            charset = contentType.charset(charset);
        }
        String requestBodyStrBefore = requestBuffer.readString(charset);
        if (TextUtils.isEmpty(requestBodyStrBefore)) {
            return chain.proceed(builder.method(request.method(), request.body()).build());
        } else {
            // keyStr starts null and is set only when RSA encryption and Base64 encoding succeed.
            // An exception there is printed and not rethrown.
            String keyStr = null;
            try {
                byte[] data = requestBodyStrBefore.getBytes();
                keyStr = Base64Util.encode(RSAUtil.encryptByPublicKey(data,
                        "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCoKmx4a5V2Dp8FegEXv+yCfz/+RWRxjJ0jcEprE2CA4ZhZ5CLsgvznqJlX5gmAoDfrdKdpj/qoZUTuKo+vTd3mVp36/HRc1J4lPBFBk3A3LXGLNVMygLDLcSFm4wZF4qHV5R59e95+32nxnHwytfFsRfVTDViwek8IcmRY7c/bXwIDAQAB"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The body is encrypted with the RSA-derived string, and the same string is sent as
            // data-key so the server can rebuild the key.
            String requestBodyStrAfter = DESEncryptUtil.encrypt(requestBodyStrBefore, keyStr);
            builder.addHeader("data-key", keyStr);
            Log.e("Ok", "加密后参数:" + requestBodyStrAfter);
            // The encrypted text replaces the body under the original content type.
            RequestBody newBody = RequestBody.create(contentType, requestBodyStrAfter);
            return chain.proceed(builder.method(request.method(), newBody).build());
        }
    }
}
