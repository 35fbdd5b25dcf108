package com.ralnoria.common.util.payui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.ralnoria.common.R;

/**
 * 发红包的支付密码框：显示发给谁（参数 "tragerName"）和金额（"amount"），输完 6 位密码回调 InputCallBack
 */
public class SendPackDialogFragment extends DialogFragment {

    private PayPwdView.InputCallBack mCallBack;

    public void setPaySuccessCallBack(PayPwdView.InputCallBack callBack) {
        mCallBack = callBack;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext(), R.style.CommonAlertDialog);
        dialog.setContentView(R.layout.dialog_common_pay);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        ((TextView) dialog.findViewById(R.id.tv_pay_title)).setText("发红包给 " + args.getString("tragerName", ""));
        ((TextView) dialog.findViewById(R.id.tv_pay_amount)).setText("￥" + args.getString("amount", ""));
        dialog.findViewById(R.id.tv_pay_detail).setVisibility(View.GONE);
        dialog.findViewById(R.id.iv_pay_close).setOnClickListener(v -> dismiss());
        PayPwdView payPwdView = dialog.findViewById(R.id.pay_pwd_view);
        payPwdView.setInputCallBack(result -> {
            if (mCallBack != null) {
                mCallBack.onInputFinish(result);
            }
        });
        showAtBottom(dialog);
        return dialog;
    }

    static void showAtBottom(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
