// Stands in for the IM UI kit's class of this name (com.tencent.qcloud.tim.uikit, never published to a Maven repository).
// The A-Z (and #) strip beside a sorted list: it sorts the list's items by the pinyin of their names,
// and a touch on a letter scrolls the list to that letter and shows the letter in a hint view.
package com.tencent.qcloud.tim.uikit.component.indexlib.IndexBar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.icu.text.Transliterator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tencent.qcloud.tim.uikit.component.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class IndexBar extends View {

    private static final String[] INDEX_STRING = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private static Transliterator sToLatin;

    private final List<String> mIndexDatas = new ArrayList<>();
    private List<? extends BaseIndexPinyinBean> mSourceDatas;
    private boolean isNeedRealIndex;
    private TextView mPressedShowTextView;
    private LinearLayoutManager mLayoutManager;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mPressedBackground = Color.TRANSPARENT;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        mPaint.setColor(Color.GRAY);
        mPaint.setTextAlign(Paint.Align.CENTER);
        Collections.addAll(mIndexDatas, INDEX_STRING);
    }

    public IndexBar setPressedShowTextView(TextView textView) {
        mPressedShowTextView = textView;
        return this;
    }

    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        isNeedRealIndex = needRealIndex;
        return this;
    }

    public IndexBar setLayoutManager(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        return this;
    }

    /** The letters' colour, a colour resource. */
    public IndexBar setFrontColor(int colorRes) {
        mPaint.setColor(ContextCompat.getColor(getContext(), colorRes));
        invalidate();
        return this;
    }

    /** Sorts the items by the pinyin of their targets (pinned ones first) and gives each its index letter. */
    public IndexBar setSourceDatas(List<? extends BaseIndexPinyinBean> sourceDatas) {
        mSourceDatas = sourceDatas;
        for (BaseIndexPinyinBean bean : sourceDatas) {
            if (bean.isNeedToPinyin()) {
                String pinyin = toPinyin(bean.getTarget());
                bean.setBaseIndexPinyin(pinyin);
                String tag = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1);
                bean.setBaseIndexTag(tag.matches("[A-Z]") ? tag : "#");
            } else if (bean.getBaseIndexPinyin() == null) {
                bean.setBaseIndexPinyin(bean.getBaseIndexTag() == null ? "#" : bean.getBaseIndexTag());
            }
        }
        Collections.sort(sourceDatas, (a, b) -> {
            // items the app pins (no pinyin, e.g. the owner or "everyone") stay first, in their order
            if (a.isNeedToPinyin() != b.isNeedToPinyin()) {
                return a.isNeedToPinyin() ? 1 : -1;
            }
            if (!a.isNeedToPinyin()) {
                return 0;
            }
            boolean aHash = "#".equals(a.getBaseIndexTag());
            boolean bHash = "#".equals(b.getBaseIndexTag());
            if (aHash != bHash) {
                return aHash ? 1 : -1;
            }
            return a.getBaseIndexPinyin().compareTo(b.getBaseIndexPinyin());
        });
        if (isNeedRealIndex) {
            mIndexDatas.clear();
            for (BaseIndexPinyinBean bean : sourceDatas) {
                if (!mIndexDatas.contains(bean.getBaseIndexTag())) {
                    mIndexDatas.add(bean.getBaseIndexTag());
                }
            }
        }
        requestLayout();
        return this;
    }

    private static String toPinyin(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        String latin = text;
        try {
            if (sToLatin == null) {
                sToLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
            }
            latin = sToLatin.transliterate(text);
        } catch (Throwable ignored) {
            // no transliteration data: the text is indexed as written
        }
        return latin.replace(" ", "").toUpperCase(Locale.ROOT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mIndexDatas.isEmpty()) {
            return;
        }
        float gap = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) mIndexDatas.size();
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = 0; i < mIndexDatas.size(); i++) {
            float baseline = getPaddingTop() + gap * i + (gap - fm.bottom - fm.top) / 2;
            canvas.drawText(mIndexDatas.get(i), getWidth() / 2f, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mIndexDatas.isEmpty()) {
            return super.onTouchEvent(event);
        }
        float gap = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) mIndexDatas.size();
        int index = (int) ((event.getY() - getPaddingTop()) / gap);
        index = Math.max(0, Math.min(index, mIndexDatas.size() - 1));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setBackgroundColor(mPressedBackground);
                String letter = mIndexDatas.get(index);
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(View.VISIBLE);
                    mPressedShowTextView.setText(letter);
                }
                scrollTo(letter);
                break;
            default:
                setBackgroundColor(Color.TRANSPARENT);
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(View.GONE);
                }
                break;
        }
        return true;
    }

    private void scrollTo(String letter) {
        if (mLayoutManager == null || mSourceDatas == null) {
            return;
        }
        for (int i = 0; i < mSourceDatas.size(); i++) {
            if (letter.equals(mSourceDatas.get(i).getBaseIndexTag())) {
                mLayoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }
}
