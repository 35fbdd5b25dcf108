/*
 * Defines the PAYCODE table the same way: constant names are column names, FieldType gives each
 * SQL type, and the strings are descriptions.
 */
package com.fenretix.sdk.wepay.core.database;

/**
 * @Description: 支付码数据库字段枚举
 */
public enum PaycodeColumns {
    /**
     * ID is the INTEGER primary key and is not set by PaycodeEntity.toContentValuesForNewInsert.
     */
    @FieldType("INTEGER")
    @PrimaryKey
    ID("主健自增ID"),

    @FieldType("varchar(255)")
    ANDROID_ID("系统androidID"),

    @FieldType("varchar(32)")
    MERCHANT_ID("商户ID"),

    @FieldType("varchar(32)")
    WALLET_ID("钱包ID"),

    @FieldType("varchar(255)")
    @Index
    BATCH_ID("支付码批号"),

    @FieldType("TEXT")
    CRYPT_PAYCODE("加密支付码"),

    @FieldType("INTEGER")
    DISPLAY_TIME("支付码展示时长"),

    @FieldType("datetime")
    EXPIRE_TIME("到期时间,PS:服务端指定过期时间"),

    @FieldType("datetime")
    CREATE_TIME("创建时间,PS:服务端生成时间"),

    @FieldType("datetime")
    UPDATE_TIME("更新时间,PS:当使用状态发生改变的时候时间戳"),

    /**
     * There are four codes here, matching PaycodeStatus, against three for the batch table.
     */
    @FieldType("tinyint(3)")
    USAGE_STATUS("使用状态 0:未使用，1：展示中，2：已使用， 3：作废");

    /**
     * 数据库表名
     */
    public static final String TABLE_NAME = "PAYCODE";

    private final String comment;

    PaycodeColumns(String comment) {
        this.comment = comment;
    }

    public String getComment() {
        return comment;
    }
}
