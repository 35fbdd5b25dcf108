/*
 * Binds each work module as a titled section holding a five-column grid of shortcut tiles run by a
 * nested WorkAdapter. A tile tap branches on link type: the add entry shows a toast, type 0 opens
 * a web page, type 1 does nothing, and any other type parses the link URL as JSON into a WgtFlie
 * posted on the default EventBus. Taps on the manager button go to the outer adapter's child-click
 * listener.
 */
package com.dormeren.adapter;

import android.text.TextUtils;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormeren.data.response.ListBean;
import com.dormeren.data.response.ModulesBean;
import com.dormeren.data.work.WgtFlie;
import com.dormeren.ui.WebActivity;
import com.ralnoria.common.widget.MyGridLayoutManager;
import com.ralnoria.common.widget.ToastHelper;
import com.melsavik.goodluck.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class WorkModuleAdapter extends BaseQuickAdapter<ModulesBean, BaseViewHolder> {


    public WorkModuleAdapter( List<ModulesBean> data) {
        super(R.layout.item_work_module, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ModulesBean item) {
        // 标题
        helper.setText(R.id.tv_title, item.getTitle());
        // 常用管理按钮是否显示
        helper.setGone(R.id.tv_manager, item.isManagerButtonVisible());
        // 列表
        RecyclerView rvData = helper.getView(R.id.rv_data);
        // A new layout manager and inner adapter are made on every bind, so a recycled row never
        // keeps the grid of an earlier module.
        MyGridLayoutManager layoutManager = new MyGridLayoutManager(mContext, 5);
        rvData.setLayoutManager(layoutManager);

        // The empty list is stored back on the module, so later binds and the inner adapter share
        // the same instance.
        if (item.isAddButtonVisible() && item.getList() == null) {
            item.setList(new ArrayList<>());
        }

        WorkAdapter workAdapter = new WorkAdapter(item.getList());
        rvData.setAdapter(workAdapter);

        workAdapter.setOnItemClickListener((workAdptr, view, position) -> {
            // 判断是否添加按钮
            ListBean listBean = (ListBean) workAdptr.getData().get(position);
            // Same literal as WorkAdapter.ADD_NAME; the add entry returns here before any link
            // handling.
            if (TextUtils.equals("添加常用", listBean.getTitle())) {
                ToastHelper.show(mContext, "添加");

                return;
            }
            if(listBean.getLinkType()==0){
                ActivityUtils.startActivity(WebActivity.newIntent(mContext,
                        "详情", listBean.getLinkUrl()));
            } else if(listBean.getLinkType()==1){
                // 暂不处理
            }else {
                //跳转到原生 或更新
                if(!TextUtils.isEmpty(listBean.getLinkUrl())){
                    // E.g. {"versionCode":3,"wgtFile":"a.wgt"} yields versionCode 3, wgtFile and
                    // downUrl "a.wgt", and an empty wgtName.
                    try {
                        JSONObject jsonObject=new JSONObject(listBean.getLinkUrl());
                        // Missing keys fall back to versionCode -1 and empty strings. Invalid JSON
                        // is logged and no event is posted.
                        int  versionCode= -1;
                         if(jsonObject.has("versionCode")){
                             versionCode=jsonObject.getInt("versionCode");
                         }
                            String wgtFile="";
                            if(jsonObject.has("wgtFile")){
                                wgtFile=jsonObject.getString("wgtFile");
                            }
                            String  wgtName="";
                            if(jsonObject.has("wgtName")){
                                wgtName=jsonObject.getString("wgtName");
                            }
                            WgtFlie wgtFlie=new WgtFlie();
                            wgtFlie.setVersionCode(versionCode);
                            wgtFlie.setTitle(listBean.getTitle());
                            wgtFlie.setWgtFile(wgtFile);
                            // The download URL and the file field both take the wgtFile value.
                            wgtFlie.setDownUrl(wgtFile);
                            wgtFlie.setWgtName(wgtName);
                            // Whatever subscribes to WgtFlie events on the default bus handles it.
                            EventBus.getDefault().post(wgtFlie);
                    }catch (Exception e){
                        Log.w("WorkModuleAdapter", "Invalid wgt link for " + listBean.getTitle(), e);
                    }
                }

            }

        });

        // Registers the manager button so its taps reach the outer adapter's
        // OnItemChildClickListener.
        helper.addOnClickListener(R.id.tv_manager);

    }



    /**
     * 获取添加列表项对象
     */
    private ListBean getAddListBean() {
        // The title matches the add-entry literal, so WorkAdapter shows the add icon for this item
        // and the click handler treats it as the add entry.
        ListBean listBean = new ListBean();
        listBean.setTitle("添加常用");
        return listBean;
    }
}
