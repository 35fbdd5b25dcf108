/*
 * Unwraps and checks each response after it returns from the network. A body that
 * CommonUtils.isJsonAli does not accept as JSON is DES-decrypted with a fixed key, except for
 * successful calls to the recharge endpoint, whose body is left as is. The text is then parsed
 * with Gson, and the call fails with AppException unless the parsed result reports success; one
 * record-list endpoint is checked through a different response shape and field. Because the
 * original body stream is read once, a new body built from the decoded text replaces it in the
 * returned response.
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
import com.ralnoria.common.data.entity.DataAliResponse;
import com.ralnoria.common.data.entity.OtherResponse;
import com.ralnoria.common.exception.AppException;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.util.DESEncryptUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class AliPayResponseInterceptor implements Interceptor {

    private Context mContext;


    public AliPayResponseInterceptor(Context context) {
        this.mContext = context;
    }


    /**
     * Responses with no body or no content type are returned untouched, skipping decryption and
     * the status check.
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
        // Status 200 and other codes differ only in the recharge exemption; for non-200 codes
        // every non-JSON body is decrypted.
        if (copyResponse.code() == 200) {
            bodyString = copyResponse.body().string();
            if (!CommonUtils.isJsonAli(bodyString) && !request.url().toString().contains("/goose-pay/wallet/alipay/recharge")) {
                bodyString = DESEncryptUtil.decrypt(bodyString, "YOUR_RESPONSE_DES_KEY");
            }
        } else {
            bodyString = copyResponse.body().string();
            if (!CommonUtils.isJsonAli(bodyString)) {
                bodyString = DESEncryptUtil.decrypt(bodyString, "YOUR_RESPONSE_DES_KEY");
            }
        }
        Log.e("Ok 响应", "content:" + bodyString);


        // The replacement body keeps the original content type, because string() above has already
        // consumed the original body.
        ResponseBody body = ResponseBody.create(contentType, bodyString);

        // This endpoint is parsed as OtherResponse and counts as failed when its code is not 200,
        // throwing with its state and message.
        if (request.url().toString().contains("goose-pay/record/group/noGetList")) {
            Gson gson = new GsonBuilder().create();
            TypeAdapter<OtherResponse> adapter = gson.getAdapter(TypeToken.get(OtherResponse.class));
            OtherResponse response = adapter.fromJson(bodyString);
            if (!response.code.equals("200")) {
                throw new AppException(response.state, response.message);
            }
        } else {
            Gson gson = new GsonBuilder().create();
            TypeAdapter<DataAliResponse> adapter = gson.getAdapter(TypeToken.get(DataAliResponse.class));
            DataAliResponse response = adapter.fromJson(bodyString);
            // For the packet order and withholding order endpoints, code EJ0000303 posts the
            // string event setpass on the default EventBus. This happens before the status check
            // below runs.
            if (request.url().toString().contains("goose-pay/packet/order") || request.url().toString().contains("goose-pay/wallet/alipay/withholding/order")) {
                if (!TextUtils.isEmpty(response.code) && response.code.equals("EJ0000303")) {//需要设置支付密码
                    EventBus.getDefault().post("setpass");
                }
            }
            // Any status other than SUCCESS, including a missing one, throws with that status and
            // the server's error message.
            if (!"SUCCESS".equals(response.status)) {
                throw new AppException(response.status, response.errorMessage);
            }
        }


        return copyResponse.newBuilder()
                .body(body)
                .build();
    }
}
