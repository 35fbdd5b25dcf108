package com.ralnoria.common.data.event;

/**
 * 群设置已修改，群资料页重新加载
 */
public class ModifyGroupSetEvent {
}
