/*
 * Shows the chat settings for a one-to-one conversation with a friend, identified by the ChatInfo
 * passed in the launching intent. initView reads that ChatInfo, sets up the title bar and a
 * four-column avatar grid, then calls loadData. loadData asks the messaging SDK for the friend's
 * receive option and profile, reads the pinned state from the conversation kit, and wires three
 * switches that write changes back. Rows handled in onClick open message search, open a complaint
 * web page, or show confirm dialogs that clear the conversation's history. Every action keys on
 * mChatInfo.getId(), so mChatInfo must be set before any of them run.
 */
package com.dormeren.ui.msg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormeren.adapter.MyFriendProfileAdapter;
import com.dormeren.ui.WebActivity;
import com.dormeren.ui.im.HeUserInfoActivity;
import com.ralnoria.common.base.BaseActivity;
import com.ralnoria.common.widget.MyGridLayoutManager;
import com.ralnoria.common.widget.ToastHelper;
import com.ralnoria.common.widget.dialog.MyAlertDialog;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMReceiveMessageOptInfo;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.demo.conversation.SearchMessageActivity;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.melsavik.goodluck.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话信息, 我的好友
 */
public class MyFriendProfileActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(com.ralnoria.common.R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.switch_msg_rev)
    Switch switchMsgRev;
    @BindView(R.id.switch_to_top)
    Switch switchToTop;
    @BindView(R.id.switch_del_conversation)
    Switch switchDelConversation;

    @BindView(com.ralnoria.common.R.id.llContain)
    LinearLayout layContect;

    /**
     * Peer conversation read from the "object" extra in initView; every SDK call below uses its
     * id.
     */
    private ChatInfo mChatInfo;
    private MyFriendProfileAdapter mMyFriendProfileAdapter;

    /**
     * Builds the intent shape initView expects: the ChatInfo goes under the "object" key, which
     * must match the key read in initView.
     */
    public static Intent newIntent(Context context, ChatInfo chatInfo) {
        Intent intent = new Intent(context, MyFriendProfileActivity.class);
        intent.putExtra("object", chatInfo);
        return intent;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_my_friend_profile;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // If the activity is started without this extra, the field is null and loadData fails on
        // its first getId call.
        mChatInfo = (ChatInfo) getIntent().getSerializableExtra("object");
        ivBack.setVisibility(View.VISIBLE);
        tvTitleName.setText("聊天信息");
        ivRight.setImageResource(R.mipmap.ic_three_dian);
        ivRight.setVisibility(View.GONE);

        layContect.setBackgroundColor(getResources().getColor(R.color.white));

        // initRv must run before loadData because the profile callback writes into
        // mMyFriendProfileAdapter.
        initRv();
        loadData();
    }

    @OnClick({R.id.iv_back, com.ralnoria.common.R.id.iv_right, R.id.layout_del_conversation, R.id.layout_query_chat, R.id.lay_del_chat, R.id.lay_complain})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.layout_query_chat:
                // Opens message search for this peer, passing its id and chat name.
                ActivityUtils.startActivity(SearchMessageActivity.newIntent(this, 1, mChatInfo.getId(), mChatInfo.getChatName()));
                break;
            case R.id.layout_del_conversation:
                // Non-cancelable and not closed by outside touches, so the dialog closes only
                // through its cancel button or the SDK callback.
                MyAlertDialog dialog = new MyAlertDialog.Builder(this)
                        .setContentView(R.layout.dialog_simple)
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .showInCenter(false)
                        .show();

                dialog.setText(R.id.tv_msg, "确定清空聊天记录吗？");

                dialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> dialog.dismiss());

                // Confirm clears the one-to-one history for the peer. The dialog stays open until
                // the SDK answers, and on failure the clear-history switch is also reset to off.
                dialog.findViewById(R.id.tv_confirm).setOnClickListener(v ->
                        V2TIMManager.getMessageManager().clearC2CHistoryMessage(mChatInfo.getId(), new V2TIMCallback() {
                            @Override
                            public void onError(int code, String desc) {
                                dialog.dismiss();
                                switchDelConversation.setChecked(false);
                                ToastHelper.show(MyFriendProfileActivity.this, "清空失败");
                            }

                            @Override
                            public void onSuccess() {
                                dialog.dismiss();
                                ToastHelper.show(MyFriendProfileActivity.this, "清空成功");
                            }
                        }));


                break;

            case R.id.lay_del_chat:
                // Same dialog as above, but on success it closes this screen instead of showing a
                // toast.
                MyAlertDialog dialog1 = new MyAlertDialog.Builder(this)
                        .setContentView(R.layout.dialog_simple)
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .showInCenter(false)
                        .show();

                dialog1.setText(R.id.tv_msg, "确定删除聊天吗？");
                dialog1.findViewById(R.id.tv_cancel).setOnClickListener(v -> dialog1.dismiss());

                dialog1.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
                    // This path also calls clearC2CHistoryMessage, so deleting the chat here
                    // removes its messages and then finishes the activity.
                    V2TIMManager.getMessageManager().clearC2CHistoryMessage(mChatInfo.getId(), new V2TIMCallback() {
                        @Override
                        public void onError(int code, String desc) {
                            switchDelConversation.setChecked(false);
                            dialog1.dismiss();
                            ToastHelper.show(MyFriendProfileActivity.this, "删除失败");
                        }

                        @Override
                        public void onSuccess() {
                            dialog1.dismiss();
                            finish();
                        }
                    });
                });
                break;

            case R.id.lay_complain:
                // The complaint page receives the peer id as the targetUnid query parameter; for
                // example, an id of u42 yields a URL ending in complaint?targetUnid=u42.
                String paramsOrder = "?targetUnid=" + mChatInfo.getId();
                String webUrl = "http://wap.app.example/#/pages/user/complaint" + paramsOrder;
                Log.e("msg", "投诉" + webUrl);
                ActivityUtils.startActivity(WebActivity.newIntent(MyFriendProfileActivity.this, "投诉", webUrl));
                break;
            default:
                break;
        }
    }

    private void initRv() {
        // Four avatars per row.
        MyGridLayoutManager layoutManager = new MyGridLayoutManager(this, 4);

        rvData.setLayoutManager(layoutManager);
        // Starts empty; loadData fills it once the profile request returns.
        mMyFriendProfileAdapter = new MyFriendProfileAdapter(null);
        rvData.setAdapter(mMyFriendProfileAdapter);

        mMyFriendProfileAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on the avatar view open a profile. The item is cast to
                // V2TIMUserFullInfo because loadData puts only that type into the adapter.
                if (view.getId() == R.id.iv_icon) {
                    V2TIMUserFullInfo v2TIMUserFullInfo = (V2TIMUserFullInfo) adapter.getItem(position);
                    ActivityUtils.startActivity(HeUserInfoActivity.newIntent(MyFriendProfileActivity.this, v2TIMUserFullInfo.getUserID()));
                }
            }
        });
    }

    private void loadData() {
        // One-element list holding the peer id, shared by the receive-option read, its write and
        // the profile request.
        ArrayList<String> strings = new ArrayList<>();
        strings.add(mChatInfo.getId());
        V2TIMManager.getMessageManager().getC2CReceiveMessageOpt(strings, new V2TIMValueCallback<List<V2TIMReceiveMessageOptInfo>>() {
            @Override
            public void onSuccess(List<V2TIMReceiveMessageOptInfo> result) {
                // A null or empty result leaves the switch in whatever state the layout gave it.
                if (result == null || result.isEmpty()) {
                    return;
                }
                int opt = result.get(0).getC2CReceiveMessageOpt();
                // The switch is on only for option value 2; any other value, or an error, shows it
                // off.
                switchMsgRev.setChecked(opt == 2);
            }

            @Override
            public void onError(int code, String desc) {
                switchMsgRev.setChecked(false);
            }
        });
        // This listener is registered before the async read above returns, so the setChecked call
        // in its onSuccess also triggers this listener and writes the same value back.
        switchMsgRev.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Checked maps to option 2 and unchecked to 0, applied to the same one-id list.
            int opt = isChecked ? 2 : 0;
            V2TIMManager.getMessageManager().setC2CReceiveMessageOpt(strings, opt, new V2TIMCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(int code, String desc) {

                }
            });
        });

        boolean isTop = ConversationManagerKit.getInstance().isTopConversation(mChatInfo.getId());
        // Syncing the switch before its listener is attached keeps this initial setChecked from
        // calling setConversationTop.
        if (switchToTop.isChecked() != isTop) {
            switchToTop.setChecked(isTop);
        }
        switchToTop.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Each toggle pins or unpins the conversation through ConversationManagerKit.
            ConversationManagerKit.getInstance().setConversationTop(mChatInfo.getId(), isChecked);
        });

        V2TIMManager.getInstance().getUsersInfo(strings, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                // Accepts the result only when it holds exactly one profile, matching the single
                // id requested; any other size leaves the grid empty.
                if (v2TIMUserFullInfos != null && v2TIMUserFullInfos.size() == 1) {
                    mMyFriendProfileAdapter.setNewData(v2TIMUserFullInfos);
                }
            }

            @Override
            public void onError(int code, String desc) {
                ToastUtil.toastShortMessage("Error code = " + code + ", desc = " + desc);
            }
        });


        // Clearing happens only when the switch turns on. On failure the switch is set back to
        // off, which re-enters this listener with isChecked false, so the listener does nothing
        // further.
        switchDelConversation.setOnCheckedChangeListener((buttonView, isChecked) -> {

            if (isChecked) {
                V2TIMManager.getMessageManager().clearC2CHistoryMessage(mChatInfo.getId(), new V2TIMCallback() {
                    @Override
                    public void onError(int code, String desc) {
                        switchDelConversation.setChecked(false);
                        ToastHelper.show(MyFriendProfileActivity.this, "清空失败");
                    }

                    @Override
                    public void onSuccess() {
                        ToastHelper.show(MyFriendProfileActivity.this, "清空成功");
                    }
                });
            }
        });
    }

}
