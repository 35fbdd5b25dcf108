package com.fenretix.sdk.wepay.core.database;

/**
 * @Description: 支付码可用卡数据库字段枚举 (table CARD: the cards a wallet's pay code can use, kept for offline display)
 */
public enum CardColumns {
    @FieldType("INTEGER")
    @PrimaryKey
    ID("主健自增ID"),

    @FieldType("varchar(32)")
    WALLET_ID("钱包ID"),

    @FieldType("varchar(64)")
    CARD_ID("绑卡ID"),

    @FieldType("varchar(64)")
    BANK_CARD_NUMBER("卡号"),

    @FieldType("varchar(64)")
    BANK_NAME("银行名称"),

    @FieldType("varchar(32)")
    BANK_CARD_TYPE("卡类型"),

    @FieldType("TEXT")
    BANK_LOGO_URL("银行图标"),

    @FieldType("varchar(32)")
    MOBILE("预留手机号"),

    @FieldType("tinyint(3)")
    USABLE("是否可用 1:可用"),

    @FieldType("datetime")
    LAST_USE_TIME("最近使用时间");

    /**
     * 数据库表名
     */
    public static final String TABLE_NAME = "CARD";

    private final String comment;

    CardColumns(String comment) {
        this.comment = comment;
    }

    public String getComment() {
        return comment;
    }
}
