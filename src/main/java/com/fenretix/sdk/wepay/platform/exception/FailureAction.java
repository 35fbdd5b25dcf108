/*
 * Pairs a prompt text with a Blocker callback, so a Failure can offer the user an action.
 * NULL_ACTION is the shared default, with the text "OOPS" and a callback that does nothing.
 */
package com.fenretix.sdk.wepay.platform.exception;

import androidx.annotation.NonNull;

import com.fenretix.common.utils.function.Blocker;

public final class FailureAction {

    @NonNull public final static FailureAction NULL_ACTION = new FailureAction("OOPS");

    @NonNull private final Blocker mAction;
    @NonNull private final String mActionPromotion;

    public FailureAction(@NonNull String actionPromotion){
        // The empty lambda gives text-only actions a no-op callback, so getAction never hands out
        // null.
        this(actionPromotion, () -> { }
        );
    }

    public FailureAction(@NonNull String actionPromotion, @NonNull Blocker action) {
        mActionPromotion = actionPromotion;
        mAction = action;
    }

    @NonNull
    public Blocker getAction() {
        return mAction;
    }

    @NonNull
    public String getActionPromotion() {
        return mActionPromotion;
    }
}
