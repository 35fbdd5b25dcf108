/*
 * Binds an image history list grouped by header, where each row is a header text above a nested
 * four-column grid of ItemHistoryAdapter. Nested adapters are kept in adapterList and matched to
 * rows by comparing their getTime with the row header. Rebinding a row therefore refreshes and
 * reattaches the cached grid instead of building a new one. Tapping an image puts its
 * original-size image into PhotoViewActivity.mCurrentOriginalImage and starts a viewer from the
 * application context. transTime turns second timestamps into year-month text.
 */
package com.dormeren.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.component.photoview.PhotoPreviewListActivity;
import com.tencent.qcloud.tim.uikit.component.photoview.PhotoViewActivity;
import com.tencent.qcloud.tim.uikit.modules.message.ChatImaHistoryResponse;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.melsavik.goodluck.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChatImgHistoryAdapter extends BaseQuickAdapter<ChatImaHistoryResponse, BaseViewHolder> {

    /**
     * Holds one nested adapter per header, added on first bind and never removed. Each adapter's
     * time is the header it was built with.
     */
    private List<ItemHistoryAdapter> adapterList = new ArrayList<>();

    /**
     * Created lazily by transTime and reused for later calls.
     */
    SimpleDateFormat sdf;

    public ChatImgHistoryAdapter(@Nullable List<ChatImaHistoryResponse> data) {
        super(R.layout.item_chat_img_history, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ChatImaHistoryResponse item) {
        TextView tvHeadtitle = helper.getView(R.id.tvHeadtitle);
        tvHeadtitle.setText(item.getHeader());
        ItemHistoryAdapter itemHistoryAdapter = null;
        // An empty cache means no row has been bound yet. This first grid gets the preview-list
        // click handler, while grids created later get the single-image handler.
        if (adapterList.size() <= 0) {
            // timMessages is preferred, and messages is used only when timMessages is null.
            if (item.getTimMessages() != null) {
                itemHistoryAdapter = new ItemHistoryAdapter(item.getTimMessages(), item.getHeader());
            } else if (item.getMessages() != null) {
                itemHistoryAdapter = new ItemHistoryAdapter(item.getMessages(), item.getHeader());
            }
            RecyclerView cy = helper.getView(R.id.cy);
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
            layoutManager.setOrientation(GridLayoutManager.VERTICAL);
            cy.setLayoutManager(layoutManager);
            cy.setAdapter(itemHistoryAdapter);
            // Cached so that a later bind with the same header reuses this adapter.
            adapterList.add(itemHistoryAdapter);
            itemHistoryAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int positions) {
                    // Picks the first image of the tapped message whose type is
                    // V2TIM_IMAGE_TYPE_ORIGIN. When none matches, the static field keeps its
                    // previous value.
                    List<V2TIMImageElem.V2TIMImage> imageList = item.getTimMessages().get(positions).getImageElem().getImageList();
                    for (V2TIMImageElem.V2TIMImage image : imageList) {
                        if (image.getType() == V2TIMImageElem.V2TIM_IMAGE_TYPE_ORIGIN) {
                            PhotoViewActivity.mCurrentOriginalImage = image;
                            break;
                        }
                    }
                    ArrayList<MessageInfo> mageList = new ArrayList<>();
                    for (int i = 0; i < item.getTimMessages().size(); i++) {
                        // Only indices 0 through 10 are copied, so at most 11 messages go to the
                        // preview list. With 30 messages, a tap on position 15 sends the first 11
                        // in msginfo and the tapped message separately in data.
                        if (i <= 10) {
                            MessageInfo info = new MessageInfo();
                            info.setTimMessage(item.getTimMessages().get(i));
                            info.setExtra("");
                            mageList.add(info);
                        }
                    }
                    MessageInfo info = new MessageInfo();
                    info.setTimMessage(item.getTimMessages().get(positions));
                    info.setExtra("");
                    Intent intent = new Intent(TUIKit.getAppContext(), PhotoPreviewListActivity.class);
                    // Starting an activity from the application context rather than an activity
                    // requires FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("msginfo", mageList);
                    intent.putExtra("data", info);
                    intent.putExtra("chatId", "");
                    intent.putExtra("image_data", "");
                    intent.putExtra("self_message", false);
                    TUIKit.getAppContext().startActivity(intent);

                }
            });
        } else {
            // Set to 1 once any cached adapter matches this header. The loop does not stop at the
            // first match, so every cached adapter with that time is refreshed.
            int i2 = 0;
            RecyclerView rowCy = helper.getView(R.id.cy);
            for (int i = 0; i < adapterList.size(); i++) {
                ItemHistoryAdapter itemAdapter = adapterList.get(i);
                if (itemAdapter.getTime().equals(item.getHeader())) {
                    i2 = 1;
                    // The grid's list is this row's own timMessages, to which the activity has
                    // already added the new messages, so the grid is only refreshed.
                    itemAdapter.notifyDataSetChanged();
                    // A recycled view may still hold another header's grid, so the cached adapter
                    // is attached again. A grid layout manager is added only if the view has none.
                    if (rowCy.getAdapter() != itemAdapter) {
                        if (rowCy.getLayoutManager() == null) {
                            GridLayoutManager rowLayoutManager = new GridLayoutManager(mContext, 4);
                            rowLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
                            rowCy.setLayoutManager(rowLayoutManager);
                        }
                        rowCy.setAdapter(itemAdapter);
                    }
                }
            }
            // No cached adapter has this header, so a new grid is built and cached the same way as
            // the first one.
            if (i2 == 0) {
                if (item.getTimMessages() != null) {
                    itemHistoryAdapter = new ItemHistoryAdapter(item.getTimMessages(), item.getHeader());
                } else if (item.getMessages() != null) {
                    itemHistoryAdapter = new ItemHistoryAdapter(item.getMessages(), item.getHeader());
                }
                RecyclerView cy = helper.getView(R.id.cy);
                GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
                layoutManager.setOrientation(GridLayoutManager.VERTICAL);
                cy.setLayoutManager(layoutManager);
                cy.setAdapter(itemHistoryAdapter);
                adapterList.add(itemHistoryAdapter);
                itemHistoryAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        List<V2TIMImageElem.V2TIMImage> imageList = item.getTimMessages().get(position).getImageElem().getImageList();
                        for (V2TIMImageElem.V2TIMImage image : imageList) {
                            if (image.getType() == V2TIMImageElem.V2TIM_IMAGE_TYPE_ORIGIN) {
                                PhotoViewActivity.mCurrentOriginalImage = image;
                                break;
                            }
                        }
                        // This handler opens PhotoViewActivity with only the tapped message rather
                        // than the preview list.
                        Intent intent = new Intent(TUIKit.getAppContext(), PhotoViewActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MessageInfo info = new MessageInfo();
                        info.setTimMessage(item.getTimMessages().get(position));
                        info.setExtra("");
                        intent.putExtra("msginfo", info);
                        intent.putExtra("image_data", "");
                        intent.putExtra("self_message", false);
                        TUIKit.getAppContext().startActivity(intent);
                    }
                });
            }
        }
    }


    /**
     * Takes seconds since the epoch, scales them to milliseconds and formats them with the
     * year-month pattern. Any exception leaves the result as an empty string.
     */
    public String transTime(long time) {
        String timeString = "";

        try {
            if (sdf == null) {
                sdf = new SimpleDateFormat("yyyy年MM月");
            }
            // Parsing String.valueOf(time) gives back the same long, so the value formatted is
            // time times 1000; for example, 60 becomes 60000 ms.
            timeString = sdf.format(new Date(Long.parseLong(String.valueOf(time)) * 1000L));
        } catch (Exception e) {
            // an unformattable time yields an empty string
        }
        return timeString;
    }
}
