/*
 * Shows the user's identity details and lets them start an ID photo upload. setContentView
 * inflates the layout, wires the photo row's click handler and then calls getUserInfo. getUserInfo
 * shows a loading dialog, awaits realNameInfo through wePayAPI, then either passes the failure to
 * handleFailure or fills the text rows. onNewIntent repeats the request, so an instance brought
 * back by goUserInfoPage's flags shows fresh data. Back press and onDestroy report to the wider
 * business flow through handleBizResultListener and MetaData.
 */
package com.fenretix.sdk.wepay.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.fenretix.sdk.wepay.R
import com.fenretix.sdk.wepay.base.exception.BizFailure
import com.fenretix.sdk.wepay.base.extentions.fetchAndUseSuspend
import com.fenretix.sdk.wepay.base.extentions.lastClickTime
import com.fenretix.sdk.wepay.base.extentions.lock
import com.fenretix.sdk.wepay.core.meta.FenretixBizCode
import com.fenretix.sdk.wepay.core.meta.KeyMeta
import com.fenretix.sdk.wepay.core.meta.MetaData
import com.fenretix.sdk.wepay.domain.bean.UserInfoRequest
import com.fenretix.sdk.wepay.domain.bean.UserInfoResultBean
import com.fenretix.sdk.wepay.ui.base.SupportBarUI
import com.fenretix.tracker.UserBehaviorTrackService
import com.fenretix.sdk.wepay.domain.bean.MerchantStatus
import p.a.y.e.a.s.e.wbx.p.BizInfo
import p.a.y.e.a.s.e.wbx.p.HideApiService
import wbx.core.ServiceLocator
import p.a.y.e.a.s.e.wbx.p.SingleBizTemplate
import kotlin.concurrent.withLock

class UserInfoActivity : SupportBarUI() {
    /**
     * Each call builds its request with a fresh id from KeyMeta.generateRequestId. Tracking points
     * are logged before the request and on each outcome. The loading dialog is hidden here only on
     * the success path; on failure, handleFailure gets the failure and this method does not hide
     * the dialog.
     */
    fun getUserInfo() {
        showLoadingDialog()
        UserBehaviorTrackService.point(biz.code.name, "准备发起用户信息请求")
        fetchAndUseSuspend({ wePayAPI.await<UserInfoResultBean> { s, f -> realNameInfo(UserInfoRequest(KeyMeta.generateRequestId()), s, f) }
        }, {
            it.either({
                                   UserBehaviorTrackService.point(biz.code.name, "用户信息请求失败", null, null, mutableMapOf("cause" to it.cause))
                                   handleFailure(it)
            },{
                it.also {
                    UserBehaviorTrackService.point(biz.code.name, "用户信息请求成功", mutableMapOf("status" to it.status,"idCardPicStatus" to it.idCardPicStatus))
                    hideLoadingDialog()
                    // A reply whose status is not SUCCESS changes no views, so a refresh that gets
                    // such a reply leaves the previously shown values on screen.
                    if(it.status == MerchantStatus.SUCCESS){

                        findViewById<TextView>(R.id.webox_tv_user_info_name).text = it.nameDesc
                        findViewById<TextView>(R.id.webox_tv_user_info_nationality).text = it.nationality
                        // A blank label falls back to the server's own value.
                        findViewById<TextView>(R.id.webox_tv_user_info_papers_type).text = it.idCardType.desc.ifBlank { it.idCardTypeName }
                        findViewById<TextView>(R.id.webox_tv_user_info_id_card_name).text = it.idCardNoDesc
                        // The status text sets the photo row's label and the colour of both the
                        // photo row and the validity row. The two listed server strings are shown
                        // as they are, in black or in the alert colour. Any other value, null
                        // included, shows the upload prompt in grey.
                        when(it.idCardPicStatus){
                            "已上传"->{
                                findViewById<TextView>(R.id.webox_tv_user_info_id_card_photo).text =it.idCardPicStatus
                                findViewById<TextView>(R.id.webox_tv_user_info_id_card_photo).setTextColor(resources.getColor(R.color.black))
                                findViewById<TextView>(R.id.webox_tv_user_info_id_card_period_of_validity).setTextColor(resources.getColor(R.color.black))
                            }
                            "已过期"->{
                                findViewById<TextView>(R.id.webox_tv_user_info_id_card_photo).text =it.idCardPicStatus
                                findViewById<TextView>(R.id.webox_tv_user_info_id_card_photo).setTextColor(resources.getColor(R.color.color_FF504D))
                                findViewById<TextView>(R.id.webox_tv_user_info_id_card_period_of_validity).setTextColor(resources.getColor(R.color.color_FF504D))
                            }
                            else->{
                                findViewById<TextView>(R.id.webox_tv_user_info_id_card_photo).text ="上传身份证照片"
                                findViewById<TextView>(R.id.webox_tv_user_info_id_card_photo).setTextColor(resources.getColor(R.color.color_888888))
                                findViewById<TextView>(R.id.webox_tv_user_info_id_card_period_of_validity).setTextColor(resources.getColor(R.color.color_888888))
                            }
                        }
                        // TextUtils.isEmpty treats null and an empty string alike, so either one
                        // shows the placeholder text instead of an empty row.
                        if(TextUtils.isEmpty(it.idCardValidity)){
                            findViewById<TextView>(R.id.webox_tv_user_info_id_card_period_of_validity).text ="待完善"

                        }else{
                            findViewById<TextView>(R.id.webox_tv_user_info_id_card_period_of_validity).text =it.idCardValidity
                        }
                    }
                }
            })
        })
    }

