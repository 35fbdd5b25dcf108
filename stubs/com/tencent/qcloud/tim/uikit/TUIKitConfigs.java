// Stands in for the IM UI kit's class of this name (com.tencent.qcloud.tim.uikit, never published to a Maven repository).
// The kit's settings handed to TUIKit.init; the IM replacement needs none, so it holds none.
package com.tencent.qcloud.tim.uikit;

public class TUIKitConfigs {

    private static final TUIKitConfigs configs = new TUIKitConfigs();

    public static TUIKitConfigs getConfigs() {
        return configs;
    }
}
