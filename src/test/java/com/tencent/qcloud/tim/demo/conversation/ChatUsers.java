package com.tencent.qcloud.tim.demo.conversation;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormeren.TwoUsers;
import com.dormeren.biz.CommonBiz;
import com.melsavik.goodluck.R;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMFriendAddApplication;
import com.tencent.imsdk.v2.V2TIMFriendApplication;
import com.tencent.imsdk.v2.V2TIMFriendApplicationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.demo.DemoApplication;
import com.tencent.qcloud.tim.demo.chat.ChatActivity;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Users for the chat tests, made through the app's server and the in-memory IM service: named accounts, groups,
 * friendships, messages sent "from another device" (log in as the sender, send, log back in as the app's user).
 */
public final class ChatUsers {

    private static final Map<String, TwoUsers.User> USERS = new HashMap<>();

    private ChatUsers() {
    }

    /** A new account with this nickname (see TwoUsers.register); its IM ID. The app is left logged in as it. */
    public static String user(String nick) {
        TwoUsers.User user = TwoUsers.register(nick);
        USERS.put(user.unid(), user);
        return user.unid();
    }

    /** The app is now on this user's device: their server login and their IM login. */
    public static void actAs(String id) {
        TwoUsers.actAs(USERS.get(id));
    }

    /** a asks, b agrees and adds a back. */
    public static void befriend(String a, String b) {
        actAs(a);
        V2TIMFriendAddApplication request = new V2TIMFriendAddApplication(b);
        V2TIMManager.getFriendshipManager().addFriend(request, null);
        idle();
        actAs(b);
        V2TIMManager.getFriendshipManager().getFriendApplicationList(new V2TIMValueCallback<V2TIMFriendApplicationResult>() {
            @Override
            public void onSuccess(V2TIMFriendApplicationResult result) {
                V2TIMManager.getFriendshipManager().acceptFriendApplication(result.getFriendApplicationList().get(0),
                        V2TIMFriendApplication.V2TIM_FRIEND_ACCEPT_AGREE_AND_ADD, null);
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        idle();
    }

    /** from, on their device, sends text to the user to. */
    public static void sendText(String from, String to, String text) {
        actAs(from);
        V2TIMMessage message = V2TIMManager.getMessageManager().createTextMessage(text);
        V2TIMManager.getMessageManager().sendMessage(message, to, null, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, null);
        idle();
    }

    /** owner, on their device, makes a group with the members through the app's server and names it; its ID. */
    public static String group(String owner, String name, String... members) {
        actAs(owner);
        String id = CommonBiz.getInstance().creatGroup("", Arrays.asList(members), name).blockingGet().data;
        idle();
        return id;
    }

    /** from, on their device, sends the picture in the file to the group. */
    public static void sendGroupImage(String from, String groupID, File picture) {
        actAs(from);
        V2TIMMessage message = V2TIMManager.getMessageManager().createImageMessage(picture.getPath());
        V2TIMManager.getMessageManager().sendMessage(message, null, groupID, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, null);
        idle();
    }

    /** A small picture file (a red square). */
    public static File picture(String name) {
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        return picture(name, bitmap);
    }

    /** A picture file of the bitmap. */
    public static File picture(String name, Bitmap bitmap) {
        try {
            File file = new File(DemoApplication.instance().getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return file;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The chat screen of the login user with the user or group, as the conversation list opens it. */
    public static ChatActivity openChat(String id, String name, boolean group) {
        ChatInfo info = new ChatInfo();
        info.setType(group ? V2TIMConversation.V2TIM_GROUP : V2TIMConversation.V2TIM_C2C);
        info.setId(id);
        info.setChatName(name);
        Intent intent = new Intent(DemoApplication.instance(), ChatActivity.class);
        intent.putExtra("chatInfo", info);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        layout(chat.getWindow().getDecorView());
        return chat;
    }

    /** The rows of a chat's message list, laid out. */
    public static List<View> rows(ChatActivity chat) {
        layout(chat.getWindow().getDecorView());
        RecyclerView list = chat.findViewById(R.id.chat_message_layout);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The first row holding a view with this id, or null. */
    public static View row(ChatActivity chat, int id) {
        for (View row : rows(chat)) {
            if (row.findViewById(id) != null) {
                return row;
            }
        }
        return null;
    }

    /** The login user's chat with the user or group, newest first. */
    public static List<V2TIMMessage> history(String with, boolean group) {
        List<V2TIMMessage> out = new ArrayList<>();
        V2TIMValueCallback<List<V2TIMMessage>> callback = new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> messages) {
                out.addAll(messages);
            }

            @Override
            public void onError(int code, String desc) {
            }
        };
        if (group) {
            V2TIMManager.getMessageManager().getGroupHistoryMessageList(with, 20, null, callback);
        } else {
            V2TIMManager.getMessageManager().getC2CHistoryMessageList(with, 20, null, callback);
        }
        idle();
        return out;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (some loads answer from a worker thread). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Measures and lays out a screen so that its lists make their rows. */
    public static void layout(View view) {
        idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** The entry of the input bar's "more" panel (opened by more_btn) with this title. */
    public static View action(ChatActivity chat, String title) {
        android.view.ViewGroup more = chat.findViewById(R.id.more_groups);
        for (int i = 0; i < more.getChildCount(); i++) {
            if (title.equals(((TextView) more.getChildAt(i)).getText().toString())) {
                return more.getChildAt(i);
            }
        }
        throw new AssertionError("no action " + title);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
