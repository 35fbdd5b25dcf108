/*
 * Holds one tracking record and moves it between the caller, the tracking service, the local
 * database and the upload model. Static state is shared by every record: device details (model, OS
 * release, device number, root flag) are collected once when the class loads, and the app name is
 * a single static value. The six-argument constructor fills in process, thread, time, package,
 * device, SDK and user data from the current session, leaving the method name to be set
 * afterwards. toContentValues flattens a record into a database row, toVo parses its JSON strings
 * back into maps, and the Parcel constructor reads fields in exactly the order writeToParcel
 * writes them.
 */
package com.fenretix.sdk.tracker;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.Process;
import android.text.TextUtils;

import com.fenretix.sdk.tracker.base.domain.vo.PointVo;
import com.fenretix.sdk.wepay.kernel.installer.WbxInstaller;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import wbx.core.PrivateKeyStore;
import wbx.core.WalletSessionManager;

public class PointInfo implements Serializable, Parcelable {

    /**
     * Shared by all instances: every call of the full constructor overwrites it, and getAppName,
     * toContentValues and toVo read this static, so each record reports the last name set rather
     * than its own.
     */
    private static String appName;
    private static final Gson K_GOSN = new Gson();
    /**
     * Filled once in the static initializer, so the session manager must be usable when the class
     * first loads; the map is then serialised to JSON for every new record.
     */
    private static final Map<String, Object> deviceInfoMap = new HashMap<>();

    static {
        deviceInfoMap.put("MODEL", Build.MODEL);
        deviceInfoMap.put("VERSION", Build.VERSION.RELEASE);
        WalletSessionManager manager = PrivateKeyStore.Holder.INSTANCE;
        deviceInfoMap.put("ANDROID_ID", manager.getDeviceNumber());
        deviceInfoMap.put("ROOT", manager.isRooted());
    }

    /**
     * Read fresh on each call from the current session pair, giving a JSON object with merchantId
     * and walletId keys.
     */
    public static String getUserInfoJsonStr() {
        HashMap<String, Object> userInfo = new HashMap<>();
        WalletSessionManager manager = PrivateKeyStore.Holder.INSTANCE;
        userInfo.put("merchantId", manager.getPair().getMerchantId());
        userInfo.put("walletId", manager.getPair().getWalletId());
        return K_GOSN.toJson(userInfo);
    }

    /**
     * Formats creation times as year-month-day hour:minute:second with a 24-hour clock.
     */
    public final static transient SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    public static final Parcelable.Creator<PointInfo> CREATOR = new Parcelable.Creator<PointInfo>() {
        @Override
        public PointInfo createFromParcel(Parcel source) {
            return new PointInfo(source);
        }

        @Override
        public PointInfo[] newArray(int size) {
            return new PointInfo[size];
        }
    };

