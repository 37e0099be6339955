/*
 * Holds three separate suspend helpers: one passes a PDF view error to that view's status
 * listener, one inserts a MediaStore entry for a PDF and returns its Uri, and one sets up app-wide
 * analytics and logging state. The analytics setup writes to shared singletons (AppConstants,
 * TrackingState, ErrorLogger, AnalyticsSync), so anything that reads those objects later sees the
 * values it stored. Each reflection hook is looked up only while one of its three cached fields is
 * still null, so later calls reuse it once all three are set.
 */
package app.background

import android.content.ContentResolver
import android.content.ContentValues
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import app.sync.AnalyticsSync
import app.sync.AnalyticsWorker
import app.config.AppConstants
import app.logging.ErrorLogger
import com.zalmevex.agile.learning.LMSApplication
import com.rajat.pdfviewer.PdfRendererView
import tracking.TrackingState
import java.io.IOException

internal class MediaActionContinuation {

    // Returns null when the view has no status listener.
    suspend fun reportStatusError(
        pdfRendererView: PdfRendererView,
        error: Exception
    ): Unit? {
        // Reading the listener into a local lets the null check smart-cast it for the onError
        // call.
        val onStatusListener = pdfRendererView.statusListener
        return if (onStatusListener != null) {
            onStatusListener.onError(error)
        } else {
            null
        }
    }

    // Creates a MediaStore record for a PDF, placed under Documents on API 29+.
    suspend fun createMediaUri(
        contentResolver: ContentResolver,
        title: String
    ): Uri {
        val values = ContentValues()
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, title)
        values.put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf")
        // RELATIVE_PATH is only added on API 29 and above; older versions insert the record
        // without that column.
        if (Build.VERSION.SDK_INT >= 29) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOCUMENTS)
        }
        // insert returns null when no row could be created, and that case becomes an IOException,
        // so callers get either a non-null Uri or an exception.
        val uri = contentResolver.insert(MediaStore.Files.getContentUri("external"), values)
        return if (uri != null) uri else throw IOException("Failed to create new MediaStore record.")
    }

    suspend fun initAnalytics(appContext: LMSApplication, uniqueID: String) {
        AppConstants.init(appContext)
        TrackingState.p41Value = uniqueID
        // Optional logging hooks, bound by reflection when the classes are present.
        if (ErrorLogger.breadcrumbClass == null || ErrorLogger.breadcrumbLogger == null || ErrorLogger.breadcrumbMethod == null) {
            try {
                // If the class or method is missing, the exception is swallowed but any fields
                // assigned before the failure stay set, so the null check makes a later call retry
                // the whole lookup.
                val property = Class.forName("com.myairtelapp.logging.BreadcrumbLoggingUtils")
                ErrorLogger.breadcrumbClass = property
                // newInstance needs an accessible no-argument constructor; if there is none it
                // throws into the empty catch.
                ErrorLogger.breadcrumbLogger = property.newInstance()
                val property2 = property.getDeclaredMethod("logCustomAnalyticsBreadcrumb", String::class.java, String::class.java)
                ErrorLogger.breadcrumbMethod = property2
                property2.isAccessible = true
            } catch (e: Exception) {
            }
        }
        // Same lookup pattern for a second hook whose method takes a single Throwable.
        if (ErrorLogger.bugsnagClass == null || ErrorLogger.bugsnagLogger == null || ErrorLogger.bugsnagMethod == null) {
            try {
                val property4 = Class.forName("com.myairtelapp.logging.BugsnagLoggingUtils")
                ErrorLogger.bugsnagClass = property4
                ErrorLogger.bugsnagLogger = property4.newInstance()
                val property5 = property4.getDeclaredMethod("logCrashlyticsException", Throwable::class.java)
                ErrorLogger.bugsnagMethod = property5
                property5.isAccessible = true
            } catch (e2: Exception) {
            }
        }
        AnalyticsSync.syncIntervalMinutes = "15"
        // The first exception is logged and the remaining steps, including setting
        // the application context, are skipped.
        try {
            AnalyticsWorker(appContext, AnalyticsSync::class.java.simpleName).start()
            AnalyticsWorker(appContext).start()
            AnalyticsSync.initDeviceInfo(appContext)
            AnalyticsSync.checkDailySync(appContext)
            AppConstants.appContext = appContext
            AnalyticsSync.scheduleSyncWork(appContext)
        } catch (e3: Exception) {
            ErrorLogger.logException(e3)
        }
        // Runs whether or not the try block threw, so sync work is scheduled even after a failed
        // step; on success it runs a second time.
        AnalyticsSync.scheduleSyncWork(appContext)
    }
}
