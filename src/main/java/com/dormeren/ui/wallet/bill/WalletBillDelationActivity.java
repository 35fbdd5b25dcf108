/*
 * Shows the details of one trade record, fetched by its id from one of two services chosen by the
 * "type" extra. A type of "2" asks AliPayBiz and any other type asks WalletBiz; both start behind
 * a running dialog and fill the same title, amount, status, time, pay-way and serial-number views.
 * For WalletBiz records the views are filled only for the "WEBOX_RECHARGE" trade type.
 */
package com.dormeren.ui.wallet.bill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dormeren.biz.AliPayBiz;
import com.dormeren.biz.WalletBiz;
import com.dormeren.data.wallet.BillDelationAliPayDto;
import com.dormeren.data.wallet.BillDelationDto;
import com.ralnoria.common.data.entity.DataAliResponse;
import com.ralnoria.common.data.entity.DataResponse;
import com.ralnoria.common.util.Utils;
import com.ralnoria.common.base.BaseActivity;
import com.melsavik.goodluck.R;

public class WalletBillDelationActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.llContain)
    LinearLayout llContain;
    @BindView(R.id.viewLine)
    View viewLine;
    @BindView(R.id.tvtitle)
    TextView tvTitle;
    @BindView(R.id.tvnum)
    TextView tvNums;
    @BindView(R.id.tvstatus)
    TextView tvStatus;
    @BindView(R.id.tvtime)
    TextView tvTime;
    @BindView(R.id.tvpayway)
    TextView tvPayWay;
    @BindView(R.id.tradeId)
    TextView tvTradeId;

    /**
     * Trade record id taken from the "id" extra and sent to the chosen service.
     */
    private String tradeRecordId;
    /**
     * Value of the "type" extra; "2" selects the AliPayBiz lookup.
     */
    private String payWay;


    /**
     * The id and type extras set here are the ones initView reads back.
     */
    public static Intent newIntent(Context context, String id, String type) {
        Intent intent = new Intent(context, WalletBillDelationActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_walletbilldelation;
    }

    @OnClick({R.id.llback})
    public void click(View view) {
        switch (view.getId()) {

            case R.id.llback:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        tradeRecordId = getIntent().getStringExtra("id");
        payWay = getIntent().getStringExtra("type");

        Utils.setTitleStyle(this, llContain, viewLine, tvTitleName, "账单详情", ivBack);
        showRunningDialog();
        // Expects the type extra to be present, since equals is called on it directly.
        if (payWay.equals("2")) {
            // The dialog is dismissed first, so it closes before the views are filled.
            startTask(AliPayBiz.getInstance().tradeDelation(tradeRecordId), (DataAliResponse<BillDelationAliPayDto> response) -> {
                dismissRunningDialog();
                BillDelationAliPayDto data = response.data;
                // Only an exact "SUCCESS" shows the completed text; every other status shows the
                // failure text.
                if (data.getOrderStatus().equals("SUCCESS")) {
                    tvStatus.setText("充值完成");
                } else {
                    tvStatus.setText("充值失败");
                }
                tvTitle.setText(data.getTradeTitle());
                // A direction containing "INCREASE" gets a plus sign, anything else a minus; an
                // amount of 50 shows as "+50" or "-50".
                if (data.getDirection().contains("INCREASE")) {
                    tvNums.setText("+" + data.getAmount());
                } else {
                    tvNums.setText("-" + data.getAmount());
                }
                tvTime.setText(data.getCreateDateTime());
                tvPayWay.setText(data.getBankName());
                tvTradeId.setText(data.getSerialNumber());
            });
        } else {
            startTask(WalletBiz.getInstance().tradeDelation(tradeRecordId), (DataResponse<BillDelationDto> response) -> {
                dismissRunningDialog();
                BillDelationDto data = response.data;
                // Other trade types still close the dialog but leave every detail view as the
                // layout set it.
                if (data.getTradeType().equals("WEBOX_RECHARGE")) {
                    if (data.getOrderStatus().equals("SUCCESS")) {
                        tvStatus.setText("充值完成");
                    } else {
                        tvStatus.setText("充值失败");
                    }
                    // Title joins the summary, " -", the bank name and whatever Utils.getBankNo
                    // returns for the card number.
                    tvTitle.setText(data.getSummary() + " -" + data.getBankName() + Utils.getBankNo(data.getBankCardNumber()));
                    if (data.getDirection().contains("INCREASE")) {
                        tvNums.setText("+" + data.getAmount());
                    } else {
                        tvNums.setText("-" + data.getAmount());
                    }
                    tvTime.setText(data.getCreateDateTime());
                    tvPayWay.setText(data.getBankName());
                    tvTradeId.setText(data.getSerialNumber());
                }
            });
        }
    }
}
