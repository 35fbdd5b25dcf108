/*
 * Extension helpers for Android views: image loading through one shared Picasso instance,
 * measuring, RecyclerView animator setup, visibility toggles, gradient text and throttled clicks.
 * The click throttle keeps the last accepted click time in the view's own tag, so each view has
 * its own window, and singleClickApply goes through the same path. The measured-size properties
 * run an unspecified-size measure pass before reading the size. Image loading is marked to run on
 * the main thread.
 */
@file:JvmName("ViewKt")

package com.fenretix.sdk.wepay.base.extentions

import android.content.res.Resources
import android.graphics.LinearGradient
import android.graphics.Shader
import android.text.TextPaint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.MainThread
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import java.util.concurrent.locks.ReentrantLock

val lock = ReentrantLock()

/**
 * 设置图片
 * @param url 图片的server path.
 * @param placeholder 加载网络图片时显示的占位图；url为空时直接显示该图片
 */
@MainThread
fun ImageView.setImage(url: String?, @DrawableRes placeholder: Int) {
    // Null, empty or whitespace-only urls show the placeholder directly and never touch Picasso.
    if (url.isNullOrBlank()) {
        setImageResource(placeholder)
        return
    }
    // The first image builds the shared instance from the application context.
    val picasso = synchronized(Picasso::class.java) {
        try {
            Picasso.get()
        } catch (e: IllegalStateException) {
            // When get() fails with IllegalStateException, a new instance is built and registered.
            // The lock on the Picasso class stops two callers from both building and registering
            // one.
            Picasso.Builder(context.applicationContext).build().also { Picasso.setSingletonInstance(it) }
        }
    }
    picasso.load(url)
        .placeholder(placeholder)
        .into(this)
}

fun View.calculateViewMeasure() {
    // UNSPECIFIED with size 0 lets the view report the size it wants with no parent limit, so the
    // result can differ from its laid-out size.
    this.measure(
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    )
}

fun RecyclerView.closeDefaultAnimator() {
    // 屏蔽掉默认动画DefaultItemAnimator
    this.itemAnimator = null
}

fun RecyclerView.openDefaultAddAnimator() {
    val defaultAnimator = DefaultItemAnimator()
    // With change animations off, changed items rebind without a crossfade. Only additions animate
    // (250 ms); moves and removals take 0 ms.
    defaultAnimator.supportsChangeAnimations = false
    defaultAnimator.addDuration = 250
    defaultAnimator.changeDuration = 0
    defaultAnimator.moveDuration = 0
    defaultAnimator.removeDuration = 0
    this.itemAnimator = defaultAnimator
}

fun Resources.getTextWidth(text: String, textSize: Int): Float {
    val tempPaint = TextPaint()
    // textSize is taken in sp and scaled to pixels, e.g. 14 at scaledDensity 2.0 gives a 28 px
    // paint.
    tempPaint.textSize = displayMetrics.scaledDensity * textSize
    return tempPaint.measureText(text)
}

val View.viewMeasuredHeight: Int
    get() {
        // Each read runs a new measure pass, which replaces the measured size the view got from
        // layout.
        this.calculateViewMeasure()
        return this.measuredHeight
    }

val View.viewMeasuredWidth: Int
    get() {
        this.calculateViewMeasure()
        return this.measuredWidth
    }

val View.XYLocationInWindow: IntArray
    get() {
        val intArray = IntArray(2)
        // A new two-element array [x, y] is returned on every read.
        getLocationInWindow(intArray)
        return intArray
    }
val View.XYLocationOnScreen: IntArray
    get() {
        val intArray = IntArray(2)
        getLocationOnScreen(intArray)
        return intArray
    }


/**
 * 隐藏
 */
fun View.gone() {
    if (this.visibility != View.GONE) {
        this.visibility = View.GONE
    }
}

/**
 * 用于布局初始化
 */
inline fun View.init(block: View.() -> Unit) {
    block()
}

/**
 * 不可见
 */
fun View.invisible() {
    if (this.visibility != View.INVISIBLE) {
        this.visibility = View.INVISIBLE
    }
}

/**
 * 是否可见
 */
inline val View.isVisible: Boolean
    get() = visibility == View.VISIBLE

fun ViewGroup.inflate(@LayoutRes layoutRes: Int): View {
    return LayoutInflater.from(context).inflate(layoutRes, this, false)
}

/**
 * 延迟执行操作
 * @param action 延迟执行的操作
 */
fun View.postDelayed(delayMillis: Int, action: () -> Unit) = postDelayed(action, delayMillis.toLong())
/**
 * @see postDelayed(delayMillis: Int, action: () -> Unit)
 */
fun View.postDelayed(delayMillis: Long, action: () -> Unit) = postDelayed(action, delayMillis)

/**
 * 设置渐变色
 */
fun TextView.setLinearGradientColor(colors: IntArray, gradientPosition: FloatArray) {
    // The gradient width is estimated as textSize times character count, e.g. 20 px text with 5
    // characters spans 100 px. CLAMP holds the end colors past that. gradientPosition must have
    // the same length as colors.
    this.paint.shader = LinearGradient(
        0f, 0f, this.paint.textSize * this.text.length, 0f,
        colors, gradientPosition, Shader.TileMode.CLAMP
    )
    this.postInvalidate()
}

/**
 * 设置View的点击事件， 默认延时时间为600ms
 * 差不多onSingleClick， onThrottleClick
 */
fun <T : View> T.singleClick(time: Long = 600, block: (T) -> Unit) {
    this.setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {
            // 与上次点击间隔不超过time的点击被忽略
            val currentTime = System.currentTimeMillis()
            // The gap must be strictly greater than time. With 600, a click at 1000 then one at
            // 1600 is ignored, and one at 1601 passes. The first click passes because the stored
            // time defaults to 0.
            if (currentTime - lastClickTime > time) {
                lastClickTime = currentTime
                block(this@singleClick)
            }
        }
    })
}

/**
 * 提供apply回调，设置View的点击事件， 默认延时时间为500ms
 * 差不多onSingleClick， onThrottleClick
 */
fun <T : View> T.singleClickApply(time: Long = 500, block: (T) -> Unit): T {
    // Returns the receiver so calls can be chained. Its default of 500 ms differs from
    // singleClick's 600.
    this.singleClick(time, block)
    return this
}

/**
 * 显示
 */
fun View.visible() {
    if (this.visibility != View.VISIBLE) {
        this.visibility = View.VISIBLE
    }
}

/**
 * 显示或隐藏
 */
fun View.visibleOrGone(bool: Boolean) {
    if (bool)
        this.visible()
    else
        this.gone()
}

/**
 * 显示或不可见
 */
fun View.visibleOrInvisible(bool: Boolean) {
    if (bool)
        this.visible()
    else
        this.invisible()
}

/**
 * Stored as a view tag under a fixed integer key. A missing or non-Long tag reads as 0.
 */
inline var <T : View> T.lastClickTime: Long
    set(value) = setTag(1766613352, value)
    get() = getTag(1766613352) as? Long ?: 0
