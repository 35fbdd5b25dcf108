/*
 * A single step in a linked chain of business steps, keyed by a FenretixBizCode and carrying an
 * optional EvokeBO payload, a weakly held result callback and auth, dispatch and keep-page flags.
 * Missing neighbours read back as BizStream.EMPTY instead of null, so the walks in BizStream can
 * stop as soon as BizStream.isValid fails. Equality and hashing use only the code, so two nodes
 * with the same code compare equal whatever their links or payload.
 */
package com.fenretix.sdk.wepay.kernel.biz;

import androidx.annotation.NonNull;

import com.fenretix.sdk.wepay.kernel.biz.bo.EvokeBO;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Objects;

import wbx.core.ResultCallback;

/**
 * 业务职责节点
 */
public final class Biz {

    /**
     * The only field that never changes, and the only one equals and hashCode look at.
     */
    private final FenretixBizCode code;
    private boolean authBiz;
    private Biz prevBiz;
    private Biz nextBiz;
    private EvokeBO evokeBO;
    /**
     * Held weakly, so the callback can be collected once nothing else keeps it alive; callers must
     * be ready for get() to return null.
     */
    private Reference<ResultCallback> refBorrowOnBizHandleResultListener;
    /**
     * Volatile so that isDispatched sees the latest value without locking, while every write goes
     * through setDispatched.
     */
    private volatile boolean dispatched;
    private boolean keepPage;
    
    public Biz(FenretixBizCode fenretixBizCode) {
        this(fenretixBizCode, null);
    }
    
    private Biz(FenretixBizCode fenretixBizCode, Biz prevBiz, Biz nextBiz) {
        this(fenretixBizCode, null, prevBiz, nextBiz);
    }
    
    public Biz(FenretixBizCode fenretixBizCode, EvokeBO evokeBO) {
        this(fenretixBizCode, evokeBO, null, null);
    }
    
    private Biz(FenretixBizCode fenretixBizCode, EvokeBO evokeBO, Biz prevBiz, Biz nextBiz) {
        this.prevBiz = prevBiz;
        this.nextBiz = nextBiz;
        this.code = fenretixBizCode;
        this.evokeBO = evokeBO;
    }
    
    public boolean allowKeepPage() {
        return keepPage;
    }
    
    public Biz clearMarkKeepPage() {
        keepPage = false;
        return this;
    }
    
    /**
     * Builds a fresh node from the given values only, so authBiz, dispatched and keepPage start as
     * false and the callback reference starts as null in the copy.
     */
    public Biz copy(FenretixBizCode fenretixBizCode, EvokeBO evokeBO,
                    Biz prevBiz, Biz nextBiz) {
        return new Biz(fenretixBizCode, evokeBO, prevBiz, nextBiz);
    }
    
    /**
     * Compares codes only, so a detached copy such as BizStream.secondary equals the chained node
     * with the same code.
     */
    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Biz)) return false;
        Biz that = (Biz) o;
        return code == that.code;
    }
    
    public FenretixBizCode getCode() {
        return code;
    }
    
    public EvokeBO getEvoke() {
        return evokeBO;
    }
    
    /**
     * Never returns null: an unset or cleared link reads as EMPTY, which isValid rejects and which
     * ends every traversal.
     */
    public Biz getNextBiz() {
        return nextBiz != null
                ? nextBiz
                : BizStream.EMPTY;
    }
    
    public Biz getPrevBiz() {
        return prevBiz != null
                ? prevBiz
                : BizStream.EMPTY;
    }
    
    public Reference<ResultCallback> getRefBorrowOnBizHandleResultListener() {
        return refBorrowOnBizHandleResultListener;
    }
    
    @Override public int hashCode() {
        return Objects.hash(code);
    }
    
    public boolean isAuthBiz() {
        return authBiz;
    }
    
    public boolean isDispatched() {
        return dispatched;
    }
    
    /**
     * Points both links at the EMPTY sentinel, which detaches the node from any forward or
     * backward walk.
     */
    public Biz markBothSideNullFlag() {
        com.fenretix.sdk.wepay.kernel.biz.Biz nullFlag = BizStream.EMPTY;
        setPrevBiz(nullFlag);
        setNextBiz(nullFlag);
        return this;
    }
    
    public Biz markKeepPage() {
        keepPage = true;
        return this;
    }
    
    public void setAuthBiz(boolean authBiz) {
        this.authBiz = authBiz;
    }
    
    public void setDispatched(boolean dispatched) {
        // The lock is the class object, so this write contends with setDispatched on every other
        // Biz.
        synchronized (Biz.class) {
            this.dispatched = dispatched;
        }
    }
    
    public void setEvoke(EvokeBO evokeBO) {
        this.evokeBO = evokeBO;
    }
    
    public void setNextBiz(Biz nextBiz) {
        this.nextBiz = nextBiz;
    }
    
    public void setPrevBiz(Biz prevBiz) {
        this.prevBiz = prevBiz;
    }
    
    public void setRefBorrowOnBizHandleResultListener(ResultCallback listener) {
        // Wraps even a null listener, so the stored reference is then non-null while its get()
        // returns null.
        this.refBorrowOnBizHandleResultListener = new WeakReference<>(listener);
    }
    
    @NonNull @Override public String toString() {
        return "Biz{" +
                "code=" + code +
                '}';
    }
}
