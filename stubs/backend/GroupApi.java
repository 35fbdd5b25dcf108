// Part of the backend stand-in (see BackendServer): the app service's groups and favourites (group/*,
// collection/* of HttpApi). Like the real backend it works the IM side through the IM service (here the IM
// replacement in this process, acting as the IM login user, who is the caller): it creates the group with its
// default settings in the group's "Config" custom field, adds the invited members and writes a member's red-packet
// ban into the member's "Config" custom field; it recalls group messages through the IM service's admin API. It
// follows the groups' members through the IM group events, for the member count and the list of members who left.
package backend;

import static backend.BackendServer.Envelope.DATA;
import static backend.BackendServer.map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.imsdk.v2.V2TIMCreateGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupListener;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

class GroupApi {

    private static class Group {
        String owner;
        /** member unid -> who brought them in */
        final Map<String, String> members = new LinkedHashMap<>();
        final Map<String, Boolean> packetForbidden = new HashMap<>();
        /** left members, newest first: {memberUnid, operatorUnid, createTime, type 1 quit / 2 removed} */
        final List<Map<String, Object>> changes = new ArrayList<>();
    }

    /** A new group's settings (the group's "Config" custom field), as the group screens read and write them. */
    private static final String CONFIG = "{\"memberProtect\":false,\"memberInvite\":false,\"joinApply\":false,"
            + "\"paymentProtect\":false,\"screenshot\":false,\"globalForbidden\":false,\"autoReceiveRedPacket\":false,"
            + "\"showGrabTips\":false,\"grabFrequency\":\"\",\"showTransferTips\":false}";

    private final BackendServer server;
    private final Map<String, Group> groups = new HashMap<>();
    /** unid -> favourites, newest first */
    private final Map<String, List<Map<String, Object>>> collections = new HashMap<>();
    private int nextGroup = 1;
    private int nextCollection = 1;

