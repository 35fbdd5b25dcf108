/*
 * Binds an activity to a business stream by an integer stream id and a FenretixBizCode, reading
 * both from saved state or the launching intent, and resolves the Biz through
 * FenretixBizCode.getBiz on each call. Saving state writes the id, the code and the Biz's evoke
 * under "STREAM_ID", "BIZ" and "EVOKE", and creation or restore reads them back and hands a saved
 * evoke to BizStreamRegistry. When protection is switched on, creation and new intents finish the
 * activity unless the stream id is valid, the Biz is valid and the check function accepts it.
 */
package com.fenretix.sdk.wepay.platform.app.delegate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenretix.common.utils.extentions.ObjectX;
import com.fenretix.common.utils.function.Function;
import com.fenretix.sdk.wepay.kernel.biz.Biz;
import com.fenretix.sdk.wepay.kernel.biz.BizStream;
import com.fenretix.sdk.wepay.kernel.biz.FenretixBizCode;
import com.fenretix.sdk.wepay.kernel.biz.bo.EvokeBO;
import com.fenretix.sdk.wepay.utlis.PLogUtil;

import java.util.Locale;

import wbx.core.BizStreamRegistry;

public class WbxBizBundleActivityDelegateImpl extends WbxActivityLifecycleDelegateAdapter implements WbxBizBundleActivityDelegate {
    /**
     * Zero marks a missing stream id; it is the default for every read and makes the protection
     * check fail.
     */
    public static final int INVALID_STREAM_ID = 0;
    private int mStreamId = INVALID_STREAM_ID;
    private FenretixBizCode mBizCode = FenretixBizCode.UNKNOWN;
    /**
     * The default check accepts every Biz, so with protection on only the id and Biz validity
     * decide.
     */
    private Function<Biz, Boolean> mCheckBizEvokeFN = source -> true;
    private boolean enableBizProtection = false;
    /**
     * Becomes true on the first save of instance state; nothing here sets it back to false.
     */
    private boolean activeProtectionState = false;

    /**
     * Does nothing without a bundle or a valid Biz; an "EVOKE" entry is passed to copy on the
     * Biz's current evoke, and the value copy returns is dispatched to this stream in the
     * registry.
     */
    private void replaceStreamAllEvoke(Biz biz, Bundle bundle) {
        if (bundle == null || !BizStream.isValid(biz)) {
            return;
        }
        EvokeBO evokeBO = bundle.getParcelable("EVOKE");
        if (evokeBO != null) {
            EvokeBO oldEvokeBO = biz.getEvoke().copy(evokeBO);
            BizStreamRegistry.Holder.INSTANCE.dispatchToStream(mStreamId, biz, oldEvokeBO);
        }
    }

    @Override
    public BizStream getBizStream() {
        return BizStreamRegistry.Holder.INSTANCE.getStreamById(mStreamId);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            PLogUtil.e(String.format(Locale.CHINA, "%s, \u610f\u5916\u5173\u95ed,\u91cd\u65b0\u521b\u5efa", activity.getClass().getCanonicalName()));
        }
        // The saved bundle is read first and the intent's extra is passed as the fallback value;
        // with neither, the fields end at INVALID_STREAM_ID and UNKNOWN.
        mStreamId = ObjectX.safeRun(savedInstanceState, source -> source.getInt("STREAM_ID", INVALID_STREAM_ID),
                ObjectX.safeRun(activity.getIntent(), source -> source.getIntExtra("STREAM_ID", INVALID_STREAM_ID), INVALID_STREAM_ID));
        mBizCode = ObjectX.safeRun(savedInstanceState, source -> source.getParcelable("BIZ"),
                ObjectX.safeRun(activity.getIntent(), source -> source.getParcelableExtra("BIZ"), FenretixBizCode.UNKNOWN));

