package com.dormeren.ui.im;

import static com.tencent.qcloud.tim.demo.conversation.ChatUsers.actAs;
import static com.tencent.qcloud.tim.demo.conversation.ChatUsers.group;
import static com.tencent.qcloud.tim.demo.conversation.ChatUsers.layout;
import static com.tencent.qcloud.tim.demo.conversation.ChatUsers.picture;
import static com.tencent.qcloud.tim.demo.conversation.ChatUsers.sendGroupImage;
import static com.tencent.qcloud.tim.demo.conversation.ChatUsers.text;
import static com.tencent.qcloud.tim.demo.conversation.ChatUsers.user;
import static com.tencent.qcloud.tim.demo.conversation.ChatUsers.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsavik.goodluck.R;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.demo.DemoApplication;
import com.tencent.qcloud.tim.uikit.component.photoview.PhotoPreviewListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Job 13: the pictures sent in a group are listed by month in its picture history; a tap opens
 * them full screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatImgHistoryActivityTest {

    @Test
    public void groupPicturesListedByMonthAndOpenFullScreen() {
        String alice = user("Alice");
        String bob = user("Bob");
        String groupId = group(bob, "爬山群", alice);
        sendGroupImage(bob, groupId, picture("summit.png"));
        actAs(alice);

        ChatImgHistoryActivity history = Robolectric.buildActivity(ChatImgHistoryActivity.class,
                ChatImgHistoryActivity.newIntent(DemoApplication.instance(), groupId)).setup().get();
        assertEquals("图片", text(history.getWindow().getDecorView(), R.id.tv_title_name));
        RecyclerView months = history.findViewById(R.id.rv_list);
        waitUntil(() -> {
            layout(history.getWindow().getDecorView());
            return months.getChildCount() > 0 && months.getChildAt(0).findViewById(R.id.tvHeadtitle) != null;
        });
        assertEquals(new SimpleDateFormat("yyyy年MM月").format(new Date()), text(months.getChildAt(0), R.id.tvHeadtitle));
        RecyclerView pictures = months.getChildAt(0).findViewById(R.id.cy);
        assertEquals(1, pictures.getChildCount());

        pictures.getChildAt(0).performClick();
        Intent open = shadowOf(DemoApplication.instance()).getNextStartedActivity();
        assertEquals(PhotoPreviewListActivity.class.getName(), open.getComponent().getClassName());
        PhotoPreviewListActivity preview = Robolectric.buildActivity(PhotoPreviewListActivity.class, open).setup().get();
        RecyclerView pages = preview.findViewById(R.id.iv_cyan);
        layout(preview.getWindow().getDecorView());
        assertEquals(1, pages.getChildCount());
        assertNotNull(((ImageView) pages.getChildAt(0).findViewById(R.id.photo_view)).getDrawable());
    }

    @Test
    public void aMonthsPicturesFromTwoPagesShowOnceEach() {
        String alice = user("Alice");
        String bob = user("Bob");
        String groupId = group(bob, "爬山群", alice);
        sendGroupImage(bob, groupId, picture("summit.png"));
        for (int i = 0; i < 49; i++) {
            V2TIMManager.getMessageManager().sendMessage(V2TIMManager.getMessageManager().createTextMessage("第" + i + "条"),
                    null, groupId, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, null);
        }
        sendGroupImage(bob, groupId, picture("valley.png"));
        actAs(alice);

        ChatImgHistoryActivity history = Robolectric.buildActivity(ChatImgHistoryActivity.class,
                ChatImgHistoryActivity.newIntent(DemoApplication.instance(), groupId)).setup().get();
        RecyclerView months = history.findViewById(R.id.rv_list);
        waitUntil(() -> {
            layout(history.getWindow().getDecorView());
            return months.getChildCount() > 0 && months.getChildAt(0).findViewById(R.id.cy) != null
                    && ((RecyclerView) months.getChildAt(0).findViewById(R.id.cy)).getChildCount() >= 2;
        });
        layout(history.getWindow().getDecorView());
        assertEquals(2, ((RecyclerView) months.getChildAt(0).findViewById(R.id.cy)).getChildCount());
    }
}
