// Stands in for the IM UI kit's class of this name (com.tencent.qcloud.tim.uikit, never published to a Maven repository).
// The conversation list's data: the rows, kept sorted, and the lists (adapters) that show them.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConversationProvider {

    private final ArrayList<ConversationInfo> mDataSource = new ArrayList<>();
    private final List<WeakReference<ConversationListAdapter>> mAdapters = new ArrayList<>();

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
        for (WeakReference<ConversationListAdapter> ref : mAdapters) {
            if (ref.get() == adapter) {
                return;
            }
        }
        mAdapters.add(new WeakReference<>(adapter));
    }

    private void updateAdapter() {
        for (int i = mAdapters.size() - 1; i >= 0; i--) {
            ConversationListAdapter adapter = mAdapters.get(i).get();
            if (adapter == null) {
                mAdapters.remove(i);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
