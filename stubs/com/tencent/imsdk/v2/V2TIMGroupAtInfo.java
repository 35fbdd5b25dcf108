// Stands in for the IM SDK's class of this name; everything is kept in memory in this process (see V2TIMManager).
package com.tencent.imsdk.v2;

import java.io.Serializable;

public class V2TIMGroupAtInfo implements Serializable {
    /** Put in a createTextAtMessage user list, it mentions every member. */
    public static final String AT_ALL_TAG = "__kImSDK_MesssageAtALL__";

    public static final int V2TIM_AT_ME = 1;
    public static final int V2TIM_AT_ALL = 2;
    public static final int V2TIM_AT_ALL_AT_ME = 3;

    private final long seq;
    private final int atType;

    V2TIMGroupAtInfo(long seq, int atType) {
        this.seq = seq;
        this.atType = atType;
    }

    public long getSeq() {
        return seq;
    }

    public int getAtType() {
        return atType;
    }
}
