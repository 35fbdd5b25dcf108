// Stands in for the IM UI kit's class of this name (com.tencent.qcloud.tim.uikit, never published to a Maven repository).
// The one-to-one chat's ChatManagerKit.
package com.tencent.qcloud.tim.uikit.modules.chat;

import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatManagerKit;

public class C2CChatManagerKit extends ChatManagerKit {

    private static final C2CChatManagerKit instance = new C2CChatManagerKit();

    public static C2CChatManagerKit getInstance() {
        return instance;
    }
}
