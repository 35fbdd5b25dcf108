package com.ralnoria.common.exception;

/**
 * 接口返回的业务异常：code 为服务端错误码（如 "000002" 登录失效），msg 为给用户看的提示
 */
public class AppException extends RuntimeException {

    private final String code;
    private final String msg;

    public AppException(String code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
