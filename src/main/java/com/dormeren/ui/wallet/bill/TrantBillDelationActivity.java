/*
 * Shows the details of one wallet transfer bill. initView reads the bill id, direction and trade
 * type from the launching Intent, then asks WalletBiz for the transfer record, and load fills in
 * the times and serial number and picks the title, amount sign and status text. The other party's
 * name comes from one of two async sources: the IM SDK user lookup, keyed on the last 10
 * characters of a 50-character request id, or CommonBiz's wallet-id lookup when the record has a
 * target wallet id. Several callbacks write the same TextViews, so whichever finishes last sets
 * the title. receiveName is only filled in by the IM lookup.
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

import com.blankj.utilcode.util.StringUtils;
import com.dormeren.biz.CommonBiz;
import com.dormeren.biz.WalletBiz;
import com.ralnoria.common.data.response.wallet.TrantResponse;
import com.ralnoria.common.data.response.wallet.UserInfoByWalleIdResponse;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.util.Utils;
import com.ralnoria.common.widget.ImageHelper;
import com.ralnoria.common.widget.ToastHelper;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.ralnoria.common.base.BaseActivity;
import com.tencent.qcloud.tim.uikit.component.CircleImageView;
import com.melsavik.goodluck.R;

import java.util.List;

public class TrantBillDelationActivity extends BaseActivity {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.imgav)
    CircleImageView imgAv;
    @BindView(R.id.tvtitle)
    TextView tvTitleType;
    @BindView(R.id.tvnum)
    TextView tvNum;
    @BindView(R.id.tvstatus)
    TextView tvStatus;
    @BindView(R.id.tvtime)
    TextView tvStartTime;
    @BindView(R.id.tvarrivetime)
    TextView tvArriveTime;
    @BindView(R.id.tradeId)
    TextView tvTradeId;
    @BindView(R.id.laydelation)
    LinearLayout laydelation;
    @BindView(R.id.laytimeone)
    LinearLayout layTimeOne;
    @BindView(R.id.laytkway)
    LinearLayout layTkWay;
    @BindView(R.id.tvway)
    TextView tvWay;
    @BindView(R.id.tvtimetype2)
    TextView tvTimeType2;
    @BindView(R.id.tvutil)
    TextView tvUtil;
    @BindView(R.id.timetitle)
    TextView tvTimeTypeOne;
    @BindView(R.id.tvmark)
    TextView tvmark;
    @BindView(R.id.llContain)
    LinearLayout llContain;
    @BindView(R.id.viewLine)
    View viewLine;

    /**
     * Last 10 characters of the request id, set by getUid or getUserInfo(String) before each IM
     * lookup. It stays null when the id is empty or is not 50 characters long.
     */
    String receiveUserId;

    /**
     * Nickname of the other party, set only in getUserInfo1's IM success callback. It is null
     * until that callback runs, which is why load wraps it in null2Length0.
     */
    private String receiveName;
    /**
     * Intent extra "type". Only the value WEBOX_TRANSFER_REFUND is tested; any other value takes
     * the transfer path in load.
     */
    private String tradeType;
    /**
     * Intent extra "id", sent to transferquery and then replaced in use by the record's own
     * request id.
     */
    private String requestId;
    /**
     * Intent extra "key". INCREASE gets a plus sign and the "from" title prefix; any other value
     * gets a minus sign and the "to" prefix.
     */
    private String direction;


    /**
     * Only llback is routed here by the binding class, so the switch has one case, and pressing it
     * closes the screen.
     */
    @OnClick({R.id.llback})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.llback:
                finish();
                break;
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // These keys must match the ones newIntent writes, or the fields stay null.
        requestId = getIntent().getStringExtra("id");
        direction = getIntent().getStringExtra("key");
        tradeType = getIntent().getStringExtra("type");
        Utils.setTitleStyle(TrantBillDelationActivity.this, llContain, viewLine, tvTitleName, "账单详情", ivBack);

        //获取转账详情
        showRunningDialog();
        // The running dialog is dismissed inside the success callback, and load runs only when the
        // response carries data.
        startTask(WalletBiz.getInstance().transferquery(requestId), (response) -> {
            dismissRunningDialog();
            TrantResponse trantReponse = response.data;
            if (trantReponse != null) {
                load(trantReponse);
            }
        });

    }

    private void load(TrantResponse trantReponse) {
        // The IM name lookup starts first for every bill. For refunds, its callback later rewrites
        // the title once receiveName is known.
        getUserInfo(trantReponse.getRequestId());

        tvStartTime.setText(trantReponse.getCreateDateTime());//转账时间
        tvArriveTime.setText(trantReponse.getCompleteDateTime());//到账时间
        tvTradeId.setText(trantReponse.getSerialNumber());//交易号
        // Refund bills are drawn here without any wallet lookup. null2Length0 turns a still-null
        // receiveName into an empty string, so the title shows just the prefix until getUserInfo1
        // fills in the name.
        if (tradeType.equals("WEBOX_TRANSFER_REFUND")) {
            tvTitleType.setText("转账退款-转给" + StringUtils.null2Length0(receiveName));
            imgAv.setImageResource(R.mipmap.ico_coin);
            tvNum.setText("+" + trantReponse.getAmount());
            tvStatus.setText("已退还");
            laydelation.setVisibility(View.GONE);
            layTimeOne.setVisibility(View.GONE);//无到账时间
            tvTimeType2.setText("退款时间");
            // The refund-way row is shown. It reads the bank name followed by Utils.getBankNo1 of
            // the card number, or the return-to-change label when no bank name is set.
            layTkWay.setVisibility(View.VISIBLE);
            tvUtil.setText("交易单号");
            //转账到账方式
            if (!TextUtils.isEmpty(trantReponse.getBankName()))
                tvWay.setText(trantReponse.getBankName() + Utils.getBankNo1(trantReponse.getBankCardNumber()));
            else tvWay.setText("退回零钱");

        } else {

            // Without a target wallet id, the other party is found through the IM SDK from the
            // request id, with the amount passed on as text through string concatenation.
            if (TextUtils.isEmpty(trantReponse.getTargetWalletId())) {
                getUid(trantReponse.getRequestId(), trantReponse.getAmount() + "");
            } else {
                //根据对方钱包id获取名字
                showRunningDialog();
                // With a target wallet id, the avatar and nick come from CommonBiz. A null
                // response leaves the avatar unchanged and uses an empty nick in the title.
                startTask(CommonBiz.getInstance().getInfoByWalletId(trantReponse.getTargetWalletId()), (response) -> {
                    dismissRunningDialog();
                    UserInfoByWalleIdResponse response1 = response.data;
                    if (response1 != null)
                        ImageHelper.loadAvatarmine(imgAv, StringUtils.null2Length0(response1.getAvatarUrl()));
                    String nick = response1 != null ? response1.getNick() : "";

                    if (tradeType.equals("WEBOX_TRANSFER_REFUND")) {
                        tvTitleType.setText("转账退款-转给" + receiveName);
                        imgAv.setImageResource(R.mipmap.ico_coin);
                        tvNum.setText("+" + trantReponse.getAmount());
                        tvStatus.setText("已退还");
                        laydelation.setVisibility(View.GONE);
                        layTimeOne.setVisibility(View.GONE);//无到账时间
                        tvTimeType2.setText("退款时间");
                        layTkWay.setVisibility(View.VISIBLE);
                        tvUtil.setText("交易单号");

                    } else if (direction.equals("INCREASE")) {
                        tvTitleType.setText("转账-来自" + nick);
                        tvNum.setText("+" + trantReponse.getAmount());
                        tvStatus.setText("已存入零钱");

                    } else {
                        tvTitleType.setText("转账-转给" + nick);
                        tvNum.setText("-" + trantReponse.getAmount());
                        tvStatus.setText("对方已收钱");

                    }
                });
            }
        }
    }

    /**
     * Derives the IM user id from the request id, then fetches that user's nickname along with the
     * amount. An empty id is ignored without notice, while any length other than 50 shows a toast
     * and stops. Example: for a 50-character id, substring(30) keeps characters 30 to 49, and
     * substring(10) of that keeps characters 40 to 49.
     */
    private void getUid(String requestId, final String amount) {
        if (TextUtils.isEmpty(requestId))
            return;
        if (requestId.length() != 50) {
            ToastHelper.show(TrantBillDelationActivity.this, "该账单信息有误");
            return;
        }
        // 接收方ID取自请求号的最后10位
        String uid = requestId.substring(requestId.length() - 20);
        receiveUserId = uid.substring(uid.length() - 10);
        getUserInfo(receiveUserId, amount);
    }


    /**
     * Overload that takes the amount. On IM success it writes the title, signed amount and status
     * from the first returned user; onError leaves the screen as it was.
     */
    private void getUserInfo(String receiveUserId, String amount) {
        List<String> userIdList = CommonUtils.singletonToList(receiveUserId);
        V2TIMManager.getInstance().getUsersInfo(userIdList, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                // Only the first entry is read, because exactly one id was requested.
                V2TIMUserFullInfo v2TIMUserFullInfo = v2TIMUserFullInfos.get(0);
                if (v2TIMUserFullInfo != null) {
                    if (tradeType.equals("WEBOX_TRANSFER_REFUND")) {
                        tvTitleType.setText("转账退款-转给" + receiveName);
                        tvNum.setText("+" + amount);
                        tvStatus.setText("已存入零钱");
                    } else {
                        if (direction.equals("INCREASE")) {
                            tvTitleType.setText("转账-来自" + v2TIMUserFullInfo.getNickName());
                            tvNum.setText("+" + amount);
                            tvStatus.setText("已存入零钱");

                        } else {
                            tvTitleType.setText("转账-转给" + v2TIMUserFullInfo.getNickName());
                            tvNum.setText("-" + amount);
                            tvStatus.setText("对方已收钱");
                        }
                    }

                }

            }

            @Override
            public void onError(int i, String s) {

            }
        });

    }

    /**
     * Uses the same id derivation as getUid, but a wrong length is only logged, with no toast. It
     * then fetches the nickname into receiveName through getUserInfo1.
     */
    private void getUserInfo(String requestId) {
        if (TextUtils.isEmpty(requestId))
            return;
        if (requestId.length() != 50) {
            Log.e("msg", "账单信息" + requestId.length());
            return;
        }
        String uid = requestId.substring(requestId.length() - 20);
        receiveUserId = uid.substring(uid.length() - 10);
        Log.e("msg", "接收方ID" + receiveUserId);
        getUserInfo1(receiveUserId);
    }

    private void getUserInfo1(String receiveUserId) {
        List<String> userIdList = CommonUtils.singletonToList(receiveUserId);
        V2TIMManager.getInstance().getUsersInfo(userIdList, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                V2TIMUserFullInfo v2TIMUserFullInfo = v2TIMUserFullInfos.get(0);
                if (v2TIMUserFullInfo != null) {
                    Log.e("msg", "接收人姓名" + v2TIMUserFullInfo.getNickName());
                    // Stores the nickname for later titles. Only refund bills have their title
                    // rewritten here; other bill types are titled by the other callbacks.
                    receiveName = v2TIMUserFullInfo.getNickName();
                    if (tradeType.equals("WEBOX_TRANSFER_REFUND")) {
                        tvTitleType.setText("转账退款-转给" + receiveName);

                    }

                }


            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_trantbill_delation;
    }

    /**
     * Builds the launch Intent. The id, key and type values end up in requestId, direction and
     * tradeType respectively.
     */
    public static Intent newIntent(Context context, String id, String key, String type) {
        Intent intent = new Intent(context, TrantBillDelationActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("key", key);
        intent.putExtra("type", type);
        return intent;
    }
}
