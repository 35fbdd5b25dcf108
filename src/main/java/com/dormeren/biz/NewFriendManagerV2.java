/*
 * Keeps a per-account list of new-friend entries, stored as a JSON array in preferences under a
 * key built from the logged-in account's unid. Every read and write goes through
 * getFriendEntities, which drops the in-memory list when the account key changes and reloads it
 * from preferences. The add and delete methods change the cached list and then write the whole
 * list back as JSON, so memory and storage stay in step.
 */
package com.dormeren.biz;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.CollectionUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dormeren.data.local.NewFriendEntity;
import com.ralnoria.common.biz.BaseLoginManager;
import com.ralnoria.common.widget.PreferencesHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NewFriendManagerV2 {
    private static final NewFriendManagerV2 ourInstance =
            new NewFriendManagerV2();
    /**
     * Cached list for the account named by loadedKey.
     */
    private List<NewFriendEntity> friendEntities = new ArrayList<>();
    /**
     * Key of the account whose entries friendEntities holds; it is null until the first read.
     */
    private String loadedKey;
    public static NewFriendManagerV2 getInstance(){
        return ourInstance;
    }
    private NewFriendManagerV2(){}
    /**
     * Needs a stored login response. For example, unid "u1" gives the key
     * "NEW_FRIEND_MANAGER_V2_u1".
     */
    private String getKey(Context context){
        return "NEW_FRIEND_MANAGER_V2_" +
                BaseLoginManager.getInstance().getLoginResponse(context).getUnid();
    }
    public List<NewFriendEntity> getFriendEntities(Context context){
        // The list is read from preferences while the in-memory list is empty or belongs to another
        // account. An empty list therefore triggers a reread on every call.
        String key = getKey(context);
        // On an account switch, the previous account's entries are discarded so one user's list is
        // never returned for another.
        if(!TextUtils.equals(key, loadedKey)){
            friendEntities = new ArrayList<>();
            loadedKey = key;
        }
        if(CollectionUtils.isEmpty(friendEntities)){
            String str = PreferencesHelper.getInstance().getString(context, key);
            if(!TextUtils.isEmpty(str)){
                friendEntities = new Gson()
                        .fromJson(str,new TypeToken<List<NewFriendEntity>>(){}.getType());
            }
        }
        return friendEntities;
    }

    /**
     * 存在的话先删除
     * @param context
     * @param entity
     */
    public void addNewFriendEntity(Context context, NewFriendEntity entity){
        // Removes any entry with the same unid before appending, so each unid appears once and an
        // updated entry moves to the end. The break stops the for-each right after the removal,
        // which avoids iterating a list that was changed underneath it.
        friendEntities = getFriendEntities(context);
        for (NewFriendEntity nfe:friendEntities){
            if(TextUtils.equals(nfe.getUnid(),entity.getUnid())){
                friendEntities.remove(nfe);
                break;
            }
        }
        friendEntities.add(entity);
        String json = new Gson().toJson(friendEntities);
        PreferencesHelper.getInstance().setString(context, getKey(context), json);
    }

    public void delNewFriendEntity(Context context, NewFriendEntity entity){
        friendEntities = getFriendEntities(context);
        // When the list is empty nothing is written, so storage keeps its current value.
        if(friendEntities != null && friendEntities.size()>0){
            Iterator<NewFriendEntity> iterator = friendEntities.iterator();
            while (iterator.hasNext()){
                NewFriendEntity nfe = iterator.next();
                if(TextUtils.equals(nfe.getUnid(),entity.getUnid())){
                    // Removing through the iterator deletes every entry with a matching unid, not
                    // just the first.
                    iterator.remove();
                }
            }
            String json = new Gson().toJson(friendEntities);
            PreferencesHelper.getInstance().setString(context, getKey(context), json);
        }

    }

    /**
     * Linear search that returns the first cached entry with this unid, or null when there is
     * none.
     */
    public NewFriendEntity getNewFriendEntityByUnid(Context context, String unid){
        List<NewFriendEntity> friendEntityList = getFriendEntities(context);
        for (NewFriendEntity nfe:friendEntityList){
            if(TextUtils.equals(nfe.getUnid(),unid)){
                return nfe;
            }
        }
        return null;
    }

}
