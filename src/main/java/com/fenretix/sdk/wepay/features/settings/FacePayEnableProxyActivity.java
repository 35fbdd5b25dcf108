/*
 * Hosts a face liveness check and turns its result into an open request for a payment feature,
 * with no layout of its own. On create, and again on a new intent, it starts
 * WbxSilentLivenessDialog with the request code stored in its launch intent. A successful liveness
 * result carries an image path. The image is Base64-encoded on the task handler, while the loader
 * handler waits for it and then calls the WePayApi endpoint chosen by the request code. Each
 * outcome reaches the caller through setResult, as RESULT_OK or as -4 with a FAILURE_KEEP extra. A
 * failed check shows FaceResultDialog, whose retry starts liveness again.
 */
package com.fenretix.sdk.wepay.features.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.fenretix.common.utils.extentions.AndroidX;
import com.fenretix.common.utils.extentions.StringX;
import com.fenretix.common.utils.function.Consumer;
import com.fenretix.common.utils.function.Consumer2;
import com.fenretix.common.utils.property.Lazy;
import com.fenretix.sdk.wepay.R;
import com.fenretix.sdk.wepay.domain.bean.MerchantStatus;
import com.fenretix.sdk.wepay.domain.bean.FaceSwitch;
import com.fenretix.sdk.wepay.features.sensetime.WbxSilentLivenessDialog;
import com.fenretix.sdk.wepay.network.WePayApi;
import com.fenretix.sdk.wepay.platform.app.WbxBizDialogBaseAppCompatActivity;
import com.fenretix.sdk.wepay.platform.app.delegate.WbxFailureHandlerActivityDelegateImpl;
import com.fenretix.sdk.wepay.platform.app.delegate.WbxFindViewActivityDelegateImpl;
import com.fenretix.sdk.wepay.platform.app.delegate.WbxInvisibleActivityDelegateImpl;
import com.fenretix.sdk.wepay.platform.app.delegate.WbxMixinActivityDelegate;
import com.fenretix.sdk.wepay.base.exception.ErrorCode;
import com.fenretix.sdk.wepay.platform.exception.Failure;
import com.fenretix.sdk.wepay.utlis.ImageUtil;
import com.fenretix.sdk.wepay.base.color.ShadowColor;
import com.fenretix.sdk.wepay.widget.LoadingTip;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import wbx.core.ActivityContextManager;
import wbx.core.FaceResultDialog;

@WbxMixinActivityDelegate({WbxFailureHandlerActivityDelegateImpl.class,
        WbxInvisibleActivityDelegateImpl.class,
        WbxFindViewActivityDelegateImpl.class})
public class FacePayEnableProxyActivity extends WbxBizDialogBaseAppCompatActivity {
    // Built on the first getValue, so a WePayApi exists only once paycodeOrFaceOpen sends a
    // request.
    public final Lazy<WePayApi> wePayApi = new Lazy<>(this::createWePayApi);

    public final int getRequestCode() {
        // Falls back to 0 when the extra is absent; launch always sets it.
        return getIntent().getIntExtra("KEY_REQUEST_CODE", 0);
    }

    @Override
    public int getLayoutResourcesId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The shadow colour is configured before super.onCreate runs, so keep this call ahead of
        // it.
        getWbxInvisibleActivityDelegate().setShadowColorBeginCreated(ShadowColor.P0);

        super.onCreate(savedInstanceState);

