/*
 * Checks responses for general requests. A 200 reply from the QR code card URL, matched exactly,
 * or from any URL containing the group qrcode path has its raw bytes wrapped in a DataResponse
 * with code 200 and serialised to JSON, so it passes the same check as other calls. Other bodies
 * are DES-decrypted with a fixed key when CommonUtils.isJson rejects them. The resulting text is
 * parsed as DataResponse, and any code other than 200 throws AppException except on URLs
 * containing groupConfigUpdateNotify. The same text becomes the new response body.
 */
package com.ralnoria.common.data.remote.interceptor;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.ralnoria.common.R;
import com.ralnoria.common.data.entity.DataResponse;
import com.ralnoria.common.data.local.Constant;
import com.ralnoria.common.exception.AppException;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.util.DESEncryptUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ResponseInterceptor implements Interceptor {

    private Context mContext;


    public ResponseInterceptor(Context context) {
        this.mContext = context;
    }


    /**
     * A null chain throws code 88002; responses lacking a body or a content type are returned as
     * they are.
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        if (chain == null) {
            throw new AppException("88002", mContext.getString(R.string.request_exception));
        }
        Request request = chain.request();
        Response copyResponse = chain.proceed(request);
        if (copyResponse.body() == null || copyResponse.body().contentType() == null) {
            return copyResponse;
        }

        MediaType contentType = copyResponse.body().contentType();
        String bodyString = "";
        // Both URLs are built from the configured host. The first must equal the request URL
        // exactly, while the second only needs to appear in it, so extra query text is accepted
        // there.
        if (copyResponse.code() == 200
                && (TextUtils.equals(Constant.getInstance().getHostUrl() + "/info/QRCodeCard", request.url().toString())
                || request.url().toString().contains(Constant.getInstance().getHostUrl() + "/group/qrcode"))) {
            byte[] bytes = copyResponse.body().bytes();
            DataResponse dataResponse = new DataResponse();
            dataResponse.code = "200";
            dataResponse.data = bytes;
            bodyString = new Gson().toJson(dataResponse);
        } else {
            bodyString = copyResponse.body().string();
            if (!CommonUtils.isJson(bodyString)) {
                bodyString = DESEncryptUtil.decrypt(bodyString, "YOUR_RESPONSE_DES_KEY");
            }
        }
        Log.e("Ok 响应", "content:" + bodyString);


        // Callers get the JSON text built above, so the QR code branch hands them the wrapped
        // DataResponse rather than the raw bytes.
        ResponseBody body = ResponseBody.create(contentType, bodyString);


        Gson gson = new GsonBuilder().create();
        TypeAdapter<DataResponse> adapter = gson.getAdapter(TypeToken.get(DataResponse.class));
        DataResponse response = adapter.fromJson(bodyString);
        if (!"200".equals(response.code) && !request.url().toString().contains("groupConfigUpdateNotify")) {
            throw new AppException(response.code, response.message);
        }

        return copyResponse.newBuilder()
                .body(body)
                .build();
    }
}
