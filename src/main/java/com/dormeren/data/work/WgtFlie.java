/*
 * Plain mutable holder for five properties with no validation or defaults of its own, so the
 * strings stay null and versionCode stays 0 until a setter is called.
 */
package com.dormeren.data.work;

public class WgtFlie {
    private String downUrl;
    private String wgtName;
    private String wgtFile;
    private int versionCode;
    private String title;

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getWgtName() {
        return wgtName;
    }

    public void setWgtName(String wgtName) {
        this.wgtName = wgtName;
    }

    public String getWgtFile() {
        return wgtFile;
    }

    public void setWgtFile(String wgtFile) {
        this.wgtFile = wgtFile;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
