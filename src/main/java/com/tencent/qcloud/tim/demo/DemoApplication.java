package com.tencent.qcloud.tim.demo;

import com.fenretix.crash.CrashHandler;
import com.dormeren.data.im.CustomNoticeDto;
import com.ralnoria.common.base.BaseApplication;
import com.ralnoria.common.util.hawk.Hawk;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.TUIKitConfigs;

import java.util.List;

/**
 * The app's start: keeps the application for the whole app, and starts the IM kit once the user has accepted the
 * privacy policy (at start when accepted before, else from the login screen when the user accepts it).
 */
public class DemoApplication extends BaseApplication {

    private static DemoApplication instance;

    /** The links of the system notices shown so far, found again by their tag when one is tapped. */
    public static List<CustomNoticeDto> urlLists;

    public static DemoApplication instance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        CrashHandler.getInstance(this);
        if (Hawk.get("isReadPrivacy", false)) {
            init();
        }
    }

    public void init() {
        TUIKit.init(this, 0, TUIKitConfigs.getConfigs());
    }
}
