package com.ralnoria.common.message;

import java.io.Serializable;

/**
 * 从外部链接唤起应用时带的参数（链接里的 t 与 type），随广播传递
 */
public class Awaken implements Serializable {

    private String t;
    private String type;

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
