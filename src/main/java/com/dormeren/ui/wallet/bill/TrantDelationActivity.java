/*
 * Shows the details of one wallet transfer and lets the user act on it: accept the money, refund
 * it, or remind the other side to collect it. initView reads the transfer notice from the intent
 * and requests its status. showDelation then requests the transfer record and fills the screen for
 * that status. getUserInfo looks up nicknames in the background and fills tvMs, receiverName and
 * senderName as the results arrive. Each action first calls the server where one exists, then
 * sends a custom IM notice with sendMessage. An accept also sends a tips message through
 * sendTipsMessage, and the screen finishes once the last send succeeds.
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
import com.google.gson.Gson;
import com.dormeren.biz.WalletBiz;
import com.dormeren.ui.wallet.MyWalletActivity;
import com.ralnoria.common.biz.UserManager;
import com.ralnoria.common.data.response.UserResponse;
import com.ralnoria.common.data.response.wallet.TrantResponse;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.util.Utils;
import com.ralnoria.common.widget.dialog.MyAlertDialog;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.ralnoria.common.base.BaseActivity;
import com.tencent.qcloud.tim.demo.DemoApplication;
import com.tencent.qcloud.tim.uikit.modules.message.CustomSystemNoticeMessage;
import com.melsavik.goodluck.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 转账详情
 */
