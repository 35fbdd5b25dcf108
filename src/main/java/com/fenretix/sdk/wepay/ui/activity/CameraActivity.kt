/*
 * Captures a photo of an ID card side or a bank card in landscape, crops it to an on-screen frame,
 * stores it as a JPEG and sends it Base64-encoded in an OCR request, then returns the recognized
 * fields to the caller through setResult. Control runs from the permission check in setContentView
 * to initCamera and initViews, which size the crop frame and pick the prompt from type. The
 * shutter grabs one preview frame, a worker thread turns it into a cropped bitmap, and the UI
 * switches to the result view. Confirming posts compression and saving to kEhkIoHandler, encoding
 * to the same handler, and the request to kEhkWorkHandler, each waiting on the previous
 * FutureTask; unrecognized results reset the camera view for another try.
 */
package com.fenretix.sdk.wepay.ui.activity

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.YuvImage
import android.graphics.drawable.BitmapDrawable
import android.hardware.Camera
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat

import com.fenretix.sdk.wepay.R
import com.fenretix.sdk.wepay.base.exception.Failure
import com.fenretix.sdk.wepay.base.extentions.fetchAndUseSuspend
import com.fenretix.sdk.wepay.base.extentions.showToast
import com.fenretix.sdk.wepay.base.processor.Either
import com.fenretix.sdk.wepay.constant.FenretixConstants
import com.fenretix.sdk.wepay.core.installer.FenretixContextHelper
import com.fenretix.sdk.wepay.core.meta.KeyMeta
import com.fenretix.sdk.wepay.domain.bean.MerchantStatus
import com.fenretix.sdk.wepay.domain.bean.OcrResultBean
import com.fenretix.sdk.wepay.domain.bo.OcrIdentifyBO
import com.fenretix.sdk.wepay.other.idcardcamera.camera.CameraPreview
import com.fenretix.sdk.wepay.ui.base.SupportBarUI
import com.fenretix.sdk.wepay.utlis.IDCardCamera
import com.fenretix.sdk.wepay.utlis.PLogUtil
import com.fenretix.sdk.wepay.utlis.ImageUtil

import java.io.ByteArrayOutputStream
import java.io.File
import java.util.concurrent.FutureTask

import p.a.y.e.a.s.e.wbx.p.CameraHolder
import p.a.y.e.a.s.e.wbx.p.ClickGuard

/**
 * 身份证拍摄并校验
 */
class CameraActivity : SupportBarUI(), View.OnClickListener {

    /**
     * Absolute path of the saved crop file, set just before the OCR request and returned to the
     * caller under an extra whose key depends on type.
     */
    private var imagePath: String? = null
    /**
     * Sent back under the image_url extra with every successful result.
     */
    private var imageUrl: String? = null

    private var cameraPreview: CameraPreview? = null
    /**
     * Its top, right and bottom edges, together with cropLeft's width, define the crop rectangle
     * used in cropImage.
     */
    private var cropFrame: FrameLayout? = null
    private var flashButton: ImageView? = null
    private var cropImageView: ImageView? = null
    private var optionLayout: View? = null
    private var resultLayout: View? = null
    private var cropContainer: View? = null
    private var optionContainer: FrameLayout? = null
    /**
     * Spacer to the left of the crop frame; its width is the horizontal offset that cropImage adds
     * to the frame's right edge.
     */
    private var cropLeft: View? = null
    /**
     * Limits the manual-permission toast to one per permission result: cleared once the toast is
     * shown and reset to true after the loop ends.
     */
    private var permissionToastShown: Boolean = true
    /**
     * Latest cropped frame shown in cropImageView; the upload reads the bitmap back from that
     * view's drawable, not from this field.
     */
    private var cropBitmap: Bitmap? = null
    /**
     * Prompt for the top label, chosen by type in initViews, cleared by showResultView and put
     * back by showCameraView.
     */
    private var tip: String? = null
    /**
     * Bound to the thread that constructs the activity; used only for the delayed preview reveal,
     * whose callbacks are dropped in onStop and onDestroy.
     */
    private val handler = Handler()
    // 1: 身份证正面, 2: 身份证反面, 3: 银行卡
    private var type: Int = 0