    GroupApi(BackendServer server) {
        this.server = server;
        V2TIMManager.getInstance().addGroupListener(new Members());
        server.on("POST", "/group/nextGroupId", DATA, c -> {
            c.user();
            return "@TGS#" + (1000 + nextGroup);
        });
        server.on("POST", "/group/createConversation", DATA, c -> {
            Accounts.User u = c.user();
            String id = "@TGS#" + (1000 + nextGroup++);
            Group g = new Group();
            g.owner = u.unid;
            g.members.put(u.unid, u.unid);
            List<V2TIMCreateGroupMemberInfo> imMembers = new ArrayList<>();
            for (String m : split(c.body("memberList"))) {
                g.members.put(m, u.unid);
                V2TIMCreateGroupMemberInfo info = new V2TIMCreateGroupMemberInfo();
                info.setUserID(m);
                imMembers.add(info);
            }
            groups.put(id, g);
            V2TIMGroupInfo info = new V2TIMGroupInfo();
            info.setGroupID(id);
            info.setGroupType(V2TIMManager.GROUP_TYPE_PUBLIC);
            info.setGroupName(AccountApi.decode(c.body("name")));
            info.setFaceUrl(c.body("faceUrl"));
            info.setCustomInfo(Collections.singletonMap("Config", CONFIG.getBytes(StandardCharsets.UTF_8)));
            V2TIMManager.getGroupManager().createGroup(info, imMembers, null);
            return id;
        });
        server.on("POST", "/group/inviteGroupMember", DATA, c -> {
            Accounts.User u = c.user();
            Group g = member(c.body("groupId"), u);
            List<String> invited = new ArrayList<>();
            if (c.body.has("memberList") && c.body.get("memberList").isJsonArray()) {
                c.body.getAsJsonArray("memberList").forEach(e -> invited.add(e.getAsString()));
            }
            for (String m : invited) {
                g.members.putIfAbsent(m, u.unid);
            }
            V2TIMManager.getGroupManager().inviteUserToGroup(c.body("groupId"), invited, null);
            return c.body("groupId");
        });
        server.on("POST", "/group/info", DATA, c -> {
            c.user();
            return map("groupId", c.query("groupId"), "memberNum", group(c.query("groupId")).members.size());
        });
        server.on("POST", "/group/getMemberChangeList", DATA, c -> {
            Group g = member(c.query("groupId"), c.user());
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> change : g.changes) {
                if (change.get("type").equals(c.queryInt("type", 1))) {
                    list.add(change);
                }
            }
            return BackendServer.page(list, c.queryInt("pageIndex", 1), 20);
        });
        server.on("POST", "/group/memberJoinMode", DATA, c -> {
            c.user();
            String member = c.query("memberUnid");
            return map("groupId", c.query("groupId"), "memberUnid", member,
                    "operatorUnid", group(c.query("groupId")).members.get(member));
        });
        server.on("POST", "/group/settings/packetForbidden", DATA, c -> {
            Group g = member(c.query("groupId"), c.user());
            boolean forbidden = Boolean.parseBoolean(c.query("forbidden"));
            String target = AccountApi.required(c.query("targetUnid"), "请选择成员");
            g.packetForbidden.put(target, forbidden);
            V2TIMGroupMemberFullInfo info = new V2TIMGroupMemberFullInfo();
            info.setUserID(target);
            info.setCustomInfo(Collections.singletonMap("Config",
                    ("{\"packetForbidden\":" + forbidden + "}").getBytes(StandardCharsets.UTF_8)));
            V2TIMManager.getGroupManager().setGroupMemberInfo(c.query("groupId"), info, null);
            return null;
        });
        server.on("POST", "/group/settings/groupConfigUpdateNotify", DATA, c -> {
            member(c.query("groupId"), c.user());
            return null;
        });
        server.on("POST", "/group/recallGroupMsg", DATA, c -> {
            member(c.query("groupId"), c.user());
            if (!V2TIMManager.getInstance().recallGroupMessage(c.query("groupId"), c.queryInt("msgSeq", 0))) {
                throw new BackendServer.Failure("400", "消息不存在");
            }
            return null;
        });
        server.on("POST", "/group/qrcode", DATA, c -> {
            member(c.query("groupId"), c.user());
            return qrImage(inviteLink(c));
        });
        server.on("POST", "/group/inviteLink", DATA, c -> {
            member(c.query("groupId"), c.user());
            return inviteLink(c);
        });
        server.on("POST", "/group/getCosTempToken", DATA, c -> {
            c.user();
            return map("tmpSecretId", "local", "tmpSecretKey", "local", "sessionToken", "local");
        });
        // favourites
        server.on("POST", "/collection/create", DATA, c -> {
            String id = String.valueOf(nextCollection++);
            int contentType = c.body.has("contentType") ? c.body.get("contentType").getAsInt() : 0;
            // the app sends a text's content and the sender's nick Base64-encoded, and shows and re-sends them as read
            mine(c.user()).add(0, map("id", id, "contentType", contentType,
                    "content", contentType == 0 ? AccountApi.decode(c.body("content")) : c.body("content"),
                    "senderUnid", c.body("senderUnid"), "senderNick", AccountApi.decode(c.body("senderNick")),
                    "senderAvatar", c.body("senderAvatar"), "createTime", BackendServer.now()));
            return id;
        });
        server.on("POST", "/collection/list", DATA, c -> BackendServer.page(mine(c.user()), c.queryInt("pageIndex", 1), 20));
        server.on("POST", "/collection/search", DATA, c -> {
            String text = c.query("searchText") == null ? "" : c.query("searchText");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> item : mine(c.user())) {
                if (matches(item.get("content"), text) || matches(item.get("senderNick"), text)) {
                    found.add(item);
                }
            }
            return found;
        });
        server.on("POST", "/collection/delete", DATA, c -> {
            List<String> ids = c.queries("ids");
            mine(c.user()).removeIf(item -> ids.contains(item.get("id")));
            return null;
        });
    }

    /** Whether a group's owner or admin has banned the member from red packets. */
    boolean packetForbidden(String groupId, String unid) {
        Group g = groups.get(groupId);
        return g != null && Boolean.TRUE.equals(g.packetForbidden.get(unid));
    }

    boolean isMember(String groupId, String unid) {
        Group g = groups.get(groupId);
        return g != null && g.members.containsKey(unid);
    }

    private Group group(String groupId) {
        Group g = groupId == null ? null : groups.get(groupId);
        if (g == null) {
            throw new BackendServer.Failure("400", "群不存在");
        }
        return g;
    }

    private Group member(String groupId, Accounts.User u) {
        Group g = group(groupId);
        if (!g.members.containsKey(u.unid)) {
            throw new BackendServer.Failure("400", "你不是该群成员");
        }
        return g;
    }

    private String inviteLink(BackendServer.Call c) {
        return server.url() + "/group/join?groupId=" + c.query("groupId") + "&inviter=" + c.user().unid;
    }

    private List<Map<String, Object>> mine(Accounts.User u) {
        return collections.computeIfAbsent(u.unid, k -> new ArrayList<>());
    }

    /** The stored text (kept decoded, see collection/create) or its Base64 reading contains the search text. */
    private static boolean matches(Object value, String text) {
        return value != null && (value.toString().contains(text) || AccountApi.decode(value.toString()).contains(text));
    }

    private static List<String> split(String list) {
        List<String> out = new ArrayList<>();
        if (list != null) {
            for (String s : Arrays.asList(list.split(","))) {
                if (!s.trim().isEmpty()) {
                    out.add(s.trim());
                }
            }
        }
        return out;
    }

    /** A QR code of text as a PNG. */
    static BackendServer.Raw qrImage(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++) {
            for (int y = 0; y < m.getHeight(); y++) {
                image.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new BackendServer.Raw("image/png", out.toByteArray());
    }

    /** The IM group events, as the IM service reports them to the backend. */
    private class Members extends V2TIMGroupListener {
        @Override
        public void onMemberEnter(String groupID, List<V2TIMGroupMemberInfo> memberList) {
            synchronized (server) {
                Group g = groups.get(groupID);
                if (g != null) {
                    for (V2TIMGroupMemberInfo m : memberList) {
                        g.members.putIfAbsent(m.getUserID(), m.getUserID());
                    }
                }
            }
        }

        @Override
        public void onMemberLeave(String groupID, V2TIMGroupMemberInfo member) {
            left(groupID, member.getUserID(), member.getUserID(), 1);
        }

        @Override
        public void onMemberKicked(String groupID, V2TIMGroupMemberInfo opUser, List<V2TIMGroupMemberInfo> memberList) {
            for (V2TIMGroupMemberInfo m : memberList) {
                left(groupID, m.getUserID(), opUser == null ? null : opUser.getUserID(), 2);
            }
        }

        @Override
        public void onGroupDismissed(String groupID, V2TIMGroupMemberInfo opUser) {
            synchronized (server) {
                groups.remove(groupID);
            }
        }

        private void left(String groupID, String unid, String operator, int type) {
            synchronized (server) {
                Group g = groups.get(groupID);
                if (g != null && g.members.remove(unid) != null) {
                    g.changes.add(0, map("memberUnid", unid, "operatorUnid", operator,
                            "createTime", BackendServer.now(), "type", type));
                }
            }
        }
    }
}
