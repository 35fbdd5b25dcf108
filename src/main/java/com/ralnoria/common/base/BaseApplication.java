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
        // utilcode is started by its own provider on a device (from its AAR's manifest, which is not merged here)
        Utils.init(this);
    }

    public static Context getAppContext() {
        return sAppContext;
    }
}
