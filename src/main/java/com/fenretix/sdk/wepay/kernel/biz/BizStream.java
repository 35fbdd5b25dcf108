/*
 * Base for a stream of Biz nodes that a subclass links together in initBizs. The constructor
 * stores the head, replacing an invalid one with EMPTY, then runs initBizs, initAdditional and
 * applyEvoke in that order. These subclass hooks run before the subclass's own field initialisers
 * and constructor body. Every lookup starts at findHead, which walks prev links back from head,
 * and then follows next links until isValid fails. bizMap is filled before the hooks run, so
 * subclasses can take nodes from it while building the chain. link splices another stream's chain
 * in front of this one.
 */
package com.fenretix.sdk.wepay.kernel.biz;

import android.app.Activity;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.fenretix.sdk.wepay.kernel.biz.bo.EvokeBO;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * 业务职责流
 */
public abstract class BizStream {
    
    /**
     * The one shared sentinel for every stream; isValid rejects it both by identity and by its
     * UNKNOWN code.
     */
    public static final Biz EMPTY = new Biz(FenretixBizCode.UNKNOWN);
    /**
     * The instance initialiser of this anonymous HashMap adds one entry per constant. UNKNOWN maps
     * to the shared EMPTY, and every other code gets a new Biz that belongs to this stream
     * instance only.
     */
    public final Map<FenretixBizCode, Biz> bizMap = new HashMap<FenretixBizCode, Biz>() {
        {
            FenretixBizCode[] values = FenretixBizCode.values();
            for (FenretixBizCode bizCode : values) {
                put(bizCode, bizCode == FenretixBizCode.UNKNOWN
                        ? EMPTY
                        : new Biz(bizCode));
            }
        }
    };
    public             Class<? extends Activity> activityClass;
    public             boolean                   active           = true;
    public             Handler                   handler;
    public             boolean                   closed;
    public             boolean                   prepared;
    /**
     * Need not be the first node: findHead walks back from here through prev links.
     */
    public             Biz                       head             = EMPTY;
    public             Biz                       primary          = EMPTY;
    public             Biz                       secondary        = EMPTY;
    public             Biz                       tertiary         = EMPTY;
    public final       FenretixBizCode             streamCode;
    
    public BizStream(@NonNull Biz head) {
        this(head.getCode(), head);
    }
    
    public BizStream(@NonNull FenretixBizCode streamCode, Biz head) {
        // A null, EMPTY or UNKNOWN-coded head is stored as EMPTY, so the lookups return EMPTY
        // until link or a subclass sets a real head.
        this.head = !isValid(head)
                ? EMPTY
                : head;
        this.streamCode = streamCode;
        // The order matters: applyEvoke reads the chain, so it has to run after initBizs and
        // initAdditional have linked and filled it.
        initBizs();
        initAdditional();
        applyEvoke();
    }
    
    public BizStream(@NonNull FenretixBizCode streamCode, EvokeBO evokeBO) {
        // The new head node is created here, not taken from bizMap, so getBizByCode(streamCode)
        // returns a different instance.
        this(streamCode, new Biz(streamCode, evokeBO));
    }
    
    public static boolean isValid(Biz biz) {
        // A Biz that is not EMPTY but has the UNKNOWN code is also invalid, so it ends traversals
        // just as EMPTY does.
        return biz != null
                && biz != EMPTY
                && biz.getCode() != FenretixBizCode.UNKNOWN;
    }
    
    /**
     * Gives the same EvokeBO instance to every node from the given node forward, up to the first
     * invalid node.
     */
    public final void fillEvoke(Biz head, EvokeBO evokeBO) {
        Biz biz = head;
        while (isValid(biz)) {
            if (isValid(biz)) {
                biz.setEvoke(evokeBO);
            }
            biz = biz.getNextBiz();
        }
    }
    
    /**
     * Searches only the linked chain, not bizMap, and returns the first match from the head, or
     * EMPTY.
     */
    public final Biz findByCode(FenretixBizCode bizCode) {
        Biz biz = findHead();
        while (isValid(biz)) {
            if (biz.getCode() == bizCode) {
                return biz;
            }
            biz = biz.getNextBiz();
        }
        return EMPTY;
    }
    
    /**
     * Returns EMPTY when head itself is invalid; otherwise returns the first node whose prev link
     * is invalid.
     */
    public final Biz findHead() {
        Biz biz = head;
        while (isValid(biz)) {
            if (!isValid(biz.getPrevBiz())) {
                return biz;
            }
            biz = biz.getPrevBiz();
        }
        return EMPTY;
    }
    
