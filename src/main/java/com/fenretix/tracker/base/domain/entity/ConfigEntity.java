/*
 * Immutable upload settings. A null uploadSize reads as 0, and isAllowUpload looks only at the
 * size, never at uploadStatus; for example, newInstance(0) has status "YES" but does not allow
 * upload.
 */
package com.fenretix.tracker.base.domain.entity;

import java.io.Serializable;

public class ConfigEntity implements Serializable {
    private final String uploadStatus;
    private final Integer uploadSize;

    public static ConfigEntity newInstance(int size) {
        return new ConfigEntity("YES", size);
    }

    public ConfigEntity(String uploadStatus, Integer uploadSize) {
        this.uploadStatus = uploadStatus;
        this.uploadSize = uploadSize;
    }

    public Integer getUploadSize() {
        return uploadSize != null ? uploadSize : 0;
    }

    public String getUploadStatus() {
        return uploadStatus;
    }

    public boolean isAllowUpload() {
        return getUploadSize() > 0;
    }

}
