package com.dormeren.ui.im;

import static com.dormeren.TwoUsers.actAs;
import static com.dormeren.TwoUsers.register;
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
}