    /**
     * Resolves the label resource of the host application; any failure, such as a missing context
     * or package, is printed and yields an empty string.
     */
    private static String kAppName() {
        try {
            Context context = WbxInstaller.appContext;
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            ApplicationInfo app = info.applicationInfo;
            return context.getString(app.labelRes);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns an empty string instead of throwing when the application context is not available.
     */
    private static String kPackageName() {
        try {
            return WbxInstaller.appContext.getPackageName();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Always set to "android" by the constructors and never parcelled, so a record read from a
     * Parcel gets the same value back.
     */
    private final String platform;
    private final int id;
    private final int pid;
    private final long tid;
    private final String packageName;
    private final String deviceInfo;
    private final String appInfo;
    private final String userInfo;
    private final String createTime;
    private final String source;
    private final String event;
    /**
     * The only non-final field, so the method name can be attached after construction through
     * setMethod.
     */
    private String method;
    private final String paramsValue;
    private final String returnValue;
    private final String exception;
    private final int uploadCate;
    private final String walletId;

    /**
     * The appName argument goes into the shared static, not into this record.
     */
    public PointInfo(int id, int pid, long tid, String appName, String packageName, String deviceInfo, String appInfo, String userInfo, String createTime, String source, String event, String method, String paramsValue, String returnValue, String exception, int uploadCate, String walletId) {
        this.platform = "android";
        this.id = id;
        this.pid = pid;
        this.tid = tid;
        PointInfo.appName = appName;
        this.packageName = packageName;
        this.deviceInfo = deviceInfo;
        this.userInfo = userInfo;
        this.appInfo = appInfo;
        this.createTime = createTime;
        this.source = source;
        this.event = event;
        this.method = method;
        this.paramsValue = paramsValue;
        this.returnValue = returnValue;
        this.exception = exception;
        this.uploadCate = uploadCate;
        this.walletId = walletId;
    }

    /**
     * Fields are read in the same order writeToParcel writes them; appName is not in the Parcel,
     * so the receiving process keeps its own static value.
     */
    public PointInfo(Parcel in) {
        this.platform = "android";
        this.id = in.readInt();
        this.pid = in.readInt();
        this.tid = in.readLong();
        this.packageName = in.readString();
        this.deviceInfo = in.readString();
        this.appInfo = in.readString();
        this.userInfo = in.readString();
        this.createTime = in.readString();
        this.source = in.readString();
        this.event = in.readString();
        this.method = in.readString();
        this.paramsValue = in.readString();
        this.returnValue = in.readString();
        this.exception = in.readString();
        this.uploadCate = in.readInt();
        this.walletId = in.readString();
    }

    /**
     * Id is -1 and the method is null until set; pid and tid are those of the calling thread. The
     * app name is looked up only while the static is empty: a lookup that returns "" is stored, so
     * the next record looks it up again.
     */
    public PointInfo(String source, String event, String paramsValue, String returnValue, String exception, int uploadCate) {
        this(-1, Process.myPid(), Thread.currentThread().getId(), TextUtils.isEmpty(appName) ? kAppName() : appName, kPackageName(), K_GOSN.toJson(deviceInfoMap), "WeBoxSDK:" + WalletSessionManager.getInstance().getVersion(), getUserInfoJsonStr(), DATE_FORMAT.format(new Date()), source, event, null, paramsValue, returnValue, exception, uploadCate, WalletSessionManager.getInstance().getPair().getWalletId());
    }

    public int getId() {
        return id;
    }

    public int getPid() {
        return pid;
    }

    public long getTid() {
        return tid;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPlatform() {
        return platform;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public String getAppInfo() {
        return appInfo;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getSource() {
        return source;
    }

    public String getEvent() {
        return event;
    }

    public String getMethod() {
        return method;
    }

    public String getParamsValue() {
        return paramsValue;
    }

    public String getReturnValue() {
        return returnValue;
    }

    public String getException() {
        return exception;
    }

    public int getUploadCate() {
        return uploadCate;
    }

    public String getWalletId() {
        return walletId;
    }

    /**
     * The row carries no ID column, and UPLOAD_TYPE is always "0"; APP_NAME comes from the shared
     * static rather than the record.
     */
    public static ContentValues toContentValues(PointInfo pointInfo) {
        ContentValues cv = new ContentValues();
        cv.put("PID", pointInfo.pid);
        cv.put("TID", pointInfo.tid);
        cv.put("APP_NAME", appName);
        cv.put("PACKAGE_NAME", pointInfo.packageName);
        cv.put("PLATFORM", pointInfo.platform);
        cv.put("DEVICE_INFO", pointInfo.deviceInfo);
        cv.put("APP_INFO", pointInfo.appInfo);
        cv.put("USER_INFO", pointInfo.userInfo);
        cv.put("CREATE_TIME", pointInfo.createTime);
        cv.put("SOURCE", pointInfo.source);
        cv.put("EVENT", pointInfo.event);
        cv.put("METHOD", pointInfo.method);
        cv.put("PARAMS_VALUE", pointInfo.paramsValue);
        cv.put("RETURN_VALUE", pointInfo.returnValue);
        cv.put("EXCEPTION", pointInfo.exception);
        cv.put("UPLOAD_TYPE", "0");
        cv.put("UPLOAD_CATE", pointInfo.uploadCate);
        cv.put("WALLET_ID", pointInfo.walletId);
        return cv;
    }

    /**
     * Each JSON string is parsed into a HashMap, so a stored "{}" becomes an empty map; Gson
     * returns null for a null string.
     */
    public static PointVo toVo(PointInfo pointInfo) {
        Map<String, Object> deviceInfo = K_GOSN.fromJson(pointInfo.deviceInfo, new TypeToken<HashMap<String, Object>>() {
        }.getType());
        Map<String, Object> userInfo = K_GOSN.fromJson(pointInfo.userInfo, new TypeToken<HashMap<String, Object>>() {
        }.getType());
        Map<String, Object> paramsValue = K_GOSN.fromJson(pointInfo.paramsValue, new TypeToken<HashMap<String, Object>>() {
        }.getType());
        Map<String, Object> returnValue = K_GOSN.fromJson(pointInfo.returnValue, new TypeToken<HashMap<String, Object>>() {
        }.getType());
        Map<String, Object> exception = K_GOSN.fromJson(pointInfo.exception, new TypeToken<HashMap<String, Object>>() {
        }.getType());
        return new PointVo(pointInfo.id, pointInfo.pid, pointInfo.tid, appName, pointInfo.packageName, deviceInfo, pointInfo.appInfo, userInfo, pointInfo.createTime, pointInfo.source, pointInfo.event, pointInfo.method, paramsValue, returnValue, exception, pointInfo.uploadCate, pointInfo.walletId);
    }

    public void setMethod(String method) {
        this.method = method;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract the Parcel constructor reads back; adding or reordering
        // a field must change both together.
        dest.writeInt(this.id);
        dest.writeInt(this.pid);
        dest.writeLong(this.tid);
        dest.writeString(this.packageName);
        dest.writeString(this.deviceInfo);
        dest.writeString(this.appInfo);
        dest.writeString(this.userInfo);
        dest.writeString(this.createTime);
        dest.writeString(this.source);
        dest.writeString(this.event);
        dest.writeString(this.method);
        dest.writeString(this.paramsValue);
        dest.writeString(this.returnValue);
        dest.writeString(this.exception);
        dest.writeInt(this.uploadCate);
        dest.writeString(this.walletId);
    }
}
