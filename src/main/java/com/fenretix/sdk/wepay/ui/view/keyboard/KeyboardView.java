/*
 * Numeric keypad that fills a 12-cell grid with digit labels, shuffled with SecureRandom when both
 * the view's flag and the feature flag allow it. Cell taps come back through the handler as
 * messages whose obj is the cell position. The handler then passes the listener the digit twice:
 * encrypted by DesHelper.strEnc keyed with walletId, and as plain text. Only the two-argument
 * constructor inflates the layout and builds the grid.
 */
package com.fenretix.sdk.wepay.ui.view.keyboard;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.fenretix.sdk.wepay.R;
import com.fenretix.sdk.wepay.utlis.DesHelper;

import org.jetbrains.annotations.NotNull;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import p.a.y.e.a.s.e.wbx.p.FeatureFlags;

public class KeyboardView extends RelativeLayout {
    /**
     * Same value as the message what that the handler acts on.
     */
    public static final int KEYBOARD_INPUT = 0;

    private GridView gvKeyboard;
    /**
     * Holds twelve maps whose "num" key is the cell label, and its index equals the grid position
     * the handler receives.
     */
    private ArrayList<Map<String, String>> numList;
    private KeyChangeListener keyChangeListener;
    //是否使用随机数字键盘
    private boolean isRandomKeyboard = true;
    /**
     * Handed to the listener with each key; it stays null if only the one-argument setter is used.
     */
    private View viewInstance;

    /**
     * Passed as both key arguments to strEnc, and it is null until set.
     */
    private String walletId;
    public void setWalletId(String str) {
        this.walletId = str;
    }



    //随机数生成键盘
    private void initKeyboard() {
        int[] nums = new int[10];


        for(int i=0;i<nums.length;i++){
            nums[i] = i;
        }

        // Each slot is swapped with a random slot from 0 to 9, so every digit still appears
        // exactly once.
        if (isRandomKeyboard && FeatureFlags.INSTANCE.isRandomEnabled()) {
            //随机数替换
            Random random = new SecureRandom();
            for (int i = 0; i < nums.length; i++) {
                int a = random.nextInt(nums.length);
                int b = nums[i];
                nums[i] = nums[a];
                nums[a] = b;
            }
        }

        //装载10个数字到list集合
        numList = new ArrayList<Map<String, String>>();
        // Ordered mode gives 1 to 9 in cells 0–8, blank, 0 in cell 10, then blank. Random mode
        // gives nums[0..8], blank, nums[9], blank.
        for (int i = 0; i < 12; i++) {
            Map<String, String> map = new HashMap<String, String>();
            if (i < 9){
                if (isRandomKeyboard && FeatureFlags.INSTANCE.isRandomEnabled()) {
                    map.put("num", nums[i]+"");
                }else {
                    map.put("num", (nums[i]+1)+"");
                }
            }
            else if(i == 9) {
                map.put("num", "");
            }
            else if(i == 10) {
                if (isRandomKeyboard && FeatureFlags.INSTANCE.isRandomEnabled()) {
                    map.put("num", nums[9]+"");
                }else {
                    map.put("num", nums[0]+"");
                }
            }
            else if(i == 11) {
                map.put("num", "");
            }
            numList.add(map);
        }

        // Context is set only by the two-argument constructor, which is the only one that reaches
        // here with a grid.
        KeyAdapter adapter = new KeyAdapter(context, numList, handler);
        gvKeyboard.setAdapter(adapter);
    }

    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(@NotNull Message msg) {
            if (msg.what == 0) {
                int position = (Integer) msg.obj;
                // Digit cells 0–10 except blank cell 9 send a label, cell 11 sends two empty
                // strings, and any other position is ignored.
                if (position < 11 && position != 9) {
                    String text = numList.get(position).get("num");
                    String text2 = DesHelper.strEnc(text, walletId, walletId, null);
                    if (keyChangeListener != null)
                        keyChangeListener.onKeyChange(viewInstance, text2, text);
                } else if (position == 11) {
                    if (keyChangeListener != null)
                        keyChangeListener.onKeyChange(viewInstance, "", "");
                }
            }
        }
    };


    private Context context;

    /**
     * Neither this nor the three-argument constructor inflates the layout, so gvKeyboard stays
     * null and no grid is built.
     */
    public KeyboardView(Context context) {
        super(context);
    }

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.wbx_sdk_layout_keyboard, this, true);
        gvKeyboard = this.findViewById(R.id.gv_keyboard);
        initKeyboard();
    }

    public KeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static void setKeyChangeListener(KeyboardView keyboardView, KeyChangeListener keyChangeListener, KeyChangeListener keyChangeListener2) {
        // The second listener argument is ignored; the third is registered with this view as the
        // reported view.
        keyboardView.setOnKeyChangeListener(keyboardView, keyChangeListener2);
    }


    public void setIsRandomKeyboard(boolean isRandomKeyboard) {
        this.isRandomKeyboard = isRandomKeyboard;
        // The grid is rebuilt and reshuffled only once it exists.
        if (gvKeyboard != null) initKeyboard();
    }

    public void setOnKeyChangeListener(View view, KeyChangeListener keyChangeListener) {
        this.keyChangeListener = keyChangeListener;
        this.viewInstance = view;
    }

    public void setOnKeyChangeListener(KeyChangeListener keyChangeListener) {
        // Leaves viewInstance as it was.
        this.keyChangeListener = keyChangeListener;
    }


}
