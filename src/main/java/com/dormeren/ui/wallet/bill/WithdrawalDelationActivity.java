/*
 * Shows the detail of a single withdrawal record identified by the "id" extra. The "type" extra
 * (payWay) selects both the layout and the data source: null, empty or "2" use the _zfb layout and
 * AliPayBiz.tradeDelation, and anything else uses the other layout and WalletBiz.withingquery.
 * getLayoutResID stores payWay, and initView reads it again, so initView depends on getLayoutResID
 * having run first. The response's order status then sets the step icons, step colors, fee row,
 * arrival row and failure note.
 */
package com.dormeren.ui.wallet.bill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dormeren.biz.AliPayBiz;
import com.dormeren.biz.WalletBiz;
import com.dormeren.data.wallet.BillDelationAliPayDto;
import com.dormeren.data.wallet.WithDrawingDto;
import com.ralnoria.common.util.Utils;
import com.ralnoria.common.base.BaseActivity;
import com.melsavik.goodluck.R;

import java.math.BigDecimal;

public class WithdrawalDelationActivity extends BaseActivity {
    @BindView(R.id.imgstart)
    ImageView imgStart;
    @BindView(R.id.imgsuccess)
    ImageView imgSuccess;
    @BindView(R.id.imgend)
    ImageView imgEnd;
    @BindView(R.id.iv_back)
    ImageView ivBack;


    @BindView(R.id.tradeId)
    TextView tvId; //交易编号
    @BindView(R.id.tvtime)
    TextView tvApplyTime; //申请时间
    @BindView(R.id.creattime)
    TextView tvCreatTime; //创建时间

    /**
     * Only shown for SUCCESS; it then holds the completion time.
     */
    @BindView(R.id.layArrivetime)
    LinearLayout layArriveTime; //预计到账时间
    @BindView(R.id.tvarrivetime)
    TextView tvArriveTime; //预计到账时间
    /**
     * Only shown for FAIL, where tvMark gets the funds-returned message; a null response also
     * hides it.
     */
    @BindView(R.id.layMark)
    LinearLayout layMark;
    @BindView(R.id.tvmark)
    TextView tvMark;

    /**
     * Fee row. The AliPayBiz branch shows it for every status, while the WalletBiz branch shows it
     * only for SUCCESS.
     */
    @BindView(R.id.layService)
    LinearLayout layService;


    @BindView(R.id.tvEndTme)
    TextView tvEndTime; //完成
    @BindView(R.id.tvbank)
    TextView tvBank;
    @BindView(R.id.tvnum)
    TextView tvNum; //交易金额
    @BindView(R.id.tvservicemoney)
    TextView tvServiceMoney; //服务费
    @BindView(R.id.tvend)
    TextView tvEnd;
    @BindView(R.id.tvstart)
    TextView tvStart;
    @BindView(R.id.tvjine)
    TextView tvWihtDrawIng; //提现中金额
    @BindView(R.id.timetitle)
    TextView tvTimeTitle;
    @BindView(R.id.tvtitle)
    TextView tvTitleType; //标题类型
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(com.ralnoria.common.R.id.llContain)
    LinearLayout llContain;
    @BindView(com.ralnoria.common.R.id.viewLine)
    View viewLine;


    private String requestId;
    private String payWay;


