package com.ralnoria.common.data.event;

/**
 * 用户资料已更新
 */
public class UpdateUserEvent {
}
