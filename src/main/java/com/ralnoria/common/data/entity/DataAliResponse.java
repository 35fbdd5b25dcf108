package com.ralnoria.common.data.entity;

/**
 * 鹅钱包（支付宝）接口的统一返回：status 为 "SUCCESS" 时成功，data 为数据；
 * 否则 code 为错误码（如 "EJ0000303" 未设置支付密码），errorMessage 为错误提示
 */
public class DataAliResponse<T> {
    public String code;
    public T data;
    public String message;
    public String errorMessage;
    public String state;
    public String status;
}
