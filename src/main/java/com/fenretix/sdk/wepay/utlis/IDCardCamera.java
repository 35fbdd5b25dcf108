/*
 * Opens CameraActivity to photograph the front or back of an ID card or a bank card, but only
 * after the camera permission has been granted, and it works from either an Activity or a
 * Fragment. The card type is used twice: as the TAKE_TYPE extra and as the request code, so
 * onActivityResult receives 1, 2 or 3 as requestCode. Denial only shows a toast. A permanent
 * denial also shows a toast and then hands off to the permission settings helper.
 */
package com.fenretix.sdk.wepay.utlis;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.fenretix.sdk.wepay.base.extentions.ContextKt;
import com.fenretix.sdk.wepay.core.permission.FenretixPermissionSettings;
import com.fenretix.sdk.wepay.core.permission.FenretixPermissionSupportKt;
import com.fenretix.sdk.wepay.core.permission.Permission;
import com.fenretix.sdk.wepay.ui.activity.CameraActivity;

import java.lang.ref.WeakReference;

public class IDCardCamera {
    /**
     * Intent extra key under which openCamera passes the chosen card type to CameraActivity.
     */
    public static final String TAKE_TYPE = "take_type";
    /**
     * 身份证正面
     */
    public static final int TYPE_IDCARD_FRONT = 1;

    /**
     * 身份证反面
     */
    public static final int TYPE_IDCARD_BACK = 2;

    /**
     * 银行卡
     */
    public static final int TYPE_IDCARD_BANK = 3;


    /**
     * 身份证正面
     */
    public static final String ID_FRONT_DATA = "idNo_front_data";
    /**
     * 身份证背面
     */
    public static final String ID_BACK_DATA = "idNo_back_data";
    //身份证有效期
    public static final String ID_PERIOD = "image_id_period";
    //银行卡数据
    public static final String CARD_NUMBER = "card_number";
    //身份证号
    public static final String ID_NO = "image_idNo";
    public static final String NAME = "image_name";
    public static final String IMAGE_PATH = "image_path";
    //身份证人像面
    public static final String IMAGE_PATH_PORTRAIT_FACE = "image_path_portrait_face";
    //身份证国徽面
    public static final String IMAGE_PATH_NATIONAL_EMBLEM = "image_path_national_emblem";
    public static final String URL = "image_url";

    public static final int PERMISSION_CODE_FIRST = 0x12;
    public static final int RESULT_CODE = 0x11;
    /**
     * Weak references keep a pending IDCardCamera from holding a finished Activity or Fragment
     * alive, so either get() may return null by the time openCamera runs.
     */
    public final WeakReference<Activity> activityRef;
    public final WeakReference<Fragment> fragmentRef;

    public static IDCardCamera create(Activity activity) {
        return new IDCardCamera(activity, null);
    }

    /**
     * The activity is read from the fragment now and is null if the fragment is not attached yet;
     * openCamera reads fragment.getActivity() again at call time.
     */
    public static IDCardCamera create(Fragment fragment) {
        return new IDCardCamera(fragment.getActivity(), fragment);
    }

    public IDCardCamera(Activity activity, Fragment fragment) {
        activityRef = new WeakReference<>(activity);
        fragmentRef = new WeakReference<>(fragment);
    }

    public void openCamera(int cardType) {
        final Activity activity = activityRef.get();
        final Fragment fragment = fragmentRef.get();
        // A live fragment's current host wins over the stored activity, so a fragment that has
        // been re-attached uses the activity it now belongs to.
        Activity hostActivity = fragment != null ? fragment.getActivity() : activity;
        // The three lambdas handle granted, denied and never-ask-again; each returns null only to
        // satisfy its callback's non-void return type.
        FenretixPermissionSupportKt.fenretixRequestPermission(hostActivity, Permission.CAMERA, () -> {
            Intent intent = new Intent(hostActivity, CameraActivity.class);
            intent.putExtra(TAKE_TYPE, cardType);
            // Starting from the fragment sends the result to Fragment.onActivityResult instead of
            // the activity's; for example, TYPE_IDCARD_BACK arrives there with requestCode 2.
            if (fragment != null) {
                fragment.startActivityForResult(intent, cardType);
            } else {
                activity.startActivityForResult(intent, cardType);
            }
            return null;
        }, deniedGroup -> {
            ContextKt.showToast(hostActivity, deniedGroup.getDenied(), Toast.LENGTH_LONG);
            return null;
        }, neverGroup -> {
            ContextKt.showToast(hostActivity, neverGroup.getNever(), Toast.LENGTH_LONG);
            // The application context is passed here instead of hostActivity, and it outlives the
            // activity that showed the toast.
            FenretixPermissionSettings.INSTANCE.goGrant(hostActivity.getApplicationContext());
            return null;
        });
    }
}
