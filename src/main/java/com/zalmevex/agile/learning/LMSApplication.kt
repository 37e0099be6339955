package com.zalmevex.agile.learning

import analytics.AnalyticsTracker
import analytics.ApiClient
import analytics3.AnalyticsPlugin
import android.app.Application
import androidx.work.Configuration
import app.config.AppConstants

/**
 * The application: keeps its context for the code that has no other, and registers the analytics
 * plugin that the screens' events go to. WorkManager (the analytics' scheduled upload) starts
 * with its default configuration when first asked for.
 */
class LMSApplication : Application(), Configuration.Provider {
    override val workManagerConfiguration: Configuration get() = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        AppConstants.init(this)
        AnalyticsTracker.plugins.add(AnalyticsPlugin().apply { initialize(this@LMSApplication, ApiClient.getDeviceId(this@LMSApplication)) })
    }
}
