package com.ralnoria.common.data.remote;

import android.content.Context;

import com.ralnoria.common.base.BaseApplication;
import com.ralnoria.common.data.local.Constant;
import com.ralnoria.common.data.remote.interceptor.RequestInterceptor;
import com.ralnoria.common.data.remote.interceptor.ResponseInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * App 服务（HttpApi）的 Retrofit：地址为 Constant 的 host，请求加密、响应解密校验
 */
public class ApiClient {

    private static final ApiClient ourInstance = new ApiClient();
    private Retrofit mRetrofit;

    public static ApiClient getInstance() {
        return ourInstance;
    }

    private ApiClient() {
    }

    public synchronized Retrofit getRetrofit() {
        if (mRetrofit == null) {
            Context context = BaseApplication.getAppContext();
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(new RequestInterceptor(context))
                    .addInterceptor(new ResponseInterceptor(context))
                    .build();
            mRetrofit = build(Constant.getInstance().getHostUrl() + "/", client);
        }
        return mRetrofit;
    }

    static Retrofit build(String baseUrl, OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
