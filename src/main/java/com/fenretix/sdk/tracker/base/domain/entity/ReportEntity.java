package com.fenretix.sdk.tracker.base.domain.entity;

import java.io.Serializable;

/**
 * The tracker API's answer to a log report: its status is "SUCCESS" when the logs were taken.
 */
public class ReportEntity implements Serializable {
    private String status;

    public String getStatus() {
        return status;
    }
}
