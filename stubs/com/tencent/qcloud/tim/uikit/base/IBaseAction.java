// Stands in for the IM UI kit's class of this name (com.tencent.qcloud.tim.uikit, never published to a Maven repository).
// An extra action a chat controller adds to the input bar.
package com.tencent.qcloud.tim.uikit.base;

public interface IBaseAction {
}
