// Stands in for the IM UI kit's class of this name (com.tencent.qcloud.tim.uikit, never published to a Maven repository).
// What a chat controller builds from an IM message; MessageInfo is the one kind.
package com.tencent.qcloud.tim.uikit.base;

import com.tencent.imsdk.v2.V2TIMMessage;

public interface IBaseInfo {

    int getMsgType();

    V2TIMMessage getTimMessage();
}
