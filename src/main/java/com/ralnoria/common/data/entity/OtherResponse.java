package com.ralnoria.common.data.entity;

/**
 * 鹅钱包群红包未领列表的返回：code 为 "200" 时成功；否则 state 为错误码，message 为错误提示
 */
public class OtherResponse<T> {
    public String code;
    public T data;
    public String message;
    public String errorMessage;
    public String state;
    public String status;
}
