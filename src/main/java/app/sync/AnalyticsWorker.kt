package app.sync

import android.content.Context
import android.os.HandlerThread

/**
 * A thread that runs one of AnalyticsSync's two handlers: given a name, the work handler
 * (events, config; AnalyticsSync.handler), without one, the upload handler
 * (AnalyticsSync.backgroundHandler). The handler is in place once start returns.
 */
class AnalyticsWorker private constructor(private val context: Context, name: String, private val kind: Int) : HandlerThread(name) {
    constructor(context: Context, name: String) : this(context, name, 0)

    constructor(context: Context) : this(context, "AnalyticsUpload", 1)

    override fun start() {
        super.start()
        val handler = SyncMessageHandler(context, looper, kind)
        if (kind == 0) AnalyticsSync.handler = handler else AnalyticsSync.backgroundHandler = handler
    }
}
