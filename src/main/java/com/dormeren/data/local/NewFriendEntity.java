/*
 * Holds one new-friend entry: an operation code, a user id, an add time and the request wording,
 * all behind plain accessors.
 */
package com.dormeren.data.local;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * renaming fields makes copies serialized earlier unreadable.
 */
public class NewFriendEntity implements Serializable {
    private int opType;
    private String unid;
    private long addTime;
    private String addWording;

    public int getOpType() {
        return opType;
    }

    public void setOpType(int opType) {
        this.opType = opType;
    }

    public String getUnid() {
        return unid;
    }

    public void setUnid(String relationUnid) {
        this.unid = relationUnid;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public String getAddWording() {
        return addWording;
    }

    public void setAddWording(String addWording) {
        this.addWording = addWording;
    }
}