public class TrantDelationActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.imgType)
    ImageView imgType;
    @BindView(R.id.tvstatus)
    TextView tvStatus;
    @BindView(R.id.viewTop)
    View viewTop;
    @BindView(R.id.laymark)
    LinearLayout layMark;
    @BindView(R.id.laytrade)
    LinearLayout layTrade;
    @BindView(R.id.layarrive)
    LinearLayout layArrive;
    @BindView(R.id.layChange)
    LinearLayout layChange;
    @BindView(R.id.tvtitle)
    TextView tvMs;
    @BindView(R.id.tvtrade)
    TextView tvTrade;
    /**
     * tvTimeType labels the row shown in tvEndTime, and showDelation relabels it for each status:
     * transaction number for SEND, refund time for TIMEOUT, return time for REJECT.
     */
    @BindView(R.id.timetitle)
    TextView tvTimeType;
    @BindView(R.id.tvnum)
    TextView tvnum;
    @BindView(R.id.tvstartTime)
    TextView tvStartTime;
    @BindView(R.id.tvendtime)
    TextView tvEndTime;
    @BindView(R.id.tvWallet)
    TextView tvWallet;
    @BindView(R.id.tvbackdelation)
    TextView tvBackDelation;
    /**
     * click picks the action from the current text of tvOpera, so the text set in showDelation
     * decides what a tap does.
     */
    @BindView(R.id.tvopera)
    TextView tvOpera;
    @BindView(R.id.layService)
    LinearLayout layServer;
    @BindView(R.id.llbottom)
    LinearLayout layBottom;
    @BindView(R.id.tvMark)
    TextView tvMark;
    /**
     * Bound to R.id.collection, which click handles as the accept action; showDelation only shows
     * it to a recipient of a pending transfer.
     */
    @BindView(R.id.collection)
    TextView btnReceive;
    @BindView(R.id.llContain)
    LinearLayout llContain;
    @BindView(R.id.viewLine)
    View viewLine;

    /**
     * Set once in initView from the intent extra; every lookup, request and outgoing message after
     * that reads its ids, amount, remark and serial number.
     */
    private CustomSystemNoticeMessage.data data;
    /**
     * Filled in the background by getUserInfo for the TARGET, RECEIVER, TARGET_RETURNED,
     * TARGET_EXPIRED and TARGET_NAME lookups. It stays null if the lookup has not returned or has
     * failed, and sendTipsMessage sends whatever value it holds as the target nickname.
     */
    private String receiverName;
    /**
     * Filled only by the TYPE_QUERY_SENDER lookup, which showDelation starts on every details
     * load; sendTipsMessage sends it as the sender nickname.
     */
    private String senderName;

    /**
     * initView reads the payload back with getSerializableExtra under the same "object" key, so
     * both sides must keep that key in step.
     */
    public static Intent newIntent(Context context, CustomSystemNoticeMessage.data data) {
        Intent intent = new Intent(context, TrantDelationActivity.class);
        intent.putExtra("object", data);
        return intent;
    }

    /**
     * One Butter Knife handler for all four clickable views; it switches on the view id.
     */
    @OnClick({R.id.collection, R. id.llback, R.id.tvWallet, R.id.tvopera})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tvWallet:
                ActivityUtils.startActivity(MyWalletActivity.newIntent(TrantDelationActivity.this));
                break;
            case R.id.tvopera:
                // showDelation sets tvOpera only when groupId is empty. It uses "退还" when someone
                // else sent a pending transfer and "提醒对方收款" when the current user sent it, so in
                // group chats neither branch below is reached from code shown here.
                if (!TextUtils.isEmpty(tvOpera.getText().toString())) {
                    if (tvOpera.getText().toString().equals("退还")) {

                        // The dialog cannot be cancelled or closed by an outside touch, so only
                        // its cancel and confirm buttons dismiss it.
                        MyAlertDialog myAlertDialog = new MyAlertDialog.Builder(this)
                                .setContentView(R.layout.dialog_simple)
                                .setCancelable(false)
                                .setCanceledOnTouchOutside(false)
                                .showInCenter(false)
                                .show();

                        myAlertDialog .setText(R.id.tv_msg, "确定退还转账？");
                        myAlertDialog .findViewById(R.id.tv_cancel).setOnClickListener(v -> myAlertDialog .dismiss());
                        myAlertDialog .findViewById(R.id.tv_confirm).setOnClickListener(v -> {
                            myAlertDialog .dismiss();
                            TrantDelationActivity.this.showRunningDialog();
                            // The refund goes to the server by serial number first. Only when the
                            // request succeeds does sendMessage(2) notify the sender, and that
                            // send then closes the screen.
                            TrantDelationActivity.this.startTask(WalletBiz.getInstance()
                                    .transrefusey(data.getSerialNumber()), response -> {
                                TrantDelationActivity.this.dismissRunningDialog();
                                TrantDelationActivity.this.sendMessage(2);
                            });
                        });
                    } else if (tvOpera.getText().toString().equals("提醒对方收款")) {
                        // The reminder makes no server call; sendMessage(5) sends a TransferRemind
                        // notice straight to the target user.
                        TrantDelationActivity.this.sendMessage(5);
                    }
                }
                break;
            case R.id.llback:
                TrantDelationActivity.this.finish();
                break;
            case R.id.collection:
                TrantDelationActivity.this.showRunningDialog();
                // The amount string is parsed to a double, so "12.50" is sent as 12.5, and a
                // non-numeric amount throws NumberFormatException before any request. After the
                // server accepts, sendMessage(1) notifies the sender and then chains
                // sendTipsMessage.
                TrantDelationActivity.this.startTask(WalletBiz.getInstance()
                        .trantrective(Double.parseDouble(data.getAmount()), "", TrantDelationActivity.this.data.getTargetUnid(), TrantDelationActivity.this.data.getSerialNumber()), response -> {
                    TrantDelationActivity.this.dismissRunningDialog();
                    TrantDelationActivity.this.sendMessage(1);
                });
                break;

        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The value is null when the extra is missing, and the check below then leaves the screen
        // at its layout defaults.
        data = (CustomSystemNoticeMessage.data) getIntent().getSerializableExtra("object");
        Utils.setTitleStyle(this, llContain,viewLine, tvTitleName, "",ivBack);

        // Details load only when a serial number exists, because both requests and every status
        // branch depend on data.
        if (data != null && !TextUtils.isEmpty(data.getSerialNumber())) {
            showRunningDialog();
            // This first request only yields the status string in response.data, such as "SUCCESS"
            // or "SEND". If the status is empty, nothing more is shown, although the running
            // dialog is still dismissed here.
            startTask(WalletBiz.getInstance()
                    .getAccoutInfo(data.getRequestId(), data.getSerialNumber()), response -> {
                dismissRunningDialog();
                String delation = response.data;
                if (!TextUtils.isEmpty(delation)) {
                    TrantDelationActivity.this.showDelation(delation);
                }
            });
        }
    }

    /**
     * 显示详情
     */
    private void showDelation(String delation) {
        // Gives the app user's unid, which the branches below compare with the sender's unid to
        // decide whether the current user started the transfer.
        UserResponse userResponse = UserManager.getInstance().getUserResponse(DemoApplication.instance());
        // The second request, by requestId, gives the TrantResponse with creation time, completion
        // time and serial number; each status branch mixes these with fields from data.
        startTask(WalletBiz.getInstance().transferquery(data.getRequestId()), response -> {
            dismissRunningDialog();
            TrantResponse tran = response.data;
            // The amount comes from the notice payload, not from the server record.
            tvnum.setText(data.getAmount());
            // Shows the remark row when a remark exists, and the top spacer otherwise.
            if(!TextUtils.isEmpty(data.getRemark())){
                layMark.setVisibility(View.VISIBLE);
                tvMark.setText(data.getRemark());
                viewTop.setVisibility(View.GONE);
            }else {
                viewTop.setVisibility(View.VISIBLE);
            }
            // The sender nickname is requested for every status, so sendTipsMessage has a value to
            // send once the result arrives.
            getUserInfo(data.getSendUnid(), TYPE_QUERY_SENDER);
             // Statuses must match exactly. A status outside the listed set leaves only the
             // amount, remark and sender lookup applied.
             if (delation.equals("SUCCESS")) {
                imgType.setImageResource(R.mipmap.ico_trant_complete);
                layBottom.setVisibility(View.GONE);

                //自己发起的转账  已收款
                if (data.getSendUnid().equals(userResponse.getUnid())) {
                    TrantDelationActivity.this.getUserInfo(data.getTargetUnid(), TYPE_QUERY_RECEIVER);
                } else {
                    // In group chats the text depends on whether the IM login user is the sender,
                    // the target, or neither. Single chats always show the recipient's own
                    // wording.
                    if (!TextUtils.isEmpty(data.getGroupId())) {
                        if (data.getSendUnid().equals(V2TIMManager.getInstance().getLoginUser())) {
                            //群里 我发的     接收方已收款
                            tvMs.setText("你向" + data.getTargetNick() + "发起的转账");
                        } else {
                            if (data.getTargetUnid().equals(V2TIMManager.getInstance().getLoginUser())) {
                                //群里 别人发给我已收款
                                tvMs.setText("你已收款");
                            } else {
                                //群 别人发给别人  已收款
                                tvMs.setText(data.getSendNick() + "向" + data.getTargetNick() + "发起的转账");
                            }
                        }
                    } else {
                        tvMs.setText("你已收款");
                    }

                }
                // A completed transfer shows both its creation and completion times, plus the
                // serial number in the trade row.
                tvStartTime.setText(tran.getCreateDateTime());
                tvEndTime.setText(tran.getCompleteDateTime());
                layTrade.setVisibility(View.VISIBLE);
                tvTrade.setText(data.getSerialNumber());
            } else if (delation.equals("SEND")) {
                imgType.setImageResource(R.mipmap.ico_trant_wait);
                //发给别人 待收款 1.显示发起人目标人
                if (data.getSendUnid().equals(userResponse.getUnid())) {
                    // The sender of a pending transfer sees the bottom bar without the accept
                    // button. The reminder action is labelled only in single chats, and tvMs comes
                    // later from the TARGET lookup.
                    layBottom.setVisibility(View.VISIBLE);
                    TrantDelationActivity.this.getUserInfo(data.getTargetUnid(), TYPE_QUERY_TARGET);
                    tvStartTime.setText(tran.getCreateDateTime());
                    btnReceive.setVisibility(View.GONE);
                    tvStatus.setText("1天内对方未收款，将退还给你，");
                    if(TextUtils.isEmpty(data.getGroupId())){
                        tvOpera.setText("提醒对方收款");
                    }
                } else {
                    //别人发起的转账 待收款，单聊时显示退还按钮
                    layBottom.setVisibility(View.VISIBLE);
                    // This uses the same three-way group split as the other statuses, with "待你收款"
                    // for the target and for single chats.
                    if (!TextUtils.isEmpty(data.getGroupId())) {
                        if (data.getSendUnid().equals(V2TIMManager.getInstance().getLoginUser())) {
                            //群里 我发的
                            tvMs.setText("你向" + data.getTargetNick() + "发起的转账");
                        } else {
                            if (data.getTargetUnid().equals(V2TIMManager.getInstance().getLoginUser())) {
                                //群里 别人发给我
                                tvMs.setText("待你收款");
                            } else {
                                //群 别人发给别人
                                tvMs.setText(data.getSendNick() + "向" + data.getTargetNick() + "发起的转账");
                            }
                        }
                    } else {
                        tvMs.setText("待你收款");
                    }
                    tvStartTime.setText(tran.getCreateDateTime());

                    // In a single chat the accept button is always shown here. In a group it is
                    // shown only when the IM login user is the target; for example, a third group
                    // member sees no button.
                    if(!TextUtils.isEmpty(data.getGroupId())){
                        if (data.getTargetUnid().equals(V2TIMManager.getInstance().getLoginUser())){
                            btnReceive.setVisibility(View.VISIBLE);
                        }else {
                            btnReceive.setVisibility(View.GONE);
                        }
                    }else {
                        btnReceive.setVisibility(View.VISIBLE);
                    }
                    tvStatus.setText("1天内对方未收款，将退还给对方，");
                    if(TextUtils.isEmpty(data.getGroupId())) {
                        tvOpera.setText("退还");
                    }
                    // The TARGET_NAME lookup only stores receiverName and does not overwrite the
                    // tvMs text set above.
                    getUserInfo(data.getTargetUnid(), TYPE_QUERY_TARGET_NAME);
                }
                // A pending transfer has no completion time, so the end-time row is relabelled and
                // shows the server record's serial number instead.
                layArrive.setVisibility(View.VISIBLE);
                tvEndTime.setText(tran.getSerialNumber());
                tvTimeType.setText("交易单号");
            } else if (delation.equals("PROCESS")||delation.equals("CANCEL")||delation.equals("FAIL")||
                    delation.equals("INIT")) {
                // PROCESS, CANCEL, FAIL and INIT all render as cancelled by the system. The
                // SENDER_CANCELLED lookup supplies tvMs, using the sender's nickname in single
                // chats.
                imgType.setImageResource(R.mipmap.ico_trant_csth);
                layBottom.setVisibility(View.GONE);
                TrantDelationActivity.this.getUserInfo(data.getSendUnid(), TYPE_QUERY_SENDER_CANCELLED);
                layChange.setVisibility(View.VISIBLE);
                tvWallet.setVisibility(View.GONE);
                tvBackDelation.setText("由于付款时网络不稳定，已被系统自动取消");
                tvStartTime.setText(tran.getCreateDateTime());
                layArrive.setVisibility(View.VISIBLE);
                tvEndTime.setText(tran.getSerialNumber());
                tvTimeType.setText("交易单号");
            } else if (delation.equals("TIMEOUT")) {
                imgType.setImageResource(R.mipmap.ico_trant_csth);
                layChange.setVisibility(View.VISIBLE);
                layBottom.setVisibility(View.GONE);
                if (data.getSendUnid().equals(userResponse.getUnid())) {
                    getUserInfo(data.getTargetUnid(), TYPE_QUERY_TARGET_EXPIRED);
                } else {

                    if(!TextUtils.isEmpty(data.getGroupId())){
                        if (data.getSendUnid().equals(V2TIMManager.getInstance().getLoginUser())) {
                            //群里 我发的
                            tvMs.setText("你向" + data.getTargetNick() + "发起的转账");
                        } else {
                            if (data.getTargetUnid().equals(V2TIMManager.getInstance().getLoginUser())) {
                                //群里 别人发给我
                                tvMs.setText("你已超时");
                            } else {
                                //群 别人发给别人
                                tvMs.setText(data.getSendNick() + "向" + data.getTargetNick() + "发起的转账");
                            }
                        }
                    }else {
                        tvMs.setText("你已超时");
                    }

                }
                tvStartTime.setText(tran.getCreateDateTime());
                tvEndTime.setText(tran.getCompleteDateTime());
                // For TIMEOUT the completion time is shown as the refund time.
                tvTimeType.setText("退款时间");
                layTrade.setVisibility(View.VISIBLE);
                tvTrade.setText(data.getSerialNumber());
            } else if (delation.equals("REJECT")) {
                imgType.setImageResource(R.mipmap.ico_trant_th);
                layBottom.setVisibility(View.GONE);
                if (data.getSendUnid().equals(userResponse.getUnid())) {
                    getUserInfo(data.getTargetUnid(), TYPE_QUERY_TARGET_RETURNED);
                } else {
                    if (!TextUtils.isEmpty(data.getGroupId())) {
                        if (data.getSendUnid().equals(V2TIMManager.getInstance().getLoginUser())) {
                            //群里 我发的
                            tvMs.setText("你向" + data.getTargetNick() + "发起的转账");
                        } else {
                            if (data.getTargetUnid().equals(V2TIMManager.getInstance().getLoginUser())) {
                                //群里 别人发给我
                                tvMs.setText("你已退还");
                            } else {
                                //群 别人发给别人
                                tvMs.setText(data.getSendNick() + "向" + data.getTargetNick() + "发起的转账");
                            }
                        }
                    } else {
                        tvMs.setText("你已退还");
                    }
                }
                tvStartTime.setText(tran.getCreateDateTime());
                tvEndTime.setText(tran.getCompleteDateTime());
                tvTimeType.setText("退还时间");
                layTrade.setVisibility(View.VISIBLE);
                tvTrade.setText(data.getSerialNumber());
            }
        });
    }

    /**
     * These values are only dispatch keys for the getUserInfo callback, so they must stay
     * distinct. The numbers in the callback's comments refer to them. TYPE_QUERY_TARGET_NAME and
     * TYPE_QUERY_SENDER only store a nickname and never touch tvMs.
     */
    private static final int TYPE_QUERY_SENDER = 10;
    private static final int TYPE_QUERY_RECEIVER = 2;
    private static final int TYPE_QUERY_SENDER_CANCELLED = 3;
    private static final int TYPE_QUERY_TARGET_NAME = 9;
    private static final int TYPE_QUERY_TARGET_RETURNED = 6;
    private static final int TYPE_QUERY_TARGET_EXPIRED = 4;
    private static final int TYPE_QUERY_TARGET = 1;

    /**
     * Wraps the single id in a list, asks the IM SDK for that user's profile, and uses only the
     * first entry of the result. A null entry is ignored; so are errors, which leave tvMs at its
     * previous text and the name fields unchanged.
     */
    private void getUserInfo(String target, final int type) {
        V2TIMManager.getInstance().getUsersInfo(CommonUtils.singletonToList(target),
                new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
                    @Override
                    public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                        V2TIMUserFullInfo info = v2TIMUserFullInfos.get(0);
                        if (info != null) {
                            // The group branches repeat the logic in showDelation but show the
                            // looked-up nickname, here the target's, as in "待张三确认收款" for a single
                            // chat.
                            if (type == TYPE_QUERY_TARGET) {
                                //1 待对方确认收款
                                if (!TextUtils.isEmpty(data.getGroupId())) {
                                    if (data.getSendUnid().equals(V2TIMManager.getInstance().getLoginUser())) {
                                        //群里 我发的
                                        tvMs.setText("你向" + data.getTargetNick() + "发起的转账");
                                    } else {
                                        if (data.getTargetUnid().equals(V2TIMManager.getInstance().getLoginUser())) {
                                            //群里 别人发给我
                                            tvMs.setText("待" + info.getNickName() + "确认收款");
                                        } else {
                                            //群 别人发给别人
                                            tvMs.setText(data.getSendNick() + "向" + data.getTargetNick() + "发起的转账");
                                        }
                                    }
                                } else {
                                    tvMs.setText("待" + info.getNickName() + "确认收款");
                                }

                                // receiverName is stored whatever the chat type, so
                                // sendTipsMessage can send it later.
                                receiverName = info.getNickName();
                            } else if (type == TYPE_QUERY_RECEIVER) {
                                //2 显示已收款
                                if (!TextUtils.isEmpty(data.getGroupId())) {
                                    if (data.getSendUnid().equals(V2TIMManager.getInstance().getLoginUser())) {
                                        //群里 我发的     接收方已收款
                                        tvMs.setText("你向" + data.getTargetNick() + "发起的转账");
                                    } else {
                                        if (data.getTargetUnid().equals(V2TIMManager.getInstance().getLoginUser())) {
                                            //群里 别人发给我已收款
                                            tvMs.setText(info.getNickName() + "已收款");
                                        } else {
                                            //群 别人发给别人  已收款
                                            tvMs.setText(data.getSendNick() + "向" + data.getTargetNick() + "发起的转账");
                                        }
                                    }
                                } else {
                                    tvMs.setText(info.getNickName() + "已收款");
                                }
                                receiverName = info.getNickName();
                            } else if (type == TYPE_QUERY_SENDER_CANCELLED) {
//                                3 显示由于付款网络不稳定被取消
                                if (!TextUtils.isEmpty(data.getGroupId())) {
                                    if (data.getSendUnid().equals(V2TIMManager.getInstance().getLoginUser())) {
                                        //群里 我发的
                                        tvMs.setText("你向" + data.getTargetNick() + "发起的转账");
                                    } else {
                                        if (data.getTargetUnid().equals(V2TIMManager.getInstance().getLoginUser())) {
                                            //群里 别人发给我
                                            tvMs.setText(info.getNickName() + "转账已被系统取消");
                                        } else {
                                            //群 别人发给别人
                                            tvMs.setText(data.getSendNick() + "向" + data.getTargetNick() + "发起的转账");
                                        }
                                    }
                                } else {
                                    // In a single chat the text puts the sender's nickname before
                                    // the cancellation notice.
                                    tvMs.setText(info.getNickName() + "转账已被系统取消");
                                }
                            } else if (type == TYPE_QUERY_TARGET_RETURNED) {
                                //6 未收款，已退还
                                if (!TextUtils.isEmpty(data.getGroupId())) {
                                    if (data.getSendUnid().equals(V2TIMManager.getInstance().getLoginUser())) {
                                        //群里 我发的
                                        tvMs.setText("你向" + data.getTargetNick() + "发起的转账");
                                    } else {
                                        if (data.getTargetUnid().equals(V2TIMManager.getInstance().getLoginUser())) {
                                            //群里 别人发给我
                                            tvMs.setText(info.getNickName() + "未收款，已退还");
                                        } else {
                                            //群 别人发给别人
                                            tvMs.setText(data.getSendNick() + "向" + data.getTargetNick() + "发起的转账");
                                        }
                                    }
                                } else {
                                    tvMs.setText(info.getNickName() + "未收款，已退还");
                                }
                                receiverName = info.getNickName();
                            } else if (type == TYPE_QUERY_TARGET_EXPIRED) {
                                //4 过期未收款，已退还
                                if (!TextUtils.isEmpty(data.getGroupId())) {
                                    if (data.getSendUnid().equals(V2TIMManager.getInstance().getLoginUser())) {
                                        //群里 我发的
                                        tvMs.setText("你向" + data.getTargetNick() + "发起的转账");
                                    } else {
                                        if (data.getTargetUnid().equals(V2TIMManager.getInstance().getLoginUser())) {
                                            //群里 别人发给我
                                            tvMs.setText(info.getNickName() + "过期未收款，已退还");
                                        } else {
                                            //群 别人发给别人
                                            tvMs.setText(data.getSendNick() + "向" + data.getTargetNick() + "发起的转账");
                                        }
                                    }
                                } else {
                                    tvMs.setText(info.getNickName() + "过期未收款，已退还");
                                }
                                receiverName = info.getNickName();
                            } else if (type == TYPE_QUERY_TARGET_NAME) {
                                // Stores the target nickname only; this is used for a pending
                                // transfer received from someone else.
                                receiverName = info.getNickName();
                            } else if (type == TYPE_QUERY_SENDER) {
                                // The only place senderName is set.
                                senderName = info.getNickName();
                            }
                        }
                    }

                    // Failures are dropped silently, so the matching text or name simply never
                    // appears.
                    @Override
                    public void onError(int i, String s) {
                    }
                });
    }

    /**
     * receive selects the notice: 1 means accepted and 2 means refunded, and both go back to the
     * sender; 5 means a reminder, sent to the target. For example, sendMessage(2) builds a
     * TransferSend with tips "[转账退还]" and receive "2", sends it to sendUnid, then finishes.
     */
    private void sendMessage(int receive) {
        CustomSystemNoticeMessage noticeMessage = new CustomSystemNoticeMessage();
        if (receive == 5) {
            noticeMessage.setMsgType("TransferRemind");
        } else {
            noticeMessage.setMsgType("TransferSend");
        }
        CustomSystemNoticeMessage.data data1 = new CustomSystemNoticeMessage.data();
        if (receive == 5) {
            data1.setTips("你有一笔待收款的转账");
        } else {
            if (receive == 1) {
                data1.setTips("[转账接收]");
            } else {
                data1.setTips("[转账退还]");
            }
            // receive is written as a string ("1" or "2") only for accept and refund; the reminder
            // payload leaves it unset.
            data1.setReceive("" + receive);
        }
        // The payload copies the amount, remark, request id, serial number and both unids; unlike
        // sendTipsMessage, it carries no nicknames or group id.
        data1.setAmount(data.getAmount());
        data1.setRemark(data.getRemark());
        data1.setRequestId(data.getRequestId());
        data1.setSerialNumber(data.getSerialNumber());
        data1.setSendUnid(data.getSendUnid());
        data1.setTargetUnid(data.getTargetUnid());
        noticeMessage.setPayload(data1);
        Gson gson = new Gson();
        String json = gson.toJson(noticeMessage);

        String message;
        // The variable holds a user id, not text: the reminder goes to the target, and accept or
        // refund goes back to the sender. The group argument is null, so this is always a
        // one-to-one message.
        if (receive == 5) {
            message = data.getTargetUnid();
        } else {
            message = data.getSendUnid();
        }
        // The JSON is sent as bytes in the platform default charset, which on Android is UTF-8.
        V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createCustomMessage(json.getBytes());
        // false keeps this message eligible to be the conversation's last message.
        v2TIMMessage.setExcludedFromLastMessage(false);
        V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, message, null,
                V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onSuccess(V2TIMMessage v2TIMMessage) {
                        TrantDelationActivity.this.dismissRunningDialog();
                        // Refund and reminder end here with the "reshchat" event and finish. An
                        // accept (1) must also send the tips message, so finishing waits for that
                        // second send.
                        if (receive == 5 || receive == 2) {
                            EventBus.getDefault().post("reshchat");
                            TrantDelationActivity.this.finish();
                        } else {
                            sendTipsMessage(receive);
                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                        // On failure the screen stays open with the dialog dismissed. For accept
                        // and refund the server action has already succeeded, and nothing resends
                        // the notice.
                        Log.e("msg", "发送失败" + s);
                        TrantDelationActivity.this.dismissRunningDialog();
                    }

                    @Override
                    public void onProgress(int i) {
                    }
                });

    }

    /**
     * Builds a TransferTips notice that carries both nicknames and the group id, so the chat can
     * show who accepted whose transfer. The nicknames come from getUserInfo and are null if those
     * lookups never returned.
     */
    private void sendTipsMessage(int reveive) {
        CustomSystemNoticeMessage noticeMessage = new CustomSystemNoticeMessage();
        noticeMessage.setMsgType("TransferTips");
        CustomSystemNoticeMessage.data data1 = new CustomSystemNoticeMessage.data();
        data1.setSendUnid(data.getSendUnid());
        data1.setTargetUnid(data.getTargetUnid());
        data1.setSendNick(senderName);
        data1.setTargetNick(receiverName);
        data1.setGroupId(data.getGroupId());
        data1.setAmount(data.getAmount());
        data1.setReceive("" + reveive);
        // The remark is deliberately sent empty here, unlike in sendMessage, which copies it.
        data1.setRemark("");
        data1.setRequestId(data.getRequestId());
        data1.setSerialNumber(data.getSerialNumber());
        noticeMessage.setPayload(data1);
        Gson gson = new Gson();
        String json = gson.toJson(noticeMessage);
        V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createCustomMessage(json.getBytes());
        v2TIMMessage.setExcludedFromLastMessage(false);
        // Exactly one target is non-null: the sender's unid for a single chat, or the group id
        // when there is one.
        V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, TextUtils.isEmpty(data.getGroupId()) ? data.getSendUnid() : null,
                TextUtils.isEmpty(data.getGroupId()) ? null : data.getGroupId(), V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onSuccess(V2TIMMessage v2TIMMessage) {
                        TrantDelationActivity.this.dismissRunningDialog();
                        // Posts the same "reshchat" string event as sendMessage, for any EventBus
                        // subscriber that listens for it, then closes the screen.
                        EventBus.getDefault().post("reshchat");
                        TrantDelationActivity.this.finish();
                    }

                    @Override
                    public void onError(int i, String s) {
                        Log.e("msg", "发送失败" + s);
                        TrantDelationActivity.this.dismissRunningDialog();
                    }

                    @Override
                    public void onProgress(int i) {
                    }
                });
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_trant_deletoin;
    }
}
