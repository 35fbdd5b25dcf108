// Stands in for the IM SDK's class of this name; everything is kept in memory in this process (see V2TIMManager).
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMMessageSearchResult {
    private final int totalCount;
    private final List<V2TIMMessageSearchResultItem> messageSearchResultItems;

    V2TIMMessageSearchResult(int totalCount, List<V2TIMMessageSearchResultItem> messageSearchResultItems) {
        this.totalCount = totalCount;
        this.messageSearchResultItems = messageSearchResultItems;
    }

    /** Matching conversations (all conversations searched) or matching messages (one conversation). */
    public int getTotalCount() {
        return totalCount;
    }

    public List<V2TIMMessageSearchResultItem> getMessageSearchResultItems() {
        return messageSearchResultItems;
    }
}
