package com.fenretix.sdk.wepay.domain.bo;

import com.fenretix.common.utils.clone.Copy;
import com.fenretix.common.utils.clone.CopyUtils;
import com.fenretix.common.utils.extentions.StringX;

import java.util.Map;

/**
 * The body of a cashier payment confirm: the payment token, the card (empty for the balance),
 * the payment model and auth type, and the pay password or face photo.
 */
public final class CheckoutCounterBO implements Copy<CheckoutCounterBO> {

    private final String token;
    private final String bindCardId;
    private final String paymentModel;
    private final String payAuthType;
    private final String payPassWord;
    private final String facePhoto;
    private final boolean isEncryption;

    private CheckoutCounterBO() {
        this(StringX.empty(), StringX.empty(), StringX.empty(), StringX.empty(), StringX.empty());
    }

    public CheckoutCounterBO(String token, String bindCardId, String paymentModel, String payAuthType, String payPassWord) {
        this.token = token;
        this.bindCardId = bindCardId;
        this.paymentModel = paymentModel;
        this.payAuthType = payAuthType;
        this.payPassWord = payPassWord;
        this.facePhoto = StringX.empty();
        this.isEncryption = true;
    }

    @Override
    public CheckoutCounterBO copy(CheckoutCounterBO source) {
        try {
            return copy(CopyUtils.toProperties(source));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public CheckoutCounterBO copy(Map<String, ?> property) {
        try {
            return CopyUtils.copy(this, property, new String[]{
                    "token", "bindCardId", "paymentModel", "payAuthType", "payPassWord", "facePhoto", "isEncryption"
            });
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
