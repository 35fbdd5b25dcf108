/*
 * Lists a group's image messages under month headers and pages back through the group history 50
 * messages at a time. loadData uses the group id from the "id" extra; it runs at start and
 * whenever the adapter asks for more. It sorts each page's image messages into mDatas by
 * transTime's month string. The adapter shares that list, and the page's last message becomes the
 * cursor for the next request. A page with no images starts the next page at once; an empty page
 * or an error ends paging and shows the empty layout if nothing was found.
 */
package com.dormeren.ui.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormeren.adapter.ChatImgHistoryAdapter;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.ralnoria.common.base.BaseActivity;
import com.tencent.qcloud.tim.uikit.modules.message.ChatImaHistoryResponse;
import com.melsavik.goodluck.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//聊天图片消息显示
public class ChatImgHistoryActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.layout_empty)
    LinearLayout layoutEmpty;
    @BindView(R.id.viewLine)
    View viewLine;
    @BindView(R.id.llContain)
    LinearLayout llContain;
    @BindView(R.id.llcontect)
    LinearLayout llcontect;
    private String mGroupId;


    private ChatImgHistoryAdapter mAdapter;
    /**
     * This list object is handed to the adapter in initRv, so it is changed in place and followed
     * by notifyDataSetChanged, never replaced.
     */
    private List<ChatImaHistoryResponse> mDatas = new ArrayList<>();

    /**
     * Counts the messages scanned in the current page; reset to 0 on each successful response.
     */
    int blnums = 0;


    private List<ChatImaHistoryResponse> tempDatas = new ArrayList<>();

    /**
     * Created lazily by transTime and reused for every later call.
     */
    SimpleDateFormat sdf;

    public static Intent newIntent(Context context, String roomId) {
        Intent intent = new Intent(context, ChatImgHistoryActivity.class);
        intent.putExtra("id", roomId);
        return intent;

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_chat_img_history;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ivBack.setVisibility(View.VISIBLE);
        tvTitleName.setText("图片");
       llContain.setBackgroundColor(getResources().getColor(R.color.white));
        viewLine.setVisibility(View.GONE);

        mGroupId = getIntent().getStringExtra("id");
        initRv();
        loadData();
    }



    @OnClick({R.id.llback})
    public void click(View v) {
        if (v.getId() == R.id.llback) {
            finish();
        }
    }

    private void initRv() {
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rvList.setLayoutManager(manager);
        mAdapter = new ChatImgHistoryAdapter(mDatas);
        rvList.setAdapter(mAdapter);

        rvList.setFocusableInTouchMode(false);
        // With no item animator, notifyDataSetChanged redraws rows without change animations.
        rvList.setItemAnimator(null);


        // The adapter calls this when the list nears its end; loadData then appends the next page
        // to mDatas.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                Log.e("msg", "开始加载");
                loadData();

            }
        });

    }

    /**
     * Paging cursor: null requests from the start of history, and each non-empty page moves it to
     * that page's last message.
     */
    V2TIMMessage lastmessage = null;

    private void loadData() {
        // With no group id nothing is requested and the list keeps its current content.
        if (!TextUtils.isEmpty(mGroupId)) {
            List<V2TIMMessage> datas = new ArrayList<>();
            // The progress dialog is shown for each request and dismissed in both callbacks.
            showRunningDialog();
            V2TIMManager.getMessageManager().getGroupHistoryMessageList(mGroupId,50,(V2TIMMessage)lastmessage,new V2TIMValueCallback<List<V2TIMMessage>>(){

                @Override
                public void onError(int code, String desc) {
                    dismissRunningDialog();
                    // An error ends paging; the empty layout appears only if nothing was loaded
                    // before.
                    mAdapter.loadMoreEnd(false);
                    if (mDatas.size() <= 0) {
                        layoutEmpty.setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                    dismissRunningDialog();
                    datas.clear();
                    tempDatas.clear();
                    blnums = 0;
                    if (v2TIMMessages != null && v2TIMMessages.size() > 0) {
                        layoutEmpty.setVisibility(View.GONE);
                        // Set before filtering, so a page without images still moves the cursor
                        // forward.
                        lastmessage=v2TIMMessages.get(v2TIMMessages.size()-1);

                        for (int i = 0; i < v2TIMMessages.size(); i++) {
                            blnums++;

                            // Only messages with an image element are kept; other kinds are
                            // counted in blnums but dropped.
                            if (v2TIMMessages.get(i).getImageElem() != null) {
                                datas.add(v2TIMMessages.get(i));
                            }
                        }


                        // After the loop blnums always equals the page size, so this test depends
                        // only on datas being non-empty.
                        if (datas.size() > 0 && (blnums >= v2TIMMessages.size())) {
                            for (int i = 0; i < datas.size(); i++) {
                                // The month string of the message's timestamp is the grouping key.
                                String header = transTime((datas.get(i)).getTimestamp());

                                    // The very first image starts the first group, with a
                                    // one-element message list.
                                    if (mDatas.size() <= 0) {
                                        ChatImaHistoryResponse mChatImaHistoryResponse = new ChatImaHistoryResponse();
                                        mChatImaHistoryResponse.setHeader(header);

                                        List<V2TIMMessage> data = new ArrayList<>();
                                        data.add(datas.get(i));
                                        mChatImaHistoryResponse.setTimMessages(data);
                                        mDatas.add(mChatImaHistoryResponse);
                                        continue;
                                    } else {
                                        //加入判断
                                        int yes = 0;
                                        // Every group whose header matches gets this message
                                        // appended. For example, two images from the same month
                                        // end up in the group the first one created.
                                        for (int j = 0; j < mDatas.size(); j++) {
                                            if ((mDatas.get(j)).getHeader().equals(header)) {
                                                yes++;
                                                List<V2TIMMessage> lastTimMessage = mDatas.get(j).getTimMessages();
                                                if (lastTimMessage != null) {
                                                    lastTimMessage.add(datas.get(i));
                                                }
                                                (mDatas.get(j)).setMessages(datas);

                                            }

                                        }
                                        // No group matched, so a new group is added at the end;
                                        // groups keep the order in which their month first
                                        // appears.
                                        if (yes == 0) {
                                            ChatImaHistoryResponse mChatImaHistoryResponse = new ChatImaHistoryResponse();
                                            mChatImaHistoryResponse.setHeader(header);

                                            List<V2TIMMessage> data = new ArrayList<>();
                                            data.add(datas.get(i));
                                            mChatImaHistoryResponse.setTimMessages(data);
                                            mDatas.add(mChatImaHistoryResponse);
                                        }


                                    }
                            }



                       }

                        if (datas.size() > 0) {
                            layoutEmpty.setVisibility(View.GONE);
                            mAdapter.loadMoreComplete();
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mAdapter.loadMoreComplete();
                            loadData();
                        }
                    } else {
                        if (mDatas.size() <= 0) {
                            layoutEmpty.setVisibility(View.VISIBLE);
                        }
                        // An empty or null page means history is exhausted, so further load-more
                        // requests stop.
                        mAdapter.loadMoreEnd();
                    }

                }
            });

        }
    }

    //根据时间取出相关的年月
    public String transTime(long time) {
        // The timestamp is taken as seconds and multiplied by 1000 for Date; for example, 60
        // becomes 60000 ms before formatting. Any exception yields "", which then acts as a header
        // of its own.
        try {
            if (sdf == null) {
                // Default locale and time zone, so the month a message falls in follows the
                // device's time zone; the pattern gives a four-digit year and a two-digit month.
                sdf = new SimpleDateFormat("yyyy年MM月");

            }
            long lt = 0;
            lt = new Long(time);
            lt = lt * 1000;
            Date date = new Date(lt);
            String res;
            res = sdf.format(date);
            return res;
        } catch (Exception ex) {
            return "";
        }
    }


}
