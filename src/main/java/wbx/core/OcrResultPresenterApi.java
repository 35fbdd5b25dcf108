package wbx.core;

import com.fenretix.sdk.wepay.domain.bean.OcrResultBean;
import com.fenretix.sdk.wepay.platform.mvp.annotations.PresenterAPI;

/**
 * Presenter-side OCR state: front and back results, messages and the image path.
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

    OcrResultBean getFrontResult();

    OcrResultBean getBackResult();
}
