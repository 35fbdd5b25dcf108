// Stands in for the IM UI kit's class of this name (com.tencent.qcloud.tim.uikit, never published to a Maven repository).
// A list item with an index letter (its tag).
package com.tencent.qcloud.tim.uikit.component.indexlib.IndexBar.bean;

import com.tencent.qcloud.tim.uikit.component.indexlib.suspension.ISuspensionInterface;

import java.io.Serializable;

public abstract class BaseIndexBean implements ISuspensionInterface, Serializable {

    private String baseIndexTag;

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    public BaseIndexBean setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
        return this;
    }

    @Override
    public String getSuspensionTag() {
        return baseIndexTag;
    }

    @Override
    public boolean isShowSuspension() {
        return true;
    }
}
