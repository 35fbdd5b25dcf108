/*
 * A two-field holder that pairs notice text with a group id; both stay null until they are set.
 */
package com.tencent.qcloud.tim.uikit.modules.message;

public class NoticeDto {

    private String notice;
    private String mGroupId;

    public String getmGroupId() {
        return mGroupId;
    }

    public void setmGroupId(String mGroupId) {
        this.mGroupId = mGroupId;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }
}
