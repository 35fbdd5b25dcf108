/*
 * Binds GameRobotDto.userList entries into item_robort_game_array rows with the same text
 * colouring and background tinting as GameRobortAdapter, reusing its applyTextColor helper. It
 * also registers a long-click on the row container and shows or hides the action button according
 * to a flag set through setButton. The flag is read only during binding, so rows already on screen
 * change only when they are bound again.
 */
package com.dormeren.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralnoria.common.data.entity.GameRobotDto;
import com.ralnoria.common.widget.ImageHelper;
import com.tencent.qcloud.tim.uikit.component.CircleImageView;
import com.melsavik.goodluck.R;

import java.util.List;

/**
 * description：全部机器人更多adapter
 */
public class GameRobortLineArrayAdapter extends BaseQuickAdapter<GameRobotDto.userList, BaseViewHolder> {
    public GameRobortLineArrayAdapter(List<GameRobotDto.userList> data) {
        super(R.layout.item_robort_game_array, data);
    }

    /**
     * Defaults to false, so the action button stays hidden until setButton(true) is called.
     */
    private boolean isSHowButton;

    @Override
    protected void convert(BaseViewHolder helper, GameRobotDto.userList item) {
        CircleImageView circleImageView=helper.getView(R.id.iv_avatar);
        TextView userName=helper.getView(R.id.userName);
        TextView tvId=helper.getView(R.id.tvId);
        TextView tvgrade=helper.getView(R.id.tvgrade);
        LinearLayout laydelation=helper.getView(R.id.laydelation);
        TextView tvdealtion=helper.getView(R.id.tvdealtion);
        ImageView showrole=helper.getView(R.id.showrole);
        userName.setText(item.getNickName());
        GameRobortAdapter.applyTextColor(userName,item.getNickNameColor());
        GameRobortAdapter.applyTextColor(tvdealtion,item.getButtonTextColor());
        tvdealtion.setText(item.getButtonText());
        tvId.setText("ID: "+item.getId());
        helper.addOnClickListener(R.id.tvdealtion);
        helper.addOnClickListener(R.id.rlcontect);
        // Taps on the row and on the button go to the child click listener, while long presses on
        // the row go to the child long-click listener.
        helper.addOnLongClickListener(R.id.rlcontect);
        GameRobortAdapter.applyTextColor(tvId,item.getIdColor());
        // A grade above zero is prefixed with a plus sign and uses the win colour, so 7 becomes
        // "+7". Zero and below are shown as they are, in the other colour.
        if (item.getGrade()>0){
            tvgrade.setText("+"+item.getGrade());
            GameRobortAdapter.applyTextColor(tvgrade,item.getWinGradeColor());
        }else {
            tvgrade.setText(""+item.getGrade());
            GameRobortAdapter.applyTextColor(tvgrade,item.getUnWinGradeColor());
        }
        ImageHelper.loadAche(circleImageView,StringUtils.null2Length0(item.getAvatar()));
        if (!TextUtils.isEmpty(item.getRoleIconUrl())) {
            if (!TextUtils.isEmpty(item.getRoleIconUrl())){
                ImageHelper.loadAche(showrole,item.getRoleIconUrl());
            }
        }
        if (item.isShowRole()){
            showrole.setVisibility(View.VISIBLE);
        }else {
            showrole.setVisibility(View.GONE);
        }

        if (isSHowButton){
            tvdealtion.setVisibility(View.VISIBLE);
        }else {
            tvdealtion.setVisibility(View.GONE);
        }
        // The original background state is saved on the tag once. Each bind recreates a mutated
        // drawable from it, so per-item colours never touch the shared state or carry over to a
        // recycled row.
        if (!(laydelation.getTag() instanceof Drawable.ConstantState)){
            laydelation.setTag(laydelation.getBackground().getConstantState());
        }
        laydelation.setBackground(((Drawable.ConstantState)laydelation.getTag()).newDrawable(laydelation.getResources()).mutate());
        // The cast requires the layout background to be a StateListDrawable. Only the currently
        // active state is tinted, and only when it is a GradientDrawable and the item supplies a
        // colour.
        StateListDrawable drawable=(StateListDrawable)laydelation.getBackground();
        Drawable current = drawable.getCurrent(); //获取drawable的当前状态。
        if (current instanceof GradientDrawable){
            GradientDrawable gradientDrawable=(GradientDrawable)current;
            if(item.getButtonBackgroundColor()!=null&&!TextUtils.isEmpty(item.getButtonBackgroundColor())){
                int color = Color.parseColor(item.getButtonBackgroundColor());
                gradientDrawable.setStroke(1,color);
                gradientDrawable.setColor(color);
            }
        }
    }

    public void setButton(boolean isSHowBut){
        this.isSHowButton=isSHowBut;
    }
}
