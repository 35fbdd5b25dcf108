// Stand-in for FloatMenu's com.noober.menu.FloatMenu (not served by Maven Central): a small popup
// list of text items shown at a point of the screen; a tap on an item reports it and closes the menu.
package com.noober.menu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class FloatMenu extends PopupWindow {

    private final Activity activity;
    private final LinearLayout list;
    private OnItemClickListener itemClickListener;

    public FloatMenu(Activity activity) {
        super(activity);
        this.activity = activity;
        list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void items(String... items) {
        list.removeAllViews();
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.length; i++) {
            final int position = i;
            TextView item = new TextView(activity);
            item.setText(items[i]);
            item.setTextColor(Color.BLACK);
            item.setPadding(padding * 2, padding, padding * 2, padding);
            item.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onClick(v, position);
                }
                dismiss();
            });
            list.addView(item);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /** Shows the menu with its top-left corner at point (screen coordinates). */
    public void show(Point point) {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP | Gravity.START, point.x, point.y);
    }

    public interface OnItemClickListener {
        void onClick(View v, int position);
    }
}
