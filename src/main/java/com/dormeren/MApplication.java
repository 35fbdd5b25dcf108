/*
 * Application subclass whose startup only runs DemoApplication's onCreate and adds nothing of its
 * own.
 */
package com.dormeren;

import com.tencent.qcloud.tim.demo.DemoApplication;

public class MApplication extends DemoApplication {


    @Override
    public void onCreate() {
        super.onCreate();

    }
}
