package com.tencent.qcloud.tim.uikit.modules.message;

/**
 * The app's small custom payload (JSON through Gson): which business it belongs to ("group_create",
 * "SystemNoticeCard"...), who did it and the text to show.
 */
public class MessageCustom {

    public int version;
    public String businessID;
    public String opUser;
    public String content;

    public String getBusinessID() {
        return businessID;
    }

    public String getOpUser() {
        return opUser;
    }

    @Override
    public String toString() {
        return "MessageCustom{version=" + version + ", businessID='" + businessID + "', opUser='" + opUser
                + "', content='" + content + "'}";
    }
}
