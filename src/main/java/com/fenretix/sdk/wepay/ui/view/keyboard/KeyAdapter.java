package com.fenretix.sdk.wepay.ui.view.keyboard;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * The keys of KeyboardView's grid: the "num" of each entry, the last one being delete. A tap sends
 * message 0 with the key's position to the keyboard's handler.
 */
public class KeyAdapter extends BaseAdapter {

    private final Context context;
    private final List<Map<String, String>> keys;
    private final Handler handler;

    public KeyAdapter(Context context, List<Map<String, String>> keys, Handler handler) {
        this.context = context;
        this.keys = keys;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return keys.size();
    }

    @Override
    public Object getItem(int position) {
        return keys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView key = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        key.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (52 * context.getResources().getDisplayMetrics().density)));
        key.setGravity(Gravity.CENTER);
        key.setTextSize(22);
        key.setText(position == getCount() - 1 ? "←" : keys.get(position).get("num"));
        key.setOnClickListener(v -> handler.obtainMessage(KeyboardView.KEYBOARD_INPUT, position).sendToTarget());
        return key;
    }
}
