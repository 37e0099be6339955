package com.zalmevex.agile.learning

import android.app.Application
import app.config.AppConstants

/**
 * The application: keeps its context for the code that has no other.
 */
class LMSApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        AppConstants.init(this)
    }
}
