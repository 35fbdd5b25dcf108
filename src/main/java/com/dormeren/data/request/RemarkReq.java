package com.dormeren.data.request;

/**
 * 设置好友备注的请求 body（已停用的接口，调用方不填字段）
 */
public class RemarkReq {
}
