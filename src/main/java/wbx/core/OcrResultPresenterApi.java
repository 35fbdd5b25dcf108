package wbx.core;

import com.fenretix.sdk.wepay.domain.bean.OcrResultBean;
import com.fenretix.sdk.wepay.platform.mvp.annotations.PresenterAPI;

/**
 * Presenter-side OCR state: front and back results, the two image paths, and their submit.
 */
@PresenterAPI
public interface OcrResultPresenterApi {
    String getPortraitPath();

    void setFrontResult(OcrResultBean frontResult);

    void setBackResult(OcrResultBean backResult);

    void setPortraitPath(String path);

    void setNationalPath(String path);

    void submitIdCardPics();

    String getNationalPath();

    OcrResultBean getNationalResult();

    OcrResultBean getPortraitResult();
}
