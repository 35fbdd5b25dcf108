/*
 * Stores and queries wallet data in three SQLite tables, BATCH, PAYCODE and CARD, through one
 * instance per walletId kept in a static map, and most statements are limited to that wallet. Each
 * public *Async method wraps a private worker in a FutureTask and posts it to one static
 * background HandlerThread. Work from all wallets therefore runs one task at a time in post order,
 * and callers block on Future.get for the result. The workers share one lazily opened
 * SQLiteDatabase per instance and build their WHERE clauses from status codes and the current time
 * formatted in GMT+08. Each insert worker also posts its row ids to a main-thread callback.
 */
package wbx.core;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;

import com.fenretix.common.utils.extentions.ObjectX;
import com.fenretix.common.utils.function.Consumer;
import com.fenretix.common.utils.property.Lazy;
import com.fenretix.sdk.wepay.domain.bean.CardBean;
import com.fenretix.sdk.wepay.core.database.BatchColumns;
import com.fenretix.sdk.wepay.core.database.BatchEntity;
import com.fenretix.sdk.wepay.core.database.BatchStatus;
import com.fenretix.sdk.wepay.core.database.CardColumns;
import com.fenretix.sdk.wepay.core.database.PaycodeColumns;
import com.fenretix.sdk.wepay.core.database.PaycodeEntity;
import com.fenretix.sdk.wepay.core.database.PaycodeStatus;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class WalletPaycodeDb {

    /**
     * Cache of instances keyed by walletId, filled by getInstance under the class lock.
     */
    public static final Map<String, WalletPaycodeDb> instances = new HashMap<>();
    /**
     * Single background thread shared by every instance and started in the static block at the end
     * of the class, so posted tasks from all wallets run one after another in post order.
     */
    public static final HandlerThread backgroundThread = new HandlerThread(":PAYCODE_BACKGROUND", Process.THREAD_PRIORITY_BACKGROUND);
    /**
     * Bound to backgroundThread's looper in the static initializer; every *Async method posts its
     * FutureTask here.
     */
    public static final Handler backgroundHandler;
    /**
     * Fixed-width, zero-padded pattern in a fixed GMT+08 zone, so the text of two timestamps sorts
     * in time order whatever the device's zone; the EXPIRE_TIME comparisons against currentTime()
     * in the SQL below depend on stored times using this same pattern.
     */
    public static final Lazy<SimpleDateFormat> dateFormat = new Lazy<>(() -> {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        return format;
    });

    public final String walletId;

    public final Context context;

    public final SQLiteOpenHelper openHelper;

    /**
     * Opened lazily by getDatabase and reset to null by getInstance when found closed; volatile so
     * the unlocked first read in the double-checked code sees the assignment made under the lock.
     */
    public volatile SQLiteDatabase database;

    @SuppressLint("DefaultLocale")
    public static String currentTime() {
        // Example: 20:00:00 UTC prints as 04:00:00 of the following day, because the zone is fixed
        // at GMT+08.
        return dateFormat.getValue().format(new Date());
    }

    /**
     * Returns the cached instance for walletId, creating it under the class lock with a second
     * lookup so that two racing callers do not both create one.
     */
    public static WalletPaycodeDb getInstance(final String walletId) {
        WalletPaycodeDb dbManager = instances.get(walletId);
        if (null == dbManager) {
            synchronized (WalletPaycodeDb.class) {
                dbManager = instances.get(walletId);
                if (null == dbManager) {
                    dbManager = new WalletPaycodeDb(walletId);
                    instances.put(walletId, dbManager);
                }
            }
        }

        // If the cached handle was closed elsewhere, drop it so the next getDatabase call opens a
        // fresh one; the state is checked again under the lock before clearing.
        if (null != dbManager && null != dbManager.database && !dbManager.database.isOpen()) {
            synchronized (WalletPaycodeDb.class) {
                if (null != dbManager.database && !dbManager.database.isOpen()) {
                    dbManager.database = null;
                }
            }
        }

        return dbManager;
    }

    /**
     * The context comes from ActivityContextManager rather than the caller, and the database is
     * not opened here but on the first getDatabase call.
     */
    public WalletPaycodeDb(String walletId) {
        this.walletId = walletId;
        this.context = ActivityContextManager.getInstance().getContext();
        this.openHelper = PaycodeDbHelper.getInstance(context);
    }

    /**
     * Limit comes first here but last in queryBatches. The Future yields the list once the
     * background thread has run the query; an exception thrown by a worker surfaces from
     * Future.get as an ExecutionException, the same for every *Async method.
     */
    public Future<List<BatchEntity>> queryBatchesAsync(int limit, boolean valid, boolean asc) {
        FutureTask<List<BatchEntity>> task = new FutureTask<>(() -> queryBatches(valid, asc, limit));
        backgroundHandler.post(task);
        return task;
    }

    public Future<Integer> updateBatchStatusAsync(BatchStatus status, String batchId) {
        FutureTask<Integer> task = new FutureTask<>(() -> updateBatchStatus(status, batchId));
        backgroundHandler.post(task);
        return task;
    }

    /**
     * status must be non-null because countPaycodes reads status.excluded before its try block;
     * status2 may be null. A query error yields 0.
     */
    public Future<Integer> countPaycodesAsync(String batchId, PaycodeState status, PaycodeState status2, boolean inTime) {
        FutureTask<Integer> task = new FutureTask<>(() -> countPaycodes(status, status2, inTime, batchId));
        backgroundHandler.post(task);
        return task;
    }

    /**
     * The varargs array is handed unchanged to deleteBatches, which builds one IN placeholder per
     * element.
     */
    public Future<Integer> deleteBatchesAsync(String... batchId) {
        FutureTask<Integer> task = new FutureTask<>(() -> deleteBatches(batchId));
        backgroundHandler.post(task);
        return task;
    }

    public FutureTask<Integer> deleteAllBatchesAsync() {
        FutureTask<Integer> task = new FutureTask<>(this::deleteAllBatches);
        backgroundHandler.post(task);
        return task;
    }

    /**
     * The Future and onSuccess both receive the new row id, which is -1 if the insert failed;
     * onSuccess runs later on the main thread and may be null.
     */
    public FutureTask<Long> insertBatchAsync(BatchEntity batch, Consumer<Long> onSuccess) {
        FutureTask<Long> task = new FutureTask<>(() -> insertBatch(batch, onSuccess));
        backgroundHandler.post(task);
        return task;
    }

    public FutureTask<Void> insertCardsAsync(List<CardBean> cardList, Consumer<List<Long>> onSuccess) {
        FutureTask<Void> task = new FutureTask<>(() -> insertCards(cardList, onSuccess));
        backgroundHandler.post(task);
        return task;
    }

    /**
     * byWalletId true deletes this wallet's codes that are not in DISPLAY status, false deletes
     * only by batch id; the two parameters swap places when forwarded.
     */
    public FutureTask<Integer> deletePaycodesAsync(boolean byWalletId, String... batchId) {
        FutureTask<Integer> task = new FutureTask<>(() -> deletePaycodes(batchId, byWalletId));
        backgroundHandler.post(task);
        return task;
    }

    public Future<Boolean> isBatchExpiringSoonAsync() {
        FutureTask<Boolean> task = new FutureTask<>(this::isBatchExpiringSoon);
        backgroundHandler.post(task);
        return task;
    }

    public Future<List<PaycodeEntity>> queryPaycodesAsync(int limit) {
        FutureTask<List<PaycodeEntity>> task = new FutureTask<>(() -> queryPaycodes(limit));
        backgroundHandler.post(task);
        return task;
    }

    public Future<List<BatchEntity>> queryBatchesInWalletAsync(int limit, boolean valid, boolean asc) {
        FutureTask<List<BatchEntity>> task = new FutureTask<>(() -> queryBatchesInWallet(valid, asc, limit));
        backgroundHandler.post(task);
        return task;
    }

    /**
     * Updates by row id alone; the Future yields the number of rows changed, 0 for an unknown id.
     */
    public Future<Integer> updatePaycodeStatusAsync(PaycodeStatus status, long id) {
        FutureTask<Integer> task = new FutureTask<>(() -> updatePaycodeStatus(status, id));
        backgroundHandler.post(task);
        return task;
    }

    public FutureTask<Integer> deleteCardsAsync() {
        FutureTask<Integer> task = new FutureTask<>(this::deleteCards);
        backgroundHandler.post(task);
        return task;
    }

    public Future<Integer> updatePaycodeStatusAsync2(PaycodeStatus status, long id) {
        FutureTask<Integer> task = new FutureTask<>(() -> updatePaycodeStatus2(status, id));
        backgroundHandler.post(task);
        return task;
    }

    public Future<Integer> countPaycodesInBatchAsync(String batchId) {
        FutureTask<Integer> task = new FutureTask<>(() -> countPaycodesInBatch(batchId));
        backgroundHandler.post(task);
        return task;
    }

    /**
     * onSuccess must be non-null because insertPaycodes calls it without a check.
     */
    public FutureTask<Void> insertPaycodesAsync(List<PaycodeEntity> paycodeList, Consumer<List<Long>> onSuccess) {
        FutureTask<Void> task = new FutureTask<>(() -> insertPaycodes(paycodeList, onSuccess));
        backgroundHandler.post(task);
        return task;
    }

    public Future<List<CardBean>> queryCardsAsync() {
        FutureTask<List<CardBean>> task = new FutureTask<>(this::queryCards);
        backgroundHandler.post(task);
        return task;
    }

    /**
     * Yields null for an empty batchId, when no code matches, or when a query fails.
     */
    public Future<PaycodeEntity> findActivePaycodeAsync(String batchId) {
        FutureTask<PaycodeEntity> task = new FutureTask<>(() -> findActivePaycode(batchId));
        backgroundHandler.post(task);
        return task;
    }

    /**
     * Double-checked lazy open: the first caller opens the writable database under a lock that is
     * class-wide and so shared by all wallets, while later callers get the cached handle without
     * locking.
     */
    public final SQLiteDatabase getDatabase() {
        if (null == database) {
            synchronized (WalletPaycodeDb.class) {
                if (null == database) {
                    database = openHelper.getWritableDatabase();
                }
            }
        }
        return database;
    }

    public Future<Integer> invalidateExpiredPaycodesAsync() {
        FutureTask<Integer> task = new FutureTask<>(this::invalidateExpiredPaycodes);
        backgroundHandler.post(task);
        return task;
    }

    public FutureTask<Integer> deleteWalletPaycodesAsync() {
        FutureTask<Integer> task = new FutureTask<>(this::deleteWalletPaycodes);
        backgroundHandler.post(task);
        return task;
    }

    public Future<Long> countDisplayPaycodesAsync() {
        FutureTask<Long> task = new FutureTask<>(this::countDisplayPaycodes);
        backgroundHandler.post(task);
        return task;
    }

    public Future<Long> countUsablePaycodesAsync() {
        FutureTask<Long> task = new FutureTask<>(this::countUsablePaycodes);
        backgroundHandler.post(task);
        return task;
    }

    public Future<Integer> invalidateDisplayPaycodesAsync() {
        FutureTask<Integer> task = new FutureTask<>(this::invalidateDisplayPaycodes);
        backgroundHandler.post(task);
        return task;
    }

    /**
     * Marks each code of this wallet that expired before now and is not in USAGE status as
     * INVALID, in two steps: collect the matching ids, then update them through one IN list. Codes
     * that are already INVALID match too, so their UPDATE_TIME is stamped again. Returns the
     * updated row count, or 0 without writing when nothing matched.
     */
    private Integer invalidateExpiredPaycodes() throws Exception {
        String sql = String.format(
                "SELECT `%s` FROM `%s` WHERE `%s`=? AND `%s`!=? AND `%s`<?",
                PaycodeColumns.ID,
                "PAYCODE",
                PaycodeColumns.WALLET_ID,
                PaycodeColumns.USAGE_STATUS,
                PaycodeColumns.EXPIRE_TIME
        );
        String currentTime = currentTime();
        String[] args = new String[]{walletId, String.valueOf(PaycodeStatus.USAGE.getStatus()), currentTime};
        Cursor cursor = getDatabase().rawQuery(sql, args);
        final List<String> idList = new ArrayList<>();
        while (null != cursor && cursor.moveToNext()) {
            idList.add(cursor.getString(cursor.getColumnIndexOrThrow(PaycodeColumns.ID.name())));
        }
        // The cursor is closed before the update runs on the same database.
        ObjectX.autoClose(cursor);
        if (idList.isEmpty()) {
            return 0;
        } else {
            ContentValues values = new ContentValues();
            // The time is read again here, so the stamp can be slightly later than the cutoff the
            // select used.
            values.put(PaycodeColumns.UPDATE_TIME.name(), currentTime());
            values.put(PaycodeColumns.USAGE_STATUS.name(), PaycodeStatus.INVALID.getStatus());
            StringBuilder builder = new StringBuilder();
            // One placeholder per id: three ids give "?,?,?", matching the id array bound as
            // whereArgs.
            for (int i = 0; i < idList.size(); i++) {
                builder.append(i < idList.size() - 1 ? "?," : "?");
            }
            String whereClause = String.format("`%s` IN(%s)", PaycodeColumns.ID, builder.toString());
            return getDatabase().update("PAYCODE", values, whereClause, idList.toArray(new String[]{}));
        }
    }

    private Integer deleteWalletPaycodes() throws Exception {
        String whereClause = String.format("`%s`=?", PaycodeColumns.WALLET_ID);
        String[] whereArgs = new String[]{walletId};
        return getDatabase().delete("PAYCODE", whereClause, whereArgs);
    }

    /**
     * 有效的付款码的数量
     */
    @SuppressLint("DefaultLocale")
    private Long countDisplayPaycodes() throws Exception {
        // Counts codes still in DISPLAY status that have not expired; an EXPIRE_TIME equal to now
        // still counts because of >=.
        String selection = String.format(" WHERE `%s`=? AND `%s`=? AND `%s`>=?",
                PaycodeColumns.WALLET_ID,
                PaycodeColumns.USAGE_STATUS,
                PaycodeColumns.EXPIRE_TIME);
        String sql = "SELECT COUNT(`" + PaycodeColumns.ID + "`) FROM PAYCODE" + selection;
        String currentTime = currentTime();
        String[] args = new String[]{walletId, String.valueOf(PaycodeStatus.DISPLAY.getStatus()), currentTime};
        Cursor cursor = null;
        try {
            cursor = getDatabase().rawQuery(sql, args);
            if (null != cursor && cursor.moveToNext()) {
                // SQLite names an unaliased result column after its expression text, so this
                // lookup string must match the SELECT text exactly, backticks included.
                return cursor.getLong(cursor.getColumnIndexOrThrow(String.format("COUNT(`%s`)", PaycodeColumns.ID)));
            }
        } catch (Exception e) {
            // Errors are printed and swallowed, so a failed query reads as a count of 0.
            e.printStackTrace();
        } finally {
            ObjectX.autoClose(cursor);
        }
        return 0L;
    }

    /**
     * 可用的付款码的数量
     */
    @SuppressLint("DefaultLocale")
    private Long countUsablePaycodes() throws Exception {
        // Usable means neither INVALID nor USAGE and not yet expired. queryPaycodes uses the same
        // filter, so with no limit its list size matches this count taken at the same moment.
        String selection = String.format(" WHERE `%s`=? AND `%s`!=? AND `%s`!=? AND `%s`>=?",
                PaycodeColumns.WALLET_ID,
                PaycodeColumns.USAGE_STATUS,
                PaycodeColumns.USAGE_STATUS,
                PaycodeColumns.EXPIRE_TIME);
        String sql = "SELECT COUNT(`" + PaycodeColumns.ID + "`) FROM PAYCODE" + selection;
        String currentTime = currentTime();
        String[] args = new String[]{walletId, String.valueOf(PaycodeStatus.INVALID.getStatus()), String.valueOf(PaycodeStatus.USAGE.getStatus()), currentTime};
        Cursor cursor = null;
        try {
            cursor = getDatabase().rawQuery(sql, args);
            if (null != cursor && cursor.moveToNext()) {
                return cursor.getLong(cursor.getColumnIndexOrThrow(String.format("COUNT(`%s`)", PaycodeColumns.ID)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ObjectX.autoClose(cursor);
        }
        return 0L;
    }

    /**
     * 将展示中的付款码置为失效
     */
    @SuppressLint("DefaultLocale")
    private Integer invalidateDisplayPaycodes() throws Exception {
        // Expiry is not checked: every DISPLAY code of this wallet becomes INVALID, expired or
        // not. Returns the number of rows changed.
        ContentValues values = new ContentValues();
        values.put(PaycodeColumns.USAGE_STATUS.name(), PaycodeStatus.INVALID.getStatus());
        values.put(PaycodeColumns.UPDATE_TIME.name(), currentTime());

        String whereClause = String.format("`%s`=? AND `%s`=?",
                PaycodeColumns.WALLET_ID,
                PaycodeColumns.USAGE_STATUS
        );
        String[] whereArgs = new String[]{walletId, String.valueOf(PaycodeStatus.DISPLAY.getStatus())};
        return getDatabase().update("PAYCODE", values, whereClause, whereArgs);
    }

    /**
     * status is required and status2 is optional. An excluded state turns into USAGE_STATUS!=
     * (exclude that status); any other turns into USAGE_STATUS= (match it). For example, status
     * excluded and status2 not excluded gives BATCH_ID=? AND USAGE_STATUS!=? AND USAGE_STATUS=?.
     */
    private Integer countPaycodes(PaycodeState status, PaycodeState status2, boolean inTime, String batchId) throws Exception {
        // The prefix ends in AND so each branch only appends the batch and status tests, and every
        // branch puts its placeholders in the order batch, status, status2.
        String selection = String.format(" WHERE `%s`=? AND ", PaycodeColumns.WALLET_ID);

        if (status.excluded && status2 != null && status2.excluded) {
            selection = String.format(" %s `%s`=? AND `%s`!=? AND `%s`!=?", selection, PaycodeColumns.BATCH_ID, PaycodeColumns.USAGE_STATUS, PaycodeColumns.USAGE_STATUS);
        } else if (!status.excluded && status2 != null && !status2.excluded) {
            selection = String.format(" %s `%s`=? AND `%s`=? AND `%s`=?", selection, PaycodeColumns.BATCH_ID, PaycodeColumns.USAGE_STATUS, PaycodeColumns.USAGE_STATUS);
        } else {
            if (!status.excluded && status2 != null && status2.excluded) {
                selection = String.format(" %s `%s`=? AND `%s`=? AND `%s`!=?", selection, PaycodeColumns.BATCH_ID, PaycodeColumns.USAGE_STATUS, PaycodeColumns.USAGE_STATUS);
            } else {
                if (status.excluded && status2 != null && !status2.excluded) {
                    selection = String.format(" %s `%s`=? AND `%s`!=? AND `%s`=?", selection, PaycodeColumns.BATCH_ID, PaycodeColumns.USAGE_STATUS, PaycodeColumns.USAGE_STATUS);
                } else {
                    // Reached only when status2 is null; the !status.excluded check below is then
                    // always true.
                    if (status.excluded) {
                        selection = String.format(" %s `%s`=? AND `%s`!=?", selection, PaycodeColumns.BATCH_ID, PaycodeColumns.USAGE_STATUS);
                    } else {
                        if (!status.excluded) {
                            selection = String.format(" %s `%s`=? AND `%s`=?", selection, PaycodeColumns.BATCH_ID, PaycodeColumns.USAGE_STATUS);
                        }
                    }
                }
            }
        }

        if (inTime) {
            // Strictly later than now, unlike the >= used by countDisplayPaycodes and
            // countUsablePaycodes.
            selection = String.format("%s AND `%s`>?", selection, PaycodeColumns.EXPIRE_TIME);
        }

        Cursor cursor = null;
        try {
            String sql = "SELECT COUNT(`" + PaycodeColumns.ID + "`) FROM PAYCODE" + selection;
            // Args follow the placeholder order: walletId, batchId, status, the optional status2,
            // the optional time. Example: status excluded, status2 null and inTime true give
            // WALLET_ID=?, BATCH_ID=?, USAGE_STATUS!=?, EXPIRE_TIME>? bound to walletId, batchId,
            // the status code and now.
            List<String> args = new ArrayList<>();
            args.add(walletId);
            args.add(batchId);
            args.add(String.valueOf(status.status.getStatus()));
            if (status2 != null) {
                args.add(String.valueOf(status2.status.getStatus()));
            }
            if (inTime) {
                args.add(currentTime());
            }
            cursor = getDatabase().rawQuery(sql, args.toArray(new String[]{}));
            if (null != cursor && cursor.moveToNext()) {
                return cursor.getInt(cursor.getColumnIndexOrThrow(String.format("COUNT(`%s`)", PaycodeColumns.ID)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ObjectX.autoClose(cursor);
        }
        return 0;
    }

    /**
     * Picks the code to show for a batch: the newest unexpired DISPLAY code by CREATE_TIME, or
     * failing that the oldest unexpired UNUSED one. Returns null for an empty batchId without
     * querying, when neither query matches, or when a query throws.
     */
    private PaycodeEntity findActivePaycode(String batchId) throws Exception {
        if (TextUtils.isEmpty(batchId)) {
            return null;
        }
        String sql = String.format("SELECT * FROM `%s` WHERE `%s`=? AND `%s`=? AND `%s`=? AND `%s`>? ORDER BY `%s` DESC LIMIT 1", "PAYCODE", PaycodeColumns.WALLET_ID, PaycodeColumns.BATCH_ID, PaycodeColumns.USAGE_STATUS, PaycodeColumns.EXPIRE_TIME, PaycodeColumns.CREATE_TIME);
        Cursor cursor = null;
        try {
            cursor = getDatabase().rawQuery(sql, new String[]{walletId, batchId, String.valueOf(PaycodeStatus.DISPLAY.getStatus()), currentTime()});
            if (null != cursor && cursor.moveToNext()) {
                return new PaycodeEntity(cursor);
            }
            String sql2 = String.format("SELECT * FROM `%s` WHERE `%s`=? AND `%s`=? AND `%s`=? AND `%s`>? ORDER BY `%s` ASC LIMIT 1", "PAYCODE", PaycodeColumns.WALLET_ID, PaycodeColumns.BATCH_ID, PaycodeColumns.USAGE_STATUS, PaycodeColumns.EXPIRE_TIME, PaycodeColumns.CREATE_TIME);
            // The first cursor is closed before the variable is reused, because the finally block
            // only closes whichever cursor it holds last.
            ObjectX.autoClose(cursor);
            cursor = getDatabase().rawQuery(sql2, new String[]{walletId, batchId, String.valueOf(PaycodeStatus.UNUSED.getStatus()), currentTime()});
            if (null != cursor && cursor.moveToNext()) {
                return new PaycodeEntity(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ObjectX.autoClose(cursor);
        }
        return null;
    }

    /**
     * Same update as updatePaycodeStatus: matches the row id alone with no walletId condition,
     * sets the status and a fresh UPDATE_TIME, and returns the rows changed.
     */
    private Integer updatePaycodeStatus2(PaycodeStatus status, long id) throws Exception {
        ContentValues values = new ContentValues();
        values.put(PaycodeColumns.USAGE_STATUS.name(), status.getStatus());
        values.put(PaycodeColumns.UPDATE_TIME.name(), currentTime());

        String whereClause = String.format("`%s`=?", PaycodeColumns.ID);
        String[] whereArgs = {String.valueOf(id)};
        return getDatabase().update("PAYCODE", values, whereClause, whereArgs);
    }

    /**
     * Counts every code of the batch in this wallet, whatever its status or expiry; 0 on error.
     */
    private Integer countPaycodesInBatch(String batchId) throws Exception {
        String selection = String.format(" WHERE `%s`=? AND `%s`=?",
                PaycodeColumns.WALLET_ID,
                PaycodeColumns.BATCH_ID
        );
        String sql = "SELECT COUNT(`" + PaycodeColumns.ID + "`) FROM PAYCODE" + selection;
        Cursor cursor = null;
        try {
            String[] args = new String[]{walletId, batchId};
            cursor = getDatabase().rawQuery(sql, args);
            if (null != cursor && cursor.moveToNext()) {
                return cursor.getInt(cursor.getColumnIndexOrThrow(String.format("COUNT(`%s`)", PaycodeColumns.ID)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ObjectX.autoClose(cursor);
        }
        return 0;
    }

    /**
     * Removes this wallet's BATCH rows only; PAYCODE rows are not touched here.
     */
    private Integer deleteAllBatches() throws Exception {
        String whereClause = String.format("`%s`=?", BatchColumns.WALLET_ID);
        String[] whereArgs = new String[]{walletId};
        return getDatabase().delete("BATCH", whereClause, whereArgs);
    }

    /**
     * Only the newest batch by CREATE_TIME is checked, whatever its status.
     */
    private Boolean isBatchExpiringSoon() throws Exception {
        // 判断最新创建的批次是否将在 5 分钟内过期，没有批次时视为即将过期
        String sql = String.format("SELECT * FROM `%s` WHERE `%s`=? ORDER BY `%s` DESC LIMIT 1",
                "BATCH",
                BatchColumns.WALLET_ID,
                BatchColumns.CREATE_TIME
        );
        Cursor cursor = null;
        try {
            cursor = getDatabase().rawQuery(sql, new String[]{walletId});
            if (null != cursor && cursor.moveToNext()) {
                BatchEntity entity = new BatchEntity(cursor);
                Date date = dateFormat.getValue().parse(entity.getExpireTime());
                // Both times are parsed with the same GMT+08 format, so the difference is in real
                // milliseconds. Example: an expiry of 12:04:00 and a now of 12:00:00 give 240000,
                // below 300000, so true; a null parsed expiry makes the difference negative, also
                // true.
                long timeInMillis = ((null != date) ? date.getTime() : 0)
                        - dateFormat.getValue().parse(currentTime()).getTime();
                return timeInMillis < 5 * 60 * 1000;
            }
        } catch (Exception e) {
            // A parse failure lands here and then falls through to the final return of true.
            e.printStackTrace();
        } finally {
            ObjectX.autoClose(cursor);
        }
        return true;
    }

    /**
     * No walletId condition; the row with this id is updated whatever its wallet.
     */
    private Integer updatePaycodeStatus(PaycodeStatus status, long id) throws Exception {
        ContentValues values = new ContentValues();
        values.put(PaycodeColumns.USAGE_STATUS.name(), status.getStatus());
        values.put(PaycodeColumns.UPDATE_TIME.name(), currentTime());

        String whereClause = String.format("`%s`=?", PaycodeColumns.ID);
        String[] whereArgs = {String.valueOf(id)};
        return getDatabase().update("PAYCODE", values, whereClause, whereArgs);
    }

    /**
     * @param batchId 要删除的当前钱包中的批次
     */
    private Integer deleteBatches(String[] batchId) throws Exception {
        List<String> args = new ArrayList<>();
        StringBuilder placeholders = new StringBuilder();
        for (int i = 0, bound = batchId.length; i < bound; i++) {
            placeholders.append(i < bound - 1 ? "?," : "?");
            args.add(batchId[i]);
        }
        // Example: {"b1","b2"} gives `WALLET_ID`=? AND `BATCH_ID` IN(?,?) with args walletId, b1,
        // b2.
        String selection = String.format("`%s`=? AND `%s` IN(%s)", BatchColumns.WALLET_ID, BatchColumns.BATCH_ID, placeholders.toString());
        // walletId is added at the front after the loop so that it lines up with the first
        // placeholder.
        args.add(0, walletId);
        return getDatabase().delete("BATCH", selection, args.toArray(new String[]{}));
    }

    /**
     * @param deleteAll  为 true 时删除当前钱包中除展示中之外的付款码，否则只按批次删除
     * @param batchIdSet 要删除的付款码的批次，空的批次号会被忽略
     */
    private Integer deletePaycodes(String[] batchIdSet, boolean deleteAll) throws Exception {
        // Empty or null ids are skipped, and a comma goes before every placeholder but the first,
        // so skipped entries leave no gaps: {"b1","","b3"} gives "?,?" with args b1, b3.
        List<String> args = new ArrayList<>();
        StringBuilder placeholders = new StringBuilder();
        for (int i = 0, bound = batchIdSet.length; i < bound; i++) {
            if (!TextUtils.isEmpty(batchIdSet[i])) {
                placeholders.append(placeholders.length() > 0 ? ",?" : "?");
                args.add(batchIdSet[i]);
            }
        }
        if (deleteAll) {
            // With no usable ids the IN test is dropped, so every non-DISPLAY code of the wallet
            // is deleted.
            String selection = args.size() > 0 ?
                    String.format("`%s`=? AND `%s`!=? AND `%s` IN(%s)", PaycodeColumns.WALLET_ID, PaycodeColumns.USAGE_STATUS, PaycodeColumns.BATCH_ID, placeholders.toString())
                    : String.format("`%s`=? AND `%s`!=?", PaycodeColumns.WALLET_ID, PaycodeColumns.USAGE_STATUS);
            // Inserted at the front in this order so that walletId and the DISPLAY code come
            // before the batch ids, matching the placeholder order.
            args.add(0, walletId);
            args.add(1, String.valueOf(PaycodeStatus.DISPLAY.getStatus()));
            return getDatabase().delete("PAYCODE", selection, args.toArray(new String[]{}));
        } else {
            if (args.size() > 0) {
                // 按批次删除付款码
                String selection = String.format("`%s` IN(%s)", PaycodeColumns.BATCH_ID, placeholders.toString());
                // This branch has no walletId test, so codes in these batches are deleted whatever
                // wallet they belong to.
                return getDatabase().delete("PAYCODE", selection, args.toArray(new String[]{}));
            } else {
                // No usable ids means nothing is deleted and the database is not touched.
                return 0;
            }
        }
    }

    /**
     * Inserts cards one at a time, without a transaction, and collects each row id in input order;
     * SQLiteDatabase.insert returns -1 for a failed row instead of throwing, so failures show up
     * as -1 entries.
     */
    private Void insertCards(List<CardBean> cardList, Consumer<List<Long>> onSuccess) throws Exception {
        SQLiteDatabase database = getDatabase();
        List<Long> rowId = new ArrayList<>();
        for (CardBean card : cardList) {
            rowId.add(database.insert("CARD", null, card.toContentValuesForNewInsert(walletId)));
        }
        // The callback is posted to the main looper, so it runs after this task returns and the
        // Future can complete before it.
        new Handler(Looper.getMainLooper()).post(() -> ObjectX.safeRun(onSuccess, (Consumer<List<Long>> callback) -> callback.accept(rowId)));
        return null;
    }

    private Void insertPaycodes(List<PaycodeEntity> paycodeEntities, Consumer<List<Long>> onSuccess) throws Exception {
        SQLiteDatabase database = getDatabase();
        List<Long> rowId = new ArrayList<>();
        for (PaycodeEntity entity : paycodeEntities) {
            // No walletId is passed here, unlike insertCards and insertBatch.
            rowId.add(database.insert("PAYCODE", null, entity.toContentValuesForNewInsert()));
        }
        // onSuccess is called on the main thread without a null check.
        new Handler(Looper.getMainLooper()).post(() -> onSuccess.accept(rowId));
        return null;
    }

    private Long insertBatch(BatchEntity batch, Consumer<Long> onSuccess) throws Exception {
        // -1 if the insert failed; the same value goes to both the Future and the callback.
        long rowId = getDatabase().insert("BATCH", null, batch.toContentValuesForNewInsert(walletId));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (onSuccess != null) {
                onSuccess.accept(rowId);
            }
        });
        return rowId;
    }

    /**
     * Returns this wallet's batches that are not INVALID, ordered by CREATE_TIME in the chosen
     * direction; valid also drops batches whose EXPIRE_TIME is not after now. A limit of 0 or less
     * adds no LIMIT clause. On error the rows read so far are returned, often an empty list.
     */
    private List queryBatches(boolean valid, boolean asc, int limit) throws Exception {
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT ");
        BatchColumns[] columns = BatchColumns.class.getEnumConstants();
        assert columns != null;
        // Names each BatchColumns constant explicitly in declaration order, in backticks and
        // joined by commas with none after the last.
        for (int i = 0; i < columns.length; i++) {
            BatchColumns column = columns[i];
            builder.append("`").append(column).append("`");
            if (i < columns.length - 1) {
                builder.append(",");
            }
        }
        builder.append(" FROM ").append("`").append("BATCH").append("`");
        String selection = valid ?
                String.format(" WHERE `%s`=? AND `%s`>? AND `%s`!=?",
                        BatchColumns.WALLET_ID,
                        BatchColumns.EXPIRE_TIME,
                        BatchColumns.USAGE_STATUS
                )
                : String.format(" WHERE `%s`=? AND `%s`!=?",
                BatchColumns.WALLET_ID,
                BatchColumns.USAGE_STATUS
        );
        builder.append(selection);
        builder.append(" ORDER BY ").append("`").append(BatchColumns.CREATE_TIME).append(asc ? "` ASC " : "` DESC ");
        if (limit > 0) {
            builder.append(" LIMIT ").append(limit);
        }
        List<BatchEntity> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Each argument array must match its selection: the valid form has three placeholders
            // (wallet, time, status), the other has two (wallet, status).
            if (valid) {
                String currentTime = currentTime();
                cursor = getDatabase().rawQuery(builder.toString(), new String[]{walletId, currentTime, String.valueOf(BatchStatus.INVALID.getStatus())});
            } else {
                cursor = getDatabase().rawQuery(builder.toString(), new String[]{walletId, String.valueOf(BatchStatus.INVALID.getStatus())});
            }
            while (null != cursor && cursor.moveToNext()) {
                list.add(new BatchEntity(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ObjectX.autoClose(cursor);
        }
        return list;
    }

    private Integer updateBatchStatus(BatchStatus status, String batchId) throws Exception {
        ContentValues values = new ContentValues();
        // The keys come from PaycodeColumns names although the table is BATCH, so these column
        // names must be the same in both tables.
        values.put(PaycodeColumns.USAGE_STATUS.name(), status.getStatus());
        values.put(PaycodeColumns.UPDATE_TIME.name(), currentTime());

        String whereClause = String.format("%s=? AND `%s`=?", BatchColumns.WALLET_ID, BatchColumns.BATCH_ID);
        String[] whereArgs = {walletId, batchId};
        return getDatabase().update("BATCH", values, whereClause, whereArgs);
    }

    /**
     * Returns this wallet's unexpired codes that are neither USAGE nor INVALID in ascending ID
     * order, so the lowest ids come first; a limit of 0 or less returns them all.
     */
    private List queryPaycodes(int limit) throws Exception {
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT ");
        PaycodeColumns[] columns = PaycodeColumns.class.getEnumConstants();
        assert columns != null;
        for (int i = 0; i < columns.length; i++) {
            PaycodeColumns column = columns[i];
            builder.append("`").append(column).append("`");
            if (i < columns.length - 1) {
                builder.append(",");
            }
        }
        builder.append(" FROM ").append("PAYCODE").append("");
        String selection = String.format(" WHERE `%s`=? AND `%s`!=? AND `%s`!=? AND `%s`>=?",
                PaycodeColumns.WALLET_ID,
                PaycodeColumns.USAGE_STATUS,
                PaycodeColumns.USAGE_STATUS,
                PaycodeColumns.EXPIRE_TIME
        );
        builder.append(selection);
        builder.append(" ORDER BY ").append("`").append(PaycodeColumns.ID).append("` ASC ");
        if (limit > 0) {
            builder.append(" LIMIT ").append(limit);
        }
        List<PaycodeEntity> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            String currentTime = currentTime();
            cursor = getDatabase().rawQuery(builder.toString(), new String[]{walletId, String.valueOf(PaycodeStatus.USAGE.getStatus()), String.valueOf(PaycodeStatus.INVALID.getStatus()), currentTime});
            while (null != cursor && cursor.moveToNext()) {
                list.add(new PaycodeEntity(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ObjectX.autoClose(cursor);
        }
        return list;
    }

    /**
     * Same as queryBatches except that no status is excluded, so INVALID batches are returned too;
     * valid still keeps only batches expiring after now.
     */
    private List queryBatchesInWallet(boolean valid, boolean asc, int limit) throws Exception {
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT ");
        BatchColumns[] columns = BatchColumns.class.getEnumConstants();
        assert columns != null;
        for (int i = 0; i < columns.length; i++) {
            BatchColumns column = columns[i];
            builder.append("`").append(column).append("`");
            if (i < columns.length - 1) {
                builder.append(",");
            }
        }
        builder.append(" FROM ").append("`").append("BATCH").append("`");
        String selection = valid ? String.format(" WHERE `%s`=? AND `%s`>?", BatchColumns.WALLET_ID, BatchColumns.EXPIRE_TIME) : String.format(" WHERE `%s`=?", BatchColumns.WALLET_ID);
        builder.append(selection);
        builder.append(" ORDER BY ").append("`").append(BatchColumns.CREATE_TIME).append(asc ? "` ASC " : "` DESC ");
        if (limit > 0) {
            builder.append(" LIMIT ").append(limit);
        }
        List<BatchEntity> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            if (valid) {
                String currentTime = currentTime();
                cursor = getDatabase().rawQuery(builder.toString(), new String[]{walletId, currentTime});
            } else {
                cursor = getDatabase().rawQuery(builder.toString(), new String[]{walletId});
            }
            while (null != cursor && cursor.moveToNext()) {
                list.add(new BatchEntity(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ObjectX.autoClose(cursor);
        }
        return list;
    }

    /**
     * Cards of this wallet, most recently used first, with no limit; on error the rows read so far
     * are returned.
     */
    private List queryCards() throws Exception {
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT ");
        CardColumns[] columns = CardColumns.class.getEnumConstants();
        assert columns != null;
        for (int i = 0; i < columns.length; i++) {
            CardColumns column = columns[i];
            builder.append("`").append(column).append("`");
            if (i < columns.length - 1) {
                builder.append(",");
            }
        }
        builder.append(" FROM ").append("`").append("CARD").append("`");
        String selection = String.format(Locale.CHINA, " WHERE `%s`=?", CardColumns.WALLET_ID);
        builder.append(selection);
        builder.append(" ORDER BY ").append("`").append(CardColumns.LAST_USE_TIME);
        builder.append("` DESC ");
        List<CardBean> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = getDatabase().rawQuery(builder.toString(), new String[]{walletId});
            while (null != cursor && cursor.moveToNext()) {
                list.add(new CardBean(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ObjectX.autoClose(cursor);
        }
        return list;
    }

    /**
     * Deletes every card of this wallet and returns the number of rows removed.
     */
    private Integer deleteCards() throws Exception {
        String whereClause = String.format("`%s`=?", CardColumns.WALLET_ID);
        String[] whereArgs = new String[]{walletId};
        return getDatabase().delete("CARD", whereClause, whereArgs);
    }

    static {
        // The thread must be started before getLooper, which returns null for a thread that is not
        // alive and otherwise waits until the looper is ready.
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
    }
}
