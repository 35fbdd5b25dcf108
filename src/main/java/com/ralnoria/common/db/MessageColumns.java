/*
 * Shared table and column names for the message and transaction tables, inherited as constants by
 * the table builder, the open helper and DBManager.
 */
package com.ralnoria.common.db;

/**
 * 数据库字段属性
 */
public interface MessageColumns {
    public static final String TAB_NAME = "message";
    public static final String TAB_NAME_TRANT = "tab_name_trant";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_MSG_ID = "msg_id";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_SID = "sid";
    public static final String COLUMN_TIME = "time";
    public static final String COLUMN_SENDER = "sender";
    public static final String COLUMN_AVATAR = "avatar";
    public static final String COLUMN_CONTENT = "content";
    /**
     * DBManager's raw SQL spells serialNumber, type and ylstring4 literally, so renaming these
     * columns means updating those strings too.
     */
    public static final String SERIALNumber = "serialNumber";
    public static final String STATUS = "status";
    public static final String USERID = "userid";
    public static final String MARK = "mark";
    /**
     * Constant names differ from column text: YLSTRING1 through YLSTRING3 map to ylstring4 through
     * ylstring6.
     */
    public static final String YLSTRING1 = "ylstring4";//保存时间 用来判断交易是否已经过期
    public static final String YLSTRING2 = "ylstring5";
    public static final String YLSTRING3 = "ylstring6";
}
