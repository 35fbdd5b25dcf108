/*
 * Second step of the region picker: it shows the towns of the province chosen on the previous
 * screen and reports the pick as province-dash-town text. The list comes from the datas extra.
 * When the chosen province equals the original one, the original town is moved to the front, and
 * the adapter marks the original town in every case. A tap posts a ChooseAreaEvent with the
 * combined text on the default EventBus, then returns RESULT_OK so that ChooseAreaActivity closes
 * as well.
 */
package com.dormeren.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormeren.adapter.ChooseAreaSencondCityAdapter;
import com.dormeren.data.my.ChooseAreaDto;
import com.ralnoria.common.data.event.ChooseAreaEvent;
import com.ralnoria.common.util.Utils;
import com.ralnoria.common.base.BaseActivity;
import com.melsavik.goodluck.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择所在地址-区
 *
 */
public class ChooseSencondAreaActivity extends BaseActivity {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(com.ralnoria.common.R.id.llContain)
    LinearLayout llContain;
    @BindView(com.ralnoria.common.R.id.viewLine)
    View viewLine;
    @BindView(R.id.cylist)
    RecyclerView rvList;

    /**
     * Towns in display order; most branches replace it with the datas extra, so it is null if that
     * extra is absent.
     */
    private List<ChooseAreaDto.city> mDatas = new ArrayList<>();
    private ChooseAreaSencondCityAdapter areaCityAdapter;
    /**
     * chooseCity is the province picked on the previous screen; orgCity and orgTown are the
     * selection the picker opened with.
     */
    private String chooseCity;
    private String orgCity;
    private String orgTown;


    @OnClick({R.id.iv_back})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    protected int getLayoutResID() {
        return R.layout.choose_area_mine;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        Utils.setTitleStyle(this, llContain, viewLine, tvTitleName, "选择地区", ivBack);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvList.setLayoutManager(layoutManager);
        chooseCity = getIntent().getStringExtra("city");
        orgCity = getIntent().getStringExtra("orgcity");
        orgTown = getIntent().getStringExtra("orgtown");
        if (!TextUtils.isEmpty(orgCity)) {
            // Reordering applies only when the user kept the original province and that selection
            // had a town; otherwise the list is shown as passed.
            if (orgCity.equals(chooseCity)) {
                if (TextUtils.isEmpty(orgTown)) {
                    mDatas = (List<ChooseAreaDto.city>) getIntent().getSerializableExtra("datas");
                } else {
                    List<ChooseAreaDto.city> orgDatas = (List<ChooseAreaDto.city>) getIntent().getSerializableExtra("datas");
                    for (int i = 0; i < orgDatas.size(); i++) {
                        // A matching town is copied into mDatas and removed from orgDatas, so
                        // after the addAll it leads and the other towns follow in their passed
                        // order.
                        if (orgDatas.get(i).getCityName().equals(orgTown)) {
                            mDatas.add(orgDatas.get(i));
                            orgDatas.remove(orgDatas.get(i));
                        }
                    }
                    mDatas.addAll(orgDatas);
                }
            } else {
                mDatas = (List<ChooseAreaDto.city>) getIntent().getSerializableExtra("datas");
            }
        } else {
            mDatas = (List<ChooseAreaDto.city>) getIntent().getSerializableExtra("datas");
        }

        areaCityAdapter = new ChooseAreaSencondCityAdapter(mDatas);
        // The adapter is always created so the listener below can be set, but it is attached to
        // the list only when there is data.
        if (mDatas != null) {
            // orgTown marks the original town; it is null when the previous screen had none.
            areaCityAdapter.setName(orgTown);
            rvList.setAdapter(areaCityAdapter);
        }
        areaCityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (mDatas != null && mDatas.size() > position) {
                    areaCityAdapter.setName(mDatas.get(position).getCityName());
                    ChooseAreaEvent event = new ChooseAreaEvent();
                    // Joins province and town with a dash; for example, province A and town B give
                    // "A-B", the same form ChooseAreaActivity splits from its region extra.
                    event.setChooseArea(chooseCity + "-" + areaCityAdapter.getChoose());
                    EventBus.getDefault().post(event);
                    Intent data = new Intent();
                    // The empty result intent carries no data: the pick travels only in the event,
                    // and RESULT_OK just tells the province screen to close.
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
    }

}
