package com.ralnoria.common.data.remote;

import android.content.Context;

import com.ralnoria.common.base.BaseApplication;
import com.ralnoria.common.data.local.Constant;
import com.ralnoria.common.data.remote.interceptor.AliPayRequestInterceptor;
import com.ralnoria.common.data.remote.interceptor.AliPayResponseInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * 鹅钱包（支付宝）服务（HttpALiPayApi）的 Retrofit：地址为 Constant 的 host（路径以 goose-pay/ 开头），
 * 请求加密，响应按鹅钱包的格式校验
 */
public class AliPayApiClient {

    private static final AliPayApiClient ourInstance = new AliPayApiClient();
    private Retrofit mRetrofit;

    public static AliPayApiClient getInstance() {
        return ourInstance;
    }

    private AliPayApiClient() {
    }

    public synchronized Retrofit getRetrofit() {
        if (mRetrofit == null) {
            Context context = BaseApplication.getAppContext();
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(new AliPayRequestInterceptor(context))
                    .addInterceptor(new AliPayResponseInterceptor(context))
                    .build();
            mRetrofit = ApiClient.build(Constant.getInstance().getHostUrl() + "/", client);
        }
        return mRetrofit;
    }
}
