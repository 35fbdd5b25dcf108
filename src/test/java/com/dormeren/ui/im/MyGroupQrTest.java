package com.dormeren.ui.im;

import static com.dormeren.TwoUsers.register;
import static com.dormeren.TwoUsers.waitUntil;
import static com.dormeren.ui.im.GroupUsers.as;
import static com.dormeren.ui.im.GroupUsers.befriend;
import static com.dormeren.ui.im.GroupUsers.createGroup;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.dormeren.TwoUsers.User;
import com.melsavik.goodluck.R;
import com.ralnoria.common.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 21: Bob, a member of Alice's group, opens the group's QR page: the server's QR code is decoded and shown.
 */
@RunWith(RobolectricTestRunner.class)
public class MyGroupQrTest {

    @Test
    public void memberSeesTheGroupQrCode() {
        User alice = register("Alice");
        User bob = register("Bob");
        User carol = register("Carol");
        befriend(alice, bob);
        befriend(alice, carol);
        String groupId = createGroup(alice);

        as(bob);
        MyGroupQrActivity qr = Robolectric.buildActivity(MyGroupQrActivity.class,
                MyGroupQrActivity.newIntent(BaseApplication.getAppContext(), groupId)).setup().get();
        GroupUsers.layout(qr);
        ImageView code = qr.findViewById(R.id.iv_qr_code);
        waitUntil(() -> code.getDrawable() instanceof BitmapDrawable);
        assertTrue(((BitmapDrawable) code.getDrawable()).getBitmap().getWidth() > 0);
        // the card saved or shared as one picture holds the code
        assertSame(qr.findViewById(R.id.layout_qr), code.getParent());
    }
}
