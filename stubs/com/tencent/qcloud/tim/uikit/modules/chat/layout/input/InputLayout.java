// Stands in for the IM UI kit's class of this name (com.tencent.qcloud.tim.uikit, never published to a Maven repository).
// The chat's input bar: a text field and a send button. In a group, typing "@" asks the screen to pick
// a member (onStartActivityListener), and the picked names are put in the text as "@name ". Above
// it, for groups, sit the group's "收款" and "客服" buttons (laygroupManage) and the muted notice. The
// "+" button opens the "more" panel with the actions the app adds (addAction).
package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.inputmore.InputMoreActionUnit;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class InputLayout extends LinearLayout {

    public View laygroupManage;
    public View layGroupCollection;
    public View layGroupCustomer;
    public TextView tvForbidChat;

    private EditText mTextInput;
    private Button mSendButton;
    private LinearLayout mMoreActions;
    private onStartActivityListener mStartActivityListener;
    private MessageHandler mMessageHandler;
    private boolean mIsGroup;
    /** "@name" shown in the text to the user ID it names. */
    private final Map<String, String> mAtUsers = new LinkedHashMap<>();

    public InputLayout(Context context) {
        super(context);
        init();
    }

    public InputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.chat_input_layout, this);
        laygroupManage = findViewById(R.id.lay_group_manage);
        layGroupCollection = findViewById(R.id.lay_group_collection);
        layGroupCustomer = findViewById(R.id.lay_group_customer);
        tvForbidChat = findViewById(R.id.tv_forbid_chat);
        mTextInput = findViewById(R.id.chat_message_input);
        mSendButton = findViewById(R.id.send_btn);
        mSendButton.setOnClickListener(v -> send());
        mMoreActions = findViewById(R.id.more_groups);
        findViewById(R.id.more_btn).setOnClickListener(v ->
                mMoreActions.setVisibility(mMoreActions.getVisibility() == VISIBLE ? GONE : VISIBLE));
        mTextInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mIsGroup && count == 1 && s.charAt(start) == '@' && mStartActivityListener != null) {
                    mStartActivityListener.onStartGroupMemberSelectActivity();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                mSendButton.setEnabled(s.toString().trim().length() > 0);
            }
        });
        mSendButton.setEnabled(false);
    }

    public void setChatInGroup(boolean isGroup) {
        mIsGroup = isGroup;
    }

    public void setMessageHandler(MessageHandler handler) {
        mMessageHandler = handler;
    }

    public void setStartActivityListener(onStartActivityListener listener) {
        mStartActivityListener = listener;
    }

    /** An entry of the "more" panel; one per title. A tap closes the panel and runs the action. */
    public void addAction(final InputMoreActionUnit action) {
        for (int i = 0; i < mMoreActions.getChildCount(); i++) {
            if (Integer.valueOf(action.getTitleId()).equals(mMoreActions.getChildAt(i).getTag())) {
                return;
            }
        }
        TextView unit = (TextView) inflate(getContext(), R.layout.chat_input_more_action, null);
        unit.setTag(action.getTitleId());
        unit.setText(action.getTitleId());
        unit.setCompoundDrawablesWithIntrinsicBounds(0, action.getIconResId(), 0, 0);
        unit.setOnClickListener(v -> {
            mMoreActions.setVisibility(GONE);
            if (action.getOnClickListener() != null) {
                action.getOnClickListener().onClick(v);
            }
        });
        mMoreActions.addView(unit, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /** After the user typed "@": puts the picked names (and remembers their IDs) in place of it. */
    public void updateInputText(String names, String ids) {
        insertAt(names, ids, true);
    }

    /** From a long press on a member's picture: adds "@name " at the cursor. */
    public void updateInputTextaticolongclick(String names, String ids) {
        insertAt(names, ids, false);
    }

    private void insertAt(String names, String ids, boolean afterTypedAt) {
        if (TextUtils.isEmpty(names) || TextUtils.isEmpty(ids)) {
            return;
        }
        String[] nameList = names.split(" ");
        String[] idList = ids.split(" ");
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < nameList.length && i < idList.length; i++) {
            String name = nameList[i].startsWith("@") ? nameList[i].substring(1) : nameList[i];
            mAtUsers.put("@" + name, idList[i]);
            text.append(i == 0 && afterTypedAt ? "" : "@").append(name).append(' ');
        }
        int cursor = Math.max(mTextInput.getSelectionStart(), 0);
        mTextInput.getText().insert(cursor, text);
        mTextInput.setSelection(Math.min(cursor + text.length(), mTextInput.getText().length()));
    }

    private void send() {
        String text = mTextInput.getText().toString();
        if (text.trim().isEmpty() || mMessageHandler == null) {
            return;
        }
        List<String> atUserIds = new ArrayList<>();
        for (Map.Entry<String, String> at : mAtUsers.entrySet()) {
            if (text.contains(at.getKey()) && !atUserIds.contains(at.getValue())) {
                atUserIds.add(at.getValue());
            }
        }
        mMessageHandler.sendText(text, atUserIds);
        mAtUsers.clear();
        mTextInput.setText("");
    }

    public interface onStartActivityListener {
        void onStartGroupMemberSelectActivity();
    }

    /** Sends what the user typed; atUserIds is empty when nobody is named. */
    public interface MessageHandler {
        void sendText(String text, List<String> atUserIds);
    }
}
