/*
 * Single shared access point to the local SQLite store: the first getInstance call builds a
 * MessageDatabaseHelper and opens one writable database that later calls reuse. Rows in the
 * message table are searched by content prefix and deleted by chat or message ID. Rows in the
 * transaction table are upserted with a save time in epoch seconds, looked up by serial number
 * plus type, and purged by that save time. getMillisNextEarlyMorning can supply such a cutoff as
 * midnight a given number of days back.
 */
package com.ralnoria.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 单例模式实现的DBManager
 */
public class DBManager implements MessageColumns {
    private Context mContext;
    private static DBManager dbManager;


    /**
     * Counter read by closeDB, which closes the database only when decrementing it gives exactly
     * zero.
     */
    private AtomicInteger mOpenCounter = new AtomicInteger();
    /**
     * 数据库操作类
     */
    private MessageDatabaseHelper helper;

    /**
     * sql session
     */
    private SQLiteDatabase mDb;

    /**
     * 私有构造器
     */
    private DBManager(Context context) {
        this.mContext = context;
        helper = new MessageDatabaseHelper(context);
        // Opening here means the helper's onCreate or onUpgrade runs inside the first getInstance
        // call, and any failure to open is thrown from there.
        mDb = helper.getWritableDatabase();
    }

    /**
     * Synchronized so simultaneous first calls cannot build two instances; only the first caller's
     * context is kept and later contexts are ignored.
     */
    public synchronized static DBManager getInstance(Context context) {
        if (dbManager == null) {
            dbManager = new DBManager(context);
        }
        return dbManager;
    }

    public synchronized void closeDB() {
        if (mDb != null && mDb.isOpen()) {
            if (decrement() == 0) {
                mDb.close();
            }
        }
    }

    private int decrement() {
        return mOpenCounter.decrementAndGet();
    }

    /**
     * 关闭Cursor
     *
     * @param cursor
     */
    private void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }


    public List<MessageBean> getMessages(String word) {
        List<MessageBean> messages = new ArrayList<MessageBean>();
        Cursor cursor = null;
        String sql = "";

        sql = COLUMN_CONTENT + " like ? ";

        // Prefix match: "hi" becomes "hi%" and matches content starting with hi, ASCII
        // case-insensitively by SQLite default; % or _ inside the word also act as wildcards, and
        // an empty word matches every row with non-null content.
        cursor = mDb.query(TAB_NAME, null, sql, new String[]{word + "%"}, null, null, null);
        // With no match the returned list is empty, never null, and the cursor is still closed
        // below.
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                MessageBean messageBean = new MessageBean();
                messageBean.setId(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_ID)));
                messageBean.setMsgId(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_MSG_ID)));
                messageBean.setType(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_TYPE)));
                messageBean.setSid(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_SID)));
                messageBean.setTime(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_TIME)));
                messageBean.setSender(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_SENDER)));
                messageBean.setAvatar(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_AVATAR)));
                messageBean.setContent(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_CONTENT)));
                messages.add(messageBean);
            }
        }
        closeCursor(cursor);
        return messages;
    }

    public synchronized long setMessage(MessageBean messageBean) {
        return 0;
    }

    public synchronized int delMessage(String sid, String msgId) {
        int result = 0;

        // msgId 不为空时优先按 msgId 删除
        String sql = "";
        String[] args = null;
        if (!TextUtils.isEmpty(sid)) {
            sql = COLUMN_SID + " =? ";
            args = new String[]{sid};
        }
        if (!TextUtils.isEmpty(msgId)) {
            sql = COLUMN_MSG_ID + " =? ";
            args = new String[]{msgId};
        }

        // Returns how many rows were removed, 0 when nothing matched.
        result = mDb.delete(TAB_NAME, sql, args);

        return result;
    }

    /**
     * Because serialNumber is the table's primary key, replace overwrites an existing row with the
     * same serial number instead of adding another; returns the row ID, or -1 on failure.
     */
    public synchronized long setTrant(TrantBean trantBean) {
        Log.e("msg", "保存红包领取");
        long id = 0;
        ContentValues values = new ContentValues();
        values.put(SERIALNumber, trantBean.getSerialNumber());
        values.put(COLUMN_TYPE, trantBean.getType());
        values.put(STATUS, trantBean.getStatus());
        values.put(USERID, trantBean.getUserId());
        values.put(MARK, trantBean.getMark());
        // Saved into column ylstring4 as whole epoch seconds, for example 12345 ms becomes 12;
        // delMessageLocalTrant compares against this, so its cutoff must also be seconds.
        values.put(YLSTRING1, System.currentTimeMillis() / 1000);
        values.put(YLSTRING2, trantBean.getYlString2());
        values.put(YLSTRING3, trantBean.getYlString3());
        id = mDb.replace(TAB_NAME_TRANT, null, values);

        return id;
    }

    public TrantBean getTrants(String serialNumber, String receiveId) {
        // A null or empty serial number returns null without querying.
        if (TextUtils.isEmpty(serialNumber)) {
            return null;
        }
        TrantBean trantBean = null;
        Cursor cursor = null;

        // Both conditions must hold, so receiveId has to equal the stored type value for a row to
        // be found.
        cursor = mDb.rawQuery("select * from " + TAB_NAME_TRANT + " where serialNumber=? and type=?", new String[]{serialNumber, receiveId});
        if (cursor != null && cursor.getCount() > 0) {
            // Serial number is the primary key, so at most one row matches; on a miss trantBean
            // stays null.
            while (cursor.moveToNext()) {
                trantBean = new TrantBean();
                trantBean.setSerialNumber(cursor.getString(cursor.getColumnIndexOrThrow(SERIALNumber)));
                trantBean.setStatus(cursor.getString(cursor.getColumnIndexOrThrow(STATUS)));
                trantBean.setType(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_TYPE)));
                trantBean.setUserId(cursor.getString(cursor.getColumnIndexOrThrow(USERID)));
                trantBean.setMark(cursor.getString(cursor.getColumnIndexOrThrow(MARK)));
                if (cursor.getColumnIndex(YLSTRING1) != -1) {
                    trantBean.setYlString1(cursor.getString(cursor.getColumnIndexOrThrow(YLSTRING1)));
                }
            }
        }
        closeCursor(cursor);
        return trantBean;
    }


    /**
     * 删除本地保存的交易信息
     * 参数为0时删除没有保存时间的记录，否则删除保存时间早于该值的记录
     */
    public synchronized int delMessageLocalTrant(long diffserena) {

        // Returns 1 from either branch, whatever number of rows is deleted.
        int result = 1;
        if (diffserena == 0) {
            // Zero is not a cutoff: it removes only rows whose save time was never set.
            String sql2 = "delete  from " + TAB_NAME_TRANT + " where ylstring4 is NULL";
            mDb.execSQL(sql2);
            return result;
        }

        // Cutoff is in seconds; passing getMillisNextEarlyMorning(7) removes rows saved before
        // midnight seven days ago.
        String sql2 = "delete  from " + TAB_NAME_TRANT + " where ylstring4<" + diffserena;
        mDb.execSQL(sql2);


        return result;
    }

    /**
     * 得到N天前零点的时间（秒）
     *
     * @return
     */
    public static Long getMillisNextEarlyMorning(int startday) {
        Calendar cal = Calendar.getInstance();
        // Calendar is lenient, so on day 3 with startday 5 the date -2 rolls back into the
        // previous month, five days earlier; startday 0 gives today's midnight. Milliseconds are
        // not reset, but the division by 1000 truncates them away.
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE)-startday, 0, 0, 0);
        return cal.getTimeInMillis() / 1000;
    }

}
