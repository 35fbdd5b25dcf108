/*
 * OCR view contract that adds callbacks for when scanning starts and stops.
 */
package wbx.core;

import com.fenretix.sdk.wepay.features.ocr.OcrBasicApi;
import com.fenretix.sdk.wepay.platform.mvp.annotations.ViewAPI;

@ViewAPI
public interface OcrView extends OcrBasicApi {

    void onScanStart();

    void onScanStop();
}
