package com.fenretix.sdk.wepay.domain.entity;

import com.fenretix.common.utils.extentions.StringX;
import com.fenretix.sdk.wepay.domain.bean.PaycodeAuthItemsResultBean;

import java.util.ArrayList;
import java.util.List;

/** The wallet server's answer to the pay code's authSource: auth items, wallet, password-free pay. */
public class PaycodeAuthItemsResultEntity {

    private final WalletResultEntity wallet;
    private final List<String> authItems;
    private final Boolean hasPassword;
    private final String freePasswordSwitch;
    private final String hasFreePassword;

    public PaycodeAuthItemsResultEntity(WalletResultEntity wallet, List<String> authItems, Boolean hasPassword,
                                        String freePasswordSwitch, String hasFreePassword) {
        this.wallet = wallet;
        this.authItems = authItems;
        this.hasPassword = hasPassword;
        this.freePasswordSwitch = freePasswordSwitch;
        this.hasFreePassword = hasFreePassword;
    }

    public PaycodeAuthItemsResultBean toBean() {
        return new PaycodeAuthItemsResultBean(
                (wallet == null ? new WalletResultEntity() : wallet).toBean(),
                authItems == null ? new ArrayList<>() : authItems,
                Boolean.TRUE.equals(hasPassword), StringX.orEmpty(freePasswordSwitch), StringX.orEmpty(hasFreePassword));
    }
}
