package analytics;

import httpapi.Body;
import httpapi.GET;
import httpapi.POST;
import httpapi.QueryMap;

import java.util.List;
import java.util.Map;

import transport.ResponseBody;

import net.Call;

/**
 * fetchConfig sends the map as query parameters. Both bulk calls post the list of strings as the
 * body.
 */
public interface AnalyticsApi {
    @GET("analytics/v2/getConfig")
    Call<ResponseBody> fetchConfig(@QueryMap Map<String, String> map);

    @POST("analytics/bulk-pixel")
    Call<ResponseBody> sendBulkPixel(@Body List<String> list);

    @POST("analytics/bulk-pixel/V2")
    Call<ResponseBody> sendBulkPixelV2(@Body List<String> list);
}
