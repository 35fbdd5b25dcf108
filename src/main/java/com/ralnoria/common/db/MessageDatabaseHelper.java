/*
 * Opens the versioned SQLite file and creates the message and transaction tables from
 * MessageTables statements when the file is first made.
 */
package com.ralnoria.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MessageDatabaseHelper extends SQLiteOpenHelper implements MessageColumns {

    /**
     * 数据库版本
     */
    private static final int VERSION = 5;

    /**
     * 数据库名称
     */
    private static final String NAME = "ybcmessage.db";

    private MessageTables table;

    public MessageDatabaseHelper(Context context) {
        // The file on disk is "melsavik_ybcmessage.db".
        super(context, "melsavik_" + NAME, null, VERSION);
        // Assigned here because onCreate and onUpgrade use it once the database is first opened.
        table = new MessageTables();//第一个参数为context， 第二个为数据库名称，第三个暂时为null，第四个为当前的版本号
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(table.createSQL());
        db.execSQL(table.createTabTrant());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops both tables, losing every stored message and transaction;
        // downgrades fall to SQLiteOpenHelper's default, which throws.
        db.execSQL("drop table if exists " + TAB_NAME);
        db.execSQL(table.createSQL());
        db.execSQL("drop table if exists " + TAB_NAME_TRANT);
        db.execSQL(table.createTabTrant());
    }
}
