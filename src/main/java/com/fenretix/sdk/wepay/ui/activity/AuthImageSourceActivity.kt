/*
 * Shows a bottom panel where the user picks the camera or the photo gallery to capture an ID card
 * side or a bank card; the kind is chosen by the request code passed in the launch intent. The
 * camera choice hands off to IDCardCamera and passes its result straight back to the caller. The
 * gallery choice resolves the picked image to a file path, then compresses and base64-encodes it
 * on the IO handler. The work handler waits for that encoding, builds an OCR request and sends it
 * through the LifecycleDispatcher. A recognised card is returned with IDCardCamera.RESULT_CODE and
 * the matching extras; other outcomes leave the panel open with a toast.
 */
package com.fenretix.sdk.wepay.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton

import com.fenretix.sdk.wepay.R
import com.fenretix.sdk.wepay.base.exception.Failure
import com.fenretix.sdk.wepay.base.extentions.showToast
import com.fenretix.sdk.wepay.base.extentions.fetchAndUseSuspend
import com.fenretix.sdk.wepay.core.installer.FenretixContextHelper
import com.fenretix.sdk.wepay.core.meta.KeyMeta
import com.fenretix.sdk.wepay.core.permission.FenretixPermissionSettings
import com.fenretix.sdk.wepay.core.permission.fenretixRequestPermission
import com.fenretix.sdk.wepay.core.permission.Permission
import com.fenretix.sdk.wepay.domain.bean.MerchantStatus
import com.fenretix.sdk.wepay.domain.bean.OcrIdentify
import com.fenretix.sdk.wepay.domain.bean.OcrResultBean
import com.fenretix.sdk.wepay.domain.bo.OcrIdentifyBO
import com.fenretix.sdk.wepay.utlis.IDCardCamera
import com.fenretix.sdk.wepay.utlis.ImageUtil
import com.fenretix.sdk.wepay.utlis.RealPathFromUriUtils
import com.fenretix.tracker.UserBehaviorTrackService

import java.util.concurrent.Callable
import java.util.concurrent.FutureTask

import p.a.y.e.a.s.e.wbx.p.LoadingHelper
import p.a.y.e.a.s.e.wbx.p.LifecycleDispatcher

class AuthImageSourceActivity : Activity() {

    /**
     * Read from the launch intent on every access, with -1 when the extra is missing; it picks the
     * button title, the OCR type and which result extras are sent back.
     */
    private val requestCode get() = intent.getIntExtra("KEY_REQUEST_CODE", -1)

    /**
     * Path of the image picked from the gallery; set in processImage before encoding starts and
     * returned to the caller in the result extras.
     */
    private var mImagePath: String = ""
    private val repository = LifecycleDispatcher()

