/*
 * Handles looper messages for an analytics worker. Depending on the message code, it either
 * fetches remote configuration and stores it in shared preferences, or appends an event to the
 * event file store and triggers a sync. Only mode 0 does anything, and the owner must then be an
 * AnalyticsWorker whose holder supplies the store and its context. Failures during the config
 * fetch are swallowed, so the stored preferences stay as they were.
 */
package analytics;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Response;

import app.logging.ErrorLogger;
import app.sync.AnalyticsWorker;

public final class DispatchHandler extends Handler
{
    /**
     * Selects the behaviour of handleMessage; any value other than 0 makes the handler ignore
     * every message.
     */
    public final int mode;
    public final Object owner;

    public DispatchHandler(Object owner, Looper looper, int mode)
    {
        super(looper);
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        switch (mode)
        {
            case 0:
            {
                // The owner is cast unconditionally, so mode 0 requires an AnalyticsWorker owner
                // or a ClassCastException is thrown.
                EventFileStore manager = ((AnalyticsWorker) owner).holder;
                super.handleMessage(msg);
                Bundle data = msg.getData();
                int what = msg.what;
                // 1 refreshes the remote config, 2 logs an event and syncs once the event file is large, 3 logs an event and syncs
                if (what != 1)
                {
                    if (what != 2)
                    {
                        if (what == 3)
                        {
                            EventFileStore.logEvent(data.getString("event"), (HashMap) data.getSerializable("map"));
                            manager.sync(null, null);
                        }
                    } else
                    {
                        EventFileStore.logEvent(data.getString("event"), (HashMap) data.getSerializable("map"));
                        // Syncs only once the event file exceeds 15360 bytes (15 KiB); with a null
                        // context no sync happens after logging.
                        if (manager.context != null && new File(manager.context.getApplicationContext()
                                .getFilesDir(), "airtel_analytics.json").length() > 15360L)
                        {
                            manager.sync(null, null);
                        }
                    }
                } else
                {
                    try
                    {
                        SharedPreferences sharedPreferences = manager.context.getApplicationContext()
                                .getSharedPreferences("airtel_analytics", 0);
                        HashMap<String, String> query = new HashMap<>();
                        // The previously stored name and version are sent so the server can answer
                        // for them; before any successful fetch the defaults are used.
                        query.put("appName", sharedPreferences.getString("appName", "exampleApp"));
                        query.put("version", sharedPreferences.getString("version", ""));
                        Response<ResponseBody> apiResponse = ApiClient.getRetrofit().create(AnalyticsApi.class).fetchConfig(query).execute();
                        // A non-200 response leaves the stored settings untouched.
                        if (apiResponse.code() == 200)
                        {
                            String body = apiResponse.body().string();
                            Map responseData = (Map) new Gson().fromJson(body, Map.class).get("responseData");
                            HashMap mapping = new HashMap<>();
                            // Both mapping tables are merged into one map, and keys from
                            // shortLongNameMapping override equal keys from mapping because they
                            // are added second.
                            if (responseData.get("mapping") != null && responseData.get("mapping") instanceof Map)
                            {
                                mapping.putAll((Map) responseData.get("mapping"));
                            }
                            if (responseData.get("shortLongNameMapping") != null
                                    && responseData.get("shortLongNameMapping") instanceof Map)
                            {
                                mapping.putAll((Map) responseData.get("shortLongNameMapping"));
                            }
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            // If responseData lacks appName, version or syncProp, a
                            // NullPointerException ends the block before apply, so none of these
                            // edits are saved.
                            editor.putString("appName", responseData.get("appName").toString());
                            editor.putString("version", responseData.get("version").toString());
                            editor.putString("mapping", new Gson().toJson(mapping));
                            Map syncProp = (Map) responseData.get("syncProp");
                            if (syncProp.get("value") != null)
                            {
                                // The threshold is stored only when the server supplies a value,
                                // so an earlier threshold otherwise stays in place.
                                editor.putString("sync_threshold", syncProp.get("value").toString());
                            }
                            // Records the date of this configuration refresh.
                            editor.putString("last_sync_date", ErrorLogger.todayDate());
                            editor.apply();
                        }
                    } catch (Exception e)
                    {
                    }
                }
                return;
            }
        }
    }
}
