// Stands in for the IM UI kit's class of this name (com.tencent.qcloud.tim.uikit, never published to a Maven repository).
// A message row a chat controller creates; the kit's message holders are the ones.
package com.tencent.qcloud.tim.uikit.base;

public interface IBaseViewHolder {
}
