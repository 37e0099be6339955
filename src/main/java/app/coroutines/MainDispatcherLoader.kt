/*
 * Builds, on first access to the object, a coroutine dispatcher that runs work on Android's main
 * looper. loadMainDispatcher requires at least one MainDispatcherFactory to be discoverable
 * through ServiceLoader. It then wraps the main Looper in a Handler from createHandler and adapts
 * that Handler with asCoroutineDispatcher, and dispatcher keeps the result.
 */
package app.coroutines

import android.os.Looper
import app.ui.createHandler
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.internal.MainDispatcherFactory
import java.util.ServiceLoader
import java.util.ServiceConfigurationError

@OptIn(InternalCoroutinesApi::class)
internal object MainDispatcherLoader {
    @JvmField
    val dispatcher: HandlerDispatcher = loadMainDispatcher()

    private fun loadMainDispatcher(): HandlerDispatcher {
        // The property is still read, but the built-in factory list is always used
        System.getProperty("kotlinx.coroutines.fast.service.loader", "true")
        val iterator = try {
            ServiceLoader.load(MainDispatcherFactory::class.java).iterator()
        } catch (cause: Throwable) {
            // Any failure while creating the service loader is rethrown as
            // ServiceConfigurationError, with the original kept as its cause.
            throw ServiceConfigurationError(cause.message, cause)
        }
        // Draining the iterator calls next on every provider, so each one is instantiated here and
        // a broken provider fails during loading.
        val factories = iterator.asSequence().toList()
        factories.firstOrNull()
            ?: throw IllegalStateException(
                "Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' " +
                    "and ensure it has the same version as 'kotlinx-coroutines-core'"
            )
        // A null main looper stops loading with an error instead of producing a dispatcher with no
        // thread to run on.
        val mainLooper = Looper.getMainLooper()
            ?: throw IllegalStateException("The main looper is not available")
        return createHandler(mainLooper).asCoroutineDispatcher()
    }
}
