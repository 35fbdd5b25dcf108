/*
 * Handles one bulk-list response for the activity. It closes the running dialog, appends the page
 * to oneKeyDatas without requesting more pages, and sets the receive button's background according
 * to whether any entries are held.
 */
package com.dormeren.ui.im;

import com.ralnoria.common.R;
import com.ralnoria.common.data.entity.DataResponse;
import com.ralnoria.common.data.response.wallet.OneKeyReceiveDto;

import io.reactivex.functions.Consumer;

class ReceiveAllConsumer implements Consumer<DataResponse<OneKeyReceiveDto>> {

    final  OneKeyReceiveRedPackActivity activity;

    ReceiveAllConsumer (OneKeyReceiveRedPackActivity activity){
        this.activity = activity;
    }

    @Override
    public void accept(DataResponse<OneKeyReceiveDto> response) throws Exception {
        activity.dismissRunningDialog();
        if (response != null) {
            OneKeyReceiveDto data = response.data;
            // The list is appended to and never cleared, so each delivered response adds its
            // entries again.
            activity.oneKeyDatas.addAll(data.getList());

            if (activity.oneKeyDatas.size() > 0) {
                activity.layReceive.setBackground( activity.getResources().getDrawable(R.drawable.shape_onekeyreceive_6dps_zfb));
            } else {
                activity.layReceive.setBackground( activity.getResources().getDrawable(R.drawable.shape_onekeyreceive_gray_6dps_zfb));
            }
        }
    }
}
