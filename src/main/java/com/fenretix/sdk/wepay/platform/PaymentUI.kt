/*
 * Drives the payment sheet of an Activity, from choosing a payment method through entering a
 * password, scanning a face or confirming an SMS code, to sending the payment request. On start it
 * reads the account and card list held in biz.evoke. It picks the card to show and sets
 * kaptchaPayType, which decides both the layout and the submit path. Each user choice is written
 * back as a fresh copy of biz.evoke through MetaData.dispatchToStream. It then reaches
 * evokePaymentService, left to subclasses, which ends in payment() or submitKaptcha() and their
 * result handlers. The selected pay type and card id sit in companion fields, so every PaymentUI
 * instance in the process shares them.
 */
package com.fenretix.sdk.wepay.platform

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenretix.sdk.wepay.R
import com.fenretix.sdk.wepay.base.exception.BizFailure
import com.fenretix.sdk.wepay.base.exception.Failure
import com.fenretix.sdk.wepay.base.extentions.*
import com.fenretix.sdk.wepay.base.processor.Either
import com.fenretix.sdk.wepay.core.installer.FenretixContextHelper
import com.fenretix.sdk.wepay.core.meta.CheckPasswordType
import com.fenretix.sdk.wepay.core.meta.FenretixBizCode
import com.fenretix.sdk.wepay.core.meta.Evoke
import com.fenretix.sdk.wepay.core.meta.KaptchaPayType
import com.fenretix.sdk.wepay.core.meta.KeyMeta
import com.fenretix.sdk.wepay.core.meta.MetaData
import com.fenretix.sdk.wepay.core.permission.FenretixPermissionSettings
import com.fenretix.sdk.wepay.core.permission.Permission
import com.fenretix.sdk.wepay.core.permission.fenretixRequestPermission
import com.fenretix.sdk.wepay.domain.bean.CardBean
import com.fenretix.sdk.wepay.domain.bean.CardType
import com.fenretix.sdk.wepay.domain.bean.KaptchaReq
import com.fenretix.sdk.wepay.domain.bean.PaymentResultBean
import com.fenretix.sdk.wepay.domain.bean.QueryBindCardByTokenBean
import com.fenretix.sdk.wepay.domain.bean.SubmitKaptchaBean
import com.fenretix.sdk.wepay.domain.bo.CheckoutCounterBO
import com.fenretix.sdk.wepay.domain.bean.QueryBindCardReq
import com.fenretix.sdk.wepay.domain.bean.TransferPayType
import com.fenretix.sdk.wepay.features.liveness.FaceResultDialog
import com.fenretix.sdk.wepay.features.payment.ForcePasswordPaymentActivity
import com.fenretix.sdk.wepay.features.payment.ForceScanFacePaymentActivity
import com.fenretix.sdk.wepay.features.payment.OptionalPaymentActivity
import com.fenretix.sdk.wepay.net.bean.PayAuthType
import com.fenretix.sdk.wepay.other.liveness.silent.WbxSilentLivenessDialog
import com.fenretix.sdk.wepay.platform.decoration.WidgetCate
import com.fenretix.sdk.wepay.platform.decoration.WidgetDecoration
import com.fenretix.sdk.wepay.platform.decoration.impl.WidgetDecorationDelegate
import com.fenretix.sdk.wepay.ui.adapter.ChooseCardListAdapter
import com.fenretix.sdk.wepay.ui.view.keyboard.KeyChangeListener
import com.fenretix.sdk.wepay.utlis.ImageUtil
import com.fenretix.sdk.wepay.widget.EhkPasswordEditText
import com.fenretix.tracker.UserBehaviorTrackService
import kotlinx.android.synthetic.main.wbx_sdk_activity_payment.*
import p.a.y.e.a.s.e.wbx.p.BindCardStream
import p.a.y.e.a.s.e.wbx.p.BizAcceptor
import p.a.y.e.a.s.e.wbx.p.BizInfo
import p.a.y.e.a.s.e.wbx.p.ConfirmDialogHelper
import p.a.y.e.a.s.e.wbx.p.DecorationRegistry
import p.a.y.e.a.s.e.wbx.p.EvokeMerger
import p.a.y.e.a.s.e.wbx.p.HideApiService
import p.a.y.e.a.s.e.wbx.p.ScreenMetrics
import wbx.core.ServiceLocator
import java.util.LinkedHashMap
import java.util.concurrent.FutureTask
import java.util.regex.Pattern
import kotlin.properties.Delegates

/**
 * Abstract screen that concrete payment activities extend. Subclasses supply paymentMode and
 * evokePaymentService, and may turn off the bank-card check through skipValidBankCard. It listens
 * to the number keyboard, to the card list adapter, to SMS results from ConfirmDialogHelper and to
 * clipboard changes.
 */
