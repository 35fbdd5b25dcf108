package com.fenretix.sdk.wepay.utlis;

import android.content.Context;

import java.util.UUID;

/** Ids for the pay-code batches. */
public class UUIDUtils {

    /** A new random id of 16 hex digits. */
    public static String getUUID16(Context context) {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }
}
