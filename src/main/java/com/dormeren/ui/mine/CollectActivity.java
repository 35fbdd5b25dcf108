/*
 * Shows the user's saved items from CommonBiz in a paged list and lets them search, multi-select,
 * delete, or forward items as IM messages. mDatas is the same list the CollectAdapter draws, so
 * loadData changes it and then notifies the adapter, and pageIndex drives the paging. When a
 * ChatInfo extra is present, tapping an item builds a text or image V2TIMMessage and opens a
 * confirm dialog that sends it to that chat. Without one, tapping opens a detail screen. In
 * multi-select mode (isRepatMore), taps instead toggle item ids in the adapter's getContactIds()
 * list, which the share and delete buttons read.
 */
package com.dormeren.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormeren.adapter.CollectAdapter;
import com.dormeren.adapter.RepeatDialogAdapter;
import com.dormeren.biz.CommonBiz;
import com.ralnoria.common.data.entity.DataResponse;
import com.ralnoria.common.data.response.CollectResponse;
import com.ralnoria.common.util.Utils;
import com.ralnoria.common.widget.MyTextWatcher;
import com.ralnoria.common.widget.ToastHelper;
import com.ralnoria.common.widget.dialog.MyAlertDialog;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.ralnoria.common.base.BaseActivity;
import com.tencent.qcloud.tim.demo.conversation.RepeatMessageActivity2;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.melsavik.goodluck.R;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollectActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(com.ralnoria.common.R.id.llContain)
    LinearLayout llContain;
    @BindView(com.ralnoria.common.R.id.viewLine)
    View viewLine;
    @BindView(R.id.layout_empty)
    LinearLayout layEmpty;
    @BindView(R.id.cvcollect)
    RecyclerView rvCollect;
    @BindView(com.ralnoria.common.R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.laybottom)
    RelativeLayout layBottom;
    @BindView(R.id.et_search)
    EditText edKey;
    /**
     * True while multi-select mode is on: item taps then toggle selection instead of forwarding or
     * opening details. The adapter is kept in step through setIsRepeMore.
     */
    boolean isRepatMore = false;
    /**
     * This same list instance is handed to CollectAdapter in initRv, so every change here must be
     * followed by a notify call on mAdapter.
     */
    private List<CollectResponse> mDatas = new ArrayList<>();
    private CollectAdapter mAdapter;
    /**
     * 1-based page passed to getCollectList. It goes up by one on each load-more and is reset to 1
     * after a delete, a search, or a "delCollect" event.
     */
    private int pageIndex = 1;
    /**
     * Target conversation for forwarding. It is null when the screen is started through the
     * one-argument newIntent, and that switches what an item tap does.
     */
    private ChatInfo chatInfo;

    public static Intent newIntent(Context context) {
        return new Intent(context, CollectActivity.class);

    }

    /**
     * The chat is stored under the "object" key, which initView reads back with
     * getSerializableExtra.
     */
    public static Intent newIntent(Context context, ChatInfo chatInfo) {
        Intent intent = new Intent(context, CollectActivity.class);
        intent.putExtra("object", chatInfo);
        return intent;
    }

    /**
     * Handles back, share and delete. The search field is bound here too, but no case matches it,
     * so a tap on it does nothing in this switch.
     */
    @OnClick({com.ralnoria.common.R.id.llback, R.id.layShare, R.id.laydel, R.id.et_search})
    public void click(View view) {
        switch (view.getId()) {
            case com.ralnoria.common.R.id.llback:
                finish();
                break;
            case R.id.layShare:
                // With nothing selected, share does nothing.
                if (mAdapter.getContactIds().size() <= 0) {
                    return;
                }
                // For each selected id, the matching item in mDatas is found. Text items become
                // messages at once, while image items are downloaded on a background thread first.
                // The forward screen opens when the message list holds as many entries as there
                // are selected ids. For example, with two text items selected, the size is 1 after
                // the first add and 2 after the second, so 2 <= 2 launches it.
                ArrayList<V2TIMMessage> v2TIMMessageList = new ArrayList<>();
                for (int i = 0; i < mAdapter.getContactIds().size(); i++) {
                    for (int j = 0; j < mDatas.size(); j++) {
                        if (mAdapter.getContactIds().get(i).equals(mDatas.get(j).getId())) {
                            // Content type 0 is handled as text and type 1 as an image; items of
                            // any other type add nothing.
                            if (mDatas.get(j).getContentType() == 0) {
                                v2TIMMessageList.add(V2TIMManager.getMessageManager().createTextMessage(mDatas.get(j).getContent()));
                                if (mAdapter.getContactIds().size() <= v2TIMMessageList.size()) {
                                    ActivityUtils.startActivity(RepeatMessageActivity2.newIntent(CollectActivity.this, v2TIMMessageList));

                                }
                            } else if (mDatas.get(j).getContentType() == 1) {
                                // A copy of j is taken because the anonymous Runnable can only
                                // capture an effectively final local.
                                int finalJ = j;
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {

                                        try {
                                            // downloadOnly().preload() puts the image file into
                                            // Glide's cache, and the listener receives that File.
                                            Glide.with(CollectActivity.this)
                                                    .downloadOnly()
                                                    .load(mDatas.get(finalJ).getContent())
                                                    .listener(new RequestListener<File>() {
                                                        @Override
                                                        public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                                                            //获取保存后的文件地址，当前在缓存中
                                                            String url = resource.getAbsolutePath();
                                                            // The image message is built from the cached local
                                                            // file path rather than the remote content URL.
                                                            V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createImageMessage(url);
                                                            v2TIMMessageList.add(v2TIMMessage);
                                                            // Image callbacks can finish after the text items
                                                            // are added, so the same size check is repeated
                                                            // here. Whichever item completes the count launches
                                                            // the forward screen.
                                                            if (mAdapter.getContactIds().size() <= v2TIMMessageList.size()) {
                                                                ActivityUtils.startActivity(RepeatMessageActivity2.newIntent(CollectActivity.this, v2TIMMessageList));
                                                            }
                                                            return false;
                                                        }

                                                        @Override
                                                        public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                                                            // On failure only a toast is shown, and no message
                                                            // is added for this item.
                                                            ToastHelper.show(CollectActivity.this, "图片下载失败");
                                                            return false;
                                                        }
                                                    }).preload();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();

                            }
                        }
                    }
                }
                break;
            case R.id.laydel:
                if (mAdapter.getContactIds().size() <= 0) {
                    return;
                }
                // The confirmation dialog cannot be dismissed by back or by an outside touch; only
                // its cancel and confirm buttons close it.
                MyAlertDialog dialog = new MyAlertDialog.Builder(this)
                        .setContentView(R.layout.dialog_simple)
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .showInCenter(false)
                        .show();
                dialog.setText(R.id.tv_msg, "您确认删除收藏吗？");
                dialog.findViewById(com.taobao.weex.R.id.tv_cancel).setOnClickListener(v -> {
                    dialog.dismiss();
                });
                dialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // All selected ids are sent in one delCollects call. On success the toast
                        // shows, the selection is cleared, and the list reloads from page 1.
                        startTask(CommonBiz.getInstance().delCollects(mAdapter.getContactIds()), new Consumer<DataResponse<Object>>() {
                            @Override
                            public void accept(DataResponse<Object> arrayListDataResponse) throws Exception {
                                ToastHelper.show(CollectActivity.this, "删除成功");
                                // Clearing the ids keeps the removed items from staying selected
                                // for the next share or delete.
                                mAdapter.getContactIds().clear();
                                dialog.dismiss();
                                pageIndex = 1;
                                loadData();

                            }
                        });
                    }
                });


                break;


        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_collect;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // This turns on EventBus delivery for this screen, which delCollect relies on.
        setNeedOnBus(true);
        Utils.setTitleStyle(this, llContain, viewLine, tvTitleName, "收藏", ivBack);
        tvRight.setText("多选");
        llContain.setBackgroundColor(getResources().getColor(com.ralnoria.common.R.color.color_F9F9F9));
        tvRight.setVisibility(View.VISIBLE);
        try {
            // Any exception here leaves chatInfo null, so the screen then behaves as if it had
            // been opened without a chat.
            chatInfo = (ChatInfo) getIntent().getSerializableExtra("object");
        } catch (Exception e) {
        }
        // The keyboard shows a search action. Pressing it hides the keyboard and calls loadData,
        // which takes the keyword branch when the field is not blank.
        edKey.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        edKey.setInputType(InputType.TYPE_CLASS_TEXT);

        edKey.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //输入后点击搜索搜索
                KeyboardUtils.hideSoftInput(this);
                loadData();
            }
            // Returning false leaves the editor action unconsumed, so default handling still runs.
            return false;
        });
        // The watcher's callback is empty, so typing alone never reloads; searching happens only
        // through the IME action.
        edKey.addTextChangedListener(new MyTextWatcher(() -> {
        }));
        // initRv must run before loadData, because loadData dereferences mAdapter.
        initRv();
        loadData();


    }

    private void initRv() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvCollect.setLayoutManager(layoutManager);
        mAdapter = new CollectAdapter(mDatas);
        rvCollect.setAdapter(mAdapter);
        // Tap handling first splits on whether a target chat exists, then on whether multi-select
        // mode is on.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            CollectResponse item = (CollectResponse) adapter.getItem(position);

            if (chatInfo != null) {
                // The chat's id and name become a ConversationInfo. Type 1 is treated as a
                // one-to-one chat, and any other type as a group.
                ConversationInfo info = new ConversationInfo();
                info.setId(chatInfo.getId());
                info.setTitle(chatInfo.getChatName());
                if (chatInfo.getType() == 1) {
                    info.setGroup(false);
                } else {
                    info.setGroup(true);
                }
                // In multi-select mode, a tap adds or removes the item's id and redraws only that
                // row.
                if (isRepatMore) {
                    if (mAdapter.getContactIds().contains(item.getId())) {

                        mAdapter.getContactIds().remove(item.getId());
                    } else {

                        mAdapter.getContactIds().add(item.getId());
                    }
                    adapter.notifyItemChanged(position);
                } else {
                    // A single text item is wrapped and confirmed immediately. An image must be
                    // downloaded first, so its dialog is shown from the Glide callback.
                    if (item.getContentType() == 0) {
                        List<V2TIMMessage> list = new ArrayList<>();
                        list.add(V2TIMManager.getMessageManager().createTextMessage(item.getContent()));
                        showDlialog(info, list);
                    } else {
                        List<V2TIMMessage> list = new ArrayList<>();

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                MessageInfo messageInfo = new MessageInfo();

                                try {
                                    Glide.with(CollectActivity.this)
                                            .downloadOnly()
                                            .load(item.getContent())
                                            .listener(new RequestListener<File>() {
                                                @Override
                                                public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                                                    //获取保存后的文件地址，当前在缓存中
                                                    String url = resource.getAbsolutePath();
                                                    V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createImageMessage(url);
                                                    list.add(v2TIMMessage);
                                                    // The dialog is opened only after the download
                                                    // finishes, with the single image message in the
                                                    // list.
                                                    showDlialog(info, list);
                                                    return false;
                                                }

                                                @Override
                                                public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                                                    // If the download fails, no dialog is shown and
                                                    // nothing is reported.
                                                    return false;
                                                }
                                            }).preload();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }
                }
            } else {
                if (isRepatMore) {
                    if (mAdapter.getContactIds().contains(item.getId())) {

                        mAdapter.getContactIds().remove(item.getId());
                    } else {

                        mAdapter.getContactIds().add(item.getId());
                    }
                    adapter.notifyItemChanged(position);
                } else {
                    // With no target chat, a tap opens the detail screen for the tapped item.
                    ActivityUtils.startActivity(CollectDelationActivity.newIntent(CollectActivity.this, mAdapter.getItem(position)));
                }
            }
        });
        // This toggles multi-select mode, along with the button label, the share and delete bar,
        // and the adapter flag. The selected ids in getContactIds are left as they are.
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRepatMore) {
                    tvRight.setText("多选");
                    isRepatMore = false;
                    layBottom.setVisibility(View.GONE);
                } else {
                    isRepatMore = true;
                    tvRight.setText("取消多选");
                    layBottom.setVisibility(View.VISIBLE);
                }
                mAdapter.setIsRepeMore(isRepatMore);

            }
        });
        // Load-more advances the page and fetches it. Because pageIndex is then above 1, loadData
        // appends to the list instead of replacing it.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

                pageIndex++;
                loadData();
            }
        });

    }

    /**
     * The work depends on the search field. When it is blank, loadData fetches the page at
     * pageIndex; otherwise it runs a single keyword query that replaces the list and ends
     * load-more.
     */
    private void loadData() {
        if (mAdapter.getFooterLayout() != null) {

            // The adapter footer, if there is one, is hidden for the duration of the load.
            mAdapter.getFooterLayout().setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(edKey.getText().toString().trim())) {
            showRunningDialog();
            // An empty key is set so the adapter is not left holding a previous search term.
            mAdapter.setKey("");
            Log.e("msg", "加载page=" + pageIndex);
            // The page is requested through startTask, and the result arrives in the Consumer
            // below.
            startTask(CommonBiz.getInstance().getCollectList(pageIndex), new Consumer<DataResponse<List<CollectResponse>>>() {
                @Override
                public void accept(DataResponse<List<CollectResponse>> stringDataResponse) throws Exception {

                    dismissRunningDialog();
                    List<CollectResponse> list = stringDataResponse.data;
                    Log.e("msg", "成功" + (list == null ? 0 : list.size()));

                    // Page 1 replaces the current rows, so the old data is cleared before the new
                    // data is added.
                    if (pageIndex == 1) {
                        mDatas.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    // 翻页由加载更多回调推进
                    if (list == null || list.size() <= 0||list.size()<20) {
                        mAdapter.loadMoreEnd();
                    } else {
                        mAdapter.loadMoreComplete();
                    }


                    if (list != null) {
                        mDatas.addAll(list);
                    }
                    // The empty view is decided only on page 1. An empty later page keeps the rows
                    // already shown.
                    if (pageIndex == 1) {
                        if (list != null && list.size() > 0) {
                            layEmpty.setVisibility(View.GONE);
                        } else {
                            layEmpty.setVisibility(View.VISIBLE);
                        }
                    }


                    mAdapter.notifyDataSetChanged();
                }
            });
        } else {
            dismissRunningDialog();
            // pageIndex is reset so that clearing the search later starts paging again from page
            // 1.
            pageIndex = 1;
            String key = edKey.getText().toString().trim();
            if (TextUtils.isEmpty(key))
            {
                loadData();
                return;
            }
            mAdapter.setKey(key);

            showRunningDialog();
            mDatas.clear();
            mAdapter.notifyDataSetChanged();
            // Load-more is ended so that scrolling the search results does not fire paged
            // requests.
            mAdapter.loadMoreEnd();
            startTask(CommonBiz.getInstance().getCollectList(key), new Consumer<DataResponse<List<CollectResponse>>>() {
                @Override
                public void accept(DataResponse<List<CollectResponse>> stringDataResponse) throws Exception {
                    dismissRunningDialog();
                    List<CollectResponse> list = stringDataResponse.data;
                    // The results go into the list that was just cleared, so the shown rows are
                    // exactly this search's results.
                    mDatas.addAll(list);
                    if (mDatas.size() <= 0) {
                        layEmpty.setVisibility(View.VISIBLE);
                    } else {
                        layEmpty.setVisibility(View.GONE);
                    }
                    mAdapter.notifyDataSetChanged();

                }
            });


        }

    }

    /**
     * Only a posted String equal to "delCollect" reloads the list from page 1; any other String
     * event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void delCollect(String data) {
        if (!TextUtils.isEmpty(data) && data.equals("delCollect")) {
            pageIndex = 1;
            loadData();
        }
    }

    /**
     * Builds the forward confirm dialog. A single text message shows its text, a single non-text
     * message shows an image placeholder, and several messages show a count, for example "共3条消息"
     * for three. One recipient row is shown, built from info.
     */
    public void showDlialog(ConversationInfo info, List<V2TIMMessage> list) {

        View dialogView = LayoutInflater.from(this).inflate(com.ralnoria.common.R.layout.dialog_repeat, null);
        RecyclerView mRc = dialogView.findViewById(com.ralnoria.common.R.id.recycleview);
        TextView msg = (TextView) dialogView.findViewById(R.id.tv_msg);
        EditText edLy = (EditText) dialogView.findViewById(com.ralnoria.common.R.id.edLy);
        if (list != null && list.size() > 0) {

            if (list.size() == 1) {
                if (list.get(0).getTextElem() != null) {
                    msg.setText(list.get(0).getTextElem().getText());
                } else {

                    msg.setText("[图片]");
                }
            } else {
                msg.setText("[逐条转发] 共" + list.size() + "条消息");
            }
            List<ConversationInfo> mData = new ArrayList<>();
            mData.add(info);
            RepeatDialogAdapter adapter = new RepeatDialogAdapter(mData);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
            mRc.setLayoutManager(linearLayoutManager);

            // When info is null, the recipient adapter is given the number of selected ids
            // instead.
            if (info == null) {
                adapter.setNums(mAdapter.getContactIds().size());
            }
            mRc.setAdapter(adapter);
            MyAlertDialog dialog = new MyAlertDialog.Builder(this).setContentView(dialogView).setCancelable(false)
                    .setCanceledOnTouchOutside(true)
                    .showInCenter(false)
                    .show();
            dialog.findViewById(com.taobao.weex.R.id.tv_cancel).setOnClickListener(v -> {
                dialog.dismiss();
            });
            // Confirming sends each message in order to info's chat, passing along the note typed
            // in edLy. count ends equal to the number of sends started.
            dialog.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
                if (info != null) {
                    count = 0;
                    for (int i = 0; i < list.size(); i++) {
                        count++;
                        sendMessage(list.get(i), info.getId(), info.isGroup(), edLy.getText().toString());
                    }


                }
                dialog.dismiss();
            });
        }
    }

    int count;

    /**
     * The id is passed as groupID for a group chat and as receiver otherwise, with the other left
     * null. The message is sent with priority 0, not limited to online users, and with no offline
     * push info.
     */
    public void sendMessage(V2TIMMessage info, String id, boolean isg, String msg) {
        String id1 = null;
        String id2 = null;
        if (isg) {

            id1 = id;
        } else {
            id2 = id;
        }
        // The running dialog is shown here and dismissed in both onError and onSuccess.
        showRunningDialog();

        V2TIMManager.getMessageManager().sendMessage(info, id2, id1, 0, false, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onError(int code, String desc) {
                Log.e("msg", "发送失败" + desc);
                dismissRunningDialog();
                ToastHelper.show(CollectActivity.this, "转发失败" + desc);
            }

            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                dismissRunningDialog();
                // After a successful send, a non-empty note follows as its own text message. It is
                // sent with a null note, so this chains at most one level deep.
                if (!TextUtils.isEmpty(msg)) {
                    V2TIMMessage v2TIMMessage1 = V2TIMManager.getMessageManager().createTextMessage(msg);

                    sendMessage(v2TIMMessage1, id, isg, null);
                }

                // The first successful send posts "reshchat", sets RESULT_OK and finishes this
                // screen.
                EventBus.getDefault().post("reshchat");
                Intent intent = new Intent();

                setResult(RESULT_OK, intent);
                finish();

            }
        });
    }


}
