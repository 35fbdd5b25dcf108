/*
 * Holds one immutable payment-code row of the PAYCODE table. The code is kept in plain text in
 * memory. The Cursor constructor decrypts CRYPT_PAYCODE, and toContentValuesForNewInsert encrypts
 * it again, both through CryptLib with a 16-character key that getKey builds from androidId and
 * batchId. Because getKey reads those two fields, the same pair must be present on both sides for
 * a stored code to decrypt.
 */
package com.fenretix.sdk.wepay.core.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.fenretix.sdk.wepay.net.client.CryptLib;

import java.io.Serializable;

/**
 * @Description: 支付码数据库实体类
 */
public class PaycodeEntity implements Serializable {
    private final long id;

    private final String androidId;

    private final String merchantId;

    private final String batchId;

    private final String walletId;

    private final String paycode;

    private final long displayTime;

    private final String expireTime;

    private final String createTime;

    private final String updateTime;

    private final PaycodeStatus usageStatus;

    public PaycodeEntity(long id, String androidId, String merchantId, String batchId,
                         String walletId, String paycode, long displayTime, String expireTime,
                         String createTime, String updateTime, PaycodeStatus usageStatus) {
        this.id = id;
        this.androidId = androidId;
        this.merchantId = merchantId;
        this.batchId = batchId;
        this.walletId = walletId;
        this.paycode = paycode;
        this.displayTime = displayTime;
        this.expireTime = expireTime;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.usageStatus = usageStatus;
    }

    /**
     * The cursor must be on the row to read; a PaycodeColumns name missing from the query makes
     * getColumnIndexOrThrow throw.
     */
    public PaycodeEntity(Cursor cursor) {
        this.id = cursor.getInt(cursor.getColumnIndexOrThrow(PaycodeColumns.ID.name()));
        this.androidId = cursor.getString(cursor.getColumnIndexOrThrow(PaycodeColumns.ANDROID_ID.name()));
        this.merchantId = cursor.getString(cursor.getColumnIndexOrThrow(PaycodeColumns.MERCHANT_ID.name()));
        this.batchId = cursor.getString(cursor.getColumnIndexOrThrow(PaycodeColumns.BATCH_ID.name()));
        this.walletId = cursor.getString(cursor.getColumnIndexOrThrow(PaycodeColumns.WALLET_ID.name()));

        //加密支付码 PS:读取出来解密
        String paycodeEncrypted = cursor.getString(cursor.getColumnIndexOrThrow(PaycodeColumns.CRYPT_PAYCODE.name()));
        // androidId and batchId are assigned above before this call because getKey reads them;
        // moving this line earlier would make getKey see null fields.
        this.paycode = CryptLib.INSTANCE.decrypt(getKey(), paycodeEncrypted, 1);

        this.displayTime = cursor.getLong(cursor.getColumnIndexOrThrow(PaycodeColumns.DISPLAY_TIME.name()));
        this.expireTime = cursor.getString(cursor.getColumnIndexOrThrow(PaycodeColumns.EXPIRE_TIME.name()));
        this.createTime = cursor.getString(cursor.getColumnIndexOrThrow(PaycodeColumns.CREATE_TIME.name()));
        this.updateTime = cursor.getString(cursor.getColumnIndexOrThrow(PaycodeColumns.UPDATE_TIME.name()));
        // Unknown stored codes map to UNUSED through PaycodeStatus.valueOf(int).
        this.usageStatus = PaycodeStatus.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow(PaycodeColumns.USAGE_STATUS.name())));
    }

    /**
     * Takes at most the first 9 characters of androidId and fills the key up to 16 characters with
     * the tail of batchId. For example, a 16-character androidId gives 9 characters plus the last
     * 7 of batchId, and a 5-character androidId takes the last 11. androidId must be non-null, and
     * batchId must have at least 16 minus that length characters, or substring throws.
     */
    private String getKey() {
        String _androidId = this.androidId;
        if (!TextUtils.isEmpty(_androidId) && _androidId.length() > 9) {
            _androidId = _androidId.substring(0, 9);
        }
        return _androidId + this.batchId.substring(batchId.length() - (16 - _androidId.length()));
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

    public long getDisplayTime() {
        return displayTime;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public long getId() {
        return id;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getPaycode() {
        return paycode;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public PaycodeStatus getUsageStatus() {
        return usageStatus;
    }

    public String getWalletId() {
        return walletId;
    }

    /**
     * 插入一条paycode数据库实例化数据
     *
     * @return contentValues
     */
    public ContentValues toContentValuesForNewInsert() {
        // id and UPDATE_TIME are not written, and USAGE_STATUS is always UNUSED regardless of
        // usageStatus.
        ContentValues values = new ContentValues();
        values.put(PaycodeColumns.ANDROID_ID.name(), this.androidId);
        values.put(PaycodeColumns.MERCHANT_ID.name(), this.merchantId);
        values.put(PaycodeColumns.BATCH_ID.name(), this.batchId);
        values.put(PaycodeColumns.WALLET_ID.name(), this.walletId);
        values.put(PaycodeColumns.DISPLAY_TIME.name(), this.displayTime);
        values.put(PaycodeColumns.EXPIRE_TIME.name(), this.expireTime);
        //加密支付码 PS:入库存加密数据
        values.put(PaycodeColumns.CRYPT_PAYCODE.name(), CryptLib.INSTANCE.encrypt(getKey(), this.paycode, 1));
        values.put(PaycodeColumns.CREATE_TIME.name(), this.createTime);
        values.put(PaycodeColumns.USAGE_STATUS.name(), PaycodeStatus.UNUSED.getStatus());
        return values;
    }
}
