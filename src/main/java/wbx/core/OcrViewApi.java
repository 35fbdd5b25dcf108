/*
 * View contract for OCR screens: OcrBasicApi tagged with ViewAPI, with no members of its own.
 */
package wbx.core;

import com.fenretix.sdk.wepay.features.ocr.OcrBasicApi;
import com.fenretix.sdk.wepay.platform.mvp.annotations.ViewAPI;

@ViewAPI
public interface OcrViewApi extends OcrBasicApi {
}
