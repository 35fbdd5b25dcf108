package com.fenretix.sdk.wepay.domain.bo;

import android.util.Base64;

/** The body of an OCR request: the photo (sent in base64), its suffix and the card side or kind. */
public final class OcrIdentifyBO {

    private final String imageBase64;
    private final String requestId;
    private final String suffix;
    private final String type;
    private final boolean isEncryption = true;

    public OcrIdentifyBO(byte[] image, String requestId, String suffix, Object type) {
        this.imageBase64 = Base64.encodeToString(image, Base64.NO_WRAP);
        this.requestId = requestId;
        this.suffix = suffix;
        this.type = String.valueOf(type);
    }
}
