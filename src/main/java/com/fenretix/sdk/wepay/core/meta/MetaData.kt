/*
 * MetaData keeps a registry of BizStream objects, looked up by hashCode or by the token of their
 * current biz, and caches the last successful card-list query. A fair ReentrantReadWriteLock
 * guards the registry. getAllCardList runs the query on IO and posts the caller's callbacks on
 * Main. queryAllCardList returns a balance-adjusted cached copy when it can; otherwise it shows
 * loading, awaits the request through LifecycleDispatcher, hides loading, and either caches the
 * result or shows an alert. Writing stream methods first give up the caller's read holds, take the
 * write lock, then restore those holds.
 */
package com.fenretix.sdk.wepay.core.meta

import android.app.Activity
import com.fenretix.sdk.wepay.base.exception.Failure
import com.fenretix.sdk.wepay.base.extentions.isNonNull
import com.fenretix.sdk.wepay.base.extentions.isNull
import com.fenretix.sdk.wepay.base.processor.Either
import com.fenretix.sdk.wepay.core.installer.FenretixContextHelper
import com.fenretix.sdk.wepay.core.stream.BizStream
import com.fenretix.sdk.wepay.domain.bean.AllCardList
import com.fenretix.sdk.wepay.domain.bean.BindListBean
import com.fenretix.sdk.wepay.domain.bean.CardBean
import com.fenretix.sdk.wepay.domain.bean.MerchantStatus
import com.fenretix.sdk.wepay.domain.bean.copyBeanByBalanceType
import com.fenretix.sdk.wepay.net.bean.PayAuthType
import com.fenretix.sdk.wepay.platform.Alert2ChooseDialog
import java.lang.ref.Reference
import java.lang.ref.SoftReference
import java.util.LinkedHashMap
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import p.a.y.e.a.s.e.wbx.p.BizInfo
import p.a.y.e.a.s.e.wbx.p.LoadingHelper
import p.a.y.e.a.s.e.wbx.p.LifecycleDispatcher

object MetaData {

    /**
     * A cache hit needs both token and paymentMode to match; balance is not part of the key
     * because it is applied to copies on every read.
     */
    internal data class CacheKey(
        val token: String,
        val paymentMode: PayAuthType
    ) {
        override fun toString(): String = "Key(token=$token, paymentMode=$paymentMode)"
    }

    /**
     * Holds a single entry, so a query for another key replaces it; it is set only when both
     * statuses are SUCCESS and reset to null when the request fails.
     */
    private var cachedBindList: Pair<CacheKey, BindListBean>? = null

    // 读写锁（嵌套读写锁（读读、写读）、公平锁）
    private val streamReadWriteLock by lazy { ReentrantReadWriteLock(true) }

    // 数据容器
    private val streamMap by lazy { LinkedHashMap<Int, BizStream>() }


    /**
     * Maps a token to a stream hashCode; isStreamAbsent resolves a token here and then checks
     * streamMap, so a stream removed from streamMap counts as absent.
     */
    private val streamTokenMap by lazy { LinkedHashMap<String, Int>() }


    /**
     * Exposes the same lock so callers can hold it across calls; the hold counting in the writing
     * methods accounts for such read holds.
     */
    internal val streamLock get() = streamReadWriteLock

    /**
     * Loading indicators and dialogs are posted here because the query itself runs on an IO
     * coroutine.
     */
    private val mainScope = CoroutineScope(Dispatchers.Main)

    private val requestRepository = LifecycleDispatcher()

