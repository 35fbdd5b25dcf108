package com.dormeren.ui.mine;

import static com.dormeren.TwoUsers.actAs;
import static com.dormeren.TwoUsers.idle;
import static com.dormeren.TwoUsers.register;
import static com.dormeren.TwoUsers.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormeren.TwoUsers.User;
import com.dormeren.adapter.CollectAdapter;
import com.dormeren.biz.CommonBiz;
import com.melsavik.goodluck.R;
import com.ralnoria.common.base.BaseApplication;
import com.ralnoria.common.util.Base64Util;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.message.CollectMessageDto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Job 14: Alice's favourites list shows what she saved; a tap opens the detail page; opened from
 * her chat with Carol, a tap sends the saved text (and a note) to Carol.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectActivityTest {

    @Test
    public void savedTextIsListedAndSentAgain() {
        User alice = register("Alice");
        User bob = register("Bob");
        User carol = register("Carol");
        actAs(alice);
        CollectMessageDto item = new CollectMessageDto();
        item.setContent(Base64Util.encode("周六爬山".getBytes()));
        item.setContentType(0);
        item.setSenderUnid(bob.unid());
        item.setSenderNick(Base64Util.encode("Bob".getBytes()));
        item.setSenderAvatar("");
        CommonBiz.getInstance().collect(item).blockingGet();

        CollectActivity browse = Robolectric.buildActivity(CollectActivity.class).setup().get();
        RecyclerView list = (RecyclerView) browse.findViewById(R.id.cvcollect);
        waitUntil(() -> !((CollectAdapter) list.getAdapter()).getData().isEmpty());
        layout(list);
        View row = list.getChildAt(0);
        assertEquals("周六爬山", ((TextView) row.findViewById(R.id.tvcollect)).getText().toString());
        assertEquals("Bob", ((TextView) row.findViewById(R.id.tvtitlName)).getText().toString());
        row.performClick();
        Intent detail = shadowOf(browse).getNextStartedActivity();
        assertEquals(CollectDelationActivity.class.getName(), detail.getComponent().getClassName());

        ChatInfo withCarol = new ChatInfo();
        withCarol.setType(V2TIMConversation.V2TIM_C2C);
        withCarol.setId(carol.unid());
        withCarol.setChatName("Carol");
        CollectActivity pick = Robolectric.buildActivity(CollectActivity.class,
                CollectActivity.newIntent(BaseApplication.getAppContext(), withCarol)).setup().get();
        RecyclerView pickList = (RecyclerView) pick.findViewById(R.id.cvcollect);
        waitUntil(() -> !((CollectAdapter) pickList.getAdapter()).getData().isEmpty());
        layout(pickList);
        pickList.getChildAt(0).performClick();
        idle();
        Dialog send = ShadowDialog.getLatestDialog();
        assertEquals("周六爬山", ((TextView) send.findViewById(R.id.tv_msg)).getText().toString());
        ((EditText) send.findViewById(R.id.edLy)).setText("一起吗");
        send.findViewById(R.id.tv_confirm).performClick();
        idle();
        assertTrue(pick.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());

        actAs(carol);
        List<V2TIMMessage> got = history(alice);
        assertEquals(2, got.size());
        assertEquals("一起吗", got.get(0).getTextElem().getText());
        assertEquals("周六爬山", got.get(1).getTextElem().getText());
    }

    private static List<V2TIMMessage> history(User peer) {
        Object[] out = new Object[1];
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(peer.unid(), 20, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> list) {
                out[0] = list;
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        idle();
        @SuppressWarnings("unchecked")
        List<V2TIMMessage> list = (List<V2TIMMessage>) out[0];
        return list;
    }

    private static void layout(View view) {
        idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
