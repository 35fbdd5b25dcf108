package com.ralnoria.common.data.local;

/**
 * 服务器地址。地址取自系统属性 {@value #HOST_PROPERTY}（如 http://127.0.0.1:8900），
 * 未设置时为本机的 {@value #DEFAULT_HOST}；结尾不带 "/"。
 * 接口客户端在第一次使用时读取它，之后不再变化。
 */
public class Constant {

    public static final String HOST_PROPERTY = "goodluck.host";
    public static final String DEFAULT_HOST = "http://127.0.0.1:8900";

    private static final Constant ourInstance = new Constant();

    public static Constant getInstance() {
        return ourInstance;
    }

    private Constant() {
    }

    public String getHostUrl() {
        String host = System.getProperty(HOST_PROPERTY, DEFAULT_HOST);
        return host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
    }
}