    /**
     * On a cache miss, or when useCacheFirst is false, the result comes from the network; every
     * failure path becomes Left(NetworkFailure) after showing an alert.
     */
    private suspend fun queryAllCardList(
        token: String,
        balance: String,
        paymentMode: PayAuthType,
        activity: Activity?, // 此参数不做生命周期处理
        enableLoading: Boolean,
        useCacheFirst: Boolean
    ): Either<Failure, BindListBean> {
        // The block yields null on a miss, so the following ?.let returns early only on a cache
        // hit.
        run {
            //先走缓存
            var ret: Either<Failure, BindListBean>? = null
            if (useCacheFirst) {
                val key = CacheKey(token = token, paymentMode = paymentMode)
                val pair = cachedBindList
                // Each cached card is copied with the current balance, so the stored list is never
                // altered by a read.
                if (pair.isNonNull() && pair!!.first == key && pair.second.isNonNull()) {
                    ret = Either.Right(pair.second.copy(bindCards = pair.second.bindCards.map {
                        it.copyBeanByBalanceType(balance)
                    }))
                }
            }
            ret
        }?.let { ret ->
            return ret
        }

        // The loading call is launched without waiting, so the request below starts right away.
        mainScope.launch {
            if (enableLoading) {
                activity?.let { act ->
                    LoadingHelper.showLoading(act)
                } ?: kotlin.run {
                    LoadingHelper.showLoading()
                }
            }
        }
        // 序号 0、1 按 PAY_PASSWORD 查询，2、3 按 FACE_SCAN 查询，其余按原方式查询
        return when (paymentMode.ordinal) {
            0, 1 -> {
                PayAuthType.PAY_PASSWORD.name
            }

            2, 3 -> {
                PayAuthType.FACE_SCAN.name
            }

            else -> paymentMode.name
        }.let { mode ->
            AllCardList(token, mode)
        }.let { req ->
            requestRepository.await<BindListBean> { s, f -> queryPaymentModelList(req, s, f) }
        }.eitherSuspendBoth({
            // Failure branch: hide loading, drop the cache, show a generic alert if possible, and
            // return a generic NetworkFailure.
            if (enableLoading) {
                mainScope.launch {
                    activity?.let { act ->
                        LoadingHelper.hideLoading(act)
                    } ?: kotlin.run {
                        LoadingHelper.hideLoading()
                    }
                }
            }
            cachedBindList = null
            mainScope.launch {
                val topActivity = FenretixContextHelper.getTopActivity()
                // With no live top activity the alert is skipped, but the Left result is still
                // returned.
                if (topActivity != null && topActivity.isDestroyed.not()) {
                    // Closes any alert tracked in dialogRef before a new one is tracked.
                    dismissDialog()
                    Alert2ChooseDialog().let {
                        dialogRef = SoftReference(it)
                        it.showMessage(
                            FenretixContextHelper.getTopActivity(),
                            "未知异常",
                            "", "确定"
                        )
                    }
                }
            }
            Either.Left(Failure.NetworkFailure("未知异常"))
        }) { beanList ->
            beanList
                .copy(bindCards = beanList.bindCards.map {
                    // Each card is copied with the caller's balance; the cache keeps the uncopied list.
                    it.copyBeanByBalanceType(balance)
                }).let { bean ->
                    if (MerchantStatus.SUCCESS == bean.queryStatus && MerchantStatus.SUCCESS == bean.status) {
                        // The key uses the requested paymentMode, not the mapped one, so ordinals
                        // 0 and 1 cache separately even though both query PAY_PASSWORD.
                        cachedBindList = Pair(
                            first = CacheKey(token = token, paymentMode = paymentMode),
                            second = beanList
                        )
                    }
                    if (enableLoading) {
                        mainScope.launch {
                            activity?.let { act ->
                                LoadingHelper.hideLoading(act)
                            } ?: kotlin.run {
                                LoadingHelper.hideLoading()
                            }
                        }
                    }
                    // A non-success status becomes Left and leaves cachedBindList untouched.
                    if (MerchantStatus.SUCCESS == bean.queryStatus && MerchantStatus.SUCCESS == bean.status) {
                        Either.Right(bean)
                    } else {
                        // A blank or empty cause falls back to the generic message.
                        val msg = bean.cause.takeIf { it.isNotBlank() } ?: "未知异常"
                        mainScope.launch {
                            val topActivity = FenretixContextHelper.getTopActivity()
                            if (topActivity != null && topActivity.isDestroyed.not()) {
                                dismissDialog()
                                Alert2ChooseDialog().let {
                                    dialogRef = SoftReference(it)
                                    it.showMessage(
                                        FenretixContextHelper.getTopActivity(),
                                        msg,
                                        "", "确定"
                                    )
                                }
                            }
                        }
                        Either.Left(Failure.NetworkFailure(msg))
                    }
                }
        } as Either<Failure, BindListBean>
    }

    /** Keeps a started stream under its hashCode (its streamId) and its token. */
    fun addStream(stream: BizStream) {
        streamLock.writeLock().let {
            it.lock()
            try {
                streamMap[stream.hashCode()] = stream
                // A stream without currentBiz can be reached only by hashCode; a later stream with
                // the same token overwrites this mapping.
                stream.currentBiz?.let { biz -> streamTokenMap[biz.evoke.token] = stream.hashCode() }
            } finally {
                it.unlock()
            }
        }
    }

