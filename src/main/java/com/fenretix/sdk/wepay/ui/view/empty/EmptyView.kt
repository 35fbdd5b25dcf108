/*
 * Shows an icon above a message for empty or failed content, inflating its own layout into this
 * RelativeLayout. At construction it reads two icons and a starting message from the EmptyView XML
 * attributes. Callers then change the text with setErrMsg and pick the icon with setErrType, which
 * stores the type and reruns updateIcon.
 */
package com.fenretix.sdk.wepay.ui.view.empty

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.fenretix.sdk.wepay.R
import com.fenretix.sdk.wepay.base.extentions.empty

/**
 * 空视图，统一空数据和网络错误提示
 */
class EmptyView : RelativeLayout {


    // ===========================================================
    // Constants
    // ===========================================================

    companion object {
        /**
         * 你发现的页面空了。
         */
        val TYPE_DEFAULT = 0

        /**
         * 因为网络故障，信息不能正常获取。报网络错误了。
         */
        val TYPE_NET_ERR = 1
    }


    // ===========================================================
    // Fields
    // ===========================================================

    private lateinit var typedArray: TypedArray
    /**
     * Drawn for TYPE_DEFAULT. This icon and netErrIcon must both be set as attributes, because the
     * !! in initAttrs throws when either is absent.
     */
    private lateinit var warnIcon: Drawable
    private lateinit var netErrIcon: Drawable
    private lateinit var msgString: String

    /**
     * Starts at TYPE_DEFAULT, so the first icon shown after inflation is warnIcon.
     */
    private var errType: Int = TYPE_DEFAULT

    private lateinit var icon: ImageView
    private lateinit var msgText: TextView


    // ===========================================================
    // Constructors
    // ===========================================================

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initAttrs(attributeSet)
    }


    // ===========================================================
    // Methods
    // ===========================================================

    private fun initAttrs(attributeSet: AttributeSet?) {
        // Attaching to this view lets the findViewById calls below find iv_ico and tv_message
        // among its children.
        LayoutInflater.from(context).inflate(R.layout.wbx_sdk_layout_message, this, true)
        icon = findViewById<ImageView>(R.id.iv_ico)!!
        msgText = findViewById<TextView>(R.id.tv_message)!!
        if (attributeSet == null) {
            return
        }
        typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.EmptyView)
        warnIcon = typedArray.getDrawable(R.styleable.EmptyView_warnIcon)!!
        netErrIcon = typedArray.getDrawable(R.styleable.EmptyView_netErrIcon)!!
        msgString = typedArray.getString(R.styleable.EmptyView_msgText) ?: String.empty()
        updateIcon()
        msgText.text = msgString
        // Recycled only after every attribute has been read, because the TypedArray must not be
        // used after recycle.
        typedArray.recycle()
    }

    private fun updateIcon() {
        // Only the two constants are matched, so any other type, such as 2, leaves the current
        // image unchanged.
        when (errType) {
            TYPE_DEFAULT -> {
                icon.setImageDrawable(warnIcon)
            }
            TYPE_NET_ERR -> {
                icon.setImageDrawable(netErrIcon)
            }
        }
    }

    /**
     * 设置错误信息
     *
     * @param msg 错误信息的内容。
     */
    fun setErrMsg(msg: String) {
        this.msgString = msg
        // msgString and the text view are written together here, as in initAttrs, so they hold the
        // same message.
        this.msgText.text = msg
    }


    /**
     * 设置错误信息
     *
     * @param msg  错误信息
     * @param type 错误的类型
     */
    fun setErrMsg(msg: String, type: Int) {
        // The text is set first, then the type is stored and the icon is redrawn.
        setErrMsg(msg)
        setErrType(type)
    }

    /**
     * 设置错误的类型
     *
     * @param type 错误的类型。
     */
    fun setErrType(type: Int) {
        this.errType = type
        updateIcon()
    }

}
