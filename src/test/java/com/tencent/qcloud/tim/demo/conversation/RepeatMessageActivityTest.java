package com.tencent.qcloud.tim.demo.conversation;

import static com.tencent.qcloud.tim.demo.conversation.ChatUsers.actAs;
import static com.tencent.qcloud.tim.demo.conversation.ChatUsers.group;
import static com.tencent.qcloud.tim.demo.conversation.ChatUsers.history;
import static com.tencent.qcloud.tim.demo.conversation.ChatUsers.idle;
import static com.tencent.qcloud.tim.demo.conversation.ChatUsers.layout;
import static com.tencent.qcloud.tim.demo.conversation.ChatUsers.picture;
import static com.tencent.qcloud.tim.demo.conversation.ChatUsers.sendGroupImage;
import static com.tencent.qcloud.tim.demo.conversation.ChatUsers.sendText;
import static com.tencent.qcloud.tim.demo.conversation.ChatUsers.text;
import static com.tencent.qcloud.tim.demo.conversation.ChatUsers.user;
import static com.tencent.qcloud.tim.demo.conversation.ChatUsers.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dormeren.ui.im.MyGroupActivity;
import com.melsavik.goodluck.R;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.modules.message.RepatMessageDto;
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Job 12: a message Bob sent Alice is forwarded by Alice, with a word of her own, to Carol: the
 * picker lists Alice's recent chats, and Carol's chat with Alice gets both.
 */
@RunWith(RobolectricTestRunner.class)
public class RepeatMessageActivityTest {

    @Test
    public void messageForwardedToAThirdConversation() {
        String carol = user("Carol");
        String bob = user("Bob");
        String alice = user("Alice");
        sendText(carol, alice, "在吗");
        sendText(bob, alice, "明天上午十点开会");
        actAs(alice);

        // the chat hands over the message it was asked to forward
        RepatMessageDto forward = new RepatMessageDto();
        forward.setMessageInfo(MessageInfoUtil.TIMMessage2MessageInfo(history(bob, false).get(0)));
        RepeatMessageActivity.repatMessageDto = forward;
        RepeatMessageActivity screen = Robolectric.buildActivity(RepeatMessageActivity.class,
                RepeatMessageActivity.newIntent(com.tencent.qcloud.tim.demo.DemoApplication.instance())).setup().get();
        assertEquals("选择联系人", text(screen.getWindow().getDecorView(), R.id.tv_title_name));

        RecyclerView list = screen.findViewById(R.id.rv_list);
        waitUntil(() -> {
            layout(screen.getWindow().getDecorView());
            return list.getChildCount() == 2;
        });
        View carolRow = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if ("Carol".equals(text(list.getChildAt(i), R.id.tv_title))) {
                carolRow = list.getChildAt(i);
            }
        }
        carolRow.performClick();
        idle();

        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("明天上午十点开会", ((android.widget.TextView) confirm.findViewById(R.id.tv_msg)).getText().toString());
        ((EditText) confirm.findViewById(R.id.edLy)).setText("你也来吧");
        confirm.findViewById(R.id.tv_confirm).performClick();
        idle();
        assertTrue(screen.isFinishing());

        // on Carol's device, her chat with Alice has the forwarded message, then Alice's word
        actAs(carol);
        List<V2TIMMessage> got = history(alice, false);
        assertEquals("你也来吧", got.get(0).getTextElem().getText());
        assertEquals("明天上午十点开会", got.get(1).getTextElem().getText());
        assertEquals(alice, got.get(1).getSender());
        assertEquals("在吗", got.get(2).getTextElem().getText());
    }

    @Test
    public void imageForwardedIntoAGroupIsRebuiltFromTheDownloadedOriginal() {
        String carol = user("Carol");
        String bob = user("Bob");
        String alice = user("Alice");
        String from = group(bob, "看图", alice);
        sendGroupImage(bob, from, picture("forward.png"));
        String to = group(alice, "聚餐", carol);
        actAs(alice);

        // the picker's "choose a group" hands the image Bob sent over to Alice's group list
        V2TIMMessage image = history(from, true).get(0);
        RepatMessageDto forward = new RepatMessageDto();
        forward.setMessageInfo(MessageInfoUtil.TIMMessage2MessageInfo(image));
        MyGroupActivity.myGroupRepeat = forward;
        MyGroupActivity screen = Robolectric.buildActivity(MyGroupActivity.class,
                MyGroupActivity.newIntent(com.tencent.qcloud.tim.demo.DemoApplication.instance())).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_list);
        waitUntil(() -> {
            layout(screen.getWindow().getDecorView());
            return list.getChildCount() == 1;
        });
        list.getChildAt(0).performClick();
        idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((EditText) confirm.findViewById(R.id.edLy)).setText("好看吧");
        confirm.findViewById(R.id.tv_confirm).performClick();
        waitUntil(screen::isFinishing);

        List<V2TIMMessage> got = history(to, true);
        assertEquals("好看吧", got.get(0).getTextElem().getText());
        assertEquals(TUIKitConstants.IMAGE_DOWNLOAD_DIR + image.getImageElem().getImageList().get(0).getUUID(),
                got.get(1).getImageElem().getPath());
    }
}