    /**
     * The fragment passes either a tradeRecordId or a requestId as id depending on trade type, and
     * passes its payWay as type.
     */
    public static Intent newIntent(Context context, String id, String type) {
        Intent intent = new Intent(context, WithdrawalDelationActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        return intent;
    }


    @OnClick(R.id.llback)
    public void click(View view) {
        if (view.getId() == com.ralnoria.common.R.id.llback) {
            finish();
        }
    }


    @Override
    protected int getLayoutResID() {
        // payWay is assigned here rather than in initView, and initView later repeats the same
        // null-or-"2" test on it.
        payWay = getIntent().getStringExtra("type");
        if (TextUtils.isEmpty(payWay)) {
            // A missing payWay is treated the same as "2".
            return R.layout.activity_tixiandelation_zfb;
        } else {
            if (payWay.equals("2")) {
                return R.layout.activity_tixiandelation_zfb;
            } else {
                return R.layout.activity_tixiandelation;
            }
        }
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        requestId = getIntent().getStringExtra("id");
        Utils.setTitleStyle(this, llContain, viewLine, tvTitleName, "账单详情", ivBack);


        showRunningDialog();
        // Same test as getLayoutResID, so the chosen endpoint always matches the inflated layout's
        // source.
        if (TextUtils.isEmpty(payWay) || payWay.equals("2")) {
            startTask(AliPayBiz.getInstance().tradeDelation(requestId), response -> {
                dismissRunningDialog();
                BillDelationAliPayDto data = response.data;
                if (data != null) {
                    tvTitleType.setText(data.getTradeTitle());
                    tvNum.setText("" + data.getAmount());
                    tvCreatTime.setText(data.getCreateDateTime());
                    tvEndTime.setText(data.getCompleteDateTime());
                    // SUCCESS shows both ends in the success color with the success icon, labels
                    // the time "申请时间" and shows the arrival row. The fee comes straight from
                    // getServiceFee in this branch.
                    if (data.getOrderStatus().equals("SUCCESS")) {
                        imgStart.setImageResource(com.ralnoria.common.R.mipmap.ico_tixianlx);
                        imgEnd.setImageResource(com.ralnoria.common.R.mipmap.ico_tixianlx);
                        tvStart.setBackground(getResources().getDrawable(com.ralnoria.common.R.color.withdrawsuccess));
                        tvEnd.setBackground(getResources().getDrawable(com.ralnoria.common.R.color.withdrawsuccess));
                        imgSuccess.setImageResource(com.ralnoria.common.R.mipmap.ico_txsuccess);
                        layService.setVisibility(View.VISIBLE);
                        tvServiceMoney.setText("￥" + data.getServiceFee());
                        tvTimeTitle.setText("申请时间");
                        layArriveTime.setVisibility(View.VISIBLE);
                        tvArriveTime.setText(data.getCompleteDateTime());
                        layMark.setVisibility(View.GONE);
                    } else if (data.getOrderStatus().equals("FAIL")) {
                        imgStart.setImageResource(com.ralnoria.common.R.mipmap.ico_txfail);
                        imgEnd.setImageResource(com.ralnoria.common.R.mipmap.ico_txfail);
                        tvStart.setBackground(getResources().getDrawable(com.ralnoria.common.R.color.withdrawfail));
                        tvEnd.setBackground(getResources().getDrawable(com.ralnoria.common.R.color.withdrawfail));
                        imgSuccess.setImageResource(com.ralnoria.common.R.mipmap.ico_tx_x);
                        layService.setVisibility(View.VISIBLE);
                        tvServiceMoney.setText("￥" + data.getServiceFee());
                        tvTimeTitle.setText("提现时间");
                        layArriveTime.setVisibility(View.GONE);
                        layMark.setVisibility(View.VISIBLE);
                        tvMark.setText("提现失败，资金已退回零钱");
                    } else if (data.getOrderStatus().equals("PROCESS")) {
                        imgStart.setImageResource(com.ralnoria.common.R.mipmap.ico_tixianlx);
                        imgEnd.setImageResource(com.ralnoria.common.R.mipmap.ico_tixianlx);
                        tvStart.setBackground(getResources().getDrawable(com.ralnoria.common.R.color.withdrawsuccess));
                        tvEnd.setBackground(getResources().getDrawable(com.ralnoria.common.R.color.withdrawfail));
                        imgSuccess.setImageResource(com.ralnoria.common.R.mipmap.ico_tx_x);
                        layService.setVisibility(View.VISIBLE);
                        tvServiceMoney.setText("￥" + data.getServiceFee());
                        tvTimeTitle.setText("提现时间");
                        layArriveTime.setVisibility(View.GONE);
                        layMark.setVisibility(View.GONE);
                    } else if (data.getOrderStatus().equals("INIT")) {
                        imgStart.setImageResource(com.ralnoria.common.R.mipmap.ico_tixianlx);
                        imgEnd.setImageResource(com.ralnoria.common.R.mipmap.ico_tixianlx);
                        layService.setVisibility(View.VISIBLE);
                        tvServiceMoney.setText("￥" + data.getServiceFee());
                        tvStart.setBackground(getResources().getDrawable(com.ralnoria.common.R.color.withdrawsuccess));
                        tvEnd.setBackground(getResources().getDrawable(com.ralnoria.common.R.color.withdrawfail));
                        imgSuccess.setImageResource(com.ralnoria.common.R.mipmap.ico_tx_x);
                        tvTimeTitle.setText("提现时间");
                        layArriveTime.setVisibility(View.GONE);
                        layMark.setVisibility(View.GONE);
                    } else {
                        imgStart.setImageResource(com.ralnoria.common.R.mipmap.ico_tixianlx);
                        imgEnd.setImageResource(com.ralnoria.common.R.mipmap.ico_tixianlx);
                        layService.setVisibility(View.VISIBLE);
                        tvServiceMoney.setText("￥" + data.getServiceFee());
                        tvStart.setBackground(getResources().getDrawable(com.ralnoria.common.R.color.withdrawsuccess));
                        tvEnd.setBackground(getResources().getDrawable(com.ralnoria.common.R.color.withdrawfail));
                        imgSuccess.setImageResource(com.ralnoria.common.R.mipmap.ico_tx_x);
                        tvTimeTitle.setText("提现时间");
                        layArriveTime.setVisibility(View.GONE);
                        layMark.setVisibility(View.GONE);
                    }
                }
                // Amount, apply time, bank name and serial number are filled for every status,
                // separately from the status-specific views above.
                if (data != null) {
                    tvWihtDrawIng.setText("￥" + data.getAmount());
                    tvApplyTime.setText(data.getCreateDateTime());
                    tvBank.setText(data.getBankName());
                    tvId.setText(data.getSerialNumber());
                }
                // With no data only the note row is hidden; other views keep whatever the layout
                // gives them.
                if (data == null) {
                    layMark.setVisibility(View.GONE);
                }
            });
        } else {
            startTask(WalletBiz.getInstance().withingquery(requestId), response -> {
                dismissRunningDialog();
                WithDrawingDto data = response.data;
                if (data != null) {
                    // The title joins a fixed prefix, the bank name and the result of
                    // Utils.getBankNo on the card number.
                    tvTitleType.setText("零钱提现 -" + data.getBankName() + Utils.getBankNo(data.getBankCardNumber()));
                    tvNum.setText("" + data.getAmount());
                    tvCreatTime.setText(data.getCreateDateTime());
                    tvEndTime.setText(data.getCompleteDateTime());
                    // Unlike the AliPayBiz branch, this branch has no INIT or fallback case, so
                    // any other status leaves the step views as the layout defines them.
                    if (data.getOrderStatus().equals("SUCCESS")) {
                        imgStart.setImageResource(com.ralnoria.common.R.mipmap.ico_tixianlx);
                        imgEnd.setImageResource(com.ralnoria.common.R.mipmap.ico_tixianlx);
                        tvStart.setBackground(getResources().getDrawable(com.ralnoria.common.R.color.withdrawsuccess));
                        tvEnd.setBackground(getResources().getDrawable(com.ralnoria.common.R.color.withdrawsuccess));
                        imgSuccess.setImageResource(com.ralnoria.common.R.mipmap.ico_txsuccess);
                        layService.setVisibility(View.VISIBLE);
                        // The fee is derived as amount minus arrival amount. For example, 100.0
                        // and 99.9 give 0.1, where plain double subtraction would give
                        // 0.09999999999999432.
                        tvServiceMoney.setText("￥" + sub(data.getAmount(), data.getArrivalAmount()));
                        tvTimeTitle.setText("申请时间");
                        layArriveTime.setVisibility(View.VISIBLE);
                        tvArriveTime.setText(data.getCompleteDateTime());
                        layMark.setVisibility(View.GONE);
                    } else if (data.getOrderStatus().equals("FAIL")) {
                        imgStart.setImageResource(com.ralnoria.common.R.mipmap.ico_txfail);
                        imgEnd.setImageResource(com.ralnoria.common.R.mipmap.ico_txfail);
                        tvStart.setBackground(getResources().getDrawable(com.ralnoria.common.R.color.withdrawfail));
                        tvEnd.setBackground(getResources().getDrawable(com.ralnoria.common.R.color.withdrawfail));
                        imgSuccess.setImageResource(com.ralnoria.common.R.mipmap.ico_tx_x);
                        // In this branch a failed or pending withdrawal hides the fee row instead
                        // of showing a fee.
                        layService.setVisibility(View.GONE);
                        tvTimeTitle.setText("提现时间");
                        layArriveTime.setVisibility(View.GONE);
                        layMark.setVisibility(View.VISIBLE);
                        tvMark.setText("提现失败，资金已退回零钱");
                    } else if (data.getOrderStatus().equals("PROCESS")) {
                        imgStart.setImageResource(com.ralnoria.common.R.mipmap.ico_tixianlx);
                        imgEnd.setImageResource(com.ralnoria.common.R.mipmap.ico_tixianlx);
                        tvStart.setBackground(getResources().getDrawable(com.ralnoria.common.R.color.withdrawsuccess));
                        tvEnd.setBackground(getResources().getDrawable(com.ralnoria.common.R.color.withdrawfail));
                        imgSuccess.setImageResource(com.ralnoria.common.R.mipmap.ico_tx_x);
                        layService.setVisibility(View.GONE);
                        tvTimeTitle.setText("提现时间");
                        layArriveTime.setVisibility(View.GONE);
                        layMark.setVisibility(View.GONE);
                    }
                }
                if (data != null) {
                    tvWihtDrawIng.setText("￥" + data.getAmount());
                    tvApplyTime.setText(data.getCreateDateTime());
                    tvBank.setText(data.getBankName());
                    tvId.setText(data.getSerialNumber());
                }
            });
        }


    }

    /**
     * Builds each BigDecimal from Double.toString, so the shortest decimal text of each value is
     * added. For example, 0.1 and 0.2 give 0.3 rather than 0.30000000000000004.
     */
    public static double add(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }

    /**
     * 提供（相对）精确的减法运算。
     *
     * @return 两个参数的差
     */

    public static double sub(double v1, double v2) {
        // Double.toString keeps the decimal form, for example "99.9" rather than the binary
        // value's long expansion, so the difference is exact before it is converted back to
        // double.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }

}
