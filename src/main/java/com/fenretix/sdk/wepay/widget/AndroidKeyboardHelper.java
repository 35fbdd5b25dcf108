/*
 * Turns a KeyboardView into an on-screen keyboard for one EditText in place of the system input
 * method. The constructor stops the field from raising the system keyboard, loads the keyboard
 * layout from XML, and registers this object as the view's key listener. Showing and hiding follow
 * the field's focus and clicks. Key presses arrive in onKey, which edits the field's text at the
 * cursor.
 */
package com.fenretix.sdk.wepay.widget;

import android.app.Service;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.os.Vibrator;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.fenretix.common.utils.extentions.AndroidX;
import com.fenretix.sdk.wepay.R;

/**
 * 将该类的帮助回调绑定在editText上
 */
public class AndroidKeyboardHelper implements KeyboardView.OnKeyboardActionListener {

    private final Vibrator mVibrator;
    private final InputMethodManager mInputMethodManager;
    private KeyboardView mKeyboardView;
    private Keyboard mKeyboard;
    private EditText mEditText;

    public AndroidKeyboardHelper(KeyboardView keyboardView, EditText editText) {
        mInputMethodManager = (InputMethodManager) keyboardView.getContext().getSystemService(Service.INPUT_METHOD_SERVICE);
        mVibrator = (Vibrator) keyboardView.getContext().getSystemService(Service.VIBRATOR_SERVICE);
        // On API 21 and later the field keeps its input type but stops asking for the system
        // keyboard on focus; older releases use TYPE_NULL instead.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            editText.setShowSoftInputOnFocus(false);
        }else{
            editText.setInputType(InputType.TYPE_NULL);
        }
        mKeyboard = new Keyboard(editText.getContext(), R.xml.wbx_keyboard_id_card_number);
        mKeyboardView = keyboardView;
        mEditText = editText;
        mKeyboardView.setOnKeyboardActionListener(this);
        mKeyboardView.setKeyboard(mKeyboard);
        mKeyboardView.setEnabled(true);
        // Key previews are off, so presses show no pop-up above the key.
        mKeyboardView.setPreviewEnabled(false);

        mEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus){
                showKeyboard();
            }else{
                this.hideKeyboard();
            }
        });

        // A click shows the keyboard even when the field already has focus and no focus change
        // fires, for example after the cancel key hid it.
        mEditText.setOnClickListener(v -> this.showKeyboard());

    }

    public static AndroidKeyboardHelper attach(KeyboardView keyboardView, EditText editText) {
        return new AndroidKeyboardHelper(keyboardView, editText);
    }

    public void hideKeyboard() {
        if (mKeyboardView != null && mKeyboardView.getVisibility() != View.GONE) {
            mKeyboardView.setVisibility(View.GONE);
        }
    }

    public boolean isShowKeyboard() {
        return mKeyboardView != null && mKeyboardView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        Editable editable = mEditText.getText();
        int start = mEditText.getSelectionStart();
        // Haptic feedback is given for every key, including delete and cancel.
        AndroidX.postTouchFeed(mVibrator);
        switch (primaryCode) {
            case Keyboard.KEYCODE_DELETE:
                if (editable != null && editable.length() > 0) {
                    // Removes the character just before the cursor, and nothing with the cursor at
                    // 0; for "12345" with the cursor at 3, delete(2, 3) leaves "1245".
                    if (start > 0) {
                        editable.delete(start - 1, start);
                    }
                }
                break;
            case Keyboard.KEYCODE_CANCEL:
                hideKeyboard();
                break;
            default:
                // Any other code is taken as a character value and inserted at the cursor, so code
                // 49 inserts "1".
                editable.insert(start, Character.toString((char) primaryCode));
                break;
        }
    }

    /**
     * The remaining interface callbacks do nothing here.
     */
    @Override
    public void onPress(int primaryCode) {

    }

    @Override
    public void onRelease(int primaryCode) {

    }

    @Override
    public void onText(CharSequence text) {

    }

    @Override
    public void swipeLeft() {

    }

    @Override
    public void swipeRight() {

    }

    @Override
    public void swipeDown() {

    }

    @Override
    public void swipeUp() {

    }

    public void showKeyboard() {
        if (mEditText != null && mInputMethodManager != null) {
            // Posted so the system keyboard is hidden after the current event is handled, then the
            // custom keyboard is made visible.
            mEditText.post(() -> mInputMethodManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0));
        }
        if (mKeyboardView != null && mKeyboardView.getVisibility() != View.VISIBLE) {
            mKeyboardView.setVisibility(View.VISIBLE);
        }
    }
}
