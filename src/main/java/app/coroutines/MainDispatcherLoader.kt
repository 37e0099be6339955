package app.coroutines

import android.os.Looper
import X5.a_2
import X5.d_2
import X5.e
import java.util.Arrays
import java.util.ServiceConfigurationError

/**
 * Built once, on first access of the object; a failure while loading surfaces as an initialization
 * error on that access.
 */
internal object MainDispatcherLoader {
    @JvmField
    val dispatcher: d_2 = loadMainDispatcher()

    private fun loadMainDispatcher(): d_2 {
        // The property is still read, but the built-in factory list is always used
        systemProp("kotlinx.coroutines.fast.service.loader", true)
        // Any failure building the factory list is rethrown as ServiceConfigurationError, keeping
        // the original cause.
        val iterator = try {
            Arrays.asList(a_2()).iterator()
        } catch (cause: Throwable) {
            throw ServiceConfigurationError(cause.message, cause)
        }
        val factories = iterator.asSequence().toList()
        factories.firstOrNull()
            ?: throw IllegalStateException(
                "Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' " +
                    "and ensure it has the same version as 'kotlinx-coroutines-core'"
            )
        // The dispatcher wraps the main looper, so it needs a main thread.
        val mainLooper = Looper.getMainLooper()
            ?: throw IllegalStateException("The main looper is not available")
        return d_2(e.a(mainLooper))
    }
}
