package com.fenretix.sdk.wepay.domain.bo;

import com.fenretix.common.utils.clone.Copy;
import com.fenretix.common.utils.clone.CopyUtils;
import com.fenretix.common.utils.extentions.StringX;

import java.util.Map;

/**
 * The body of the merchant pay-password check: the payment token, the auth type, and the
 * pay password or face photo.
 */
public final class ValidatePasswordBO implements Copy<ValidatePasswordBO> {

    private final String token;
    private final String payPassWord;
    private final String authType;
    private final String facePhoto;
    private final boolean isEncryption;

    private ValidatePasswordBO() {
        this(StringX.empty(), StringX.empty(), StringX.empty(), StringX.empty());
    }

    public ValidatePasswordBO(String token, String payPassWord, String authType, String facePhoto) {
        this.token = token;
        this.payPassWord = payPassWord;
        this.authType = authType;
        this.facePhoto = facePhoto;
        this.isEncryption = true;
    }

    @Override
    public ValidatePasswordBO copy(ValidatePasswordBO source) {
        try {
            return copy(CopyUtils.toProperties(source));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public ValidatePasswordBO copy(Map<String, ?> property) {
        try {
            return CopyUtils.copy(this, property, new String[]{
                    "token", "payPassWord", "authType", "facePhoto", "isEncryption"
            });
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
