/*
 * Binds wallet transaction records to rows showing a signed, coloured amount, the completion time
 * and a type area that depends on payWay. payWay defaults to "eapy", and only the value "2"
 * switches to the trade title, a visible balance line and blue increases; any other value puts the
 * amount in the type field and uses gold for increases. getTradeType maps trade type codes to
 * Chinese labels and is not called from convert.
 */
package com.dormeren.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormeren.data.wallet.WalletDelationDto;
import com.melsavik.goodluck.R;

import java.util.List;

public class WalletDelationAdapter extends BaseQuickAdapter<WalletDelationDto.records, BaseViewHolder> {

    public WalletDelationAdapter(List<WalletDelationDto.records> data) {
        super(R.layout.item_walletdelation, data);
    }

    /**
     * Read on every bind, so a change through setPayWay affects only rows bound after it.
     */
    private String payWay="eapy";

    @Override
    protected void convert(BaseViewHolder helper, WalletDelationDto.records item) {
        TextView tv_nums = helper.getView(R.id.tv_nums);
            // Direction must be non-null; any value containing "INCREASE" counts as income, and
            // every other value is shown as an outgoing amount.
            if (item.getDirection().contains("INCREASE")){
                // An amount of 12.5 is shown as "+12.5"; the leading empty string only forces
                // string concatenation.
                tv_nums.setText(""+"+"+item.getAmount());
                if (payWay.equals("2")){
                    tv_nums.setTextColor(Color.parseColor("#2A5AD4"));
                }else {
                    tv_nums.setTextColor(Color.parseColor("#C69355"));
                }
            }else {
                tv_nums.setText(""+"-"+item.getAmount());
                tv_nums.setTextColor(Color.parseColor("#333333"));
            }

            helper.setText(R.id.tv_time, item.getCompleteDateTime());

        // The type view's id is taken from the common module's R class, not this app's R.
        if (payWay.equals("2")){
            helper.setText(com.ralnoria.common.R.id.tv_type, ""+item.getTradeTitle());
            helper.getView(R.id.tv_ye).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_ye, "余额 "+item.getBalance());
        }else {
            helper.setText(com.ralnoria.common.R.id.tv_type, ""+item.getAmount());
        }

    }

    //WEBOX_RECHARGE - 充值
    //WEBOX_TRANSFER - 转账
    //WEBOX_TRANSFER_REFUND - 转账退款
    //WEBOX_WITHHOLDING - 提现
    //WEBOX_REDPACKET ---红包
    //WEBOX_REDPACKET_ONE_TO_ONE -- 一对一 红包
    //WEBOX_REDPACKET_GROUP_NORMAL  -- 普通红包
    //WEBOX_REDPACKET_GROUP_LUCK --拼手气红包
    //WEBOX_REDPACKET_REFUND --红包退款
    //WEBOX_MERCHANT_RECHARGE --企业付款
    //WEBOX_APP_PAY  --支付
    //WEBOX_APP_PAY_REFUND --支付退款
    //SPLIT_PAYMENT --分账
    //SPLIT_REFUND_PAYMENT --分账退款
    public String getTradeType(String type) {
        // Null or empty input returns an empty label before any comparison.
        if (TextUtils.isEmpty(type)) {
            return "";
        }
        // Matching is exact and case-sensitive, so a code in another case falls through to the
        // final empty label.
        if (type.equals("WEBOX_RECHARGE")) {
            return "充值";
        } else if (type.equals("WEBOX_TRANSFER")) {
            return "转账";
        } else if (type.equals("WEBOX_TRANSFER_REFUND")) {
            return "转账退款";
        } else if (type.equals("WEBOX_WITHHOLDING")) {
            return "提现";
        }else if (type.equals("WEBOX_REDPACKET")) {
            return "红包";
        // 一对一红包账单
        } else if (type.equals("WEBOX_REDPACKET_ONE_TO_ONE")) {
            return "一对一红包";
        } else if (type.equals("WEBOX_REDPACKET_GROUP_NORMAL")) {
            return "普通红包";
        } else if (type.equals("WEBOX_REDPACKET_GROUP_LUCK")) {
            return "拼手气红包";
        } else if (type.equals("WEBOX_REDPACKET_REFUND")) {
            return "红包退款";
        }else if (type.equals("WEBOX_MERCHANT_RECHARGE")) {
            return "企业付款";
        }else if (type.equals("WEBOX_APP_PAY")) {
            return "支付";
        }else if (type.equals("WEBOX_APP_PAY_REFUND")) {
            return "支付退款";
        }else if (type.equals("SPLIT_PAYMENT")) {
            return "分账";
        }else if (type.equals("SPLIT_REFUND_PAYMENT")) {
            return "分账退款";
        }else {
            // Unknown codes return the same empty label as null input, so callers cannot tell the
            // two apart.
            return "";
        }
    }

    public String getPayWay() {
        return payWay;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }
}
