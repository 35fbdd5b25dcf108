package com.dormeren.ui.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.dormeren.adapter.NewFriendAdapterV2;
import com.dormeren.biz.NewFriendManagerV2;
import com.dormeren.data.local.NewFriendEntity;
import com.dormeren.data.local.ProfileEntity;
import com.ralnoria.common.data.response.UserResponse;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.widget.ClearEditText;
import com.ralnoria.common.widget.MyTextWatcher;
import com.ralnoria.common.widget.ToastHelper;
import com.tencent.event.FriendApplicationListAddedEvent;
import com.tencent.event.FriendApplicationListDeletedEvent;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMFriendApplication;
import com.tencent.imsdk.v2.V2TIMFriendApplicationResult;
import com.tencent.imsdk.v2.V2TIMFriendOperationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.ralnoria.common.base.BaseActivity;
import com.tencent.qcloud.tim.uikit.component.action.PopActionClickListener;
import com.tencent.qcloud.tim.uikit.component.action.PopDialogAdapter;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.utils.PopWindowUtil;
import com.melsavik.goodluck.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewFriendActivityV2 extends BaseActivity {

    @BindView(R.id.et_search)
    ClearEditText etSearch;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.layout_empty)
    View layoutEmpty;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(com.ralnoria.common.R.id.iv_right)
    ImageView ivRight;
    @BindView(com.ralnoria.common.R.id.viewLine)
    View viewLine;
    @BindView(com.ralnoria.common.R.id.llContain)
    LinearLayout llContain;
    @BindView(R.id.llcontect)
    LinearLayout llcontect;
    private Map<String, V2TIMFriendApplication> map = new HashMap<>();
    private NewFriendAdapterV2 adapter;

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, NewFriendActivityV2.class);
        return intent;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_new_friend_v2;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setNeedOnBus(true);
        ivBack.setVisibility(View.VISIBLE);
        tvTitleName.setText("新的好友");
        ivRight.setImageResource(R.mipmap.ic_msg_add);
        ivRight.setVisibility(View.VISIBLE);

        initRv();
        initPopMenuAction();
        llContain.setBackgroundColor(getResources().getColor(com.rich.oauth.R.color.white));
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideSoftInput(this);
                loadData();
            }
            return false;
        });
        viewLine.setVisibility(View.GONE);
        etSearch.addTextChangedListener(new MyTextWatcher(() -> {
            loadData();
        }));
        loadData();
    }


    private void loadData() {
        final String key = etSearch.getText().toString().trim();
        adapter.setKey(key);
        V2TIMManager.getFriendshipManager().getFriendApplicationList(new V2TIMValueCallback<V2TIMFriendApplicationResult>() {
            @Override
            public void onSuccess(V2TIMFriendApplicationResult v2TIMFriendApplicationResult) {
                map.clear();
                List<V2TIMFriendApplication> applicationList = v2TIMFriendApplicationResult.getFriendApplicationList();
                List<String> uids = new ArrayList<>();
                if (!CollectionUtils.isEmpty(applicationList)) {
                    for (V2TIMFriendApplication application : applicationList) {
                        if (2 != application.getType()) {
                            uids.add(application.getUserID());
                            map.put(application.getUserID(), application);
                        }
                    }
                }
                List<NewFriendEntity> newFriendEntities = NewFriendManagerV2.getInstance().getFriendEntities(NewFriendActivityV2.this);
                if (!CollectionUtils.isEmpty(newFriendEntities)) {
                    for (NewFriendEntity entity : newFriendEntities) {
                        if (!uids.contains(entity.getUnid())) {
                            uids.add(entity.getUnid());
                        }
                    }
                }


                if (CollectionUtils.isEmpty(uids)) {
                    adapter.setNewData(null);
                    layoutEmpty.setVisibility(View.VISIBLE);
                    return;
                }

                V2TIMManager.getInstance().getUsersInfo(uids, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
                    @Override
                    public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                        if (CommonUtils.isDestroy(NewFriendActivityV2.this)) {
                            return;
                        }
                        dismissRunningDialog();
                        List<UserResponse> datas = new ArrayList<>();
                        if (!CollectionUtils.isEmpty(v2TIMUserFullInfos)) {
                            for (V2TIMUserFullInfo userFullInfo : v2TIMUserFullInfos) {
                                UserResponse userResponse = new UserResponse();
                                userResponse.setUnid(userFullInfo.getUserID());
                                userResponse.setAvatar(userFullInfo.getFaceUrl());
                                userResponse.setNick(userFullInfo.getNickName());

                                V2TIMFriendApplication data = map.get(userFullInfo.getUserID());
                                if (data != null) {
                                    userResponse.setFriend(data.getType() == 0);
                                    userResponse.setAddTimeFriend(data.getAddTime());
                                    userResponse.setAddWording(data.getAddWording());
                                } else {
                                    NewFriendEntity newFriendEntity = NewFriendManagerV2.getInstance().getNewFriendEntityByUnid(NewFriendActivityV2.this, userResponse.getUnid());
                                    if (newFriendEntity != null) {
                                        userResponse.setFriend(true);
                                        userResponse.setFriendType(newFriendEntity.getOpType());
                                        userResponse.setAddTimeFriend(newFriendEntity.getAddTime());
                                        userResponse.setAddWording(newFriendEntity.getAddWording());
                                    }
                                }

                                HashMap<String, byte[]> customInfo = userFullInfo.getCustomInfo();
                                if (customInfo != null && customInfo.size() > 0) {
                                    Set<Map.Entry<String, byte[]>> entries = customInfo.entrySet();
                                    for (Map.Entry<String, byte[]> entry : entries) {
                                        String k = entry.getKey().trim();
                                        if ("Profile".equals(k)) {
                                            byte[] bytes = entry.getValue();
                                            String profile = new String(bytes);
                                            ProfileEntity profileEntity = new Gson().fromJson(profile, ProfileEntity.class);
                                            userResponse.setDescription(profileEntity.getDescription());
                                            userResponse.setEmail(profileEntity.getEmail());
                                            userResponse.setRegion(profileEntity.getRegion());
                                        } else if ("Ehao".equals(k)) {
                                            byte[] bytes = entry.getValue();
                                            userResponse.setEhao(new String(bytes));
                                        } else if ("Mobile".equals(k)) {
                                            byte[] bytes = entry.getValue();
                                            userResponse.setMobile(new String(bytes));
                                        }
                                    }

                                }
                                if (!TextUtils.isEmpty(key)) {
                                    if (userResponse.getFriendType() != 3) {
                                        boolean add = false;
                                        if (!TextUtils.isEmpty(userResponse.getMobile())
                                                && userResponse.getMobile().contains(key)){
                                            add = true;
                                        } else if (!TextUtils.isEmpty(userResponse.getEhao()) && userResponse.getEhao().contains(key)){
                                            add = true;
                                        } else if (!TextUtils.isEmpty(userResponse.getEmail()) && userResponse.getEmail().contains(key)){
                                            add = true;
                                        }

                                        if (add){
                                            datas.add(userResponse);
                                        }
                                    }
                                } else {
                                    if (userResponse.getFriendType() != 3) {
                                        datas.add(userResponse);
                                    }
                                }
                            }


                        }
                        layoutEmpty.setVisibility(CollectionUtils.isEmpty(datas) ? View.VISIBLE : View.GONE);
                        adapter.setNewData(datas);

                    }

                    @Override
                    public void onError(int i, String s) {
                        dismissRunningDialog();
                    }
                });

            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    @OnClick({R.id.iv_back, com.ralnoria.common.R.id.iv_right})
    public void onClickView(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == com.ralnoria.common.R.id.iv_right) {
            ActivityUtils.startActivity(AddFriendSearchActivity.newIntent(this));
        }
    }

    private void initRv() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvList.setLayoutManager(layoutManager);
        adapter = new NewFriendAdapterV2(null);
        rvList.setAdapter(adapter);
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.tv_add) {
                UserResponse userResponse = (UserResponse) adapter.getData().get(position);
                doResponse(map.get(userResponse.getUnid()));
            }
        });
        adapter.setOnItemClickListener((adapter, view, position) -> {
            ActivityUtils.startActivity(HeUserInfoActivity.newIntent(this, ((UserResponse) adapter.getData().get(position)).getUnid()));
        });

        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                UserResponse response = (UserResponse) adapter.getData().get(position);
                if (!response.isFriend()){
                    showItemPopMenu(position, response, 0, view.getY() + view.getHeight()/2 + ConvertUtils.dp2px(115));
                }
                return false;
            }
        });
    }

    private void doResponse(V2TIMFriendApplication data) {
        V2TIMManager.getFriendshipManager().acceptFriendApplication(data, 1,
                new V2TIMValueCallback<V2TIMFriendOperationResult>() {
                    @Override
                    public void onSuccess(V2TIMFriendOperationResult v2TIMFriendOperationResult) {
                        ToastHelper.show(NewFriendActivityV2.this, "已同意添加该好友");
                        NewFriendEntity friendEntity = new NewFriendEntity();
                        friendEntity.setAddTime(data.getAddTime());
                        friendEntity.setUnid(data.getUserID());
                        friendEntity.setOpType(1);
                        friendEntity.setAddWording(data.getAddWording());
                        NewFriendManagerV2.getInstance().addNewFriendEntity(NewFriendActivityV2.this, friendEntity);
                        loadData();
                    }

                    @Override
                    public void onError(int i, String s) {

                    }
                });
    }

    private void refuseResponse(V2TIMFriendApplication data) {
        V2TIMManager.getFriendshipManager().refuseFriendApplication(data, new V2TIMValueCallback<V2TIMFriendOperationResult>() {
            @Override
            public void onSuccess(V2TIMFriendOperationResult v2TIMFriendOperationResult) {
                NewFriendEntity friendEntity = new NewFriendEntity();
                friendEntity.setAddTime(data.getAddTime());
                friendEntity.setUnid(data.getUserID());
                friendEntity.setOpType(2);
                friendEntity.setAddWording(data.getAddWording());
                NewFriendManagerV2.getInstance().addNewFriendEntity(NewFriendActivityV2.this, friendEntity);
                loadData();
            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    private void deleteResponse(V2TIMFriendApplication data) {
        V2TIMManager.getFriendshipManager().deleteFriendApplication(data, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                NewFriendEntity friendEntity = new NewFriendEntity();
                friendEntity.setAddTime(data.getAddTime());
                friendEntity.setUnid(data.getUserID());
                friendEntity.setOpType(3);
                friendEntity.setAddWording(data.getAddWording());
                NewFriendManagerV2.getInstance().addNewFriendEntity(NewFriendActivityV2.this, friendEntity);
                loadData();
            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFriendApplicationListAddedEvent(FriendApplicationListAddedEvent event) {
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFriendApplicationListDeletedEvent(FriendApplicationListDeletedEvent event) {
        loadData();
    }

    private PopDialogAdapter mConversationPopAdapter;
    private List<PopMenuAction> mConversationPopActions = new ArrayList<>();
    private ListView mConversationPopList;
    private PopupWindow mConversationPopWindow;

    private void initPopMenuAction() {
        List<PopMenuAction> popActionList = new ArrayList<>();

        PopMenuAction action = new PopMenuAction();
        action.setActionName("忽略");
        action.setActionClickListener(new PopActionClickListener() {
            @Override
            public void onActionClick(int position, Object data) {
                if (data instanceof  UserResponse){
                    V2TIMFriendApplication application = map.get(((UserResponse)data).getUnid());
                    deleteResponse(application);
                }
            }
        });
        popActionList.add(action);

        action = new PopMenuAction();
        action.setActionName("拒绝");
        action.setActionClickListener(new PopActionClickListener() {
            @Override
            public void onActionClick(int position, Object data) {
                if (data instanceof  UserResponse){
                    V2TIMFriendApplication application = map.get(((UserResponse)data).getUnid());
                    refuseResponse(application);
                }
            }
        });
        popActionList.add(action);

        mConversationPopActions.clear();
        mConversationPopActions.addAll(popActionList);
    }

    private void showItemPopMenu(final int index, UserResponse info, float popupX, float popupY) {
        if (mConversationPopActions == null || mConversationPopActions.size() == 0) {
            return;
        }
        View conversationLayout = LayoutInflater.from(this).inflate(R.layout.pop_menu_layout, null);
        mConversationPopList = conversationLayout.findViewById(R.id.pop_menu_list);
        mConversationPopList.setPadding(0, 10, 0, 10);
        mConversationPopList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PopMenuAction action = mConversationPopActions.get(position);
                if (action.getActionClickListener() != null ){
                    action.getActionClickListener().onActionClick(index, info);
                }
                if (mConversationPopWindow != null) {
                    mConversationPopWindow.dismiss();
                }
            }
        });
        mConversationPopAdapter = new PopDialogAdapter();
        mConversationPopList.setAdapter(mConversationPopAdapter);
        mConversationPopAdapter.setDataSource(mConversationPopActions);
        mConversationPopWindow = PopWindowUtil.popupWindow(conversationLayout, llcontect, (int) popupX, (int) popupY);
    }
}
