/*
 * Holds one area entry: three text keys and a numeric code, each stored and returned unchanged by
 * its accessor pair.
 */
package com.dormeren.data.login;

public class AreaDto {
    private String cnKey;
    private String enKey;
    private String shKey;
    /**
     * As an int, codeKey defaults to 0 when unset and cannot keep leading zeros.
     */
    private int codeKey;

    public String getCnKey() {
        return cnKey;
    }

    public void setCnKey(String cnKey) {
        this.cnKey = cnKey;
    }

    public String getEnKey() {
        return enKey;
    }

    public void setEnKey(String enKey) {
        this.enKey = enKey;
    }

    public String getShKey() {
        return shKey;
    }

    public void setShKey(String shKey) {
        this.shKey = shKey;
    }

    public int getCodeKey() {
        return codeKey;
    }

    public void setCodeKey(int codeKey) {
        this.codeKey = codeKey;
    }
}
