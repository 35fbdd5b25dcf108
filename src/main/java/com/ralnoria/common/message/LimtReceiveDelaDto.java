/*
 * Tracks per group a first receive time string and a receive count; equality uses the group ID
 * alone, so list lookups such as contains or remove match any entry for that group.
 */
package com.ralnoria.common.message;

public class LimtReceiveDelaDto {
    private String firstReceiveTime;
    private String mGroupId;
    private int receiveNum;

    public String getFirstReceiveTime() {
        return firstReceiveTime;
    }

    public void setFirstReceiveTime(String firstReceiveTime) {
        this.firstReceiveTime = firstReceiveTime;
    }

    public int getReceiveNum() {
        return receiveNum;
    }

    public void setReceiveNum(int receiveNum) {
        this.receiveNum = receiveNum;
    }

    public String getmGroupId() {
        return mGroupId;
    }

    public void setmGroupId(String mGroupId) {
        this.mGroupId = mGroupId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null || !(obj instanceof LimtReceiveDelaDto)) {
            return false;
        } else {
            LimtReceiveDelaDto limtReceiveDelaDto = (LimtReceiveDelaDto) obj;
            // Throws NullPointerException when this object's group ID is unset; the other object's
            // group ID may be null.
            return mGroupId.equals(limtReceiveDelaDto.mGroupId);
        }

    }
}
