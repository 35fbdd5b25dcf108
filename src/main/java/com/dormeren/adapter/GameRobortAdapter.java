/*
 * Binds GameRobotDto.userList entries into robot rows, colouring name, id, grade and button text
 * from colour strings carried by each item and tinting the button background. The one-argument
 * constructor uses item_robort_game with stable ids, and the two-argument one uses
 * item_robort_game2 and stores a string. Original colours and backgrounds are kept on view tags so
 * recycled rows can return to their layout defaults. applyTextColor is shared with
 * GameRobortLineArrayAdapter.
 */
package com.dormeren.adapter;

import android.content.res.ColorStateList;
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
public class GameRobortAdapter extends BaseQuickAdapter<GameRobotDto.userList, BaseViewHolder> {
    public GameRobortAdapter(List<GameRobotDto.userList> data) {
        super(R.layout.item_robort_game, data);
        setHasStableIds(true);
    }

    public String isSHowButton;

    public GameRobortAdapter(List<GameRobotDto.userList> data, String isSHowButton) {
        super(R.layout.item_robort_game2, data);
        this.isSHowButton=isSHowButton;
    }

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
        applyTextColor(userName,item.getNickNameColor());
        applyTextColor(tvdealtion,item.getButtonTextColor());
        tvdealtion.setText(item.getButtonText());
        // Taps on the button and on the row container are both delivered through the adapter's
        // child click listener.
        helper.addOnClickListener(R.id.tvdealtion);
        helper.addOnClickListener(R.id.rlcontect);
        tvId.setText("ID: "+item.getId());
        applyTextColor(tvId,item.getIdColor());
        // Positive grades get a plus sign and the win colour; zero and negatives use the other
        // colour. For example, 5 shows "+5", -3 shows "-3" and 0 shows "0".
        if (item.getGrade()>0){
            tvgrade.setText("+"+item.getGrade());
            applyTextColor(tvgrade,item.getWinGradeColor());
        }else {
            tvgrade.setText(""+item.getGrade());
            applyTextColor(tvgrade,item.getUnWinGradeColor());
        }
        ImageHelper.loadAche(circleImageView,StringUtils.null2Length0(item.getAvatar()));
        if (!TextUtils.isEmpty(item.getRoleIconUrl())){
            ImageHelper.loadAche(showrole,item.getRoleIconUrl());
        }
        if (item.isShowRole()){
            showrole.setVisibility(View.VISIBLE);
        }else {
            showrole.setVisibility(View.GONE);
        }
        // The first bind saves the layout's original background state on its tag. Every bind then
        // builds a fresh mutated copy from that state, so one item's colour never reaches the
        // shared drawable or a recycled row.
        Drawable background=laydelation.getBackground();
        if (!(laydelation.getTag() instanceof Drawable.ConstantState)){
            laydelation.setTag(background.getConstantState());
        }
        background=((Drawable.ConstantState)laydelation.getTag()).newDrawable(laydelation.getResources()).mutate();
        laydelation.setBackground(background);
        // The cast requires the background to be a StateListDrawable. Only its current state is
        // recoloured, and only when it is a GradientDrawable and the item supplies a colour, which
        // then becomes both the fill and a 1-pixel stroke.
        StateListDrawable drawable=(StateListDrawable)background;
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

    /**
     * Caches the view's original ColorStateList on its tag the first time it is used. A non-empty
     * colour string replaces the text colour, while a null or empty one restores the cached
     * original, undoing any colour a previous item left on a recycled view.
     */
    static void applyTextColor(TextView view, String color) {
        if (!(view.getTag() instanceof ColorStateList)){
            view.setTag(view.getTextColors());
        }
        if (!TextUtils.isEmpty(color)){
            view.setTextColor(Color.parseColor(color));
        }else {
            view.setTextColor((ColorStateList) view.getTag());
        }
    }
}
