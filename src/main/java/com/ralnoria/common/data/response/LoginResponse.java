/*
 * Serializable login result holding an access token, a user ID, a sex string and a mobile flag;
 * values start null or false and setters store them unchecked.
 */
package com.ralnoria.common.data.response;

import java.io.Serializable;

/**
 * Relies on the implicit serialVersionUID, so changing the fields breaks reading previously
 * serialized instances.
 */
public class LoginResponse implements Serializable {
    private boolean mobile;
    private String sex;
    private String accessToken;
    private String unid;

    public boolean isMobile() {
        return mobile;
    }

    public void setMobile(boolean mobile) {
        this.mobile = mobile;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getUnid() {
        return unid;
    }

    public void setUnid(String unid) {
        this.unid = unid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
