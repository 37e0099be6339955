/*
 * Shared static state and entry points for event analytics: two SyncMessageHandler references,
 * device info, and a pending-message counter that the handlers also update. sendMapMessage and
 * checkDailySync post to handler, and enqueueMessage posts flush work to backgroundHandler. A
 * SyncMessageHandler of non-zero kind answers AnalyticsSyncFlush by calling flushBatches.
 * flushBatches drains stored events through uploadEvents, which sends the first rows in one bulk
 * request and deletes that many only on HTTP 200.
 */
package app.sync

import analytics.AnalyticsApi
import analytics.ApiClient
import analytics.SessionTracker
import analytics.db.AnalyticsRepository
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Message
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.zalmevex.clickstream.processor.SyncWorker
import app.config.AppConstants
import app.logging.ErrorLogger
import model.DeviceInfo
import java.util.HashMap
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

object AnalyticsSync {
    /**
     * Message what codes: a kind-0 SyncMessageHandler acts on 1 to 4, 7 and 8 (re-queuing 2 as 5),
     * and any other kind acts only on 5 and 6.
     */
    internal const val FETCH_MAPPINGS = 1
    internal const val ANALYTICS_SYNC_FLUSH = 2
    internal const val AnalyticsSyncPixelSDK = 3
    internal const val AnalyticsSyncPixel = 4
    internal const val AnalyticsSyncFlush = 5
    internal const val FinalFlush = 6
    internal const val TRIGGER_API_EVENTS = 7
    internal const val TRIGGER_API_EVENTS_WITH_CALLBACK = 8

    /**
     * Receives the messages posted by checkDailySync and sendMapMessage; while it is null, those
     * messages are dropped.
     */
    @JvmField
    var handler: SyncMessageHandler? = null
    /**
     * Target of enqueueMessage; it needs to be a SyncMessageHandler whose kind is not 0, or the
     * flush codes sent to it are ignored.
     */
    @JvmField
    var backgroundHandler: SyncMessageHandler? = null

    private const val UPLOAD_BACKLOG_LIMIT = 10
    @JvmField
    var mDeviceInfo: DeviceInfo? = null
    /**
     * Batch size in flushBatches, and the event count that must be exceeded before it keeps
     * uploading full batches.
     */
    private const val MAX_PENDING_EVENTS = 20
    @JvmField
    val pendingCount = AtomicInteger()

    @JvmField
    var acceptedTypes: MutableMap<String, Int>? = null

    // The long-to-short key mapping of event parameters, cached once loaded.
    private var keyMapping: Map<String?, String?>? = null

    @JvmStatic
    fun getKeyMapping(): Map<String?, String?>? = keyMapping

    @JvmStatic
    fun setKeyMapping(mapping: Map<String?, String?>) {
        keyMapping = mapping
    }

    /**
     * Uploads stored events in batches of [MAX_PENDING_EVENTS] while more than that are pending;
     * a successful upload resets the retry counter, [UPLOAD_BACKLOG_LIMIT] failures in a row stop the loop.
     * Afterwards all remaining events are uploaded if [continuously] is true,
     * otherwise a batch of 10 is uploaded when more than 10 remain.
     */
    @JvmStatic
    fun flushBatches(context: Context, continuously: Boolean) {
        // Example with 45 events and continuously false: two batches of 20 succeed (45 to 25 to
        // 5), then 5 is not above 10 and the loop ends. With continuously true, those last 5 are
        // sent as well.
        var counter = 0
        while (counter < UPLOAD_BACKLOG_LIMIT) {
            try {
                val pixelCount = AnalyticsRepository.getEventCount(context)
                if (pixelCount > MAX_PENDING_EVENTS) {
                    if (!uploadEvents(context, MAX_PENDING_EVENTS)) {
                        counter++
                        continue
                    }
                    counter = 0
                    continue
                } else {
                    if (continuously) {
                        uploadEvents(context, AnalyticsRepository.getEventCount(context))
                        break
                    }
                    if (AnalyticsRepository.getEventCount(context) > 10) {
                        uploadEvents(context, 10)
                    }
                    break
                }
            } catch (e: Exception) {
                ErrorLogger.logException(e)
                break
            }
        }
    }

