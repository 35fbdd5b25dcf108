/*
 * Declares the view contract an OCR presenter needs, which is access to the activity's
 * failure-handling delegate. It also holds the shared constants for the capture mode and for the
 * keys used in intents and saved state. The mode value travels under KEY_TAKE_FLAG and also serves
 * as the activity request code.
 */
package com.fenretix.sdk.wepay.features.ocr;

import com.fenretix.sdk.wepay.platform.app.delegate.WbxFailureHandlerActivityDelegate;
import com.fenretix.sdk.wepay.platform.mvp.annotations.ViewAPI;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import wbx.core.BaseViewApi;

@ViewAPI
public interface OcrBasicApi extends BaseViewApi {
    WbxFailureHandlerActivityDelegate getWbxFailureHandlerActivityDelegate();

    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    @interface OCRFlags {
        /**
         * The four capture modes. The two id card modes map to one OCR type and the two bank card
         * modes to another, and the camera screen treats -1 as missing.
         */
        int PORTRAIT_FACE_ID_CARD_FLAG = 1;
        int NATIONAL_EMBLEM_ID_CARD_FLAG = 2;
        int BANK_CARD_NUMBER_FLAG = 3;
        int BANK_CARD_SIGN_FLAG = 4;
    }

    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    @interface OCRKeys {
        /**
         * Intent extra and Bundle keys. The image path, recognized value and result-bean keys each
         * exist once per card side or card mode, so the caller can tell which capture it received.
         */
        String KEY_ID_CARD_NUMBER = "ID_CARD_NUMBER";
        String KEY_ID_CARD_PERIOD = "ID_CARD_PERIOD";
        String KEY_BANK_CARD_NUMBER = "BANK_CARD_NUMBER";
        String KEY_PORTRAIT_FACE_ID_CARD_IMAGE_PATH = "PORTRAIT_FACE_ID_CARD_IMAGE_PATH";
        String KEY_NATIONAL_EMBLEM_ID_CARD_IMAGE_PATH = "NATIONAL_EMBLEM_ID_CARD_IMAGE_PATH";
        String KEY_TAKE_FLAG = "TAKE_FLAG";
        String KEY_ORC_RESULT_BEAN_FOR_PORTRAIT_FACE_ID_CARD = "KEY_ORC_RESULT_BEAN_FOR_PORTRAIT_FACE_ID_CARD";
        String KEY_ORC_RESULT_BEAN_FOR_NATIONAL_EMBLEM_ID_CARD = "KEY_ORC_RESULT_BEAN_FOR_NATIONAL_EMBLEM_ID_CARD";
        String KEY_ORC_RESULT_BEAN_FOR_BANK_CARD_NUMBER = "KEY_ORC_RESULT_BEAN_FOR_BANK_CARD_NUMBER";
        String KEY_ORC_RESULT_BEAN_FOR_BANK_CARD_SIGN = "KEY_ORC_RESULT_BEAN_FOR_BANK_CARD_SIGN";
    }
}
