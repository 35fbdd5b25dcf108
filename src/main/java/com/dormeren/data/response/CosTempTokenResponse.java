package com.dormeren.data.response;

import java.io.Serializable;

/**
 * 上传文件用的 COS 临时密钥
 */
public class CosTempTokenResponse implements Serializable {
    private String tmpSecretId;
    private String tmpSecretKey;
    private String sessionToken;

    public String getTmpSecretId() {
        return tmpSecretId;
    }

    public String getTmpSecretKey() {
        return tmpSecretKey;
    }

    public String getSessionToken() {
        return sessionToken;
    }
}
