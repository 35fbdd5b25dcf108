/*
 * Collects a six-key password from a custom keyboard and hands the whole key sequence to a success
 * callback. The keyboard listener set up in initAttrs vibrates on every key and then deletes,
 * appends or resets. It keeps two stores at the same length: the password field, which gets the
 * first character of each key, and aList, which gets the whole key. When both reach six and a
 * handler is set, the field is cleared, the loading dialog is shown and the keys are passed on
 * joined with semicolons. Calling setPassword with an empty string hides the dialog again.
 */
package com.fenretix.sdk.wepay.ui.view.keyboard


import com.fenretix.sdk.wepay.widget.EhkPasswordEditText
import android.app.AlertDialog
import android.content.Context
import android.content.res.TypedArray
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.fenretix.sdk.wepay.R
import com.fenretix.sdk.wepay.utlis.PLogUtil
import p.a.y.e.a.s.e.wbx.p.DecorationRegistry

/**
 * 密码输入框组件
 */
class FenretixPasswordInputView : RelativeLayout {

    // ===========================================================
    // Fields
    // ===========================================================
    private var successHandler: FenretixPasswordInputSuccessHandler? = null
    private lateinit var viewInstance: View
    private lateinit var typedArray: TypedArray
    private lateinit var msgLabel: TextView
    private lateinit var titleLabel: TextView
    private lateinit var keyboard: KeyboardView
    private lateinit var password: EhkPasswordEditText
    private lateinit var errLabel: TextView
    /**
     * Holds each pressed key's full decKey in order, so entry i matches character i of the
     * password field.
     */
    private val aList = ArrayList<String>()
    /**
     * Created in the constructor after initAttrs. The listener reads it only when a key is
     * pressed, and by then it is set.
     */
    private var mLoadingDialog: AlertDialog? = null


