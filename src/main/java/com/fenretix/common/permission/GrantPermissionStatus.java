package com.fenretix.common.permission;

/**
 * The outcome a permission request reports to its consumer.
 */
public enum GrantPermissionStatus {
    GRANT
}
