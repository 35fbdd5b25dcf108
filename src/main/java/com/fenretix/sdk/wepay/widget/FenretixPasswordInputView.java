/*
 * Password entry panel that inflates a masked box, message, title and error labels, and a
 * WbxNumberKeyboard from one layout. The panel registers itself as the keyboard's key-change
 * listener; each change arrives in onKeyChange with the keyboard's current list of entries, and
 * the masked box gains or loses one "*" to match. When the sixth entry arrives, the entries are
 * joined and handed to OnGeneratePasswordCallback. The remaining methods forward to the labels,
 * the box or the keyboard.
 */
package com.fenretix.sdk.wepay.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenretix.common.utils.extentions.ObjectX;
import com.fenretix.common.utils.extentions.StringX;
import com.fenretix.sdk.wepay.R;

import java.util.LinkedList;

import wbx.core.ServiceLocator;

public class FenretixPasswordInputView extends RelativeLayout implements WbxNumberKeyboard.OnPasswordKeyChangeListener {

    private OnGeneratePasswordCallback mOnGeneratePasswordCallback;
    private EhkPasswordEditText mPasswordET;
    private TextView msgLabel;
    private TextView titleLabel;
    private WbxNumberKeyboard keyboard;
    private TextView errLabel;

    public FenretixPasswordInputView(Context context) {
        this(context, null);
    }

    public FenretixPasswordInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FenretixPasswordInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View rootView = LayoutInflater.from(context).inflate(R.layout.wbx_sdk_layout_password_input, this, true);
        // If inflation yields nothing, the panel hides itself and skips binding its child views.
        if (rootView == null) {
            setVisibility(GONE);
            return;
        }
        msgLabel = rootView.findViewById(R.id.layout_password_label_message);
        titleLabel = rootView.findViewById(R.id.layout_password_label_title);
        keyboard = rootView.findViewById(R.id.layout_password_keyboard);
        mPasswordET = rootView.findViewById(R.id.layout_password_input_password);
        errLabel = rootView.findViewById(R.id.layout_password_label_error);
        keyboard.setOnKeyChangeListener(this);
        if (!keyboard.isShowKeyboard()) {
            keyboard.showKeyboard();
        }
        // 根据配置选择键盘样式
        keyboard.setKeyboardFlag(ServiceLocator.getPayAuthProvider().isRandomKeyboard() ? 3 : 2);
    }

    public void disposePasswordKeyboardCache() {
        keyboard.disposePasswordKeyboardCache();
    }

    public String getMessageText() {
        return ObjectX.safeRun(msgLabel.getText(), CharSequence::toString, StringX.empty());
    }

    public String getPassword() {
        return ObjectX.safeRun(mPasswordET.getText(), Editable::toString, StringX.empty());
    }

    public boolean isEasyPassword() {
        return keyboard.isEasyPassword();
    }

    @Override
    public void onKeyChange(Editable mEditable, CharSequence text, CharSequence pressKey, LinkedList<String> mPassword) {
        // An empty key with no entries means the input was cleared, so the box is emptied; an
        // empty key with entries left removes one mask character; a non-empty key adds one.
        if (TextUtils.isEmpty(pressKey) && mPassword.isEmpty()) {
            mEditable.clear();
        } else if (TextUtils.isEmpty(pressKey) && !mPassword.isEmpty()) {
            int len = mEditable.length();
            mEditable.delete(len - 1, len);
        } else if (!TextUtils.isEmpty(pressKey) && mPassword.size() < 7) {
            mEditable.append("*");
            // Six entries complete the password: they are polled into a ";"-joined string, e1 to
            // e6 giving "e1;e2;e3;e4;e5;e6", which also empties the keyboard's list. With no
            // callback set the list is left intact.
            if (mPassword.size() == 6) {
                if (mOnGeneratePasswordCallback != null) {
                    StringBuilder stringBuilder = new StringBuilder();
                    while (mPassword.peek() != null) {
                        stringBuilder.append(mPassword.poll());
                        // A separator follows an entry only while more remain, so the string has
                        // no trailing ";".
                        if (mPassword.size() != 0) {
                            stringBuilder.append(";");
                        }
                    }
                    mOnGeneratePasswordCallback.onGenerate(this, stringBuilder.toString());
                }
            }
        }
    }

    public void setErrorText(String text) {
        errLabel.setText(text);
    }

    public void setMessageText(String text) {
        msgLabel.setText(text);
    }

    public void setOnGeneratePasswordCallback(OnGeneratePasswordCallback onGeneratePasswordCallback) {
        this.mOnGeneratePasswordCallback = onGeneratePasswordCallback;
    }

    public void setPassword(String paramString) {
        // Clears the box first so the given string replaces the old content; an empty string
        // leaves the box blank.
        ObjectX.safeRun(mPasswordET.getText(), Editable::clear);
        if (paramString.isEmpty()) {
            return;
        }
        ObjectX.safeRun(mPasswordET.getText(), editable -> {
            editable.append(paramString);
        });
    }

    public void setTitleText(String text) {
        titleLabel.setText(text);
    }

    public void setWalletId(String walletId) {
        keyboard.setSecret(walletId);
    }

    public interface OnGeneratePasswordCallback {
        void onGenerate(View paramFenretixPasswordInputView, String paramString);
    }
}
