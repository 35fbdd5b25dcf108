/*
 * Edits one text value of the profile or of a group, chosen by the "modifyName" extra, and hands
 * the edited text back to the caller. initView sets the title, the length limit and the hint from
 * that name and pre-fills "modifyValue". afterTextChanged keeps the counter, the delete icon, the
 * save colour and the iscomepete flag in step with the text. On save, click checks the text and
 * then, by the same name, either sends it through CommonBiz and waits for the callback or returns
 * it at once; each path ends with a RESULT_OK Intent carrying "contect" and "type" extras.
 */
package com.dormeren.ui.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dormeren.biz.CommonBiz;
import com.ralnoria.common.util.Base64Util;
import com.ralnoria.common.widget.ToastHelper;
import com.ralnoria.common.base.BaseActivity;
import com.melsavik.goodluck.R;

public class ModifyPersonInfoActivity extends BaseActivity implements TextWatcher {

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
    @BindView(R.id.edit_content_et)
    EditText edContect;
    @BindView(R.id.tvnums)
    TextView tvNums;
    @BindView(R.id.editDelete)
    ImageView imgDel;

    @BindView(R.id.tv_erhao)
    TextView tvEhao;


    /**
     * Title taken from the intent. Every later branch compares it by exact string, so it picks
     * both the limits set in initView and the action taken on save.
     */
    private String modifyName;
    private String modifyValue;
    /**
     * Character limit for the current name, 20 or 15. It is also shown as the denominator of the
     * counter.
     */
    private int maxNums;
    @Override
    protected int getLayoutResID() {
        return R.layout.activity_modify_personinfo;
    }

    /**
     * True only while the field is non-empty. afterTextChanged sets it, and save checks it before
     * doing anything, so a tap on save with an empty field does nothing.
     */
    boolean iscomepete = false;
    @Override
    protected void initView(Bundle bundle) {
        super.initView(bundle);
        ivBack.setVisibility(View.VISIBLE);
        modifyName = getIntent().getStringExtra("modifyName");
        modifyValue = getIntent().getStringExtra("modifyValue");

        tvTitleName.setText(modifyName);
        tvTitleName.setTextColor(Color.parseColor("#151718"));
        llContain.setBackgroundColor(getResources().getColor(com.rich.oauth.R.color.white));
        viewLine.setVisibility(View.GONE);

        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("保存");
        // The watcher is added before the pre-fill below, so the setText there already runs
        // afterTextChanged and turns save on for a non-empty starting value.
        edContect.addTextChangedListener(this);

        tvRight.setTextColor(Color.parseColor("#B3333333"));

        if (!TextUtils.isEmpty(modifyName)){
            // These three names share a 20-character limit and hide the tv_erhao label.
            if (modifyName.equals("名称")||modifyName.equals("群备注")||modifyName.equals(("群名称"))){
                maxNums=20;
                tvEhao.setVisibility(View.INVISIBLE);
                edContect.setHint("输入"+modifyName);
            }
            else if (modifyName.equals("小鹅号"))
            {
                maxNums=15;
                tvEhao.setVisibility(View.VISIBLE);
                edContect.setHint("6-15个字母、数字组成，必须字母开头");
            }
            // The filter refuses input past maxNums; with a limit of 20, a 21st typed character is
            // not accepted.
            edContect.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxNums)});

            if (!TextUtils.isEmpty(modifyValue)){
                edContect.setText(modifyValue);
                // Counter text such as "5/20" for a five-character value under a limit of 20. This
                // line runs after the watcher has already written the counter.
                tvNums.setText(modifyValue.length()+"/"+maxNums);
            }
            else {
                tvNums.setText("0/"+maxNums);
            }
        }


    }

    @OnClick({com.ralnoria.common.R.id.tv_right, com.ralnoria.common.R.id.llback, R.id.editDelete})
    public void click(View view){
        switch (view.getId()){
            case com.ralnoria.common.R.id.llback://位返回键
                finish();
                break;
            case com.ralnoria.common.R.id.tv_right:
                if (iscomepete){
                    if (TextUtils.isEmpty(edContect.getText().toString())){
                        ToastHelper.show(this,"请输入"+modifyName);
                        return;
                    }
                    // The 小鹅号 must be 6 to 15 letters or digits and start with a letter. The
                    // LengthFilter already stops input beyond 15.
                    if (modifyName.equals("小鹅号")&&(edContect.getText().toString().length()<6||edContect.getText().toString().length()>15
                            ||!edContect.getText().toString().matches("[A-Za-z][A-Za-z0-9]*")))
                    {
                        ToastHelper.show(this,"小鹅号由6-15个字母、数字组成，必须字母开头");
                        return;
                    }
                    // For 名称, the text is sent as Base64Util.encode of its default-charset bytes,
                    // while the result Intent still carries the plain text.
                    if (modifyName.equals("名称")){
                        startTask(CommonBiz.getInstance().modigyName(Base64Util.encode(edContect.getText().toString().getBytes()))  ,response -> {
                            Intent intent = new Intent();
                            intent.putExtra("contect",edContect.getText().toString());
                            intent.putExtra("type","nick");
                            setResult(RESULT_OK,intent);
                            finish();
                        });
                    }
                    else if (modifyName.equals("群备注")){
                        Intent intent = new Intent();
                        intent.putExtra("contect",edContect.getText().toString());
                        intent.putExtra("type","groupmark");
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                    else if (modifyName.equals("群名称")){
                        Intent intent = new Intent();
                        intent.putExtra("contect",edContect.getText().toString());
                        intent.putExtra("type","groupName");
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                    else {
                        startTask(CommonBiz.getInstance().modigyeHao(edContect.getText().toString())  ,response -> {
                            Intent intent = new Intent();
                            intent.putExtra("contect",edContect.getText().toString());
                            intent.putExtra("type","ehao");
                            setResult(RESULT_OK,intent);
                            finish();
                        });
                    }
                }
                break;
            case R.id.editDelete:
                // Clearing the text fires afterTextChanged, which turns save off and resets the
                // counter to "0/" plus maxNums.
                edContect.setText("");
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The watcher is attached only to edContect, so reading the field gives the same text as
        // s. With "abc" under a limit of 15, the counter shows "3/15".
        if (TextUtils.isEmpty(edContect.getText().toString())){
            tvRight.setTextColor(Color.parseColor("#B3333333"));
            iscomepete = false;
            imgDel.setVisibility(View.INVISIBLE);
            tvNums.setText("0/"+maxNums);
        }
        else {
            iscomepete = true;
            tvRight.setTextColor(Color.parseColor("#333333"));
            imgDel.setVisibility(View.VISIBLE);
            tvNums.setText(edContect.getText().toString().length()+"/"+maxNums);
        }
    }
}
