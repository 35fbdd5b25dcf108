/*
 * The activity shows a group's red packets that have gone unreceived for a long time and lets a
 * group admin or owner receive them one at a time or all at once. loadData fills mDatas page by
 * page for the list. getAllDatas collects every page into oneKeyDatas, which the bulk button
 * queues as ReceiveRedPackTask items. openRedPack handles each TaskDto event: it calls the receive
 * request, sends a RedpackageSend message and then a RedpackageTips message, and both message
 * callbacks call unLockBlock on the dto's task. getGrouprole runs asynchronously and sets
 * isManage, and it closes the screen for members who are not admins.
 */
package com.dormeren.ui.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.dormeren.adapter.OneKeyReceiveAdapter;
import com.dormeren.biz.AliPayBiz;
import com.ralnoria.common.biz.UserManager;
import com.ralnoria.common.data.entity.DataResponse;
import com.ralnoria.common.data.entity.OtherResponse;
import com.ralnoria.common.data.response.UserResponse;
import com.ralnoria.common.data.response.wallet.OneKeyReceiveDto;
import com.ralnoria.common.db.DBManager;
import com.ralnoria.common.db.TrantBean;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.util.Utils;
import com.ralnoria.common.widget.ImageHelper;
import com.ralnoria.common.widget.ToastHelper;
import com.ralnoria.common.widget.dialog.MyAlertDialog;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.ralnoria.common.base.BaseActivity;
import com.tencent.qcloud.tim.demo.utils.RomUtils.queue.BlockTaskQueue;
import com.tencent.qcloud.tim.demo.utils.RomUtils.queue.TaskDto;
import com.tencent.qcloud.tim.demo.utils.RomUtils.queue.TaskPriority;
import com.tencent.qcloud.tim.demo.utils.RomUtils.queue.queenredpack.ReceiveRedPackTask;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.modules.message.CustomSystemNoticeMessage;
import com.melsavik.goodluck.R;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most state is package-private so that ReceiveListConsumer and ReceiveAllConsumer, in the same
 * package, can read and update the lists, the page, the total and the views directly.
 */
public class OneKeyReceiveRedPackActivity extends BaseActivity {
    /**
     * The list's 1-based page. Refresh resets it to 1 and load-more adds 1, and loadData clears
     * mDatas only when it is 1.
     */
    int page = 1;
    /**
     * 1-based page for getAllDatas, separate from the adapter's page.
     */
    int allPage = 1;
    /**
     * The adapter is bound to mDatas, so every change to that list must be followed by
     * notifyDataSetChanged.
     */
    OneKeyReceiveAdapter mAdapter;
    /**
     * Rows shown in the RecyclerView, with each loaded page appended in order.
     */
    List<OneKeyReceiveDto.data> mDatas = new ArrayList<>();
    /**
     * Entries gathered from all pages by getAllDatas. The bulk button queues these, and loadData
     * copies their order status onto mDatas rows with the same requestId.
     */
    List<OneKeyReceiveDto.data> oneKeyDatas = new ArrayList<>();

