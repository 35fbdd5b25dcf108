/*
 * Keeps a local SQLite table of tracking points and runs every read and write on one background
 * looper thread, so database work is serialized in the order it is posted. Each operation wraps
 * its query in a FutureTask, posts it to that thread's Handler and returns the task as a Future;
 * exceptions thrown inside surface from Future.get. onCreate must set the shared helper before the
 * first task runs. The not-uploaded queries select rows with UPLOAD_TYPE "0", the update methods
 * set matched rows to "1" with a timestamp, and deleteByUploaded then removes the "1" rows.
 */
package com.fenretix.tracker.kernel.db;

import static android.os.Process.THREAD_PRIORITY_BACKGROUND;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.fenretix.sdk.tracker.PointInfo;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import com.fenretix.common.utils.extentions.ListX;
import com.fenretix.common.utils.extentions.ObjectX;
import com.fenretix.common.utils.function.Consumer;
import com.fenretix.common.utils.function.Function1;

import wbx.core.PointTrackDbHelper;

public enum TrackSQLit {
    INSTANCE;

    /**
     * 时间格式化
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    /**
     * SQLiteOpenHelper
     */
    private SQLiteOpenHelper helper;

    /**
     * Main-looper handler, used only to deliver insert callbacks on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Handler of the single background thread created in the constructor; every database task in
     * this enum is posted here, so tasks never run concurrently and they run in posting order.
     */
    private final Handler handler;

