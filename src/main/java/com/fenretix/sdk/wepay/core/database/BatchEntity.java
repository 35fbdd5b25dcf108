/*
 * Holds one immutable payment-code batch row, built either from explicit values or from the
 * current row of a Cursor over the BATCH table. Column names come from BatchColumns constants.
 * toContentValuesForNewInsert turns the entity back into insert values keyed by those same
 * constants, so reading and writing stay tied to one enum.
 */
package com.fenretix.sdk.wepay.core.database;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

/**
 * @Description: 支付码批次实体类
 */
public class BatchEntity implements Serializable {
    private final String androidId;

    private final String merchantId;

    private final int paycodeCount;

    private final String batchId;

    private final String expireTime;

    private final String createTime;

    private final String updateTime;

    private final BatchStatus usageStatus;

    public BatchEntity(String androidId, String merchantId, String batchId, int paycodeCount,
                       String expireTime, String createTime, String updateTime, BatchStatus usageStatus) {
        this.androidId = androidId;
        this.merchantId = merchantId;
        this.batchId = batchId;
        this.paycodeCount = paycodeCount;
        this.expireTime = expireTime;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.usageStatus = usageStatus;
    }

    /**
     * The cursor must already be positioned on the row to read, and getColumnIndexOrThrow throws
     * IllegalArgumentException if any BatchColumns name is absent from the query.
     */
    public BatchEntity(Cursor cursor) {
        this.androidId = cursor.getString(cursor.getColumnIndexOrThrow(BatchColumns.ANDROID_ID.name()));
        this.merchantId = cursor.getString(cursor.getColumnIndexOrThrow(BatchColumns.MERCHANT_ID.name()));
        this.batchId = cursor.getString(cursor.getColumnIndexOrThrow(BatchColumns.BATCH_ID.name()));
        this.expireTime = cursor.getString(cursor.getColumnIndexOrThrow(BatchColumns.EXPIRE_TIME.name()));
        this.paycodeCount = cursor.getInt(cursor.getColumnIndexOrThrow(BatchColumns.PAYCODE_COUNT.name()));
        this.createTime = cursor.getString(cursor.getColumnIndexOrThrow(BatchColumns.CREATE_TIME.name()));
        this.updateTime = cursor.getString(cursor.getColumnIndexOrThrow(BatchColumns.UPDATE_TIME.name()));
        // The stored integer goes through BatchStatus.valueOf(int), so an unknown code such as 9
        // becomes UNUSED instead of failing.
        this.usageStatus = BatchStatus.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow(BatchColumns.USAGE_STATUS.name())));
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getBatchId() {
        return batchId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public int getPaycodeCount() {
        return paycodeCount;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public BatchStatus getUsageStatus() {
        return usageStatus;
    }

    /**
     * 插入一条Batch数据库实例化数据
     *
     * @return contentValues
     */
    public ContentValues toContentValuesForNewInsert(String walletId) {
        // walletId comes from the caller because the entity has no such field. UPDATE_TIME is left
        // out, and USAGE_STATUS is always written as UNUSED (0) whatever usageStatus holds.
        ContentValues values = new ContentValues();
        values.put(BatchColumns.WALLET_ID.name(), walletId);
        values.put(BatchColumns.BATCH_ID.name(), this.batchId);
        values.put(BatchColumns.ANDROID_ID.name(), this.androidId);
        values.put(BatchColumns.MERCHANT_ID.name(), this.merchantId);
        values.put(BatchColumns.CREATE_TIME.name(), this.createTime);
        values.put(BatchColumns.PAYCODE_COUNT.name(), this.paycodeCount);
        values.put(BatchColumns.EXPIRE_TIME.name(), this.expireTime);
        values.put(BatchColumns.USAGE_STATUS.name(), BatchStatus.UNUSED.getStatus());
        return values;
    }
}
