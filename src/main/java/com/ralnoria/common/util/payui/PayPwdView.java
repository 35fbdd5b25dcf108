package com.ralnoria.common.util.payui;

import android.content.Context;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;

import com.ralnoria.common.util.PinEntryEditText;

/**
 * 6 位支付密码输入框，每位显示为圆点，输满时回调 InputCallBack
 */
public class PayPwdView extends PinEntryEditText {

    public interface InputCallBack {
        void onInputFinish(String result);
    }

    public PayPwdView(Context context) {
        this(context, null);
    }

    public PayPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    public void setInputCallBack(InputCallBack callBack) {
        setOnPinEnteredListener(str -> callBack.onInputFinish(str.toString()));
    }
}
