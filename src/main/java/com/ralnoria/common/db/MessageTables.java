/*
 * Builds CREATE TABLE statements for the message and transaction tables from MessageColumns names;
 * the helper runs them on creation and again after dropping both tables on upgrade.
 */
package com.ralnoria.common.db;

public class MessageTables implements MessageColumns {
    /**
     * 创建表
     */
    public String createSQL() {
        StringBuilder sBuilder = new StringBuilder();
        // _id is INTEGER PRIMARY KEY, so SQLite fills it from the row ID when an insert omits it.
        sBuilder.append("CREATE TABLE ").append(TAB_NAME).append(" ( ").append(COLUMN_ID).append(" INTEGER PRIMARY KEY, ").

                append(COLUMN_MSG_ID).append(" TEXT, "). // 消息ID
                append(COLUMN_TYPE).append(" TEXT, "). // 消息类型：单聊，群聊
                append(COLUMN_SID).append(" TEXT, "). // 单聊、群聊的ID
                append(COLUMN_TIME).append(" TEXT, "). // 消息发送时间
                append(COLUMN_SENDER).append(" TEXT, "). // 消息发送者ID
                append(COLUMN_AVATAR).append(" TEXT, "). // 消息发送者头像
                append(COLUMN_CONTENT).append(" TEXT ").
                append(");");
        return sBuilder.toString();
    }
    public String createTabTrant() {
        StringBuilder sBuilder = new StringBuilder();
        // serialNumber as TEXT PRIMARY KEY is what lets setTrant overwrite a transaction through
        // replace; without IF NOT EXISTS, running this on an existing table fails.
        sBuilder.append("CREATE TABLE ").append(TAB_NAME_TRANT).append(" ( ").append(SERIALNumber).append(" TEXT PRIMARY KEY, ").

                append(STATUS).append(" TEXT, "). // 交易状态
                append(USERID).append(" TEXT, "). // 用户ID
                append(MARK).append(" TEXT, "). // 备注
                append(YLSTRING1).append(" INTEGER,"). // 预留字段1
                append(YLSTRING2).append(" TEXT,"). // 预留字段2
                append(YLSTRING3).append(" TEXT,").// 预留字段3
                append(COLUMN_TYPE).append(" TEXT ").
                append(");");
        return sBuilder.toString();
    }
}
