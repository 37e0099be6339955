package app.sync

import analytics.DispatchHandler
import analytics.EventFileStore
import android.content.Context
import android.os.HandlerThread

/**
 * A thread that runs one of the analytics' handlers: given a name, AnalyticsSync's work handler
 * (events, config; AnalyticsSync.handler), without one, its upload handler
 * (AnalyticsSync.backgroundHandler), and given the older analytics' holder, that holder's
 * handler (DispatchHandler mode 0). The handler is in place once start returns.
 */
class AnalyticsWorker private constructor(
    private val context: Context?,
    name: String,
    private val kind: Int,
    @JvmField val holder: EventFileStore?
) : HandlerThread(name) {
    constructor(context: Context, name: String) : this(context, name, 0, null)

    constructor(context: Context) : this(context, "AnalyticsUpload", 1, null)

    constructor(holder: EventFileStore) : this(null, "AnalyticsJob", 2, holder)

    @JvmField
    var dispatchHandler: DispatchHandler? = null

    override fun start() {
        super.start()
        when (kind) {
            0 -> AnalyticsSync.handler = SyncMessageHandler(context!!, looper, 0)
            1 -> AnalyticsSync.backgroundHandler = SyncMessageHandler(context!!, looper, 1)
            else -> dispatchHandler = DispatchHandler(this, looper, 0)
        }
    }
}
