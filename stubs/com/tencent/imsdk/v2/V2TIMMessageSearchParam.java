// Stands in for the IM SDK's class of this name; everything is kept in memory in this process (see V2TIMManager).
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMMessageSearchParam {
    public static final int V2TIM_KEYWORD_LIST_MATCH_TYPE_OR = 0;
    public static final int V2TIM_KEYWORD_LIST_MATCH_TYPE_AND = 1;

    private String conversationID;
    private List<String> keywordList;
    private int keywordListMatchType = V2TIM_KEYWORD_LIST_MATCH_TYPE_OR;
    private List<String> senderUserIDList;
    private int pageIndex;
    private int pageSize = 100;

    public String getConversationID() {
        return conversationID;
    }

    /** Null searches every conversation of the login user. */
    public void setConversationID(String conversationID) {
        this.conversationID = conversationID;
    }

    public List<String> getKeywordList() {
        return keywordList;
    }

    public void setKeywordList(List<String> keywordList) {
        this.keywordList = keywordList;
    }

    public int getKeywordListMatchType() {
        return keywordListMatchType;
    }

    public void setKeywordListMatchType(int keywordListMatchType) {
        this.keywordListMatchType = keywordListMatchType;
    }

    public List<String> getSenderUserIDList() {
        return senderUserIDList;
    }

    public void setSenderUserIDList(List<String> senderUserIDList) {
        this.senderUserIDList = senderUserIDList;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
