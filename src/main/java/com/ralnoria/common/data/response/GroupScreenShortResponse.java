/*
 * Pairs a group ID with one boolean flag for that group, stored and read through plain accessors
 * without checks.
 */
package com.ralnoria.common.data.response;

public class GroupScreenShortResponse {

    private String groupId;
    /**
     * Package-private rather than private, so code in this package can read or change it directly.
     */
    boolean isOpenScreenShort;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public boolean isOpenScreenShort() {
        return isOpenScreenShort;
    }

    public void setOpenScreenShort(boolean openScreenShort) {
        isOpenScreenShort = openScreenShort;
    }


    public static void pushScrShort(String groupId,boolean isOpen){
    }

}
