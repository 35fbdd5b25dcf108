package com.fenretix.sdk.wepay.widget;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fenretix.sdk.wepay.utlis.DesHelper;

import java.util.LinkedList;

/**
 * The pay-password number keyboard. Each digit typed is encrypted with the secret (the wallet id)
 * and queued; the listener masks the password field and, at six entries, joins the queue with ";".
 * The field is the nearest EditText around the keyboard (in its parent, else further up).
 */
public class WbxNumberKeyboard extends LinearLayout {

    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除"};

    private final LinkedList<String> passwordQueue = new LinkedList<>();
    /** The plain digits of the current input, for isEasyPassword; cleared with the queue. */
    private final StringBuilder plainCache = new StringBuilder();
    private final Editable fallbackText = new SpannableStringBuilder();
    private OnPasswordKeyChangeListener onKeyChangeListener;
    private String secret;
    private int keyboardFlag;
    /** While still, key presses are ignored. */
    private boolean stillness;

    public WbxNumberKeyboard(Context context) {
        this(context, null);
    }

    public WbxNumberKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (int row = 0; row < 4; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int col = 0; col < 3; col++) {
                String key = KEYS[row * 3 + col];
                Button button = new Button(context);
                button.setText(key);
                button.setEnabled(!key.isEmpty());
                button.setOnClickListener(v -> onKey(key));
                line.addView(button, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            addView(line, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private void onKey(String key) {
        if (stillness || onKeyChangeListener == null) return;
        if ("删除".equals(key)) {
            if (!passwordQueue.isEmpty()) {
                passwordQueue.removeLast();
                plainCache.setLength(Math.max(0, plainCache.length() - 1));
            }
            onKeyChangeListener.onKeyChange(getPasswordText(), "", "", passwordQueue);
        } else {
            String encrypted = DesHelper.strEnc(key, secret, secret, null);
            passwordQueue.add(encrypted);
            plainCache.append(key);
            onKeyChangeListener.onKeyChange(getPasswordText(), key, encrypted, passwordQueue);
        }
    }

    private Editable getPasswordText() {
        for (ViewParent parent = getParent(); parent instanceof View; parent = parent.getParent()) {
            EditText field = findEditText((View) parent);
            if (field != null) return field.getText();
        }
        return fallbackText;
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    public void setOnKeyChangeListener(OnPasswordKeyChangeListener listener) {
        this.onKeyChangeListener = listener;
    }

    /** The key the digits are encrypted with. */
    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setKeyboardFlag(int keyboardFlag) {
        this.keyboardFlag = keyboardFlag;
    }

    public void setStillness(boolean stillness) {
        this.stillness = stillness;
    }

    public void showKeyboard() {
        setVisibility(VISIBLE);
    }

    public void hideKeyboard() {
        setVisibility(GONE);
    }

    public boolean isShowKeyboard() {
        return getVisibility() == VISIBLE;
    }

    /** Forgets the typed digits, both encrypted and plain. */
    public void disposePasswordKeyboardCache() {
        passwordQueue.clear();
        plainCache.setLength(0);
    }

    /** Six equal digits, or six digits counting up or down one by one (123456, 654321). */
    public boolean isEasyPassword() {
        if (plainCache.length() < 6) return false;
        boolean same = true, up = true, down = true;
        for (int i = 1; i < plainCache.length(); i++) {
            int step = plainCache.charAt(i) - plainCache.charAt(i - 1);
            same &= step == 0;
            up &= step == 1;
            down &= step == -1;
        }
        return same || up || down;
    }

    public interface OnPasswordKeyChangeListener {
        /**
         * @param text     the field the password is shown in
         * @param key      the digit typed, "" for delete
         * @param pressKey the encrypted entry queued, "" for delete
         * @param password the queued entries
         */
        void onKeyChange(Editable text, CharSequence key, CharSequence pressKey, LinkedList<String> password);
    }
}
