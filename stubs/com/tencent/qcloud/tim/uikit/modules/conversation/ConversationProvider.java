// Stands in for the IM UI kit's class of this name (com.tencent.qcloud.tim.uikit, never published to a Maven repository).
// The conversation list's data: the rows, kept sorted, and the adapter that shows them.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConversationProvider {

    private final ArrayList<ConversationInfo> mDataSource = new ArrayList<>();
    private ConversationListAdapter mAdapter;

    public List<ConversationInfo> getDataSource() {
        return mDataSource;
    }

    public boolean setDataSource(List<ConversationInfo> dataSource) {
        mDataSource.clear();
        mDataSource.addAll(dataSource);
        Collections.sort(mDataSource);
        updateAdapter();
        return true;
    }

    /** Replaces the rows with the same IDs and adds the others. */
    public void updateConversations(List<ConversationInfo> conversations) {
        for (ConversationInfo update : conversations) {
            boolean found = false;
            for (int i = 0; i < mDataSource.size(); i++) {
                if (mDataSource.get(i).getConversationId().equals(update.getConversationId())) {
                    mDataSource.set(i, update);
                    found = true;
                    break;
                }
            }
            if (!found) {
                mDataSource.add(update);
            }
        }
        Collections.sort(mDataSource);
        updateAdapter();
    }

    public void clear() {
        mDataSource.clear();
        updateAdapter();
    }

    public void attachAdapter(ConversationListAdapter adapter) {
        mAdapter = adapter;
    }

    private void updateAdapter() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
