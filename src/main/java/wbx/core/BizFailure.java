/*
 * Failures tagged with a business code, built through a chain of constructors where each one fills
 * in a single default and hands off to the next: FAIL status, then an empty cause, then
 * FailureAction.NULL_ACTION. The nested subclasses fix the code, the status, or both, for
 * particular kinds of outcome, such as a cancel with CANCEL status, a certificate auto-install
 * with AUTO_CHECK_CER, and person authentication with AUTH_PERSON under either FAIL or SUCCESS.
 * WrappedFailure keeps another BizFailure in a public field, so a receiver can look through it to
 * the inner status and cause.
 */
package wbx.core;

import android.text.TextUtils;

import com.fenretix.sdk.wepay.net.bean.Status;
import com.fenretix.sdk.wepay.kernel.biz.FenretixBizCode;
import com.fenretix.sdk.wepay.platform.exception.Failure;
import com.fenretix.sdk.wepay.platform.exception.FailureAction;

public abstract class BizFailure extends Failure {
    public BizFailure(final FenretixBizCode bizCode) {
        this(bizCode, Status.FAIL);
    }
    public BizFailure(final FenretixBizCode bizCode, final Status status) {
        this(bizCode, status, "");
    }
    public BizFailure(final FenretixBizCode bizCode, final Status status, final String cause) {
        this(bizCode, status, cause, FailureAction.NULL_ACTION);
    }
    /**
     * Every shorter constructor ends here; for example, new BizFailure(code) arrives as (code,
     * FAIL, "", NULL_ACTION), and only status, cause and action are handed to Failure.
     */
    public BizFailure(final FenretixBizCode bizCode, final Status status, final String cause, final FailureAction action) {
        super(status, cause, action);
    }

    public static class InvalidFailure extends BizFailure {
        public InvalidFailure(final FenretixBizCode bizCode, final String cause) {
            super(bizCode, Status.FAIL, cause);
        }
    }
    public static class DataFailure extends BizFailure {
        public DataFailure(final FenretixBizCode bizCode, final String cause) {
            super(bizCode, Status.FAIL, cause);
        }
    }
    public static class ErrorFailure extends BizFailure {
        public ErrorFailure(final FenretixBizCode bizCode, final String cause) {
            super(bizCode, Status.FAIL, cause);
        }
    }
    public static class UnknownFailure extends BizFailure {
        /**
         * Yields the UNKNOWN code with the chain's defaults: FAIL status, an empty cause and no
         * action.
         */
        public UnknownFailure(final BizFailure failure) {
            super(FenretixBizCode.UNKNOWN);
        }
        /**
         * Same as above, except the caller chooses the status.
         */
        public UnknownFailure(final Status status, final BizFailure failure) {
            super(FenretixBizCode.UNKNOWN, status);
        }
    }
    public static class CertInstallFailure extends BizFailure {
        public CertInstallFailure() {
            super(FenretixBizCode.AUTO_CHECK_CER, Status.FAIL, "证书自动安装失败");
        }
        public CertInstallFailure(final String cause) {
            // A null or empty cause falls back to the default install-failure message, so this
            // failure always carries a message.
            super(FenretixBizCode.AUTO_CHECK_CER, Status.FAIL, TextUtils.isEmpty(cause) ? "证书自动安装失败" : cause);
        }
    }
    public static class CodeFailure extends BizFailure {
        public CodeFailure(final FenretixBizCode bizCode, final String cause) {
            super(bizCode, Status.FAIL, cause);
        }
    }
    public static class CancelFailure extends BizFailure {
        public CancelFailure(final FenretixBizCode bizCode, final String cause) {
            // Uses CANCEL instead of FAIL, which lets CheckoutCounterBizHandler.onFailure report a
            // cancel when it finds one inside a WrappedFailure.
            super(bizCode, Status.CANCEL, cause);
        }

    }
    public static class PersonAuthFailure extends BizFailure {
        public PersonAuthFailure(final String cause) {
            super(FenretixBizCode.AUTH_PERSON, Status.FAIL, cause);
        }
    }
    /**
     * Carries SUCCESS status under the AUTH_PERSON code while still travelling as a BizFailure.
     */
    public static class PersonAuthSuccess extends BizFailure {
        public PersonAuthSuccess(final String cause) {
            super(FenretixBizCode.AUTH_PERSON, Status.SUCCESS, cause);
        }
    }
    public static class WrappedFailure extends BizFailure {
        /**
         * The wrapper itself holds UNKNOWN and FAIL, so receivers read this field to get the inner
         * status and cause.
         */
        public final BizFailure wrapped;
        public WrappedFailure(final BizFailure wrapped) {
            super(FenretixBizCode.UNKNOWN);
            this.wrapped = wrapped;
        }
    }
}
