/*
 * Adds nothing to MessageCustomHolder; it only passes the item view to its constructor.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;

public class NoticeViewHolder extends MessageCustomHolder {

    public NoticeViewHolder(View itemView) {
        super(itemView);
    }

}
