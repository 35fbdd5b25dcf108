package com.fenretix.sdk.wepay.platform.app.delegate;

import com.fenretix.common.utils.function.Function;
import com.fenretix.sdk.wepay.kernel.biz.Biz;
import com.fenretix.sdk.wepay.kernel.biz.BizStream;

/** The business (Biz) and stream an activity was started for, read from its intent or saved state. */
public interface WbxBizBundleActivityDelegate extends WbxActivityLifecycleDelegate {

    Biz getBiz();

    BizStream getBizStream();

    int getStreamId();

    boolean isActiveProtectionState();

    void setCheckBizEvokeBoOnActivityPreCreated(Function<Biz, Boolean> fn);

    void setEnableBizProtectionOnActivityPreCreated(boolean enableProtection);
}
