package com.ralnoria.common.base;

import android.app.Application;
import android.content.Context;

/**
 * application的基类，保存全局的Context
 */
public class BaseApplication extends Application {

    private static Context sAppContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sAppContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return sAppContext;
    }
}
