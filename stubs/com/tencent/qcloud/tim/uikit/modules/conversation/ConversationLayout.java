// Stands in for the IM UI kit's class of this name (com.tencent.qcloud.tim.uikit, never published to a Maven repository).
// The conversation list screen part: the list of the login user's conversations from ConversationManagerKit.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

public class ConversationLayout extends RelativeLayout {

    private ConversationListLayout mConversationList;

    public ConversationLayout(Context context) {
        super(context);
        init();
    }

    public ConversationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.conversation_layout, this);
        mConversationList = findViewById(R.id.conversation_list);
    }

    /** Sets up the list and loads the conversations. */
    public void initDefault() {
        ConversationListAdapter adapter = new ConversationListAdapter();
        mConversationList.setAdapter(adapter);
        adapter.setDataProvider(ConversationManagerKit.getInstance().getProvider());
        loadData();
    }

    /** Loads the conversations again. */
    public void loadData() {
        ConversationManagerKit.getInstance().loadConversation(new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                mConversationList.getAdapter().setDataProvider((ConversationProvider) data);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ToastUtil.toastLongMessage(errMsg);
            }
        });
    }

    public ConversationListLayout getConversationList() {
        return mConversationList;
    }
}
