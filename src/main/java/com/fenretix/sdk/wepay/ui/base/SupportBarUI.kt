/*
 * Base activity for SDK pages whose toolbar is drawn under a transparent status bar. onCreate sets
 * the window flags, may lock portrait, lets the parent build the content and action bar, then
 * calls the initView and fetchData hooks. initActionBar styles the toolbar from DecorationRegistry
 * entries. It takes the back icon either from the registry style or, for AUTO, from the brightness
 * of the toolbar background. The loading state, kept in bizAccessing, is read by the up-button
 * handler, which may mark the page as not allowing biz access and go back.
 */
package com.fenretix.sdk.wepay.ui.base

import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.ColorUtils

import com.fenretix.sdk.wepay.R
import com.fenretix.common.utils.extentions.AndroidX
import com.fenretix.sdk.wepay.net.bean.ToolBarBackColorStyle
import com.fenretix.sdk.wepay.platform.UI
import com.fenretix.sdk.wepay.platform.decoration.WidgetCate
import com.fenretix.sdk.wepay.platform.decoration.WidgetDecoration
import com.fenretix.sdk.wepay.platform.decoration.impl.WidgetDecorationDelegate

import p.a.y.e.a.s.e.wbx.p.DecorationRegistry
import p.a.y.e.a.s.e.wbx.p.FeatureFlags

