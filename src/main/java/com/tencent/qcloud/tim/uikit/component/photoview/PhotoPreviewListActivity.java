/*
 * Horizontal, page-snapping preview of a group chat's image messages. initView keeps only the
 * intent's messages that have an image element, opens at the one whose message ID matches the
 * passed message, and attaches a scroll listener. When the user scrolls toward the start and stops
 * on the first item, loagMoreData fetches up to 100 group history messages from lastMessage,
 * prepends the ones with images and notifies the adapter. A batch without images triggers another
 * fetch, while an empty batch or an error stops further loading.
 */
package com.tencent.qcloud.tim.uikit.component.photoview;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoria.common.base.BaseActivity;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description   预览图片左右滑动
 */

public class PhotoPreviewListActivity extends BaseActivity {
    /**
     * Chat ID from the intent, used when a message has no group ID.
     */
    private  String chatIdto;
    MessageInfo messageInfo;
    List<MessageInfo> tempDatas;
    RecyclerView recyclerView;
    private List<MessageInfo> messageInfos = new ArrayList<>();
    /**
     * Index of the opening message; it stays 0 when no message ID matches.
     */
    int position = 0;
    private PreViewdapter preViewdapter=null;
    /**
     * Paging cursor: the first fetch seeds it with the first shown message, and each non-empty
     * batch moves it to that batch's last message.
     */
    V2TIMMessage lastMessage=null;
    /**
     * Cleared on an error, on an empty batch, or on a null call with no cursor; once false, no
     * more history is requested.
     */
    boolean isLoadMore=true;
    @Override
    protected int getLayoutResID() {
        return R.layout.activity_preview;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        try {
            // A missing or wrong-typed extra leaves tempDatas null, so the list stays empty.
            tempDatas = (List<MessageInfo>) getIntent().getSerializableExtra("msginfo");
        } catch (Exception e) {
        }
        if (tempDatas != null) {
            messageInfos.clear();
            for (int i = 0; i < tempDatas.size(); i++) {
                V2TIMImageElem v2TIMImageElem = tempDatas.get(i).getTimMessage().getImageElem();
                if (v2TIMImageElem != null) {
                    messageInfos.add(tempDatas.get(i));
                }
            }
        }
        try {
            messageInfo = (MessageInfo) getIntent().getSerializableExtra("data");
        } catch (Exception e) {
        }
        chatIdto = getIntent().getStringExtra("chatId");
        if (messageInfo != null) {
            // Scans every entry, so if the ID occurs more than once the last match wins.
            for (int i = 0; i < messageInfos.size(); i++) {
                if (messageInfos.get(i).getTimMessage().getMsgID().equals(messageInfo.getTimMessage().getMsgID())) {
                    position = i;
                }
            }
        }
        recyclerView = findViewById(R.id.iv_cyan);
        preViewdapter=new PreViewdapter(messageInfos,this);
        LinearLayoutManager layoutManager= new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(preViewdapter);
        PagerSnapHelper pagerSnapHelper=new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(recyclerView);
        recyclerView.scrollToPosition(position);
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                Log.e("msg","加载更多拉");
                // Always anchors on the current first item, the oldest one shown.
                loagMoreData(messageInfos.get(0));
            }
        });


    }
    /**
     * The last chat ID resolved, reused when loagMoreData is called with null.
     */
    String  ids;
    private void loagMoreData(MessageInfo data) {
        if (!isLoadMore){
            return;
        }
        // A null call can only continue after an earlier fetch has set lastMessage.
        if (data==null&&lastMessage==null){
            isLoadMore=false;
            return;
        }
        String chatId="";
        if (data==null){
            chatId=!TextUtils.isEmpty(ids)?ids:"";
        }else {
            V2TIMMessage message= data.getTimMessage();
            if (message!=null) {
                // The message's group ID wins; otherwise the chat ID from the intent is used.
                chatId =!TextUtils.isEmpty(message.getGroupID())?message.getGroupID():chatIdto;
                ids=chatId;
             }else {
                chatId =chatIdto;
                ids=chatIdto;
             }
            // Only the first call seeds the cursor; later calls keep the cursor that onSuccess has
            // moved.
            if (lastMessage==null){
                lastMessage=message;
            }
        }
        showRunningDialog();
        V2TIMManager.getMessageManager().getGroupHistoryMessageList(chatId, 100, lastMessage, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                dismissRunningDialog();
                isLoadMore=false;
            }
            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                dismissRunningDialog();
                Log.e("msg","获取数据"+v2TIMMessages.size());
                if (v2TIMMessages!=null&&v2TIMMessages.size()>0){
                    lastMessage=v2TIMMessages.get(v2TIMMessages.size()-1);
                    List<MessageInfo> moremessageInfos = new ArrayList<>();
                    for (int i = 0; i < v2TIMMessages.size(); i++) {
                        V2TIMMessage timMessage=v2TIMMessages.get(i);
                        V2TIMImageElem v2TIMImageElem = timMessage.getImageElem();
                        if (v2TIMImageElem != null) {
                            MessageInfo messageInfo=new MessageInfo();
                            messageInfo.setTimMessage(timMessage);
                            moremessageInfos.add(messageInfo);
                         }
                    }
                    if (moremessageInfos.size()>0){
                        Log.e("msg","增加了"+moremessageInfos.size());
                        // New pages go in front, so existing indexes shift by the batch size; for
                        // example, 3 new images move the old item 0 to index 3.
                        messageInfos.addAll(0,moremessageInfos);
                        preViewdapter.notifyItemRangeInserted(0,moremessageInfos.size());
                    }else{
                        Log.e("msg","没用增加了，加载更多");
                        // A batch without images fetches again from the advanced cursor, using the
                        // saved chat ID.
                        loagMoreData(null);
                    }
                }else{
                    isLoadMore=false;
                }
            }
        });

    }

    /**
     * Fires onLoadMore when scrolling stops on the first item after a scroll toward the start of
     * the list.
     */
    public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
        private boolean isSlidingToRight = false;
        public EndlessRecyclerOnScrollListener() {

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            //当屏幕停止滚动，加载更多
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                int lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();
                int totalItemCount = manager.getItemCount();

                // 0 means the first item is the last fully visible one, so the list rests at its
                // start.
                if (lastVisibleItem == 0 && isSlidingToRight) {
                    onLoadMore();
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // A negative dx means scrolling toward the start; the direction of the last scroll
            // event is what the idle check sees.
            if (dx<0){
                isSlidingToRight =true;
            }else{
                isSlidingToRight=false;
            }

        }

        public abstract void onLoadMore();
    }
}
