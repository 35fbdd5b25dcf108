package com.dormeren.ui.im;

import static com.dormeren.TwoUsers.actAs;
import static com.dormeren.TwoUsers.register;
import static com.dormeren.TwoUsers.waitUntil;
import static com.dormeren.ui.im.GroupUsers.befriend;
import static com.dormeren.ui.im.GroupUsers.createGroup;
import static com.dormeren.ui.im.GroupUsers.group;
import static com.dormeren.ui.im.GroupUsers.member;
import static com.dormeren.ui.im.GroupUsers.members;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dormeren.TwoUsers.User;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.demo.conversation.ChatUsers;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.modules.message.RepatMessageDto;
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 18: Alice picks her friends Bob and Carol on the start-group screen; the server creates the group
 * with her as owner, the combined avatar is uploaded and set, and the group chat opens. Bob sees the group too.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGroupChatTest {

    @Test
    public void aliceCreatesAGroupWithBobAndCarol() {
        User alice = register("Alice");
        User bob = register("Bob");
        User carol = register("Carol");
        befriend(alice, bob);
        befriend(alice, carol);

        String groupId = createGroup(alice);

        assertEquals(3, members(groupId).size());
        assertEquals(V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER, member(groupId, alice).getRole());
        String name = group(groupId).getGroupInfo().getGroupName();
        assertTrue(name, name.contains("Bob") && name.contains("Carol"));
        assertTrue(group(groupId).getGroupInfo().getFaceUrl().length() > 0);

        actAs(bob);
        assertNotNull(member(groupId, bob));
    }

    @Test
    public void anImageForwardedIntoTheNewGroupIsRebuiltFromTheDownloadedOriginal() {
        User alice = register("Alice");
        User bob = register("Bob");
        User carol = register("Carol");
        befriend(alice, bob);
        befriend(alice, carol);
        actAs(bob);
        V2TIMManager.getMessageManager().sendMessage(V2TIMManager.getMessageManager().createImageMessage(
                ChatUsers.picture("forward.png").getPath()), alice.unid(), null, 0, false, null, null);
        actAs(alice);
        V2TIMMessage image = ChatUsers.history(bob.unid(), false).get(0);

        // the forward picker's "new group" hands the image Bob sent over to the start-group screen
        RepatMessageDto forward = new RepatMessageDto();
        forward.setMessageInfo(MessageInfoUtil.TIMMessage2MessageInfo(image));
        StartGroupChatActivityV2.startRepartMessage = forward;
        String groupId = createGroup(alice);

        V2TIMMessage sent = ChatUsers.history(groupId, true).stream()
                .filter(m -> m.getImageElem() != null).findFirst().get();
        assertEquals(TUIKitConstants.IMAGE_DOWNLOAD_DIR + image.getImageElem().getImageList().get(0).getUUID(),
                sent.getImageElem().getPath());
    }
}
