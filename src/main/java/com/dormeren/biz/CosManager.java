/*
 * Holds one CosTempTokenResponse in an eagerly created singleton: the value is null until
 * setCosTempTokenResponse stores one, and the getter returns the last value stored, without
 * synchronization.
 */
package com.dormeren.biz;

import com.dormeren.data.response.CosTempTokenResponse;

public class CosManager {
    private static final CosManager ourInstance = new CosManager();
    private CosTempTokenResponse cosTempTokenResponse;

    public static CosManager getInstance() {
        return ourInstance;
    }

    private CosManager() {
    }

    public CosTempTokenResponse getCosTempTokenResponse() {
        return cosTempTokenResponse;
    }

    public void setCosTempTokenResponse(CosTempTokenResponse cosTempTokenResponse) {
        this.cosTempTokenResponse = cosTempTokenResponse;
    }

}
