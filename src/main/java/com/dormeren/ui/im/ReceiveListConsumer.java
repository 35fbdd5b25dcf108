/*
 * Applies one page of list results to the activity in the same order as loadData. It updates the
 * total and label, clears on page 1, sets the load-more state, appends rows, copies statuses from
 * oneKeyDatas and toggles the empty view. Unlike loadData, it checks data for null before reading
 * the total or appending.
 */
package com.dormeren.ui.im;

import android.view.View;

import com.ralnoria.common.data.entity.DataResponse;
import com.ralnoria.common.data.response.wallet.OneKeyReceiveDto;

import io.reactivex.functions.Consumer;

class ReceiveListConsumer  implements Consumer<DataResponse<OneKeyReceiveDto>> {
    final  OneKeyReceiveRedPackActivity activity;

    ReceiveListConsumer(OneKeyReceiveRedPackActivity activity){
        this.activity = activity;
    }
    @Override
    public void accept(DataResponse<OneKeyReceiveDto> response) throws Exception {
        activity.dismissRunningDialog();
        if (response != null) {
            OneKeyReceiveDto data = response.data;
            if (data != null) {
                // totalPack and the label change only when data is present, so a response without
                // data keeps the previous count.
                activity.totalPack = data.getTotal();
                activity.tvReceive.setText("一键领取（" + response.data.getTotal() + "）");
            }
            if (activity.page == 1) {
                activity.mDatas.clear();
                activity.mAdapter.notifyDataSetChanged();
            }

            // Same page size of 20 as the request. A full page leaves load-more open, and a short
            // or missing page ends it.
            if (data != null && data.getList().size() > 0 && data.getList().size() >= 20) {
                activity.mAdapter.loadMoreComplete();
            } else {
                activity.mAdapter.loadMoreEnd();
            }
            if (data != null) {
                activity.mDatas.addAll(data.getList());
            }

            // Copies each oneKeyDatas entry's status onto the mDatas rows with the same requestId,
            // so bulk results survive a reload.
            if (activity.oneKeyDatas != null && activity.oneKeyDatas.size() > 0 && activity.mDatas.size() > 0) {
                for (OneKeyReceiveDto.data item : activity.mDatas) {
                    for (OneKeyReceiveDto.data items : activity.oneKeyDatas) {
                        if (items.getRequestId().equals(item.getRequestId())) {
                            item.setOrderStatus(items.getOrderStatus());
                        }
                    }

                }
            }
            if (activity.page == 1) {
                if (data != null && data.getList().size() > 0) {
                    activity.layEmpty.setVisibility(View.GONE);
                } else {
                    activity.layEmpty.setVisibility(View.VISIBLE);
                }
            }

            activity. mAdapter.notifyDataSetChanged();
        }
    }
}
