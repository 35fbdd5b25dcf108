/*
 * Wraps a one-key receive payload with a context; showCustomToast publishes the payload on the
 * default EventBus so that subscribers can handle it.
 */
package com.tencent.qcloud.tim.demo.utils.RomUtils.queue.queenredpack;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.ralnoria.common.data.response.wallet.OneKeyReceiveDto;

import org.greenrobot.eventbus.EventBus;

public class ReceiveDealWindows implements View.OnTouchListener {
    private Context mContext;
    private OneKeyReceiveDto.data message;

    public ReceiveDealWindows(Context mContext, OneKeyReceiveDto.data message) {
        this.mContext = mContext;
        this.message = message;
    }


    public void showCustomToast() {
        EventBus.getDefault().post(message);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Returning false leaves every touch unconsumed, so the view's other handlers still
        // receive it.
        return false;
    }
}
