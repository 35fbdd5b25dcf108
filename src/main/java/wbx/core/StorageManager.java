package wbx.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenretix.common.utils.property.Lazy;
import com.fenretix.sdk.wepay.core.installer.WbxStorageType;

import java.io.File;

/**
 * The SDK's storage: a directory of each type on the app's external files storage (falling back
 * to internal storage) or on internal storage, and the SDK's preferences.
 */
public final class StorageManager {

    public static final class Holder {
        public static final StorageManager instance = new StorageManager();
    }

    public final Lazy<SharedPreferences> preferences =
            new Lazy<>(() -> getContext().getSharedPreferences("WBX_STORAGE", Context.MODE_PRIVATE));

    public Context getContext() {
        return ActivityContextManager.Holder.instance.getContext();
    }

    public File getStorageDir(WbxStorageType type) {
        File dir = getContext().getExternalFilesDir(type.getEnv());
        if (dir == null) return getInternalStorageDir(type);
        dir.mkdirs();
        return dir;
    }

    public File getInternalStorageDir(WbxStorageType type) {
        File dir = new File(getContext().getFilesDir(), type.getEnv());
        dir.mkdirs();
        return dir;
    }
}
