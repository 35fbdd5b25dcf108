/*
 * Checks wallet server responses in two stages, raw text and then parsed object, and throws
 * WbxResultException for errors. For the certificate error, the reinstall dialog's confirm button
 * calls startAuthFlow, which dispatches a certificate-install stream to the business dispatcher. A
 * static flag shared by the dialog and that flow keeps at most one dialog up at a time, and only
 * the cancel button or the end of startAuthFlow clears it.
 */
package wbx.core;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.fenretix.common.utils.extentions.MapX;
import com.fenretix.common.utils.extentions.ObjectX;
import com.fenretix.common.utils.extentions.StringX;
import com.fenretix.common.volley.oio.ResponseBodyChecker;
import com.fenretix.sdk.wepay.R;
import com.fenretix.sdk.wepay.features.auth.AuthenticationActivity;
import com.fenretix.sdk.wepay.kernel.biz.Biz;
import com.fenretix.sdk.wepay.kernel.biz.BizStream;
import com.fenretix.sdk.wepay.kernel.biz.FenretixBizCode;
import com.fenretix.sdk.wepay.core.meta.CertStatus;
import com.fenretix.sdk.wepay.kernel.biz.bo.EvokeBO;
import com.fenretix.sdk.wepay.kernel.biz.bo.WalletPairBO;
import com.fenretix.sdk.wepay.network.WbxResultException;
import com.fenretix.sdk.wepay.platform.Alert2ChooseDialog;
import com.fenretix.sdk.wepay.platform.exception.ErrorCode;
import com.fenretix.sdk.wepay.utlis.PLogUtil;
import com.fenretix.sdk.wepay.widget.LoadingTip;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Response hook that turns server error codes into a WbxResultException. The certificate error
 * EJ0000998 also disables the certificate and offers a certificate reinstall.
 */
public class WalletResponseChecker implements ResponseBodyChecker {


    @Override
    public JsonElement beforeResponseJson(String url, String vo) throws Exception {

        // The body must be a JSON object: Gson throws on malformed text or on a non-object root,
        // and that exception leaves this method.
        JsonElement result = new JsonParser().parse(vo).getAsJsonObject();

        if (result.getAsJsonObject().has("code")) {

            String code = result.getAsJsonObject().get("code").getAsString();
            if (ErrorCode.EJ0000998.name().equals(code)) {
                // Builds the message from cause, then error, then errorMessage, in that order of
                // precedence, through StringX.or.
                String msg = StringX.or(
                    ObjectX.safeRun(result.getAsJsonObject().get("cause"), JsonElement::getAsString),
                    StringX.or(
                        ObjectX.safeRun(result.getAsJsonObject().get("error"), JsonElement::getAsString),
                        ObjectX.safeRun(result.getAsJsonObject().get("errorMessage"), JsonElement::getAsString)
                    )
                );

                // The certificate is disabled before the dialog and the throw, so it is off even
                // though the caller only sees the exception.
                PrivateKeyStore.Holder.INSTANCE.setCertEnabled(false);
                showCertErrorDialog (url);

                // The exception carries the chosen message under the key error.
                throw new WbxResultException(code, MapX.toMap(
                    new Pair[]{new Pair<>("error", msg)}
                ));
            }

        }



        return result;
    }


    /**
     * Static, so one flag covers every checker instance. It is claimed when a dialog is scheduled
     * and released on cancel or after startAuthFlow dispatches.
     */
    public static final AtomicBoolean isCertDialogShowing = new AtomicBoolean(false);

    public final void showCertErrorDialog(String url) {
        try {
            Uri uri = Uri.parse(url);
            String path = uri.getPath();
            // Requests to these four paths never show the dialog, yet the certificate is still
            // disabled and beforeResponseJson still throws.
            if ("/wallet/cert/deleteCertLogic".equals(path) || "/wallet/cert/queryCertList".equals(path)
                    || "/wallet/paycode/authSource".equals(path) || "/clientToken/validateAndQueryInfo".equals(path))
                return;
            Activity activity = ActivityContextManager.Holder.INSTANCE.getTopActivity();
            // getAndSet(true) claims the flag atomically, so two concurrent responses cannot both
            // schedule a dialog. If the activity is missing or finishing, the flag is left
            // untouched.
            if (activity != null && !activity.isFinishing() && !isCertDialogShowing.getAndSet(true)) {
                activity.runOnUiThread(() -> {
                    Alert2ChooseDialog dialog = new Alert2ChooseDialog();
                    dialog
                        .setOnConfirmClickListener(code -> startAuthFlow(activity, code))
                        .setOnCancleClickListener(v -> {
                            isCertDialogShowing.set(false);
                        })
                        .showMessage(activity, activity.getString(R.string.wbx_sdk_cert_error_need_redownload_for_services)
                            , "取消", "确定");
                });
            }
        } catch (Exception e) {
            // Any failure while parsing the URL or scheduling the dialog is only printed, so the
            // WbxResultException thrown afterwards still reaches the caller.
            e.printStackTrace();
        }
    }

