// Stand-in for NiceImageView's com.shehuan.niv.NiceImageView (not served by Maven Central): the
// code uses it as an image view only (setImageResource, padding, layout params), so it shows its
// image like a plain ImageView, with no rounded corners or border.
package com.shehuan.niv;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class NiceImageView extends AppCompatImageView {

    public NiceImageView(Context context) {
        super(context);
    }

    public NiceImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NiceImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