    /**
     * Marks one row as uploaded by id: sets UPLOAD_TYPE to "1" and UPLOAD_TIME to the current time
     * formatted as yyyy-MM-dd HH:mm:ss; the Future yields the number of rows changed, 0 if no row
     * has that id.
     */
    private Future<Integer> updateUploadTypeOne(final PointInfo pointInfo) {
        final FutureTask<Integer> task = new FutureTask<>(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                ContentValues values = new ContentValues();
                values.put("UPLOAD_TYPE", "1");
                values.put("UPLOAD_TIME", DATE_FORMAT.format(new Date()));
                return helper.getWritableDatabase().update("`POINT_TRACK`", values, "`ID`=?", new String[]{String.valueOf(pointInfo.getId())});
            }
        });
        handler.post(task);
        return task;
    }

    /**
     * Batch form of the upload mark, done as a single UPDATE with an IN list bound to the ids, so
     * every matched row gets the same UPLOAD_TIME.
     */
    private Future<Integer> updateUploadTypes(final List<PointInfo> pointInfoList) {
        final FutureTask<Integer> task = new FutureTask<>(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final ContentValues values = new ContentValues();
                values.put("UPLOAD_TYPE", "1");
                values.put("UPLOAD_TIME", DATE_FORMAT.format(new Date()));
                final String placeholder = "?";
                // one "?" per item, comma-separated except after the last one
                final Function1<Integer, PointInfo, String> action = (index, item) ->
                        index == pointInfoList.size() - 1 ? placeholder : placeholder + ",";
                List<PointInfo> items = pointInfoList != null ? pointInfoList : Collections.<PointInfo>emptyList();
                List<String> placeholders = new ArrayList<>(items.size());
                for (int i = 0; i < items.size(); i++) {
                    placeholders.add(action.apply(i, items.get(i)));
                }
                // Ids are passed as bound string arguments in the same order as the placeholders,
                // so the n-th "?" matches the n-th item.
                List<String> args = ListX.map(pointInfoList, item -> String.valueOf(item.getId()));
                CharSequence[] urls = placeholders.toArray(new CharSequence[]{});
                StringBuilder sb = new StringBuilder();
                for (CharSequence item : urls) {
                    sb.append(item);
                }
                // Example: three items with ids 4, 7 and 9 give "`ID` IN (?,?,?)" with the
                // arguments "4", "7", "9".
                String whereClause = "`ID` IN (" + sb.toString() + ")";
                String[] whereArgs = args.toArray(new String[]{});
                return helper.getWritableDatabase().update("`POINT_TRACK`", values, whereClause, whereArgs);
            }
        });
        handler.post(task);
        return task;
    }

    /**
     * 构造函数
     */
    TrackSQLit() {
        // The background thread is started when the enum constant is first initialized and is
        // never quit, so it lives as long as the process.
        HandlerThread handlerThread = new HandlerThread(":TRACKER_BACKGROUND", THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * 数据库创建
     *
     * @param context Context
     */
    public void onCreate(Context context) {
        // Only the application context reaches the helper, so the shared instance does not keep an
        // Activity alive.
        context = context.getApplicationContext();
        // Double-checked creation of the shared "tracker.db" helper (schema version 3, the one with
        // WALLET_ID). This must run before any task executes, because every task reads helper on
        // the background thread.
        if (PointTrackDbHelper.instance == null) {
            synchronized (PointTrackDbHelper.class) {
                if (PointTrackDbHelper.instance == null) {
                    PointTrackDbHelper.instance = new PointTrackDbHelper(context, "tracker.db", null, 3);
                }
            }
        }
        // Repeated calls reuse the instance already stored on PointTrackDbHelper rather than
        // creating another.
        helper = PointTrackDbHelper.instance;
    }

    /**
     * 插入
     *
     * @param pointInfo PointInfo
     */
    public void insert(final PointInfo pointInfo, final Consumer<Long> callback) {
        // Inserts on the background thread and then posts the new row id to the main thread;
        // SQLiteDatabase.insert returns -1 when the insert fails, and the callback receives that
        // value too.
        final FutureTask<Long> task = new FutureTask<>(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                long recordId = helper.getWritableDatabase().insert("`POINT_TRACK`", null,
                        PointInfo.toContentValues(pointInfo));
                mainHandler.post(() -> callback.accept(recordId));
                return recordId;
            }
        });
        // The Future is not returned to the caller, so the callback is the only way to learn the
        // result.
        handler.post(task);
    }

    /**
     * 查询数据
     *
     * @param size 分页
     * @return List<PointInfo>
     */
    public Future<List<PointInfo>> queryNotUploadedListByLimit(final int uploadCate, final int size) {
        final FutureTask<List<PointInfo>> task = new FutureTask<>(new Callable<List<PointInfo>>() {
            @Override
            public List<PointInfo> call() throws Exception {
                // Builds "SELECT <all columns> FROM `POINT_TRACK` WHERE ... ORDER BY `ID` ASC
                // [LIMIT size]", so the oldest pending rows come first.
                StringBuilder selectSql = new StringBuilder();
                selectSql.append("SELECT").append(" ");
                for (String column : PointTrackDbHelper.columnNames) {
                    selectSql.append(column).append(",");
                }
                // Drops the trailing comma left after the last column name.
                selectSql.replace(selectSql.length() - 1, selectSql.length(), "");
                selectSql.append(" ").append("FROM").append(" ").append("`POINT_TRACK`");
                // Category 1 also matches rows whose UPLOAD_CATE is NULL, so rows stored without a
                // category are reported under category 1; every other category needs an exact
                // match.
                selectSql.append(uploadCate == 1 ?
                        " WHERE `UPLOAD_TYPE`=? AND (`UPLOAD_CATE` IS NULL OR `UPLOAD_CATE`=?)" :
                        " WHERE `UPLOAD_TYPE`=? AND `UPLOAD_CATE`=?");
                selectSql.append(" ").append("ORDER BY").append(" ").
                        append("`ID`").append(" ").append("ASC").append(" ");
                // A size of 0 or less adds no LIMIT and returns every pending row; a size of 20
                // appends " LIMIT 20".
                if (size > 0) {
                    selectSql.append(" ").append("LIMIT").append(" ").append(size);
                }
                // "0" binds UPLOAD_TYPE to not uploaded; the category is bound as its decimal
                // string.
                String[] whereArgs = new String[]{"0", String.valueOf(uploadCate)};
                Cursor cursor = null;
                List<PointInfo> pointInfoList = new ArrayList<>();
                try {
                    cursor = helper.getReadableDatabase().rawQuery(selectSql.toString(), whereArgs);
                    // Columns are looked up by name, so a missing column throws and is caught
                    // below.
                    while (cursor != null && cursor.moveToNext()) {
                        int id = cursor.getInt(cursor.getColumnIndexOrThrow("ID"));
                        int pid = cursor.getInt(cursor.getColumnIndexOrThrow("PID"));
                        int tid = cursor.getInt(cursor.getColumnIndexOrThrow("TID"));
                        String app_name = cursor.getString(cursor.getColumnIndexOrThrow("APP_NAME"));
                        String package_name = cursor.getString(cursor.getColumnIndexOrThrow("PACKAGE_NAME"));
                        String device_info = cursor.getString(cursor.getColumnIndexOrThrow("DEVICE_INFO"));
                        String app_info = cursor.getString(cursor.getColumnIndexOrThrow("APP_INFO"));
                        String user_info = cursor.getString(cursor.getColumnIndexOrThrow("USER_INFO"));
                        String create_time = cursor.getString(cursor.getColumnIndexOrThrow("CREATE_TIME"));
                        String source = cursor.getString(cursor.getColumnIndexOrThrow("SOURCE"));
                        String event = cursor.getString(cursor.getColumnIndexOrThrow("EVENT"));
                        String method = cursor.getString(cursor.getColumnIndexOrThrow("METHOD"));
                        String params_value = cursor.getString(cursor.getColumnIndexOrThrow("PARAMS_VALUE"));
                        String return_value = cursor.getString(cursor.getColumnIndexOrThrow("RETURN_VALUE"));
                        String exception = cursor.getString(cursor.getColumnIndexOrThrow("EXCEPTION"));
                        int upload_cate = cursor.getInt(cursor.getColumnIndexOrThrow("UPLOAD_CATE"));
                        String wallet_id = cursor.getString(cursor.getColumnIndexOrThrow("WALLET_ID"));
                        pointInfoList.add(new PointInfo(id, pid, tid, app_name, package_name,
                                device_info, app_info, user_info, create_time, source, event, method,
                                params_value, return_value, exception, upload_cate, wallet_id));
                    }
                } catch (Exception exception) {
                    // Failures are only printed; the Future then yields the rows read before the
                    // error, possibly an empty list, never null.
                    exception.printStackTrace();
                } finally {
                    // Runs on every path, so the cursor is closed after success and after a
                    // failure.
                    ObjectX.autoClose(cursor);
                }
                return pointInfoList;
            }
        });
        handler.post(task);
        return task;
    }

    /**
     * 更新数据
     *
     * @param pointInfo PointInfo
     */
    public Future<Integer> updateUploadType(final PointInfo pointInfo) {
        return this.updateUploadTypeOne(pointInfo);
    }


    /**
     * 更新数据
     *
     * @param pointInfoList List<PointInfo>
     */
    public Future<Integer> updateUploadType(final List<PointInfo> pointInfoList) {
        return this.updateUploadTypes(pointInfoList);
    }


    /**
     * 删除数据
     */
    private Future<Integer> removeUploaded() {
        final FutureTask<Integer> task = new FutureTask<>(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // Removes every row already marked uploaded (UPLOAD_TYPE "1"); the Future gives
                // the number removed.
                int rows = helper.getWritableDatabase().delete("`POINT_TRACK`",
                        "`UPLOAD_TYPE`=?", new String[]{"1"});
                return rows;
            }
        });
        handler.post(task);
        return task;
    }

    /**
     * 删除数据
     */
    public Future<Integer> deleteByUploaded() {
        return this.removeUploaded();
    }

    /**
     * 删除数据
     *
     * @return int
     */
    private Future<Integer> removeAll() {
        final FutureTask<Integer> task = new FutureTask<>(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // A null where clause deletes every row regardless of upload state or category.
                int rows = helper.getWritableDatabase().delete("`POINT_TRACK`", null, null);
                return rows;
            }
        });
        handler.post(task);
        return task;
    }

    /**
     * 删除数据
     */
    public void clearRecord() {
        // The Future is discarded, so callers cannot wait for or observe the clear.
        this.removeAll();
    }

    /**
     * Deletes the rows of one wallet; without async the caller waits until they are gone.
     */
    public void deleteByWalletId(final String walletId, boolean async) {
        // Any exception from the delete is held inside the FutureTask instead of being thrown on
        // the background thread.
        final FutureTask<Integer> task = new FutureTask<>(() -> helper.getWritableDatabase().delete("`POINT_TRACK`",
                "`WALLET_ID`=?", new String[]{walletId}));
        handler.post(task);
        if (!async) ObjectX.get(task, 0);
    }

    /**
     * 删除数据
     */
    private Future<Integer> removeByCate(final int uploadCate) {
        final FutureTask<Integer> task = new FutureTask<>(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // Deletes every row of the given category whether uploaded or not; rows with a
                // NULL UPLOAD_CATE never match here, unlike in the category-1 queries.
                int rows = helper.getReadableDatabase().delete("`POINT_TRACK`",
                        "`UPLOAD_CATE`=?", new String[]{String.valueOf(uploadCate)});
                return rows;
            }
        });
        handler.post(task);
        return task;
    }

    /**
     * 删除数据
     */
    public Future<Integer> deleteTableByCate(final int uploadCate) {
        return this.removeByCate(uploadCate);
    }

    /**
     * 未上报的数量
     *
     * @return Long
     */
    private Future<Long> countNotUploaded(final int uploadCate) {
        final FutureTask<Long> task = new FutureTask<>(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                StringBuilder selectSql = new StringBuilder();
                // The same expression string is used as the select item and to look up the result
                // column.
                String countColumn = "COUNT(`ID`)";
                selectSql.append("SELECT").append(" ").append(countColumn);
                selectSql.append(" ").append("FROM").append(" ").append("`POINT_TRACK`");
                selectSql.append(uploadCate == 1 ?
                        " WHERE `UPLOAD_TYPE`=? AND (`UPLOAD_CATE` IS NULL OR `UPLOAD_CATE`=?)" :
                        " WHERE `UPLOAD_TYPE`=? AND `UPLOAD_CATE`=?");
                String[] whereArgs = new String[]{"0", String.valueOf(uploadCate)};
                Cursor cursor = null;
                try {
                    cursor = helper.getReadableDatabase().rawQuery(selectSql.toString(), whereArgs);
                    // A COUNT query yields one row, so the fallback 0 below is returned only when
                    // no row comes back or the query fails.
                    if (cursor != null && cursor.moveToNext()) {
                        return cursor.getLong(cursor.getColumnIndexOrThrow(countColumn));
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                } finally {
                    ObjectX.autoClose(cursor);
                }
                return 0L;
            }
        });
        handler.post(task);
        return task;
    }

    /**
     * 未上报的数量
     *
     * @return Long
     */
    public Future<Long> getNotUploadCount(final int uploadCate) {
        return this.countNotUploaded(uploadCate);
    }

    /**
     * 开始一个事务
     */
    private Future<Integer> beginTransactionInternal() {
        final FutureTask<Integer> task = new FutureTask<>(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                SQLiteDatabase database = helper.getWritableDatabase();
                // Android transactions belong to the thread that began them; because every task
                // here runs on the same background thread, writes posted between beginTransaction
                // and endTransaction join this transaction. Callers must post begin, then
                // setTransactionSuccessful, then end.
                database.beginTransaction();
                return 0;
            }
        });
        handler.post(task);
        return task;
    }

    /**
     * 开始一个事务
     */
    public Future<Integer> beginTransaction() {
        return this.beginTransactionInternal();
    }

    /**
     * 结束事务
     */
    private Future<Integer> endTransactionInternal() {
        final FutureTask<Integer> task = new FutureTask<>(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                SQLiteDatabase database = helper.getWritableDatabase();
                // Commits if setTransactionSuccessful ran since the begin, otherwise rolls the
                // transaction's writes back.
                database.endTransaction();
                return 0;
            }
        });
        handler.post(task);
        return task;
    }

    /**
     * 结束事务
     */
    public Future<Integer> endTransaction() {
        return this.endTransactionInternal();
    }

    /**
     * 设置事务标志为成功
     */
    private Future<Integer> setTransactionSuccessfulInternal() {
        final FutureTask<Integer> task = new FutureTask<>(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                SQLiteDatabase database = helper.getWritableDatabase();
                database.setTransactionSuccessful();
                return 0;
            }
        });
        handler.post(task);
        return task;
    }

    /**
     * 设置事务标志为成功
     */
    public Future<Integer> setTransactionSuccessful() {
        return this.setTransactionSuccessfulInternal();
    }

    /**
     * 生命周期管理
     */
    public void onDestroy() {
        // Runs on the calling thread rather than being queued, so it does not wait for tasks
        // already posted.
        helper.close();
    }

}
