// Stands in for the IM UI kit's class of this name (com.tencent.qcloud.tim.uikit, never published to a Maven repository).
// A chat controller turns custom IM messages into rows of its own; it is registered with
// TUIKitListenerManager and asked before the kit's own conversion and views.
package com.tencent.qcloud.tim.uikit.base;

import android.view.ViewGroup;

import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.List;

public interface TUIChatControllerListener {

    List<IBaseAction> onRegisterMoreActions();

    IBaseInfo createCommonInfoFromTimMessage(V2TIMMessage timMessage);

    IBaseViewHolder createCommonViewHolder(ViewGroup parent, int viewType);

    boolean bindCommonViewHolder(IBaseViewHolder baseViewHolder, IBaseInfo baseInfo, int position);
}
