package com.ralnoria.common.util.payui;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.ralnoria.common.R;

/**
 * 支付宝代扣充值的支付密码框：显示金额（参数 "amount"）、服务费（"sercice"，键名就是这样拼的）和费率（"rate"），
 * 输完 6 位密码回调 InputCallBack；"accountId" 为扣款的支付宝账户
 */
public class WithHoldindFragment extends DialogFragment {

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
        ((TextView) dialog.findViewById(R.id.tv_pay_title)).setText("零钱充值");
        ((TextView) dialog.findViewById(R.id.tv_pay_amount)).setText("￥" + args.getString("amount", ""));
        ((TextView) dialog.findViewById(R.id.tv_pay_detail)).setText("服务费 ￥" + args.getString("sercice", "")
                + "（费率 " + args.getString("rate", "") + "%）");
        dialog.findViewById(R.id.iv_pay_close).setOnClickListener(v -> dismiss());
        PayPwdView payPwdView = dialog.findViewById(R.id.pay_pwd_view);
        payPwdView.setInputCallBack(result -> {
            if (mCallBack != null) {
                mCallBack.onInputFinish(result);
            }
        });
        SendPackDialogFragment.showAtBottom(dialog);
        return dialog;
    }
}
