package com.ralnoria.common.data.event;

/**
 * 登录失效，需要退出登录
 */
public class LogoutEvent {
}
