@file:JvmName("MainThreadHandler")

package app.ui

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

@JvmField
val initState: Int = 0

// Handler context on the main looper, or null when it cannot be created
private val mainHandlerContext: HandlerDispatcher? = runCatching {
    // Any exception from createHandler is swallowed here, so a failure leaves this null instead of
    // breaking file initialization.
    createHandler(Looper.getMainLooper()).asCoroutineDispatcher()
}.getOrNull()

@Volatile
private var choreographer: Choreographer? = null

fun createHandler(looper: Looper): Handler =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        // Async handler factory, resolved through reflection
        Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
            .invoke(null, looper) as Handler
    } else {
        // Only NoSuchMethodException falls back; other reflection failures propagate to the
        // caller.
        try {
            Handler::class.java.getDeclaredConstructor(
                Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType,
            ).newInstance(looper, null, true)
        } catch (e: NoSuchMethodException) {
            // No async constructor available: use a plain handler
            Handler(looper)
        }
    }