    /**
     * Accepts the business info only when it is non-null and carries a non-null evoke.
     */
    override fun checkBizEvokeBO(bi: BizInfo?): Boolean = bi?.evoke != null

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        getUserInfo()
    }


    /**
     * Replaces the default back handling. It reports a user cancel, wrapped in
     * FinishBizAndBackPrevBizFailure, to the listener. If no listener is set, nothing is reported.
     */
    override fun onBackPressed() {
        handleBizResultListener?.onFailure(
            BizFailure.FinishBizAndBackPrevBizFailure(
                BizFailure.UserHandlerCancel(
                    biz.code,
                    "用户退出了用户信息页面"
                )
            )
        )
    }

    override fun getEnableBizProtection(): Boolean = true

    override fun initActionBar() {
        super.initActionBar()

        findViewById<TextView>(R.id.webox_toolbar_name).text = "实名认证中心"
    }

    override fun onDestroy() {
        super.onDestroy()

        // 如果没有添加保护，则认为整个业务流程已经彻底结束，移除业务栈
        if (!enableBizProtection) {
            MetaData.removeStream(streamId)
        }
    }

    override fun setContentView() {
        setContentView(R.layout.wbx_sdk_activity_user_info)


        findViewById<TextView>(R.id.webox_tv_user_info_id_card_photo).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                val  currentTimeMillis = System.currentTimeMillis()
                // ignore repeated clicks within 600 ms
                if (currentTimeMillis - v.lastClickTime > 600 || v is Checkable) {
                    // The time is stored only when a click is accepted, so a burst of taps is
                    // measured from the last tap that got through. Checkable views skip the time
                    // window entirely.
                    v.lastClickTime = currentTimeMillis
                    // The allowBizAccessing check and the start of the new business both run while
                    // lock is held, so they are serialized with any other code holding the same
                    // lock.
                    lock.withLock {

                            if (allowBizAccessing) {
                                    // Starts the ID photo business using a copy of this business's
                                    // evoke with noneTokenBiz set. It also registers the current
                                    // biz through addReEvokeBiz.
                                    ServiceLocator.resolve(HideApiService::class.java).start(
                                        SingleBizTemplate(
                                            FenretixBizCode.AUTH_IDCARD_PIC,
                                            biz.evoke!!.copy(noneTokenBiz = true)
                                        ).addReEvokeBiz(
                                            biz
                                        )
                                )

                            }
                        }
                    }
                }
        })

        // The first request runs only after the layout is set, because getUserInfo writes straight
        // into its views.
        getUserInfo()
    }

    companion object {
        /**
         * SINGLE_TOP combined with CLEAR_TOP reuses a running instance, clears any activities
         * above it and delivers the intent to onNewIntent, which fetches the data again. NEW_TASK
         * lets a context that is not an activity start this screen. The cast to Parcelable needs
         * FenretixBizCode to be Parcelable at runtime.
         */
        fun goUserInfoPage(context: Context, stream: Int, biz: FenretixBizCode) {
            Intent(context, UserInfoActivity::class.java)
                .putExtra("KEY_BIZ", biz as Parcelable)
                .putExtra("KEY_STREAM_ID", stream)
                .setFlags(
                    Intent.FLAG_ACTIVITY_SINGLE_TOP or
                    Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .apply(context::startActivity)
        }
    }
}
