// Stands in for the IM UI kit's class of this name (com.tencent.qcloud.tim.uikit, never published to a Maven repository).
// A list item that belongs under a letter title in a SuspensionDecoration.
package com.tencent.qcloud.tim.uikit.component.indexlib.suspension;

public interface ISuspensionInterface {

    boolean isShowSuspension();

    String getSuspensionTag();
}
