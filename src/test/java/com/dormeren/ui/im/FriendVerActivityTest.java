package com.dormeren.ui.im;

import static com.dormeren.TwoUsers.actAs;
import static com.dormeren.ui.im.GroupUsers.applications;
import static com.dormeren.TwoUsers.idle;
import static com.dormeren.TwoUsers.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dormeren.TwoUsers.User;
import com.dormeren.biz.CommonBiz;
import com.melsavik.goodluck.R;
import com.ralnoria.common.base.BaseApplication;
import com.tencent.imsdk.v2.V2TIMFriendApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Job 15: Alice finds Bob by his mobile number on the server, sends him a friend request with her
 * own words from the verification screen, and Bob, on his device, has the request.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendVerActivityTest {

    @Test
    public void requestSentFromVerificationScreenReachesTheOtherUser() {
        User alice = register("Alice");
        User bob = register("Bob");

        actAs(alice);
        // the add-friend search asks the server for the number typed
        String found = CommonBiz.getInstance().search(bob.mobile).blockingGet().data.getUnid();
        assertEquals(bob.unid(), found);

        FriendVerActivity screen = Robolectric.buildActivity(FriendVerActivity.class,
                FriendVerActivity.newIntent(BaseApplication.getAppContext(), found)).setup().get();
        ((EditText) screen.findViewById(R.id.et_content)).setText("我是Alice，一起打球");
        screen.findViewById(R.id.tv_right).performClick();
        idle();
        assertEquals("等待好友审核同意", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());

        actAs(bob);
        List<V2TIMFriendApplication> received = applications();
        assertEquals(1, received.size());
        assertEquals(alice.unid(), received.get(0).getUserID());
        assertEquals(V2TIMFriendApplication.V2TIM_FRIEND_APPLICATION_COME_IN, received.get(0).getType());
        assertEquals("我是Alice，一起打球", received.get(0).getAddWording());
    }
}
