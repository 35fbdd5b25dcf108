/*
 * Callback for FMAgent event strings, or an empty string on failure.
 */
package com.tencent.qcloud.tim.demo.utils;

public interface Aqtdlisten {

    public void getResult(String s);
}