    /**
     * Starts from findHead and follows next links to the last valid node; returns EMPTY for an
     * empty chain.
     */
    public final Biz findTail() {
        Biz head = findHead();
        while (isValid(head)) {
            if (!isValid(head.getNextBiz())) {
                return head;
            }
            head = head.getNextBiz();
        }
        return EMPTY;
    }
    
    /**
     * With A(no payload) -> B(e) -> C(no payload), findWithEvoke returns B and e is then set on A,
     * B and C. If no node has a payload, the invalid node where the walk stopped is used, and its
     * getEvoke value is written to every node.
     */
    public BizStream applyEvoke() {
        Biz withEvoke = findWithEvoke();
        EvokeBO evoke = withEvoke.getEvoke();
        fillEvoke(findHead(), evoke);
        return this;
    }
    
    public BizStream markClosed() {
        this.closed = true;
        return this;
    }
    
    /**
     * The copy has the same code and a payload from EvokeBO.empty().copy(...), but no links. It
     * therefore stays out of every chain walk, and FenretixBizCode.getBiz reaches it only through
     * this field.
     */
    public BizStream copyToSecondary(Biz biz) {
        secondary = biz.copy(biz.getCode(), EvokeBO.empty().copy(biz.getEvoke()), null, null);
        return this;
    }
    
    /**
     * With follower X -> Y and this A -> B, the result is X -> Y -> A -> B with head set to X.
     * Without biDir, A keeps its old prev link, but walks still start at X because head is moved
     * there. If either chain is empty, nothing changes.
     */
    public final void link(@NonNull final BizStream follower, boolean biDir) {
        Biz currHead = findHead();
        if (!isValid(currHead)) {
            return;
        }
        Biz fStreamTail = follower.findTail();
        if (!isValid(fStreamTail)) {
            return;
        }
        fStreamTail.setNextBiz(currHead);
        if (biDir) {
            currHead.setPrevBiz(fStreamTail);
        }
        this.head = follower.findHead();
    }
    
    public abstract void initBizs();
    
    /**
     * Returns null for a null code, because the map holds no null key.
     */
    public Biz getBizByCode(FenretixBizCode code) {
        return bizMap.get(code);
    }
    
    /**
     * Finds the node by identity and points its predecessor's next link past it. If the node is
     * the first in the chain, prev stays null and nothing is unlinked. The removed node's own
     * links are left unchanged.
     */
    public final void removeBiz(Biz biz) {
        Biz head = findHead();
        Biz prev = null;
        while (isValid(head)) {
            if (biz == head) {
                break;
            }
            prev = head;
            head = head.getNextBiz();
        }
        if (isValid(prev)) {
            prev.setNextBiz(isValid(biz.getNextBiz())
                    ? biz.getNextBiz()
                    : null);
        }
    }
    
    public abstract void initAdditional();
    
    /**
     * Prints codes from the given node forward, for example "BizStream: [A, B]", or "BizStream:
     * []" for an invalid start.
     */
    public final String describe(Biz biz) {
        StringBuilder sb = new StringBuilder("BizStream: [");
        while (isValid(biz)) {
            sb.append(biz.getCode());
            biz = biz.getNextBiz();
            if (isValid(biz)) {
                sb.append(", ");
            }
        }
        sb.append(']');
        return sb.toString();
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Subclasses never equal each other. head is compared through Biz.equals, so only its code
        // matters.
        if (o == null || getClass() != o.getClass()) return false;
        BizStream bizStream = (BizStream) o;
        return Objects.equals(head, bizStream.head)
                && streamCode == bizStream.streamCode;
    }
    
    /**
     * Returns the first node with a non-null payload. Otherwise it returns the invalid node that
     * ended the walk, which is never null, because getNextBiz never returns null and the start
     * comes from findHead.
     */
    public final Biz findWithEvoke() {
        Biz biz = findHead();
        while (isValid(biz)) {
            EvokeBO evokeBO = biz.getEvoke();
            if (evokeBO != null) {
                return biz;
            }
            biz = biz.getNextBiz();
        }
        return biz;
    }
    
    @Override
    public int hashCode() {
        return Objects.hash(head, streamCode);
    }
    
    @NonNull @Override public String toString() {
        return describe(findHead());
    }
    
}
