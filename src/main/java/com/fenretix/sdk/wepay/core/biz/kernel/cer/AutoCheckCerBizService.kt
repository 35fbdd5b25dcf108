/*
 * Installs a certificate automatically for the current business step. If a private key is already
 * stored, it reports success at once. Otherwise it sends the biz token and PrivateKeyStore's
 * device and session ids to the server. On a SUCCESS status it saves the returned pfx through
 * KeyMeta on the IO handler, then waits for that save on the work handler. Every failure is
 * wrapped as CerAutoInstallFailure inside BackPrevBizFailure before handlerCallback is called.
 */
package com.fenretix.sdk.wepay.core.biz.kernel.cer

import com.fenretix.sdk.wepay.base.exception.BizFailure
import com.fenretix.sdk.wepay.base.exception.Failure
import com.fenretix.sdk.wepay.base.extentions.fetchAndUseBothSuspend
import com.fenretix.sdk.wepay.base.processor.Either
import com.fenretix.sdk.wepay.core.biz.kernel.BaseBizService
import com.fenretix.sdk.wepay.core.biz.kernel.HandlerType
import com.fenretix.sdk.wepay.core.installer.FenretixContextHelper
import com.fenretix.sdk.wepay.core.meta.KeyMeta
import com.fenretix.sdk.wepay.domain.bo.AutoGenerateCertBySecretKeyBO
import com.fenretix.sdk.wepay.domain.bean.GenerateCertResultBean
import com.fenretix.sdk.wepay.domain.bean.MerchantStatus
import com.fenretix.sdk.wepay.utlis.PLogUtil
import com.fenretix.tracker.UserBehaviorTrackService

import java.util.concurrent.FutureTask
import wbx.core.PrivateKeyStore

import p.a.y.e.a.s.e.wbx.p.BizInfo
import p.a.y.e.a.s.e.wbx.p.BizProcessor
import p.a.y.e.a.s.e.wbx.p.BizServiceProcessor

/**
 * 自动检测证书服务
 */
class AutoCheckCerBizService : BaseBizService() {
	/**
	 * 处理业务
	 * */
	override fun bindBiz(streamId: Int, biz: BizInfo) {
		super.bindBiz(streamId, biz)
		//已有私钥时无需自动下载证书，直接视为成功
		if (KeyMeta.privateKey.isNotBlank()) {
			UserBehaviorTrackService.point(bizCode.name,"无法自动下载证书", null, null, mutableMapOf("cause" to "privateKey is blank."))
			handlerCallback(HandlerType.SUCCESSFUL, Failure.NullFailure)
			return
		}

		// The first lambda suspends in await until generateCertBySecretKey calls its success or
		// failure callback. The second lambda receives that outcome as an Either.
		fetchAndUseBothSuspend({
			//用密钥向服务器换取证书
			AutoGenerateCertBySecretKeyBO(biz.evoke.token, PrivateKeyStore.InstanceHolder.instance.deviceId,
				PrivateKeyStore.InstanceHolder.instance.sessionId).let { body ->
				lifecycleListener.await<GenerateCertResultBean> { s, f -> generateCertBySecretKey(body, s, f) }
			}
		}) { either: Either<Failure, GenerateCertResultBean> ->
			//处理生成证书结果，成功时将证书保存到本地
			either.eitherSuspendBoth(
				{ failure ->
					UserBehaviorTrackService.point(bizCode.name,"自动下载证书失败", null, null, mutableMapOf("cause" to failure.cause))
					FenretixContextHelper.kEhkWorkHandler.post(Runnable {
						// A blank cause becomes null, so CerAutoInstallFailure gets null rather
						// than an empty message.
						val cause = failure.cause.takeUnless { it.isBlank() }
						val ret = BizFailure.CerAutoInstallFailure(cause)
						handlerCallback(HandlerType.FAILURE, BizFailure.BackPrevBizFailure(ret))
					})
				}
			) { cer: GenerateCertResultBean ->
				if (cer.status == MerchantStatus.SUCCESS) {
					//获取到证书则存储
					val future = FutureTask { KeyMeta.savePrivateKey(cer.pfx) }
					// The save runs on the IO handler. The later future.get() blocks the work
					// handler thread until savePrivateKey returns.
					FenretixContextHelper.kEhkIoHandler.post(future)
					//等待异步存储证书结果
					FenretixContextHelper.kEhkWorkHandler.post(Runnable {
						try {
							// savePrivateKey returns an Either: the first lambda handles a failed
							// save, the second a stored key.
							future.get().either({ failure ->
								var cause = failure.cause.takeUnless { it.isBlank() }
								// An empty or blank cause falls back to a fixed message, so the
								// log and the failure always carry text.
								if (cause == null){
									cause = "存储数字证书失败"
								}

								UserBehaviorTrackService.point(bizCode.name,"自动下载证书存储失败", null, null, mutableMapOf("cause" to cause))
								PLogUtil.e(cause)
								handlerCallback(HandlerType.FAILURE, BizFailure.BackPrevBizFailure(BizFailure.CerAutoInstallFailure(cause)))
							}, {
								UserBehaviorTrackService.point(bizCode.name,"自动下载证书存储成功")
								//存储证书后完成自动存储证书业务
								handlerCallback(HandlerType.SUCCESSFUL, Failure.NullFailure)
							})
						} catch (e: Exception) {
							// This catches get() failures, such as an exception thrown inside
							// savePrivateKey (wrapped as ExecutionException) or an interruption.
							// cancel(true) stops the task if it is still pending.
							future.cancel(true)
							val ret = BizFailure.CerAutoInstallFailure("异步存储数字证书失败")
							handlerCallback(HandlerType.FAILURE, BizFailure.BackPrevBizFailure(ret))
							PLogUtil.e("异步存储数字证书失败", e)
						}
					})
				} else {
					// Any status other than SUCCESS is a failure. The status value is put into the
					// cause text.
					val cause = "status is ${cer.status}"
					UserBehaviorTrackService.point(bizCode.name,"自动下载证书失败", null, null, mutableMapOf("cause" to cause))
					PLogUtil.e(cause)
					// Posting to the work handler matches the other failure paths, so this
					// callback runs on that thread too.
					FenretixContextHelper.kEhkWorkHandler.post(Runnable {
						handlerCallback(HandlerType.FAILURE, BizFailure.BackPrevBizFailure(BizFailure.CerAutoInstallFailure(cause)))
					})
				}

			}
		}
	}

	/**
	 * The processor must be a BizServiceProcessor; any other type throws ClassCastException.
	 */
	override fun registerBiz(processor: BizProcessor) {
		(processor as BizServiceProcessor).handle(this)
	}

}
