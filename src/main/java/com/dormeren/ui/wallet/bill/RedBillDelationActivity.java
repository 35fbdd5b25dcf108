/*
 * Shows the detail screen for one red-packet bill. The record id and payment type arrive as intent
 * extras, one of two business calls loads the record, and its callback fills the status, amount,
 * time, serial number and pay-way rows. Titles that name the other party are finished later by
 * asynchronous IM SDK lookups of a user or group, which rewrite tvType when they return. The
 * fields dto, aliPayDto, senderUseidId and receiveUserId are filled by those callbacks and read
 * later by the click handler, which packs them into a CustomSystemNoticeMessage.data and opens
 * RedPackReceiveActivity.
 */
package com.dormeren.ui.wallet.bill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.dormeren.biz.AliPayBiz;
import com.dormeren.biz.WalletBiz;
import com.dormeren.data.wallet.BillDelationAliPayDto;
import com.dormeren.data.wallet.BillDelationDto;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.util.Utils;
import com.ralnoria.common.widget.ToastHelper;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.ralnoria.common.base.BaseActivity;
import com.tencent.qcloud.tim.uikit.modules.message.CustomSystemNoticeMessage;
import com.melsavik.goodluck.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RedBillDelationActivity extends BaseActivity {

    /**
     * Bill record id from the "id" extra; it is passed unchanged to whichever tradeDelation call
     * runs.
     */
    private String tradeRecordId;

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;

    @BindView(com.ralnoria.common.R.id.llContain)
    LinearLayout llContain;


    @BindView(com.ralnoria.common.R.id.viewLine)
    View viewLine;

    @BindView(R.id.tvtitle)
    TextView tvType;

    @BindView(R.id.tvnum)
    TextView tvNum;

    @BindView(R.id.tvstatus)
    TextView tvStatus;

    @BindView(R.id.tvpayway)
    TextView tvPayWay;

    @BindView(R.id.tvtime)
    TextView tvTime;

    @BindView(R.id.tradeId)
    TextView tvTradeId;

    @BindView(R.id.layPayway)
    LinearLayout layPayWay;

    @BindView(R.id.typeone)
    TextView tvTypeOne;

    @BindView(R.id.tvtimetype)
    TextView tvTimeType;

    @BindView(R.id.laydelation)
    LinearLayout layDelation;






    /**
     * Type "2" selects the AliPayBiz load in initView and any other value selects the WalletBiz
     * load; the same value is later passed on as pay_way.
     */
    public static Intent newIntent(Context context, String id, String type) {
        Intent intent = new Intent(context, RedBillDelationActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_redpackbilldelation;
    }

    /**
     * Used as sendUnid/targetUnid when the detail button is tapped; set either straight from the
     * wallet record or by splitting a 50-character request id.
     */
    String senderUseidId;
    String receiveUserId;
    /**
     * Wallet-branch record; it stays null in the AliPayBiz branch, and click uses that to tell the
     * two sources apart.
     */
    BillDelationDto dto;
    @Override
    protected void initView(Bundle savedInstanceState){
        super.initView(savedInstanceState);
        tradeRecordId = getIntent().getStringExtra("id");
        Utils.setTitleStyle(RedBillDelationActivity.this,llContain,viewLine,tvTitleName,"账单详情",ivBack);
        // The running dialog stays up until the load callback dismisses it.
        showRunningDialog();
        payWay = getIntent().getStringExtra("type");
        // Both branches map order status to the same labels: SUCCESS with the refund summary reads
        // as refunded, other SUCCESS as paid, SEND as waiting, REJECT as rejected, and any other
        // status falls back to refunded.
        if (payWay.equals("2")){
            startTask(AliPayBiz.getInstance().tradeDelation(tradeRecordId),(data)->{
                dismissRunningDialog();
                BillDelationAliPayDto dto = data.data;
                aliPayDto = dto;
                tvType.setText(dto.getTradeTitle());
                if (dto.getOrderStatus().equals("SUCCESS")){
                    if (dto.getSummary().equals("红包退款")){
                        tvStatus.setText("已退还");
                    }else {
                        tvStatus.setText("支付成功");
                    }
                }else if (dto.getOrderStatus().equals("SEND")){
                    tvStatus.setText("等待对方领取");
                }else if (dto.getOrderStatus().equals("REJECT")){
                    tvStatus.setText("对方已拒收");
                }else {
                    tvStatus.setText("已退还");
                }
                // The sign comes only from direction: any direction containing INCREASE gets "+"
                // and all others "-", so an amount "5.00" on a decrease shows "-5.00".
                if (dto.getDirection().contains("INCREASE")){
                    tvNum.setText("+"+dto.getAmount());
                }else {
                    tvNum.setText("-"+dto.getAmount());
                }
                tvTime.setText(dto.getCreateDateTime());
                // Refund state is detected by reading back the label just set, so both refund
                // outcomes (SUCCESS with the refund summary and the fallback case) match the "退还"
                // check.
                if (tvStatus.getText().toString().contains("退还")){
                    layPayWay.setVisibility(View.VISIBLE);
                    tvPayWay.setText("退回零钱");
                    tvTypeOne.setText("退款方式");
                    tvTimeType.setText("退款时间");
                }
                tvTradeId.setText(dto.getSerialNumber());
                // layDelation is hidden for refunded records and shown for every other status.
                if (tvStatus.getText().toString().contains("退还")){
                    layDelation.setVisibility(View.GONE);
                }else {
                    layDelation.setVisibility(View.VISIBLE);
                }
            });
        }else {
            startTask(WalletBiz.getInstance().tradeDelation(tradeRecordId),(data)->{
                dismissRunningDialog();
                BillDelationDto dto = data.data;
                RedBillDelationActivity.this.dto = dto;
                // The group lookup starts before the status is set. Its callback returns later and
                // rewrites the title only if the status then reads waiting.
                if (!TextUtils.isEmpty(dto.getGroupId())){
                    getGroupInfo(dto.getGroupId());
                }
                if (dto.getOrderStatus().equals("SUCCESS")){
                    if (dto.getSummary().equals("红包退款")){
                        tvStatus.setText("已退还");
                        // Request ids containing "000000" get the group-variant titles, here and
                        // in the later title choices.
                        if(dto.getRequestId().contains("000000")){
                            tvType.setText("小鹅信群红包-超时退款");
                        }else {
                            tvType.setText("小鹅信红包-超时退款");
                        }
                    }else {
                        tvStatus.setText("支付成功");
                    }
                }else if (dto.getOrderStatus().equals("SEND")){
                    tvStatus.setText("等待对方领取");
                    if(dto.getRequestId().contains("000000")){
                        // groupName is still null here unless a lookup has already finished; the
                        // getGroupInfo callback resets this title with the fetched name.
                        tvType.setText("小鹅信群红包-发送给" + groupName);
                    }else {
                        tvType.setText("小鹅信红包-等待对方领取");
                    }
                }else if (dto.getOrderStatus().equals("REJECT")){
                    tvStatus.setText("对方已拒收");
                }else {
                    tvStatus.setText("已退还");
                    if(dto.getRequestId().contains("000000")){
                        tvType.setText("小鹅信群红包-超时退款");
                    }else {
                        tvType.setText("小鹅信红包-超时退款");
                    }
                }
                // The counterpart is resolved from oriRequestId when present, otherwise from
                // requestId. A "000000" id uses the sender/target ids carried on the record, and
                // any other id is split by getUserInfo(String). When the login user is the sender,
                // the target is looked up with type "2"; otherwise the sender is looked up with
                // type "1".
                if (!TextUtils.isEmpty(dto.getOriRequestId())){
                    if(dto.getOriRequestId().contains("000000")){
                        if(!TextUtils.isEmpty(dto.getSenderUnid())){
                            senderUseidId = dto.getSenderUnid();
                            receiveUserId = dto.getTargetUnid();
                            if (dto.getSenderUnid().equals(V2TIMManager.getInstance().getLoginUser())){
                                if (!TextUtils.isEmpty(dto.getTargetUnid())){
                                    getUserInfo(dto.getTargetUnid(),"2");
                                }
                            }else {
                                getUserInfo(dto.getSenderUnid(),"1");
                            }
                        }
                    }else {
                        getUserInfo(dto.getOriRequestId());
                    }
                }else {
                    if(dto.getRequestId().contains("000000")){
                        if(!TextUtils.isEmpty(dto.getSenderUnid())){
                            senderUseidId = dto.getSenderUnid();
                            receiveUserId = dto.getTargetUnid();
                            if (dto.getSenderUnid().equals(V2TIMManager.getInstance().getLoginUser())){
                                if (!TextUtils.isEmpty(dto.getTargetUnid())){
                                    getUserInfo(dto.getTargetUnid(),"2");
                                }
                            }else {
                                getUserInfo(dto.getSenderUnid(),"1");
                            }
                        }
                    }else {
                        getUserInfo(dto.getRequestId());
                    }
                }
                if (dto.getDirection().contains("INCREASE")){
                    tvNum.setText("+"+dto.getAmount());
                }else {
                    tvNum.setText("-"+dto.getAmount());
                }
                tvTime.setText(dto.getCreateDateTime());
                // For refunds the pay-way row shows refund labels. Otherwise BALANCE shows the
                // balance label, any other paymentType shows the bank name followed by
                // Utils.getBankNo1 of the card number, and a missing paymentType hides the row.
                if (tvStatus.getText().toString().contains("退还")){
                    layPayWay.setVisibility(View.VISIBLE);
                    tvPayWay.setText("退回零钱");
                    tvTypeOne.setText("退款方式");
                    tvTimeType.setText("退款时间");
                }else if (!TextUtils.isEmpty(dto.getPaymentType())){
                    layPayWay.setVisibility(View.VISIBLE);
                    if (dto.getPaymentType().equals("BALANCE")){
                        tvPayWay.setText("零钱");
                    }else {
                        tvPayWay.setText(dto.getBankName()+ Utils.getBankNo1(dto.getBankCardNumber()));
                    }
                }else {
                    layPayWay.setVisibility(View.GONE);
                }
                tvTradeId.setText(dto.getSerialNumber());
                if (tvStatus.getText().toString().contains("退还")){
                    layDelation.setVisibility(View.GONE);
                }else {
                    layDelation.setVisibility(View.VISIBLE);
                }
            });
        }
    }


    // The last 20 characters of a 50-character request id hold the sender and receiver ids (10 each)
    private void getUserInfo(String id){
        // Empty ids are skipped silently. Any length other than 50 logs the length and shows an
        // error toast, and no lookup is made.
        if(TextUtils.isEmpty(id)){
            return;
        }
        if (id.length() != 50){
            Log.e("msg","账单信息"+id.length());
            ToastHelper.show(RedBillDelationActivity.this,"该账单信息有误");
            return;
        }
        // Worked example: for a 50-character id, substring(30) keeps characters 30–49, so the
        // sender is characters 30–39 and the receiver is characters 40–49.
        String substring = id.substring(id.length() - 20);
        senderUseidId = substring.substring(0,10);
        receiveUserId = substring.substring(substring.length() - 10);
        // The profile fetched is always the side that is not the login user.
        if (!TextUtils.isEmpty(senderUseidId) && !TextUtils.isEmpty(receiveUserId)){
            if (senderUseidId.equals(V2TIMManager.getInstance().getLoginUser())){
                getUserInfo(receiveUserId,"2");
            }else {
                getUserInfo(senderUseidId,"1");
            }
        }
    }

    /**
     * Fetches one profile and writes a "sent to" title for type "2" or a "from" title otherwise.
     * It reads dto, which the wallet callback sets before its calls here. Errors are ignored, so
     * the earlier title stays.
     */
    private void getUserInfo(String id,final String type){
        V2TIMManager.getInstance().getUsersInfo(CommonUtils.singletonToList(id), new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfoList) {
                // The callback can arrive after the screen has closed, so it stops before touching
                // any view.
                if(CommonUtils.isDestroy(RedBillDelationActivity.this)){
                    return;
                }
                if (CollectionUtils.isEmpty(v2TIMUserFullInfoList)) {
                    return;
                }
                // Only the first entry is used because exactly one id was requested.
                V2TIMUserFullInfo userFullInfo = v2TIMUserFullInfoList.get(0);
                if (userFullInfo != null){
                    if (type.equals("2")){
                        if(dto.getRequestId().contains("000000")){
                            tvType.setText("小鹅信群红包-发送给"+userFullInfo.getNickName());
                        }else {
                            tvType.setText("小鹅信红包-发送给"+userFullInfo.getNickName());
                        }
                    }else {
                        if(dto.getRequestId().contains("000000")){
                            tvType.setText("小鹅信群红包-来自"+userFullInfo.getNickName());
                        }else {
                            tvType.setText("小鹅信红包-来自"+userFullInfo.getNickName());
                        }
                    }
                }
            }

            @Override
            public void onError(int code, String desc) {

            }
        });
    }

    private String groupName;
    /**
     * Parses a JSON note whose bizData field is itself a JSON string, then looks up the
     * counterpart from sendUnid/targetUnid with the same type rule as the other lookups. Malformed
     * JSON or a missing key is only printed.
     */
    public void getGroupRedPack(String msgDelefe) {
        Log.e("msg","备注信息"+msgDelefe);

        if(!TextUtils.isEmpty(msgDelefe)){
            try {
                JSONObject jsonObject = new JSONObject(msgDelefe);
                String bizData = jsonObject.getString("bizData");
                JSONObject object = new JSONObject(bizData);
                if (object.getString("sendUnid").equals(V2TIMManager.getInstance().getLoginUser())){
                    getUserInfo(object.getString("targetUnid"),"2");
                }else {
                    getUserInfo(object.getString("sendUnid"),"1");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the name of one group, stores it in groupName, and reapplies the waiting title on
     * the UI thread; lookup errors are ignored.
     */
    private void getGroupInfo(String groupID) {
        V2TIMManager.getGroupManager().getGroupsInfo(CommonUtils.singletonToList(groupID), new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                if (CollectionUtils.isEmpty(v2TIMGroupInfoResults)) {
                    return;
                }

                V2TIMGroupInfoResult resultList = v2TIMGroupInfoResults.get(0);
                if (resultList == null) {
                    return;
                }
                if(CommonUtils.isDestroy(RedBillDelationActivity.this)){
                    return;
                }
                V2TIMGroupInfo result = resultList.getGroupInfo();
                groupName = result.getGroupName();
                // The status is checked again here because by now the load callback may have set
                // something other than waiting, and only a waiting bill takes the group title.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (tvStatus != null){
                            if (!TextUtils.isEmpty(tvStatus.getText().toString()) && tvStatus.getText().toString().equals("等待对方领取")){
                                if (dto.getRequestId().contains("000000")){
                                    tvType.setText("小鹅信群红包-发送给" + groupName);
                                }else {
                                    tvType.setText("小鹅信红包-等待对方领取");
                                }
                            }
                        }
                    }
                });

            }

            @Override
            public void onError(int code, String desc) {

            }
        });
    }

    /**
     * Back finishes the screen. The detail button builds message data from whichever record loaded
     * and opens RedPackReceiveActivity.
     */
    @OnClick({com.ralnoria.common.R.id.llback,R.id.tvdelation})
    public void click(View v){
        switch (v.getId()){
            case com.ralnoria.common.R.id.llback:
                finish();
                break;
            case R.id.tvdelation:
                // Nothing has loaded yet, so there is no record to pass on and the tap does
                // nothing.
                if (dto == null && aliPayDto == null){
                    return;
                }
                if (dto != null){
                    cusData = new CustomSystemNoticeMessage.data();
                    cusData.setSendUnid(senderUseidId);
                    cusData.setTargetUnid(receiveUserId);
                    cusData.setAmount(dto.getAmount());
                    cusData.setSerialNumber(dto.getSerialNumber());
                    // The request id follows the same precedence as the title lookup: oriRequestId
                    // if present, else requestId.
                    if (!TextUtils.isEmpty(dto.getOriRequestId())){
                        cusData.setRequestId(dto.getOriRequestId());
                    }else {
                        cusData.setRequestId(dto.getRequestId());
                    }
                    // receive codes: SUCCESS with the refund summary and TIMEOUT give "3", other
                    // SUCCESS gives "1", SEND "0" and REJECT "2"; any other status leaves receive
                    // unset.
                    if (dto.getOrderStatus().equals("SUCCESS")){
                        if (dto.getSummary().equals("红包退款")){
                            cusData.setReceive("3");
                        }else {
                            cusData.setReceive("1");
                        }
                    }else if (dto.getOrderStatus().equals("SEND")){
                        cusData.setReceive("0");
                    }else if (dto.getOrderStatus().equals("REJECT")){
                        cusData.setReceive("2");
                    }else if (dto.getOrderStatus().equals("TIMEOUT")){
                        cusData.setReceive("3");
                    }
                    // pay_way repeats the launch type and defaults to "1" when that is empty.
                    if (!TextUtils.isEmpty(payWay)){
                        cusData.setPay_way(payWay);
                    }else {
                        cusData.setPay_way("1");
                    }
                }else if (aliPayDto != null){
                    cusData = new CustomSystemNoticeMessage.data();
                    cusData.setSendUnid(aliPayDto.getSendUnid());
                    cusData.setTargetUnid(aliPayDto.getReceiveUnid());
                    cusData.setAmount(aliPayDto.getAmount());
                    cusData.setSerialNumber(aliPayDto.getSerialNumber());
                    cusData.setRequestId(aliPayDto.getTradeRecordId());
                    if (aliPayDto.getOrderStatus().equals("SUCCESS")){
                        if (aliPayDto.getSummary().equals("红包退款")){
                            cusData.setReceive("3");
                        }else {
                            cusData.setReceive("1");
                        }
                    }else if (aliPayDto.getOrderStatus().equals("SEND")){
                        cusData.setReceive("0");
                    }else if (aliPayDto.getOrderStatus().equals("REJECT")){
                        cusData.setReceive("2");
                    }else if (aliPayDto.getOrderStatus().equals("TIMEOUT")){
                        cusData.setReceive("3");
                    }
                    cusData.setCompleteDateTime(aliPayDto.getCompleteDateTime());
                    if (!TextUtils.isEmpty(payWay)){
                        cusData.setPay_way(payWay);
                    }else {
                        cusData.setPay_way("1");
                    }
                }
                ActivityUtils.startActivity(RedPackReceiveActivity.newIntent(RedBillDelationActivity.this,cusData));
                break;
        }
    }

    /**
     * Launch type from the "type" extra; it picks the load branch and is reused as pay_way.
     */
    private String payWay;
    BillDelationAliPayDto aliPayDto;
    /**
     * Rebuilt on every detail tap, so it reflects the record as currently loaded.
     */
    CustomSystemNoticeMessage.data cusData;
}
