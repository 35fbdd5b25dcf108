package com.tencent.qcloud.tim.uikit.modules.message;

/** The app's payload for a request to join a group, read through MessageTruntUtil; nothing reads its fields yet. */
public class ApplyGroupMessage {
}
