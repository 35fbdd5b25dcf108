package com.ralnoria.common.data.response.wallet;

import java.io.Serializable;

/**
 * 红包信息
 */
public class RedPackReceiveResponse implements Serializable {
    private String createDateTime;

    public String getCreateDateTime() {
        return createDateTime;
    }
}
