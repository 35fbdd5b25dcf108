package com.fenretix.sdk.wepay.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.fenretix.sdk.wepay.base.exception.Failure;
import com.fenretix.sdk.wepay.core.meta.FenretixBizCode;
import com.fenretix.sdk.wepay.core.meta.MetaData;
import com.fenretix.sdk.wepay.core.stream.BizStream;

import p.a.y.e.a.s.e.wbx.p.AuthTypeMapper;
import p.a.y.e.a.s.e.wbx.p.BizInfo;
import p.a.y.e.a.s.e.wbx.p.BizResultListener;
import p.a.y.e.a.s.e.wbx.p.LifecycleDispatcher;
import p.a.y.e.a.s.e.wbx.p.LoadingHelper;

/**
 * A page of a Kotlin-layer biz. It is started with its biz code (KEY_BIZ) and the id of the stream
 * that runs it (KEY_STREAM_ID), reads its biz from that stream, and reports the biz's result to
 * handleBizResultListener (the biz's service, set when the page reaches the top).
 */
public abstract class UI extends AppCompatActivity {

    public static final String KEY_BIZ = "KEY_BIZ";
    public static final String KEY_STREAM_ID = "KEY_STREAM_ID";

    protected int streamId;
    private BizInfo biz;
    @Nullable private BizResultListener handleBizResultListener;
    private final LifecycleDispatcher wePayAPI = new LifecycleDispatcher();

    public static void start(Context context, Class<? extends Activity> page, int streamId, FenretixBizCode code) {
        Intent intent = new Intent(context, page);
        intent.putExtra(KEY_BIZ, (Parcelable) code);
        intent.putExtra(KEY_STREAM_ID, streamId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!bindBiz(getIntent())) return;
        setContentView();
        initActionBar();
        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        bindBiz(intent);
    }

    /**
     * Reads the page's biz from its stream. A page whose biz checkBizEvokeBO rejects, or a
     * protected page (getEnableBizProtection) whose stream is gone, finishes at once.
     */
    private boolean bindBiz(Intent intent) {
        streamId = intent.getIntExtra(KEY_STREAM_ID, 0);
        FenretixBizCode code = intent.getParcelableExtra(KEY_BIZ);
        biz = AuthTypeMapper.INSTANCE.map(code == null ? FenretixBizCode.UNKNOWN : code, streamId);
        if (!checkBizEvokeBO(biz) || (getEnableBizProtection() && getBizStream() == null)) {
            finish();
            return false;
        }
        return true;
    }

    /** Whether the biz carries what this page needs. */
    public boolean checkBizEvokeBO(@Nullable BizInfo biz) {
        return biz != null;
    }

    /** Sets the page's layout. */
    public void setContentView() {
    }

    public void initActionBar() {
    }

    public void initView() {
    }

    public BizInfo getBiz() {
        return biz;
    }

    public int getStreamId() {
        return streamId;
    }

    @Nullable
    public BizStream getBizStream() {
        return MetaData.INSTANCE.getStream(streamId);
    }

    @Nullable
    public BizResultListener getHandleBizResultListener() {
        return handleBizResultListener;
    }

    public void setHandleBizResultListener(@Nullable BizResultListener listener) {
        handleBizResultListener = listener;
    }

    /** This page's requests; those still running are cancelled when the page is destroyed. */
    public LifecycleDispatcher getWePayAPI() {
        return wePayAPI;
    }

    /** Whether the page guards its biz (against screenshots and being left mid-way). */
    public boolean getEnableBizProtection() {
        return false;
    }

    /** Shows (true) or hides the loading dialog; null hides it. */
    public void handlerLoading(@Nullable Boolean show) {
        if (show != null && show) LoadingHelper.INSTANCE.showLoading(this);
        else LoadingHelper.INSTANCE.hideLoading(this);
    }

    /** Shows the failure's cause. */
    public void handleFailure(Failure failure) {
        handlerLoading(false);
        if (!failure.getCause().isEmpty()) Toast.makeText(this, failure.getCause(), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        wePayAPI.release();
        super.onDestroy();
    }
}