    fun removeStream(hashCode: Int): BizStream? = streamLock.let {
        val rlock = it.readLock()
        // A write holder can take the write lock again without releasing anything, so read holds
        // are counted only when no write lock is held. Example: a thread holding 2 read locks
        // releases both, takes the write lock, then takes 2 reads again before releasing the write
        // lock.
        val rHoldCount = if (it.writeHoldCount == 0) it.readHoldCount else 0
        for (i in 0 until rHoldCount) {
            rlock.unlock()
        }
        val wlock = it.writeLock()
        wlock.lock()
        try {
            streamMap.remove(hashCode)
        } finally {
            // Restoring the read holds in finally, before releasing the write lock, hands the
            // caller back the same number of read holds even if remove throws.
            for (i in 0 until rHoldCount) {
                rlock.lock()
            }
            wlock.unlock()
        }
    }

    fun getStream(hashCode: Int): BizStream? = streamLock.readLock().let {
        it.lock()
        try {
            streamMap.get(hashCode)
        } finally {
            it.unlock()
        }
    }


    infix fun isStreamAbsent(token: String): Boolean {
        return streamLock.readLock().run {
            lock()
            try {
                // An unknown token falls back to key 0, so the answer is true unless a stream is
                // stored under hashCode 0.
                val h = streamTokenMap[token] ?: 0
                val bizStream = streamMap[h]
                bizStream?.isNull() ?: true
            } finally {
                unlock()
            }
        }
    }

    /**
     * Same locking as removeStream, with the key taken from the instance's hashCode.
     */
    fun removeStreamInstance(bizStream: BizStream): BizStream? {
        return streamLock.let { rwlock ->
            val rlock = rwlock.readLock()
            val rHoldCount = if (rwlock.writeHoldCount == 0) rwlock.readHoldCount else 0
            for (i in 0 until rHoldCount) {
                rlock.unlock()
            }
            val wlock = rwlock.writeLock()
            wlock.lock()
            try {
                streamMap.remove(bizStream.hashCode())
            } finally {
                for (i in 0 until rHoldCount) {
                    rlock.lock()
                }
                wlock.unlock()
            }
        }
    }

    /**
     * 核心分发逻辑：将 BizInfo 数据交给对应的 stream
     */
    fun dispatchToStream(hashCode: Int, biz: BizInfo, evoke: Evoke) {
        // The write lock is held for the whole dispatch, so no stream can be added or removed
        // meanwhile. If dispatch calls removeStream, the write hold count is nonzero, so no read
        // holds are released and the lock is re-entered.
        streamLock.let { rwlock ->
            val rlock = rwlock.readLock()
            val rHoldCount = if (rwlock.writeHoldCount == 0) rwlock.readHoldCount else 0
            for (i in 0 until rHoldCount) {
                rlock.unlock()
            }
            val wlock = rwlock.writeLock()
            wlock.lock()
            try {
                // Taking a read lock while holding the write lock is allowed by
                // ReentrantReadWriteLock and cannot block here.
                val readLock = streamReadWriteLock.readLock()
                readLock.lock()
                val stream = try {
                    streamMap.get(hashCode)
                } finally {
                    readLock.unlock()
                }
                stream?.dispatch(biz, evoke)
            } finally {
                for (i in 0 until rHoldCount) {
                    rlock.lock()
                }
                wlock.unlock()
            }
        }
    }

    /**
     * Held softly so the dialog can still be collected; dismissDialog does nothing once the
     * reference is cleared.
     */
    private var dialogRef: Reference<Alert2ChooseDialog>? = null

    fun dismissDialog() {
        // An exception from dismiss is printed and swallowed, and the reference is cleared either
        // way.
        dialogRef?.takeIf { it.get() != null }?.get()?.let {
            try {
                it.dismiss()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            } finally {
                dialogRef?.clear()
            }
        }
    }

    /**
     * Both callbacks run on Main; success receives bindCards, balance and isMergerQuery as
     * supportCredit.
     */
    fun getAllCardList(
        token: String,
        balance: String,
        paymentMode: PayAuthType,
        activity: Activity?,
        enableLoading: Boolean,
        useCacheFirst: Boolean,
        success: (cards: List<CardBean>, balance: String, supportCredit: Boolean) -> Unit,
        failure: (Failure) -> Unit
    ) {
        // GlobalScope is not tied to the activity's lifecycle, so the query and its callbacks
        // continue after the activity goes away.
        GlobalScope.launch(GlobalScope.coroutineContext + Dispatchers.IO) {
            queryAllCardList(token, balance, paymentMode, activity, enableLoading, useCacheFirst)
                .either({
                    GlobalScope.launch(GlobalScope.coroutineContext + Dispatchers.Main) {
                        failure(it)
                    }
                }, { bean ->
                    GlobalScope.launch(GlobalScope.coroutineContext + Dispatchers.Main) {
                        success(bean.bindCards, bean.balance, bean.isMergerQuery)
                    }
                })
        }
    }
}
