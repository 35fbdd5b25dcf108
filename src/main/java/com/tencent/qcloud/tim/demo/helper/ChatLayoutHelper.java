package com.tencent.qcloud.tim.demo.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.dormeren.biz.CommonBiz;
import com.dormeren.ui.im.TrantChooseActivity;
import com.dormeren.ui.msg.SendRedActivity;
import com.dormeren.ui.msg.TranAccountActivity;
import com.google.gson.Gson;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.melsavik.goodluck.R;
import com.ralnoria.common.exception.AppException;
import com.ralnoria.common.util.Base64Util;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.util.RxUtils;
import com.ralnoria.common.widget.GlideEngine;
import com.ralnoria.common.widget.ToastHelper;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.demo.conversation.RepeatMessageActivity;
import com.tencent.qcloud.tim.demo.helper.custom.CustomSystemNoticeChatController;
import com.tencent.qcloud.tim.demo.helper.custom.CustomSystemNoticeTIMUIController;
import com.tencent.qcloud.tim.demo.helper.custom.applygroup.CustomApplyJoinGroupChatController;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.TUIKitListenerManager;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.inputmore.InputMoreActionUnit;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.message.CollectMessageDto;
import com.tencent.qcloud.tim.uikit.modules.message.CustomSystemNoticeMessage;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.modules.message.ReBackOtherChatInfoDto;
import com.tencent.qcloud.tim.uikit.modules.message.RepatMessageDto;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 把 UI 库的聊天界面调成本应用的样子：
 * 自定义消息（红包、转账、提现、好友申请、群邀请等卡片，入群申请）由本应用的控制器画出；
 * 输入栏的“更多”里有图片、红包、支付宝红包和转账；长按消息可转发、收藏，群主和管理员还可撤回。
 * 转发、收藏和撤回以 RepatMessageDto、CollectMessageDto、ReBackOtherChatInfoDto 在 EventBus 上发出
 * （看大图页的转发和收藏也是），打开过聊天后由这里处理。
 */
public class ChatLayoutHelper {

    /** One handler for the whole app, so that each forward, favourite or recall is done once. */
    private static final ChatEvents EVENTS = new ChatEvents();

    private final Context mContext;

    public ChatLayoutHelper(Context context) {
        mContext = context;
    }

    public void customizeChatLayout(final ChatLayout layout) {
        TUIKitListenerManager.getInstance().addChatListener(new CustomSystemNoticeChatController());
        TUIKitListenerManager.getInstance().addChatListener(new CustomApplyJoinGroupChatController());
        layout.getMessageLayout().setOnCustomMessageDrawListener(new CustomMessageDraw());
        addInputActions(layout);
        addPopActions(layout);
        if (!EventBus.getDefault().isRegistered(EVENTS)) {
            EventBus.getDefault().register(EVENTS);
        }
    }

