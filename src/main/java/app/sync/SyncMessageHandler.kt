/*
 * Handles the analytics message codes from AnalyticsSync, and the kind passed to the constructor
 * chooses which codes apply. Kind 0 passes mapping and event messages to newly created
 * MappingSyncHandler or AnalyticsEventHandler objects, and turns ANALYTICS_SYNC_FLUSH into an
 * AnalyticsSyncFlush message for AnalyticsSync.enqueueMessage. Any other kind runs the flushes.
 * Codes outside a kind's set do nothing.
 */
package app.sync

import analytics.db.AnalyticsRepository
import analytics.AnalyticsEventHandler
import analytics.MappingSyncHandler
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import app.sync.AnalyticsSync.ANALYTICS_SYNC_FLUSH
import app.sync.AnalyticsSync.AnalyticsSyncFlush
import app.sync.AnalyticsSync.AnalyticsSyncPixel
import app.sync.AnalyticsSync.AnalyticsSyncPixelSDK
import app.sync.AnalyticsSync.FETCH_MAPPINGS
import app.sync.AnalyticsSync.FinalFlush
import app.sync.AnalyticsSync.TRIGGER_API_EVENTS
import app.sync.AnalyticsSync.TRIGGER_API_EVENTS_WITH_CALLBACK

class SyncMessageHandler(private val context: Context, looper: Looper, private val kind: Int) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        when (kind) {
            0 -> {
                super.handleMessage(msg)
                when (msg.what) {
                    FETCH_MAPPINGS -> {
                        MappingSyncHandler(context, 0).handleMessage(msg)
                    }
                    // Instead of flushing here, this re-queues the work through enqueueMessage,
                    // which counts it as pending and sends it to backgroundHandler.
                    ANALYTICS_SYNC_FLUSH -> {
                        val flushMsg = Message()
                        flushMsg.what = AnalyticsSyncFlush
                        AnalyticsSync.enqueueMessage(flushMsg)
                        return
                    }
                    AnalyticsSyncPixelSDK -> {
                        AnalyticsEventHandler(context, true).handleMessage(msg)
                    }
                    AnalyticsSyncPixel -> {
                        AnalyticsEventHandler(context, false).handleMessage(msg)
                    }
                    TRIGGER_API_EVENTS -> {
                        MappingSyncHandler(context, 1).handleMessage(msg)
                    }
                    TRIGGER_API_EVENTS_WITH_CALLBACK -> {
                        // The sender attaches the Runnable as the message's obj (a message with a
                        // callback never reaches handleMessage); a message without one does nothing.
                        (msg.obj as? Runnable)?.run()
                    }
                }
            }
            else -> {
                super.handleMessage(msg)
                when (msg.what) {
                    AnalyticsSyncFlush -> {
                        // Releases the slot that enqueueMessage took for this message, then
                        // uploads every stored event.
                        if (AnalyticsSync.pendingCount.get() > 0) {
                            AnalyticsSync.pendingCount.decrementAndGet()
                        }
                        AnalyticsSync.flushBatches(context, true)
                        return
                    }
                    FinalFlush -> {
                        if (AnalyticsSync.pendingCount.get() > 0) {
                            AnalyticsSync.pendingCount.decrementAndGet()
                        }
                        // The final flush is skipped at 10 or fewer events; with 15,
                        // flushBatches(false) sends one batch of 10 and leaves 5 stored.
                        if (AnalyticsRepository.getEventCount(context) > 10) {
                            AnalyticsSync.flushBatches(context, false)
                        }
                        return
                    }
                }
            }
        }
    }
}