    /**
     * Finishes with RESULT_CANCELED and no data.
     */
    fun onCancel(view: View) {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /**
     * Opens the camera with the same request code this activity was launched with, so
     * onActivityResult can spot the camera's reply by that code.
     */
    fun onUseCamera(view: View) {
        IDCardCamera.create(this).openCamera(requestCode)
    }

    /**
     * Stops with a toast when external storage is not mounted, since the gallery pick and the
     * later file path read depend on it.
     */
    fun onSelectPhoto(view: View) {
        if (Environment.MEDIA_MOUNTED != Environment.getExternalStorageState()) {
            showToast("存储器未挂载，无法选择照片")
            return
        }

        // The gallery is opened only on grant, with the local request code 3113 that
        // onActivityResult checks. A lasting denial also opens the permission settings.
        fenretixRequestPermission(
            Permission.WRITE_EXTERNAL_STORAGE, onGrant = {
                val getAlbum = Intent(Intent.ACTION_PICK)
                getAlbum.data = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                getAlbum.type = "image/*"
                startActivityForResult(getAlbum, 3113)
            }, onDenied = { showToast(it.denied, Toast.LENGTH_SHORT) },
            onNever = {
                showToast(it.never, Toast.LENGTH_SHORT)
                FenretixPermissionSettings.goGrant(applicationContext)
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wbx_sdk_activity_auth_image_source)
        // Builds the camera button title as the scan prefix followed by the card name.
        val builder = StringBuilder().append(getString(R.string.wbx_sdk_scan1))

        // Request code 3 scans a bank card, every other one an ID card
        val string = if (requestCode == IDCardCamera.TYPE_IDCARD_BANK) {
            getString(R.string.wbx_sdk_bank_card) ?: getString(R.string.wbx_sdk_id_card_no)
        } else {
            getString(R.string.wbx_sdk_id_card_no)
        }
        builder.append(string)

        findViewById<AppCompatButton>(R.id.use_camera).text = builder
    }

    override fun onStart() {
        super.onStart()
        // Sets the window to full width, wrapped height and bottom gravity.
        window.attributes.width = MATCH_PARENT
        window.attributes.height = WRAP_CONTENT
        window.attributes.gravity = Gravity.BOTTOM
    }

    override fun onStop() {
        super.onStop()
        // Clears any loading indicator tied to this activity when it stops.
        LoadingHelper.onDestroyActivity(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A reply under the launch request code comes from IDCardCamera; its result code and data
        // are passed on unchanged, then the activity finishes.
        if (requestCode == this.requestCode) {
            setResult(resultCode, data)
            finish()
        }
        // The gallery reply has no result-code check. A null intent or a null URI ends here and
        // shows nothing.
        if (requestCode == 3113) {
            val selectedImage = data?.data
            if (null != selectedImage) {
                //这个照片的绝对路径
                processImage(RealPathFromUriUtils.getRealPathFromUri(this, selectedImage))
            }
        }
    }

    /**
     * 压缩图片转入base64后进行图片的OCR识别
     */
    private fun processImage(path: String?) {
        // A null or blank path from the URI lookup ends here with a toast, and no encoding task is
        // posted.
        if (path == null || path.isBlank()) {
            showToast("不能读取到正确的图片")
            return
        }

        mImagePath = path
        val taskBase64 = FutureTask(Callable {
            //压缩后的图片
            return@Callable ImageUtil.imageToBase64(ImageUtil.compressImage(mImagePath))
        })

        // The encoding runs on the IO handler. The work handler's get() blocks that thread until
        // the base64 string is ready.
        FenretixContextHelper.kEhkIoHandler.post(taskBase64)
        FenretixContextHelper.kEhkWorkHandler.post(Runnable {
            val base64Image = taskBase64.get()
            // Codes 1 and 2 map to IDCARD and 3 maps to BANKCARD. Any other code, such as -1 from
            // a missing extra, returns with no request and no toast.
            val type = when (requestCode) {
                1,
                2 -> "IDCARD"
                3 -> "BANKCARD"
                else -> return@Runnable
            }
            ocrIdCard(OcrIdentify(base64Image, KeyMeta.generateRequestId(), "jpg", type))
        })
    }

    /**
     * 调用识别系统根据照片拿到相应的数据
     */
    private fun ocrIdCard(request: OcrIdentify) {
        // A blank encoding result stops here, before the loading indicator is shown.
        if (request.imageBase64.isNullOrBlank()) {
            showToast("图片解析出现问题，请重新选择图片")
            return
        }
        LoadingHelper.showLoading(this@AuthImageSourceActivity)
        UserBehaviorTrackService.point("准备发起上传银行卡或身份证请求")
        fetchAndUseSuspend({
            return@fetchAndUseSuspend repository.await<OcrResultBean> { s, f ->
                ocrIdentify(OcrIdentifyBO(request.imageBase64, request.requestId, request.suffix, request.type), s, f)
            }
        }) { sit ->
            sit.either({ failure: Failure ->
                UserBehaviorTrackService.point(null, "上传银行卡或身份证请求失败", null, null, mutableMapOf("cause" to failure.cause))
                // On failure the indicator is hidden and the failure cause is shown. The activity
                // stays open so the user can try again.
                LoadingHelper.hideLoading(this@AuthImageSourceActivity)
                showToast(failure.cause)
            }) {
                // 关闭载入界面
                LoadingHelper.hideLoading(this@AuthImageSourceActivity)
                // Any order status other than SUCCESS takes the same retry message as an
                // unrecognised image.
                if (it.orderStatus == MerchantStatus.SUCCESS) {
                    UserBehaviorTrackService.point("上传银行卡或身份证请求成功")
                    // Branches are checked in order. Front and bank need a non-blank idCardNumber;
                    // back needs a non-blank period. For example, a back-side scan with a blank
                    // period reaches the fourth branch and only shows a toast.
                    when {
                        !it.idCardNumber.isNullOrBlank() &&
                                requestCode == IDCardCamera.TYPE_IDCARD_FRONT -> {
                            setResult(IDCardCamera.RESULT_CODE, Intent().apply {
                                putExtra("image_path_portrait_face", mImagePath)
                                putExtra("image_idNo", it.idCardNumber)
                                putExtra("idNo_front_data", Bundle().apply { putParcelable("data", it) })
                            })
                            finish()
                        }
                        // For a bank card, the number is read from the idCardNumber field and
                        // returned as card_number.
                        !it.idCardNumber.isNullOrBlank() &&
                                requestCode == IDCardCamera.TYPE_IDCARD_BANK -> {
                            setResult(IDCardCamera.RESULT_CODE, Intent().apply {
                                putExtra("image_path", mImagePath)
                                putExtra("card_number", it.idCardNumber)
                            })
                            finish()
                        }
                        !it.period.isNullOrBlank() &&
                                requestCode == IDCardCamera.TYPE_IDCARD_BACK -> {
                            setResult(IDCardCamera.RESULT_CODE, Intent().apply {
                                putExtra("image_path_national_emblem", mImagePath)
                                putExtra("image_id_period", it.period)
                                putExtra("idNo_back_data", Bundle().apply { putParcelable("data", it) })
                            })
                            finish()
                        }
                        it.period.isNullOrBlank() &&
                                requestCode == IDCardCamera.TYPE_IDCARD_BACK -> {
                            showToast("有效期限无法识别，请重新拍照")
                        }
                        else -> {
                            // Reached when a front or bank scan has a blank idCardNumber, or when
                            // the request code matches none of the three types.
                            val result =
                                if (requestCode == IDCardCamera.TYPE_IDCARD_BANK) "银行卡" else "身份证"
                            UserBehaviorTrackService.point("系统未成功识别该${result}的照片，请重新拍摄")
                            showToast("系统未成功识别该${result}的照片，请重新拍摄")
                        }
                    }
                } else {
                    val result =
                        if (requestCode == IDCardCamera.TYPE_IDCARD_BANK) "银行卡" else "身份证"
                    UserBehaviorTrackService.point("系统未成功识别该${result}的照片，请重新拍摄")
                    showToast("系统未成功识别该${result}的照片，请重新拍摄")
                }
            }
        }
    }

    companion object {

        /**
         * description: 打开相册相机页面
         */
        fun goAuthImageSourcePage(
            activity: Activity,
            requestCode: Int
        ) {
            // The request code is used both as the intent extra and as the startActivityForResult
            // code. The caller therefore gets the result under its own code, and this activity can
            // match the camera's reply.
            val intent = Intent(activity, AuthImageSourceActivity::class.java)
            intent.putExtra("KEY_REQUEST_CODE", requestCode)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