    @BindView(com.ralnoria.common.R.id.tv_right)
    TextView tvRight;
    @BindView(com.ralnoria.common.R.id.viewLine)
    View viewLine;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.layReceive)
    LinearLayout layReceive;

    @BindView(R.id.layout_empty)
    LinearLayout layEmpty;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(com.ralnoria.common.R.id.llContain)
    LinearLayout llContain;
    @BindView(R.id.btnReceive)
    TextView tvReceive;

    @BindView(R.id.cycle)
    RecyclerView recyclerView;

    /**
     * Progress numerator for the "n/total" dialog. It starts at 1 because the dialog is shown
     * before any packet is received, and openRedPack raises it until it reaches totalPack. Nothing
     * here resets it.
     */
    int receiveCount = 1;
    /**
     * Total from the latest list response. It is the denominator in the progress text, and
     * openRedPack uses it to decide when the bulk run is finished.
     */
    int totalPack;

    /**
     * newIntent writes the same "id" literal, so the two must stay equal.
     */
    private static final String INTENT_GROUP_ID = "id";
    private String groupId;
    UserResponse userResponse;

    /**
     * initView reads this group id for the role check, both list requests and the group that
     * messages are sent to.
     */
    public static Intent newIntent(Context context, String groupId) {
        Intent intent = new Intent(context, OneKeyReceiveRedPackActivity.class);
        intent.putExtra("id", groupId);
        return intent;
    }


    @OnClick({com.ralnoria.common.R.id.llback, R.id.layReceive, com.ralnoria.common.R.id.tv_right})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.layReceive:
                // isManage is set only in getGrouprole's asynchronous callback, so a tap before
                // that callback returns gets the denial toast even for an admin.
                if (!isManage) {
                    ToastHelper.show(this, "您不是管理员，无权操作");
                    return;
                }

                // This matches the button label that loadData and openRedPack set. The full-width
                // parentheses must match the label text exactly, or this check never fires.
                if (!TextUtils.isEmpty(tvReceive.getText().toString()) && tvReceive.getText().toString().contains("（0）")) {
                    ToastHelper.show(this, "没有待领取的红包");
                    return;
                }

                // Only entries already gathered by getAllDatas are queued. If none have arrived
                // yet, the else branch shows a toast and fetches them again, so a later tap can
                // find them.
                if (oneKeyDatas.size() > 0) {
                    // The first dialog reads, for example, "1/5" when totalPack is 5, and
                    // openRedPack updates it after each receive.
                    showRunningDialog("请稍后，正在领取（" + receiveCount + "/" + totalPack + "）");
                    for (OneKeyReceiveDto.data item : oneKeyDatas) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Entries already marked SUCCESSFUL are skipped, so a second tap
                                // does not queue packets that were received in an earlier run.
                                if (!item.getOrderStatus().equals("SUCCESSFUL")) {
                                    // Each task is queued at HIGH priority. Its item comes back as
                                    // a TaskDto in openRedPack.
                                    new ReceiveRedPackTask(item, OneKeyReceiveRedPackActivity.this).setPriority(TaskPriority.HIGH).enqueue();
                                }
                            }
                        });
                    }
                } else {
                    ToastHelper.show(this, "没有待领取的红包");
                    getAllDatas();
                }
                break;
            case com.ralnoria.common.R.id.tv_right:
                // Resetting to page 1 makes loadData clear the list and reload it from the start.
                page = 1;
                loadData();
                break;
            case com.ralnoria.common.R.id.llback:

                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_onekey_receivepack;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // openRedPack is an EventBus subscriber, and this flag is set during setup, before any
        // task can be queued.
        setNeedOnBus(true);
        // groupId must be read before getGrouprole and the list requests below, because all of
        // them use it.
        groupId = getIntent().getStringExtra(INTENT_GROUP_ID);
        getGrouprole(groupId);

        Utils.setTitleStyle(this, llContain, viewLine, tvTitleName, "长时间未领取的红包", ivBack);
        tvRight.setText("刷新");
        tvRight.setVisibility(View.VISIBLE);
        // txCloudLoginUser is filled in asynchronously. sendMessage, sendTipsMessage and the local
        // record fall back to it when userResponse is null.
        if (txCloudLoginUser == null) {
            getUserInfo(V2TIMManager.getInstance().getLoginUser(), 100);
        }

        // This is the first choice for the target user's id and nickname in the outgoing messages.
        userResponse = UserManager.getInstance().getUserResponse(this);

        LinearLayoutManager linearManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearManager);
        mAdapter = new OneKeyReceiveAdapter(mDatas);
        recyclerView.setAdapter(mAdapter);
        // Each load-more request asks for the next page. loadData then calls loadMoreComplete
        // after a full page of 20, or loadMoreEnd after a shorter one.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

            @Override
            public void onLoadMoreRequested() {
                page++;
                loadData();
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                OneKeyReceiveDto.data item = mAdapter.getItem(position);
                // Tapping a row already marked SUCCESSFUL does nothing; only rows not yet received
                // open the dialog.
                if (item != null && !item.getOrderStatus().equals("SUCCESSFUL")) {
                    MyAlertDialog myAlertDialog = new MyAlertDialog.Builder(OneKeyReceiveRedPackActivity.this).setContentView(R.layout.dialog_open_red_zfb)
                            .setCancelable(true).setCanceledOnTouchOutside(true).showInCenter(false).show();

                    ImageView ivSender = myAlertDialog.findViewById(R.id.iv_avatar);
                    TextView tvSender = myAlertDialog.findViewById(R.id.tvSender);
                    ImageView ivClose = myAlertDialog.findViewById(R.id.ivclose);

                    // The sender's avatar and nickname are filled in after the dialog is shown. On
                    // error, the dialog keeps its layout defaults.
                    V2TIMManager.getInstance().getUsersInfo(CommonUtils.singletonToList(item.getSenderUnid()), new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
                        @Override
                        public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                            // Exactly one id is requested, so the first result is the sender.
                            V2TIMUserFullInfo data = v2TIMUserFullInfos.get(0);
                            if (data != null) {
                                ImageHelper.loadAvatarmine(ivSender, StringUtils.null2Length0(data.getFaceUrl()));
                                tvSender.setText(data.getNickName() + "的红包");
                            }
                        }

                        @Override
                        public void onError(int i, String s) {

                        }
                    });

                    ivClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            myAlertDialog.dismiss();
                        }
                    });
                    myAlertDialog.findViewById(R.id.viewopen).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showRunningDialog();
                            myAlertDialog.dismiss();
                            // This single-packet path marks only the tapped mDatas row as
                            // SUCCESSFUL when the response arrives. Unlike openRedPack, it sends
                            // no chat messages and does not touch oneKeyDatas.
                            startTask(AliPayBiz.getInstance().receiveredpack(item.getRequestId(), item.getSerialNumber()), response -> {
                                dismissRunningDialog();
                                item.setOrderStatus("SUCCESSFUL");
                                mAdapter.notifyDataSetChanged();
                            });
                        }

                        // Sends a receipt message with no TaskDto, so no queue task is unlocked,
                        // and then marks the row as received.
                        private void receiveRedPackResult(OneKeyReceiveDto.data item, DataResponse response) throws Exception {
                            dismissRunningDialog();
                            sendMessage(1, item, null);
                            item.setOrderStatus("SUCCESSFUL");
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });

        // Both requests start at page 1 and finish independently. The status merge in loadData
        // only has an effect if oneKeyDatas was filled first.
        loadData();
        getAllDatas();
    }

    private void loadData() {
        showRunningDialog();
        // Requests page `page` with a page size of "20". That size must match the 20 used in the
        // load-more check below.
        startTask(AliPayBiz.getInstance().getOnekeyReceiveRedPack(groupId, page, "20"), new Consumer<OtherResponse<OneKeyReceiveDto>>() {
            @Override
            public void accept(OtherResponse<OneKeyReceiveDto> response) throws Exception {
                dismissRunningDialog();
                if (response != null) {
                    OneKeyReceiveDto data = response.data;
                    // totalPack is overwritten by every page's response, and the button label
                    // shows the same count, for example 5 for a total of 5.
                    totalPack = data.getTotal();
                    tvReceive.setText("一键领取（" + response.data.getTotal() + "）");
                    // The list is cleared only on page 1, so refresh replaces the rows while
                    // load-more appends to them.
                    if (page == 1) {
                        mDatas.clear();
                        mAdapter.notifyDataSetChanged();
                    }

                    // A full page of 20 leaves load-more open. With 40 entries, pages 1 and 2 are
                    // full, page 3 comes back empty, and loadMoreEnd is called then.
                    if (data != null && data.getList().size() > 0 && data.getList().size() >= 20) {
                        mAdapter.loadMoreComplete();
                    } else {
                        mAdapter.loadMoreEnd();
                    }
                    mDatas.addAll(data.getList());

                    // Copies the status of oneKeyDatas entries onto matching rows by requestId, so
                    // packets received in bulk still show as SUCCESSFUL after a reload.
                    if (oneKeyDatas != null && oneKeyDatas.size() > 0 && mDatas.size() > 0) {
                        for (OneKeyReceiveDto.data item : mDatas) {
                                for (OneKeyReceiveDto.data items : oneKeyDatas) {
                                    if (items.getRequestId().equals(item.getRequestId())) {
                                        item.setOrderStatus(items.getOrderStatus());
                                    }
                                }

                        }
                    }
                    // The empty view is decided only from the first page; later pages never change
                    // it.
                    if (page == 1) {
                        if (data != null && data.getList().size() > 0) {
                            layEmpty.setVisibility(View.GONE);
                        } else {
                            layEmpty.setVisibility(View.VISIBLE);
                        }
                    }

                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Uses the same request as loadData, walking pages through allPage until a short page arrives,
     * and appends to oneKeyDatas without clearing it, so repeated calls accumulate entries.
     */
    private void getAllDatas() {
        startTask(AliPayBiz.getInstance().getOnekeyReceiveRedPack(groupId, allPage, "20"), new Consumer<OtherResponse<OneKeyReceiveDto>>() {
            @Override
            public void accept(OtherResponse<OneKeyReceiveDto> response) throws Exception {
                // This dismisses whatever running dialog is open, including one shown by loadData.
                dismissRunningDialog();
                if (response != null) {
                    OneKeyReceiveDto data = response.data;
                    oneKeyDatas.addAll(data.getList());
                    // Pages are fetched one after another until a short page arrives. With 45
                    // entries, pages 1 and 2 return 20 each and page 3 returns 5, and allPage then
                    // goes back to 1 for the next call.
                    if (data.getList().size() >= 20) {
                        allPage++;
                        getAllDatas();
                    } else {
                        allPage = 1;
                    }

                    // The button background is updated after every page, green-styled when any
                    // entries are held and gray otherwise.
                    if (oneKeyDatas.size() > 0) {
                        layReceive.setBackground(getResources().getDrawable(com.ralnoria.common.R.drawable.shape_onekeyreceive_6dps_zfb));
                    } else {
                        layReceive.setBackground(getResources().getDrawable(com.ralnoria.common.R.drawable.shape_onekeyreceive_gray_6dps_zfb));
                    }
                }
            }
        });
    }

    /**
     *
     * @param type 1 是红包消息，2 是退款消息
     */
    private void sendMessage(int type, OneKeyReceiveDto.data item, TaskDto dto) {
        // Builds one RedpackageSend custom message for a single packet and sends it to the group.
        // On success it chains to sendTipsMessage; on failure it only unlocks the task.
        CustomSystemNoticeMessage customMessage = new CustomSystemNoticeMessage();
        customMessage.setMsgType("RedpackageSend");
        CustomSystemNoticeMessage.data payload = new CustomSystemNoticeMessage.data();
        if (type == 1) {
            payload.setTips("[红包接收]");
        } else {
            payload.setTips("[红包退还]");
        }
        // The packet is always described as a single ONE_TO_ONE packet. The amount is kept as the
        // raw string, while singleAmount is parsed, so "5" becomes "5.0". An amount that is not
        // numeric throws before anything is sent.
        payload.setAmount(item.getAmount() + "");
        payload.setPacketCount("1");
        payload.setPacketType("ONE_TO_ONE");
        payload.setSingleAmount(Double.parseDouble(item.getAmount()) + "");
        payload.setReceive("1");
        if (item != null) {
            String mark = item.getSummary();
            // For request ids containing "000000", the summary is read as JSON with remark and
            // bizData, where bizData holds groupId, groupName, sendName and sendUnid. It is
            // rebuilt with the target id and nickname added and written back into the item, so
            // sendTipsMessage can read targetUnid and targetNick from it.
            if (item.getRequestId().contains("000000")) {
                if (!TextUtils.isEmpty(mark)) {
                    try {
                        JSONObject obj = new JSONObject(mark);
                        String remarkData = obj.getString("bizData");
                        JSONObject object = new JSONObject(remarkData);
                        JSONObject object2 = new JSONObject();
                        object2.put("remark", obj.getString("remark"));
                        JSONObject object3 = new JSONObject();
                        object3.put("groupId", object.getString("groupId"));
                        object3.put("groupName", object.getString("groupName"));
                        object3.put("sendName", object.getString("sendName"));
                        object3.put("sendUnid", object.getString("sendUnid"));
                        if (userResponse != null) {
                            object3.put("targetUnid", userResponse.getUnid());
                            object3.put("targetNick", userResponse.getNick());
                        } else {
                            if (txCloudLoginUser != null) {
                                object3.put("targetUnid", txCloudLoginUser.getUserID());
                                object3.put("targetNick", txCloudLoginUser.getNickName());
                            }
                        }

                        object2.put("bizData", object3);
                        payload.setRemark(object2.toString());
                        item.setSummary(object2.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        payload.setRemark(item.getSummary());
                    }
                } else {
                    payload.setRemark(item.getSummary());
                }
            } else {
                payload.setRemark(item.getSummary());
            }

            payload.setRequestId(item.getRequestId());
            payload.setSerialNumber(item.getSerialNumber());
            payload.setSendUnid(item.getSenderUnid());
            // The target id comes from userResponse first, then from the IM login user. If both
            // are null, it is left unset.
            if (userResponse != null) {
                payload.setTargetUnid(userResponse.getUnid());
            } else {
                if (txCloudLoginUser != null) {
                    payload.setTargetUnid(txCloudLoginUser.getUserID());
                }
            }

        }
        customMessage.setPayload(payload);
        // Gson serialises the whole message object, and its bytes become the custom message body.
        V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createCustomMessage(new Gson().toJson(customMessage).getBytes());

        Log.e("msg", "发送消息=" + new Gson().toJson(customMessage).toString());
        // The message is not excluded, so it counts as the conversation's last message.
        v2TIMMessage.setExcludedFromLastMessage(false);
        // Sent as a group message to groupId with a null receiver. The tips message is sent only
        // after this one succeeds, which keeps the two in order.
        V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, null, groupId, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onProgress(int i) {
            }

            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                dismissRunningDialog();
                sendTipsMessage(item, dto);
            }

            @Override
            public void onError(int i, String s) {
                dismissRunningDialog();
                // dto is null when called without a queued task. When a task is present, it is
                // unlocked even on failure, so the queue can move on.
                if (dto != null) {
                    dto.getTask().unLockBlock();
                }
            }
        });
    }

    //获取登录用户的昵称和头像
    private V2TIMUserFullInfo txCloudLoginUser;

    /**
     * Returns without a request for an empty id. Only status 100 stores the result; any other
     * status fetches the info and discards it.
     */
    private void getUserInfo(String userID, int status) {
        if (TextUtils.isEmpty(userID)) {
            return;
        }
        V2TIMManager.getInstance().getUsersInfo(CommonUtils.singletonToList(userID), new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                V2TIMUserFullInfo data = v2TIMUserFullInfos.get(0);
                if (data != null) {
                    if (status == 100) {
                        txCloudLoginUser = data;
                    }

                }
            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    /**
     * Sends the RedpackageTips message that follows a successful receipt. On success it stores a
     * local record, marks matching rows SUCCESSFUL, unlocks the task and schedules a "reshchat"
     * broadcast.
     */
    private void sendTipsMessage(OneKeyReceiveDto.data item, TaskDto dto) {
        CustomSystemNoticeMessage tipsMessage = new CustomSystemNoticeMessage();
        tipsMessage.setMsgType("RedpackageTips");
        CustomSystemNoticeMessage.data payload2 = new CustomSystemNoticeMessage.data();
        payload2.setSendUnid(item.getSenderUnid());
        payload2.setSendNick(item.getNickName());
        // For "000000" ids, the target is chosen in this order: the summary's bizData as rewritten
        // by sendMessage, then userResponse, then the login user, then the item's own target
        // (which supplies the id only). Other ids take the target straight from the item.
        if (item.getRequestId().contains("000000")) {
            String mark = item.getSummary();
            // Read fresh here rather than from the userResponse field set in initView.
            UserResponse response = UserManager.getInstance().getUserResponse(this);
            if (!TextUtils.isEmpty(mark)) {
                try {
                    JSONObject obj = new JSONObject(mark);
                    String bizData = obj.getString("bizData");
                    JSONObject object = new JSONObject(bizData);
                    if (object.has("targetUnid")) {
                        payload2.setTargetUnid(object.getString("targetUnid"));
                    } else {
                        if (response != null) {
                            payload2.setTargetUnid(response.getUnid());
                        } else {
                            if (txCloudLoginUser != null) {
                                payload2.setTargetUnid(txCloudLoginUser.getUserID());
                            } else {
                                payload2.setTargetUnid(item.getTargetUnid());
                            }
                        }
                    }

                    if (object.has("targetNick")) {
                        payload2.setTargetNick(object.getString("targetNick"));
                    } else {
                        if (response != null) {
                            payload2.setTargetNick(response.getNick());
                        } else {
                            if (txCloudLoginUser != null) {
                                payload2.setTargetNick(txCloudLoginUser.getNickName());
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any parse failure sets both the id and the nickname from userResponse, or
                    // else from the login user.
                    if (response != null) {
                        payload2.setTargetNick(response.getNick());
                        payload2.setTargetUnid(response.getUnid());
                    } else {
                        if (txCloudLoginUser != null) {
                            payload2.setTargetNick(txCloudLoginUser.getNickName());
                            payload2.setTargetUnid(txCloudLoginUser.getUserID());
                        }
                    }
                }
            } else {
                if (response != null) {
                    payload2.setTargetNick(response.getNick());
                    payload2.setTargetUnid(response.getUnid());
                } else {
                    if (txCloudLoginUser != null) {
                        payload2.setTargetNick(txCloudLoginUser.getNickName());
                        payload2.setTargetUnid(txCloudLoginUser.getUserID());
                    }
                }
            }
        } else {
            payload2.setTargetNick(item.getNickName());
            payload2.setTargetUnid(item.getTargetUnid());
        }
        payload2.setRequestId(item.getRequestId());
        payload2.setSerialNumber(item.getSerialNumber());
        payload2.setAmount(item.getAmount() + "");
        payload2.setPacketCount("1");
        payload2.setPacketType("ONE_TO_ONE");
        payload2.setSingleAmount(Double.parseDouble(item.getAmount()) + "");
        payload2.setReceive("1");
        payload2.setRemark(item.getSummary());
        tipsMessage.setPayload(payload2);
        V2TIMMessage v2TIMMessage2 = V2TIMManager.getMessageManager().createCustomMessage(new Gson().toJson(tipsMessage).getBytes());

        Log.e("msg", "提示消息=" + new Gson().toJson(tipsMessage).toString());
        v2TIMMessage2.setExcludedFromLastMessage(false);
        V2TIMManager.getMessageManager().sendMessage(v2TIMMessage2, null, groupId, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onProgress(int i) {

            }

            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                // Stores the receipt locally with the serial number, type RedpackageSend and
                // status "1". The user id follows the same fallback order as the message target.
                TrantBean bean = new TrantBean();
                bean.setSerialNumber(item.getSerialNumber());
                bean.setType("RedpackageSend");
                bean.setStatus("1");
                if (userResponse != null) {
                    bean.setUserId(userResponse.getUnid());
                } else {
                    if (txCloudLoginUser != null) {
                        bean.setUserId(txCloudLoginUser.getUserID());
                    } else {
                        bean.setUserId(item.getTargetUnid());
                    }
                }

                bean.setMark(item.getSummary());
                DBManager.getInstance(TUIKit.getAppContext()).setTrant(bean);
                // Marks both the passed item and any mDatas row with the same requestId, because
                // the two can be different objects from different requests.
                item.setOrderStatus("SUCCESSFUL");
                if (mAdapter != null) {
                    for (OneKeyReceiveDto.data items : mDatas) {
                        if (items.getRequestId().equals(item.getRequestId())) {
                            items.setOrderStatus("SUCCESSFUL");
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
                // The task is unlocked only after the record is written and the rows are updated.
                if (dto != null) {
                    dto.getTask().unLockBlock();
                }

                // Posts the "reshchat" broadcast 1000 ms later on the Handler's looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.setAction("reshchat");
                        TUIKit.getAppContext().sendBroadcast(intent);
                    }
                }, 1000);

                dismissRunningDialog();
            }

            @Override
            public void onError(int i, String s) {
                Log.e("msg", "发送领取tips失败" + s);
                dismissRunningDialog();
                if (dto != null) {
                    dto.getTask().unLockBlock();
                }
            }
        });
    }

    /**
     * Runs on the main thread once for each TaskDto posted by a queued task. It receives the
     * packet, advances the progress count, marks the matching rows SUCCESSFUL and sends the
     * receipt messages, whose callbacks unlock the task.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openRedPack(TaskDto dto) {
        if (dto != null && dto.getItem() != null) {
            // Receives the packet using its requestId and serial number, then updates progress,
            // marks the rows and sends the receipt messages.
            dismissRunningDialog();
            startTask(AliPayBiz.getInstance().receiveredpack(dto.getItem().getRequestId(), dto.getItem().getSerialNumber()), response -> {
                dismissRunningDialog();
                // Progress trace with totalPack 3: the first receive raises the count to 2 and
                // shows "2/3", the second raises it to 3 and shows "3/3", and the third sets the
                // label count to 0 and turns the button gray.
                if (receiveCount < totalPack) {
                    receiveCount = receiveCount + 1;
                    showRunningDialog("请稍后，正在领取（" + receiveCount + "/" + totalPack + "）");
                } else {
                    dismissRunningDialog();
                    if (tvReceive != null) {
                        tvReceive.setText("一键领取（0）");
                    }

                    layReceive.setBackground(getResources().getDrawable(com.ralnoria.common.R.drawable.shape_onekeyreceive_gray_6dps_zfb));
                }
                // dto.getItem() is the queued entry, so matching mDatas rows are also marked
                // SUCCESSFUL by requestId.
                dto.getItem().setOrderStatus("SUCCESSFUL");
                if (mAdapter != null) {
                    for (OneKeyReceiveDto.data items : mDatas) {
                        if (items.getRequestId().equals(dto.getItem().getRequestId())) {
                            items.setOrderStatus("SUCCESSFUL");
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }

                // Passing dto lets the message callbacks unlock this task.
                sendMessage(1, dto.getItem(), dto);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.setAction("reshchat");
                        TUIKit.getAppContext().sendBroadcast(intent);
                    }
                }, 1000);
            });
        }
    }

    /**
     * 一键领取回调结果
     */
    private void openRedPackResult(TaskDto dto, DataResponse response) throws Exception{

        // Uses the same progress counting as openRedPack but a different gray drawable, and it
        // does not mark any rows before sending the receipt message.
        if (receiveCount < totalPack) {
            receiveCount = receiveCount + 1;
            showRunningDialog("请稍后，正在领取（" + receiveCount + "/" + totalPack + "）");
        } else {
            dismissRunningDialog();
            if (tvReceive != null) {
                tvReceive.setText("一键领取（0）");
            }

            layReceive.setBackground(getResources().getDrawable(com.ralnoria.common.R.drawable.shape_onekeyreceive_gray_6dps));
        }
        sendMessage(1, dto.getItem(), dto);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The queue is a process-wide singleton, so it is cleared when this screen is destroyed.
        BlockTaskQueue.getInstance().clear();
    }

    /**
     * Reset at the start of each getGrouprole call and set once the current user appears on a
     * fetched page.
     */
    boolean isFindMyself;
    /**
     * Member-list cursor. It starts at 0 for the first page and is set to the next sequence when
     * the user is not on the current page.
     */
    long nextSq = 0;
    boolean isManage = false;
    /**
     * Pages through the group's members until the current user is found or nextSeq is 0. An admin
     * or owner sets isManage; any other role gets a toast and the screen closes. If the user is
     * never found or the request fails, isManage stays false.
     */
    private void getGrouprole(String groupid) {
        isFindMyself = false;
        V2TIMManager.getGroupManager().getGroupMemberList(groupid, 0, nextSq, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                List<V2TIMGroupMemberFullInfo> v2TIMGroupMemberFullInfoList = v2TIMGroupMemberInfoResult.getMemberInfoList();
                if (v2TIMGroupMemberFullInfoList != null && v2TIMGroupMemberFullInfoList.size() > 0) {
                    for (int i = 0; i < v2TIMGroupMemberFullInfoList.size(); i++) {
                        if (v2TIMGroupMemberFullInfoList.get(i).getUserID().equals(V2TIMManager.getInstance().getLoginUser())) {
                            isFindMyself = true;
                            if (v2TIMGroupMemberFullInfoList.get(i).getRole() == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN
                                    || v2TIMGroupMemberFullInfoList.get(i).getRole() == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER) {
                                //管理员
                                isManage = true;
                            } else {
                                isManage = false;
                                ToastHelper.show(OneKeyReceiveRedPackActivity.this, "您不是管理员，无权操作");
                                finish();
                            }

                        }
                    }
                    // Fetches the next page only while the user has not been found, so paging
                    // stops at the user's page.
                    if (!isFindMyself && v2TIMGroupMemberInfoResult.getNextSeq() != 0) {
                        nextSq = v2TIMGroupMemberInfoResult.getNextSeq();
                        getGrouprole(groupid);
                    }


                }
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }
}
