/*
 * Shows the details of one red packet sent in chat. It reads the packet from the "object" extra
 * and picks one of two layouts and colour schemes by its pay_way. In the Alipay form, initView
 * loads the sender profile and a trade detail; that callback either calls show() directly or first
 * loads the receiver profile, whose callback then calls show(). show() fills amount, time and
 * status after a 100 ms delay. In the other form, initView loads the sender and receiver profiles,
 * queries the wallet service, and sets the status in that query's callback from the packet's
 * receive flag and the local transfer record. Profile lookups go through the IM SDK and fill views
 * asynchronously, so whether the receiver row is shown depends on whether tvReceiver has been
 * filled yet.
 */
package com.dormeren.ui.wallet.bill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.StringUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.dormeren.biz.AliPayBiz;
import com.dormeren.biz.WalletBiz;
import com.dormeren.data.wallet.AliPayRedPackDelationDto;
import com.ralnoria.common.biz.UserManager;
import com.ralnoria.common.data.response.UserResponse;
import com.ralnoria.common.data.response.wallet.RedPackReceiveResponse;
import com.ralnoria.common.db.DBManager;
import com.ralnoria.common.db.TrantBean;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.widget.ImageHelper;
import com.shehuan.niv.NiceImageView;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.ralnoria.common.base.BaseActivity;
import com.tencent.qcloud.tim.demo.DemoApplication;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.component.CircleImageView;
import com.tencent.qcloud.tim.uikit.modules.message.CustomSystemNoticeMessage;
import com.melsavik.goodluck.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RedPackReceiveActivity extends BaseActivity {

    @BindView(R.id.tvsender)
    TextView tvSender;
    @BindView(R.id.tvNums)
    TextView tvNums;
    @BindView(R.id.tvstatus)
    TextView tvStatus;
    @BindView(R.id.iv_avatar)
    NiceImageView ivReceiver;
    @BindView(R.id.tvReceiver)
    TextView tvReceiver;
    @BindView(R.id.tvtime)
    TextView tvTime;
    @BindView(R.id.tvReceiverAmount)
    TextView tvReceiveAmount;
    @BindView(R.id.rlrecrive)
    RelativeLayout rayReceive;

    /**
     * initView sets only one of the two sender image fields, matching the layout chosen; the other
     * stays null and is never read in that mode.
     */
    private CircleImageView ivSenderEpay;
    private ImageView ivSenderAliPay;
    /**
     * Decided in getLayoutResID; it selects the layout, which sender image field is used, and
     * whether a receiver lookup ends in show().
     */
    public boolean isAliPay = false;
    /**
     * Taken from the "type" extra; when non-empty, the non-Alipay path skips the local transfer
     * lookup for a "000000" requestId and loads targetUnid directly.
     */
    private String fromBillDelation;
    /**
     * Completion time from the Alipay trade detail; show() uses it only when the packet itself has
     * no completion time.
     */
    private String completeData;
    /**
     * Set when the Alipay trade detail reports TIMEOUT. show() then keeps the expired status for
     * an unclaimed packet.
     */
    private boolean expired;

    /**
     * The packet is stored under "object", the key getLayoutResID reads back with
     * getSerializableExtra.
     */
    public static Intent newIntent(Context context, CustomSystemNoticeMessage.data data) {
        Intent intent = new Intent(context, RedPackReceiveActivity.class);
        intent.putExtra("object", data);
        return intent;
    }

    /**
     * Called through the generated binding's debounced listener on the back view.
     */
    @OnClick(R.id.back)
    public void click(View view) {
        if (view.getId() == com.taobao.weex.R.id.back) {
            finish();
        }
    }

    private CustomSystemNoticeMessage.data data;

    /**
     * Besides returning the layout, this reads the packet and sets isAliPay; initView reads both,
     * and they are set only here. pay_way "alipay" or "2" selects the Alipay layout and colours;
     * any other value, an empty one, or a missing packet keeps the red layout.
     */
    @Override
    protected int getLayoutResID() {
        data = (CustomSystemNoticeMessage.data) getIntent().getSerializableExtra("object");
        if (data != null) {
            Log.e("msg", data.toString());
            if (!TextUtils.isEmpty(data.getPay_way()) && (data.getPay_way().equals("alipay") || data.getPay_way().equals("2"))) {
                isAliPay = true;
            } else {
                isAliPay = false;
            }
        }

        if (isAliPay) {
            ImmersionBar.with(this).navigationBarColor(com.ralnoria.common.R.color.alipay_wallet)
                    .statusBarColor(com.ralnoria.common.R.color.alipay_wallet)
                    .navigationBarColor(com.ralnoria.common.R.color.alipay_wallet)
                    .statusBarDarkFont(false)
                    .keyboardEnable(true).init();
            return R.layout.activity_redpack_receive_zfb;
        } else {
            ImmersionBar.with(this).navigationBarColor(com.ralnoria.common.R.color.redback)
                    .statusBarColor(com.ralnoria.common.R.color.redback)
                    .navigationBarColor(com.ralnoria.common.R.color.redback)
                    .statusBarDarkFont(false)
                    .keyboardEnable(true).init();
            return R.layout.activity_redpack_receive;
        }
    }

    @Override
    protected void initView(final Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // imgSender exists in both layouts but as a different view type, so the cast has to follow
        // the layout picked.
        if (isAliPay) {
            ivSenderAliPay = (ImageView) findViewById(R.id.imgSender);
        } else {
            ivSenderEpay = (CircleImageView) findViewById(R.id.imgSender);
        }

        try {
            fromBillDelation = getIntent().getStringExtra("type");
        } catch (Exception e) {
        }

        UserResponse user = UserManager.getInstance().getUserResponse(DemoApplication.instance());
        if (isAliPay) {
            // The dialog opened here is closed by getUserInfo and by the trade-detail callback.
            showRunningDialog();
            getUserInfo(data.getSendUnid(), 1);
            getAliAPyDto(data.getRequestId(), data.getSerialNumber());
        } else {
            if (data != null) {
                getUserInfo(data.getSendUnid(), 1);
                // Without a requestId, the receiver profile is loaded here and the branch below is
                // skipped.
                if (TextUtils.isEmpty(data.getRequestId())) {
                    getUserInfo(data.getTargetUnid(), 2);
                }

                if (!TextUtils.isEmpty(data.getRequestId())) {
                    // For a requestId containing "000000", the receiver id is taken from the local
                    // send record's mark when such a record exists and no "type" was given;
                    // otherwise it is targetUnid.
                    if (data.getRequestId().contains("000000")) {
                        if (!TextUtils.isEmpty(fromBillDelation)) {
                            getUserInfo(data.getTargetUnid(), 2);
                        } else {
                            TrantBean bean = DBManager.getInstance(this).getTrants(data.getSerialNumber(), "RedpackageSend");
                            if (bean != null) {
                                getGroupReceiveINdo(bean.getMark());
                            } else {
                                getUserInfo(data.getTargetUnid(), 2);
                            }
                        }
                    } else {
                        getUserInfo(data.getTargetUnid(), 2);
                        Log.e("msg", "不是群聊");
                    }
                }

                tvNums.setText("" + data.getAmount());
                showRunningDialog();
                // Only the response's creation time is displayed; the status comes from the
                // packet's receive flag: "0" unclaimed, "1" claimed, and any other value gets the
                // refunded text with the receiver row hidden.
                startTask(WalletBiz.getInstance().redpackQuery("SIMPLE", data.getRequestId(), data.getSerialNumber()), res -> {
                    dismissRunningDialog();
                    RedPackReceiveResponse redPackReceiveResponse = res.data;
                    if (redPackReceiveResponse != null) {
                        // For an unclaimed flag, a local send record with status "1" overrides it
                        // and shows the packet as claimed; a record with any other status shows it
                        // as refunded.
                        if (data.getReceive().equals("0")) {
                            TrantBean bean = DBManager.getInstance(TUIKit.getAppContext()).getTrants(data.getSerialNumber(), "RedpackageSend");
                            if (bean == null) {
                                if (user.getUnid().equals(data.getSendUnid())) {
                                    tvStatus.setText("等待对方领取");
                                } else {
                                    tvStatus.setText("待领取");
                                }
                                // For a "000000" requestId with no local record, the receiver row
                                // is hidden.
                                if (data.getRequestId().contains("000000")) {
                                    rayReceive.setVisibility(View.GONE);
                                }
                            } else {
                                if (bean.getStatus().equals("1")) {
                                    rayReceive.setVisibility(View.VISIBLE);
                                    if (user.getUnid().equals(data.getSendUnid())) {
                                        tvStatus.setText("已被对方领取");
                                    } else {
                                        tvStatus.setText("已存入钱包，可用于发红包");
                                    }
                                    tvReceiveAmount.setText("+" + data.getAmount() + "元");
                                    tvTime.setText(redPackReceiveResponse.getCreateDateTime());
                                    // tvReceiver is filled by the status-2 getUserInfo callback;
                                    // if that has not run yet or found no user, the receiver row
                                    // is hidden.
                                    if (TextUtils.isEmpty(tvReceiver.getText().toString())) {
                                        rayReceive.setVisibility(View.GONE);
                                    }
                                } else {
                                    //过期退还
                                    rayReceive.setVisibility(View.GONE);
                                    tvStatus.setText("已过期退还");
                                }
                            }

                        } else if (data.getReceive().equals("1")) {
                            rayReceive.setVisibility(View.VISIBLE);
                            if (user.getUnid().equals(data.getSendUnid())) {
                                tvStatus.setText("已被对方领取");
                            } else {
                                tvStatus.setText("已存入钱包，可用于发红包");
                            }
                            tvReceiveAmount.setText("+" + data.getAmount() + "元");
                            tvTime.setText(redPackReceiveResponse.getCreateDateTime());
                            if (TextUtils.isEmpty(tvReceiver.getText().toString())) {
                                rayReceive.setVisibility(View.GONE);
                            }
                        } else {
                            //过期退还
                            rayReceive.setVisibility(View.GONE);
                            tvStatus.setText("已过期退还");
                        }
                    }
                });
            }


        }


    }

    /**
     * Fills amount, time and status from data 100 ms later on the main thread. For Alipay it is
     * reached only after the trade detail and, when there is a receiver, the receiver lookup.
     * Unlike initView, a local record whose status is not "1" leaves tvStatus as it was.
     */
    public void show() {

        showRunningDialog();
        //下面的会延迟显示出来
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                UserResponse user = UserManager.getInstance().getUserResponse(DemoApplication.instance());
                tvNums.setText("" + data.getAmount());
                // Prefers the packet's own completion time; completeData is set only by
                // getAliAPyDto.
                if (TextUtils.isEmpty(data.getCompleteDateTime())) {
                    tvTime.setText(completeData);
                } else {
                    tvTime.setText(data.getCompleteDateTime());
                }


                if (data.getReceive().equals("0")) {
                    TrantBean bean = DBManager.getInstance(TUIKit.getAppContext()).getTrants(data.getSerialNumber(), "RedpackageSend");
                    if (bean == null) {
                        if (expired) {
                            tvStatus.setText("已过期");
                        } else if (user.getUnid().equals(data.getSendUnid())) {
                            tvStatus.setText("等待对方领取");
                        } else {
                            tvStatus.setText("待领取");
                        }
                        // getRequestId() is not checked for null here, so an Alipay packet must
                        // carry a requestId.
                        if (data.getRequestId().contains("000000")) {
                            rayReceive.setVisibility(View.GONE);
                        }
                    } else {
                        if (bean.getStatus().equals("1")) {
                            rayReceive.setVisibility(View.VISIBLE);
                            if (user.getUnid().equals(data.getSendUnid())) {
                                tvStatus.setText("已被对方领取");
                            } else {
                                tvStatus.setText("已存入钱包，可用于发红包");
                            }
                            tvReceiveAmount.setText("+" + data.getAmount() + "元");
                            if (TextUtils.isEmpty(tvReceiver.getText().toString())) {
                                rayReceive.setVisibility(View.GONE);
                            }
                        }
                    }

                } else if (data.getReceive().equals("1")) {
                    rayReceive.setVisibility(View.VISIBLE);
                    if (user.getUnid().equals(data.getSendUnid())) {
                        tvStatus.setText("已被对方领取");
                    } else {
                        tvStatus.setText("已存入钱包，可用于发红包");
                    }
                    tvReceiveAmount.setText("+" + data.getAmount() + "元");
                    if (TextUtils.isEmpty(tvReceiver.getText().toString())) {
                        rayReceive.setVisibility(View.GONE);
                    }
                } else {
                    //过期退还
                    rayReceive.setVisibility(View.GONE);
                    tvStatus.setText("已过期退还");
                }
                dismissRunningDialog();
            }
        }, 100);

        // This runs as soon as the task is posted; the runnable dismisses the dialog again after
        // it fills the views.
        dismissRunningDialog();
    }

    /**
     * Looks up one IM user. Status 1 fills the sender avatar and the title, and status 2 fills the
     * receiver avatar and name. In Alipay mode, a status-2 lookup that finds a user, returns an
     * empty list, or fails goes on to show().
     */
    private void getUserInfo(String unid, int status) {
        // The dialog is closed when the lookup is issued, not when its result arrives.
        dismissRunningDialog();
        Log.e("msg", "id=" + unid);
        V2TIMManager.getInstance().getUsersInfo(CommonUtils.singletonToList(unid), new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                // Skips view updates once the activity is destroyed, since the callback can arrive
                // after that.
                if (CommonUtils.isDestroy(RedPackReceiveActivity.this)) {
                    return;
                }
                if (v2TIMUserFullInfos != null && v2TIMUserFullInfos.size() > 0) {
                    V2TIMUserFullInfo fullInfo = v2TIMUserFullInfos.get(0);
                    if (fullInfo != null) {
                        //显示发送人昵称
                        if (status == 1) {
                            if (isAliPay) {
                                ImageHelper.loadAvatarmine(ivSenderAliPay, StringUtils.null2Length0(fullInfo.getFaceUrl()));
                            } else {
                                ImageHelper.loadAvatarmine(ivSenderEpay, StringUtils.null2Length0(fullInfo.getFaceUrl()));
                            }
                            tvSender.setText(fullInfo.getNickName() + "的红包");
                        } else if (status == 2) {
                            ImageHelper.loadAvatarmine(ivReceiver, StringUtils.null2Length0(fullInfo.getFaceUrl()));
                            tvReceiver.setText("" + fullInfo.getNickName());
                            if (isAliPay) {
                                show();
                            }

                        }
                    }
                } else {
                    // When no profile comes back, the receiver row is hidden, even for a status-1
                    // sender lookup.
                    rayReceive.setVisibility(View.GONE);
                    if (isAliPay && status == 2) {
                        show();
                    }
                }
            }

            @Override
            public void onError(int i, String s) {
                // rayReceive is set to null by the binding's unbind(), so this check skips a
                // cleared view.
                if (rayReceive != null) {
                    rayReceive.setVisibility(View.GONE);
                    if (isAliPay && status == 2 && !CommonUtils.isDestroy(RedPackReceiveActivity.this)) {
                        show();
                    }
                }
            }
        });
    }

    /**
     * Reads the receiver id from a send record's mark, a JSON object whose "bizData" field is
     * itself a JSON string. For example, {"bizData":"{\"targetUnid\":\"u1\"}"} leads to
     * getUserInfo("u1", 2). A mark without "{", or with bad JSON, loads no receiver, so tvReceiver
     * stays empty.
     */
    private void getGroupReceiveINdo(String mark) {
        Log.e("msg", "备注信息" + mark);
        if (!TextUtils.isEmpty(mark) && mark.contains("{")) {
            try {
                JSONObject object = new JSONObject(mark);
                String bizData = object.getString("bizData");
                JSONObject object1 = new JSONObject(bizData);
                getUserInfo(object1.getString("targetUnid"), 2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取支付宝领取红包详情
     */
    private void getAliAPyDto(String requestId, String tradeId) {
        showRunningDialog();
        // The arguments are the packet's requestId and serial number. A null result never reaches
        // show(), so amount and status stay unfilled.
        startTask(AliPayBiz.getInstance().tradeDelation(requestId, tradeId), res -> {
            dismissRunningDialog();
            AliPayRedPackDelationDto data1 = res.data;
            if (data1 != null) {
                completeData = data1.getCompleteDateTime();
                // show() sets the status again from data.getReceive(), and keeps this one for an
                // unclaimed packet with no local record.
                if (data1.getOrderStatus().equals("TIMEOUT")) {
                    expired = true;
                    tvStatus.setText("已过期");
                }
                // With no receiver id, the status is shown at once. Otherwise the receiver is
                // loaded first and getUserInfo calls show(), so tvReceiver is already set when
                // show() checks it.
                if (TextUtils.isEmpty(data1.getReceiveUnid())) {
                    show();
                } else {
                    getUserInfo(data1.getReceiveUnid(), 2);
                }
            }
        });
    }

}
