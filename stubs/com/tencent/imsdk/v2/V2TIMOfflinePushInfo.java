// Stands in for the IM SDK's class of this name; everything is kept in memory in this process (see V2TIMManager).
// No push service is reached: sendMessage takes it and ignores it.
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushInfo {
}
