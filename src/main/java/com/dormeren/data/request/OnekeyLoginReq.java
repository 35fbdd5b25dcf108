/*
 * Request body for a one-key login holding three strings, mpt, carrier and token, each null until
 * its setter is called; no field is checked or derived.
 */
package com.dormeren.data.request;

public class OnekeyLoginReq {
    private String mpt;
    private String carrier;
    private String token;

    public String getMpt() {
        return mpt;
    }

    public void setMpt(String mpt) {
        this.mpt = mpt;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