    @JvmStatic
    fun initDeviceInfo(context: Context) {
        val deviceInfo = DeviceInfo()
        deviceInfo.model = Build.MODEL
        val displayMetrics = context.resources.displayMetrics
        deviceInfo.screenHeight = displayMetrics.heightPixels
        deviceInfo.screenWidth = displayMetrics.widthPixels

        // osName is the name of the first Build.VERSION_CODES constant equal to SDK_INT. The
        // fields are static, so the object passed to getInt is ignored. An unreadable field counts
        // as -1, and with no match osName stays empty.
        val fields = Build.VERSION_CODES::class.java.fields
        var releaseVersionName: String? = ""
        for (field in fields) {
            val fieldName = field.name
            var fieldValue = -1
            try {
                fieldValue = field.getInt(Any())
            } catch (e: IllegalArgumentException) {
                ErrorLogger.logException(e)
            } catch (e: IllegalAccessException) {
                ErrorLogger.logException(e)
            } catch (e: NullPointerException) {
                ErrorLogger.logException(e)
            }
            if (fieldValue == Build.VERSION.SDK_INT) {
                releaseVersionName = fieldName
                break
            }
        }
        deviceInfo.osName = releaseVersionName.toString()
        deviceInfo.platform = "android"
        deviceInfo.osVersion = Build.VERSION.RELEASE
        deviceInfo.deviceId = ApiClient.getDeviceId(context)
        deviceInfo.timeZone = TimeZone.getDefault().id
        try {
            val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            deviceInfo.appVersion = pInfo.versionName
            deviceInfo.appVersionCode = pInfo.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            ErrorLogger.logException(e)
        }
        this.mDeviceInfo = deviceInfo
    }

    private const val MAX_PENDING_TASK_LIMIT = 20
    @JvmField
    var syncIntervalMinutes: String = "15"

    @JvmStatic
    fun scheduleSyncWork(context: Context) {
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        // The same minute value is both the initial delay and the exponential backoff base.
        // REPLACE under the worker's class name makes each call cancel a queued run and restart
        // the delay.
        val workRequest = OneTimeWorkRequest.Builder(SyncWorker::class.java)
            .setConstraints(constraints)
            .setInitialDelay(syncIntervalMinutes.toLong(), TimeUnit.MINUTES)
            .setBackoffCriteria(
                BackoffPolicy.EXPONENTIAL,
                syncIntervalMinutes.toLong(),
                TimeUnit.MINUTES
            )
            .build()

        WorkManager.getInstance(context).enqueueUniqueWork(
            SyncWorker::class.java.simpleName,
            ExistingWorkPolicy.REPLACE,
            workRequest
        )
    }

    @JvmStatic
    fun uploadEvents(context: Context?, limit: Int): Boolean {
        try {
            // A zero limit counts as success without touching the database or network, so
            // flushBatches can pass an empty count.
            if (limit == 0) {
                return true
            }

            // Reads the first limit events under a lock on the repository object; with a null
            // context nothing is read and the call returns false.
            val events = synchronized(AnalyticsRepository) {
                if (context != null) {
                    AnalyticsRepository.getDatabase(context).getAnalyticsDao().getFirstEvents(limit)
                } else {
                    null
                }
            }
            if (events != null) {
                val client =
                    ApiClient.getRetrofit().create(AnalyticsApi::class.java)

                // Synchronous call; it blocks the calling thread until the response arrives.
                val response = client.sendBulkPixelV2(events).execute()

                // Any code but 200, including other 2xx codes, counts as failure and keeps the
                // events. On success, as many events as limit are deleted.
                if (response.code() == 200) {
                    AnalyticsRepository.deleteEvents(context, limit)
                    return true
                } else {
                    return false
                }
            } else {
                return false
            }
        } catch (e: Exception) {
            ErrorLogger.logException(e)
            return false
        }
    }

    @JvmStatic
    fun checkDailySync(context: Context) {
        // A missing last_sync_date also differs from today, so mappings are requested. This method
        // never writes the date itself.
        val prefs = context.getApplicationContext()
            .getSharedPreferences("airtel_analytics_v2",
                Context.MODE_PRIVATE)
        val lastSync = prefs.getString("last_sync_date", null)

        if (ErrorLogger.todayDate() != lastSync) {
            val msg = Message()
            msg.what = FETCH_MAPPINGS
            if (handler != null)
                handler!!.sendMessage(msg)
        }
    }

    @JvmStatic
    fun sendMapMessage(map: HashMap<String, Any?>) {
        // Mutates the caller's map by adding the current session id under sid, then posts it under
        // the key map as an AnalyticsSyncPixel message.
        val msg = Message()
        val msgBuffer = Bundle()
        map["sid"] = SessionTracker.getInstance(AppConstants.appContext).getSessionId()
        msgBuffer.putSerializable("map", map)
        msg.what = AnalyticsSyncPixel
        msg.data = msgBuffer
        if (handler != null)
            handler!!.sendMessage(msg)
    }

    fun enqueueMessage(msg: Message) {
        // At most 20 messages are counted as pending; requests beyond that, or while there is no
        // upload handler, are dropped. A failed send gives its slot back.
        if (pendingCount.get() < MAX_PENDING_TASK_LIMIT) {
            if (backgroundHandler != null) {
                pendingCount.incrementAndGet()
                if (!backgroundHandler!!.sendMessage(msg)) {
                    if (pendingCount.get() > 0) {
                        pendingCount.decrementAndGet()
                    }
                }
            }
        }
    }

}
