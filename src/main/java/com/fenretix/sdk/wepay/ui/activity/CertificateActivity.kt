/*
 * Shows a screen where the user installs or updates a device certificate as one step of a business
 * stream. Setup styles the button and picks the icon and texts by whether evoke's certStatus is
 * UPDATE, and a tap sends an SMS request through wePayAPI. A SUCCESS reply is merged into a copy
 * of the evoke data, dispatched to the stream with MetaData.dispatchToStream, and then reported as
 * success. A back press marks the stream cancelled and reports a user cancel, and
 * goCertificatePage launches the screen with the biz code and stream id as extras.
 */
package com.fenretix.sdk.wepay.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.fenretix.sdk.wepay.R
import com.fenretix.sdk.wepay.base.exception.BizFailure
import com.fenretix.sdk.wepay.base.extentions.fetchAndUseSuspend
import com.fenretix.sdk.wepay.base.extentions.singleClick
import com.fenretix.sdk.wepay.core.biz.UserInfo
import com.fenretix.sdk.wepay.core.meta.CertStatus
import com.fenretix.sdk.wepay.core.meta.FenretixBizCode
import com.fenretix.sdk.wepay.core.meta.MetaData
import com.fenretix.sdk.wepay.core.stream.BizStream
import com.fenretix.sdk.wepay.domain.bean.AuthSmsResultBean
import com.fenretix.sdk.wepay.domain.bean.IsEncryption
import com.fenretix.sdk.wepay.domain.bean.MerchantStatus
import com.fenretix.sdk.wepay.ui.base.SupportBarUI
import com.fenretix.tracker.UserBehaviorTrackService
import p.a.y.e.a.s.e.wbx.p.BizInfo

class CertificateActivity : SupportBarUI() {
    override fun checkBizEvokeBO(biz: BizInfo?): Boolean {
        // The page only runs when evoke carries a plusBean, and authSms later relies on this when
        // it applies !! to plusBean.
        return biz?.evoke?.plusBean != null
    }

    override fun getEnableBizProtection(): Boolean {
        return true
    }

    override fun setContentView() {
        setContentView(R.layout.wbx_sdk_activity_certificate)

        findViewById<Button>(R.id.authentication).apply {
            // buttonDecoration is asserted non-null, so a null value throws here while the layout
            // is being built.
            background = buttonDecoration!!.background
            setTextColor(buttonDecoration!!.textColor)
        }
        // UPDATE relabels the button and status text for an already installed certificate and
        // shows the light icon. Any other status, including a null evoke, keeps the layout's texts
        // and shows the dark icon.
        if (biz.evoke?.certStatus == CertStatus.UPDATE) {
            findViewById<Button>(R.id.authentication).text = "更新证书"
            findViewById<TextView>(R.id.installed).text = "当前设备已安装"
            findViewById<ImageView>(R.id.iv).setImageResource(R.drawable.wbx_sdk_icon_anquan_light)

        }else {
            findViewById<ImageView>(R.id.iv).setImageResource(R.drawable.wbx_sdk_icon_anquan_dark)
        }
        findViewById<Button>(R.id.authentication)
            .singleClick {
                authSms()
            }
    }

    override fun initActionBar() {
        // The toolbar title is changed only for UPDATE, and it is set before super.initActionBar
        // runs.
        biz.evoke?.also {
            if (it.certStatus == CertStatus.UPDATE) {
                findViewById<TextView>(R.id.webox_toolbar_name).text = "数字证书"
            }
        }
        super.initActionBar()
    }

    override fun onBackPressed() {
        // Only the stream state and the listener are touched; super.onBackPressed is not called,
        // so the activity is not finished here.
        bizStream?.state = BizStream.STATE_CANCEL
        handleBizResultListener?.onFailure(
            BizFailure.FinishBizAndBackPrevBizFailure(
                BizFailure.UserHandlerCancel(
                    biz.code,
                    "用户取消了证书安装"
                )
            )
        )

    }

    private fun authSms() {
        // A loading dialog and a tracking point come first, then authSms is awaited with
        // encryption off. A failure is tracked with its cause and handed to handleFailure.
        showLoadingDialog()
        UserBehaviorTrackService.point(biz.code.name, "准备发起证书下发短信请求")
        fetchAndUseSuspend({
            wePayAPI.await<AuthSmsResultBean> { s, f -> authSms(IsEncryption(false), s, f) }
        }) {
            it.either({
                UserBehaviorTrackService.point(biz.code.name, "证书下发短信请求失败",
                    null, null, mutableMapOf("cause" to it.cause))
                handleFailure(it)
            }) {
                // Only a SUCCESS status goes on; any other status ends here with no further
                // action.
                if (MerchantStatus.SUCCESS == it.status) {
                    UserBehaviorTrackService.point(biz.code.name, "证书下发短信请求成功")
                    val userInfo = biz.evoke!!.plusBean!!.userInfo!!
                    val idCard = it.idCardNoDesc
                    val name = it.nameDesc
                    val phone = it.mobileDesc
                    // The phone number is kept from the existing userInfo, while name, mobileDesc
                    // and idCardNoDesc come from the response.
                    val contact = userInfo.phoneNumber
                    val copy = biz.evoke!!.plusBean!!.copy(
                        userInfo = UserInfo(
                            realName = name,
                            mobileDesc = phone,
                            idCardNoDesc = idCard,
                            phoneNumber = contact
                        )
                    )
                    // The new evoke carries the rebuilt plusBean and the response's kaptchaId, and
                    // it is dispatched to this page's stream before the listener is told of
                    // success.
                    MetaData.dispatchToStream(
                        streamId,
                        biz,
                        biz.evoke!!.copy(
                            plusBean = copy,
                            kaptchaId = it.kaptchaId
                        )
                    )
                    handleBizResultListener?.onSuccess()
                }
            }
        }
    }

    companion object {
        fun goCertificatePage(
            context: Context,
            streamId: Int,
            biz: FenretixBizCode
        ) {
            val intent = Intent(context, CertificateActivity::class.java)
            intent.putExtra("KEY_BIZ", biz as Parcelable)
            intent.putExtra("KEY_STREAM_ID", streamId)
            // NEW_TASK allows launching from a non-activity context, and SINGLE_TOP with CLEAR_TOP
            // reuses an existing instance instead of stacking a new one.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
            context.startActivity(intent)
        }
    }
}
