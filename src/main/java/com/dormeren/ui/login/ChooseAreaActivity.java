/*
 * Shows a list of countries or regions loaded from a bundled asset JSON file and returns the
 * chosen entry's numeric code to whichever screen started it. initView reads country.json through
 * getJson, turns each array element into an AreaDto in mDatas, and builds a ChooseAreaAdapter that
 * starts with the first entry's codeKey preselected. Tapping a row hands that row's codeKey to the
 * adapter, then finishes with RESULT_OK and an Intent extra "code" read back from
 * mAdapter.getCode(). The llback control finishes the same way, with whatever code the adapter
 * holds at that moment.
 */
package com.dormeren.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormeren.adapter.ChooseAreaAdapter;
import com.dormeren.data.login.AreaDto;
import com.ralnoria.common.base.BaseActivity;
import com.melsavik.goodluck.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ChooseAreaActivity extends BaseActivity {

    @BindView(R.id.rv)
    RecyclerView rvList;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(com.ralnoria.common.R.id.llContain)
    LinearLayout viewContain;

    @BindView(R.id.iv_back)
    ImageView ivBack;

    /**
     * Filled once in initView. The item click handler indexes this list by adapter position.
     */
    private List<AreaDto> mDatas = new ArrayList<>();
    /**
     * Assigned in initView on every path, including a failed parse, so it is non-null once
     * initView has finished.
     */
    private ChooseAreaAdapter mAdapter;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_choosearea;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        viewContain.setBackgroundColor(getResources().getColor(R.color.white));
        tvTitleName.setText("选择国家或地区");

        ivBack.setVisibility(View.VISIBLE);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        rvList.setLayoutManager(mLayoutManager);

        // getJson returns an empty string when the asset cannot be opened, so the isEmpty check
        // skips parsing entirely in that case.
        String data = getJson("country.json", this);
        if (!TextUtils.isEmpty(data)) {
            Log.e("msg", "json=" + data);
            try {
                // Each element must carry cnKey, shKey, enKey as strings and codeKey as an int. A
                // missing key or wrong type throws JSONException, which stops the loop and leaves
                // only the entries parsed so far in mDatas.
                JSONArray jsonArray = new JSONArray(data);
                for (int i = 0; i < jsonArray.length(); i++) {
                    AreaDto areaDto = new AreaDto();
                    areaDto.setCnKey(jsonArray.getJSONObject(i).getString("cnKey"));
                    areaDto.setCodeKey(jsonArray.getJSONObject(i).getInt("codeKey"));
                    areaDto.setShKey(jsonArray.getJSONObject(i).getString("shKey"));
                    areaDto.setEnKey(jsonArray.getJSONObject(i).getString("enKey"));
                    mDatas.add(areaDto);
                }

                mAdapter = new ChooseAreaAdapter(mDatas);
                // Preselects the first entry. With three parsed entries, the first one's codeKey
                // becomes the adapter's selection before any tap.
                if (mDatas.size() > 0) {
                    mAdapter.setName(mDatas.get(0).getCodeKey());
                }
                rvList.setAdapter(mAdapter);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Fallback for an empty file or a parse error: the adapter then wraps an empty or partial
        // mDatas, so the listener below and click() still have an adapter to use.
        if (mAdapter == null) {
            mAdapter = new ChooseAreaAdapter(mDatas);
            rvList.setAdapter(mAdapter);
        }

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores positions beyond the end of mDatas instead of throwing
                // IndexOutOfBoundsException.
                if (mDatas.size() <= position) {
                    return;
                }
                // The code sent back is whatever the adapter reports after being given this row's
                // codeKey.
                mAdapter.setName(mDatas.get(position).getCodeKey());
                Intent intent = new Intent();
                intent.putExtra("code", mAdapter.getCode());
                setResult(Activity.RESULT_OK, intent);

                finish();
            }
        });

    }


    /**
     * Leaving through the llback view also reports RESULT_OK with the adapter's current code, so
     * the caller treats it like a selection rather than a cancel.
     */
    @OnClick({com.ralnoria.common.R.id.llback})
    public void click(View v) {
        if (v.getId() == com.ralnoria.common.R.id.llback) {
            Intent intent = new Intent();
            intent.putExtra("code", mAdapter.getCode());
            setResult(Activity.RESULT_OK, intent);

            finish();
        }
    }


    /**
     * 读取json
     */
    public String getJson(String fileName, Context context) {
        //将json数据变成字符串
        StringBuilder stringBuilder = new StringBuilder();
        // readLine strips line terminators and the lines are appended with no separator. JSON
        // tolerates this because whitespace between tokens is insignificant. The bytes are decoded
        // with the platform default charset.
        try {
            //获取assets资源管理器
            AssetManager assetManager = context.getAssets();
            //通过管理器打开文件并读取
            try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)))) {
                String line;
                while ((line = bf.readLine()) != null) {
                    stringBuilder.append(line);
                }
            }
        } catch (IOException e) {
            // On a read failure the text gathered so far is returned. If the asset cannot be
            // opened at all, the result is an empty string.
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
