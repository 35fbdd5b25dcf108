// Stands in for the IM UI kit's class of this name (com.tencent.qcloud.tim.uikit, never published to a Maven repository).
package com.tencent.qcloud.tim.uikit.component.action;

public interface PopActionClickListener {

    void onActionClick(int index, Object data);
}
