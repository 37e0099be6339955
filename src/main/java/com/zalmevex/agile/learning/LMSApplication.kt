package com.zalmevex.agile.learning

import analytics.AnalyticsTracker
import analytics.ApiClient
import analytics.AnalyticsPlugin
import android.app.Application
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import androidx.work.Configuration
import app.config.AppConstants
import com.zalmevex.clickstream.AnalyticsAsyncJobService

/**
 * The application: keeps its context for the code that has no other, and registers the analytics
 * plugin that the screens' events go to, and the older analytics' job (AnalyticsAsyncJobService),
 * which sends what it kept once the device is online. WorkManager (the analytics' scheduled upload) starts
 * with its default configuration when first asked for.
 */
class LMSApplication : Application(), Configuration.Provider {
    override val workManagerConfiguration: Configuration get() = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        AppConstants.init(this)
        AnalyticsTracker.plugins.add(AnalyticsPlugin().apply { initialize(this@LMSApplication, ApiClient.getDeviceId(this@LMSApplication)) })
        getSystemService(JobScheduler::class.java).schedule(JobInfo.Builder(ANALYTICS_JOB_ID, ComponentName(this, AnalyticsAsyncJobService::class.java))
            .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY).build())
    }

    companion object {
        const val ANALYTICS_JOB_ID = 1001
    }
}