abstract class PaymentUI : InvisibleUI(), KeyChangeListener,
    BizAcceptor, ChooseCardListAdapter.OnItemClickListener, ConfirmDialogHelper.OnSmsResultListener,
    ClipboardManager.OnPrimaryClipChangedListener {

    /**
     * Companion state lives for the whole process, not for one screen, so a selection made on one
     * payment screen is still seen by the next instance.
     */
    companion object {
        private const val SILENT_LIVENESS_REQUEST_CODE = 100
        /**
         * Pay type of the current selection. setPaymentMethodLabel and
         * startPaymentCardListOutAnimWrapper write it, and the key handler, the face callback and
         * isValidBankCard read it.
         */
        var lastPaymentTypeCache: TransferPayType = TransferPayType.BALANCE
        /**
         * Bound card id of the current selection. It is set blank when balance is selected, and a
         * blank id with BANK_CARD selected blocks password entry.
         */
        var bindCardIdCache: String = String.empty()
    }

    /**
     * 各业务上次选中的卡
     */
    private val lastPosMap: MutableMap<FenretixBizCode, CardBean?> = LinkedHashMap()

    /**
     * Created only when the layout enters KAPTCHA_AUTH. It is torn down before any other layout is
     * shown, on an SMS result and in onDestroy.
     */
    private var mSmsHelper: ConfirmDialogHelper? = null

    /**
     * Popup that shows a received SMS code. It is dismissed on layout changes, after a successful
     * code submit and in onDestroy.
     */
    internal var mSmsTipWindow: SmsTipWindow? = null
    /**
     * Dialog dismissed each time the screen starts and each time the layout is switched by
     * kaptchaPayType.
     */
    internal var broadcastSmsDialog: Alert2ChooseDialog? = null

    /**
     * Popup with a transparent background that shows one SMS code. Tapping anywhere on its content
     * hands that same code to click.
     */
    class SmsTipWindow(
        context: Context,
        smsCode: String,
        click: (String) -> Unit = {}
    ) : PopupWindow(context) {
        private val smsCodeTv: TextView

        init {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.wbx_sdk_popup_sms_tip, null)
            contentView = view
            // A non-null background drawable is set so the popup has a transparent backdrop around
            // its content.
            setBackgroundDrawable(
                ColorDrawable(
                    ContextCompat.getColor(
                        context,
                        android.R.color.transparent
                    )
                )
            )

            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT

            // The code text is fixed at construction, so a new code needs a new window.
            smsCodeTv = view.findViewById(R.id.smsCodeTv) as TextView
            smsCodeTv.text = smsCode
            // singleClick is set on the whole inflated view, not just the text, so any tap on the
            // popup counts.
            view.singleClick {
                click(smsCode)
            }
        }
    }

    enum class PaymentMethodJumpType {
        PAYMENT, BIND_BANK_CARD
    }

    /**
     * Each animator field is non-null only while its animation runs, and the start methods use
     * that to ignore calls made during a run.
     */
    private var keyboardAnim: Animator? = null

    private var paymentAlertTopInOutAnim: Animator? = null

    private var initPaymentAlertAnim: Animator? = null

    private var paymentCardListAnim: Animator? = null

    private var widgetDecorationDelegate: WidgetDecoration? = null

    /**
     * Set true when a usable or remembered card was found for the label, false when the label
     * offers to add a card.
     */
    private var hasPaymentCard = false

    /**短信验证码支付的当前阶段*/
    internal var kaptchaPayType: KaptchaPayType = KaptchaPayType.DEFAULT

    /**键盘逐位输入的密码键值*/
    private val pwdKeyList: MutableList<String> = mutableListOf()

    /**
     * The veto lambda always returns true, so every assignment is accepted. The value is the
     * vertical offset the sheet moves between, with 0f as its resting place.
     */
    private var paymentAlertTranslationY: Float by Delegates.vetoable(0f) { _prop, _old, _new ->
        true
    }

    /**
     * True while the card list is shown or entering. onBackPressed reads it to decide whether back
     * should close the list.
     */
    private var enablePaymentCardList: Boolean by Delegates.vetoable(false) { _prop, old, new ->
        true
    }

    /**
     * One list instance shared with the adapter. It is refilled in place rather than replaced.
     */
    private val paymentCardList: MutableList<CardBean> = mutableListOf()
    internal var alert2ChooseDialog: Alert2ChooseDialog? = null
    private val vibrator: Vibrator by lazy {
        getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }

    /**
     * Becomes BIND_BANK_CARD when no usable card exists, and then checkPaymentMethodJumpType
     * blocks key input, the list switch and the face flow.
     */
    private var paymentMethodJumpType: PaymentMethodJumpType = PaymentMethodJumpType.PAYMENT

    /**
     * The clipboard listener is added only in the KAPTCHA_AUTH layout and removed in
     * showLayoutByPayAuthType and onDestroy.
     */
    internal val mClipboardManager: ClipboardManager by lazy {
        getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    }

    override fun setContentView() {
        setContentView(R.layout.wbx_sdk_activity_payment)
    }

    /**
     * Lets onStart skip the card reload on the first start, because initView has just shown the
     * data already in biz.evoke.
     */
    private var isInit = true
    override fun onStart() {
        super.onStart()

        // On any later start (back from adding a card, for example) the cards are fetched again
        // with the cache bypassed.
        if (!isInit) {
            getAllCardListData(false) {}
        }
        // A negative translationY means the sheet was pushed up for the card list, so the list is
        // slid back out.
        if (paymentAlertLayout.translationY < 0) {
            startPaymentCardListOutAnim()
        }

        isInit = false

        // Liveness results reach this screen only between onStart and onStop. Each stop clears the
        // holder so a stopped screen gets no callback.
        WbxSilentLivenessDialog.CallbackHolder.resultCallback = this

        broadcastSmsDialog?.dismiss()
    }

    override fun onStop() {
        super.onStop()
        WbxSilentLivenessDialog.CallbackHolder.resultCallback = null
    }

    override fun initView() {

        keyboardView.setWalletId(KeyMeta.walletId)

        // The card list starts one screen width to the right, which is the point its slide-in
        // animation starts from.
        paymentCardListLayout.translationX = ScreenMetrics.getScreenWidth(this).toFloat()

        paymentCardRecyclerView.layoutManager =
            LinearLayoutManager(
                this,
                RecyclerView.VERTICAL,
                false
            )

        // The list height is 48% of the screen height. On a screen 2000 px tall that is (2000 *
        // 0.48).toInt() = 960 px.
        paymentCardRecyclerView.layoutParams =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (resources.displayMetrics.heightPixels * 0.48).toInt()
            )

        // The adapter holds the same paymentCardList instance that
        // injectPaymentCardListAdapterData refills.
        paymentCardRecyclerView.adapter = ChooseCardListAdapter().also { it ->
            it.collection = paymentCardList
        }

        // Runs before the labels are set, but the animation itself is posted, so it starts only
        // after layout.
        initPaymentAlertAnim()

        paymentCardListLayout.invisible()

        paymentAlertLayout.invalidate()

        amountLabel.text = "¥ ${biz.evoke.plusBean.accountInfo.amount}"
        feeLabel.text = "¥ ${biz.evoke.plusBean.accountInfo.feeAmount.toAmount()}"
        setPaymentTypeLabel()
        setPaymentMethodLabel()
        setFeeLayoutByBizType()
        // setPaymentMethodLabel has to run first, because it sets the kaptchaPayType this layout
        // choice depends on. The keyboard slides up once the layout is ready.
        showLayoutByPayAuthTypeCompat(paymentMode) {
            showKeyboardAnim()
        }

        closeBtn.singleClick {
            hideKeyboardAnim()
            evokeBackPressed()
        }
        // Opening the list is refused when no usable card exists, unless the biz is
        // VALIDATE_PASSWORD.
        switchPaymentMethodBtn.singleClick {
            if (!checkPaymentMethodJumpType()) {
                return@singleClick
            }
            enablePaymentCardList = true
            startPaymentCardListInOutAnim(true, {}, {})
        }

        closePaymentCardListLayoutBtn.singleClick {
            startPaymentCardListOutAnim({}, {})
        }

        addCardBtn.singleClick {
            toAddCard(true, true)
        }
    }

    /**
     * Returns false and shows a long toast only when the screen is in BIND_BANK_CARD state and the
     * biz is not VALIDATE_PASSWORD. In every other case it returns true.
     */
    private fun checkPaymentMethodJumpType(): Boolean {
        if (paymentMethodJumpType != PaymentMethodJumpType.PAYMENT && biz.code != FenretixBizCode.VALIDATE_PASSWORD) {
            showToast(R.string.wbx_sdk_please_bind_bank_card2, Toast.LENGTH_LONG)
            return false
        }
        return true
    }

    /**
     * Loads the cards for this token and paymentMode, using the cache first unless useCacheFirst
     * is false. On success it merges the new balance, credit flag and card list into a copy of
     * accountInfo, refreshes the label and the list, and then runs body. Failures go to
     * handleFailure, and body is not run.
     */
    private fun getAllCardListData(useCacheFirst: Boolean = true, body: () -> Unit = {}) {
        MetaData.getAllCardList(
            biz.evoke.token,
            biz.evoke.plusBean.accountInfo.balance,
            paymentMode,
            this,
            true,
            useCacheFirst,
            { list, balance, isSupportCredit ->
                val info = biz.evoke.plusBean.accountInfo.copy(
                    balance = balance,
                    supportCredit = isSupportCredit,
                    cardList = list
                )
                // biz.evoke is replaced with a copy rather than changed in place, so the label
                // code that follows reads the new account info.
                biz.evoke = biz.evoke.copy(
                    plusBean = biz.evoke.plusBean.copy(
                        accountInfo = info
                    )
                )

                setPaymentMethodLabel()

                injectPaymentCardListAdapterData()

                body()
            }, {
                handleFailure(it)
            })
    }

    /**
     * Clears and refills the shared list from the current accountInfo, then assigns it to the
     * adapter again.
     */
    private fun injectPaymentCardListAdapterData() {
        paymentCardList.clear()
        paymentCardList.addAll(biz.evoke.plusBean.accountInfo.cardList)

        // Assigning the collection again is what tells the adapter to redraw, since the list
        // object itself stays the same.
        getAdapter()?.collection = paymentCardList
    }

    /**
     * The fee row shows only for WITHHOLDING with a fee other than exactly 0.0. Every other biz
     * hides it.
     */
    private fun setFeeLayoutByBizType() {
        feeLayout.visibleOrGone(
            FenretixBizCode.WITHHOLDING == biz.code &&
                    biz.evoke.plusBean.accountInfo.feeAmount != 0.0
        )
    }

    /**
     * ONLINEPAY and APP_PAY show order text taken from paymentInfo, the other known codes show a
     * fixed string, and unknown codes show an empty label.
     */
    private fun setPaymentTypeLabel() {
        paymentTypeLabel.text = when (biz.code) {
            FenretixBizCode.RECHARGE -> getString(R.string.wbx_sdk_recharge)
            FenretixBizCode.TRANSFER -> getString(R.string.wbx_sdk_transfer)
            FenretixBizCode.WITHHOLDING -> getString(R.string.wbx_sdk_withdraw)
            FenretixBizCode.REDPACKET -> getString(R.string.wbx_sdk_red_envelopes)
            FenretixBizCode.ONLINEPAY -> biz.evoke.plusBean.paymentInfo.productInfo
            FenretixBizCode.APP_PAY -> biz.evoke.plusBean.paymentInfo.appPayOrderInfo
            else -> ""
        }

        // WITHHOLDING titles the list as the receiving card; every other biz titles it as pay type.
        val res = when (biz.code) {
            FenretixBizCode.WITHHOLDING -> R.string.wbx_sdk_receiving_bank_card
            else -> R.string.wbx_sdk_pay_type
        }

        listTitle.setText(res)

        paymentMethodTitle.setText(res)
    }

    /**
     * Handles one keyboard key, at most six characters. An empty decKey means delete. Otherwise
     * decKey is stored in the DEFAULT mode and key in the SMS modes. When the sixth key lands, the
     * entry is joined, written into paymentInfo.password and sent.
     */
    override fun onKeyChange(view: View, decKey: String?, key: String?) {
        if (!checkPaymentMethodJumpType()) {
            return
        }
        touchFeed()

        // Null keys become empty strings, so a null decKey is handled as a delete.
        val decKey = decKey.orEmpty()
        val key = key.orEmpty()

        val min = 0

        val max = 6

        val pwdText = passwordEdit.text

        /**已经输入的密码长度*/
        val pwdLength = { pwdText?.length ?: min }

        // && binds tighter than ||, so the branch runs when there is room for another key or when
        // the key is a delete. A full entry that gets a non-delete key falls to the else branch
        // and is cleared.
        if (pwdLength() < max && pwdKeyList.size < max || decKey.isEmpty()) {
            if (!skipValidBankCard && !isValidBankCard()) {
                return
            }

            // With more than one character, only the last one is removed from both the text and
            // the key list. With exactly one, both are cleared. An empty field ignores the delete.
            if (decKey.isEmpty()) {
                if (pwdText.isNullOrBlank().not()) {
                    //check if has deleted all password
                    val isLast = pwdLength() > min.inc()
                    if (isLast) {
                        pwdKeyList.removeAt(pwdLength().dec())
                        pwdText?.delete(pwdLength().dec(), pwdLength())
                    } else {
                        pwdText?.clear()
                        pwdKeyList.clear()
                    }

                }

                return
            }

            // A delete has already returned, so reaching here means a key to append. Only the
            // first character of that key is shown in the field, while the whole key is kept in
            // pwdKeyList.
            if (pwdLength() < max) {

                // Repeats the bank-card check for subclasses that set skipValidBankCard, so a bank
                // card with no id still cannot take input.
                if (TransferPayType.BANK_CARD == lastPaymentTypeCache
                    && TextUtils.isEmpty(bindCardIdCache)
                ) {
                    applicationContext.showToast("请选择支付方式")
                    return
                }

                if (kaptchaPayType == KaptchaPayType.DEFAULT) {
                    pwdText?.append(decKey.substring(min, min.inc()))
                    pwdKeyList.add(decKey)
                } else {
                    pwdText?.append(key.substring(min, min.inc()))
                    pwdKeyList.add(key)
                }

            }

            // Submits only when both the shown text and the key list hold six entries.
            if (pwdLength() == max && pwdKeyList.size == max) {

                hideKeyboardAnim()

                //密码提交
                val buffer = buildString {
                    pwdKeyList.forEach {
                        val mValue = if (kaptchaPayType == KaptchaPayType.DEFAULT) {
                            "$it;"
                        } else {
                            it
                        }
                        append(mValue)
                    }
                }

                // In DEFAULT mode each key is followed by ";", and the trailing ";" is cut off.
                // Keys a,b,c,d,e,f give "a;b;c;d;e;f;" of length 12, and substring(0, 11) keeps
                // "a;b;c;d;e;f". In SMS modes the keys join with nothing, so 1,2,3,4,5,6 gives
                // "123456".
                val index = buffer.length.minus(
                    if (kaptchaPayType == KaptchaPayType.DEFAULT) {
                        1
                    } else {
                        0
                    }
                )

                val md5Pwd = buffer.substring(min, index)

                // The joined value travels in paymentInfo.password together with the cached pay
                // type and card id. payment() and submitKaptcha() read it back from biz.evoke.
                MetaData.dispatchToStream(
                    streamId, biz, biz.evoke.copy(
                        payMode = paymentMode,
                        plusBean = biz.evoke.plusBean.copy(
                            paymentInfo = biz.evoke.plusBean.paymentInfo.copy(
                                payType = lastPaymentTypeCache,
                                password = md5Pwd,
                                bindCardId = bindCardIdCache
                            )
                        )
                    )
                )

                // Loading is shown before the subclass submit starts. The branches of payment()
                // and submitKaptcha() shown here turn it off again.
                handlerLoading(true)

                /*main payment logic*/
                evokePaymentService()

                // The field and the key list are cleared right after the submit starts, so the
                // next entry starts from zero.
                pwdText?.clear()
                pwdKeyList.clear()
            }

        } else {
            // Reached only with a full entry and a non-delete key. The whole entry is dropped.
            pwdKeyList.clear()
            pwdText?.clear()
        }
    }

    /**
     * Watches the clipboard while the KAPTCHA_AUTH layout is active. It takes the text of the
     * first clip item, or "" when there is none.
     */
    override fun onPrimaryClipChanged() {
        val clipText = mClipboardManager.primaryClip
            ?.getItemAt(0)
            ?.text
            ?.toString() ?: ""
        // Matches exactly six digits with no digit on either side. "code 123456." yields "123456",
        // while "1234567" yields nothing. Only the first match is used.
        val mPattern = Pattern.compile("(?<![0-9])([0-9]{6})(?![0-9])")
        var sms: String? = null
        val matcher = mPattern.matcher(clipText)
        if (matcher.find()) {
            sms = matcher.group()
        }

        if (!TextUtils.isEmpty(sms)) {
            onSmsResult(sms!!)
        }
    }

    /**
     * A 50 ms buzz on each accepted key. API 26 and above use VibrationEffect, and older versions
     * use the long overload.
     */
    private fun touchFeed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            vibrator.vibrate(50)
        }

    }

    /**
     * Dismisses dialogs and popups, cancels every running animator and unhooks the listeners so
     * nothing calls back into this finished Activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        alert2ChooseDialog?.dismiss()
        vibrator.cancel()

        // The adapter is not owned by this method, so its listener reference is cleared by hand.
        getAdapter()?.onItemClickListener = null

        paymentAlertTopInOutAnim?.cancel()
        keyboardAnim?.cancel()
        initPaymentAlertAnim?.cancel()
        paymentCardListAnim?.cancel()
        mSmsTipWindow?.dismiss()
        mSmsHelper?.onDestroy()
        mClipboardManager.removePrimaryClipChangedListener(this)
    }

    /**
     * The card-list selection relaunches this screen through its Launcher, which lands here. The
     * cards are fetched again without the cache, and setPaymentMethodLabel then picks up the
     * remembered card.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        getAllCardListData(false) {

        }
    }

    /**
     * Returns null if the RecyclerView holds some other adapter or none.
     */
    private fun getAdapter(): ChooseCardListAdapter? {
        return (paymentCardRecyclerView.adapter as? ChooseCardListAdapter)
    }

    /**
     * super is not called, so back never closes the screen here. It only hides the keyboard and,
     * when the card list is open, slides the list out and clears the adapter listener.
     */
    override fun onBackPressed() {
        hideKeyboardAnim()
        if (enablePaymentCardList) {
            startPaymentCardListOutAnim({
                getAdapter()?.onItemClickListener = null
            })
        }
    }

    /**
     * The close button: the user leaves the payment, so the biz's service is told of the cancel
     * and the page closes.
     */
    private fun evokeBackPressed() {
        handleBizResultListener?.onFailure(
            BizFailure.BackPrevBizFailure(BizFailure.UserHandlerCancel(biz.code, "用户取消了"))
        )
        finish()
    }

    /**
     * Returns early when the field is set. The entry animation is posted so it runs after
     * paymentAlertLayout has been measured.
     */
    private fun initPaymentAlertAnim() {
        if (initPaymentAlertAnim.isNonNull()) return

        paymentAlertLayout.post {
            startPaymentAlertLayoutTopAnim(true, {}, {})
        }

    }

    /**
     * Builds a translationY animator and forwards its start and end events to the given lambdas.
     * The caller sets timing and starts it.
     */
    private fun newTranslationYAnim(
        target: View,
        values: FloatArray,
        start: (Animator) -> Unit = {},
        end: (Animator) -> Unit = {}
    ): ObjectAnimator {
        return ObjectAnimator.ofFloat(
            target,
            "translationY",
            *values
        ).apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    start(animation)
                }

                override fun onAnimationEnd(animation: Animator) {
                    end(animation)
                }
            })
        }
    }

    /**
     * Moves the sheet and the card list together. Entering first shifts the sheet vertically and
     * then slides the list in from the right edge. Leaving does the same steps in reverse order.
     */
    private fun startPaymentCardListInOutAnim(
        listEnter: Boolean,
        start: () -> Unit = {},
        end: () -> Unit = {}
    ) {

        // A call made while a list animation runs is ignored, and its start and end lambdas are
        // never called.
        if (paymentCardListAnim?.isRunning == true) {
            return
        }

        // Set before the animation rather than at its end, so back pressed mid-animation already
        // sees the new state.
        enablePaymentCardList = listEnter

        // Entering moves the sheet from 0f to paymentAlertTranslationY, and leaving moves it back
        // to 0f.
        val pcValues =
            if (listEnter) floatArrayOf(0f, paymentAlertTranslationY) else floatArrayOf(
                paymentAlertTranslationY,
                0f
            )

        val cbValues =
            if (listEnter) floatArrayOf(
                ScreenMetrics.getScreenWidth(this).toFloat(),
                0f
            ) else floatArrayOf(0f, ScreenMetrics.getScreenWidth(this).toFloat())

        // playSequentially runs the two steps one after the other. The 150 ms duration set below
        // applies to each child, so a full move takes about 300 ms.
        AnimatorSet().apply {
            if (listEnter) {
                playSequentially(
                    ObjectAnimator.ofFloat(
                        paymentAlertLayout,
                        "translationY",
                        *pcValues
                    ),
                    ObjectAnimator.ofFloat(
                        paymentCardListLayout,
                        "translationX",
                        *cbValues
                    )
                )
            } else {
                playSequentially(
                    ObjectAnimator.ofFloat(
                        paymentCardListLayout,
                        "translationX",
                        *cbValues
                    ),
                    ObjectAnimator.ofFloat(
                        paymentAlertLayout,
                        "translationY",
                        *pcValues
                    )
                )
            }
            duration = 150
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    start()
                    // The running set is stored here, which makes the isRunning guard at the top
                    // apply while it plays.
                    this@PaymentUI.paymentCardListAnim = animation
                    // The list is made visible at the start of both directions, so after a leave
                    // it stays visible but off-screen to the right.
                    paymentCardListLayout.visible()
                }

                override fun onAnimationEnd(animation: Animator?) {
                    animation?.removeAllListeners()
                    end()
                    this@PaymentUI.paymentCardListAnim = null
                }
            })
            start()
        }
    }

    fun startPaymentCardListInAnim(start: () -> Unit = {}, end: () -> Unit = {}) {
        startPaymentCardListInOutAnim(true, start, end)
    }

    fun startPaymentCardListOutAnim(start: () -> Unit = {}, end: () -> Unit = {}) {
        startPaymentCardListInOutAnim(false, start, end)
    }

    /**
     * Shows or hides the sheet vertically over 250 ms. Entering puts the window shadow in place at
     * once. Leaving clears the window background and fades a shadow-to-transparent color animation
     * alongside the slide.
     */
    private fun startPaymentAlertLayoutTopAnim(
        pageIn: Boolean,
        start: () -> Unit = {},
        end: () -> Unit = {}
    ) {

        // A second call during a run is dropped, together with its start and end lambdas.
        if (paymentAlertTopInOutAnim?.isRunning == true) {
            return
        }

        AnimatorSet().apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    paymentAlertTopInOutAnim = animation
                    start()
                }

                override fun onAnimationEnd(animation: Animator?) {
                    animation?.removeAllListeners()
                    paymentAlertTopInOutAnim = null
                    end()
                }
            })

            val backgroundColorValues =
                if (pageIn) intArrayOf(
                    Color.TRANSPARENT,
                    getShadowColor().color
                ) else intArrayOf(
                    getShadowColor().color,
                    Color.TRANSPARENT
                )

            val values = if (pageIn) {
                floatArrayOf(
                    paymentAlertTranslationY,
                    0f
                )
            } else {
                floatArrayOf(
                    0f,
                    paymentAlertTranslationY
                )
            }

            // The start position is set before the animator starts, so the first frame does not
            // jump from wherever the layout was.
            paymentAlertLayout.translationY =
                if (pageIn) paymentAlertTranslationY else 0f

            val animP2 = ObjectAnimator.ofFloat(
                paymentAlertLayout,
                "translationY",
                *values
            ).apply {
                interpolator = AccelerateDecelerateInterpolator()
                duration = 250
            }

            // Entering plays only the slide. Leaving plays the color and the slide together, so
            // both finish at once.
            if (pageIn) {
                window.decorView.setBackgroundColor(getShadowColor().color)
                play(animP2)
            } else {
                window.decorView.setBackgroundColor(Color.TRANSPARENT)
                playTogether(
                    newBackgroundColorAnim(*backgroundColorValues),
                    animP2
                )
            }

            start()
        }
    }

    /**默认方式先申请权限再进入人脸识别，需短信验证时直接发起支付*/
    fun grantFacePermissionToSilentLivenessPage() {
        if (!checkPaymentMethodJumpType()) {
            return
        }
        when (kaptchaPayType) {
            KaptchaPayType.DEFAULT -> {
                handlerLoading(true)
                // Storage and camera are requested before the liveness page opens. Loading stays
                // on until one of the three outcomes: granted, denied or permanently denied.
                fenretixRequestPermission(
                    arrayListOf(
                        Permission.READ_EXTERNAL_STORAGE,
                        Permission.CAMERA
                    ),
                    {
                        startActivity(Intent(this, WbxSilentLivenessDialog::class.java))
                        handlerLoading(false)
                    },
                    {
                        handlerLoading(false)
                        applicationContext.showToast(it.denied, Toast.LENGTH_SHORT)
                    },
                    {
                        handlerLoading(false)
                        applicationContext.showToast(it.never, Toast.LENGTH_SHORT)
                        FenretixPermissionSettings.goGrant(this)
                    }
                )
            }
            // In KAPTCHA_AUTH the request is made at once, without a face scan. KAPTCHA_COFIRM
            // does nothing here.
            KaptchaPayType.KAPTCHA_AUTH -> {
                payment()
            }
            else -> {

            }
        }

    }

    /**
     * Result of the silent liveness page. SUCCESS turns the image into a payment. FAIL and
     * INIT_FAIL offer a retry. Any other status brings the sheet back. Null arguments are read as
     * empty strings.
     */
    override fun callback(status: String?, errorMessage: String?, path: String?) {
        paymentAlertLayout.invalidate()
        // Loading is switched on before the status is checked. Each branch below either keeps it
        // on for the payment or turns it off.
        handlerLoading(true)
        val status = status.orEmpty()
        val errorMessage = errorMessage.orEmpty()
        val path = path.orEmpty()

        when {
            status == "SUCCESS" -> {
                // The image is encoded on the work handler, and the result is then handed to the
                // main handler. A blank result or an encoding error is treated as a failed capture
                // and offers a retry.
                FenretixContextHelper.kEhkWorkHandler.post {
                val base64 = try {
                    ImageUtil.imageToBase64(path)
                } catch (e: Exception) {
                    String.empty()
                }
                FenretixContextHelper.mainHandler.post {
                    if (base64.isNotBlank()) {
                        MetaData.dispatchToStream(
                            streamId, biz, biz.evoke.copy(
                                payMode = paymentMode,
                                plusBean = biz.evoke.plusBean.copy(
                                    paymentInfo = biz.evoke.plusBean.paymentInfo.copy(
                                        payType = lastPaymentTypeCache,
                                        password = base64,
                                        bindCardId = bindCardIdCache
                                    )
                                )
                            )
                        )
                        evokePaymentService()
                    } else {
                        handlerLoading(false)
                        paymentAlertLayout.visible()
                        showTryAgainScanFaceDialog("人脸图片获取失败")
                    }
                }
                }
            }
            // The retry dialog shows the error message from the liveness page, which may be empty.
            status == "FAIL" || status == "INIT_FAIL" -> {
                handlerLoading(false)
                showTryAgainScanFaceDialog(errorMessage)
            }
            else -> {
                // The sheet is shown again and slid in on the UI thread, so the user can choose
                // another way to pay.
                paymentAlertLayout.visible()
                handlerLoading(false)
                runOnUiThread {
                    startPaymentAlertLayoutTopInAnim(end = {})
                }
            }
        }
    }

    /**
     * Both buttons run the permission and liveness flow again. Only reopen dismisses the dialog
     * itself.
     */
    fun showTryAgainScanFaceDialog(msg: String, msg2: String = String.empty()) {
        //重新扫脸
        FaceResultDialog(this, msg, msg2).run {
            // Cancel starts the scan again as well, so closing this dialog does not end the face
            // flow.
            onCancelCallback = {
                grantFacePermissionToSilentLivenessPage()
            }
            onReopenScanFaceCallback = {
                grantFacePermissionToSilentLivenessPage()
                dismiss()
            }
            show()
        }
    }

    /**
     * Only a BANK_CARD selection with a blank card id fails, and it shows a toast. Balance always
     * passes.
     */
    fun isValidBankCard(): Boolean {
        if (
            (TransferPayType.BANK_CARD == lastPaymentTypeCache
                    && bindCardIdCache.isBlank())
        ) {
            this.showToast("请选择支付方式")
            return false
        }
        return true
    }

    /**
     * Decides which method the label shows and stores it as the current selection. It also sets
     * kaptchaPayType, paymentMethodJumpType and hasPaymentCard, which later layout and submit
     * steps depend on.
     */
    fun setPaymentMethodLabel() {
        paymentMethodLayout.visibleOrGone(biz.evoke.plusBean.accountInfo.onlySupportBalance.not())

        val cardList =
            biz.evoke.plusBean.accountInfo.cardList

        // The default is the first usable entry in cardList, which may itself be a balance entry.
        var primaryCard = cardList.firstOrNull {
            it.usable
        }
        // Uses the card remembered for the current stream's biz code, or UNKNOWN when there is no
        // stream.
        val selectCard = lastPosMap[(bizStream?.bizCode ?: FenretixBizCode.UNKNOWN)]

        // The remembered card wins only if a card with the same id is still in the fresh list and
        // is usable. Its own copy is used, carrying the needKaptcha set at selection time.
        if (selectCard != null
            && cardList.firstOrNull { it.id == selectCard.id }?.usable == true
        ) {
            primaryCard = selectCard
        }

        if (primaryCard != null) {
            paymentMethodJumpType =
                PaymentMethodJumpType.PAYMENT
            // Balance clears the card id. A card stores its id. Either way the choice is written
            // back through dispatchToStream, so a later payment uses the label's selection.
            when (primaryCard.bankCardType) {
                CardType.BALANCE -> {
                    lastPaymentTypeCache = TransferPayType.BALANCE
                    bindCardIdCache = String.empty()
                    val evoke = biz.evoke.copy(
                        payMode = paymentMode,
                        plusBean = biz.evoke.plusBean.copy(
                            paymentInfo = biz.evoke.plusBean.paymentInfo.copy(
                                payType = lastPaymentTypeCache,
                                bindCardId = String.empty()
                            )
                        )
                    )

                    MetaData.dispatchToStream(streamId, biz, evoke)

                    val surplus =
                        biz.evoke.plusBean.accountInfo.balance

                    paymentMethodLabel.text = getString(R.string.wbx_sdk_balance) + " (" +
                            getString(R.string.wbx_sdk_surplus) +
                            " ¥" + surplus + ")"

                    bankCardIcon.setImage(primaryCard.bankLogoUrl, R.drawable.wbx_sdk_icon_card)
                    kaptchaPayType =
                        KaptchaPayType.DEFAULT
                }
                else -> {
                    bindCardIdCache = primaryCard.id
                    lastPaymentTypeCache = TransferPayType.BANK_CARD

                    val evoke = biz.evoke.copy(
                        payMode = paymentMode,
                        plusBean = biz.evoke.plusBean.copy(
                            paymentInfo = biz.evoke.plusBean.paymentInfo.copy(
                                payType = lastPaymentTypeCache,
                                bindCardId = primaryCard.id
                            )
                        )
                    )

                    MetaData.dispatchToStream(streamId, biz, evoke)

                    val isCreditCard =
                        if (primaryCard.bankCardType == CardType.CREDIT_CARD) {
                            getString(R.string.wbx_sdk_credit_card)
                        } else {
                            getString(R.string.wbx_sdk_debit_card)
                        }

                    // Shows the last four characters of the number, so "6222001234" gives "1234".
                    // A blank number shows nothing.
                    val cardNumberDesc =
                        primaryCard.bankCardNumber.takeIf { it.isNotBlank() }
                            ?.let { it.substring(it.length.minus(4)) }
                            .orEmpty()

                    paymentMethodLabel.text =
                        "${primaryCard.bankName}${isCreditCard}(${cardNumberDesc}" + ")"

                    bankCardIcon.setImage(primaryCard.bankLogoUrl, R.drawable.wbx_sdk_icon_card)

                    // SMS verification applies only when the card asks for it and the biz is one
                    // of these four. WITHHOLDING and ONLINEPAY always stay DEFAULT.
                    val payValid =
                        biz.code == FenretixBizCode.APP_PAY
                                || biz.code == FenretixBizCode.RECHARGE || biz.code == FenretixBizCode.REDPACKET
                                || biz.code == FenretixBizCode.TRANSFER

                    kaptchaPayType = if (primaryCard.needKaptcha && payValid) {
                        KaptchaPayType.KAPTCHA_AUTH
                    } else {
                        KaptchaPayType.DEFAULT
                    }

                    // phoneTv sits in the SMS confirm layout. It is filled here so it already
                    // holds the card's mobile when that layout appears.
                    phoneTv.text = "已发送到手机号：${primaryCard.mobile}"
                }
            }

            hasPaymentCard = true

            paymentMethodLabel.setTextColor(
                ContextCompat.getColor(
                    this@PaymentUI,
                    android.R.color.black
                )
            )

        } else {
            // With no usable card the screen switches to add-card state.
            // checkPaymentMethodJumpType then blocks the key, list and face paths outside
            // VALIDATE_PASSWORD.
            kaptchaPayType =
                KaptchaPayType.DEFAULT
            paymentMethodJumpType =
                PaymentMethodJumpType.BIND_BANK_CARD
            hasPaymentCard = false

            // The label turns into a blue add-card prompt with no bank icon.
            paymentMethodLabel.setTextColor(Color.parseColor("#4B89FF"))
            bankCardIcon.setImageResource(0)
            paymentMethodLabel.setText(R.string.wbx_sdk_add_car)
        }

    }

    /**
     * Builds the checkout body from biz.evoke, chooses the endpoint by biz code and sends it off
     * the main thread through fetchAndUseSuspend. Failures go to handleFailure, and success goes
     * to the payment result handler chain.
     */
    internal fun payment() {
        // KAPTCHA_AUTH takes precedence over payMode. The FORCE_ modes are sent under their plain
        // names. In face mode the stored password field carries the liveness image as facePhoto.
        val pw: CheckoutCounterBO? = when {
            kaptchaPayType == KaptchaPayType.KAPTCHA_AUTH -> {
                CheckoutCounterBO(
                    biz.evoke.token,
                    biz.evoke.plusBean.paymentInfo.bindCardId,
                    biz.evoke.plusBean.paymentInfo.payType.type,
                    kaptchaPayType.name,
                    String.empty()
                )
            }
            biz.evoke.payMode == PayAuthType.PAY_PASSWORD
                    || biz.evoke.payMode == PayAuthType.FORCE_PAY_PASSWORD -> {
                CheckoutCounterBO(
                    biz.evoke.token,
                    biz.evoke.plusBean.paymentInfo.bindCardId,
                    biz.evoke.plusBean.paymentInfo.payType.type,
                    PayAuthType.PAY_PASSWORD.name,
                    biz.evoke.plusBean.paymentInfo.password
                )
            }
            biz.evoke.payMode == PayAuthType.FACE_SCAN
                    || biz.evoke.payMode == PayAuthType.FORCE_FACE_SCAN -> {
                CheckoutCounterBO(
                    biz.evoke.token,
                    biz.evoke.plusBean.paymentInfo.bindCardId,
                    biz.evoke.plusBean.paymentInfo.payType.type,
                    PayAuthType.FACE_SCAN.name,
                    String.empty()
                ).copy(mapOf("facePhoto" to biz.evoke.plusBean.paymentInfo.password))
            }
            else -> {
                null
            }
        }
        // A payMode with no matching branch reports NotSupportPaymentModel to the biz listener and
        // ends loading, and nothing is sent.
        if (pw.isNull()) {
            handleBizResultListener?.onFailure(
                BizFailure.NotSupportPaymentModel(
                    biz.code,
                    biz.evoke.payMode.name
                )
            )
            handlerLoading(false)
            return
        }

        // Names each biz only for the tracking points before and after the request.
        val bizCname = when (biz.code) {
            FenretixBizCode.RECHARGE -> "充值请求"
            FenretixBizCode.TRANSFER -> "转账请求"
            FenretixBizCode.WITHHOLDING -> "提现请求"
            FenretixBizCode.REDPACKET -> "红包请求"
            FenretixBizCode.ONLINEPAY -> "订单支付请求"
            FenretixBizCode.APP_PAY -> "境内支付请求"
            else -> "未找到相关业务"
        }

        // Tracks the moment just before the request. The point after the result uses the bare
        // bizCname.
        UserBehaviorTrackService.point(
            biz.code.name,
            "准备发起$bizCname"
        )

        handlerLoading(true)

        // The first lambda runs the await call. The second gets the Either result and turns
        // loading off before handling it.
        fetchAndUseSuspend({
            when (biz.code) {
                FenretixBizCode.RECHARGE -> {
                    // Deposit and withdraw send a blank paymentModel (the pay type); the other
                    // endpoints keep the selected one.
                    wePayAPI.await<PaymentResultBean> { s, f -> deposit(pw!!.copy(mapOf("paymentModel" to String.empty())), s, f) }
                }
                FenretixBizCode.TRANSFER -> {
                    wePayAPI.await<PaymentResultBean> { s, f -> transfer(pw!!, s, f) }
                }
                FenretixBizCode.WITHHOLDING -> {
                    wePayAPI.await<PaymentResultBean> { s, f -> withdraw(pw!!.copy(mapOf("paymentModel" to String.empty())), s, f) }
                }
                FenretixBizCode.REDPACKET -> {
                    wePayAPI.await<PaymentResultBean> { s, f -> redEnvelope(pw!!, s, f) }
                }
                FenretixBizCode.ONLINEPAY -> {
                    wePayAPI.await<PaymentResultBean> { s, f -> onlinePayConfirm(pw!!, s, f) }
                }
                FenretixBizCode.APP_PAY -> {
                    wePayAPI.await<PaymentResultBean> { s, f -> onAppPayConfirm(pw!!, s, f) }
                }
                else -> Either.Left(Failure.NotFoundBusinessIDError())
            }
        }, { result ->
            handlerLoading(false)
            // Tracked once for each result, whether it failed or succeeded.
            UserBehaviorTrackService.point(biz.code.name, bizCname)
            result.either({ failure ->
                handleFailure(failure)
            }, PaymentResultBeanHandler(PaymentResultHandler(this, bizCname)))
        })
    }

    /**
     * Sends the SMS code to the biz's code-submit endpoint. The code travels in
     * paymentInfo.password, set by the SMS keyboard entry or by onSmsResult.
     */
    internal fun submitKaptcha() {
        // The request is built before the call, so it holds the code as it was when this method
        // started.
        val req = KaptchaReq(biz.evoke.token, biz.evoke.plusBean.paymentInfo.password)
        val bizCname = when (biz.code) {
            FenretixBizCode.RECHARGE -> "充值提交短验码请求"
            FenretixBizCode.TRANSFER -> "转账提交短验码请求"
            FenretixBizCode.REDPACKET -> "红包提交短验码请求"
            FenretixBizCode.APP_PAY -> "境内收单支付提交短验码请求"
            else -> "未找到相关业务"
        }

        fetchAndUseSuspend({
            // WITHHOLDING and ONLINEPAY have no SMS endpoint and end as NotFoundBusinessIDError.
            when (biz.code) {
                FenretixBizCode.RECHARGE -> {
                    wePayAPI.await<SubmitKaptchaBean> { s, f -> rechargeSubmitKaptcha(req, s, f) }
                }
                FenretixBizCode.TRANSFER -> {
                    wePayAPI.await<SubmitKaptchaBean> { s, f -> transferSubmitKaptcha(req, s, f) }
                }
                FenretixBizCode.REDPACKET -> {
                    wePayAPI.await<SubmitKaptchaBean> { s, f -> redpacketSubmitKaptcha(req, s, f) }
                }
                FenretixBizCode.APP_PAY -> {
                    wePayAPI.await<SubmitKaptchaBean> { s, f -> apppaySubmitKaptcha(req, s, f) }
                }
                else -> Either.Left(Failure.NotFoundBusinessIDError())
            }
        }, { kaptchaResult ->
            handlerLoading(false)
            UserBehaviorTrackService.point(biz.code.name, bizCname)
            // On success the SMS popup is closed on the UI thread before the result handler runs.
            kaptchaResult.either({ failure ->
                handleFailure(failure)
            }, {
                runOnUiThread {
                    mSmsTipWindow?.dismiss()
                }
                SubmitKaptchaResultHandler(this, bizCname).invoke(kaptchaResult)
            })
        })
    }

    /**
     * Starts the bind-card flow from this screen. kaptchaId carries a call code that decides
     * whether credit cards are allowed, and the result of the flow comes back to this screen
     * class.
     */
    internal fun toAddCard(isPaymentModeList: Boolean = false, useCode121: Boolean = false) {
        val streamCode = bizStream?.bizCode
        // The code is 121 when the stream's biz is APP_PAY or useCode121 is set. With no stream at
        // all it is always 100. The add-card button passes useCode121 = true, so it always gets
        // 121.
        val callCode = if (streamCode != null
            && (streamCode == FenretixBizCode.APP_PAY || useCode121)
        ) {
            121
        } else {
            100
        }

        // Code 121 forces supportCredit to true. Code 100 keeps the account's own flag.
        val isHasCredit = if (callCode == 121) true else biz.evoke.plusBean.accountInfo.supportCredit

        val evokePlusBean = biz.evoke.plusBean.copy(
            accountInfo = biz.evoke.plusBean.accountInfo.copy(
                supportCredit = isHasCredit,
                openPaymentCardList = isPaymentModeList
            )
        )

        // The bind-card stream is started through a service found at run time in ServiceLocator.
        val hideApiService = ServiceLocator.resolve(HideApiService::class.java)

        val evoke = biz.evoke.copy(
            kaptchaId = callCode.toString(),
            payMode = paymentMode,
            plusBean = evokePlusBean,
            noneTokenBiz = true,
            checkPwdType = CheckPasswordType.BIND_BANK_CARD
        )

        /**新型业务，首先经[BindCardStream]执行*/
        val stream = BindCardStream(evoke)
        // bizInfo keeps the original biz code and an evoke merged from an empty one with the
        // current evoke flagged as token-less.
        stream.bizInfo = BizInfo(
            biz.code,
            EvokeMerger.merge(Evoke.empty(), biz.evoke.copy(noneTokenBiz = true)),
            null,
            null
        )
        // Records which screen class the bind-card flow came from.
        stream.enterPage = this@PaymentUI.javaClass

        hideApiService.start(stream)
    }

    /**窗口支付入口*/
    internal abstract fun evokePaymentService()

    /**
     * The auth mode this screen was opened for. It is written into every evoke this class
     * dispatches and drives the layout choice.
     */
    internal abstract val paymentMode: PayAuthType

    /**
     * When true, only the inline BANK_CARD check in onKeyChange guards key input.
     */
    open val skipValidBankCard: Boolean
        get() = false

    /**
     * Builds the button decoration from the BUTTON registry entry on first use and returns the
     * stored one after that.
     */
    fun getButtonDecoration() =
        widgetDecorationDelegate
            ?: run {
                widgetDecorationDelegate = WidgetDecorationDelegate(
                    DecorationRegistry.decorations[WidgetCate.BUTTON]
                )
                widgetDecorationDelegate
            }

    /**
     * The submit entry point: KAPTCHA_COFIRM sends the SMS code, and every other state sends the
     * payment.
     */
    internal fun paymentCompat() {
        when (kaptchaPayType) {
            KaptchaPayType.KAPTCHA_COFIRM -> {
                submitKaptcha()
            }
            else -> payment()
        }
    }

    /**
     * Keys are taken only while the screen is resumed, so a key press cannot land while another
     * page is on top.
     */
    override fun onPause() {
        super.onPause()
        keyboardView.setOnKeyChangeListener(null)
    }

    /**
     * The submit button style is applied again on each resume from the button decoration, which is
     * built on first use.
     */
    override fun onResume() {
        super.onResume()
        keyboardView.setOnKeyChangeListener(this@PaymentUI)
        submitBtn.background = getButtonDecoration()!!.background
        submitBtn.setTextColor(getButtonDecoration()!!.textColor)
    }

    /**
     * Sets the sheet for password or face auth. It first resets the shared parts: the default
     * button text, the method row shown, the SMS row hidden, a masked input, and the SMS helper,
     * popup and clipboard listener removed. finished runs once the keyboard is in place.
     */
    open fun showLayoutByPayAuthType(type: PayAuthType, finished: () -> Unit) {
        submitBtn.setText(R.string.wbx_sdk_confirm_the_payment)
        paymentMethodLayout.visible()
        phoneSmsLayout.gone()
        passwordEdit.setPasswordInputType(EhkPasswordEditText.InputType.PASSWORD)
        mSmsHelper?.onDestroy()
        mSmsTipWindow?.dismiss()
        mClipboardManager.removePrimaryClipChangedListener(this)
        when (type) {
            // Password mode with a switch-to-face button. The keyboard is parked below its own
            // height and made visible, so showKeyboardAnim can slide it up.
            PayAuthType.PAY_PASSWORD -> {
                passwordPaymentHint.gone()
                switchPaymentModeBtn.visible()
                switchPaymentModeBtn.setText(R.string.wbx_sdk_use_face)
                submitBtn.gone()
                passwordEdit.visible()
                passwordEdit.singleClick {
                    showKeyboardAnim()
                }
                // invisible() runs before the check, so the visible test below is always false and
                // the posted setup always runs.
                keyboardView.invisible()
                if ((keyboardView.visibility == View.VISIBLE)
                    && keyboardView.translationY == 0f
                ) {

                } else {
                    // Posted so measuredHeight is known. FLAG_SECURE blocks screenshots while the
                    // password is typed.
                    keyboardView.post {
                        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
                        keyboardView.translationY =
                            keyboardView.measuredHeight.toFloat()
                        keyboardView.visible()
                        finished()
                    }
                }
            }
            // Forced password mode with a hint and no switch button.
            PayAuthType.FORCE_PAY_PASSWORD -> {
                passwordPaymentHint.visible()
                passwordPaymentHint.setText(R.string.wbx_sdk_password_input)
                switchPaymentModeBtn.gone()
                submitBtn.gone()
                passwordEdit.visible()
                passwordEdit.singleClick {
                    showKeyboardAnim()
                }
                // When the keyboard already rests fully shown, nothing happens here and finished
                // is not called.
                if ((keyboardView.visibility == View.VISIBLE)
                    && keyboardView.translationY == 0f
                ) {

                } else {
                    keyboardView.invisible()
                    keyboardView.post {
                        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
                        keyboardView.translationY =
                            keyboardView.measuredHeight.toFloat()
                        keyboardView.visible()
                        finished()
                    }
                }
            }
            // Face mode with a switch-to-password button. Both face modes drop the password field
            // and keyboard in favour of the submit button.
            PayAuthType.FACE_SCAN -> {
                passwordPaymentHint.gone()
                switchPaymentModeBtn.visible()
                switchPaymentModeBtn.setText(R.string.wbx_sdk_use_pwd)
                showCommonPasswordLayout(finished)
            }
            PayAuthType.FORCE_FACE_SCAN -> {
                passwordPaymentHint.gone()
                switchPaymentModeBtn.gone()
                showCommonPasswordLayout(finished)
            }
            else -> {

            }
        }

    }

    /**
     * Chooses the layout from kaptchaPayType first and falls back to the auth-type layout only in
     * DEFAULT.
     */
    open fun showLayoutByPayAuthTypeCompat(type: PayAuthType, finished: () -> Unit) {
        broadcastSmsDialog?.dismiss()
        when (kaptchaPayType) {
            // First SMS step: a Next button, no keyboard, a new SMS helper, and the clipboard
            // watched for a six-digit code.
            KaptchaPayType.KAPTCHA_AUTH -> {
                mSmsTipWindow?.dismiss()
                mSmsHelper?.onDestroy()
                // The previous helper is destroyed just above, so only one helper listens at a
                // time.
                mSmsHelper = ConfirmDialogHelper(this, this)
                paymentMethodLayout.visible()
                phoneSmsLayout.gone()
                passwordPaymentHint.gone()
                switchPaymentModeBtn.gone()
                submitBtn.visible()
                submitBtn.setText(R.string.wbx_sdk_next)
                passwordEdit.gone()
                keyboardView.gone()
                finished()
                // finished has already run by this point, since no keyboard layout needs to wait
                // for measuring.
                mClipboardManager.addPrimaryClipChangedListener(this)

                window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)

                runOnUiThread {

                }
            }
            // SMS confirm step: the method row gives way to the phone row, and the keyboard is
            // made ready for the six-digit code.
            KaptchaPayType.KAPTCHA_COFIRM -> {
                paymentMethodLayout.gone()
                phoneSmsLayout.visible()
                passwordPaymentHint.gone()
                switchPaymentModeBtn.gone()
                submitBtn.gone()
                passwordEdit.visible()
                passwordEdit.singleClick {
                    showKeyboardAnim()
                }

                // TEXT input shows the code in plain digits, and FLAG_SECURE is cleared because
                // this is not a password.
                passwordEdit.setPasswordInputType(EhkPasswordEditText.InputType.TEXT)

                window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)

                keyboardView.invisible()

                if ((keyboardView.visibility == View.VISIBLE)
                    && keyboardView.translationY == 0f
                ) {

                } else {
                    keyboardView.post {
                        keyboardView.translationY =
                            keyboardView.measuredHeight.toFloat()
                        keyboardView.visible()
                        finished()
                    }
                }
            }
            else -> {
                // DEFAULT and any other value use the auth-type layout.
                showLayoutByPayAuthType(type, finished)
            }
        }
    }

    /**
     * Wraps the sheet animation so callers pass plain lambdas. begin runs when the animation
     * starts, and end runs when it finishes.
     */
    fun startPaymentAlertLayoutTopInAnim(begin: () -> Unit = {}, end: () -> Unit = {}) {
        startPaymentAlertLayoutTopAnim(true, { begin() }, { end() })
    }

    fun startPaymentAlertLayoutTopOutAnim(begin: () -> Unit = {}, end: () -> Unit = {}) {
        startPaymentAlertLayoutTopAnim(false, { begin() }, { end() })
    }

    /**
     * Does nothing when the keyboard is GONE, as in the face and KAPTCHA_AUTH layouts.
     */
    fun showKeyboardAnim() {
        if (keyboardView.visibility == View.GONE) return

        // Posted so measuredHeight is valid. It slides up only when the keyboard is not already at
        // 0f.
        keyboardView.post {
            if (keyboardView.translationY != 0f) {
                startKeyboardAnim(floatArrayOf(keyboardView.measuredHeight.toFloat(), 0f))
            }
        }
    }

    /**
     * Slides the keyboard down to its own height unless it is already there.
     */
    fun hideKeyboardAnim() {
        if (keyboardView.visibility == View.GONE) return

        keyboardView.post {
            if (keyboardView.translationY != keyboardView.measuredHeight.toFloat()) {
                startKeyboardAnim(floatArrayOf(0f, keyboardView.measuredHeight.toFloat()))
            }
        }
    }

    /**
     * Ignores a call while a keyboard animation runs. The field is cleared in the end callback, so
     * the next call can start.
     */
    private fun startKeyboardAnim(values: FloatArray, end: () -> Unit = {}) {
        if (keyboardAnim?.isRunning == true) {
            return
        }

        // A 150 ms eased slide built by newTranslationYAnim.
        keyboardAnim = newTranslationYAnim(
            keyboardView,
            values,
            end = {
                keyboardAnim = null
                end()
            }
        ).apply {
            interpolator = AccelerateDecelerateInterpolator()
            duration = 150
            start()
        }
    }

    /**
     * Used by both face modes: the submit button shows, password input hides and FLAG_SECURE is
     * cleared. finished runs at once.
     */
    private fun showCommonPasswordLayout(finished: () -> Unit) {
        submitBtn.visible()
        passwordEdit.gone()
        keyboardView.gone()
        window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        finished()
    }

    /**
     * Handles a tap on a list entry. A card that needs SMS is taken at once. A card with an id is
     * checked with the server first and taken only if the check succeeds. A blank id is taken with
     * needKaptcha false.
     */
    override fun onItemClick(
        bindCardId: String,
        bankLogo: String,
        cardName: String,
        bankCardType: CardType,
        needKaptcha: Boolean
    ) {
        if (needKaptcha) {
            startPaymentCardListOutAnimWrapper(bindCardId, cardName, bankCardType, needKaptcha)
        } else if (!bindCardId.isBlank()) {
            // The check's returned data is not used. Only success or failure decides whether the
            // card is selected.
            handlerLoading(true)
            fetchAndUseSuspend({
                val req = QueryBindCardReq(biz.evoke.token, bindCardId)
                wePayAPI.await<QueryBindCardByTokenBean> { s, f -> queryBindCardByToken(req, s, f) }
            }, { b ->
                b.either({ failure ->
                    handlerLoading(false)
                    handleFailure(failure)
                }, {
                    handlerLoading(false)
                    startPaymentCardListOutAnimWrapper(bindCardId, cardName, bankCardType, needKaptcha)
                })
            })
        } else {
            // A blank id always clears needKaptcha, whatever the adapter passed.
            startPaymentCardListOutAnimWrapper(bindCardId, cardName, bankCardType, false)
        }
    }

    /**
     * Closes the list and, as the close animation starts, stores the selection, dispatches it and
     * relaunches the screen. If the close animation is already running, none of this happens.
     */
    internal fun startPaymentCardListOutAnimWrapper(
        bindCardId: String,
        cardName: String,
        bankCardType: CardType,
        needKaptcha: Boolean
    ) {
        startPaymentCardListOutAnim({
            // The remembered card is the adapter's current row with needKaptcha overridden. A
            // position of -1 or less stores null, so setPaymentMethodLabel falls back to the first
            // usable card.
            lastPosMap[(bizStream?.bizCode ?: FenretixBizCode.UNKNOWN)] =
                getAdapter()?.run {
                    if (currentPosition <= -1) null else {
                        paymentCardList[currentPosition].copy(needKaptcha = needKaptcha)
                    }
                }
            val paymentType = if (bankCardType == CardType.BALANCE) {
                TransferPayType.BALANCE
            } else {
                TransferPayType.BANK_CARD
            }
            lastPaymentTypeCache = paymentType
            paymentMethodLabel.text = cardName
            bindCardIdCache = bindCardId

            // Redraws rows so the new selection shows before the relaunch.
            getAdapter()?.notifyDataSetChanged()
            val evoke = biz.evoke.copy(
                payMode = paymentMode,
                plusBean = biz.evoke.plusBean.copy(
                    paymentInfo = biz.evoke.plusBean.paymentInfo.copy(
                        payType = lastPaymentTypeCache,
                        bindCardId = bindCardId
                    )
                )
            )
            MetaData.dispatchToStream(streamId, biz, evoke)
            // Each concrete payment screen is started again through its own launcher (single top),
            // so its onNewIntent reloads the cards.
            when (this) {
                is OptionalPaymentActivity -> {
                    OptionalPaymentActivity.Companion.Launcher.start(this@PaymentUI, streamId, biz.code)
                }

                is ForceScanFacePaymentActivity -> {
                    ForceScanFacePaymentActivity.Companion.Launcher.start(this@PaymentUI, streamId, biz.code)
                }

                is ForcePasswordPaymentActivity -> {
                    ForcePasswordPaymentActivity.Companion.Launcher.start(this@PaymentUI, streamId, biz.code)
                }
                else -> {

                }
            }
        })
    }


    /**
     * Fills the field and paymentInfo.password with the code on the UI thread and stops the SMS
     * helper.
     */
    override fun onSmsResult(code: String) {
        runOnUiThread {
            mSmsHelper?.onDestroy()
            passwordEdit.setText(code)
            // The code is set on biz.evoke directly, not through dispatchToStream. submitKaptcha
            // reads it from there.
            biz.evoke =
                biz.evoke.copy(
                    plusBean = biz.evoke.plusBean.copy(
                        paymentInfo = biz.evoke.plusBean.paymentInfo.copy(password = code)
                    )
                )
        }
    }

    /**
     * Always turns on biz protection for every payment screen.
     */
    override fun getEnableBizProtection(): Boolean = true

}
