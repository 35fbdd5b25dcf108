/*
 * Shows a search screen for finding users to add as friends, by exact Ehao, email or mobile value.
 * On start it caches the signed-in user's friend list from the IM SDK in mUserResponses. A search
 * first filters that cache, and only when nothing matches asks the app server for a user id, then
 * fetches that user's profile from the IM SDK. Both paths end in flushSearch, which fills the
 * adapter and shows or hides the result block. The result rows, the server-search row and the
 * customer-service row all lead out of the screen or back into loadData.
 */
package com.dormeren.ui.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.google.gson.Gson;
import com.dormeren.adapter.AddFriendSearchAdapter;
import com.dormeren.biz.CommonBiz;
import com.dormeren.data.local.ProfileEntity;
import com.dormeren.ui.WebActivity;
import com.ralnoria.common.data.response.UserResponse;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.widget.MyGridLayoutManager;
import com.ralnoria.common.widget.MyTextWatcher;
import com.ralnoria.common.widget.ToastHelper;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.ralnoria.common.base.BaseActivity;
import com.tencent.qcloud.tim.uikit.utils.ThreadHelper;
import com.melsavik.goodluck.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AddFriendSearchActivity extends BaseActivity {

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.layout_contact)
    LinearLayout layoutContact;
    @BindView(R.id.tv_key)
    TextView tvKey;
    @BindView(R.id.layout_net_search)
    LinearLayout layoutNetSearch;
    @BindView(R.id.layout_kefu)
    LinearLayout layoutKefu;
    /**
     * Friend cache read by loadData through processLocal. initData clears and rebuilds it after
     * the friend list arrives. Until then it is empty, so any search made before that goes
     * straight to the server.
     */
    List<UserResponse> mUserResponses = new ArrayList<>();

    /**
     * Created in initRv before any search, so flushSearch can call it without a null check.
     */
    private AddFriendSearchAdapter adapter;

    public static Intent newIntent(Context context) {
        return new Intent(context, AddFriendSearchActivity.class);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_add_friend_search;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initRv();
        // Only the keyboard's search action triggers a search; other editor actions are ignored.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {//判断是否是搜索键
                //隐藏软件盘
                KeyboardUtils.hideSoftInput(AddFriendSearchActivity.this);
                loadData();
            }
            // Returning false lets the default editor action handling run as well.
            return false;
        });
        // Clearing the field runs loadData with an empty key, which hides the result block instead
        // of searching.
        etSearch.addTextChangedListener(new MyTextWatcher(() -> {
            if (TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                KeyboardUtils.hideSoftInput(AddFriendSearchActivity.this);
                loadData();
            }
            // Any text change shows the server-search and customer-service rows, including a
            // change that leaves the field empty.
            layoutNetSearch.setVisibility(View.VISIBLE);
            layoutKefu.setVisibility(View.VISIBLE);
        }));
        // Runs after the listeners are set up; the friend cache fills asynchronously, so early
        // searches may miss it.
        initData();
    }

    private void initRv() {
        // A grid with a span count of 1 lays the results out as a single vertical list.
        MyGridLayoutManager gridLayoutManager = new MyGridLayoutManager(this, 1);
        rvList.setLayoutManager(gridLayoutManager);
        // Starts with no data; rows appear only when flushSearch calls setNewData.
        adapter = new AddFriendSearchAdapter(null);
        rvList.setAdapter(adapter);
        // Opens the user page for the clicked row's unid, read from the adapter's current data at
        // that position.
        adapter.setOnItemClickListener((adapter, view, position) -> ActivityUtils.startActivity(HeUserInfoActivity.newIntent(this, ((UserResponse) adapter.getData().get(position)).getUnid())));
    }

    /**
     * Reads the trimmed field text as the key. Friends matching it locally are shown without any
     * network call. For example, a friend whose Mobile value equals the key is listed at once,
     * while "1380" would not match that friend's full number and would go to the server.
     */
    private void loadData() {
        String key = etSearch.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            layoutContact.setVisibility(View.GONE);
            return;
        }
        // 过滤本地数据
        List<UserResponse> localList = processLocal(key, mUserResponses);
        // A non-empty local result skips the server entirely, so a friend is never shown twice or
        // marked as a stranger.
        if (!CollectionUtils.isEmpty(localList)) {
            flushSearch(key, localList);
        } else {
            // 没有找到数据, 从服务端搜索
            showRunningDialog();
            // The server search returns one user's unid. The progress dialog is dismissed on every
            // exit: the server error, and the SDK's success or error.
            startTask(CommonBiz.getInstance().search(key), (rgt) -> {
                // The single unid is wrapped in a list because getUsersInfo takes a list of ids.
                List<String> ids = CommonUtils.singletonToList(rgt.data.getUnid());
                // The profile comes from the IM SDK rather than the app server, so the fields are
                // filled from the SDK's user info and its custom byte fields.
                V2TIMManager.getInstance().getUsersInfo(ids, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
                    @Override
                    public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                        dismissRunningDialog();
                        // 从腾讯云服务器获取
                        List<UserResponse> responseList = new ArrayList();
                        if (!CollectionUtils.isEmpty(v2TIMUserFullInfos)) {
                            for (V2TIMUserFullInfo fullInfo : v2TIMUserFullInfos) {
                                UserResponse response = new UserResponse();
                                response.setUnid(fullInfo.getUserID());
                                response.setAvatar(fullInfo.getFaceUrl());
                                response.setNick(fullInfo.getNickName());
                                // Users found this way are marked as not yet friends; initData
                                // marks cached friends true.
                                response.setFriend(false);
                                HashMap<String, byte[]> customInfos = fullInfo.getCustomInfo();
                                if (customInfos != null && customInfos.size() > 0) {
                                    Set<Map.Entry<String, byte[]>> entries = customInfos.entrySet();
                                    for (Map.Entry<String, byte[]> entry : entries) {
                                        // Keys are trimmed before comparison, so a key with
                                        // surrounding spaces still matches.
                                        String customKey = entry.getKey().trim();
                                        if ("Profile".equals(customKey)) {
                                            byte[] data = entry.getValue();
                                            // new String(byte[]) decodes with the platform default
                                            // charset; the Profile value is then parsed as JSON
                                            // into ProfileEntity.
                                            String result = new String(data);
                                            ProfileEntity profileEntity = new Gson().fromJson(result, ProfileEntity.class);
                                            response.setDescription(profileEntity.getDescription());
                                            response.setEmail(profileEntity.getEmail());
                                            response.setRegion(profileEntity.getRegion());
                                            continue;
                                        }
                                        if ("Ehao".equals(customKey)) {
                                            byte[] data = entry.getValue();
                                            response.setEhao(new String(data));
                                            continue;
                                        }
                                        if ("Mobile".equals(customKey)) {
                                            byte[] data = entry.getValue();
                                            response.setMobile(new String(data));
                                        }
                                    }
                                }
                                responseList.add(response);
                            }
                        }
                        // An empty or null SDK list still reaches flushSearch, which hides the
                        // results and shows the not-found toast.
                        flushSearch(key, responseList);
                    }

                    @Override
                    public void onError(int i, String s) {
                        dismissRunningDialog();
                        // The SDK lookup failing is reported the same way as finding nobody.
                        ToastHelper.show(AddFriendSearchActivity.this, "未搜索到用户");
                    }
                });
            }, (exception) -> {
                // A failed server search also shows only the not-found toast, and the previous
                // results stay on screen.
                dismissRunningDialog();
                ToastHelper.show(AddFriendSearchActivity.this, "未搜索到用户");
            });
        }
    }

    /**
     * Returns a new list, never null. It is empty when the source list is null or empty.
     */
    private List<UserResponse> processLocal(String key, List<UserResponse> searchList) {
        List<UserResponse> localList = new ArrayList<>();
        if (CollectionUtils.isEmpty(searchList)) {
            return localList;
        }
        for (UserResponse response : searchList) {
            // Matching is exact, case-sensitive equality against three fields. TextUtils.equals
            // treats two nulls as equal, but the key here is never empty, so a null field never
            // matches.
            if (TextUtils.equals(key, response.getEhao()) ||
                    TextUtils.equals(key, response.getEmail()) ||
                    TextUtils.equals(key, response.getMobile())) {
                localList.add(response);
            }
        }
        return localList;
    }

    /**
     * The key label is updated on both branches, so it always shows the last searched key even
     * when nothing was found.
     */
    final void flushSearch(final String key, List<UserResponse> search) {
        if (CollectionUtils.isEmpty(search)) {
            layoutContact.setVisibility(View.GONE);
            ToastHelper.show(AddFriendSearchActivity.this, "未搜索到用户");
        } else {
            // The key is set before the new data so rows are bound with the current key.
            adapter.setKey(key);
            adapter.setNewData(search);
            layoutContact.setVisibility(View.VISIBLE);
        }
        tvKey.setText(key);
    }

    /**
     * Handles the three views wired up by the generated binder: cancel closes the screen, the
     * server-search row runs the same search as the keyboard action, and the service row opens a
     * web page.
     */
    @OnClick({R.id.tv_cancel, R.id.layout_net_search, R.id.layout_kefu})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.layout_net_search:
                KeyboardUtils.hideSoftInput(this);
                loadData();
                break;
            case R.id.layout_kefu:
                // The signed-in IM user id is appended as the c1 query parameter of the web chat
                // page.
                ActivityUtils.startActivity(WebActivity.newIntent(this, "联系客服", "https://yzf.qq.com/xv/web/static/chat/index.html?sign=YOUR_YZF_SIGN&c1=" + V2TIMManager.getInstance().getLoginUser()));
                break;
            default:
        }
    }

    /**
     * Fills the friend cache used by processLocal and marks every cached entry as a friend.
     */
    private void initData() {
        // The request is issued from ThreadHelper's executor, and results arrive through the SDK
        // callback.
        ThreadHelper.INST.execute(() -> V2TIMManager.getFriendshipManager().getFriendList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfo> v2TIMFriendInfos) {
                // The cache is cleared before the empty check, so an empty friend list leaves the
                // cache empty.
                mUserResponses.clear();
                if (CollectionUtils.isEmpty(v2TIMFriendInfos)) {
                    return;
                }
                for (V2TIMFriendInfo info : v2TIMFriendInfos) {
                    // Reset for each friend, so an Office flag on one friend does not affect the
                    // next.
                    boolean isMyMerchant = false;
                    UserResponse userResponse = new UserResponse();
                    V2TIMUserFullInfo profileInfo = info.getUserProfile();
                    if (profileInfo != null) {
                        // 更新此用户的个人信息
                        HashMap<String, byte[]> customInfos = info.getUserProfile().getCustomInfo();
                        if (customInfos != null && customInfos.size() > 0) {
                            Set<Map.Entry<String, byte[]>> entries = customInfos.entrySet();
                            for (Map.Entry<String, byte[]> entry : entries) {
                                String key = entry.getKey().trim();
                                // The flag only marks the entry; the loop still parses the other
                                // fields, and the friend is dropped after the loop.
                                if ("Office".equals(key)) {
                                    // 办公号，不可以搜索
                                    isMyMerchant = true;
                                    continue;
                                }
                                if ("Profile".equals(key)) {
                                    byte[] data = entry.getValue();
                                    String result = new String(data);
                                    ProfileEntity profileEntity = new Gson().fromJson(result, ProfileEntity.class);
                                    userResponse.setDescription(profileEntity.getDescription());
                                    userResponse.setEmail(profileEntity.getEmail());
                                    userResponse.setRegion(profileEntity.getRegion());
                                    continue;
                                }
                                if ("Ehao".equals(key)) {
                                    byte[] data = entry.getValue();
                                    userResponse.setEhao(new String(data));
                                    continue;
                                }
                                if ("Mobile".equals(key)) {
                                    byte[] data = entry.getValue();
                                    userResponse.setMobile(new String(data));
                                }
                            }
                        }
                    }
                    // Friends carrying an Office field are left out of the cache and so never
                    // match a local search.
                    if (isMyMerchant) continue;
                    userResponse.setUnid(info.getUserID());
                    // Without a user profile the avatar and nickname are stored as null, and no
                    // custom fields are read.
                    userResponse.setAvatar(profileInfo != null ? profileInfo.getFaceUrl() : null);
                    userResponse.setNick(profileInfo != null ? profileInfo.getNickName() : null);
                    userResponse.setFriend(true);
                    mUserResponses.add(userResponse);
                }
            }

            // On failure the cache keeps its earlier contents, which start out empty.
            @Override
            public void onError(int i, String s) {

            }
        }));
    }
}
