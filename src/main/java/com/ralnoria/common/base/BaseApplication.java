package com.ralnoria.common.base;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;

/**
 * application的基类，保存全局的Context
 */
public class BaseApplication extends Application {

    private static Context sAppContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sAppContext = getApplicationContext();
        // utilcodex (ActivityUtils follows this app's activities) starts with the app, as its own
        // provider does where the library's manifest is merged in
        Utils.init(this);
    }

    public static Context getAppContext() {
        return sAppContext;
    }
}
