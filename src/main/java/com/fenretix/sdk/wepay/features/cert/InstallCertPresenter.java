/*
 * Drives a paged certificate-list query and a certificate SMS request for the view, and reports
 * each step to the behavior tracker. loadCertList sends the shared pageRequest, records the
 * server's total count, hands the bean to the caller's consumer and then clears the loading state.
 * nextPage only advances the page index, so it must be followed by another loadCertList. When
 * requestCertSms gets a SUCCESS status, it folds the masked identity fields and kaptcha id from
 * the reply into fresh copies of the evoke objects and dispatches them to this presenter's stream.
 */
package com.fenretix.sdk.wepay.features.cert;

import android.util.Pair;

import com.fenretix.common.utils.extentions.MapX;
import com.fenretix.common.utils.function.Consumer;
import com.fenretix.sdk.tracker.UserBehaviorTrackService;
import com.fenretix.sdk.wepay.R;
import com.fenretix.sdk.wepay.domain.bean.AuthSmsResultBean;
import com.fenretix.sdk.wepay.domain.bean.CertListResultBean;
import com.fenretix.sdk.wepay.domain.bean.MerchantStatus;
import com.fenretix.sdk.wepay.domain.bean.IsEncryption;
import com.fenretix.sdk.wepay.domain.bo.PageRequestBO;
import com.fenretix.sdk.wepay.features.AbstractWbxMixinDelegatePresenter;
import com.fenretix.sdk.wepay.kernel.biz.bo.EvokeBO;
import com.fenretix.sdk.wepay.kernel.biz.bo.EvokePlusBO;
import com.fenretix.sdk.wepay.kernel.biz.bo.UserBO;
import com.fenretix.sdk.wepay.platform.exception.ErrorCode;
import com.fenretix.sdk.wepay.platform.exception.Failure;

import wbx.core.BizStreamRegistry;
import wbx.core.CertListPresenterApi;
import wbx.core.ReloadView;

public class InstallCertPresenter extends AbstractWbxMixinDelegatePresenter<ReloadView>
        implements CertListPresenterApi {

    /**
     * Shared by every list query and exposed through getPageRequest; it starts at 20 items per
     * page on page 1, and nextPage mutates it in place.
     */
    public final PageRequestBO pageRequest;
    /**
     * Stays -1 until the first successful list reply, so getCount can tell "not loaded yet" apart
     * from an empty list of 0.
     */
    public int totalCount;

    public InstallCertPresenter() {
        pageRequest = new PageRequestBO(20, 1);
        totalCount = -1;
    }

    @Override
    public void nextPage() {
        pageRequest.setPageIndex(pageRequest.getPageIndex() + 1);
    }

    @Override
    public void loadCertList(Consumer<CertListResultBean> onCompleted) {
        handlerLoading(true);
        UserBehaviorTrackService.point(getBiz().getCode().name(), "准备发起查询证书列表请求");
        getWePayApi().queryCertList(pageRequest,
                t -> handleCertListResult(onCompleted, t),
                this::handleCertListFailure);
    }

    @Override
    public void requestCertSms() {
        handlerLoading(true);
        UserBehaviorTrackService.point(getBiz().getCode().name(), "准备发起证书下发短信请求");
        getWePayApi().authSms(
                IsEncryption.disable(),
                this::handleAuthSmsResult,
                this::handleSmsFailure
        );
    }

    @Override
    public int getCount() {
        return totalCount;
    }

    @Override
    public PageRequestBO getPageRequest() {
        return pageRequest;
    }

    private void handleSmsFailure(Failure f) {
        UserBehaviorTrackService.point(getBiz().getCode().name(), "证书下发短信请求失败", null, null,
                MapX.toMap(new Pair<>("cause", f.getCause())));
        handleFailure(f);
    }

    private void handleCertListFailure(Failure f) {
        UserBehaviorTrackService.point(getBiz().getCode().name(), "发起查询证书列表失败", null, null,
                MapX.toMap(new Pair<>("cause", f.getCause())));
        handleFailure(f);

        // After the generic failure handling, two particular error codes also ask the view to
        // reload; any other code, or a failure that is not a WbxResultError, stops at
        // handleFailure.
        if (f instanceof Failure.WbxResultError) {
            ErrorCode errorEnum = ((Failure.WbxResultError) f).getErrorEnum();
            if (errorEnum == ErrorCode.EJ0000998 || errorEnum == ErrorCode.EM0000998) {
                this.viewApi.reload();
            }
        }
    }

    /**
     * The total count is stored before the consumer runs, so a getCount call made from inside the
     * consumer already sees the new value; loading is hidden only after the consumer returns.
     */
    private void handleCertListResult(Consumer<CertListResultBean> onResult, CertListResultBean bean) {
        this.totalCount = bean.getTotalCount();
        UserBehaviorTrackService.point(getBiz().getCode().name(), "发起查询证书列表成功");
        onResult.accept(bean);
        handlerLoading(false);
    }

    private void handleAuthSmsResult(AuthSmsResultBean bean) {
        // Loading is hidden before the status check, so both the success branch and the
        // alert-dialog branch start with it off.
        handlerLoading(false);
        if (MerchantStatus.SUCCESS == bean.getStatus()) {
            UserBehaviorTrackService.point(getBiz().getCode().name(), "证书下发短信请求成功");
            // Built from the inside out: first the user object with the masked id card, name and
            // mobile, then a plus object wrapping that user, then an evoke object wrapping the
            // plus object and the kaptcha id. Reordering these steps would embed a stale inner
            // object.
            final UserBO newestUserBO = getBiz().getEvoke().getPlusBO().getUserBO()
                    .copy(MapX.toMap(
                            new Pair<>("idCardNoDesc", bean.getIdCardNoDesc()),
                            new Pair<>("realName", bean.getNameDesc()),
                            new Pair<>("mobileDesc", bean.getMobileDesc()))
                    );
            final EvokePlusBO newestEvokePlusBO = getBiz().getEvoke().getPlusBO()
                    .copy(MapX.toMap(new Pair<>("userBO", newestUserBO)));
            final EvokeBO newestEvokeBO = getBiz().getEvoke()
                    .copy(MapX.toMap(
                            new Pair<>("plusBO", newestEvokePlusBO),
                            new Pair<>("kaptchaId", bean.getKaptchaId())));

            // The rebuilt evoke object reaches the rest of the flow only through this dispatch,
            // and the result listener is notified after it.
            BizStreamRegistry.Holder.instance
                    .dispatchToStream(getStreamId(), getBiz(), newestEvokeBO);

            getBizHandleResultListener().onSuccess();
        } else {
            // A non-SUCCESS status is not routed to handleFailure; instead the reply's cause is
            // shown in an alert with a single confirm button.
            UserBehaviorTrackService.point(getBiz().getCode().name(), "证书下发短信请求失败", null, null,
                    MapX.toMap(new Pair<>("cause", bean.getCause())));
            postShowAlertDialog(bean.getCause(), "", getContext().getString(R.string.wbx_sdk_sure));
        }
    }
}