        // Liveness reuses this activity's request code, so its result is matched against
        // getRequestCode in onActivityResult.
        WbxSilentLivenessDialog.launch(this, getRequestCode());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // With CLEAR_TOP and SINGLE_TOP, a relaunch while this activity is on top arrives here
        // instead of creating a new instance, and liveness starts over.
        WbxSilentLivenessDialog.launch(this, getRequestCode());
    }

    public static void launch(Activity activity, int requestCode, Intent data) {
        Intent intent = new Intent(activity, FacePayEnableProxyActivity.class);

        // CLEAR_TOP with SINGLE_TOP reuses an existing instance through onNewIntent rather than
        // stacking a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("KEY_REQUEST_CODE", requestCode);

        if (data != null) {
            // Caller extras are merged after KEY_REQUEST_CODE, so a KEY_REQUEST_CODE inside data
            // overwrites the one just put.
            intent.putExtras(data);
        }

        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branch order matters. RESULT_OK with data starts the open. Any other code except
        // RESULT_CANCELED and Integer.MIN_VALUE shows the CAUSE dialog. The remaining codes end
        // with -4. A result with null data or a foreign request code matches no branch, and the
        // activity stays open.
        if (getRequestCode() == requestCode && Activity.RESULT_OK == resultCode && data != null) {
            // The loading indicator stays up across the encode and the network call; onOpenResult
            // turns it off.
            getWbxFailureHandlerActivityDelegate().handlerLoading(true);
            FutureTask<String> futureTask = new FutureTask<>(() -> ImageUtil.imageToBase64(data.getStringExtra("IMAGE_PATH")));
            ActivityContextManager.Holder.INSTANCE.getTaskHandler().post(futureTask);
            // The encode goes to the task handler, and the blocking wait for it goes to the loader
            // handler instead.
            ActivityContextManager.Holder.INSTANCE.getLoaderHandler().post(() -> awaitImageAndOpen(futureTask, requestCode));
        } else if (getRequestCode() == requestCode && Activity.RESULT_CANCELED != resultCode &&
                Integer.MIN_VALUE != resultCode && data != null) {
            String cause = data.getStringExtra("CAUSE");
            showConfirmDialog(cause, StringX.empty());
        } else if (getRequestCode() == requestCode && data != null) {
            // FAILURE_KEEP true tells the caller to leave its switch unchanged.
            setResult(-4,
                    getIntent().putExtra("FAILURE_KEEP", true));
            finish();
        }
    }

    // Waits up to 3 seconds for the encoded image. A timeout, an interrupt or an exception from
    // the encode all land in the catch. There the task is cancelled and the activity finishes
    // without setResult, so the caller receives RESULT_CANCELED.
    private void awaitImageAndOpen(final FutureTask<String> futureTask, final int requestCode) {
        try {
            String image = futureTask.get(3L, TimeUnit.SECONDS);

            // A null or empty encoding finishes the activity and shows the portrait-read-failed
            // toast instead of sending a request.
            if (!TextUtils.isEmpty(image)) {
                paycodeOrFaceOpen(requestCode, image);
            } else {
                finish();
                AndroidX.showToast(this, R.string.wbx_sdk_tip_portrait_read_failed);
            }
        } catch (Exception e) {
            e.printStackTrace();
            futureTask.cancel(true);
            finish();
        }
    }

    private WePayApi createWePayApi() {
        return new WePayApi(getClass());
    }

    // Request code 2727 calls faceScanConfigOpen; 2728 or 2211 call paycodeFreePasswordPayOpen;
    // any other code sends no request. Both calls share the same success and failure consumers.
    public final void paycodeOrFaceOpen(int requestCode, String image) {
        // Unpacks the response object into status, code and cause for onOpenResult.
        Consumer2<MerchantStatus, ErrorCode, String> responseConsumer = (status, code, cause) -> {
            onOpenResult(status, code, cause);
        };
        Consumer<Failure> errorConsumer = this::onOpenFailure;

        if (requestCode == 2727) {
            wePayApi.getValue().faceScanConfigOpen(new FaceSwitch(image),
                    bo -> {
                        responseConsumer.accept(bo.getStatus(), bo.getCode(), bo.getCause());
                    }, errorConsumer);
        }

        if (requestCode == 2728 || requestCode == 2211) {
            wePayApi.getValue().paycodeFreePasswordPayOpen(new FaceSwitch(image), bo -> {
                responseConsumer.accept(bo.getStatus(), bo.getCode(), bo.getCause());
            }, errorConsumer);
        }
    }

    // SUCCESS returns RESULT_OK. Error EJ0000410 offers a new liveness attempt and keeps the page
    // open for it. Every other outcome returns -4 with FAILURE_KEEP=false, which the settings
    // screen treats as the switch being off.
    private void onOpenResult(MerchantStatus status, ErrorCode code, String cause) {
        Intent intent;
        int resultCode;
        getWbxFailureHandlerActivityDelegate().handlerLoading(false);

        if (MerchantStatus.SUCCESS == status) {
            AndroidX.showToast(FacePayEnableProxyActivity.this, "开启成功", Toast.LENGTH_SHORT);
            resultCode = Activity.RESULT_OK;
            // The launch intent goes back unchanged as the result data.
            intent = getIntent();
            setResult(resultCode, intent);
        } else if (ErrorCode.EJ0000410 == code) {
            showConfirmDialog("抱歉，没有认出你来", cause);
            // Returning here skips finish, so the activity stays alive behind the dialog for a
            // retry.
            return;
        } else {
            resultCode = -4;
            intent = getIntent().putExtra("FAILURE_KEEP", false);
            setResult(resultCode, intent);
        }

        finish();
    }

    // Shown for EJ0000410 and for a failed liveness result. For the latter, CAUSE is the message
    // and the cause text is empty. Retry launches liveness again with the original request code;
    // cancel ends with -4.
    public final void showConfirmDialog(String message, String cause) {
        FaceResultDialog dialog = new FaceResultDialog(this, message, cause,
                dialog0 -> {
                    startSilentLiveness(dialog0);
                },
                dialog1 -> {
                    onConfirmCancel(dialog1);
                });

        dialog.show();
    }

    private void startSilentLiveness(AlertDialog dialog) {
        WbxSilentLivenessDialog.launch(FacePayEnableProxyActivity.this, getRequestCode());
    }

    // The failure goes to the delegate first; the result is then -4 with FAILURE_KEEP false, as in
    // the non-success branch of onOpenResult.
    private void onOpenFailure(Failure failure) {
        getWbxFailureHandlerActivityDelegate().handleFailure(failure);
        setResult(-4, getIntent().putExtra("FAILURE_KEEP", false));
        finish();
    }

    private void onConfirmCancel(AlertDialog dialog) {
        // Hides the loading tip before finishing, because cancelling from the dialog bypasses
        // onOpenResult.
        LoadingTip.getInstance().hide(FacePayEnableProxyActivity.this);
        setResult(-4, getIntent().putExtra("FAILURE_KEEP", false));
        finish();
    }
}
