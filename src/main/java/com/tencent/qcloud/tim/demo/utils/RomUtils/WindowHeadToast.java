package com.tencent.qcloud.tim.demo.utils.RomUtils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.tencent.imsdk.v2.V2TIMMessage;

/**
 * A heads-up notice at the top of the screen for one arrived message: where it came from (the
 * group, or the sender) and its text.
 */
public class WindowHeadToast {

    private final Context mContext;
    private final V2TIMMessage mMessage;

    public WindowHeadToast(Context context, V2TIMMessage message) {
        mContext = context;
        mMessage = message;
    }

    public void showCustomToast(String groupName) {
        String from = !TextUtils.isEmpty(groupName) ? groupName
                : !TextUtils.isEmpty(mMessage.getNickName()) ? mMessage.getNickName() : mMessage.getSender();
        String text = mMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT && mMessage.getTextElem() != null
                ? mMessage.getTextElem().getText() : "[新消息]";
        Toast toast = Toast.makeText(mContext.getApplicationContext(), from + ": " + text, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.show();
    }
}
