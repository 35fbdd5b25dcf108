/*
 * Models an operation failure as a status, a human-readable cause and a FailureAction the UI can
 * offer. Callers pick a nested subclass for each kind of failure instead of throwing exceptions.
 * Every subclass shown passes Status.FAIL. Some subclasses carry extra data: a backend error code,
 * a server code string or a VolleyError. NullFailure supplies one shared instance with an empty
 * cause.
 */
package com.fenretix.sdk.wepay.platform.exception;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenretix.common.utils.extentions.StringX;
import com.android.volley.VolleyError;
import com.fenretix.sdk.wepay.net.bean.Status;
import com.fenretix.sdk.wepay.network.WbxResultException;

public abstract class Failure {

    @NonNull private final Status mStatus;
    /**
     * Marked nullable, although every constructor shown stores the cause parameter, which is
     * declared non-null.
     */
    @Nullable private final String mCause;
    /**
     * Subclasses that don't pass an action share FailureAction.NULL_ACTION.
     */
    @NonNull private final FailureAction mAction;

    @SuppressWarnings("WeakerAccess")
    public Failure(@NonNull Status status) {
        // The constructors chain down to the three-argument one, defaulting the cause to "" and
        // the action to the shared no-op NULL_ACTION.
        this(status, "");
    }

    @SuppressWarnings("WeakerAccess")
    public Failure(@NonNull Status status, @NonNull String cause) {
        this(status, cause, FailureAction.NULL_ACTION);
    }

    @SuppressWarnings("WeakerAccess")
    public Failure(@NonNull Status status, @NonNull String cause, @NonNull FailureAction action) {
        mStatus = status;
        mCause = cause;
        mAction = action;
    }

    public @NonNull FailureAction getAction() {
        return mAction;
    }

    public @Nullable String getCause() {
        return mCause;
    }

    public @NonNull Status getStatus() {
        return mStatus;
    }

    public static class CreatePrivateKeyFileError extends Failure {
        public CreatePrivateKeyFileError() {
            super(Status.FAIL, "生成密钥文件失败");
        }
    }

    public static class FetchPrivateKeyError extends Failure {
        public FetchPrivateKeyError() {
            super(Status.FAIL, "获取密钥失败");
        }
    }

    /**
     * The no-argument form uses a fixed "network not connected" message; the other form lets the
     * caller supply its own message.
     */
    public static class NetworkConnectionError extends Failure {
        public NetworkConnectionError() {
            super(Status.FAIL, "网络未连接，请连接网络后重试");
        }

        public NetworkConnectionError(@NonNull String cause) {
            super(Status.FAIL, cause);
        }
    }

    /**
     * Unlike most subclasses, this one can carry a caller-chosen FailureAction, for example a
     * retry prompt.
     */
    public static class NetworkFailure extends Failure {
        public NetworkFailure(String cause) {
            super(Status.FAIL, cause,  FailureAction.NULL_ACTION);
        }

        public NetworkFailure(String cause, FailureAction action) {
            super(Status.FAIL, cause, action);
        }
    }

    public static class NotFoundPrivateKeyError extends Failure {
        public NotFoundPrivateKeyError() {
            super(Status.FAIL, "未找到钱包密钥");
        }
    }

    public static class NotFoundBusinessIDError extends Failure {

        public NotFoundBusinessIDError() {
            super(Status.FAIL, "未找到相关业务");
        }
    }

    public static class NotFoundMerchantIdError extends Failure {

        public NotFoundMerchantIdError() {
            super(Status.FAIL, "未找到商户ID");
        }
    }

    public static class NotFoundWalletIdError extends Failure {
        public NotFoundWalletIdError() {
            super(Status.FAIL, "未找到钱包ID");
        }
    }

    public static class SavePrivateKeyPathError extends Failure {
        public SavePrivateKeyPathError() {
            super(Status.FAIL, "存储密钥失败");
        }
    }

    /**
     * Wraps a WbxResultException, keeping its message as the cause and its raw error code for
     * lookup.
     */
    public static class WbxResultError extends Failure {
        @NonNull
        private final String errorCode;

        public WbxResultError(@NonNull WbxResultException e) {
            super(Status.FAIL, StringX.orEmpty(e.getMessage()));
            errorCode = e.getErrorCode();
        }

        @NonNull
        public String getErrorCode() {
            return errorCode;
        }

        /**
         * The lookup is repeated on every call; an unrecognized code is logged and yields
         * ErrorCode.NONE.
         */
        public ErrorCode getErrorEnum(){
            return ErrorCode.toEnum(errorCode);
        }
    }

    public static class UnknownError extends Failure {

        public UnknownError(String cause) {
            super(Status.FAIL, cause);
        }
    }

    /**
     * Holds a server-supplied code as a plain string; it is not mapped to ErrorCode.
     */
    public static class ServerError extends Failure {

        @NonNull private final String mCode;

        public ServerError(@NonNull String code, @NonNull String cause) {
            super(Status.FAIL,cause);
            this.mCode = code;
        }

        @NonNull
        public String getCode() {
            return mCode;
        }
    }
    /**
     * Keeps the VolleyError itself, so callers can inspect details such as the network response.
     */
    public static class ServerError2 extends Failure {
        private final VolleyError mVolleyError;

        public ServerError2(VolleyError volleyError, String cause) {
            super(Status.FAIL,cause);
            mVolleyError = volleyError;
        }

        public VolleyError getVolleyError() {
            return mVolleyError;
        }
    }
    /**
     * The private constructor means getInstance is the only way to get one, and every caller
     * receives the same object.
     */
    public static class NullFailure extends Failure {

        private NullFailure(){
            super(Status.FAIL);
        }

        @SuppressWarnings("WeakerAccess")
        public static NullFailure getInstance() {
            return Helper.INSTANCE;
        }

        /**
         * Holder idiom: the JVM initializes Helper, and so creates INSTANCE, once, on the first
         * getInstance call.
         */
        public static final class Helper {

            private static final NullFailure INSTANCE = new NullFailure();

            private Helper() { }
        }
    }
}
