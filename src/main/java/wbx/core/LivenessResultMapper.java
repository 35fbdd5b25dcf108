/*
 * Converts the liveness SDK's ResultCode into this SDK's integer error codes by matching on the
 * enum name. It also converts those codes into string resource ids for user-facing messages.
 * Because matching uses name() rather than enum constants, a name the SDK does not have simply
 * never matches.
 */
package wbx.core;

import com.fenretix.sdk.wepay.R;
import com.sensetime.senseid.sdk.liveness.silent.common.type.ResultCode;

/**
 * <p>Description: 活体识别错误码 转换为 内部错误码</p>
 */

public class LivenessResultMapper {

    public static int toErrorCode(ResultCode livenessResult) {
        // A null result maps to "", which falls through to the default.
        switch (livenessResult == null ? "" : livenessResult.name()) {
            case "STID_E_CHECK_CONFIG_FAIL":
            case "STID_E_HACK":
            case "STID_E_DETECT_FAIL":
                // Three failure kinds share code 15, which toMessageRes shows as the detect-fail
                // text.
                return 15;

            case "STID_E_LICENSE_PLATFORM_NOT_SUPPORTED":
                return 18; // 平台不支持
            case "STID_E_MODEL_INVALID":
                return 10;
            case "STID_E_LICENSE_INVALID":
                return 8;
            case "STID_E_UNTRUSTED_RESULT":
                return 27; // 不受信任的结果
            case "OK":
                // OK maps to -1, the value of Activity.RESULT_OK, which toActivityResult relies
                // on.
                return -1;
            case "STID_E_LICENSE_FILE_NOT_FOUND":
                return 4; // 授权文件未找到
            case "STID_E_CALL_API_IN_WRONG_STATE":
                return 5; // 调用 API 状态错误
            case "STID_E_LICENSE_EXPIRE":
                return 6; // 授权过期
            case "STID_E_LICENSE_BUNDLE_ID_INVALID":
                return 7; // 授权中包名错误
            case "STID_E_TIMEOUT":
                return 9; // 接口调用超时
            case "STID_E_LICENSE_VERSION_MISMATCH":
                return 17;
            case "STID_E_MODEL_EXPIRE":
                return 13; // 模型过期
            case "STID_E_NOFACE_DETECTED":
                return 16; // 没有检测到人脸
            case "STID_E_FACE_COVERED":
                return 19; // 面部被遮挡
            case "STID_E_SERVER_ACCESS":
                return 14; // 网络请求错误
            case "STID_E_SERVER_TIMEOUT":
                return 20; // 请求超时

            case "STID_E_MODEL_FILE_NOT_FOUND":
                return 11; // 模型文件 丢失
            case "STID_E_DETECTION_MODEL_FILE_NOT_FOUND":
                return 23;
            case "STID_E_ALIGNMENT_MODEL_FILE_NOT_FOUND":
                return 24;
            case "STID_E_FRAME_SELECTOR_MODEL_FILE_NOT_FOUND":
                return 25;
            case "STID_E_ANTI_SPOOFING_MODEL_FILE_NOT_FOUND":
                return 26;
            case "STID_E_SERVER_DETECT_FAIL":
            case "STID_E_FACE_LIGHT_DARK":
            case "STID_E_INVALID_ARGUMENTS":
            case "STID_E_CAPABILITY_NOT_SUPPORTED":
            case "STID_E_UNSAFE_ENVIRONMENT":
            case "STID_E_SIGN_FAILED":
            // Both the listed names and any unknown name give Integer.MAX_VALUE, which
            // toMessageRes maps to 0.
            default:
                return Integer.MAX_VALUE;
        }
    }

    /**
     * The liveness page's activity result is the internal code, so OK gives -1, which is
     * Activity.RESULT_OK.
     */
    public static int toActivityResult(ResultCode livenessResult) {
        return toErrorCode(livenessResult);
    }

    /**
     * Several codes share one text: 2 and 3 give the permission message, and 8, 17 and 18 the
     * license message. Codes without a case, such as 13, 16, 19, 23 to 27, -1 and
     * Integer.MAX_VALUE, return 0, so callers must treat 0 as meaning there is no message
     * resource.
     */
    public static int toMessageRes(int livenessResultCode) {
        switch (livenessResultCode) {
            case 15:
                return R.string.wbx_sdk_txt_detect_fail;
            case 2:
                return R.string.wbx_sdk_txt_error_permission;
            case 9:
                return R.string.wbx_sdk_txt_error_timeout;
            case 5:
                return R.string.wbx_sdk_txt_error_state;
            case 14:
                return R.string.wbx_sdk_error_server;
            case 10:
                return R.string.wbx_sdk_txt_error_model;
            case 6:
                return R.string.wbx_sdk_txt_error_license_expire;
            case 11:
                return R.string.wbx_sdk_txt_error_model_not_found;
            case 0:
                return R.string.wbx_sdk_txt_error_canceled;
            case 12:
                return R.string.wbx_sdk_error_api_key_secret;
            case 3:
                return R.string.wbx_sdk_txt_error_permission;
            case 7:
                return R.string.wbx_sdk_txt_error_license_package_name;
            case 4:
                return R.string.wbx_sdk_txt_error_license_not_found;
            case 8:
                return R.string.wbx_sdk_txt_error_license;
            case 17:
                return R.string.wbx_sdk_txt_error_license;
            case 18:
                return R.string.wbx_sdk_txt_error_license;

            case 20:
                return R.string.wbx_sdk_txt_error_network_timeout;

            case 21:
                return R.string.wbx_sdk_invalid_arguments;
            default:
                return 0;
        }
    }

}
