package com.ralnoria.common.data.remote;

import android.content.Context;

import com.ralnoria.common.base.BaseApplication;
import com.ralnoria.common.data.local.Constant;
import com.ralnoria.common.data.remote.interceptor.ResponseInterceptor;
import com.ralnoria.common.data.remote.interceptor.WalletRequestInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * 钱包服务（HttpWalletApi）的 Retrofit：地址为 Constant 的 host 下的 {@value #PATH}，
 * 请求带钱包 id 加密，响应同 App 服务
 */
public class WalletApiClient {

    public static final String PATH = "/webox/";

    private static final WalletApiClient ourInstance = new WalletApiClient();
    private Retrofit mRetrofit;

    public static WalletApiClient getInstance() {
        return ourInstance;
    }

    private WalletApiClient() {
    }

    public synchronized Retrofit getRetrofit() {
        if (mRetrofit == null) {
            Context context = BaseApplication.getAppContext();
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(new WalletRequestInterceptor(context))
                    .addInterceptor(new ResponseInterceptor(context))
                    .build();
            mRetrofit = ApiClient.build(Constant.getInstance().getHostUrl() + PATH, client);
        }
        return mRetrofit;
    }
}
