package com.dormeren.ui.mine;

import static com.dormeren.TwoUsers.actAs;
import static com.dormeren.TwoUsers.idle;
import static com.dormeren.TwoUsers.register;
import static com.dormeren.TwoUsers.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.dormeren.TwoUsers.User;
import com.dormeren.biz.CommonBiz;
import com.melsavik.goodluck.R;
import com.ralnoria.common.base.BaseApplication;
import com.ralnoria.common.data.response.CollectResponse;
import com.ralnoria.common.util.Base64Util;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.modules.message.CollectMessageDto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Job 14: a message Bob sent Alice is saved to Alice's favourites (collection/create), listed and
 * found by search, shown by its detail page, and deleted there; Bob's own favourites stay.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectDelationActivityTest {

    @Test
    public void savedMessageShowsInDetailAndIsDeletedThere() {
        User alice = register("Alice");
        User bob = register("Bob");

        // Bob writes to Alice, and keeps a favourite of his own
        actAs(bob);
        V2TIMManager.getMessageManager().sendMessage(V2TIMManager.getMessageManager().createTextMessage("明天十点见"),
                alice.unid(), null, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, null);
        idle();
        CommonBiz.getInstance().collect(textItem("Bob 的收藏", bob)).blockingGet();

        // Alice saves Bob's message the way the chat's collect action hands it over: text and nick Base64-encoded
        actAs(alice);
        CommonBiz.getInstance().collect(textItem("明天十点见", bob)).blockingGet();
        List<CollectResponse> mine = CommonBiz.getInstance().getCollectList(1).blockingGet().data;
        assertEquals(1, mine.size());
        assertEquals("明天十点见", mine.get(0).getContent());
        assertEquals(1, CommonBiz.getInstance().getCollectList("十点").blockingGet().data.size());

        CollectDelationActivity detail = Robolectric.buildActivity(CollectDelationActivity.class,
                CollectDelationActivity.newIntent(BaseApplication.getAppContext(), mine.get(0))).setup().get();
        assertEquals("明天十点见", text(detail, R.id.tvcollect));
        assertEquals("Bob", text(detail, R.id.tv_name));

        detail.findViewById(R.id.tv_right).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("您确认删除收藏吗？", ((TextView) confirm.findViewById(R.id.tv_msg)).getText().toString());
        confirm.findViewById(R.id.tv_confirm).performClick();
        waitUntil(detail::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(CommonBiz.getInstance().getCollectList(1).blockingGet().data.isEmpty());

        actAs(bob);
        List<CollectResponse> bobs = CommonBiz.getInstance().getCollectList(1).blockingGet().data;
        assertEquals(1, bobs.size());
        assertEquals("Bob 的收藏", bobs.get(0).getContent());
    }

    private static CollectMessageDto textItem(String text, User sender) {
        CollectMessageDto item = new CollectMessageDto();
        item.setContent(Base64Util.encode(text.getBytes()));
        item.setContentType(0);
        item.setSenderUnid(sender.unid());
        item.setSenderNick(Base64Util.encode(sender.nick.getBytes()));
        item.setSenderAvatar("");
        return item;
    }

    private static String text(CollectDelationActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
