/*
 * Declares the Retrofit endpoints for analytics: a GET that fetches remote configuration from
 * query parameters, and two POSTs that upload a list of event strings as the request body.
 */
package analytics;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;

public interface AnalyticsApi {
    @GET("analytics/v2/getConfig")
    Call<ResponseBody> fetchConfig(@QueryMap Map<String, String> map);

    @POST("analytics/bulk-pixel")
    Call<ResponseBody> sendBulkPixel(@Body List<String> list);

    @POST("analytics/bulk-pixel/V2")
    Call<ResponseBody> sendBulkPixelV2(@Body List<String> list);
}
