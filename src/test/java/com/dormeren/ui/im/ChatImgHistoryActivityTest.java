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

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Job 13: the pictures sent in a group are listed by month in its picture history; a tap opens
 * them full screen, where a long press scans a QR code in one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatImgHistoryActivityTest {

    @Test
    public void groupPicturesListedByMonthAndOpenFullScreen() throws Exception {
        String alice = user("Alice");
        String bob = user("Bob");
        String groupId = group(bob, "爬山群", alice);
        sendGroupImage(bob, groupId, qrPicture("summit.png"));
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

        // a long press offers to scan the QR code in it, and the scan reads it
        pages.getChildAt(0).findViewById(R.id.photo_view).performLongClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.layqrcode).getVisibility());
        sheet.findViewById(R.id.tvscan).performClick();
        waitUntil(() -> !sheet.isShowing());
        // without putting a copy of it in the phone's gallery
        assertEquals(0, shadowOf(preview.getContentResolver()).getInsertStatements().size());
    }

    /** A picture of a QR code. */
    private static File qrPicture(String name) throws WriterException {
        BitMatrix matrix = new QRCodeWriter().encode("https://example.com/summit", BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return picture(name, bitmap);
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
