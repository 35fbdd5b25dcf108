/*
 * Declares two mobile-log POST endpoints, one fetching configuration and one reporting logs. Both
 * send an untyped map body with the same vendor JSON media type, so the callers alone fix the key
 * names and value types.
 */
package wbx.core;

import com.fenretix.common.volley.oio.Call;
import com.fenretix.common.volley.oio.http.Body;
import com.fenretix.common.volley.oio.http.MediaType;
import com.fenretix.common.volley.oio.http.POST;
import com.fenretix.tracker.base.domain.entity.ConfigEntity;
import com.fenretix.sdk.tracker.base.domain.entity.ReportEntity;

import java.util.Map;

public interface TrackerApi {
    @MediaType("application/vnd.fenretix-v1.0+json")
    @POST("wallet/mobileLog/config")
    Call<ConfigEntity> fetchMobileLogConfig(@Body Map<String, Object> map);

    @MediaType("application/vnd.fenretix-v1.0+json")
    @POST("wallet/mobileLog/report")
    Call<ReportEntity> reportMobileLog(@Body Map<String, Object> map);
}
