/*
 * Draws a group-application message: it inflates test_custom_apply_group, adds it to the bubble
 * through addMessageContentView, and fills its one TextView. With null data the view shows the
 * no_support_msg text. Otherwise it shows a string built from the custom data.
 */
package com.tencent.qcloud.tim.demo.helper.custom.applygroup;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tim.demo.DemoApplication;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.melsavik.goodluck.R;

public class CustomApplyJoinGropuTIMUIController {
    private static final String TAG = CustomApplyJoinGropuTIMUIController.class.getSimpleName();

    public static void onDraw(ICustomMessageViewGroup parent, MessageCustom customData) {
        // Inflated with no parent; the next line attaches it to the message bubble.
        View notImage = LayoutInflater.from(DemoApplication.instance()).inflate(R.layout.test_custom_apply_group, null, false);
        parent.addMessageContentView(notImage);

        TextView tipsTv = notImage.findViewById(R.id.test_custom_message_tv);
        String errContent = DemoApplication.instance().getString(R.string.no_support_msg);
        if (customData == null) {
            tipsTv.setText(errContent);
        } else {
            Log.e("msg",customData.toString());
            // The three parts are joined with no separators, and any null part prints as "null".
            tipsTv.setText(customData.getOpUser()+customData.opUser+customData.content);
        }
    }

}
