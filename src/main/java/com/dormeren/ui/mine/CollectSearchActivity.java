/*
 * Searches the user's saved collection items by keyword, lists the matches, and lets the user
 * switch on a multi-select mode to delete or forward the selected items. Each text change, each
 * search key press and each "delCollect" bus event runs loadData, which clears the list and
 * requests the items matching the trimmed key from CommonBiz. The selected ids live in the
 * adapter's getContactIds list: the item click listener fills it while multi-select is on, and
 * click reads it for delete and share. Sharing makes a text message for each text item and
 * downloads each image item before wrapping it as an image message, then opens the forward screen
 * once there are as many messages as selected ids.
 */
package com.dormeren.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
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
import com.dormeren.adapter.CollectAdapter;
import com.dormeren.biz.CommonBiz;
import com.ralnoria.common.data.entity.DataResponse;
import com.ralnoria.common.data.response.CollectResponse;
import com.ralnoria.common.util.Utils;
import com.ralnoria.common.widget.MyTextWatcher;
import com.ralnoria.common.widget.ToastHelper;
import com.ralnoria.common.widget.dialog.MyAlertDialog;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.ralnoria.common.base.BaseActivity;
import com.tencent.qcloud.tim.demo.conversation.RepeatMessageActivity2;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.melsavik.goodluck.R;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollectSearchActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.llContain)
    LinearLayout llContain;
    @BindView(R.id.viewLine)
    View viewLine;
    @BindView(R.id.layout_empty)
    LinearLayout layEmpty;
    @BindView(R.id.cvcollect)
    RecyclerView rvCollect;
    @BindView(R.id.et_search)
    EditText edKey;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.laybottom)
    RelativeLayout layBottom;

    /**
     * True while multi-select mode is on. Item taps then toggle selection instead of opening the
     * detail screen, and the title-bar right button flips the mode.
     */
    boolean isRepatMore = false;

    /**
     * Backing list handed to the adapter in initRv, so clearing or filling it changes what the
     * adapter shows after a notify call; click also scans it to find the content behind each
     * selected id.
     */
    private List<CollectResponse> mDatas = new ArrayList<>();
    private CollectAdapter mAdapter;

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, CollectSearchActivity.class);
        return intent;
    }

    /**
     * Taps on the search box also reach this method, but they match no case, so they do nothing
     * here.
     */
    @OnClick({R.id.llback, R.id.layShare, R.id.laydel, R.id.et_search})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.llback:
                finish();
                break;
            case R.id.laydel:
                // Delete needs at least one selected id; with none, the tap is ignored and no
                // dialog is shown.
                if (mAdapter.getContactIds().size() <= 0) {
                    return;
                }
                // The dialog cannot be dismissed by back or by an outside touch, so only its
                // cancel and confirm buttons close it.
                MyAlertDialog myAlertDialog = new MyAlertDialog.Builder(this)
                        .setContentView(R.layout.dialog_simple)
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .showInCenter(false)
                        .show();
                myAlertDialog.setText(R.id.tv_msg, "您确认删除收藏吗？");
                myAlertDialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> myAlertDialog.dismiss());
                myAlertDialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // All selected ids go in one request. On success the selection is emptied
                        // before the reload, so the refreshed list shows nothing checked.
                        startTask(CommonBiz.getInstance().delCollects(mAdapter.getContactIds()), new Consumer<DataResponse<Object>>() {
                            @Override
                            public void accept(DataResponse<Object> dataResponse) throws Exception {
                                ToastHelper.show(CollectSearchActivity.this, "删除成功");
                                mAdapter.getContactIds().clear();
                                myAlertDialog.dismiss();
                                loadData();
                            }
                        });

                    }
                });


                break;

            case R.id.layShare:
                if (mAdapter.getContactIds().size() <= 0) {
                    return;
                }

                // Holds one message per selected item. The image download callbacks below share
                // this list and add to it later, from their own threads.
                ArrayList<V2TIMMessage> v2TIMMessageList = new ArrayList<>();

                // For each selected id, finds the entry in mDatas with that id. Content type 0 is
                // sent as text and type 1 as an image; entries of any other type add no message.
                for (int i = 0; i < mAdapter.getContactIds().size(); i++) {
                    for (int j = 0; j < mDatas.size(); j++) {
                        if (mAdapter.getContactIds().get(i).equals(mDatas.get(j).getId())) {
                            if (mDatas.get(j).getContentType() == 0) {
                                V2TIMMessage messageinfo = V2TIMManager.getMessageManager().createTextMessage(mDatas.get(j).getContent());
                                v2TIMMessageList.add(messageinfo);
                                // Opens the forward screen as soon as the message count reaches
                                // the selection count; for example, with two text items selected
                                // it opens after the second one is added. When image items are
                                // selected, their messages arrive later, so the screen opens from
                                // whichever download callback adds the last message.
                                if (mAdapter.getContactIds().size() <= v2TIMMessageList.size()) {
                                    ActivityUtils.startActivity(RepeatMessageActivity2.newIntent(this, v2TIMMessageList));
                                }
                            } else if (mDatas.get(j).getContentType() == 1) {
                                // Copies j into a final local so that the runnable can read it.
                                final int index = j;
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        MessageInfo messageInfo = new MessageInfo();
                                        try {
                                            // Glide downloads the image whose address is stored in
                                            // content to a local file. preload starts the request,
                                            // and the listener receives either the file or the
                                            // failure.
                                            Glide.with(CollectSearchActivity.this)
                                                    .downloadOnly()
                                                    .load(mDatas.get(index).getContent())
                                                    .listener(new RequestListener<File>() {
                                                        @Override
                                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                                                            // On failure no message is added for this item, so
                                                            // the message count stays below the selection size
                                                            // and the forward screen does not open.
                                                            ToastHelper.show(CollectSearchActivity.this, "图片下载失败");
                                                            // Returning false lets Glide go on with its normal
                                                            // failure handling.
                                                            return false;
                                                        }

                                                        @Override
                                                        public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                                                            // The image message is built from the absolute path
                                                            // of the downloaded file.
                                                            String path = resource.getAbsolutePath();
                                                            V2TIMMessage messageinfo = V2TIMManager.getMessageManager().createImageMessage(path);
                                                            v2TIMMessageList.add(messageinfo);
                                                            if (mAdapter.getContactIds().size() <= v2TIMMessageList.size()) {
                                                                ActivityUtils.startActivity(RepeatMessageActivity2.newIntent(CollectSearchActivity.this, v2TIMMessageList));
                                                            }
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

        }
    }

    /**
     * Turns on event bus registration, which is needed for delCollect below to receive events. It
     * then styles the title bar, shows the multi-select button, and wires both search triggers to
     * loadData. The empty view starts out visible because the list stays empty until a key is
     * typed.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setNeedOnBus(true);
        Utils.setTitleStyle(this,
                llContain,
                viewLine,
                tvTitleName,
                "收藏",
                ivBack);
        tvRight.setText("多选");
        llContain.setBackgroundColor(getResources().getColor(com.ralnoria.common.R.color.color_F9F9F9));
        tvRight.setVisibility(View.VISIBLE);
        layEmpty.setVisibility(View.VISIBLE);
        // A search key press hides the keyboard and reloads. Returning false leaves the editor's
        // default action handling in place.
        edKey.setOnEditorActionListener((tv, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //关闭键盘
                KeyboardUtils.hideSoftInput(CollectSearchActivity.this);
                loadData();
            }
            return false;
        });
        // Also reloads on every text change, so the results follow typing and clearing the box
        // clears the list.
        edKey.addTextChangedListener(new MyTextWatcher(() -> {
            loadData();
        }));
        initRv();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_collect_search;
    }


    private void initRv() {
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        rvCollect.setLayoutManager(mLinearLayoutManager);
        // The adapter wraps mDatas directly, so that list must keep the same instance for as long
        // as the adapter is used.
        mAdapter = new CollectAdapter(mDatas);
        rvCollect.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            CollectResponse collectResponse = (CollectResponse) adapter.getItem(position);
            if (isRepatMore) {
                // Tapping a row adds its id if it is not selected and removes it if it is, so a
                // second tap undoes the first.
                if (mAdapter.getContactIds().contains(collectResponse.getId())) {
                    mAdapter.getContactIds().remove(collectResponse.getId());
                } else {
                    mAdapter.getContactIds().add(collectResponse.getId());
                }
                // Redraws only the tapped row, so its checked state follows the change.
                adapter.notifyItemChanged(position);
            } else {//显示收藏详情
                ActivityUtils.startActivity(CollectDelationActivity.newIntent(this, mAdapter.getItem(position)));
            }
        });

        // Switches between normal and multi-select mode, swapping the button label and showing the
        // bottom bar only while multi-select is on.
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
                // Tells the adapter about every mode change. The selected ids are not cleared when
                // the mode is left.
                mAdapter.setIsRepeMore(isRepatMore);
            }
        });


    }


    /**
     * A key that is empty or only whitespace clears the list and shows the empty view without
     * sending a request.
     */
    private void loadData() {
        String key = edKey.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            mDatas.clear();
            mAdapter.notifyDataSetChanged();
            layEmpty.setVisibility(View.VISIBLE);
        } else {
            mAdapter.setKey(key);
            showRunningDialog();
            // The old results are cleared before the request, and the response for the current key
            // replaces the list contents.
            mDatas.clear();
            mAdapter.notifyDataSetChanged();
            startTask(CommonBiz.getInstance().getCollectList(key), new Consumer<DataResponse<List<CollectResponse>>>() {
                @Override
                public void accept(DataResponse<List<CollectResponse>> listDataResponse) throws Exception {
                    dismissRunningDialog();
                    // The running dialog is closed first, so it closes whatever happens next. A
                    // reply whose key no longer matches the box is then dropped, so a slower,
                    // older request cannot overwrite newer results; for example, a reply for "ab"
                    // that arrives after the box reads "abc" is ignored.
                    if (!key.equals(edKey.getText().toString().trim())) {
                        return;
                    }
                    List<CollectResponse> s = listDataResponse.data;
                    mDatas.clear();
                    mDatas.addAll(s);
                    // An empty result brings back the empty view; any result hides it.
                    if (mDatas.size() <= 0) {
                        layEmpty.setVisibility(View.VISIBLE);
                    } else {
                        layEmpty.setVisibility(View.GONE);
                    }

                    // Passes the list the adapter already wraps, so the adapter shows the freshly
                    // filled contents.
                    mAdapter.setNewData(mDatas);
                }
            });
        }
    }

    /**
     * Reloads with the current key when another screen posts the "delCollect" string on the bus.
     * It runs on the main thread because it touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void delCollect(String event) {
        if (!TextUtils.isEmpty(event) && event.equals("delCollect")) {
            loadData();
        }
    }
}
