/*
 * Draws divider lines between RecyclerView items. Each divider is either a drawable (the theme's
 * list divider or a given resource) or a solid rectangle painted in a given color. getItemOffsets
 * reserves dividerSize pixels after each item, and onDraw paints the dividers into that gap on
 * every redraw. The orientation set at construction decides the shape: VERTICAL gives vertical
 * bars to the right of items, and the other value gives horizontal bars below them.
 */
package com.fenretix.sdk.wepay.ui.divider

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * recyclerView分割线
 * orientation 1为横向，0为竖向
 */
class DividerItemDecoration : RecyclerView.ItemDecoration {
    //分割线尺寸
    private var dividerSize = 2
    /**
     * Drawable drawn in each divider slot; it starts as the theme's list divider and may be
     * replaced by a resource drawable.
     */
    private var divider: Drawable? = null
    /**
     * Set only by the color constructor; when non-null, a filled rect is drawn as well as any
     * drawable.
     */
    private var dividerPaint: Paint? = null
    private val orientation: Int
    /**
     * Changed via isGrid and read only by the horizontal-bar branch of onDraw.
     */
    private var grid = false

    /**
     * @param context
     * @param orientation 列表方向
     */
    constructor(context: Context, orientation: Int) {
        // Only LinearLayout.VERTICAL (1) and HORIZONTAL (0) are accepted; any other value throws.
        if (orientation != LinearLayout.VERTICAL && orientation != LinearLayout.HORIZONTAL) {
            throw IllegalArgumentException("请输入正确的参数！")
        }
        this.orientation = orientation
        // ATTRS holds one attribute, so the drawable is at index 0, and the TypedArray must be
        // recycled after reading. With this constructor alone, dividerSize stays 2 whatever the
        // drawable's size.
        val a = context.obtainStyledAttributes(ATTRS)
        divider = a.getDrawable(0)

        a.recycle()
    }

    /**
     * @param context
     * @param orientation 列表方向
     * @param drawableId  分割线图片
     */
    constructor(context: Context, orientation: Int, @DrawableRes drawableId: Int) : this(context, orientation) {
        divider = ContextCompat.getDrawable(context, drawableId)
        // The drawable's intrinsic height becomes the reserved gap for both orientations, so a
        // VERTICAL bar is as wide as the drawable is tall.
        dividerSize = divider!!.intrinsicHeight
    }

    /**
     * @param context
     * @param orientation 列表方向
     * @param dividerSize 分割线尺寸
     * @param dividerColor 分割线颜色
     */
    constructor(
            context: Context,
            orientation: Int,
            dividerSize: Int,
            @ColorInt dividerColor: Int
    ) : this(context, orientation) {
        // The primary constructor runs first, so the theme drawable stays set; onDraw draws it and
        // then paints this color over the same bounds.
        this.dividerSize = dividerSize
        dividerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        dividerPaint?.color = dividerColor
        dividerPaint?.style = Paint.Style.FILL
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        if (orientation == LinearLayout.VERTICAL) {
            // Vertical bars span the parent's height inside its padding.
            val top = parent.paddingTop
            val bottom = parent.measuredHeight - parent.paddingBottom
            val childCount = parent.childCount
            for (i in 0 until childCount) {
                val child = parent.getChildAt(i)
                val params = child.layoutParams as RecyclerView.LayoutParams
                // Example: child.right 300, rightMargin 8 and dividerSize 2 give a bar from x 308
                // to 310, inside the gap reserved by getItemOffsets.
                val left = child.right + params.rightMargin
                val right = left + dividerSize
                if (divider != null) {
                    divider?.setBounds(left, top, right, bottom)
                    divider?.draw(c)
                }
                if (dividerPaint != null && i % 2 == 0) {
                    c.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), dividerPaint!!)
                }
            }
        } else {
            val left = parent.paddingLeft
            val right = parent.measuredWidth - parent.paddingRight
            // Stopping one short means the last attached child gets no bar drawn below it.
            val childCount = parent.childCount - 1
            for (i in 0 until childCount) {
                val child = parent.getChildAt(i)
                val params = child.layoutParams as RecyclerView.LayoutParams
                // Example: child.bottom 120, bottomMargin 0, dividerSize 2 and grid false give a
                // bar from y 120 to 122; with grid set, the bar moves down to 122–124.
                val top = child.bottom + params.bottomMargin + if (grid) dividerSize else 0
                val bottom = top + dividerSize
                if (divider != null) {
                    divider?.setBounds(left, top, right, bottom)
                    divider?.draw(c)
                }
                if (dividerPaint != null) {
                    c.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), dividerPaint!!)
                }
            }
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // With VERTICAL, dividerSize is reserved to the right of every item; otherwise it is
        // reserved below every item, including the last.
        if (orientation == LinearLayout.VERTICAL) {
            outRect.set(0, 0, dividerSize, 0)
        } else {
            outRect.set(0, 0, 0, dividerSize)
        }
    }

    /**
     * Only changes where horizontal bars are drawn, not the space reserved for them.
     */
    fun isGrid(isGrid: Boolean) {
        grid = isGrid
    }

    companion object {
        private val ATTRS = intArrayOf(android.R.attr.listDivider)
    }
}