    /**
     * Checks the storage and camera permissions. When all are held, the camera UI is built at
     * once; otherwise the missing ones are requested and setup waits for
     * onRequestPermissionsResult, which finishes the activity if any permission is denied.
     */
    override fun setContentView() {
        val permissions = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
        )
        var rightPermission: Boolean = true
        val needPermission = arrayListOf<String>()

        permissions.forEach {
            if (ActivityCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED) {
                needPermission.add(it)
                rightPermission = false
            }
        }
        if (needPermission.isNotEmpty()) {
            ActivityCompat.requestPermissions(
                this,
                needPermission.toTypedArray(),
                IDCardCamera.PERMISSION_CODE_FIRST
            )
        }

        // Runs only when nothing had to be requested, so initCamera runs once per grant, either
        // here or from onRequestPermissionsResult.
        if (rightPermission) {
            initCamera()
        }
    }

    override fun orientation(): Boolean = false
    /**
     * Looks up the views and sizes the crop frame from the short and long screen sides, so the
     * result is the same whichever orientation the metrics report.
     */
    private fun initViews() {
        cameraPreview = findViewById<View>(R.id.camera_preview) as CameraPreview
        cropContainer = findViewById(R.id.ll_camera_crop_container)
        cropFrame = findViewById<View>(R.id.iv_camera_crop) as FrameLayout
        flashButton = findViewById<View>(R.id.iv_camera_flash) as ImageView
        optionLayout = findViewById(R.id.ll_camera_option)
        resultLayout = findViewById(R.id.ll_camera_result)
        cropImageView = findViewById(R.id.crop_image_view)
        optionContainer = findViewById<View>(R.id.fl_camera_option) as FrameLayout
        cropLeft = findViewById(R.id.view_camera_crop_left)
        val dm = resources.displayMetrics
        val screenWidth = dm.widthPixels.coerceAtMost(dm.heightPixels).toFloat()
        val screenHeight = dm.widthPixels.coerceAtLeast(dm.heightPixels).toFloat()
        // The crop frame is 75:47 wide to high, and its height is three quarters of the short
        // side. On a 1080×2340 screen: crop1Width = 810, crop2Width = 75·810/47 ≈ 1292.6, so the
        // frame is 1292 px wide, and each side column gets (2340 − 1292.6)/2 ≈ 523 px.
        val crop1Width = 0.75f * screenWidth
        val crop2Width = 75F * crop1Width / 47F
        val crop1Params = LinearLayout.LayoutParams(crop2Width.toInt(), LinearLayout.LayoutParams.MATCH_PARENT)
        val crop2Params = LinearLayout.LayoutParams(crop2Width.toInt(), crop1Width.toInt())
        val cropLeftWidth = ((screenHeight - crop2Width) / 2).toInt()
        val actionParams = LinearLayout.LayoutParams(cropLeftWidth, LinearLayout.LayoutParams.MATCH_PARENT)
        // The container takes the frame's width at full height, and the option column takes the
        // leftover width of one side.
        cropContainer?.layoutParams = crop1Params
        cropFrame?.layoutParams = crop2Params
        optionContainer?.layoutParams = actionParams
        // Types other than 1 to 3 leave tip null and show no card outline.
        when (type) {
            1 -> {
                findViewById<View>(R.id.img_positive).visibility = View.VISIBLE
                tip = getString(R.string.positive_tip)
                findViewById<TextView>(R.id.view_camera_crop_top).text = tip
            }
            2 -> {
                tip = getString(R.string.positive_tip)
                findViewById<TextView>(R.id.view_camera_crop_top).text = tip
                findViewById<View>(R.id.img_reverse).visibility = View.VISIBLE
            }
            3 -> {
                tip = getString(R.string.bank_tip)
                findViewById<TextView>(R.id.view_camera_crop_top).text = tip
            }
        }

        // The preview appears after 500 ms; the pending reveal is cancelled if the activity stops
        // first.
        handler.postDelayed({
            cameraPreview?.visibility = View.VISIBLE
        }, 500)
    }

    /**
     * One handler serves the preview, shutter, flash, close and result buttons; the preview and
     * flash listeners are attached only while the activity is resumed.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.camera_preview -> {
                // Tapping the preview refocuses only while its surface still exists.
                cameraPreview?.takeIf { !it.isSurfaceDestroyed }?.focus()
            }
            R.id.iv_camera_close -> {
                finish()
            }
            R.id.iv_camera_take -> {
                // When ClickGuard.check() returns true, the tap is dropped.
                if (ClickGuard.check())
                    return

                // The preview stays disabled until a retry path or cancel re-enables it; the next
                // preview frame is delivered once to takePhotoCallback.
                cameraPreview!!.isEnabled = false
                CameraHolder.camera.setOneShotPreviewCallback(takePhotoCallback())
            }
            R.id.iv_camera_flash -> {
                // Without a flash unit, a toast is shown instead; otherwise the icon follows the
                // state that switchFlashLight returns, with false when there is no preview.
                if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                    val isFlashLightOn = cameraPreview?.switchFlashLight() ?: false
                    flashButton?.setImageResource(
                        if (isFlashLightOn)
                            R.drawable.wbx_sdk_icon_camera_flash_on
                        else
                            R.drawable.wbx_sdk_icon_camera_flash_off
                    )
                } else {
                    showToast(R.string.no_flash, Toast.LENGTH_SHORT)
                }
            }
            R.id.iv_camera_result_ok -> {
                //调用校验
                showLoadingDialog()
                // Reads the cropped bitmap back from cropImageView, compresses it with the limit
                // from FenretixConstants.SizeLimits.maxBytes, decodes those bytes again and saves
                // them under filesDir/images. It yields the file name together with the compressed
                // bytes, and those bytes, not the saved file, are what gets uploaded.
                val task = FutureTask { //图片压缩和存储
                    val drawable = (cropImageView?.drawable as BitmapDrawable)
                    val bitmap = drawable.bitmap
                    val maxBytes = FenretixConstants.SizeLimits.maxBytes
                    val imageBytes: ByteArray = ImageUtil.compressByQuality(bitmap, maxBytes.toInt())
                    // Types 1 to 3 write the cropped JPEG under filesDir/images, and any other type
                    // gives an empty name.
                    val filename = when (type) {
                        1, 2 -> {
                            // Within types 1 and 2, only a type equal to
                            // IDCardCamera.TYPE_IDCARD_BACK gets the back name; the other one gets
                            // the front name.
                            val filename = if (type == IDCardCamera.TYPE_IDCARD_BACK) {
                                "idCardBackCrop.jpg"
                            } else {
                                "idCardFrontCrop.jpg"
                            }
                            val bm = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
                            val imageDir = File(filesDir, "/images/")
                            // File.mkdir creates only the last directory and returns false when it
                            // already exists; the result is not checked.
                            imageDir.mkdir()
                            val imageFile = File(imageDir, filename)
                            ImageUtil.save(bm, imageFile, Bitmap.CompressFormat.JPEG)
                            filename
                        }
                        3 -> {
                            val bm = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
                            val imageDir = File(filesDir, "/images/")
                            imageDir.mkdir()
                            ImageUtil.save(bm, File(imageDir, "idCardBankCrop.jpg"), Bitmap.CompressFormat.JPEG)
                            "idCardBankCrop.jpg"
                        }
                        else -> {
                            ""
                        }
                    }
                    return@FutureTask Pair(filename, imageBytes)
                }
                // Both runnables go to kEhkIoHandler, and the second blocks on task.get() until
                // the first has produced the name and bytes; an exception in the first surfaces
                // there, wrapped in an ExecutionException.
                FenretixContextHelper.kEhkIoHandler.post(task)
                FenretixContextHelper.kEhkIoHandler.post {
                    val (filename, imageBytes) = task.get()
                    val file64 = FutureTask { Base64.encodeToString(imageBytes, Base64.NO_WRAP) }
                    // Encoding is queued as its own FutureTask on the IO handler, and the
                    // work-handler block waits for it through file64.get().
                    FenretixContextHelper.kEhkIoHandler.post(file64)
                    val imageDir = File(filesDir, "/images/")
                    imageDir.mkdir()
                    // With the empty file name from an unknown type, this path is the images
                    // directory itself.
                    val imageFile = File(imageDir, filename)
                    this@CameraActivity.imagePath = imageFile.path
                    FenretixContextHelper.kEhkWorkHandler.post {
                        val fileBase64 = file64.get()
                        // Logs the size in MiB; for example, 524288 bytes are logged as 0.5.
                        PLogUtil.i("上传图片的大小" + (imageBytes.size / 1024f / 1024f))
                        val requestId = KeyMeta.generateRequestId()
                        PLogUtil.i("requestId==$requestId")
                        // Unknown types return from the posted block here, so no request is sent
                        // for them.
                        val idCardType = when (type) {
                            1, 2 -> "IDCARD"
                            3 -> "BANKCARD"
                            else -> return@post
                        }
                        val ocrInfo = OcrIdentifyBO(fileBase64, requestId, "jpg", idCardType)

                        showLoadingDialog()
                        val activity = this@CameraActivity
                        // Runs ocrIdentify through wePayAPI.await and hands the Either to the
                        // lambda: Left goes to handleFailure, and Right is checked for
                        // MerchantStatus.SUCCESS and for the field that the current type needs.
                        fetchAndUseSuspend({wePayAPI.await<OcrResultBean> { s, f -> ocrIdentify(ocrInfo, s, f) }}) {sit: Either<Failure, OcrResultBean> -> sit.either({handleFailure(it)},{
                            handlerLoading(false)
                            if(it.orderStatus == MerchantStatus.SUCCESS){
                                // The front side needs a non-blank idCardNumber; the whole
                                // OcrResultBean is also returned, parcelled in a Bundle under
                                // idNo_front_data.
                                if(!it.idCardNumber.isBlank() && type == IDCardCamera.TYPE_IDCARD_FRONT){//身份证正面扫描成功
                                    val intent = Intent()
                                    intent.putExtra("image_path_portrait_face", imagePath)
                                    intent.putExtra("image_url", imageUrl)
                                    intent.putExtra("image_idNo", it.idCardNumber)
                                    val idNoBundle = Bundle()
                                    idNoBundle.putParcelable("data", it)
                                    intent.putExtra("idNo_front_data", idNoBundle)
                                    setResult(IDCardCamera.RESULT_CODE, intent)
                                    finish()
                                }else if(!it.idCardNumber.isBlank() && type == IDCardCamera.TYPE_IDCARD_BANK){//银行卡扫描成功
                                    val intent = Intent()
                                    intent.putExtra("image_path", imagePath)
                                    intent.putExtra("image_url", imageUrl)
                                    intent.putExtra("card_number", it.idCardNumber)//返回的银行卡卡号
                                    setResult(IDCardCamera.RESULT_CODE, intent)
                                    finish()
                                }else if(!it.period.isBlank() && type == IDCardCamera.TYPE_IDCARD_BACK){//身份证反面照扫描成功
                                    val intent = Intent()
                                    intent.putExtra("image_path_national_emblem", imagePath)
                                    intent.putExtra("image_url", imageUrl)
                                    intent.putExtra("image_id_period", it.period)//返回的有效期
                                    val idNoBundle = Bundle()
                                    idNoBundle.putParcelable("data", it)
                                    intent.putExtra("idNo_back_data", idNoBundle)
                                    setResult(IDCardCamera.RESULT_CODE, intent)
                                    finish()
                                }else{
                                    if(it.period.isBlank() && type == IDCardCamera.TYPE_IDCARD_BACK){//身份证反面照扫描成功,但无有效期信息
                                        // Every retry branch repeats the cancel button's steps: it
                                        // re-enables the preview, re-adds its callback, restarts
                                        // the preview, shows the flash as off and switches back to
                                        // the camera view.
                                        cameraPreview?.isEnabled = true
                                        cameraPreview?.addCallback()
                                        cameraPreview?.startPreview()
                                        flashButton?.setImageResource(R.drawable.wbx_sdk_icon_camera_flash_off)
                                        showCameraView()
                                        activity.showToast("有效期限无法识别，请重新拍照")
                                    }else{
                                        cameraPreview?.isEnabled = true
                                        cameraPreview?.addCallback()
                                        cameraPreview?.startPreview()
                                        flashButton?.setImageResource(R.drawable.wbx_sdk_icon_camera_flash_off)
                                        showCameraView()
                                        activity.showToast(
                                            "系统未成功识别该${if(type == IDCardCamera.TYPE_IDCARD_BANK) "银行卡" else "身份证"}的照片，请重新拍摄")
                                    }
                                }
                            }else{
                                // Any status other than SUCCESS also returns to the camera, with
                                // the same retake prompt.
                                cameraPreview?.isEnabled = true
                                cameraPreview?.addCallback()
                                cameraPreview?.startPreview()
                                flashButton?.setImageResource(R.drawable.wbx_sdk_icon_camera_flash_off)
                                showCameraView()
                                activity.showToast(
                                        "系统未成功识别该${if(type == IDCardCamera.TYPE_IDCARD_BANK) "银行卡" else "身份证"}的照片，请重新拍摄")
                            }
                        } )
                        }
                    }
                }
            }
            // Discards the crop and returns to the live preview, with the flash icon reset to off.
            R.id.iv_camera_result_cancel -> {
                cameraPreview?.isEnabled = true
                cameraPreview?.addCallback()
                cameraPreview?.startPreview()
                flashButton?.setImageResource(R.drawable.wbx_sdk_icon_camera_flash_off)
                showCameraView()
            }
        }
    }

    // 取一帧预览画面，转为位图后裁剪
    private fun takePhotoCallback() = Camera.PreviewCallback { data, camera ->
        val size = camera.parameters.previewSize
        // The preview size is read on the camera callback thread, and the conversion runs on a new
        // thread so that thread is not held. The NV21 frame is encoded to JPEG at quality 100 over
        // its full size, decoded to a bitmap and handed to cropImage.
        Thread {
            val yuvImage = YuvImage(data, ImageFormat.NV21, size.width, size.height, null)
            val out = ByteArrayOutputStream()
            yuvImage.compressToJpeg(Rect(0, 0, size.width, size.height), 100, out)
            val bytes = out.toByteArray()
            val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            cropImage(bitmap)
        }.start()
    }

    // 按裁剪框在预览中的比例裁剪图片
    private fun cropImage(bitmap: Bitmap) {
        // Does nothing when the preview is gone. The edges are taken from view coordinates as
        // fractions of the preview and then scaled to the bitmap. For example, left 523 over a
        // preview width of 2340 ≈ 0.2235, giving x ≈ 429 on a 1920-wide frame; top 135 and bottom
        // 945 over 1080 give 0.125 and 0.875, which are rows 135 to 945 on a 1080-high frame.
        // Bitmap.createBitmap requires the rectangle to have a positive size and to lie inside the
        // frame.
        if (cameraPreview != null) {
            val left = cropLeft!!.width.toFloat()
            val top = cropFrame!!.top.toFloat()
            val right = cropFrame!!.right + left
            val bottom = cropFrame!!.bottom.toFloat()
            val leftProportion = left / cameraPreview!!.width
            val topProportion = top / cameraPreview!!.height
            val rightProportion = right / cameraPreview!!.width
            val bottomProportion = bottom / cameraPreview!!.bottom
            cropBitmap = Bitmap.createBitmap(
                bitmap,
                (bitmap.width * leftProportion).toInt(),
                (bitmap.height * topProportion).toInt(),
                ((rightProportion - leftProportion) * bitmap.width).toInt(),
                ((bottomProportion - topProportion) * bitmap.height).toInt()
            )
            // Views may change only on the main thread, and this method runs on the worker started
            // in takePhotoCallback.
            runOnUiThread {
                cropImageView?.setImageBitmap(cropBitmap)
                showResultView()
            }
        }
    }

    /**
     * When the predicate is true, meaning the window is not full screen, it shows a toast,
     * finishes and returns false; otherwise it returns true.
     */
    private fun checkFullScreen(function: () -> Boolean): Boolean {
        if (function()) {
            Toast.makeText(applicationContext, "拍照暂仅支持全屏模式", Toast.LENGTH_LONG).show()
            finish()
            return false
        }
        return true
    }

    private fun initCamera() {
        // Forces landscape and inflates the layout, then reads take_type before initViews, because
        // the prompt and the outline depend on it.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        setContentView(R.layout.wbx_sdk_activity_camera)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        type = intent.getIntExtra("take_type", 0)
        initViews()
        bindClickListeners()
    }

    /**
     * Close and img_back both finish; the preview and flash listeners are set in onResume instead.
     */
    private fun bindClickListeners() {
        findViewById<View>(R.id.iv_camera_close).setOnClickListener(this)
        findViewById<View>(R.id.iv_camera_take).setOnClickListener(this)
        findViewById<View>(R.id.iv_camera_result_ok).setOnClickListener(this)
        findViewById<View>(R.id.iv_camera_result_cancel).setOnClickListener(this)
        findViewById<View>(R.id.img_back).setOnClickListener {
            finish()
        }
    }

    /**
     * Hides the frame, preview and shutter controls, shows the crop with its confirm and cancel
     * buttons, and clears the prompt.
     */
    private fun showResultView() {
        cropFrame?.visibility = View.GONE
        cameraPreview?.visibility = View.GONE
        optionLayout?.visibility = View.GONE
        cropImageView?.visibility = View.VISIBLE
        resultLayout?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.view_camera_crop_top).text = ""
    }

    /**
     * Mirror of showResultView; it also restores tip and refocuses the camera.
     */
    private fun showCameraView() {
        cropFrame?.visibility = View.VISIBLE
        cameraPreview?.visibility = View.VISIBLE
        optionLayout?.visibility = View.VISIBLE
        cropImageView?.visibility = View.GONE
        resultLayout?.visibility = View.GONE
        findViewById<TextView>(R.id.view_camera_crop_top).text = tip
        cameraPreview?.focus()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // requestWindowFeature must run before any content is set, hence before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)

        checkFullScreen {
            // isInMultiWindowMode and isInPictureInPictureMode exist from API 24, so older
            // versions always count as full screen.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
                    (isInMultiWindowMode || isInPictureInPictureMode)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending 500 ms preview reveal so it cannot run on a destroyed activity.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onMultiWindowModeChanged(
        isInMultiWindowMode: Boolean,
        newConfig: Configuration?) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig)
        // Finishes if the activity enters split-screen while it is open.
        checkFullScreen { isInMultiWindowMode }
    }

    override fun onPause() {
        super.onPause()
        // Taps on the preview and flash are ignored while paused; onResume attaches the listeners
        // again.
        cameraPreview?.setOnClickListener(null)
        flashButton?.setOnClickListener(null)
    }

    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration?
    ) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        // Finishes if the activity switches into picture-in-picture.
        checkFullScreen { isInPictureInPictureMode }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        var rightPermission: Boolean = true
        // grantResults lines up index by index with permissions. A denial for which the system
        // reports no rationale gets the one-time toast, and any denial finishes the activity; an
        // empty permissions array leaves rightPermission true, so initCamera runs.
        permissions.forEachIndexed { index, s ->
            if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, s) && permissionToastShown) {
                    showToast("请手动打开该应用需要的权限", Toast.LENGTH_SHORT)
                    permissionToastShown = false
                }
                rightPermission = false
            }
        }
        permissionToastShown = true
        if (rightPermission) {
            Log.d("onRequestPermission", "onRequestPermissionsResult: 允许所有权限")
            initCamera()
        } else {
            Log.d("onRequestPermission", "onRequestPermissionsResult: 有权限不允许")
            finish()
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Restores the prompt and card type written in onSaveInstanceState.
        tip = savedInstanceState.getString("tip")
        type = savedInstanceState.getInt("type")
    }

    override fun onResume() {
        super.onResume()
        // A preview whose surface has been destroyed ends the activity instead of restarting the
        // camera.
        if (cameraPreview?.isSurfaceDestroyed == true) {
            finish()
            return
        }
        cameraPreview?.setOnClickListener(this)
        flashButton?.setOnClickListener(this)
        if (cameraPreview != null) {
            // The icon follows the boolean that switchFlashLight returns.
            val isFlashLightOn = cameraPreview!!.switchFlashLight()
            flashButton!!.setImageResource(
                if (isFlashLightOn)
                    R.drawable.wbx_sdk_icon_camera_flash_on
                else
                    R.drawable.wbx_sdk_icon_camera_flash_off
            )
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("tip", tip)
        outState.putInt("type", type)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        // Preview start and stop follow the activity's visible lifetime.
        cameraPreview?.onStart()
    }

    override fun onStop() {
        super.onStop()
        cameraPreview?.onStop()
        handler.removeCallbacksAndMessages(null)
    }

}
