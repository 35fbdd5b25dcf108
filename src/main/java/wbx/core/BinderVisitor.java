package wbx.core;

/**
 * A target that the payment binders and the visiting handlers hand themselves to. The visit
 * forms are the handlers' names for the processor's handle* steps.
 */
public interface BinderVisitor {

    void handleTransfer(BankCardNode handler);

    void handleWithdraw(CardNode handler);

    void handleLivenessCheck(AuthPersonHandler handler);

    void handleCertVerifyAgain(CertVerifyHandler handler);

    void handleUploadId(OcrIdCardHandler handler);

    void handleValueAddedService(VisitorBizHandler handler);

    default void visit(AuthPersonHandler handler) {
        handleLivenessCheck(handler);
    }

    default void visit(CertVerifyHandler handler) {
        handleCertVerifyAgain(handler);
    }

    default void visit(OcrIdCardHandler handler) {
        handleUploadId(handler);
    }

    default void visit(VisitorBizHandler handler) {
        handleValueAddedService(handler);
    }
}
