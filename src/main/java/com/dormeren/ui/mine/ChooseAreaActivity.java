/*
 * First step of a two-screen region picker: it lists provinces read from the bundled city.json
 * asset and opens ChooseSencondAreaActivity with the town list of the tapped province. An existing
 * selection arrives in the region extra as province-dash-town. Its province is moved to the top of
 * the list and marked in the adapter, and both parts are passed on so the second screen can do the
 * same for the town. This screen waits for a result with request code 101 and closes itself once
 * the child returns RESULT_OK, so the whole picker closes after a town is chosen.
 */
package com.dormeren.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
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

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormeren.adapter.ChooseAreaCityAdapter;
import com.dormeren.data.my.ChooseAreaDto;
import com.ralnoria.common.util.Utils;
import com.ralnoria.common.base.BaseActivity;
import com.melsavik.goodluck.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 选择所在地址-市
 *
 */
public class ChooseAreaActivity extends BaseActivity {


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
     * Provinces in display order; filled during initView and indexed by click position.
     */
    private List<ChooseAreaDto> mDatas = new ArrayList<>();
    private ChooseAreaCityAdapter areaCityAdapter;
    /**
     * Incoming region extra; chooseCity and chooseTown hold its province and town parts, or stay
     * null when the extra holds no usable selection.
     */
    private String regon;//接收的城镇
    private String chooseCity;
    private String chooseTown;


    /**
     * Only the back icon is routed here; it closes the screen without setting a result.
     */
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
        Utils.setTitleStyle(this, llContain, viewLine, tvTitleName, "选择区域", ivBack);

        regon = getIntent().getStringExtra("region");
        // An empty value and the two placeholder strings count as no selection, so nothing is
        // preselected.
        if (!TextUtils.isEmpty(regon) && !regon.equals("未设置") && !regon.equals("[]-[]")) {
            if (regon.contains("-")) {
                // String.split drops trailing empty parts: "A-B" gives A and B; "A-" gives only A,
                // so chooseTown stays null; and "A-B-C" ignores C. A value without a dash is taken
                // whole as the province.
                String[] region_new = regon.split("-");
                if (region_new != null && region_new.length > 0) {
                    chooseCity = region_new[0];
                    if (region_new.length >= 2) {
                        chooseTown = region_new[1];
                    }
                }
            } else {
                chooseCity = regon;
            }
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvList.setLayoutManager(layoutManager);
        //获取本地数据 格式化
        String s_data = getJson("city.json", this);
        if (!TextUtils.isEmpty(s_data)) {
            try {
                // Each array element is one province; its city entry is read as text and parsed
                // again as its own array of city names.
                JSONArray object = new JSONArray(s_data);
                List<ChooseAreaDto> mDatas_other = new ArrayList<>();
                for (int i = 0; i < object.length(); i++) {
                    ChooseAreaDto model = new ChooseAreaDto();
                    ArrayList<ChooseAreaDto.city> cityArray = new ArrayList<>();
                    JSONArray array = new JSONArray(object.getJSONObject(i).getString("city"));
                    for (int j = 0; j < array.length(); j++) {
                        ChooseAreaDto.city cityBean = new ChooseAreaDto.city();
                        cityBean.setCityName(array.getJSONObject(j).getString("cityName"));
                        cityArray.add(cityBean);
                    }
                    model.setProvinceName(object.getJSONObject(i).getString("provinceName"));
                    model.setCity(cityArray);
                    // A province equal to chooseCity goes straight into mDatas, while all others
                    // collect in mDatas_other. After the addAll the preselected province therefore
                    // comes first and the rest keep file order; with no selection, everything
                    // keeps file order.
                    if (!TextUtils.isEmpty(chooseCity)) {
                        if (object.getJSONObject(i).getString("provinceName").equals(chooseCity)) {
                            mDatas.add(model);
                        } else {
                            mDatas_other.add(model);
                        }
                    } else {
                        mDatas_other.add(model);
                    }
                }
                mDatas.addAll(mDatas_other);
                areaCityAdapter = new ChooseAreaCityAdapter(mDatas);
                // Marks the preselected province in the adapter before the adapter is attached to
                // the list.
                if (mDatas.size() > 0) {
                    if (!TextUtils.isEmpty(chooseCity)) {
                        areaCityAdapter.setName(chooseCity);
                    }
                }
                rvList.setAdapter(areaCityAdapter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Ensures an adapter exists even when the asset was empty or failed to parse, because the
        // click listener below is attached to it unconditionally.
        if (areaCityAdapter == null) {
            areaCityAdapter = new ChooseAreaCityAdapter(mDatas);
            rvList.setAdapter(areaCityAdapter);
        }

        areaCityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (mDatas.size() <= position) {
                    return;
                }
                // Marks the tapped province, then forwards the adapter's current choice as city,
                // that province's town list as datas, and the original province and town so the
                // next screen can put the original town first.
                areaCityAdapter.setName(mDatas.get(position).getProvinceName());
                Intent intent = new Intent(ChooseAreaActivity.this, ChooseSencondAreaActivity.class);
                intent.putExtra("city", areaCityAdapter.getChoose());
                intent.putExtra("datas", mDatas.get(position).getCity());
                intent.putExtra("orgcity", chooseCity);
                intent.putExtra("orgtown", chooseTown);
                // Started for a result so that onActivityResult can close this screen once a town
                // is picked.
                ActivityUtils.startActivityForResult(ChooseAreaActivity.this, intent, 101);
            }
        });
    }

    /**
     * Reads a text asset line by line and joins the lines with no separator, which keeps JSON
     * content valid because line breaks there are only whitespace. On an IOException the error is
     * printed and whatever was read so far is returned, possibly an empty string, which initView
     * treats as no data.
     */
    public String getJson(String fileName, Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            // try-with-resources closes the reader and the asset stream under it even when reading
            // fails.
            try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)))) {
                String line;
                while ((line = bf.readLine()) != null) {
                    stringBuilder.append(line);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from a child closes this screen too; the second screen sets it after posting
        // the chosen area.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }
}
