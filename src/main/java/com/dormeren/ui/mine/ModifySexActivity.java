/*
 * Lets the user pick a sex and saves the choice as soon as it is made. initView maps the "sex"
 * extra 男 or 女 to the code "0" or "1" in choose and draws the matching radio icon. Tapping either
 * row updates choose and the icons and calls mofidy. mofidy sends the code through
 * CommonBiz.setSex and, in its callback, returns the code as a RESULT_OK Intent and finishes. The
 * save label is set GONE, so the row tap is the way a choice gets submitted.
 */
package com.dormeren.ui.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dormeren.biz.CommonBiz;
import com.ralnoria.common.base.BaseActivity;
import com.melsavik.goodluck.R;

public class ModifySexActivity extends BaseActivity {

    @BindView(com.ralnoria.common.R.id.llContain)
    LinearLayout llContain;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(com.ralnoria.common.R.id.viewLine)
    View viewLine;
    @BindView(com.ralnoria.common.R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.imgman)
    ImageView imgMan;
    @BindView(R.id.imgwoman)
    ImageView imgWoman;

    private String choose = "0"; //0表示男性
    /**
     * Raw text from the intent, read once in initView and used only to set choose.
     */
    private String sex;



    @OnClick({R.id.iv_back, com.ralnoria.common.R.id.tv_right, R.id.layman, R.id.laywoman})
    public void click(View view){
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            // Only the tapped row's icon is set to the selected image; the other icon is simply
            // hidden.
            case R.id.layman:
                choose = "0";
                imgMan.setImageResource(R.mipmap.ic_radio_selected);
                imgMan.setVisibility(View.VISIBLE);
                imgWoman.setVisibility(View.INVISIBLE);
                mofidy();
                break;
            case R.id.laywoman:
                choose = "1";
                imgWoman.setImageResource(R.mipmap.ic_radio_selected);
                imgMan.setVisibility(View.INVISIBLE);
                imgWoman.setVisibility(View.VISIBLE);
                mofidy();
                break;
            case com.ralnoria.common.R.id.tv_right:
                // Same request and result as mofidy. The tv_right label is GONE from initView on.
                startTask(CommonBiz.getInstance().setSex(choose),response -> {
                    Intent intent = new Intent();
                    intent.putExtra("contect",choose);
                    intent.putExtra("type","sex");
                    setResult(RESULT_OK,intent);
                    finish();
                });
                break;

        }
    }

    /**
     * Any choose other than "0" is drawn as the second option. The unselected icon gets the normal
     * image and is hidden.
     */
    private void initPic(){
        if (choose.equals("0")) {
            imgMan.setImageResource(R.mipmap.ic_radio_selected);
            imgWoman.setImageResource(R.mipmap.ic_radio_normal);
            imgWoman.setVisibility(View.INVISIBLE);
        }
        else {
            imgWoman.setImageResource(R.mipmap.ic_radio_selected);
            imgMan.setImageResource(R.mipmap.ic_radio_normal);
            imgMan.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The Intent carries the code, not the text: choosing the second row returns "1" under
     * "contect", with type "sex".
     */
    private void mofidy(){
        startTask(CommonBiz.getInstance().setSex(choose),response -> {
            Intent intent = new Intent();
            intent.putExtra("contect",choose);
            intent.putExtra("type","sex");
            setResult(RESULT_OK,intent);
            finish();
        });
    }




    @Override
    protected int getLayoutResID() {
        return R.layout.activity_modifysex;
    }


    @Override
    protected void initView(Bundle bundle) {
        super.initView(bundle);
        ivBack.setVisibility(View.VISIBLE);
        tvTitleName.setText("性别");
        tvTitleName.setTextColor(Color.parseColor("#151718"));
        llContain.setBackgroundColor(getResources().getColor(com.rich.oauth.R.color.white));
        viewLine.setVisibility(View.GONE);

        tvRight.setVisibility(View.GONE);
        tvRight.setText("保存");
        tvRight.setTextColor(Color.parseColor("#333333"));
        sex = getIntent().getStringExtra("sex");

        // An empty or missing extra skips initPic and leaves the icons as the layout defines them.
        // A value other than 男 or 女 keeps the default "0".
        if (!TextUtils.isEmpty(sex)){
            if (sex.equals("男")){
                choose = "0";
            }
            else if (sex.equals("女")){
                choose = "1";
            }
            initPic();
        }
    }
}
