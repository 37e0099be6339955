package app.background

import android.app.Activity
import android.content.ContentResolver
import android.content.ContentValues
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Size
import app.sync.AnalyticsWorker
import app.analytics.Cryptic
import app.core.App
import app.identity.DeviceIdentity
import app.logging.ErrorLogger
import app.startup.AppInitializer
import com.zalmevex.agile.learning.LMSApplication
import com.chuckerteam.chucker.internal.data.entity.HttpTransaction
import com.chuckerteam.chucker.internal.ui.transaction.TransactionActivity
import com.rajat.pdfviewer.PdfRendererView
import java.io.IOException

internal class MediaActionContinuation {

    suspend fun notifySize(
        onDocumentLoadedListener: SizeCallback,
        size: Size
    ) {
        onDocumentLoadedListener.invoke(size)
    }

    // Returns null when the view has no status listener.
    suspend fun reportStatusError(
        pdfRendererView: PdfRendererView,
        error: Exception
    ): Unit? {
        val onStatusListener = pdfRendererView.statusListener
        // Gives Unit when a listener handled the error and null when there is none.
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
        // RELATIVE_PATH exists only from API 29. Older versions keep the default location.
        if (Build.VERSION.SDK_INT >= 29) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOCUMENTS)
        }
        val uri = contentResolver.insert(MediaStore.Files.getContentUri("external"), values)
        // insert returns null when the record cannot be created.
        return if (uri != null) uri else throw IOException("Failed to create new MediaStore record.")
    }

    suspend fun saveActivity(sharable: v0.l_2, activity: Activity): Any? {
        return v0.n.c(sharable, activity)
    }

    suspend fun initAnalytics(appContext: LMSApplication, uniqueID: String) {
        AppInitializer.init(appContext)
        DeviceIdentity.uniqueId = uniqueID
        // Optional logging hooks, bound by reflection when the classes are present.
        if (ErrorLogger.breadcrumbClass == null || ErrorLogger.breadcrumbLogger == null || ErrorLogger.breadcrumbMethod == null) {
            try {
                val property = Class.forName("com.myairtelapp.logging.BreadcrumbLoggingUtils")
                ErrorLogger.breadcrumbClass = property
                ErrorLogger.breadcrumbLogger = property.newInstance()
                val property2 = property.getDeclaredMethod("logCustomAnalyticsBreadcrumb", String::class.java, String::class.java)
                ErrorLogger.breadcrumbMethod = property2
                // Needed so the method can be invoked even when it is not public.
                property2.isAccessible = true
            } catch (e: Exception) {
            }
        }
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
        Cryptic.syncIntervalMinutes = "15"
        // The first exception is logged and the remaining steps, including setting
        // App.application, are skipped.
        try {
            AnalyticsWorker(appContext, Cryptic::class.java.simpleName).start()
            AnalyticsWorker(appContext).start()
            Cryptic.initDeviceInfo(appContext)
            Cryptic.checkDailySync(appContext)
            App.application = appContext
            Cryptic.startSync(appContext)
        } catch (e3: Exception) {
            ErrorLogger.logException(e3)
        }
        // This runs whether or not the block above threw.
        Cryptic.startSync(appContext)
    }

    suspend fun filterState(
        activity: TransactionActivity,
        httpTransaction: HttpTransaction
    ): v0.r_2 {
        // Throws if the value is null or not a Boolean.
        val showAllHttpCodes = activity.l().b.value as Boolean
        return v0.r_2(httpTransaction, showAllHttpCodes)
    }
}
