package com.fenretix.sdk.wepay.domain.bo;

/** The body of an OCR request: the photo in base64, its suffix and the card side or kind. */
public final class OcrIdentifyBO {

    private final String imageBase64;
    private final String requestId;
    private final String suffix;
    private final String type;
    private final boolean isEncryption = true;

    public OcrIdentifyBO(String imageBase64, String requestId, String suffix, Object type) {
        this.imageBase64 = imageBase64;
        this.requestId = requestId;
        this.suffix = suffix;
        this.type = String.valueOf(type);
    }
}
