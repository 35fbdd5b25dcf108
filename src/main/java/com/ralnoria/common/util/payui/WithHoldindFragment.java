package com.ralnoria.common.util.payui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ralnoria.common.R;

/**
 * 提现输密码的底部框：显示金额、服务费（参数键 "sercice"）和费率，输满 6 位密码交给回调
 */
public class WithHoldindFragment extends DialogFragment {

    private PayPwdView.InputCallBack mCallBack;

    public void setPaySuccessCallBack(PayPwdView.InputCallBack callBack) {
        mCallBack = callBack;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_withholding, container, false);
        Bundle args = getArguments();
        if (args != null) {
            ((TextView) view.findViewById(R.id.tv_withhold_amount)).setText("￥" + args.getString("amount"));
            ((TextView) view.findViewById(R.id.tv_withhold_service)).setText("￥" + args.getString("sercice"));
            ((TextView) view.findViewById(R.id.tv_withhold_rate)).setText(args.getString("rate") + "%");
        }
        view.findViewById(R.id.iv_withhold_close).setOnClickListener(v -> dismiss());
        ((PayPwdView) view.findViewById(R.id.pay_pwd_view)).setInputCallBack(mCallBack);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