    // ===========================================================
    // Constructors
    // ===========================================================

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initAttrs(attributeSet)
        //加载提示对话框
        mLoadingDialog = DecorationRegistry.createLoadingDialog(context)
    }

    // ===========================================================
    // Methods
    // ===========================================================
    private fun initAttrs(attributeSet: AttributeSet?) {
        //触感反馈
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

        LayoutInflater.from(context).inflate(R.layout.wbx_sdk_layout_password_input, this, true)
        msgLabel = findViewById(R.id.layout_password_label_message)
        titleLabel = findViewById(R.id.layout_password_label_title)
        keyboard = findViewById(R.id.layout_password_keyboard)
        password = findViewById(R.id.layout_password_input_password)
        errLabel = findViewById(R.id.layout_password_label_error)
        // Without attributes the method stops here, so no key listener is attached.
        if (attributeSet == null) {
            return
        }
        typedArray =
            context.theme.obtainStyledAttributes(attributeSet, R.styleable.FenretixPasswordInputView, 0, 0)
        //这里是客户敲击键盘的触发事件
        keyboard.setOnKeyChangeListener(object : KeyChangeListener {
            override fun onKeyChange(view: View?, decKey: String?, key: String?) {
                //在这里加上触感反馈
                touchFeed(vibrator)

                val pwdLen = password.text!!.length

                // Reset rule: once the field or the list holds six, any non-empty key clears both
                // and is itself dropped. For example, with six keys entered and no handler,
                // another key press leaves an empty field. An empty key still falls through to the
                // delete branch.
                if (pwdLen >= 6 || aList.size >= 6) {
                    if (key!!.isNotEmpty()) {
                        //如果再次输入新的值，则上一次的值全部替换
                        aList.clear()
                        password.text!!.clear()
                        return
                    }
                }

                when {
                    //删除键被按下
                    key!!.isEmpty() -> {
                        // An empty key is the delete key. With an empty field it only returns.
                        if (password.text!!.isNotEmpty()) {
                            if (password.text!!.length > 1) {
                                password.text!!.delete(password.text!!.length - 1, password.text!!.length)
                                // After the delete, the text length equals the index of the last
                                // aList entry when aList is the same length as the field. For
                                // example, 4 characters become 3, so removeAt(3) runs.
                                if (aList.size > password.text!!.length) {
                                    aList.removeAt(password.text!!.length)
                                }
                                PLogUtil.d("aList删除：" + aList.size)
                            } else {
                                // With one character left, both stores are cleared at once so they
                                // stay in step.
                                password.text!!.clear()
                                aList.clear()
                            }
                        }
                        return
                    }
                    else -> {
                        // The field shows only the first character of decKey, while aList stores
                        // the whole key. decKey must be non-null.
                        if (password.text!!.length < 6) {
                            password.text!!.append(decKey!!.substring(0, 1))
                            aList.add(decKey)
                            PLogUtil.d("aList添加：" + aList.size)
                        }
                    }
                }

                //当6个密码输完后，触发回调
                if (password.text!!.length == 6 && aList.size == 6) {
                    // Without a handler the six entries stay in place, and the next key press
                    // triggers the reset above.
                    if (successHandler != null) {
                        //清空原来的密码，显示加载框
                        password.text!!.clear()

                        //显示等待对话框
                        showLoadingDialog()
                        PLogUtil.d("aList最终：" + aList.size)
                        // Builds "k1;k2;k3;k4;k5;k6;" from the six entries. The substring below
                        // drops the last character, giving "k1;k2;k3;k4;k5;k6".
                        var buffer = StringBuffer()
                        var iterator = aList.iterator()
                        while (iterator.hasNext()) {
                            val str = iterator.next()
                            buffer.append("$str;")
                        }
                        // viewInstance is lateinit and set only by the two-argument
                        // setOnSuccessHandler; otherwise this view is passed back.
                        val callbackView: View = if (::viewInstance.isInitialized) viewInstance else this@FenretixPasswordInputView
                        successHandler?.onSuccess(callbackView, buffer.toString()
                                .substring(0, buffer.toString().length - 1))

                        // The list is cleared after the callback and the field is already empty,
                        // so the next six keys start a new entry.
                        aList.clear()
                        buffer.setLength(0)
                    }
                }
            }
        })

        typedArray.recycle()
    }

    //显示等待对话框
    private fun showLoadingDialog() {
        // The isShowing check stops a second show call while the dialog is already up.
        if (mLoadingDialog != null && !mLoadingDialog!!.isShowing) {
            mLoadingDialog!!.show()
        }
    }

    //隐藏等待对话框
    private fun hideLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog!!.isShowing) {
            mLoadingDialog!!.dismiss()
        }
    }

    /**
     * 触感反馈
     */
    private fun touchFeed(vibrator: Vibrator) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Gives a 50 ms one-shot vibration, using VibrationEffect on API 26 and newer and the
            // duration overload below that.
            vibrator.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            vibrator.vibrate(50)
        }
    }

    /**
     * 获取消息文本
     *
     * @return 消息文本
     */
    fun getMessageText(): String {
        return msgLabel.text.toString()
    }

    /**
     * 获取输入完毕的密码
     *
     * @return 密码
     */
    fun getPassword(): String {
        // Returns only the first character of each key. Right after a completed entry it returns
        // an empty string, because the field is cleared before the callback.
        return password.text.toString()
    }

    /**
     * 设置错误信息
     *
     * @param txt 错误信息
     */
    fun setErrorText(txt: String) {
        errLabel.text = txt;
    }

    /**
     * 设置消息文本
     *
     * @param txt 消息文本
     */
    fun setMessageText(txt: String) {
        msgLabel.text = txt
    }

    /**
     * 设置当密码输入完毕时触发的回调
     *
     * @param view 回调时传回的视图
     * @param handler 回调
     */
    fun setOnSuccessHandler(view: View, handler: FenretixPasswordInputSuccessHandler) {
        // The named argument selects the one-argument overload, and then the view to pass back is
        // stored.
        setOnSuccessHandler(handler = handler)
        viewInstance = view
    }

    /**
     * 设置当密码输入完毕时触发的回调
     *
     * @param handler 回调
     */
    fun setOnSuccessHandler(handler: FenretixPasswordInputSuccessHandler) {
        successHandler = handler
    }

    /**
     * 设置密码
     *
     * @param pwd 密码
     */
    fun setPassword(pwd: String) {
        // Only the field is changed here and aList keeps its entries. The dialog is hidden only
        // for an empty string.
        password.text!!.clear()

        if (pwd.isEmpty()) {
            //空密码时隐藏等待对话框
            hideLoadingDialog()
            return
        }
        password.text!!.append(pwd)
    }

    /**
     * 设置标题文本
     *
     * @param txt 标题文本
     */
    fun setTitleText(txt: String) {
        titleLabel.text = txt
    }

    /**
     * 给键盘业务分配是钱包ID
     *
     * @param walletId
     */
    fun setWalletId(walletId: String) {
        keyboard.setWalletId(walletId)
    }

}