    /**
     * 输入栏“更多”：图片（相册选图后发送）、红包（零钱 "1" / 支付宝 "2"）、转账（群里先选成员）
     */
    private void addInputActions(final ChatLayout layout) {
        final ChatInfo chatInfo = layout.getChatInfo();
        final boolean isGroup = chatInfo.getType() == V2TIMConversation.V2TIM_GROUP;

        InputMoreActionUnit picture = new InputMoreActionUnit();
        picture.setIconResId(R.mipmap.ico_chat_picture);
        picture.setTitleId(R.string.chat_action_picture);
        picture.setOnClickListener(v -> EasyPhotos.createAlbum((Activity) mContext, true, GlideEngine.getInstance())
                .start(new SelectCallback() {
                    @Override
                    public void onResult(ArrayList<Photo> photos, ArrayList<String> paths, boolean isOriginal) {
                        for (String path : paths) {
                            layout.sendMessage(MessageInfoUtil.TIMMessage2MessageInfo(MessageInfoUtil.buildImageMessage(path)));
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                }));
        layout.getInputLayout().addAction(picture);

        InputMoreActionUnit redPack = new InputMoreActionUnit();
        redPack.setIconResId(R.mipmap.ico_redpack);
        redPack.setTitleId(R.string.chat_action_redpack);
        redPack.setOnClickListener(v -> ActivityUtils.startActivity(
                SendRedActivity.newIntent(mContext, chatInfo.getId(), isGroup ? 2 : 1, "1")));
        layout.getInputLayout().addAction(redPack);

        InputMoreActionUnit aliRedPack = new InputMoreActionUnit();
        aliRedPack.setIconResId(R.mipmap.ico_redpack_zfb);
        aliRedPack.setTitleId(R.string.chat_action_redpack_zfb);
        aliRedPack.setOnClickListener(v -> ActivityUtils.startActivity(
                SendRedActivity.newIntent(mContext, chatInfo.getId(), isGroup ? 2 : 1, "2")));
        layout.getInputLayout().addAction(aliRedPack);

        InputMoreActionUnit transfer = new InputMoreActionUnit();
        transfer.setIconResId(R.mipmap.ico_chat_transfer);
        transfer.setTitleId(R.string.chat_action_transfer);
        transfer.setOnClickListener(v -> {
            if (isGroup) {
                GroupInfo groupInfo = new GroupInfo();
                groupInfo.setId(chatInfo.getId());
                groupInfo.setChatName(chatInfo.getChatName());
                ActivityUtils.startActivity(TrantChooseActivity.newIntent(mContext, groupInfo, "1"));
            } else {
                ActivityUtils.startActivity(TranAccountActivity.newIntent(mContext, chatInfo.getId()));
            }
        });
        layout.getInputLayout().addAction(transfer);
    }

    /**
     * 长按消息：转发、收藏；群聊里再加撤回（群主、管理员可撤回任何人的消息，由服务端撤回）
     */
    private void addPopActions(final ChatLayout layout) {
        PopMenuAction forward = new PopMenuAction();
        forward.setActionName(mContext.getString(R.string.chat_forward));
        forward.setActionClickListener((position, data) -> {
            RepatMessageDto repatMessageDto = new RepatMessageDto();
            repatMessageDto.setPostion(position);
            repatMessageDto.setMessageInfo((MessageInfo) data);
            EventBus.getDefault().post(repatMessageDto);
        });
        layout.getMessageLayout().addPopAction(forward);

        PopMenuAction collect = new PopMenuAction();
        collect.setActionName(mContext.getString(R.string.chat_collect));
        collect.setActionClickListener((position, data) -> postCollect((MessageInfo) data));
        layout.getMessageLayout().addPopAction(collect);

        if (layout.getChatInfo().getType() != V2TIMConversation.V2TIM_GROUP) {
            return;
        }
        PopMenuAction recall = new PopMenuAction();
        recall.setActionName(mContext.getString(R.string.chat_recall));
        recall.setActionClickListener((position, data) -> {
            if (!layout.groupIsManage) {
                ToastHelper.show(mContext, mContext.getString(R.string.chat_recall_manager_only));
                return;
            }
            ReBackOtherChatInfoDto reBack = new ReBackOtherChatInfoDto();
            reBack.setGroupId(layout.getChatInfo().getId());
            reBack.setPostion(position);
            reBack.setMessageInfo((MessageInfo) data);
            EventBus.getDefault().post(reBack);
        });
        layout.getMessageLayout().addPopAction(recall);
    }

    /**
     * 收藏的内容：文字（Base64）或图片（只带消息，发送前换成原图地址）；发送者的昵称（Base64）、头像和 ID
     */
    private void postCollect(final MessageInfo msg) {
        if (msg.getMsgType() != MessageInfo.MSG_TYPE_TEXT && msg.getMsgType() != MessageInfo.MSG_TYPE_IMAGE) {
            ToastHelper.show(mContext, mContext.getString(R.string.chat_collect_unsupported));
            return;
        }
        V2TIMManager.getInstance().getUsersInfo(CommonUtils.singletonToList(msg.getFromUser()), new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> infos) {
                if (infos == null || infos.isEmpty()) {
                    return;
                }
                V2TIMUserFullInfo info = infos.get(0);
                CollectMessageDto message = new CollectMessageDto();
                message.setSenderUnid(msg.getFromUser());
                message.setSenderNick(Base64Util.encode(StringUtils.null2Length0(info.getNickName()).getBytes()));
                message.setSenderAvatar(StringUtils.null2Length0(info.getFaceUrl()));
                if (msg.getMsgType() == MessageInfo.MSG_TYPE_TEXT) {
                    message.setContentType(0);
                    message.setContent(Base64Util.encode(msg.getTimMessage().getTextElem().getText().getBytes()));
                } else {
                    message.setContentType(1);
                    message.setMessageInfo(msg);
                }
                EventBus.getDefault().post(message);
            }

            @Override
            public void onError(int code, String desc) {
                ToastHelper.show(mContext, desc);
            }
        });
    }

    /**
     * 本应用的自定义消息（MsgType 为各类卡片的 JSON）交给 CustomSystemNoticeTIMUIController 画
     */
    static class CustomMessageDraw implements IOnCustomMessageDrawListener {
        @Override
        public void onDraw(ICustomMessageViewGroup parent, MessageInfo info) {
            V2TIMCustomElem elem = info.getTimMessage() == null ? null : info.getTimMessage().getCustomElem();
            CustomSystemNoticeMessage data = null;
            if (elem != null && elem.getData() != null) {
                try {
                    data = new Gson().fromJson(new String(elem.getData()), CustomSystemNoticeMessage.class);
                } catch (Exception e) {
                    data = null;
                }
            }
            if (data != null && TextUtils.isEmpty(data.getMsgType())) {
                data = null;
            }
            CustomSystemNoticeTIMUIController.onDraw(parent, data);
        }
    }

    /**
     * 转发、收藏、撤回的处理（EventBus 只调公开类的方法）
     */
    public static class ChatEvents {

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onRepeat(RepatMessageDto repatMessageDto) {
            RepeatMessageActivity.repatMessageDto = repatMessageDto;
            ActivityUtils.startActivity(RepeatMessageActivity.newIntent(TUIKit.getAppContext()));
        }

        @SuppressLint("CheckResult")
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onCollect(CollectMessageDto message) {
            if (message.getMessageInfo() != null) {
                V2TIMImageElem image = message.getMessageInfo().getTimMessage().getImageElem();
                for (V2TIMImageElem.V2TIMImage img : image.getImageList()) {
                    if (img.getType() == V2TIMImageElem.V2TIM_IMAGE_TYPE_ORIGIN) {
                        message.setContent(img.getUrl());
                    }
                }
                message.setMessageInfo(null);
            }
            CommonBiz.getInstance().collect(message)
                    .compose(RxUtils.ioToMainTreadSingle())
                    .subscribe(response -> ToastHelper.show(TUIKit.getAppContext(), TUIKit.getAppContext().getString(R.string.chat_collect_done)),
                            this::showError);
        }

        @SuppressLint("CheckResult")
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onRecall(ReBackOtherChatInfoDto reBack) {
            CommonBiz.getInstance().reBackOtherInfo(reBack)
                    .compose(RxUtils.ioToMainTreadSingle())
                    .subscribe(response -> ToastHelper.show(TUIKit.getAppContext(), TUIKit.getAppContext().getString(R.string.chat_recall_done)),
                            this::showError);
        }

        private void showError(Throwable e) {
            ToastHelper.show(TUIKit.getAppContext(), e instanceof AppException ? ((AppException) e).getMsg() : e.getMessage());
        }
    }
}