        Biz biz = getBiz();
        // Runs before the protection check, so a restored evoke is handed to the registry even if
        // the activity is then finished.
        replaceStreamAllEvoke(biz, savedInstanceState);
        PLogUtil.d(String.format(Locale.CHINA,
                "%s#onActivityCreated, enableBizProtection = %b, streamId = %d, bizCode = %s, streamMapSize = %d",
                activity.getClass().getCanonicalName(),
                enableBizProtection,
                mStreamId,
                mBizCode,
                BizStreamRegistry.Holder.INSTANCE.streamsById.size()));

        // The two setters below must run before this callback, since the flag and check function
        // are read only here and in onNewIntent.
        if (!enableBizProtection) {
            return;
        }

        // Logs an error and finishes the activity when the id is 0, the Biz fails
        // BizStream.isValid or the check function returns false.
        if (mStreamId == INVALID_STREAM_ID || !BizStream.isValid(biz) || !mCheckBizEvokeFN.apply(biz)){
            PLogUtil.e(String.format(Locale.CHINA, "%s#onActivityCreated, \u8be5\u9875\u9762\u5c5e\u4e8e\u4e1a\u52a1\u4fdd\u62a4\u9875\u9762\uff0c\u4e0d\u5141\u8bb8Null-Biz\u7684\u60c5\u51b5\u542f\u52a8\u8be5\u9875\u9762", activity.getClass().getCanonicalName()));
            activity.finish();
        }
    }

    @Override
    public Biz getBiz() {
        // Not cached: each call looks the Biz up again from the current code and stream id.
        return FenretixBizCode.getBiz(mBizCode, mStreamId);
    }

    @Override
    public int getStreamId() {
        return mStreamId;
    }

    @Override
    public boolean isActiveProtectionState() {
        return activeProtectionState;
    }

    @Override
    public void onActivityRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        // Unlike creation, only the bundle is read here, so a null bundle resets the id and code
        // to their invalid defaults.
        mStreamId = ObjectX.safeRun(savedInstanceState, source -> source.getInt("STREAM_ID", INVALID_STREAM_ID), INVALID_STREAM_ID);
        mBizCode = ObjectX.safeRun(savedInstanceState, source -> source.getParcelable("BIZ"), FenretixBizCode.UNKNOWN);
        Biz biz = getBiz();
        replaceStreamAllEvoke(biz, savedInstanceState);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        if (outState != null) {
            outState.putInt("STREAM_ID", mStreamId);
            outState.putParcelable("BIZ", mBizCode);
            Biz biz = getBiz();
            // These keys match the ones read in onActivityCreated and
            // onActivityRestoreInstanceState.
            outState.putParcelable("EVOKE", biz.getEvoke());
        }
        // Set even when outState is null.
        activeProtectionState = true;
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        super.onNewIntent(activity, intent);
        // The new intent replaces both values outright, and no saved evoke is applied on this
        // path.
        mStreamId = ObjectX.safeRun(intent, source -> source.getIntExtra("STREAM_ID", INVALID_STREAM_ID), INVALID_STREAM_ID);
        mBizCode = ObjectX.safeRun(intent, source -> source.getParcelableExtra("BIZ"), FenretixBizCode.UNKNOWN);
        Biz biz = getBiz();
        if (!enableBizProtection) {
            return;
        }
        if (mStreamId == INVALID_STREAM_ID || !BizStream.isValid(biz) || !mCheckBizEvokeFN.apply(biz)){
            PLogUtil.e(String.format(Locale.CHINA, "%s#onNewIntent, \u8be5\u9875\u9762\u5c5e\u4e8e\u4e1a\u52a1\u4fdd\u62a4\u9875\u9762\uff0c\u4e0d\u5141\u8bb8Null-Biz\u7684\u60c5\u51b5\u542f\u52a8\u8be5\u9875\u9762", activity.getClass().getCanonicalName()));
            activity.finish();
        }
    }

    @Override
    public void setCheckBizEvokeBoOnActivityPreCreated(Function<Biz, Boolean> fn) {
        mCheckBizEvokeFN = fn;
    }

    @Override
    public void setEnableBizProtectionOnActivityPreCreated(boolean enableProtection) {
        enableBizProtection = enableProtection;
    }

}
