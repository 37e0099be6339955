package com.zalmevex.clickstream.processor

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.sync.AnalyticsSync

/** The scheduled upload: sends every stored analytics event in batches. */
class SyncWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        AnalyticsSync.flushBatches(applicationContext, true)
        return Result.success()
    }
}
