/*
 * A main-looper Handler whose mode, fixed at construction, decides the job for every message it
 * receives. Mode 0 fetches remote config through Retrofit and saves the app name, version, merged
 * key mapping, sync threshold and sync date into the preferences file that
 * AnalyticsEventHandler.loadMapping reads. Any other mode re-encodes each stored event's JSON as
 * Base64 of the EventCipher output and writes the events back. loadMapping reads the saved mapping
 * only while AnalyticsSync holds none.
 */
package analytics

import analytics.db.AnalyticsRepository
import analytics.util.EventCipher
import android.content.Context
import android.os.Message
import android.util.Base64
import android.util.Log
import com.google.gson.Gson
import app.logging.ErrorLogger
import java.util.LinkedHashMap
import android.os.Handler
import android.os.Looper

/**
 * Handler to process mapping sync requests and event encryption.
 */
class MappingSyncHandler(val context: Context?, val mode: Int) : Handler(Looper.getMainLooper()) {

    override fun handleMessage(message: Message) {
        // The message contents are ignored; only the mode chosen at construction matters.
        when (mode) {
            0 -> syncMapping(context)
            else -> encryptEvents(context)
        }
    }

    /**
     * Fetches the latest mapping from the API.
     */
    private fun syncMapping(context: Context?) {
        if (context == null) return
        try {
            val prefs = context.applicationContext.getSharedPreferences("airtel_analytics_v2", Context.MODE_PRIVATE)
            val params = HashMap<String, String?>()
            // The previously saved values are sent back, falling back to "exampleClient" and ""
            // before the first successful sync.
            params.put("appName", prefs.getString("appName", "exampleClient"))
            params.put("version", prefs.getString("version", ""))

            val service = ApiClient.getRetrofit()
                .create(AnalyticsApi::class.java)

            val call = service.fetchConfig(params)
            // This call is synchronous and blocks the thread running handleMessage, which is the
            // main looper.
            val response = call.execute()

            // Any other status leaves the preferences untouched.
            if (response.code() == 200) {
                val body = response.body()!!
                val responseStr = body.string()
                // If "responseData" is missing, the non-null cast throws; the exception is caught
                // below and logged.
                val responseMap = Gson().fromJson(responseStr, Map::class.java) as Map<String, Any>

                val responseData = responseMap.get("responseData") as Map<String, Any>

                val editor = prefs.edit()
                // "shortLongNameMapping" is merged second, so its entry wins when both sections
                // hold the same key.
                val mapping = LinkedHashMap<Any, Any>()
                if (responseData.get("mapping") != null && responseData.get("mapping") is Map<*, *>) {
                    mapping.putAll(responseData.get("mapping") as Map<out Any, Any>)
                }
                if (responseData.get("shortLongNameMapping") != null && responseData.get("shortLongNameMapping") is Map<*, *>) {
                    mapping.putAll(responseData.get("shortLongNameMapping") as Map<out Any, Any>)
                }

                // SharedPreferences treats a null string as removal, so a missing "appName" sends
                // "exampleClient" again on the next sync.
                editor.putString("appName", if (responseData.get("appName") != null) responseData.get("appName").toString() else null)
                editor.putString("version", if (responseData.get("version") != null) responseData.get("version").toString() else null)
                // The mapping is always written. If neither section is present, it becomes "{}",
                // and once loaded, sendEvent renames nothing.
                editor.putString("mapping", Gson().toJson(mapping))

                // Sync threshold logic
                val prop = responseData.get("syncProp") as Map<String, Any>?
                if (prop?.get("value") != null) {
                    // Gson parses JSON numbers as Double, so a threshold of 20 is saved as "20.0".
                    editor.putString("sync_threshold", prop.get("value").toString())
                }

                editor.putString("last_sync_date", ErrorLogger.todayDate())
                // commit writes all these edits together, synchronously.
                editor.commit()
            }
        } catch (e: Exception) {
            ErrorLogger.logException(e)
        }
    }

    /**
     * Encrypts stored events in the database.
     */
    private fun encryptEvents(context: Context?) {
        // This locks on the AnalyticsRepository object, so it runs one at a time with other code
        // that locks the same object.
        synchronized(AnalyticsRepository) {
            if (context != null) {
                val repo = AnalyticsRepository.getDatabase(context)
                val dao = repo.getAnalyticsDao()
                val events = dao.getAllEvents()

                if (events != null) {
                    for (event in events) {
                        // A null payload is encrypted as an empty string.
                        val data = event.json ?: ""
                        var encrypted: String? = null
                        try {
                            // Any failure, including an absent cipher, leaves encrypted null.
                            encrypted = String(Base64.encode(EventCipher.cipher?.doFinal(data.toByteArray(Charsets.UTF_8)), Base64.DEFAULT), Charsets.UTF_8)
                        } catch (e: Exception) {
                            Log.d("ENCRYPTION_ERROR2", e.message, e)
                        }
                        // Without a cipher, or when encryption fails, the stored payload stays as it was.
                        if (encrypted != null) event.json = encrypted
                    }
                }

                if (events != null) {
                    // The whole list is written back, including events whose payload did not
                    // change. No field records whether a payload is already encrypted, so each run
                    // processes every stored row.
                    AnalyticsRepository.getDatabase(context).getAnalyticsDao().updateEvents(events)
                }
            }
        }
    }
}