abstract class SupportBarUI : UI() {
    /**
     * Time in ms of the last up press that got past the 600 ms debounce in toggleSteps.
     */
    private var prevTime: Long = 0
    /**
     * True while the loading dialog is shown, as last set through handlerLoading.
     */
    private var bizAccessing: Boolean = false
    /**
     * Starts true, and only toggleSteps sets it, to false; nothing here sets it back.
     */
    private var _allowBizAccessing = true
    /**
     * Cache for buttonDecoration, built on first read.
     */
    private var widgetDecorationDelegate: WidgetDecoration? = null
    val allowBizAccessing: Boolean
        get() = _allowBizAccessing

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the window flags are in place before the content view is
        // set.
        setStatusBar()
        // Pages are held in portrait unless they opt out, as the Java layer's pages are (not on
        // 8.0/8.1, which refuse a fixed orientation to translucent pages).
        if (orientation() && Build.VERSION.SDK_INT != Build.VERSION_CODES.O && Build.VERSION.SDK_INT != Build.VERSION_CODES.O_MR1) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // UI.onCreate sets the content view, the action bar and the views.
        super.onCreate(savedInstanceState)
        // These hooks run after super, when the views exist.
        initView(savedInstanceState)
        fetchData()
        // Applies the toolbar top padding again; the result matches initActionBar's call, since
        // padding is set, not added.
        setCompatStatusBarHeight()
    }

    override fun onStop() {
        super.onStop()
        // Hides the loading dialog and, through handlerLoading, clears bizAccessing.
        hideLoadingDialog()
    }

    private fun setActionBarBackImg() {
        supportActionBar?.setHomeAsUpIndicator(DecorationRegistry.toolBarBackColorStyle.indicatorIcon)
    }

    /**
     * Builds a new title-bar delegate on each call; the local name shadows the field, so the
     * cached button delegate is left alone.
     */
    private fun setActionBarBackground() {
        val toolbarDecoration =
            DecorationRegistry.decorations[WidgetCate.TITLE_BAR]
        val widgetDecorationDelegate = WidgetDecorationDelegate(toolbarDecoration)

        findViewById<Toolbar>(R.id.toolbar)?.run {
            background = widgetDecorationDelegate.background
        }
        findViewById<Toolbar>(R.id.toolbar)?.run {
            findViewById<TextView>(R.id.webox_toolbar_name)?.let {
                it.setTextColor(widgetDecorationDelegate.textColor)
            }
        }
    }

    /**
     * The first read wraps the BUTTON decoration and stores it; later reads return that same
     * instance.
     */
    val buttonDecoration: WidgetDecoration
        get() = widgetDecorationDelegate ?: run {
            val widgetDefaultDecoration =
                DecorationRegistry.decorations[WidgetCate.BUTTON]
            WidgetDecorationDelegate(widgetDefaultDecoration).apply {
                widgetDecorationDelegate = this
            }
        }

    override fun initActionBar() {
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
            setDisplayShowTitleEnabled(false)
        }
        // AUTO takes the icon from the toolbar background's brightness; any other style uses its
        // own icon.
        if (DecorationRegistry.toolBarBackColorStyle == ToolBarBackColorStyle.AUTO) {
            setStatusBarColorLight()
        } else {
            setActionBarBackImg()
        }
        setActionBarBackground()
        // Title display is off and the title is empty, so only the webox_toolbar_name view shows
        // text.
        findViewById<Toolbar>(R.id.toolbar)?.title = ""
        setCompatStatusBarHeight()
    }

    override fun onSupportNavigateUp(): Boolean {
        // Runs before the parent's handling, which goes ahead whether or not toggleSteps went
        // back.
        toggleSteps()
        return super.onSupportNavigateUp()
    }

    private fun toggleSteps() {
        // Presses within 600 ms of the last counted one are ignored; for example, taps at 0 and
        // 400 ms count once.
        if (System.currentTimeMillis() - prevTime > 600) {
            prevTime = System.currentTimeMillis()
            // Goes back when the page class is not allowed or no loading dialog is showing, and
            // clears the allow flag before doing so.
            if (!checkAllowedClass() || !bizAccessing) {
                _allowBizAccessing = false
                onBackPressed()
            }
        }
    }

    private fun checkAllowedClass(): Boolean {
        // Matches the runtime class, so each subclass must be listed itself; a listed parent class
        // does not cover it.
        return FeatureFlags.allowedClasses().contains(javaClass)
    }

    open fun initView(savedInstanceState: Bundle?) {

    }

    open fun fetchData() {

    }

    override fun initView() {

    }

    open fun initTitle(actionBar: ActionBar) {}

    /** Whether the page is held in portrait; a page that turns the screen itself answers false. */
    open fun orientation(): Boolean = true

    abstract override fun setContentView()

    private fun setCompatStatusBarHeight() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            // Falls back to 26 dp when the platform status_bar_height dimension is not found.
            var statusBarHeight = AndroidX.dp2px(this, 26F).toInt()
            val resourceId: Int = applicationContext.resources.getIdentifier(
                "status_bar_height", "dimen", "android"
            )
            if (resourceId > 0) {
                statusBarHeight = applicationContext.resources.getDimensionPixelSize(resourceId)
            }
            // Top padding equal to the status bar height keeps toolbar content below the bar the
            // layout extends under; the other sides are reset to 0.
            findViewById<Toolbar>(R.id.toolbar)?.setPadding(0, statusBarHeight, 0, 0)
        }
    }

    private fun setStatusBar() {
        // Up to API 20, only the translucent flag is available.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
            window.attributes.flags =
                window.attributes.flags or WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        } else {
            // 透明状态栏，布局延伸到状态栏下方
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = Color.TRANSPARENT
            window.decorView.apply {
                fitsSystemWindows = true
            }
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
    }

    private fun setStatusBarColorLight() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            findViewById<Toolbar>(R.id.toolbar)?.let {
                // Posted so it runs after layout, when the toolbar has the measured sizes the
                // gradient case needs.
                it.post {
                    val titleBar = findViewById<Toolbar>(R.id.toolbar)
                    // Kept for drawable types other than the three handled, or when the gradient
                    // render fails; a null background skips the whole block.
                    var color = 255
                    titleBar?.background?.let {
                        if (it is ColorDrawable) {
                            color = it.color
                        } else if (it is BitmapDrawable) {
                            var bitmapDrawable = it.bitmap
                            // Samples the left edge at half height.
                            color = bitmapDrawable.getPixel(0, bitmapDrawable.height / 2)
                        } else if (it is GradientDrawable) {
                            var bitmap: Bitmap? = null
                            try {
                                // Throws if the toolbar measured zero width or height; the catch
                                // leaves color unchanged.
                                bitmap = Bitmap.createBitmap(
                                    titleBar.measuredWidth,
                                    titleBar.measuredHeight,
                                    Bitmap.Config.ARGB_8888
                                )
                                val canvas = Canvas(bitmap)
                                it.setBounds(0, 0, canvas.width, canvas.height)
                                it.draw(canvas)
                                color = bitmap.getPixel(0, canvas.height / 2)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            } finally {
                                // Recycled in finally, after its pixel has been read.
                                bitmap?.recycle()
                            }
                        }
                        val luminance = ColorUtils.calculateLuminance(color)
                        // For example, a white ColorDrawable gives luminance 1.0, so the BLACK
                        // icon and dark status icons; a black one gives 0.0, so the WHITE icon and
                        // light status icons.
                        val statusBarColorLight = luminance < 0.5
                        (if (statusBarColorLight) ToolBarBackColorStyle.WHITE else ToolBarBackColorStyle.BLACK).also {
                            supportActionBar?.setHomeAsUpIndicator(it.indicatorIcon)
                        }
                        window.decorView.let {
                            it.systemUiVisibility =
                                (if (statusBarColorLight) 0 else View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) or
                                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        }
                    }
                }
            }
        } else {
            // Below API 23 the background is not sampled.
            supportActionBar?.setHomeAsUpIndicator(ToolBarBackColorStyle.BLACK.indicatorIcon)
        }
    }


    override fun onResume() {
        super.onResume()
    }

    fun hideLoadingDialog() {
        handlerLoading(false)
    }

    fun showLoadingDialog() {
        handlerLoading(true)
    }

    override fun handlerLoading(show: Boolean?) {
        // Null counts as not shown.
        bizAccessing = show ?: false
        super.handlerLoading(show)
    }

}
