// Stands in for the IM UI kit's class of this name (com.tencent.qcloud.tim.uikit, never published to a Maven repository).
// A conversation's picture: one image, or for a group without its own picture up to four member
// pictures in a grid.
package com.tencent.qcloud.tim.uikit.modules.conversation.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tencent.qcloud.tim.uikit.R;

import java.util.List;

public class ConversationIconView extends GridLayout {

    public ConversationIconView(Context context) {
        super(context);
    }

    public ConversationIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIconUrls(List<Object> iconUrls) {
        removeAllViews();
        int count = iconUrls == null ? 0 : Math.min(4, iconUrls.size());
        setColumnCount(count > 1 ? 2 : 1);
        if (count == 0) {
            ImageView image = newImage(1);
            image.setImageResource(R.drawable.default_head);
            return;
        }
        for (int i = 0; i < count; i++) {
            ImageView image = newImage(count > 1 ? 2 : 1);
            Object url = iconUrls.get(i);
            Glide.with(getContext()).load(url).placeholder(R.drawable.default_head).into(image);
        }
    }

    private ImageView newImage(int perRow) {
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int size = getLayoutParams() != null && getLayoutParams().width > 0 ? getLayoutParams().width / perRow : LayoutParams.WRAP_CONTENT;
        LayoutParams params = new LayoutParams();
        params.width = size;
        params.height = size;
        addView(image, params);
        return image;
    }
}
