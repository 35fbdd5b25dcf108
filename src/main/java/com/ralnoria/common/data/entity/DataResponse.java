package com.ralnoria.common.data.entity;

/**
 * 接口的统一返回：code 为 "200" 时成功，data 为数据；否则 message 为错误提示
 */
public class DataResponse<T> {
    public String code;
    public T data;
    public String message;
}