    @Override
    public JsonElement bodyConvert(JsonElement vo) throws Exception {

        JsonObject jsonObject = vo.getAsJsonObject();

        HashMap<String, String> result = new HashMap<>();

        // A missing code defaults to 200, while the status fields default to empty.
        String errorCode = ObjectX.safeRun(jsonObject.get("code"), JsonElement::getAsString, "200");
        String status = ObjectX.safeRun(jsonObject.get("status"), JsonElement::getAsString, StringX.empty());
        String safeStatus = ObjectX.safeRun(jsonObject.get("safeStatus"), JsonElement::getAsString, "");
        String orderStatus = ObjectX.safeRun(jsonObject.get("orderStatus"), JsonElement::getAsString, "");

        // Success needs code 200, status SUCCESS ignoring case, and safeStatus and orderStatus
        // each empty or SUCCESS. Only errorCode decides the final throw, so a body with code 200
        // and status FAIL still returns normally, because errorCode stays 200 through this branch.
        if ("200".equals(errorCode) && "SUCCESS".equalsIgnoreCase(status) && (TextUtils.isEmpty(safeStatus) || "SUCCESS".equalsIgnoreCase(safeStatus)) && (TextUtils.isEmpty(orderStatus) || "SUCCESS".equalsIgnoreCase(orderStatus))) {
        } else {
            if (!TextUtils.isEmpty(errorCode)) {
                ErrorCode _e = ErrorCode.toEnum(errorCode);
                // These codes are tolerated: errorCode is reset to 200, so no exception is thrown
                // and the body is returned.
                if (_e == ErrorCode.EJ0000518 || _e == ErrorCode.EJ0000302 || _e == ErrorCode.EJ0000120 || _e == ErrorCode.EJ0000121 || _e == ErrorCode.EJ0000312 || _e == ErrorCode.EJ0000410 || _e == ErrorCode.EJ0000169) {
                    errorCode = "200";
                    // 不做处理
                } else if (_e == ErrorCode.EJ0000998) {
                    // The stored key pair is deleted here, not just disabled, and the deletion
                    // runs while the log argument is built. errorCode keeps EJ0000998, so the
                    // error is still thrown below.
                    PLogUtil.e("数字证书出现问题，进行删除操作, Result = " +
                        PrivateKeyStore.Holder.INSTANCE.deleteCert(PrivateKeyStore.Holder.INSTANCE.getPair()).toString());
                }
            } else {
                // When code is present but empty, the errorCode field decides instead, again
                // defaulting to 200.
                errorCode = ObjectX.safeRun(jsonObject.get("errorCode"), JsonElement::getAsString, "200");
            }
        }
        // message, errorMessage, error and cause are copied only when non-empty, and they form the
        // exception's detail map.
        String messageStr = ObjectX.safeRun(jsonObject.get("message"), JsonElement::getAsString, StringX.empty());
        if (!TextUtils.isEmpty(messageStr)) {
            result.put("message", messageStr);
        }

        String errorMessage = ObjectX.safeRun(jsonObject.get("errorMessage"), JsonElement::getAsString, StringX.empty());
        if (!TextUtils.isEmpty(errorMessage)) {
            result.put("errorMessage", errorMessage);
        }

        String error = ObjectX.safeRun(jsonObject.get("error"), JsonElement::getAsString, StringX.empty());
        if (!TextUtils.isEmpty(error)) {
            result.put("error", error);
        }

        String cause = ObjectX.safeRun(jsonObject.get("cause"), JsonElement::getAsString, StringX.empty());
        if (!TextUtils.isEmpty(cause)) {
            result.put("cause", cause);
        }

        if (!"200".equals(errorCode)) {
            WbxResultException exception = new WbxResultException(errorCode, result);
            PLogUtil.w("服务器拒绝执行请求", exception);
            throw exception;
        }
        return jsonObject;
    }


    /**
     * Hides the loading tips on the top and previous activities, then prepares parameters marking
     * the stream as needing no token and carrying certStatus INSTALL. When no stream is
     * registered, a fresh InstallCertStream is built from the stored key pair, an empty string and
     * a newly generated id.
     */
    public static void startAuthFlow (Activity activity, String code) {
        LoadingTip.getInstance().hide(ActivityContextManager.Holder.INSTANCE.getTopActivity());
        LoadingTip.getInstance().hide(ActivityContextManager.Holder.INSTANCE.getPreviousActivity());
        Map<String, Object> evokeParams = MapX.toMap(new Pair[]{
            new Pair<>("noneTokenBiz", Boolean.TRUE),
            new Pair<>("certStatus", CertStatus.INSTALL)
        });

        BizStream originBiz = BizStreamRegistry.Holder.INSTANCE.getLastStream();

        if (originBiz == null) {
            WalletPairBO pair = PrivateKeyStore.Holder.INSTANCE.getPair();
            String uuid = WalletSessionManager.generateId();
            originBiz = new InstallCertStream(new EvokeBO(pair, "", uuid).copy(evokeParams));
        }


        Biz certBiz = originBiz.findByCode(FenretixBizCode.AUTH_USER);
        BizStream newBiz;

        // When the current stream has a valid AUTH_USER step with a valid next step and the dialog
        // was shown over AuthenticationActivity, the install stream continues into that next step
        // as a secondary. Otherwise it restarts from the head step's evoke data, copied with the
        // install parameters.
        if (BizStream.isValid(certBiz) && BizStream.isValid(certBiz.getNextBiz()) && activity.getClass() == AuthenticationActivity.class) {
            newBiz = (new InstallCertStream(certBiz.getEvoke().copy(evokeParams))).copyToSecondary(certBiz.getNextBiz());
        } else {
            EvokeBO evoke = originBiz.findHead().getEvoke().copy(evokeParams);
            newBiz = new InstallCertStream(evoke);
        }


        ServiceLocator.getBizDispatcher().dispatch(newBiz);
        // The confirm path releases the flag only after the dispatch call.
        isCertDialogShowing.set(false);
    }
}
