package com.tencent.my.biz;

import android.text.TextUtils;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.ralnoria.common.base.BaseApplication;
import com.ralnoria.common.biz.BaseLoginManager;
import com.ralnoria.common.data.response.LoginResponse;
import com.ralnoria.common.widget.PreferencesHelper;

import java.util.ArrayList;
import java.util.List;

public class ConversationManager {

    private static final ConversationManager ourInstance = new ConversationManager();

    public static ConversationManager getInstance() {
        return ourInstance;
    }

    private ConversationManager() {
    }

    /**
     * IDs are built as "group_" or "c2c_" plus the raw ID. The parse methods below strip these
     * prefixes by fixed length, 6 and 4.
     */
    public String getConversationIdByGroupId(String groupId) {
        return "group_" + groupId;
    }

    public String getConversationIdBySenderUserID(String senderUserID) {
        return "c2c_" + senderUserID;
    }

    /**
     * Returns "" for empty input or when "group_" is not contained. Otherwise it drops the first
     * six characters, so "group_abc" gives "abc".
     */
    public String getGroupIdByConversationId(String conversationId) {
        if (TextUtils.isEmpty(conversationId)) {
            return "";
        }
        if (!conversationId.contains("group_")) {
            return "";
        }
        if (conversationId.length() < 6) {
            return "";
        }
        return conversationId.substring(6);
    }

    /**
     * Returns "" for empty input or when "c2c_" is not contained. Otherwise it drops the first
     * four characters, so "c2c_42" gives "42".
     */
    public String getSenderUserIDByConversationId(String conversationId) {
        if (TextUtils.isEmpty(conversationId)) {
            return "";
        }
        if (!conversationId.contains("c2c_")) {
            return "";
        }
        if (conversationId.length() < 4) {
            return "";
        }
        return conversationId.substring(4);
    }

    private List<String> noShowConversationIds = new ArrayList<String>();

    /**
     * The key is per user. Without a login response the key is "".
     */
    private String getKeyNoShowConversationId() {
        LoginResponse response = BaseLoginManager.getInstance().getLoginResponse(BaseApplication.getAppContext());
        if (response != null) {
            return "no_show_conversation_id_" + response.getUnid();
        }
        return "";
    }

    /**
     * Adds an ID only once and then persists the full list. A duplicate returns early without
     * writing.
     */
    public void addNoShowConversationId(String conversationId) {
        noShowConversationIds = getNoShowConversationIds();
        if (noShowConversationIds.contains(conversationId)) {
            return;
        }
        noShowConversationIds.add(conversationId);

        String json = GsonUtils.toJson(noShowConversationIds);
        PreferencesHelper.getInstance().setString(BaseApplication.getAppContext(), getKeyNoShowConversationId(), json);
    }

    /**
     * Loads from preferences only while the in-memory list is empty, so a list emptied by removals
     * is re-read from storage.
     */
    public List<String> getNoShowConversationIds() {
        if (CollectionUtils.isEmpty(noShowConversationIds)) {
            String json = PreferencesHelper.getInstance().getString(BaseApplication.getAppContext(), getKeyNoShowConversationId());
            if (!TextUtils.isEmpty(json)) {
                noShowConversationIds = GsonUtils.fromJson(json, new TypeToken<List<String>>() {
                }.getType());
            }
        }
        return noShowConversationIds;
    }

    public boolean isExistNoShowConversationId(String conversationId) {
        noShowConversationIds = getNoShowConversationIds();
        return noShowConversationIds.contains(conversationId);
    }

    /**
     * An absent ID returns early without writing. Otherwise the ID is removed and the remaining
     * list is persisted.
     */
    public void removeNoShowConversationId(String conversationId) {
        noShowConversationIds = getNoShowConversationIds();
        if (!noShowConversationIds.contains(conversationId)) {
            return;
        }
        noShowConversationIds.remove(conversationId);

        String json = GsonUtils.toJson(noShowConversationIds);
        PreferencesHelper.getInstance().setString(BaseApplication.getAppContext(), getKeyNoShowConversationId(), json);
    }


    private List<String> unReadConversationIds = new ArrayList<String>();

    /**
     * Keyed per user like the no-show list, under its own prefix.
     */
    private String getKeyUnReadConversationId() {
        LoginResponse response = BaseLoginManager.getInstance().getLoginResponse(BaseApplication.getAppContext());
        return "un_read_conversation_id_" + response.getUnid();
    }

    public List<String> getUnReadConversationIds() {
        if (CollectionUtils.isEmpty(unReadConversationIds)) {
            String json = PreferencesHelper.getInstance().getString(BaseApplication.getAppContext(), getKeyUnReadConversationId());
            if (!TextUtils.isEmpty(json)) {
                unReadConversationIds = GsonUtils.fromJson(json, new TypeToken<List<String>>() {
                }.getType());
            }
        }
        return unReadConversationIds;
    }

    /**
     * Adds an ID only once and persists the full list. A duplicate causes no write.
     */
    public void addUnReadConversationId(String conversationId) {
        unReadConversationIds = getUnReadConversationIds();
        if (unReadConversationIds.contains(conversationId)) {
            return;
        }

        unReadConversationIds.add(conversationId);

        String json = GsonUtils.toJson(unReadConversationIds);
        PreferencesHelper.getInstance().setString(BaseApplication.getAppContext(), getKeyUnReadConversationId(), json);
    }

    public boolean isExistUnReadConversationId(String conversationId) {
        unReadConversationIds = getUnReadConversationIds();
        return unReadConversationIds.contains(conversationId);
    }

    /**
     * An absent ID returns early. Otherwise the ID is removed and the rest is saved.
     */
    public void removeUnReadConversationId(String conversationId) {
        unReadConversationIds = getUnReadConversationIds();
        if (!unReadConversationIds.contains(conversationId)) {
            return;
        }
        unReadConversationIds.remove(conversationId);

        String json = GsonUtils.toJson(unReadConversationIds);
        PreferencesHelper.getInstance().setString(BaseApplication.getAppContext(), getKeyUnReadConversationId(), json);
    }
}
